/*
 * Draws the image through a rounded-rectangle clip that covers the whole view, so all four corners
 * are cut with the same 5dp radius.
 */
package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：四角裁成 5dp 的圆角
 */
public class RoundImageView extends ImageView {
    /**
     * The path and rectangle are kept as fields and reset on each draw, so no new objects are made
     * per frame.
     */
    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius is converted once from 5dp to pixels; on a density-2 screen it is 10 pixels.
        radius = 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip is saved and restored around the superclass draw, so it limits only the image
        // and not later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
