/*
 * Glide bitmap transformation that center-crops the image to the requested size and then redraws
 * it with rounded corners of the given radius. The image is painted through a BitmapShader, first
 * as a rounded rectangle and then as square patches over the corners that setExceptCorner
 * excludes, so those corners stay sharp. getId folds the radius and the four flags into the cache
 * key, so set the flags before Glide uses the transformation.
 */
package com.zalrivan.juyouai.newedition.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角变换：先居中裁剪到目标大小，再把四角切成半径 radius 的圆角，setExceptCorner 指定的角保持直角
 */
public class CornerTransform extends BitmapTransformation {

    private float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    /**
     * 传 true 的角不做圆角
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Crops to exactly outWidth x outHeight, reusing a pooled bitmap when one is available.
        Bitmap source = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The pool may have no bitmap of this size, hence the fallback to a new one.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 不要圆角的角用直角补上
        if (exceptLeftTop) {
            // The paint still carries the image shader, so each square refills its corner with
            // image pixels rather than a flat color.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            // e.g. radius 10 on a 100-wide image fills x from 90 to 100 and y from 0 to 10.
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // e.g. radius 8 with only the bottom corners excepted gives
        // "CornerTransform8.0falsefalsetruetrue".
        return "CornerTransform" + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }
}
