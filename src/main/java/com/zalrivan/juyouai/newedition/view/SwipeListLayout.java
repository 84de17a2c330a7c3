/*
 * A FrameLayout row that slides its second child left to uncover its first child, which is laid
 * out against the right edge. A ViewDragHelper captures drags on the top child and clamps its left
 * edge between minus the hidden child's width and zero. On release the helper settles the child
 * open or closed through setStatus. The status field is the shared state: setStatus updates it and
 * notifies the listener, and onLayout reads it to keep an open row open. Children are read once in
 * onFinishInflate, so the row must be inflated with the button first and the content second.
 */
package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左滑显示删除按钮的列表行。
 * 第一个子View是藏在后面、靠右的按钮（如删除），第二个子View是盖在上面的行内容。
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartOpenAnimation();

        void onStartCloseAnimation();
    }

    private View hiddenView;
    private View itemView;
    private ViewDragHelper mDragHelper;
    /**
     * Starts closed, and only setStatus changes it.
     */
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The callback field's initializer has already run by the time the constructor body
        // executes, so it is not null here.
        mDragHelper = ViewDragHelper.create(this, callback);
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 打开或关闭，smooth为true时滑动过去
     */
    public void setStatus(Status status, boolean smooth) {
        // The start-animation callbacks fire on every call, even when the status does not change.
        if (listener != null) {
            if (status == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        // Opening shifts the content left by the button's width; with an 80-pixel button the
        // target left edge is -80.
        int left = status == Status.Open ? -hiddenView.getWidth() : 0;
        if (smooth) {
            // smoothSlideViewTo returns true while movement remains, and computeScroll drives the
            // remaining frames.
            if (mDragHelper.smoothSlideViewTo(itemView, left, itemView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Without smoothing, the content jumps by its distance from the target. Moving from 0
            // to -80 is an offset of -80.
            itemView.offsetLeftAndRight(left - itemView.getLeft());
        }
        // The status listener fires only on an actual change, and it fires when the slide begins,
        // not when it ends.
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //按钮贴右边放；重新布局后已打开的行保持打开
        hiddenView.layout(getWidth() - hiddenView.getMeasuredWidth(), 0, getWidth(), hiddenView.getMeasuredHeight());
        if (status == Status.Open) {
            // offsetLeftAndRight is relative, so this works only because super.onLayout has just
            // put the content back at its laid-out position.
            itemView.offsetLeftAndRight(-hiddenView.getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is left to the helper, which takes the gesture once a drag on the content
        // passes the touch slop.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming, so the helper sees every move and
        // the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation started by smoothSlideViewTo until it finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content can be dragged; the button stays in place.
            return child == itemView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal movement as a drag even over
            // clickable content.
            return hiddenView.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With an 80-pixel button, a requested left edge of -120 becomes -80, and 30 becomes
            // 0.
            return Math.max(-hiddenView.getWidth(), Math.min(0, left));
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            //横向拖动开始后，列表不再拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // xvel is negative for leftward flings. With an 80-pixel button and no fast fling,
        // releasing at a left edge of -50 opens the row and -30 closes it. Any rightward fling
        // faster than the minimum velocity always closes it.
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            //快速左滑或拖过按钮一半宽度时打开，否则关上
            if (xvel < -mDragHelper.getMinVelocity() || (xvel <= mDragHelper.getMinVelocity()
                    && itemView.getLeft() < -hiddenView.getWidth() / 2)) {
                setStatus(Status.Open, true);
            } else {
                setStatus(Status.Close, true);
            }
        }
    };
}
