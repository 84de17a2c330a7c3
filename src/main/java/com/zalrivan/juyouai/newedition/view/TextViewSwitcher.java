/*
 * A ViewAnimator that shows one adapter-built view at a time. Once started, it advances to the
 * next view every three seconds with a slide-up animation. A single posted runnable drives the
 * cycle: it reposts itself after each step, is cancelled on detach, and is rescheduled on reattach
 * once flipping has been started.
 */
package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * 上下滚动的消息条，每条消息由RollingTextAdapter绘制，每3秒换下一条
 */
public class TextViewSwitcher extends ViewAnimator {
    private static final int FLIP_INTERVAL = 3000;
    /**
     * Stays true after startFlipping runs, and onAttachedToWindow reads it to resume.
     */
    private boolean isFlipping;

    private Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // showNext wraps from the last child back to the first.
            showNext();
            postDelayed(this, FLIP_INTERVAL);
        }
    };

    public TextViewSwitcher(Context context) {
        this(context, null);
    }

    public TextViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        //新消息从下方移入，旧消息向上移出
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height. Going from 1 to 0 enters from one height
     * below, and going from 0 to -1 leaves one height upward; each takes 500 ms.
     */
    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * 用适配器的数据重建全部消息
     */
    public void setAdapter(RollingTextAdapter adapter) {
        // Old views are removed first, so a second call replaces the messages rather than
        // appending. Null is passed as the reusable view, so each message is built fresh.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(getContext(), null, i));
        }
    }

    public void startFlipping() {
        isFlipping = true;
        // Any pending step is removed before posting, so repeated calls never stack several
        // runnables.
        removeCallbacks(flipRunnable);
        postDelayed(flipRunnable, FLIP_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //列表头部滑出屏幕再回来时接着滚动
        if (isFlipping) {
            removeCallbacks(flipRunnable);
            postDelayed(flipRunnable, FLIP_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending steps are dropped on detach, so the cycle does not keep running off screen.
        removeCallbacks(flipRunnable);
    }
}
