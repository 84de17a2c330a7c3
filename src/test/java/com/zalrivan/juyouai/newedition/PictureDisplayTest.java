/*
 * Opens the find tab through FindTest, finds a feed row's picture grid with pictures, taps one
 * picture, and checks that PictureDisplayActivity starts on that picture. The viewer's position is
 * read from its tvIndex label, written as position over total. The first test covers the goods
 * feed, swiping and closing the viewer. The second switches to the other feed with relPublicity
 * and taps through the grid's item click instead of a picture's own click.
 */
package com.zalrivan.juyouai.newedition;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.main.FindTest;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.PictureDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: a material's pictures full size, from the tapped one, on both feeds of the find tab. */
@RunWith(RobolectricTestRunner.class)
public class PictureDisplayTest {

    @Test
    public void tappedPictureOpensTheViewerAtItThenSwipeAndTapToClose() {
        MainActivity main = FindTest.openFind();
        // the third goods material has three pictures; tap the second
        GridView grid = pictures(main, 3);
        // Child 1 is the second picture, so the viewer's label reads 2/3.
        grid.getChildAt(1).findViewById(R.id.img_hot).performClick();
        PictureDisplayActivity viewer = launchStarted();
        assertEquals("2/3", index(viewer));
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // The pager counts from 0, so item 2 is the third picture and the label reads 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", index(viewer));
        FindTest.current(pager).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void 推客说PictureOpensTheViewerAtIt() {
        MainActivity main = FindTest.openFind();
        main.findViewById(R.id.relPublicity).performClick();
        until("the 推客说 feed", () -> visibleTexts(main).contains("分享给朋友的好物 朋友都说好"));
        GridView grid = pictures(main, 1);
        // Grid position 2 is the third picture, so the label reads 3/3.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        PictureDisplayActivity viewer = launchStarted();
        assertEquals("3/3", index(viewer));
    }

    /** The picture grid of the feed's row, scrolled into view. */
    private static GridView pictures(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Scrolling first lets the RecyclerView bind a holder for that position. Each wait round
        // advances 100 and checks again, until the row's grid holds all three pictures.
        list.scrollToPosition(position);
        until("row " + position + "'s pictures", () -> {
            advance(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            return row != null && ((GridView) row.itemView.findViewById(R.id.gvImgs)).getChildCount() == 3;
        });
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gvImgs);
    }

    private static String index(PictureDisplayActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.tvIndex)).getText().toString();
    }
}
