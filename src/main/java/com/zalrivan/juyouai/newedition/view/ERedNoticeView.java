/*
 * A TextView styled entirely in code as a red badge with white text, whose rounded background
 * stretches into a pill when the text is longer.
 */
package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红色提示角标：红底白字的圆点，有文字时显示数量
 */
public class ERedNoticeView extends TextView {

    public ERedNoticeView(Context context) {
        // Goes through the two-argument constructor, so badges created in code get the same
        // styling as inflated ones.
        this(context, null);
    }

    public ERedNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by the screen density. On a density-3 screen the
        // 9dp radius becomes 27 pixels.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#f23030"));
        background.setCornerRadius(9 * density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        // setTextSize with no unit reads the value as sp.
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (9 * density));
        setMinHeight((int) (9 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
    }
}
