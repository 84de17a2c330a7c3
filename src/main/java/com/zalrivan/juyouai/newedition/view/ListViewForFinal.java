/*
 * Extends ListViewFinal so that a mostly horizontal drag is left to the list's child views instead
 * of being taken by the list. Mostly vertical drags go through the normal ListViewFinal
 * interception.
 */
package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.finalteam.loadingviewfinal.ListViewFinal;

public class ListViewForFinal extends ListViewFinal{
    private float mLastX;
    private float mLastY;
    public ListViewForFinal(Context context) {
        super(context);
    }
    public ListViewForFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForFinal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 当拦截触摸事件到达此位置的时候，返回true，
        // 说明将onTouch拦截在此控件,进而执行此控件的onTouchEvent
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mLastX =ev.getX();
                mLastY=ev.getY();
                break;
            // Distances are measured from the ACTION_DOWN point, because mLastX and mLastY are not
            // updated on move. Down at (100,100) then a move to (130,110) gives 30 > 10, so false
            // is returned. A tie goes to super.
            case MotionEvent.ACTION_MOVE:
                //横向移动距离大于纵向时认为是左右滑动，不拦截
                if(Math.abs(mLastX-ev.getX())>Math.abs(mLastY-ev.getY())){
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
