/*
 * Draws a watermark over a copy of an image at a given offset.
 */
package com.zalrivan.juyouai.newedition.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 图片处理
 */
public class BitmapUtils {

    /**
     * 在 src 的 (paddingLeft, paddingTop) 处画上水印 watermark，返回新图
     */
    public static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop) {
        // The output is ARGB_8888 and the size of src. src itself is not drawn on, and any part of
        // the watermark past the edges is clipped.
        Bitmap newBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(watermark, paddingLeft, paddingTop, null);
        return newBitmap;
    }
}
