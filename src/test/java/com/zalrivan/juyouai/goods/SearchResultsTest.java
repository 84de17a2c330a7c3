package com.zalrivan.juyouai.goods;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static com.zalrivan.juyouai.goods.GoodsListTest.scrollToEnd;
import static com.zalrivan.juyouai.goods.GoodsListTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.notice.NoticeActivity;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        until("the first page", () -> grid.getAdapter().getItemCount() == 11);
        assertEquals("热销榜", ((TextView) results.findViewById(R.id.tvSearch)).getText().toString());

        results.findViewById(R.id.select_sore_1).performClick();
        until("the dearest after coupon first", () -> titles(results).get(0).equals("印花T恤 情侣款"));
        results.findViewById(R.id.select_sore_1).performClick();
        until("the cheapest after coupon first", () -> titles(results).get(0).equals("辣条大礼包 怀旧零食"));
        scrollToEnd(grid);
        until("the second page", () -> grid.getAdapter().getItemCount() == 17);

        results.findViewById(R.id.rlSearchTit).performClick();
        EditText box = results.findViewById(R.id.edSearch);
        assertEquals("热销榜", box.getText().toString());
        box.setText("耳机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until("the earphones", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals("耳机", ((TextView) results.findViewById(R.id.tvSearch)).getText().toString());
        assertEquals(View.GONE, box.getVisibility());
        assertTrue(titles(results).toString(), titles(results).get(0).contains("耳机"));
    }

    @Test
    public void aSinglePageSaysItIsTheLastAndBlankReSearchIsRefusedAndNoticesNeedSignIn() {
        AppDriver.startServer();
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText_search)).setText("坚果");
        search.findViewById(R.id.textView_search).performClick();
        GoodsSearchListActivity results = launchStarted();
        RecyclerView grid = results.findViewById(R.id.gridView_goodsList);
        until("the one nut goods", () -> grid.getAdapter().getItemCount() == 2);
        assertTrue(visibleTexts(results).toString(), visibleTexts(results).contains("已是最后一条数据"));
        results.findViewById(R.id.rlEditSearch).performClick();
        EditText box = results.findViewById(R.id.edSearch);
        box.setText(" ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, box.getVisibility());

        results.findViewById(R.id.layout_message).performClick();
        assertEquals(WXEntryActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        AppDriver.signIn(2);
        results.findViewById(R.id.layout_message).performClick();
        assertEquals(NoticeActivity.class.getName(), peekStarted().getComponent().getClassName());
    }
}
