/*
 * Checks the app's version check with the stub server serving a chosen version. User 4 is signed
 * in before each test, and the server's version is reset to its default afterwards. meTab launches
 * the main screen and switches to the Me tab. nextDialog polls Robolectric's shown dialogs for a
 * showing UpdateDialog other than the one passed in, so each call finds the dialog opened by the
 * latest action. pause waits in real time between clicks. settings empties the queue of started
 * activities before tapping the icon, so that launchStarted returns the Settings screen.
 */
package com.zalrivan.juyouai;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.utils.UpdateDialog;
import com.zalrivan.juyouai.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J22: the update check on start, from the Me tab and from Settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void server() {
        AppDriver.startServer();
        AppDriver.signIn(4);
    }

    @After
    public void restoreVersion() {
        StubServer.setVersion(null, null);
    }

    /** Lets BaseTools.isFastClick's half second pass on the clock it reads. */
    private static void pause() {
        // Waits on the wall clock, not the Robolectric scheduler; 600 ms leaves a margin over the
        // half second.
        long end = System.currentTimeMillis() + 600;
        until("half a second", () -> System.currentTimeMillis() > end);
    }

    private static Dialog nextDialog(Dialog before) {
        // A one-element array lets the lambda hand back the dialog it found; if several match, the
        // last one in the list is kept.
        Dialog[] shown = new Dialog[1];
        until("the update dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                shown[0] = d instanceof UpdateDialog && d != before && d.isShowing() ? d : shown[0];
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static MainActivity meTab() {
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.page_5_layout).performClick();
        until("the Me tab", () -> main.findViewById(R.id.layout_user_version) != null);
        return main;
    }

    @Test
    public void newerServerVersionIsOfferedOnStartFromMeAndFromSettings() {
        // A version above the app's own makes the start check offer the update with these release
        // notes.
        StubServer.setVersion("1.0.10", "1. 新增签到\n2. 修复闪退");
        MainActivity main = meTab();
        Dialog onStart = nextDialog(null);
        List<String> texts = visibleTexts(onStart.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("发现新版本") && texts.contains("1. 新增签到\n2. 修复闪退"));
        onStart.findViewById(R.id.tvUpdateOk).performClick();
        assertFalse(onStart.isShowing());
        // Other started intents may come first, so the loop skips them until it reaches the
        // ACTION_VIEW intent that opens the download page.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(download.getAction())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(download.getDataString(), download.getDataString().endsWith("app/home/downapp.html"));

        pause();
        main.findViewById(R.id.layout_user_version).performClick();
        // Passing onStart excludes the first dialog, which stays in the shown-dialogs list after
        // it is dismissed.
        Dialog fromMe = nextDialog(onStart);
        fromMe.findViewById(R.id.tvUpdateCancel).performClick();
        assertFalse(fromMe.isShowing());

        Activity settings = settings(main);
        until("the server's version", () -> visibleTexts(settings).contains("V1.0.10"));
        pause();
        settings.findViewById(R.id.rlUpdate).performClick();
        Dialog fromSettings = nextDialog(fromMe);
        assertTrue(visibleTexts(fromSettings.getWindow().getDecorView()).contains("1. 新增签到\n2. 修复闪退"));
    }

    @Test
    public void sameVersionOffersNothingAndMeAndSettingsSayItIsTheLatest() {
        // The flag is forced to true, so its return to false shows that the start check has
        // answered against the default server version.
        MyApplication.versionIsNew = true;
        MainActivity main = meTab();
        until("the check answered", () -> !MyApplication.versionIsNew);
        pause();
        main.findViewById(R.id.layout_user_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        Activity settings = settings(main);
        until("the server's version", () -> visibleTexts(settings).contains("V1.0.0"));
        // Clears earlier toasts so the assertion below sees only the toast from the Settings
        // click.
        ShadowToast.reset();
        pause();
        settings.findViewById(R.id.rlUpdate).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("update offered", d instanceof UpdateDialog);
        }
    }

    private static Activity settings(MainActivity main) {
        // Drains the starts already queued so that launchStarted below returns the screen opened
        // by the settings icon.
        while (AppDriver.peekStarted() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        main.findViewById(R.id.imageView_setting).performClick();
        return launchStarted();
    }
}
