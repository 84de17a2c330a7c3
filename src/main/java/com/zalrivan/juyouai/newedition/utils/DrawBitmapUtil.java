/*
 * Draws text onto copies of the bundled default_banner picture and puts the result into an
 * ImageView or returns it. draImg builds a taller bitmap, with the banner on top and a white band
 * below holding the text split into lines of a fixed character count. drawNewBitmap copies the
 * banner and lays the text over it, wrapped by StaticLayout through myTextPaint and drawText.
 * createTextImage returns a new banner-sized bitmap with red text near its centre. draImg keeps
 * its bitmaps and text paint in static fields, so every call overwrites the previous call's.
 */
package com.zalrivan.juyouai.newedition.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.ImageView;

import com.zalrivan.juyouai.R;

public class DrawBitmapUtil
{
    // 画笔
    private static Paint bitmapPaint;
    // 文字的画笔
    private static Paint textPaint;
    // 位图
    private static Bitmap source;
    // 新位图
    private static Bitmap newBitmap;
    // 文字内容
    private static String text;

    // 定义文本的颜色
    private static int textColor = Color.BLACK;
    // 文字的大小
    private static float textSize = 32;
    // 文字空白与原图片的填充
    private static float padding = 40;
    // 文字行间隔
    private static float linePadding = 20;

    /**
     * Size of the decoded banner, refreshed on every draImg call.
     */
    private static int bitmapWidth;
    private static int bitmapHeight;

    /*
    * 生成新增加文字的图像
    * */
    public static void draImg(Context context, ImageView imageView, String text)
    {
        source = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_banner);
        bitmapWidth = source.getWidth();
        bitmapHeight = source.getHeight();
        // 计算一行可以显示几个文字
        int lineTextCount = (int) ((source.getWidth() - 50) / textSize);
        // 文本行数
        int line = (int) Math.ceil(Double.valueOf(text.length()) / Double.valueOf(lineTextCount));
        // 生成新的位图
        newBitmap = Bitmap.createBitmap(bitmapWidth, (int) (bitmapHeight + padding + (textSize * line) + (linePadding
                * line)), Bitmap.Config.ARGB_8888);
        // With a 690 px wide banner, (690-50)/32 gives 20 characters a line. 45 characters then
        // need ceil(45/20)=3 lines, so the new bitmap is the banner height plus 40+3*32+3*20=196
        // px. Empty text gives 0 lines and only the 40 px band.
        Canvas canvas = new Canvas(newBitmap);
        // 先将原始图片画进来
        canvas.drawBitmap(source, 0, 0, bitmapPaint);
        // 初始化文字画笔
        textPaint = new Paint();
        // The band below the banner is filled white first; the same paint then switches to
        // textColor for the text.
        textPaint.setColor(Color.WHITE);
        // 绘制背景矩形
        canvas.drawRect(0, source.getHeight(), source.getWidth(), source.getHeight() + padding + (textSize * line) +
                (linePadding * line), textPaint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Rect bounds = new Rect();
        for (int i = 0; i < line; i++)
        {
            String ss;
            // Every line but the last takes exactly lineTextCount characters; the last takes what
            // is left, for example characters 40 to 44 of 45.
            if (i == line - 1)
            {
                ss = text.substring(i * lineTextCount, text.length());
            }
            else
            {
                ss = text.substring(i * lineTextCount, (i + 1) * lineTextCount);
            }
            textPaint.getTextBounds(ss, 0, ss.length(), bounds);
            // Lines start at x 0. Line i's baseline sits padding below the banner, moved down by
            // i*(textSize+linePadding), plus half the measured height of that line's text.
            canvas.drawText(ss, 0, source.getHeight() + padding + (i * textSize) + (i * linePadding)
                    + (bounds.height() / 2), textPaint);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        imageView.setImageBitmap(newBitmap);
    }

    public static void drawNewBitmap(Context context, ImageView imageView, String content)
    {
        Bitmap photo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_banner);
        int width = photo.getWidth();
        int hight = photo.getHeight();
        Bitmap icon = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_4444);
        // 建立一个空的BItMap
        Canvas canvas = new Canvas(icon);// 初始化画布绘制的图像到icon上
        // 建立画笔
        Paint photoPaint = new Paint();
        photoPaint.setDither(true); // 获取跟清晰的图像采样
        photoPaint.setFilterBitmap(true);// 过滤一些
        Rect src = new Rect(0, 0, photo.getWidth(), photo.getHeight());// 创建一个指定的新矩形的坐标
        Rect dst = new Rect(0, 0, width, hight);// 创建一个指定的新矩形的坐标
        // src and dst both cover the full banner, so it is copied at its own size.
        canvas.drawBitmap(photo, src, dst, photoPaint);// 将photo 缩放或则扩大到 dst使用的填充区photoPaint
        TextPaint textPaint = myTextPaint(context);
        // Text starts 15 px in from the left and top edges, and wraps within width - 30.
        drawText(canvas, textPaint, content, 15, 15, width);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        imageView.setImageBitmap(icon);
    }

    public static TextPaint myTextPaint(Context context)
    {
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        final int TEXT_SIZE = Math.round(15);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(context.getColor(R.color.red_back_copy));
        return textPaint;
    }

    /**
     * Wraps the text to width - 2*x with line spacing multiplied by 1.5, for example 690 - 30 =
     * 660 px for x 15. The canvas is translated and not restored, so anything drawn on it
     * afterwards is also shifted by (x, y).
     */
    public static void drawText(Canvas canvas, TextPaint paint, String textString, int x, int y, int width)
    {
        final int start_x = Math.round(x);
        final int start_y = Math.round(y);
        final StaticLayout mTextLayout = new StaticLayout(textString, paint, width - start_x * 2, Layout.Alignment
                .ALIGN_NORMAL, 1.5f, 0.0f, false);
        //此处先translate后draw
        canvas.translate(start_x, start_y);
        mTextLayout.draw(canvas);
    }

    public static Bitmap createTextImage(Context context, String innerTxt)
    {
        // bm为原图
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_banner);
        int width = bm.getWidth();
        int hight = bm.getHeight();
        // 建立一个空的BItMap
        Bitmap bm1 = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_4444);// 初始化画布
        // 绘制的图像到icon上
        Canvas canvas = new Canvas(bm1);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(16);
        // Centring assumes each character is 16 px wide: 5 characters in a 690 px bitmap start at
        // 345 - 40 = 305. posY is a baseline 8 px above the middle.
        int posX = width / 2 - innerTxt.length() * 16 / 2;
        int posY = hight / 2 - 8;
        canvas.drawText(innerTxt, posX, posY, paint);
        return bm1;
    }
}
