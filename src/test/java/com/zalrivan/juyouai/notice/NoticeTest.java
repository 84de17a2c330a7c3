/*
 * Drives the notice list that a signed-in user reaches from the home screen's message button,
 * against the test server AppDriver starts. openFromHome opens the list and returns once the
 * newest notice is drawn. row finds a laid-out list child by its title, and read opens that
 * notice, backs out and hands the detail's result back to the list. serverUnread asks the server
 * for its unread count through the app's own HTTP client, so tests can compare it with the
 * app-wide MyApplication.msgUnreadNum before and after reading. The other tests page through the
 * list with the footer and reload it after going offline.
 */
package com.zalrivan.juyouai.notice;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** J17: the notices from the home message button; reading one, load-more, offline reload. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * The server and the sign-in must come before the home screen, because the list starts its
     * HTTP load as soon as it opens.
     */
    private static NoticeActivity openFromHome(int userId) {
        AppDriver.startServer();
        AppDriver.signIn(userId);
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.layout_message).performClick();
        NoticeActivity notices = launchStarted();
        until("the newest notice", () -> visibleTexts(notices).contains("客服时间调整"));
        return notices;
    }

    /**
     * Only the children the RecyclerView has laid out are searched, so a title scrolled off screen
     * ends in an AssertionError rather than a null.
     */
    private static View row(NoticeActivity notices, String title) {
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps a row, waits for the detail's text, leaves it with its back button; returns what it showed. */
    private static String read(NoticeActivity notices, String title) {
        row(notices, title).performClick();
        NoticeDetailActivity detail = launchStarted();
        // The wait ends once the detail shows more than two texts, so the returned string is taken
        // after the notice's text has arrived.
        until("the notice's text", () -> visibleTexts(detail).size() > 2);
        String shown = visibleTexts(detail).toString();
        detail.findViewById(R.id.Back).performClick();
        // Robolectric does not route a finished activity's result to its caller, so the detail's
        // intent and result code are passed to the list by hand; the wait below relies on the list
        // reacting to it.
        shadowOf(notices).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        // For a notice read earlier the dot is already hidden, so this wait passes at once.
        until("the list redrawn", () -> !row(notices, title).findViewById(R.id.textView_dot).isShown());
        return shown;
    }

    private static int serverUnread() {
        // -1 stands for no answer yet; the callback overwrites it and the wait below polls for a
        // count of zero or more.
        final int[] num = {-1};
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_NOTICE_UNREAD_NUM,
                Collections.singletonMap("msgType", "1"), new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // An HTTP failure, or a body without an integer Result, fails the test
                        // instead of leaving -1 to time out the wait.
                        throw new AssertionError(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            num[0] = new JSONObject(response).getInt("Result");
                        } catch (JSONException e) {
                            throw new AssertionError(e);
                        }
                    }
                });
        until("the server's unread number", () -> num[0] >= 0);
        return num[0];
    }

    @Test
    public void openingAnUnreadNoticeShowsItMarksItReadAndTheUnreadCountFollows() {
        NoticeActivity notices = openFromHome(4);
        // The cached count must match the server before anything is read, so the drop checked
        // later starts from the same number on both sides.
        int before = MyApplication.msgUnreadNum;
        assertEquals(serverUnread(), before);
        assertTrue(row(notices, "系统维护通知").findViewById(R.id.textView_dot).isShown());

        String shown = read(notices, "系统维护通知");

        assertTrue(shown, shown.contains("7月5日凌晨2点至4点系统维护，期间暂停服务。"));
        // Reading one unread notice lowers both counts by exactly one; with 3 unread before, both
        // must read 2 afterwards.
        assertEquals(before - 1, MyApplication.msgUnreadNum);
        assertEquals(before - 1, serverUnread());
        // The list sets RESULT_OK for its own caller once a notice has been read from it.
        assertEquals(Activity.RESULT_OK, shadowOf(notices).getResultCode());
    }

    @Test
    public void reopeningAReadNoticeLeavesTheUnreadCountAsTheServerHasIt() {
        NoticeActivity notices = openFromHome(6);
        read(notices, "数码专场上线");
        // The first read has already marked the notice read, so this is the count a second read
        // must leave untouched.
        int after = MyApplication.msgUnreadNum;

        read(notices, "数码专场上线");

        assertEquals(after, MyApplication.msgUnreadNum);
        assertEquals(serverUnread(), MyApplication.msgUnreadNum);
    }

    @Test
    public void scrollingToTheFooterLoadsTheNextPageUntilTheLastOne() {
        NoticeActivity notices = openFromHome(1);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // The first load gives 11 adapter items, and position 10, the last of them, is the footer
        // the scroll aims at.
        assertEquals(11, list.getAdapter().getItemCount());

        list.smoothScrollToPosition(10);
        // advance moves the scheduler forward inside each poll so the smooth scroll and the
        // load-more request can both finish; the second page brings the count to 13.
        until("the second page", () -> {
            advance(100);
            return list.getAdapter().getItemCount() == 13;
        });
        list.smoothScrollToPosition(12);
        // At the last page the footer shows its end text instead of loading again.
        until("the end of the list", () -> {
            advance(100);
            return visibleTexts(notices).contains("已是最后一条数据");
        });

        assertTrue(visibleTexts(notices).toString(), visibleTexts(notices).contains("欢迎使用"));
        // No third page is requested, so the count stays at 13.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineTheNoticesShowTheFailStateAndReloadBringsTheList() {
        AppDriver.startServer();
        AppDriver.signIn(2);
        MainActivity main = AppDriver.launchMain();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back before the reload.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the list opens and its first load fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.layout_message).performClick();
        NoticeActivity notices = launchStarted();
        // A fixed advance is used rather than until, because the test also checks that the newest
        // notice is absent.
        advance(1000);
        assertTrue(visibleTexts(notices).toString(), visibleTexts(notices).contains("网络连接失败，请检查网络"));
        assertFalse(visibleTexts(notices).contains("客服时间调整"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // The network is back before the fail state's button is tapped, so this reload succeeds
        // and the reload label disappears.
        notices.findViewById(R.id.load_state_btn).performClick();

        until("the list after reload", () -> visibleTexts(notices).contains("客服时间调整"));
        assertFalse(visibleTexts(notices).contains("重新加载"));
    }
}
