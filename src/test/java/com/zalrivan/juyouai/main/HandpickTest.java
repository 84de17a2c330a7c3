/*
 * Robolectric tests that drive the home tab's handpick page against the server started by
 * AppDriver. The first test walks the page's sections and the list screens they open, then pages
 * the hot goods, pulls to refresh, uses the back-to-top button and ends on the VIP shortcut. The
 * second test taps each banner page and checks the screen it starts. Both tests move AppDriver's
 * clock with advance and until so that replies and scrolling can finish, and both read the page
 * through HomeSectionFragment.intence after launchMain. assertList, scrollToEnd and
 * clickBannerPage are shared by both tests, and assertList finishes each list screen before the
 * next click.
 */
package com.zalrivan.juyouai.main;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.goods.GoodsListActivity;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** J4: the handpick page of the home tab, on the stub server's index, brief and goods lists. */
@RunWith(RobolectricTestRunner.class)
public class HandpickTest {

    @Test
    public void handpickPageShowsItsSectionsOpensTheirListsAndPagesTheHotGoods() throws Exception {
        AppDriver.startServer();
        MainActivity main = AppDriver.launchMain();
        View page = HomeSectionFragment.intence.getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The expected count of 12 is the first page's ten goods plus one extra row on each side.
        // Waiting for it makes sure the hot goods have arrived before the page's texts are
        // collected.
        until("the hot goods", () -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        List<String> texts = visibleTexts(page);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("小*...，1分钟前", "12.9元", "精品推荐",
                "女装", "潮流穿搭", "零食", "解馋小食", "T恤", "今日必买", "每日精选 限时抢购")));
        // 磁吸无线充电宝 has no coupon (a null value): both strips show it at its final price
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("SJ磁吸无线充电宝", "48.2")));
        // Three seconds on the clock move the buyer notice on from the 1-minute entry to the
        // 3-minute one.
        advance(3000);
        assertTrue(visibleTexts(page).contains("阿*...，3分钟前"));
        assertEquals(10, ((GridView) page.findViewById(R.id.gridView_todaybuy)).getAdapter().getCount());

        // Each click below starts a GoodsListActivity. The trailing "&" in "cat=1&" keeps that
        // check from matching a URL that holds "cat=102&".
        page.findViewById(R.id.textView_todaybuy_more).performClick();
        assertList("今日必买", "tag=today");
        page.findViewById(R.id.luSpecialLeft).performClick();
        assertList("女装", "cat=1&");
        page.findViewById(R.id.rl_special3_2_r).performClick();
        assertList("T恤", "cat=102&");
        page.findViewById(R.id.relBeotList).performClick();
        assertList("精品推荐", "tag=boutique");
        ((GridView) page.findViewById(R.id.gv)).getChildAt(0).performClick();
        // The first tile of the gv grid opens goods 1002. Its id reaches the detail screen as the
        // goodsId extra.
        assertEquals("1002", AppDriver.<GoodsDetailActivity>launchStarted().getIntent().getStringExtra("goodsId"));

        // Scrolling to the footer loads the next page. The count then grows from 10 goods to 16,
        // so the second page adds six.
        scrollToEnd(list);
        until("the second page of hot goods", () -> list.getAdapter().getItemCount() == 1 + 16 + 1);

        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling that
        // listener directly stands in for a pull-down gesture.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        // The refresh drops the list back to its first page: 12 rows again.
        until("page 1 again", () -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        advance(1000);
        // The scroll makes row 1 laid out, because findViewHolderForAdapterPosition returns null
        // for a row with no bound view.
        list.scrollToPosition(1);
        advance(100);
        assertEquals("SJ夏季碎花连衣裙 法式复古", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.textView_item)).getText().toString());
        scrollToEnd(list);
        // Reaching 16 goods again shows that paging after a refresh continues from the second
        // page.
        until("all hot goods after the refresh", () -> list.getAdapter().getItemCount() == 1 + 16 + 1);
        View top = page.findViewById(R.id.floatActionBtn);
        // After the list has been scrolled down, the back-to-top button is expected to be visible.
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        until("back at the top", () -> {
            // The button scrolls smoothly, so each check first moves the clock 100 ms. The loop
            // stops once the list cannot scroll up any further.
            advance(100);
            return !list.canScrollVertically(-1);
        });

        // The VIP image switches MainActivity to the fragment tagged "2".
        page.findViewById(R.id.imgVip).performClick();
        until("tab 2", () -> main.getSupportFragmentManager().findFragmentByTag("2") != null
                && main.getSupportFragmentManager().findFragmentByTag("2").isVisible());
    }

    @Test
    public void bannerClickOpensWhatItsUrlTypeNames() {
        AppDriver.startServer();
        AppDriver.launchMain();
        Banner banner = HomeSectionFragment.intence.getView().findViewById(R.id.banner);
        // Banner page 0 opens the hot list, page 1 opens a web page and page 2 opens goods 1017.
        clickBannerPage(banner, 0);
        assertList("热销榜", "tag=hot");
        clickBannerPage(banner, 1);
        // The intent is read before launchStarted is called so that its whichUrl extra can be
        // checked afterwards.
        Intent web = AppDriver.peekStarted();
        assertEquals(BaseWebViewActivity.class.getName(), AppDriver.launchStarted().getClass().getName());
        assertTrue(web.getStringExtra("whichUrl").endsWith("app/user/newuser.html"));
        clickBannerPage(banner, 2);
        assertEquals("1017", AppDriver.<GoodsDetailActivity>launchStarted().getIntent().getStringExtra("goodsId"));
    }

    /**
     * The latest started activity is launched as a list screen, its title and request URL are
     * checked, and then it is finished.
     */
    private static void assertList(String title, String url) {
        GoodsListActivity screen = AppDriver.launchStarted();
        assertEquals(title, screen.getIntent().getStringExtra("title"));
        assertTrue(screen.getIntent().getStringExtra("requestUrl").contains(url));
        screen.finish();
    }

    /** Scrolls the list to its last row, as a fling that comes to rest there. */
    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Because && binds tighter than ||, the condition reads as (i < 50 && not idle) || i == 0.
        // At least one 100 ms step always runs, since the smooth scroll only starts on a later
        // frame. At most 50 steps run, which is five seconds of clock. If the list is idle after
        // the first step, the check at i == 1 ends the loop.
        for (int i = 0; i < 50 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            advance(100);
        }
    }

    /** Turns the banner to a page and taps the image it shows. */
    private static void clickBannerPage(Banner banner, int page) {
        // The banner's first child is taken to be its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Passing false sets the page without animation. The 50 ms advance that follows lets the
        // pager lay out.
        pager.setCurrentItem(page, false);
        advance(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scrollX. Any
            // other pages the pager keeps lie at other offsets.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + page + " shown");
    }
}
