/*
 * Tests the search screen: hot words from the stub server, the keyword carried over from the home
 * search box, and the recent-search history with its confirm-to-clear dialog. A search starts from
 * the textView_search button, a history row or a hot-word tag, and each starts
 * GoodsSearchListActivity with the keyword as its "title" extra. History outlives the activity:
 * the tests build fresh GoodsSearchActivity instances and read their list through history(). The
 * second test does not call startServer; it needs only the blank check and the history.
 */
package com.zalrivan.juyouai.goods;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J7: the search screen from the home search box, hot words, recent searches and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void homeSearchBoxOpensSearchWithHotWordsAndTheHintSearchOpensResultsAndStaysInHistory() {
        AppDriver.startServer();
        MainActivity main = AppDriver.launchMain();
        // The home box fills in from the server, so the tap waits for it; the search screen is
        // then expected to open holding 连衣裙.
        until("the hint keyword", () -> !((EditText) main.findViewById(R.id.textView_search)).getText().toString().isEmpty());
        main.findViewById(R.id.textView_search).performClick();
        GoodsSearchActivity search = launchStarted();
        until("the hot words", () -> visibleTexts(search).containsAll(Arrays.asList("蓝牙耳机", "充电宝", "坚果", "收纳", "四件套")));
        assertEquals("连衣裙", ((EditText) search.findViewById(R.id.editText_search)).getText().toString());

        // Tapping search with the carried-over text searches it, and the keyword is recorded in
        // the first screen's history.
        search.findViewById(R.id.textView_search).performClick();
        GoodsSearchListActivity results = launchStarted();
        assertEquals("连衣裙", ((TextView) results.findViewById(R.id.tvSearch)).getText().toString());
        // back on the search screen, the first search is in its history
        assertEquals(Arrays.asList("连衣裙"), history(search));
        // The first screen is finished so that the next one can only show history read back from
        // where it was saved.
        search.finish();

        GoodsSearchActivity again = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        assertEquals(Arrays.asList("连衣裙"), history(again));
        ListView rows = again.findViewById(R.id.listView);
        // Clicking the first history row searches its keyword again.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("连衣裙", launchStarted().getIntent().getStringExtra("title"));
        until("the hot words", () -> visibleTexts(again).contains("坚果"));
        clickHotWord(again, "坚果");
        assertEquals("坚果", launchStarted().getIntent().getStringExtra("title"));
    }

    @Test
    public void historyKeepsTheTenNewestAndIsClearedOnlyAfterConfirming() {
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.editText_search);
        // Two spaces are blank once trimmed: a toast appears and nothing is started.
        box.setText("  ");
        search.findViewById(R.id.textView_search).performClick();
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(peekStarted());
        // Eleven searches are made. The history lists the newest first and holds only ten, so 词1
        // drops out.
        for (int i = 1; i <= 11; i++) {
            box.setText("词" + i);
            search.findViewById(R.id.textView_search).performClick();
        }
        GoodsSearchActivity next = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        assertEquals(Arrays.asList("词11", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3", "词2"), history(next));

        // The negative button keeps all ten entries. The positive one empties the list, and a
        // fresh screen shows it empty too, so the clear reached storage.
        confirm(next, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(10, history(next).size());
        confirm(next, DialogInterface.BUTTON_POSITIVE);
        assertTrue(history(next).isEmpty());
        assertTrue(history(Robolectric.buildActivity(GoodsSearchActivity.class).setup().get()).isEmpty());
    }

    /**
     * Idling the main looper after the tap lets the dialog be shown. The message is checked to
     * make sure the latest dialog is the clear dialog. Idling again after the button click lets
     * its handler update the list.
     */
    private static void confirm(GoodsSearchActivity search, int button) {
        search.findViewById(R.id.tvDeleteNearly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要清除最近搜索记录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static java.util.List<String> history(GoodsSearchActivity search) {
        ListView list = search.findViewById(R.id.listView);
        java.util.List<String> rows = new java.util.ArrayList<>();
        // An adapter that is still null yields an empty list rather than a failure.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Matches a hot-word tag by its exact text. A word with no tag fails the test instead of
     * silently clicking nothing.
     */
    private static void clickHotWord(GoodsSearchActivity search, String word) {
        android.view.ViewGroup tags = search.findViewById(R.id.layout_searchHot);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(word)) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no hot word " + word);
    }
}
