/*
 * Three-column GridView that reports the full height of all its rows instead of scrolling, so it
 * can sit inside a list row.
 */
package com.zalrivan.juyouai.newedition.photoutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 九宫格图片：三列，量出全部行的高度，嵌在列表行里不自己滚动
 */
public class TNinePlaceGridView extends GridView {

    public TNinePlaceGridView(Context context) {
        this(context, null);
    }

    public TNinePlaceGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public TNinePlaceGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNumColumns(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the 30 bits a MeasureSpec leaves beside its
        // two mode bits; AT_MOST with that size lets GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
