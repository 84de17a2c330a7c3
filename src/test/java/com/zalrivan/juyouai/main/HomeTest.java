/*
 * Robolectric tests of the home tab's top area. They cover the category tabs that switch the
 * pager, the server's hint keyword in the search box and its handover to the search screen, the
 * message button and unread dot both signed out and signed in, closing the activity while replies
 * are still pending, and the offline fail state with its reload. Each test starts the server
 * through AppDriver, and the tab's view is read through HomeFragment.intence.
 */
package com.zalrivan.juyouai.main;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.goods.GoodsSearchActivity;
import com.zalrivan.juyouai.notice.NoticeActivity;
import com.zalrivan.juyouai.stubserver.StubServer;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: the home tab's category tabs, search box, message button with its dot, offline state. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void categoryTabsSearchKeywordAndMessageButtonSignedOut() {
        AppDriver.startServer();
        MainActivity main = AppDriver.launchMain();
        View home = HomeFragment.intence.getView();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        assertTrue(visibleTexts(home).containsAll(java.util.Arrays.asList("精选", "女装", "美食", "数码", "居家")));
        assertEquals(0, pager.getCurrentItem());
        // Page 0 is filled by HomeSectionFragment, the handpick page.
        assertTrue(HomeSectionFragment.intence.getView().isShown());

        RadioGroup tabs = home.findViewById(R.id.rg_nav_content);
        // Radio child 2 is the 美食 tab. Tapping it should move the pager to index 2, which
        // HomeNavigationFragment shows.
        tabs.getChildAt(2).performClick();
        until("the 美食 page", () -> pager.getCurrentItem() == 2 && HomeNavigationFragment.intence.getView().isShown());
        // relHandpick brings the pager back to page 0 whatever tab was chosen.
        home.findViewById(R.id.relHandpick).performClick();
        assertEquals(0, pager.getCurrentItem());

        EditText search = home.findViewById(R.id.textView_search);
        // The box starts out empty and is filled by a server reply, so the test waits for the
        // keyword.
        until("the server's hint keyword", () -> search.getText().toString().equals("连衣裙"));
        search.performClick();
        GoodsSearchActivity searchScreen = launchStarted();
        // Tapping the box hands its keyword to the search screen's own field.
        assertEquals("连衣裙", ((EditText) searchScreen.findViewById(R.id.editText_search)).getText().toString());

        // Signed out, the unread dot stays hidden and the message button leads to WXEntryActivity,
        // the sign-in screen.
        assertEquals(View.GONE, home.findViewById(R.id.imageView_dot).getVisibility());
        home.findViewById(R.id.layout_message).performClick();
        assertEquals(WXEntryActivity.class.getName(), peekStarted().getComponent().getClassName());
    }

    @Test
    public void signedInTheUnreadDotShowsAndTheMessageButtonOpensNotices() {
        AppDriver.startServer();
        // User 4 has unread notices, so once signed in the dot turns visible.
        AppDriver.signIn(4);
        MainActivity main = AppDriver.launchMain();
        View home = HomeFragment.intence.getView();
        until("the unread dot", () -> home.findViewById(R.id.imageView_dot).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.layout_message).performClick();
        // The notices screen is started for a result, so it is read from the for-result queue.
        assertEquals(NoticeActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheTabsComeBackDoesNotCrash() {
        AppDriver.startServer();
        // the screen is gone before the server's channel list comes back
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        // until polls until three real seconds have passed. Any reply that arrives late then lands
        // on the destroyed screen, and the test passes as long as nothing throws.
        long end = System.currentTimeMillis() + 3000;
        until("the late replies", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void offlineShowsTheFailStateAndReloadBringsTheTabsBack() {
        AppDriver.startServer();
        // With no active network and the server stopped, the launch goes down the offline path.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        StubServer.stop();
        // setup drives the activity through create, start and resume in a single call.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = HomeFragment.intence.getView();
        assertTrue(visibleTexts(home).contains("网络不可用，请检查网络设置"));
        // The fail view replaces the pager, which stays gone.
        assertEquals(View.GONE, home.findViewById(R.id.mViewPager).getVisibility());

        // The server comes back before reload is tapped, so the tab's requests can succeed.
        AppDriver.startServer();
        home.findViewById(R.id.load_state_btn).performClick();
        until("the tabs after reload", () -> visibleTexts(home).contains("女装"));
        assertEquals(View.GONE, home.findViewById(R.id.state_fail).getVisibility());
        // Once the tabs are back, the handpick page loads as well.
        until("the handpick page", () -> visibleTexts(main).contains("今日必买"));
    }
}
