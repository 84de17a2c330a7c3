/*
 * Exercises the goods list opened from the home tab's "more" link and from the splash ad, using
 * the stub server. The tests wait on the grid adapter's item count, which is 11 for the first page
 * and 13 once the second page is added. titles and sales read only the grid's attached child
 * views, so they see only the rows currently laid out. scrollToEnd smooth-scrolls to the last item
 * and advances the clock until the grid is idle. stopAtTheEndTwice causes two scroll stops at the
 * bottom before any reply arrives, and the test then checks that the second page is added only
 * once.
 */
package com.zalrivan.juyouai.goods;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.RandomAdActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J6: the goods list a home strip's "more" opens, its sort tabs and its load-more. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    @Test
    public void todayMoreOpensTheListThatSortsBySalesAndLoadsTheSecondPage() {
        AppDriver.startServer();
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.textView_todaybuy_more).performClick();
        GoodsListActivity list = launchStarted();
        RecyclerView grid = list.findViewById(R.id.gridView_goodsList);
        until("the first page of today's goods", () -> grid.getAdapter().getItemCount() == 11);
        assertTrue(visibleTexts(list).contains("今日必买"));

        list.findViewById(R.id.select_sore_3).performClick();
        // The first tap on this tab must sort descending, so the wait ends when the first row's
        // sales are at least the second row's.
        until("the goods by sales", () -> !titles(list).isEmpty() && sales(list).get(0) >= sales(list).get(1));
        List<Integer> bySales = sales(list);
        // A second tap on the same tab reverses the order; the wait ends when the top row's sales
        // fall below the earlier top, after which the order is checked as ascending.
        list.findViewById(R.id.select_sore_3).performClick();
        until("the order flipped", () -> sales(list).get(0) < bySales.get(0));
        assertTrue(sales(list).toString(), sales(list).get(0) <= sales(list).get(1));

        scrollToEnd(grid);
        until("the second page", () -> grid.getAdapter().getItemCount() == 13);
        scrollToEnd(grid);
        // Once both pages are in, a second scroll to the end shows the end-of-data footer text.
        assertTrue(visibleTexts(list).contains("已是最后一条数据"));
    }

    @Test
    public void stoppingAtTheBottomTwiceBeforeThePageArrivesLoadsItOnce() {
        AppDriver.startServer();
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.textView_todaybuy_more).performClick();
        GoodsListActivity list = launchStarted();
        RecyclerView grid = list.findViewById(R.id.gridView_goodsList);
        until("the first page of today's goods", () -> grid.getAdapter().getItemCount() == 11);
        stopAtTheEndTwice(grid);
        // Using >= lets an extra page also end the wait; after one more second, the count must be
        // exactly 13.
        until("the second page", () -> grid.getAdapter().getItemCount() >= 13);
        advance(1000);
        assertEquals(13, grid.getAdapter().getItemCount());
    }

    @Test
    public void aListTheSplashAdOpensGoesHomeOnBack() {
        AppDriver.startServer();
        Intent started;
        // Repeats until an ad opens the goods list, since each round may give a different target.
        do {
            RandomAdActivity_ splash = Robolectric.buildActivity(RandomAdActivity_.class).setup().get();
            until("the ad's countdown", () -> {
                advance(200);
                return splash.findViewById(R.id.tvTime).getVisibility() == View.VISIBLE;
            });
            splash.findViewById(R.id.imgRand).performClick();
            started = peekStarted();
        } while (!GoodsListActivity.class.getName().equals(started.getComponent().getClassName())
                && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        GoodsListActivity list = launchStarted();
        RecyclerView grid = list.findViewById(R.id.gridView_goodsList);
        until("the ad's goods", () -> grid.getAdapter().getItemCount() > 0);
        list.findViewById(R.id.Back).performClick();
        // Back from a list that the ad opened starts the main screen rather than only finishing
        // the list.
        assertEquals(MainActivity.class.getName(), peekStarted().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    static void scrollToEnd(RecyclerView grid) {
        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        until("the list to settle", () -> {
            advance(100);
            return grid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        });
    }

    /** The grid shown at its last row; scrolling stops there twice, the second time before any answer came. */
    static void stopAtTheEndTwice(RecyclerView grid) {
        // Jumping without animation leaves the grid resting on its last row; the 100 ms lets it
        // lay out.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        advance(100);
        for (int i = 0; i < 2; i++) {
            // Each tiny scroll is stopped at once, and both happen before the clock moves, so no
            // reply can arrive between the two stops.
            grid.smoothScrollBy(0, 1);
            grid.stopScroll();
        }
    }

    static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        RecyclerView grid = screen.findViewById(R.id.gridView_goodsList);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.textView_item);
            if (title != null) {
                // Keeps the item text from its third character on.
                titles.add(title.getText().toString().substring(2));
            }
        }
        return titles;
    }

    static List<Integer> sales(Activity screen) {
        List<Integer> sales = new ArrayList<>();
        RecyclerView grid = screen.findViewById(R.id.gridView_goodsList);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView volume = grid.getChildAt(i).findViewById(R.id.textView_item_sales);
            if (volume != null) {
                // Removing the fixed label leaves only the number, which is parsed to an int.
                sales.add(Integer.parseInt(volume.getText().toString().replace("月销量", "")));
            }
        }
        return sales;
    }
}
