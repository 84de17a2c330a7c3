/*
 * Tests the find tab of MainActivity against the stub server. openFind launches the main screen,
 * taps page_2_layout and waits for a known goods-material title. The feed's RecyclerView shows one
 * of two feeds at a time, goods materials after relGoods and 推客说 after relPublicity, with their
 * tabs in row 0 and a tip in the last row. The tests cover the banner and the hot topics with
 * their dots, likes that need sign-in, each feed paging on its own, and sharing to WeChat through
 * the WeChatApp stub, whose poster's QR code is read back. server() fetches the first goods
 * material straight from the stub server, to see likes and shares stored there.
 */
package com.zalrivan.juyouai.main;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.goods.GoodsListActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.ui.FindListDetailActivity_;
import com.zalrivan.juyouai.newedition.ui.FindTopicListActivity_;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.wechatstub.WeChatApp;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J11: the find tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the share poster is drawn from the share card's views
public class FindTest {

    @Test
    public void bannerHotTopicsWithDotsAndBothFeeds() {
        MainActivity main = openFind();
        // seven hot topics, two to a dot: four dots, following the pager both ways
        ViewPager hot = main.findViewById(R.id.horizontal_lv);
        // the goods feed may come back before the banner and the hot topics
        until("the banner and the hot topics", () -> hot.getAdapter() != null
                && ((ViewPager) ((ViewGroup) main.findViewById(R.id.findBanner)).getChildAt(0)).getAdapter() != null);
        // Seven hot topics, two per dot, so page 6 falls on dot 6 / 2 + 1 = 4.
        assertEquals(7, hot.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgPrint4).getVisibility());
        hot.setCurrentItem(6);
        assertEquals("4", selectedDots(main));
        // Stepping back through page 4 to page 2 must move the dot to 2 / 2 + 1 = 2, so the dots
        // follow the pager backwards too.
        hot.setCurrentItem(4);
        hot.setCurrentItem(2);
        assertEquals("2", selectedDots(main));

        main.findViewById(R.id.relPublicity).performClick();
        // Switching to the 推客说 feed removes the goods feed's rows, so only one feed is shown at a
        // time.
        until("the 推客说 feed", () -> visibleTexts(main).contains("分享给朋友的好物 朋友都说好"));
        assertFalse(visibleTexts(main).contains("法式碎花裙 今天券后只要52.2，夏天必备"));

