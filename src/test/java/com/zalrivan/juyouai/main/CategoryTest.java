/*
 * Tests a category page inside the home tab's pager. openTab taps a radio button in rg_nav_content
 * and waits until the pager shows that index and the fragment tagged by FragmentPagerAdapter's
 * "android:switcher:" scheme is a HomeNavigationFragment with a view. The tests then read that
 * page's recyclerView, whose counts are written as 1 + n + 1 around the n goods. scroll
 * smooth-scrolls and advances the clock until the list is idle, and title reads an item's text by
 * adapter position. The tests cover the sub-category grid, sort tabs, paging, the back-to-top
 * button, pull refresh and coming back to a paged tab.
 */
package com.zalrivan.juyouai.main;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.goods.GoodsSearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J5: a category page of the home tab: sub-categories, sort tabs, goods grid paging. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void categoryTabShowsSubCategoriesAndSortsItsGoodsByTheTappedTab() {
        AppDriver.startServer();
        AppDriver.launchMain();
        View page = openTab(1);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The 女装 tab holds 8 goods, all on one page.
        until("the 女装 goods", () -> list.getAdapter().getItemCount() == 1 + 8 + 1);
        assertTrue(visibleTexts(page).containsAll(Arrays.asList("连衣裙", "T恤", "半身裙", "人气", "价格", "时间", "佣金")));

        GridView cate = page.findViewById(R.id.gvCate);
        // The first sub-category opens the results screen with its name as "title" and "search" as
        // "flag".
        cate.performItemClick(cate.getChildAt(0), 0, 0);
        GoodsSearchListActivity results = AppDriver.launchStarted();
        assertEquals("连衣裙", results.getIntent().getStringExtra("title"));
        assertEquals("search", results.getIntent().getStringExtra("flag"));

        // The same sort tab tapped twice flips the order, checked by the title at a fixed position
        // after each tap.
        page.findViewById(R.id.select_sore_1).performClick();
        until("dearest first", () -> "SJ印花T恤 情侣款".equals(title(list, 2)));
        page.findViewById(R.id.select_sore_1).performClick();
        until("cheapest first", () -> "SJ高腰A字半身裙 显瘦".equals(title(list, 1)));
    }

    @Test
    public void goodsGridLoadsMoreRefreshesAndGoesBackToTop() throws Exception {
        AppDriver.startServer();
        AppDriver.launchMain();
        // the trailing tab (no keyword) holds every goods: more than one page
        View page = openTab(5);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        until("page 1", () -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        // a scroll that comes to rest mid-list loads no page
        scroll(list, 4);
        advance(1000);
        // Still 1 + 10 + 1 a second later: no page was requested.
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        // Each round scrolls to the last row and then checks the count, so the loop ends only at
        // exactly 32 goods. A page loaded twice would push the count past 32, and the wait would
        // time out.
        until("every page, each once", () -> {
            scroll(list, list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 1 + 32 + 1;
        });
        View top = page.findViewById(R.id.floatActionBtn);
        // After scrolling this far the back-to-top button is shown.
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // The clock is advanced on each poll so that the smooth scroll runs; the list is at the
        // top when it can no longer scroll up.
        until("back at the top", () -> {
            advance(100);
            return !list.canScrollVertically(-1);
        });

        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeLayout);
        // The refresh listener is called through the private mListener field, since no gesture is
        // dispatched. The first goods row then holds page 1's first title again.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        until("page 1 again", () -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        assertEquals("SJ抗菌菜板 双面", title(list, 1));
    }

    @Test
    public void comingBackToAPagedCategoryShowsItsFirstPageOnce() {
        AppDriver.startServer();
        AppDriver.launchMain();
        View page = openTab(5);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        until("page 1", () -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        scroll(list, list.getAdapter().getItemCount() - 1);
        until("page 2", () -> list.getAdapter().getItemCount() == 1 + 20 + 1);
        // Leaving for tab 1 and coming back reloads tab 5. It must settle on page 1 once (1 + 10 +
        // 1), neither keeping page 2 nor adding page 1 twice, and must hold after another second.
        openTab(1);
        openTab(5);
        advance(1000);
        until("page 1 alone", () -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        advance(1000);
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
    }

    /** Taps a category tab of the home tab; the page the pager then shows. */
    private static View openTab(int index) {
        // HomeFragment.intence is read as the live home fragment whose pager and child fragments
        // are inspected.
        View home = HomeFragment.intence.getView();
        ((RadioGroup) home.findViewById(R.id.rg_nav_content)).getChildAt(index).performClick();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        String tag = "android:switcher:" + R.id.mViewPager + ":" + index;
        until("category page " + index, () -> {
            Fragment f = HomeFragment.intence.getChildFragmentManager().findFragmentByTag(tag);
            return pager.getCurrentItem() == index && f instanceof HomeNavigationFragment && f.getView() != null;
        });
        return HomeFragment.intence.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String title(RecyclerView list, int position) {
        // Returns null while that row has no view holder, so conditions in until keep polling
        // instead of failing.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(position);
        return first == null ? null : ((TextView) first.itemView.findViewById(R.id.textView_item)).getText().toString();
    }

    /** Flings the grid to a position and lets it come to rest. */
    private static void scroll(RecyclerView list, int position) {
        list.smoothScrollToPosition(position);
        // && binds tighter than ||, so the loop always advances at least once, because the state
        // can still read idle right after smoothScrollToPosition. After that it stops once the
        // list is idle or after 50 steps of 100 ms.
        for (int i = 0; i < 50 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            advance(100);
        }
    }
}
