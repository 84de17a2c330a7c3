/*
 * Drives the favourites screen end to end against the test server. Each test calls open, which
 * signs a user in, resets that user's server favourites to goods 1001 up to a count, and reaches
 * the screen through the me tab. The tests then act on rows found through rows and rowView, and
 * check both the screen and serverFavourites. serverFavourites reads the server's list with the
 * same HttpConnection request the app uses. Each test signs in its own user id, and open clears
 * that user's favourites first, so a result does not depend on what another test left on the
 * server.
 */
package com.zalrivan.juyouai.newedition;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.ui.MyFavoriteActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J18: my favourites from the me tab: pages, open goods, swipe-delete, select and delete. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /** Calls the server the way the app does and waits for its JSON. */
    private static JSONObject call(String url, String key, String value) {
        // The request map carries one key and value. For the favourites list a page size of 100 is
        // added, so a single page returns every favourite, which serverFavourites relies on.
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        if (url.equals(Config.URL_FAVORITE)) {
            map.put("pageSize", "100");
        }
        // A one-element array lets the anonymous listener hand its result out; until polls it
        // until either callback has stored something.
        final JSONObject[] answer = new JSONObject[1];
        HttpConnection.CommonRequest(false, url, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                answer[0] = jsonObject;
            }

            @Override
            public void onError(String errorMsg) {
                // An error stores an empty object rather than leaving null, so the wait below ends
                // on failure too.
                answer[0] = new JSONObject();
            }
        });
        until("the server's answer", () -> answer[0] != null);
        return answer[0];
    }

    /** The signed-in user's favourite goods ids on the server, newest first. */
    private static List<Long> serverFavourites() {
        // Reads Result.Favors from page 1 and keeps each entry's GoodsId in the server's order.
        JSONArray favors = call(Config.URL_FAVORITE, "pageIndex", "1").optJSONObject("Result").optJSONArray("Favors");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < favors.length(); i++) {
            ids.add(favors.optJSONObject(i).optLong("GoodsId"));
        }
        return ids;
    }

    /** Signs in, makes the goods 1001..(1000+count) the user's favourites, opens them from the me tab. */
    private static MyFavoriteActivity open(int userId, int count) {
        AppDriver.startServer();
        AppDriver.signIn(userId);
        // Removes whatever the user already has, one goods id per request, each written with a
        // trailing comma, as in "1005,".
        for (long id : serverFavourites()) {
            call(Config.URL_DETELE_FAVORITE, "goodsIds", id + ",");
        }
        // Adds goods in ascending id order, so the newest favourite is the highest id: with count
        // 12 the list starts at 1012 and ends at 1001.
        for (int id = 1001; id <= 1000 + count; id++) {
            call(Config.URL_GOODS_FAVORITE, "goodsId", "" + id);
        }
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.page_5_layout).performClick();
        // lyFavorite is looked up again on each check because it may be null until the me tab has
        // been built.
        until("the me tab", () -> main.findViewById(R.id.lyFavorite) != null && main.findViewById(R.id.lyFavorite).isShown());
        main.findViewById(R.id.lyFavorite).performClick();
        MyFavoriteActivity favourites = launchStarted();
        // Waiting for at least one row keeps callers from reading the list before the first page
        // arrives.
        until("the favourites", () -> rows(favourites).size() > 0);
        return favourites;
    }

    private static ListView list(MyFavoriteActivity favourites) {
        return favourites.findViewById(R.id.lvFavotite);
    }

    /** The goods names of the rows on screen. */
    private static List<String> rows(MyFavoriteActivity favourites) {
        List<String> names = new ArrayList<>();
        for (String text : visibleTexts(favourites)) {
            // Goods names are the texts starting with SJ; every other text on screen is skipped.
            // Dropping the two characters turns "SJ冷泡乌龙茶 20袋" into "冷泡乌龙茶 20袋".
            if (text.startsWith("SJ")) {
                names.add(text.substring(2));
            }
        }
        return names;
    }

    private static View rowView(MyFavoriteActivity favourites, int index) {
        ListView list = list(favourites);
        // The ListView holds views only for visible rows, so the adapter index is shifted by the
        // first visible position: index 5 with row 3 first on screen is child 2.
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    /** Drags a row to the left with the finger, as a person swipes it. */
    private static void swipeLeft(MyFavoriteActivity favourites, int index) {
        ListView list = list(favourites);
        View row = rowView(favourites, index);
        long t = SystemClock.uptimeMillis();
        // The touch starts 20 pixels inside the list's right edge, at the row's vertical middle.
        float x = list.getWidth() - 20, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 25 pixels, 20 ms apart, carry the finger 250 pixels left, and it lifts
        // there at 220 ms, so the gesture reads as a drag rather than a tap.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 25, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - 250, y, 0));
        // Advancing 1000 lets the row finish sliding before callers check its left edge.
        advance(1000);
    }

    private static void scrollToEnd(MyFavoriteActivity favourites) {
        ListView list = list(favourites);
        // The adapter holds one item past the goods rows, so count minus 2 is the last goods row;
        // selecting it brings the bottom of the list into view, where the next page is asked for.
        list.setSelection(list.getCount() - 2);
        advance(100);
    }

    @Test
    public void theMeTabOpensTheFavouritesNewestFirstAndARowOpensItsGoods() {
        MyFavoriteActivity favourites = open(4, 12);
        // With goods 1001 to 1012 favourited in that order, the first row is the newest, goods
        // 1012.
        assertEquals("冷泡乌龙茶 20袋", rows(favourites).get(0));

        rowView(favourites, 0).findViewById(R.id.relItem).performClick();

        GoodsDetailActivity detail = launchStarted();
        // The row's goods id reaches the detail screen as an intent extra and ends the web page's
        // URL.
        assertEquals("1012", detail.getIntent().getStringExtra("goodsId"));
        WebView page = detail.findViewById(R.id.webView_detail);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("?goodsId=1012"));
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() {
        MyFavoriteActivity favourites = open(6, 12);
        // Only ten of the twelve favourites are on the first page; the minus one leaves out the
        // adapter's extra item.
        assertEquals(10, list(favourites).getAdapter().getCount() - 1);

        scrollToEnd(favourites);
        // The second page adds the remaining two, 1002 and 1001.
        until("the second page", () -> list(favourites).getAdapter().getCount() - 1 == 12);
        scrollToEnd(favourites);

        // This name belongs to goods 1001, the oldest favourite, so it can only have come from the
        // second page.
        assertTrue(rows(favourites).toString(), rows(favourites).contains("夏季碎花连衣裙 法式复古"));

        // back at the top, a row of the first page opens its own goods, though the second page came last
        ListView list = list(favourites);
        list.setSelection(0);
        advance(100);
        // Position 0 must still map to goods 1012 after the second page's items were appended.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("1012", shadowOf(favourites).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void anEmptyNextPageKeepsTheRowsShown() {
        // Exactly ten favourites fill the first page, so the page after it comes back empty.
        MyFavoriteActivity favourites = open(2, 10);

        scrollToEnd(favourites);
        // Neither footer text is shown once the empty answer has been handled.
        until("the empty second page answered", () -> !visibleTexts(favourites).contains("正在加载...")
                && !visibleTexts(favourites).contains("上拉加载更多"));

        assertTrue(visibleTexts(favourites).toString(), rows(favourites).contains("纯棉短袖T恤 女 宽松"));
        // The empty state 暂无收藏 must not replace the rows already loaded.
        assertTrue(!visibleTexts(favourites).contains("暂无收藏"));
    }

    @Test
    public void swipingARowOpensItsDeleteButtonWhichDeletesThatFavourite() {
        MyFavoriteActivity favourites = open(1, 3);
        View row = rowView(favourites, 0);

        swipeLeft(favourites, 0);
        // The item slides left by exactly the delete button's width, so its left edge sits at
        // minus that width.
        assertEquals(-row.findViewById(R.id.tv_delete).getWidth(), row.findViewById(R.id.relItem).getLeft());
        row.findViewById(R.id.tv_delete).performClick();

        // Goods 1003, the first row, is gone; 1002 and 1001 stay in order, on screen and on the
        // server.
        until("the list without it", () -> rows(favourites).equals(Arrays.asList("纯棉短袖T恤 女 宽松", "夏季碎花连衣裙 法式复古")));
        assertEquals(Arrays.asList(1002L, 1001L), serverFavourites());
    }

    @Test
    public void deletingTheRowAboveOneWithoutACouponLeavesTheCouponRowsPricesShown() {
        MyFavoriteActivity favourites = open(5, 5); // newest first: 1005, then 1004 without a coupon
        swipeLeft(favourites, 0);
        rowView(favourites, 0).findViewById(R.id.tv_delete).performClick();

        // After the delete four rows remain, and the first is goods 1004, whose name starts with
        // 雪纺连衣裙.
        until("the list without it", () -> rows(favourites).size() == 4 && rows(favourites).get(0).startsWith("雪纺连衣裙"));
        for (int i = 1; i < 4; i++) { // the rows move up one; these goods have coupons
            // Each moved row's price and relBtn must be VISIBLE; the row's name serves as the
            // failure message.
            assertEquals(rows(favourites).get(i), View.VISIBLE, rowView(favourites, i).findViewById(R.id.textView_item_price).getVisibility());
            assertEquals(View.VISIBLE, rowView(favourites, i).findViewById(R.id.relBtn).getVisibility());
        }
    }

    @Test
    public void checkedRowsAreDeletedAndNothingCheckedAsksToChoose() {
        MyFavoriteActivity favourites = open(2, 4);
        favourites.findViewById(R.id.tvDetele).performClick();
        // Deleting with nothing checked only shows the 请选择 toast.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());

        // Rows 0 and 2 are goods 1004 and 1002, so 1003 and 1001 remain.
        rowView(favourites, 0).findViewById(R.id.imgChackItem).performClick();
        rowView(favourites, 2).findViewById(R.id.imgChackItem).performClick();
        favourites.findViewById(R.id.tvDetele).performClick();

        until("the list without them", () -> rows(favourites).equals(Arrays.asList("高腰A字半身裙 显瘦", "夏季碎花连衣裙 法式复古")));
        assertEquals(Arrays.asList(1003L, 1001L), serverFavourites());
    }

    @Test
    public void selectAllThenDeleteEmptiesTheFavourites() {
        MyFavoriteActivity favourites = open(3, 3);

        // imgChack checks every row at once, so the delete that follows removes all three
        // favourites.
        favourites.findViewById(R.id.imgChack).performClick();
        favourites.findViewById(R.id.tvDetele).performClick();

        until("the empty state", () -> visibleTexts(favourites).contains("暂无收藏"));
        // The server's list is empty too, not only the screen.
        assertEquals(0, serverFavourites().size());
    }
}
