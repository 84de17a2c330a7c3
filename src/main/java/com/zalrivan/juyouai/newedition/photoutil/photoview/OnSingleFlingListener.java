package com.zalrivan.juyouai.newedition.photoutil.photoview;

import android.view.MotionEvent;

/**
 * Unlike OnGestureListener.onFling, this gets the raw MotionEvents and can consume the fling.
 */
public interface OnSingleFlingListener {
    /**
     * 当触发单个指针的快速运动时调用。
     * <p>
     * @param e1 - （第一个）触发移动的单个down事件
     * @param e2 - 当前的移动事件
     * @param velocityX - 在X轴上的速度，single pixels/second
     * @param velocityY - 在Y轴上的速度，single pixels/second
     * @return 如果事件被消耗，则为true，否则为false。
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
