/*
 * Shows the left arrow when the view is scrolled away from the start, and the right arrow while
 * the first child still extends past the right edge. Visibility is rechecked after every layout
 * and every scroll. Nothing changes until setSomeParam has supplied the activity, the view and
 * both arrows, nor while the activity is finishing or there is no child.
 */
package com.zalrivan.juyouai.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 横向滚动的导航栏：左边还有内容时显示左箭头，右边还有内容时显示右箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View view;
    private ImageView leftImage;
    private ImageView rightImage;
    private Activity mContext;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param view       导航栏
     * @param leftImage  左箭头
     * @param rightImage 右箭头
     */
    public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
        this.mContext = context;
        this.view = view;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rechecking after layout covers the first display and content width changes, which fire
        // no scroll event.
        showAndHideArrow(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showAndHideArrow(l);
    }

    private void showAndHideArrow(int l) {
        if (mContext == null || mContext.isFinishing() || view == null || getChildCount() == 0) {
            return;
        }
        int contentWidth = getChildAt(0).getWidth();
        leftImage.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
        // For example, a child 1000 px wide in a 400 px view at scrollX 600 gives 1000 < 1000,
        // which is false, so the right arrow hides at the end. At scrollX 0 only the right arrow
        // shows.
        rightImage.setVisibility(l + getWidth() < contentWidth ? View.VISIBLE : View.GONE);
    }
}
