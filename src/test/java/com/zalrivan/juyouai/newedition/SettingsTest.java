/*
 * Reaches SettingsActivity as a user does, through the me tab's gear, after signing user 1 in
 * against the test server, and waits for the version the server reports. open taps an entry and
 * returns the intent it started. This lets one test check each entry's target, then the cache,
 * update and sign-out actions. The other test makes the server offer a newer version.
 */
package com.zalrivan.juyouai.newedition;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.main.MeTabTest;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.SettingsActivity;
import com.zalrivan.juyouai.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J20: settings, opened from the me tab's gear. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {


    private SettingsActivity openSettings(String version) {
        AppDriver.signIn(1);
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.page_5_layout).performClick();
        // The gear is tapped only after the login preferences say the profile has arrived.
        until("the profile from the server", () -> main.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("islogin", false));
        main.findViewById(R.id.imageView_setting).performClick();
        SettingsActivity settings = launchStarted();
        // The version text comes from the server with a V prefix, so waiting for it means the
        // version check has answered.
        until("the server's version", () -> visibleTexts(settings).contains(version));
        return settings;
    }

    private Intent open(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        // getNextStartedActivity takes the oldest intent off the queue, so each call returns what
        // that tap started.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void agentSeesHisBindingsOpensHisPagesAndSignsOut() {
        AppDriver.startServer();
        SettingsActivity settings = openSettings("V1.0.0");
        assertTrue(visibleTexts(settings).containsAll(Arrays.asList("设置中心", "13800000001", "小优", "退出登录")));
        // The user info, phone and WeChat entries open pages that are told which URL to load
        // through the whichUrl extra.
        assertEquals(Config.URL_USER_INFO, open(settings, R.id.relUserInfo).getStringExtra("whichUrl"));
        assertEquals(Config.URL_PAGE_PHONE, open(settings, R.id.relPhone).getStringExtra("whichUrl"));
        assertEquals(Config.URL_PAGE_WECHAT, open(settings, R.id.relWechat).getStringExtra("whichUrl"));
        // Notifications send the user to the system's app details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open(settings, R.id.relNotice).getAction());
        settings.findViewById(R.id.relClear).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.rlUpdate).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.tvLoginOut).performClick();
        assertTrue(settings.isFinishing());
        // Signing out empties the access token and the whole login preferences file.
        assertEquals("", TokenManager.getInstance().getAccessToken());
        assertTrue(settings.getSharedPreferences("login", Context.MODE_PRIVATE).getAll().isEmpty());
        // Signing out starts MainActivity again, and its me tab then offers 登录/注册.
        MainActivity again = launchStarted();
        again.findViewById(R.id.page_5_layout).performClick();
        until("the signed-out me tab", () -> visibleTexts(again).contains("登录/注册"));
    }

    @Test
    public void aNewerVersionIsOfferedWithItsNote() {
        AppDriver.startServer();
        // The server reports 9.9.0 with its note; the finally block resets it, so later tests see
        // the default version again.
        StubServer.setVersion("9.9.0", "新增智能安防");
        try {
            SettingsActivity settings = openSettings("V9.9.0");
            settings.findViewById(R.id.rlUpdate).performClick();
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            // The offer dialog shows the new version's note.
            assertTrue(visibleTexts(offer.getWindow().getDecorView()).contains("新增智能安防"));
        } finally {
            StubServer.setVersion(null, null);
        }
    }
}
