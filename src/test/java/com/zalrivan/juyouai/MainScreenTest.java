/*
 * Robolectric tests of MainActivity against the stub server, which is started before each test.
 * tab clicks one of the five bottom layouts, runs the clock 500 ms, and asserts that only the
 * fragment tagged with that index is visible. page reads the URL last loaded into a web tab's
 * WebView. settle waits in real time, unlike advance, which only moves the looper's clock. The
 * tests cover an agent's tabs and permission request, a signed-out user who becomes an agent, tab
 * restore on recreate, and unread-message dots with the count being fetched again.
 */
package com.zalrivan.juyouai;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.main.FindFragmentV2;
import com.zalrivan.juyouai.main.HomeFragment;
import com.zalrivan.juyouai.main.IwtmmFragment;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.main.PersonalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J2: the main screen's five tabs, back to exit, the storage permission, refresh on return. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void server() {
        // Starting the server also clears the click guards and the pending Volley requests left by
        // earlier tests.
        AppDriver.startServer();
    }

    private static Fragment tab(MainActivity main, int index) {
        // index picks layouts 0 to 4, and any other index throws ArrayIndexOutOfBoundsException.
        main.findViewById(new int[]{R.id.page_1_layout, R.id.page_2_layout, R.id.page_3_layout,
                R.id.page_4_layout, R.id.page_5_layout}[index]).performClick();
        advance(500);
        // This relies on MainActivity tagging each tab fragment with its index as text.
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("" + index);
        // Every fragment the manager holds is checked, so a tab left visible from before fails the
        // test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getTag() + " shown", f == shown, f.isVisible());
        }
        return shown;
    }

    private static String page(Fragment webTab) {
        return shadowOf((WebView) webTab.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Runs the looper for this long on the clock the app reads (the user type comes within 1.5 s of a start). */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(millis + " ms", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void agentGetsFiveTabsWithTheMakeMoneyPageAsksForStorageAndExitsOnTwoBacksWithin2s() {
        AppDriver.signIn(1);
        MainActivity main = AppDriver.launchMain();
        // After settling, the last permission request must include both storage permissions.
        settle(1500);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        assertTrue(tab(main, 1) instanceof FindFragmentV2);
        assertTrue(tab(main, 2) instanceof IwtmmFragment);
        // Tab 3 is a web tab, so it is checked by the URL it loaded and not by its fragment class.
        assertEquals(Config.URL_PAGE_HEART, page(tab(main, 3)));
        assertTrue(tab(main, 4) instanceof PersonalFragment);
        assertTrue(tab(main, 0) instanceof HomeFragment);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press's window lapse, so the next press toasts again
        // instead of exiting. The third press, made right after, finishes the activity.
        settle(2100);
        // Resetting the toasts makes the next assertion see a new toast, not the earlier one.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void becomeVipPageWhileSignedOutGivesWayToTheMakeMoneyPageOnceTheUserIsAnAgent() {
        // No signIn comes first, so the activity starts signed out and tab 2 loads the become-VIP
        // page.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle(1500);
        assertEquals(Config.URL_PAGE_TOBEVIP, page(tab(main, 2)));
        AppDriver.signIn(2); // signed in from the page, back on the main screen
        // Pause then resume stands for returning to the main screen, which must now show the
        // make-money fragment on tab 2.
        controller.pause().resume();
        settle(1500);
        assertTrue(tab(main, 0) instanceof HomeFragment);
        assertTrue(tab(main, 2) instanceof IwtmmFragment);
        assertTrue(tab(main, 1) instanceof FindFragmentV2);
    }

    @Test
    public void theChosenTabIsTheOneShownWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab(controller.get(), 1);
        // recreate rebuilds the activity from its saved state, and tab 1's fragment must be the
        // only visible one.
        MainActivity again = controller.recreate().get(); // e.g. the system font size changed
        advance(500);
        Fragment find = again.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(find instanceof FindFragmentV2);
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getTag() + " shown", f == find, f.isVisible());
        }
    }

    @Test
    public void messageDotsFollowAReadNoticeAndTheCountIsFetchedAgainAfterTheProfilePage() {
        AppDriver.signIn(3);
        MainActivity main = AppDriver.launchMain();
        settle(1500);
        // The shared unread count is recorded so reading one notice can be checked to lower it by
        // exactly one.
        int before = MyApplication.msgUnreadNum;
        Fragment me = tab(main, 4);
        main.findViewById(R.id.imageView_message).performClick();
        // The intent is kept because receiveResult needs it later to hand the notices page's
        // result back to main.
        Intent toNotices = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity notices = launchStarted();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        until("the notices", () -> list.getChildCount() > 1);
        View row = list.getChildAt(0);
        // clickable finds the first view in the row, depth first, that has a click listener.
        clickable(row).performClick();
        Intent toDetail = shadowOf(notices).peekNextStartedActivityForResult().intent;
        Activity detail = launchStarted();
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Results are delivered by hand in order: the detail's to the notices page, then the
        // notices page's to main.
        shadowOf(notices).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        shadowOf(main).receiveResult(toNotices, shadowOf(notices).getResultCode(), null);
        assertEquals(before - 1, MyApplication.msgUnreadNum);
        // The dot must be visible only while unread messages remain, on both the profile tab and
        // the home tab.
        int dot = MyApplication.msgUnreadNum > 0 ? View.VISIBLE : View.GONE;
        assertEquals(dot, me.getView().findViewById(R.id.imageView_dot).getVisibility());
        tab(main, 0);
        assertEquals(dot, main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.imageView_dot).getVisibility());

        // Setting the count to -1 marks it stale, and the final wait passes only once the app
        // stores a fetched value of 0 or more.
        MyApplication.msgUnreadNum = -1;
        tab(main, 4);
        main.findViewById(R.id.textView_info).performClick();
        Intent toProfile = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Config.URL_PAGE_SETTING, toProfile.getStringExtra("whichUrl"));
        Activity profile = launchStarted();
        // the page's call through its "android" bridge after a save
        ((JavaScriptInterface) shadowOf((WebView) profile.findViewById(R.id.webView)).getJavascriptInterface("android")).updateUserInfo();
        // Handing the profile page's result back to main is expected to cause the unread count to
        // be fetched again.
        shadowOf(main).receiveResult(toProfile, shadowOf(profile).getResultCode(), null);
        until("the unread count fetched again", () -> MyApplication.msgUnreadNum >= 0);
    }

    private static View clickable(View view) {
        // A view with a listener is returned, and a leaf without one gives null. Otherwise
        // children are searched in order and the first match wins.
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view.hasOnClickListeners() ? view : null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
