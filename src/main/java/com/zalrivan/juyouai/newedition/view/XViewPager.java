/*
 * A ViewPager that lets its parent intercept only when a drag is mostly vertical, so paging
 * sideways still works inside a vertically scrolling list.
 */
package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在可上下滑动的列表里的ViewPager：横向拖动时不让父控件拦截
 */
public class XViewPager extends ViewPager {
    private float mLastX;
    private float mLastY;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // Blocking the parent on down keeps the first moves with the pager until their
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            // Both distances are taken from the down point. A move 40 right and 15 up keeps the
            // pager in control, and a move 15 right and 40 up hands the gesture to the parent.
            case MotionEvent.ACTION_MOVE:
                //横向移动距离大于纵向时自己处理，否则交给父控件上下滑动
                getParent().requestDisallowInterceptTouchEvent(Math.abs(mLastX - ev.getX()) > Math.abs(mLastY - ev.getY()));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
