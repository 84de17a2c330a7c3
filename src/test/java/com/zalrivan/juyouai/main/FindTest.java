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

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.newedition.ui.FindListDetailActivity_;
import com.zalrivan.juyouai.newedition.ui.FindTopicListActivity_;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J11: the find tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Test
    public void findTabShowsBannerHotTopicsWithDotsAndBothFeeds() {
        MainActivity main = openFind();
        // seven hot topics: two to a dot, four dots; the dot follows the pager both ways
        ViewPager hot = main.findViewById(R.id.horizontal_lv);
        assertEquals(7, hot.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgPrint4).getVisibility());
        hot.setCurrentItem(6);
        assertEquals("4", selectedDots(main));
        hot.setCurrentItem(4);
        hot.setCurrentItem(2);
        assertEquals("2", selectedDots(main));

        main.findViewById(R.id.relPublicity).performClick();
        until("the 推客说 feed", () -> visibleTexts(main).contains("分享给朋友的好物 朋友都说好"));
        assertFalse(visibleTexts(main).contains("法式碎花裙 今天券后只要52.2，夏天必备"));

        // the first banner is a topic (TOPICDATA): its ItemUrl is the topic id
        ViewGroup bannerPager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.findBanner)).getChildAt(0);
        bannerPager.getChildAt(0).performClick();
        assertEquals(FindListDetailActivity_.class.getName(), peekStarted().getComponent().getClassName());
        FindListDetailActivity_ detail = launchStarted();
        until("the banner's topic", () -> visibleTexts(detail).contains("小个子夏天怎么穿"));

        // a hot topic opens the topic list of its category
        hot.setCurrentItem(0);
        hot.getChildAt(0).performClick();
        assertEquals(FindTopicListActivity_.class.getName(), peekStarted().getComponent().getClassName());
        assertEquals("穿搭灵感", peekStarted().getStringExtra("tit"));
    }

    @Test
    public void likeAndUnlikeReachTheServerAsARefreshShows() {
        AppDriver.startServer();
        AppDriver.signIn(2);
        MainActivity main = openFind();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        int before = Integer.parseInt(text(row(list, 1), R.id.tvZanNum));
        row(list, 1).findViewById(R.id.lyZan).performClick();
        assertEquals(String.valueOf(before + 1), text(row(list, 1), R.id.tvZanNum));
        until("the like on the server", () -> server("api/Find/GetMaterials?type=1&pageIndex=1&pageSize=1").contains("\"LikeCount\":" + (before + 1)));

        pullToRefresh(main);
        assertEquals(String.valueOf(before + 1), text(row(list, 1), R.id.tvZanNum));
        row(list, 1).findViewById(R.id.lyZan).performClick();
        assertEquals(String.valueOf(before), text(row(list, 1), R.id.tvZanNum));
        until("the unlike on the server", () -> server("api/Find/GetMaterials?type=1&pageIndex=1&pageSize=1").contains("\"LikeCount\":" + before));
    }

    @Test
    public void likeSignedOutOpensSignIn() {
        MainActivity main = openFind();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        String count = text(row(list, 1), R.id.tvZanNum);
        row(list, 1).findViewById(R.id.lyZan).performClick();
        assertEquals(WXEntryActivity.class.getName(), peekStarted().getComponent().getClassName());
        assertEquals(count, text(row(list, 1), R.id.tvZanNum));
    }

    @Test
    public void loadMoreAppendsTheNextPageOnceAndARefreshDoesNotRepeatThe推客说Page() {
        MainActivity main = openFind();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // ten goods materials a page: the eleventh comes with the next page
        assertEquals(12, list.getAdapter().getItemCount());
        pullToRefresh(main);
        scrollToBottom(list);
        until("the next page", () -> list.getAdapter().getItemCount() == 13);
        scrollToBottom(list);
        until("the end of the feed", () -> visibleTexts(main).contains("已是最后一条数据"));
        assertTrue(visibleTexts(main).contains("收纳挂钩 免打孔"));

        main.findViewById(R.id.floatActionBtn).performClick();
        until("the top of the feed", () -> main.findViewById(R.id.relPublicity) != null);
        main.findViewById(R.id.relPublicity).performClick();
        until("the 推客说 feed", () -> visibleTexts(main).contains("分享给朋友的好物 朋友都说好"));
        // three 推客说 materials: header, three rows, footer
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void shareAGoodsMaterialAsAPosterToWeChat() {
        AppDriver.startServer();
        AppDriver.signIn(1);
        MainActivity main = openFind();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        String shares = shareCount();
        SystemClock.sleep(1000);
        row(list, 1).findViewById(R.id.lyShare).performClick();
        until("the share panel", () -> popup() != null && popup().isShowing());
        assertTrue(visibleTexts(popup().getContentView()).containsAll(java.util.Arrays.asList("微信好友", "朋友圈")));
        until("the share counted", () -> !shareCount().equals(shares));

        ShadowLog.clear();
        popup().getContentView().findViewById(R.id.ll_share_wx).performClick();
        assertFalse(popup().isShowing());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("sendReq")));
    }

    private static MainActivity openFind() {
        AppDriver.startServer();
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.page_2_layout).performClick();
        until("the find tab's goods feed", () -> visibleTexts(main).contains("法式碎花裙 今天券后只要52.2，夏天必备"));
        return main;
    }

    private static String selectedDots(MainActivity main) {
        StringBuilder on = new StringBuilder();
        int[] dots = {R.id.imgPrint1, R.id.imgPrint2, R.id.imgPrint3, R.id.imgPrint4};
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = main.findViewById(dots[i]);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.mipmap.hot_select_progressbar) {
                on.append(i + 1);
            }
        }
        return on.toString();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    private static void scrollToBottom(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        until("the scroll to stop", () -> {
            advance(100);
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        });
    }

    /** A finger pulls the feed down from its top; the spinner's end hands the refresh to the listener, which Robolectric does not draw. */
    private static void pullToRefresh(MainActivity main) {
        SwipeRefreshLayout layout = main.findViewById(R.id.swipeLayout);
        ((RecyclerView) main.findViewById(R.id.recyclerView)).scrollToPosition(0);
        until("the top of the feed", () -> !layout.canChildScrollUp());
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        assertTrue(layout.isRefreshing());
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        until("the refreshed feed", () -> !layout.isRefreshing());
        try {
            Thread.sleep(300); // the other feed's page 1
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        until("the other feed's page 1", () -> true);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String shareCount() {
        String json = server("api/Find/GetMaterials?type=1&pageIndex=1&pageSize=1");
        return json.replaceAll(".*\"ShareCount\":(\\d+).*", "$1");
    }

    /** What the stub server holds now, as the app would read it. */
    private static String server(String path) {
        try (InputStream in = new URL("http://127.0.0.1:18765/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
