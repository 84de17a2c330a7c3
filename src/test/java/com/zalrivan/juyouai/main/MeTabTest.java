/*
 * Robolectric tests of the me tab (page_5_layout), both for agent user 1 and signed out. They
 * cover the header, the intent each row starts, the customer-service call gated by CALL_PHONE, a
 * refused location permission that is not asked for again, cache clearing, the version check, and
 * the row that switches to tab "2". The field main holds the activity under test for the helpers.
 * open drains leftover started intents before its click so that it returns only that click's
 * intent. answerPermissionDialog finds the permission-request intent and feeds a granted or denied
 * result back into the activity.
 */
package com.zalrivan.juyouai.main;

import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.goods.AliWebViewActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.ui.MyFavoriteActivity_;
import com.zalrivan.juyouai.newedition.ui.MyQrcodeActivity_;
import com.zalrivan.juyouai.newedition.ui.SettingsActivity_;
import com.zalrivan.juyouai.notice.NoticeActivity;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/** J16: the me tab, signed in and signed out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * The field is set by openMeTab or by the test itself, and every helper reads it.
     */
    private MainActivity main;


    /**
     * The activity is launched and the me tab is selected, then the test waits for the given text.
     * The String parameter named until does not hide the static until method, because Java keeps
     * variable and method names apart.
     */
    private MainActivity openMeTab(String until) {
        main = AppDriver.launchMain();
        main.findViewById(R.id.page_5_layout).performClick();
        until("the me tab: " + until, () -> visibleTexts(main).contains(until));
        return main;
    }

    /** Clicks a view of the tab and returns the intent it started. */
    private Intent open(int id) {
        // Intents left over from earlier clicks are dropped so that the one read after the click
        // belongs to this view.
        while (AppDriver.peekStarted() != null) {
            shadowOf(main).getNextStartedActivity();
        }
        main.findViewById(id).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing started", started != null);
        return started;
    }

    /** The person answers the permission dialog the app put up (the system's, as Activity.requestPermissions starts it). */
    private void answerPermissionDialog(boolean allow) {
        // A permission request must already be queued. Any intents started before it are skipped
        // and lost.
        Intent ask;
        do {
            ask = shadowOf(main).getNextStartedActivity();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.getAction()));
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // A new int array holds zeros, which equal PERMISSION_GRANTED, so allowing only needs to
        // grant the names in the shadow application so that later permission checks pass too.
        // Denying fills every entry with PERMISSION_DENIED.
        int[] results = new int[names.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The names and results come back under the keys that the system's permission screen uses,
        // and the activity then takes its permission-result path.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void agentSeesHisHeaderOpensHisPagesAndCallsServiceOncePermitted() {
        AppDriver.startServer();
        // With notifications turned off, the tab shows its prompt to switch them on.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        AppDriver.signIn(1);
        openMeTab("ID：100001");
        // The test waits until the profile reply has set islogin in the "login" preferences.
        until("the profile from the server", () -> main.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("islogin", false));
        answerPermissionDialog(false); // the storage asked for at start
        assertTrue(visibleTexts(main).toString(), visibleTexts(main).containsAll(
                Arrays.asList("小优", "推广大使", "400-800-1234", "我的订单", "购物车", "我的收藏", "邀请好友", "打开通知，优惠消息不错过")));
        assertFalse(visibleTexts(main).contains("登录/注册"));
        // 智能安防 is another row that must not be on screen for this user.
        assertFalse(visibleTexts(main).contains("智能安防"));

        Intent orders = open(R.id.textView_order_pay);
        assertEquals(AliWebViewActivity.class.getName(), orders.getComponent().getClassName());
        // The unpaid-orders row opens AliWebViewActivity with whichPage 2 and status 1. The cart
        // row below uses whichPage 1.
        assertEquals(2, orders.getByteExtra("whichPage", (byte) 0));
        assertEquals(1, orders.getIntExtra("status", -1));
        assertEquals(1, open(R.id.layout_user_cart).getByteExtra("whichPage", (byte) 0));
        Intent share = open(R.id.layout_user_share);
        assertEquals(MyQrcodeActivity_.class.getName(), share.getComponent().getClassName());
        // The share row passes the agent's invite code to the QR screen.
        assertEquals("YOU001", share.getStringExtra("code"));
        assertEquals(Config.URL_PAGE_FEEDBACK, open(R.id.layout_user_feedback).getStringExtra("whichUrl"));
        assertEquals(Config.URL_PAGE_ABOUT, open(R.id.layout_user_about).getStringExtra("whichUrl"));
        assertEquals(Config.URL_PAGE_QUESATION, open(R.id.layout_user_code).getStringExtra("whichUrl"));
        assertEquals(Config.URL_PAGE_NEW_USER, open(R.id.lyNewUser).getStringExtra("whichUrl"));
        assertEquals(Config.URL_PAGE_SETTING, open(R.id.textView_info).getStringExtra("whichUrl"));
        assertEquals(NoticeActivity.class.getName(), open(R.id.imageView_message).getComponent().getClassName());
        assertEquals(SettingsActivity_.class.getName(), open(R.id.imageView_setting).getComponent().getClassName());
        assertEquals(MyFavoriteActivity_.class.getName(), open(R.id.lyFavorite).getComponent().getClassName());
        // rlPush opens the app's system details page, where notifications can be turned on.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open(R.id.rlPush).getAction());
        // imgDelete closes the notification prompt.
        main.findViewById(R.id.imgDelete).performClick();
        assertFalse(visibleTexts(main).contains("打开通知，优惠消息不错过"));

        // customer service: asked for CALL_PHONE; refused, then allowed
        main.findViewById(R.id.layout_user_service).performClick();
        // The first call is refused, so only the "Permission Denied" toast follows.
        answerPermissionDialog(false);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.layout_user_service).performClick();
        // Once the call is allowed, a dial intent carries the service number shown in the header.
        answerPermissionDialog(true);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void aRefusedLocationIsNotAskedForAgainWhenItsDialogCloses() {
        // This test runs signed out. The storage request from start-up is refused first so that
        // the queue then holds the location request.
        AppDriver.startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        answerPermissionDialog(false); // the storage asked for at start
        main.findViewById(R.id.page_5_layout).performClick();
        until("the me tab", () -> visibleTexts(main).contains("登录/注册"));
        answerPermissionDialog(false); // the location
        // The pause and resume stand in for the permission dialog closing.
        controller.pause().resume(); // the permission dialog closes
        // Every intent started after the resume is drained, and the test fails if any of them is a
        // permission request.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse("asked again", "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction()));
        }
    }

    @Test
    public void signedOutSeesSignInClearsCacheAndIsTold() throws Exception {
        AppDriver.startServer();
        // Signed out, the header shows 登录/注册 and the order rows are hidden.
        openMeTab("登录/注册");
        assertFalse(visibleTexts(main).contains("我的订单"));
        assertTrue(visibleTexts(main).contains("成为推广大使，分享赚钱"));
        // The message icon sends a signed-out user to sign-in with flag "me".
        Intent signIn = open(R.id.imageView_message);
        assertEquals(WXEntryActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("me", signIn.getStringExtra("flag"));
        assertEquals(WXEntryActivity.class.getName(), open(R.id.tvLogin).getComponent().getClassName());

        // A file placed in the cache directory should be gone after the cache row is tapped.
        File cached = new File(main.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.layout_user_cache).performClick();
        assertFalse(cached.exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.layout_user_version).performClick();
        // The version row only shows a toast that the app is up to date.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.rlGeneralize).performClick();
        // rlGeneralize switches MainActivity to tab "2", which is a WebViewFragment, and the me
        // header leaves the screen.
        until("the become-an-ambassador tab", () -> main.getSupportFragmentManager().findFragmentByTag("2") instanceof WebViewFragment
                && !visibleTexts(main).contains("登录/注册"));
    }
}
