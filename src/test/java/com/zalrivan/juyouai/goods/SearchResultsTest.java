/*
 * Drives the keyword results screen in Robolectric against the stub server. Each test types a
 * keyword into GoodsSearchActivity, taps its search button and takes the GoodsSearchListActivity
 * that the tap started, then polls the grid's adapter count with AppDriver.until. The first test
 * covers the sort tab flipping between two orders, load-more on scroll and an inline second
 * keyword replacing the results. The second covers each page loading once, a pull resetting
 * paging, and a failed pull offering reload. The third covers a one-page result, a blank re-search
 * and the sign-in gate on the notices button.
 */
package com.zalrivan.juyouai.goods;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static com.zalrivan.juyouai.goods.GoodsListTest.scrollToEnd;
import static com.zalrivan.juyouai.goods.GoodsListTest.stopAtTheEndTwice;
import static com.zalrivan.juyouai.goods.GoodsListTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.notice.NoticeActivity;
import com.zalrivan.juyouai.stubserver.StubServer;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8: keyword results from the search screen, sort tabs, load-more, inline re-search, notices button. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    @Test
    public void searchedKeywordShowsItsGoodsSortedAndPagedAndASecondKeywordReplacesThem() {
        AppDriver.startServer();
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText_search)).setText("热销榜");
        search.findViewById(R.id.textView_search).performClick();
        GoodsSearchListActivity results = launchStarted();
        RecyclerView grid = results.findViewById(R.id.gridView_goodsList);
        // 11 is the adapter count once the first page is in, and 17 once the second page is
        // appended.
        until("the first page", () -> grid.getAdapter().getItemCount() == 11);
        assertEquals("热销榜", ((TextView) results.findViewById(R.id.tvSearch)).getText().toString());

        // The same sort tab is tapped twice: the first tap puts the dearest goods after coupon
        // first, and the second reverses the order to cheapest first.
        results.findViewById(R.id.select_sore_1).performClick();
        until("the dearest after coupon first", () -> titles(results).get(0).equals("印花T恤 情侣款"));
        results.findViewById(R.id.select_sore_1).performClick();
        until("the cheapest after coupon first", () -> titles(results).get(0).equals("辣条大礼包 怀旧零食"));
        scrollToEnd(grid);
        until("the second page", () -> grid.getAdapter().getItemCount() == 17);

        // Tapping the title bar shows the inline box already filled with the current keyword.
        results.findViewById(R.id.rlSearchTit).performClick();
        EditText box = results.findViewById(R.id.edSearch);
        assertEquals("热销榜", box.getText().toString());
        box.setText("耳机");
        // The IME search action searches in place: the same grid is refilled with 4 rows for the
        // new keyword, the title follows it, and the box hides again.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until("the earphones", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals("耳机", ((TextView) results.findViewById(R.id.tvSearch)).getText().toString());
        assertEquals(View.GONE, box.getVisibility());
        assertTrue(titles(results).toString(), titles(results).get(0).contains("耳机"));
    }

    @Test
    public void eachPageLoadsOnceAPullOvertakesALoadMoreAndAFailedPullOffersReload() throws Exception {
        AppDriver.startServer();
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText_search)).setText("热销榜");
        search.findViewById(R.id.textView_search).performClick();
        GoodsSearchListActivity results = launchStarted();
        RecyclerView grid = results.findViewById(R.id.gridView_goodsList);
        until("the first page", () -> grid.getAdapter().getItemCount() == 11);
        // The list comes to rest at its end twice. The second page must still be requested only
        // once, so after a further second of clock the count must stay at 17 and not grow by a
        // duplicate page. The wait uses >= so that a duplicate is caught by the exact check below
        // rather than by a timeout.
        stopAtTheEndTwice(grid);
        until("the second page", () -> grid.getAdapter().getItemCount() >= 17);
        advance(1000);
        assertEquals(17, grid.getAdapter().getItemCount());

        // A pull drops the appended page and leaves page 1 alone.
        pull(results);
        until("page 1 again", () -> grid.getAdapter().getItemCount() == 11);
        // a pull while page 2 is on its way: page 1 alone, and page 2 comes next
        stopAtTheEndTwice(grid);
        pull(results);
        // The latest dialog is taken as the one shown for the pull; its closing marks the pulled
        // page as arrived.
        Dialog loading = ShadowDialog.getLatestDialog();
        until("the pulled page", () -> !loading.isShowing());
        advance(1000);
        // Page 2 was already requested before the pull, yet it must not be appended to the
        // refreshed list. Only a new scroll brings it in.
        assertEquals(11, grid.getAdapter().getItemCount());
        scrollToEnd(grid);
        until("page 2 after the pull", () -> grid.getAdapter().getItemCount() == 17);

        // With the stub server down the pull fails: the fail view must show and the spinner must
        // be off.
        StubServer.stop();
        SwipeRefreshLayout swipe = pull(results);
        until("the fail page", () -> results.findViewById(R.id.content_fail).isShown());
        assertFalse(swipe.isRefreshing());
        // After the server is back, the fail view's button reloads page 1, and the grid is shown
        // again.
        AppDriver.startServer();
        results.findViewById(R.id.load_state_btn).performClick();
        until("page 1 after reload", () -> grid.getAdapter().getItemCount() == 11 && grid.isShown());
    }

    /** Pulls the list down to refresh it. */
    private static SwipeRefreshLayout pull(GoodsSearchListActivity results) throws Exception {
        // The listener is read from the private mListener field because no swipe gesture is
        // dispatched here. Setting refreshing first leaves the spinner on, as a real pull would.
        // Callers can then check through the returned layout that the screen turned the spinner
        // off.
        SwipeRefreshLayout swipe = results.findViewById(R.id.swipeLayout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void aSinglePageSaysItIsTheLastAndBlankReSearchIsRefusedAndNoticesNeedSignIn() {
        AppDriver.startServer();
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText_search)).setText("坚果");
        search.findViewById(R.id.textView_search).performClick();
        GoodsSearchListActivity results = launchStarted();
        RecyclerView grid = results.findViewById(R.id.gridView_goodsList);
        // Only one goods matches this keyword, giving an adapter count of 2, so the footer tip
        // says the last item is reached.
        until("the one nut goods", () -> grid.getAdapter().getItemCount() == 2);
        assertTrue(visibleTexts(results).toString(), visibleTexts(results).contains("已是最后一条数据"));
        results.findViewById(R.id.rlEditSearch).performClick();
        EditText box = results.findViewById(R.id.edSearch);
        // A single space counts as blank: a toast appears and the box stays visible, because no
        // search ran.
        box.setText(" ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, box.getVisibility());

        // Signed out, the notices button starts WXEntryActivity. getNextStartedActivity consumes
        // that intent, so after AppDriver.signIn(2) the next tap's NoticeActivity is the one
        // peekStarted sees.
        results.findViewById(R.id.layout_message).performClick();
        assertEquals(WXEntryActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        AppDriver.signIn(2);
        results.findViewById(R.id.layout_message).performClick();
        assertEquals(NoticeActivity.class.getName(), peekStarted().getComponent().getClassName());
    }
}