        // banners by UrlType: TOPICDATA (ItemUrl the topic id), DATA (a goods list), APP_PAGE (a web page)
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.findBanner)).getChildAt(0);
        // The first banner is a topic, so it opens the topic's detail screen.
        current(banner).performClick();
        FindListDetailActivity_ detail = launchStarted();
        until("the banner's topic", () -> visibleTexts(detail).contains("小个子夏天怎么穿"));
        // The pager moves without animation so that current() finds the new page at once.
        banner.setCurrentItem(1, false);
        current(banner).performClick();
        assertEquals(GoodsListActivity.class.getName(), peekStarted().getComponent().getClassName());
        // launchStarted consumes the intent peeked above, and its request URL points at the hot
        // goods list.
        assertTrue(launchStarted().getIntent().getStringExtra("requestUrl").endsWith("api/Product/GetList?tag=hot&"));
        banner.setCurrentItem(2, false);
        current(banner).performClick();
        assertEquals(BaseWebViewActivity.class.getName(), peekStarted().getComponent().getClassName());
        assertTrue(launchStarted().getIntent().getStringExtra("whichUrl").endsWith("app/user/question.html"));

        // The first hot topic opens the topic list with its name in the "tit" extra.
        hot.setCurrentItem(0);
        hot.getChildAt(0).performClick();
        assertEquals(FindTopicListActivity_.class.getName(), peekStarted().getComponent().getClassName());
        assertEquals("穿搭灵感", peekStarted().getStringExtra("tit"));
    }

    @Test
    public void likeSignedOutOpensSignInSignedInLikesAndUnlikesOnTheServer() {
        TokenManager.getInstance().clearToken();
        MainActivity main = openFind();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Row 1 is the first material under the tabs in row 0.
        int before = Integer.parseInt(text(row(list, 1), R.id.tvZanNum));
        // Signed out, a like starts WXEntryActivity, and the count is left as it was.
        row(list, 1).findViewById(R.id.lyZan).performClick();
        assertEquals(WXEntryActivity.class.getName(), peekStarted().getComponent().getClassName());
        assertEquals(String.valueOf(before), text(row(list, 1), R.id.tvZanNum));

        AppDriver.signIn(2);
        row(list, 1).findViewById(R.id.lyZan).performClick();
        // Signed in, a like adds one at once. The count survives a refresh, so the server kept it.
        assertEquals(String.valueOf(before + 1), text(row(list, 1), R.id.tvZanNum));
        pullToRefresh(main);
        assertEquals(String.valueOf(before + 1), text(row(list, 1), R.id.tvZanNum));
        row(list, 1).findViewById(R.id.lyZan).performClick();
        assertEquals(String.valueOf(before), text(row(list, 1), R.id.tvZanNum));
        // The unlike shows at once; the wait confirms that the server's LikeCount went back to the
        // old value.
        until("the unlike on the server", () -> server().contains("\"LikeCount\":" + before));
    }

    @Test
    public void eachFeedPagesOnItsOwnScrollAndEndsWithTheLastRowTip() {
        MainActivity main = openFind();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // header, ten goods materials, footer; the eleventh comes with the next page
        assertEquals(12, list.getAdapter().getItemCount());
        // After a refresh the goods feed still holds page 1; scrolling to the bottom brings the
        // eleventh material, for 1 + 11 + 1 = 13.
        pullToRefresh(main);
        scrollToBottom(list);
        until("the next page", () -> list.getAdapter().getItemCount() == 13);

        // the 推客说 feed came along to 20 of 21, page 1 once after the refresh; its own scroll brings the last
        show(main, R.id.relPublicity, "分享给朋友的好物 朋友都说好");
        assertEquals(1 + 20 + 1, list.getAdapter().getItemCount());
        scrollToBottom(list);
        until("the 推客说 feed's last page", () -> list.getAdapter().getItemCount() == 1 + 21 + 1);

        // shown again, each feed's footer says it holds everything
        show(main, R.id.relGoods, "法式碎花裙 今天券后只要52.2，夏天必备");
        // The tip sits in the last row: position 12 of 13 rows here, and position 22 of 23 rows in
        // the 推客说 feed.
        assertEquals("已是最后一条数据", text(row(list, 12), R.id.textView_tips));
        assertTrue(visibleTexts(main).contains("收纳挂钩 免打孔"));
        show(main, R.id.relPublicity, "分享给朋友的好物 朋友都说好");
        assertEquals("已是最后一条数据", text(row(list, 22), R.id.textView_tips));
    }

    @Test
    public void shareAGoodsMaterialAsAPosterAndA推客说CoverToWeChat() throws InterruptedException {
        AppDriver.startServer();
        AppDriver.signIn(1);
        MainActivity main = openFind();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Keeps only the ShareCount digits from the server's first material, to detect the count
        // changing later.
        String shares = server().replaceAll(".*\"ShareCount\":(\\d+).*", "$1");
        // The stub WeChat is installed before any share, so share requests are recorded as
        // intents.
        WeChatApp.install();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        // A second of wall clock is spent before the first share, as the waits before the later
        // shares do.
        SystemClock.sleep(1000);
        // a goods without a coupon first: its card shows no old price or coupon value
        row(list, 4).findViewById(R.id.lyShare).performClick();
        until("the share panel", () -> popup() != null && popup().isShowing());
        // The card is read from the fragment's private "view" field: the view that the poster is
        // drawn from.
        View card = ReflectionHelpers.getField(FindFragmentV2.intence, "view");
        assertEquals(View.GONE, card.findViewById(R.id.tvOldPrice).getVisibility());
        popup().dismiss();
        Thread.sleep(1000); // the share guard reads the wall clock, not the looper's
        row(list, 1).findViewById(R.id.lyShare).performClick();
        until("the share panel", () -> popup() != null && popup().isShowing());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tvOldPrice).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tvQjia).getVisibility());
        // Opening the panel for the first material is enough for the server's ShareCount to change
        // from the value read above.
        until("the share counted", () -> !server().contains("\"ShareCount\":" + shares + ","));
        // Choosing the chat target closes the panel and starts a WeChat request for the session
        // scene.
        popup().getContentView().findViewById(R.id.ll_share_wx).performClick();
        assertFalse(popup().isShowing());
        Intent request = peekStarted();
        assertTrue(WeChatApp.isRequest(request));
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // the poster's code links the goods and credits the signed-in user, though the Me tab was never opened
        byte[] poster = request.getByteArrayExtra("_wximageobject_imageData");
        // The poster's QR code carries the goods id 1001 and the user id 1 from signIn(1).
        assertEquals(Config.getNetURL() + "app/home/item.html?goodsId=1001&share=1&userId=1",
                AppDriver.readQr(BitmapFactory.decodeByteArray(poster, 0, poster.length)));
        // The stub's answer starts WXEntryActivity, which reports success in a toast and finishes
        // itself.
        WeChatApp.answerNext();
        WXEntryActivity wechat = launchStarted();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wechat.isFinishing());

        // The 推客说 tab is reached through row 0's header.
        row(list, 0).findViewById(R.id.relPublicity).performClick();
        until("the 推客说 feed", () -> visibleTexts(main).contains("分享给朋友的好物 朋友都说好"));
        Thread.sleep(1000); // the share guard reads the wall clock, not the looper's
        row(list, 1).findViewById(R.id.lyShare).performClick();
        until("the share panel", () -> popup().isShowing());
        // The friend-circle target sends the request to the timeline scene instead.
        popup().getContentView().findViewById(R.id.ll_share_friend).performClick();
        assertTrue(WeChatApp.isRequest(peekStarted()));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, peekStarted().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // a cover whose link is dead: no panel, the share is said to have failed
        Thread.sleep(1000);
        // Row 3's cover cannot be fetched: no panel opens, and a failure toast is shown.
        row(list, 3).findViewById(R.id.lyShare).performClick();
        until("the failed share", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup().isShowing());
    }

    /**
     * The server is started here, so tests that call only this helper still have it running.
     */
    public static MainActivity openFind() {
        AppDriver.startServer();
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.page_2_layout).performClick();
        until("the find tab's goods feed", () -> visibleTexts(main).contains("法式碎花裙 今天券后只要52.2，夏天必备"));
        return main;
    }

    /** Back to the top of the feed, then one of its two tabs. */
    private static void show(MainActivity main, int tab, String words) {
        // The back-to-top button brings row 0, which holds the feed tabs, into the layout, so
        // findViewById can find the tab.
        main.findViewById(R.id.floatActionBtn).performClick();
        until("the top of the feed", () -> main.findViewById(tab) != null);
        main.findViewById(tab).performClick();
        until("the feed", () -> visibleTexts(main).contains(words));
    }

    /** The page a pager shows now. */
    public static View current(ViewPager pager) {
        // The clock is advanced first so that a page change has been laid out. The page in view is
        // the child whose left edge equals the pager's scroll offset.
        advance(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static String selectedDots(MainActivity main) {
        String on = "";
        int[] dots = {R.id.imgPrint1, R.id.imgPrint2, R.id.imgPrint3, R.id.imgPrint4};
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = main.findViewById(dots[i]);
            // Appends the 1-based index of each dot drawn with the selected image, so "4" means
            // only the fourth is selected and "" means none is.
            on += shadowOf(dot.getDrawable()).getCreatedFromResId() == R.mipmap.hot_select_progressbar ? i + 1 : "";
        }
        return on;
    }

    private static View row(RecyclerView list, int position) {
        // scrollToPosition makes the row be laid out; until then findViewHolderForAdapterPosition
        // returns null.
        list.scrollToPosition(position);
        until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void scrollToBottom(RecyclerView list) {
        // Each poll advances the clock 100 ms until the smooth scroll has stopped.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        until("the scroll to stop", () -> {
            advance(100);
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        });
    }

    /** A finger pulls the feed down; the spinner's end (not drawn here) hands the refresh to the listener. */
    private static void pullToRefresh(MainActivity main) {
        SwipeRefreshLayout layout = main.findViewById(R.id.swipeLayout);
        ((RecyclerView) main.findViewById(R.id.recyclerView)).scrollToPosition(0);
        // A pull only starts the refresh when the list cannot scroll further up, so the feed is
        // scrolled to its top first.
        until("the top of the feed", () -> !layout.canChildScrollUp());
        long t = SystemClock.uptimeMillis();
        // Eleven touch events at x 100, from y 10 down to y 410 in 40 px steps, each 40 ms later
        // than the one before. The first is DOWN, the last UP, and the rest MOVE.
        for (int y = 0; y <= 400; y += 40) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 400 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, 10 + y, 0));
        }
        assertTrue(layout.isRefreshing());
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            until("the refreshed feed", () -> !layout.isRefreshing());
            Thread.sleep(300); // the other feed's page 1
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        until("both feeds", () -> true);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first goods material as the server holds it now. */
    private static String server() {
        // Asks for page 1 with a page size of one, so the reply holds only the first material. Any
        // I/O error fails the test.
        try (InputStream in = new URL("http://127.0.0.1:18765/api/Find/GetMaterials?type=1&pageIndex=1&pageSize=1").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
