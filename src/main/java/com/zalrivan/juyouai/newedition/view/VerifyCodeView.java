/*
 * A six-box code entry. A row of equal-width boxes sits under a full-width EditText whose text and
 * background are transparent, so typing goes into the EditText while showCode copies each
 * character into its box. Every text change redraws the boxes and then calls subtnOk on
 * DialogWindowActivity.intence when six characters are present, or subtnOff otherwise. That static
 * field must therefore be set before the user types. getEditContent returns the raw text.
 */
package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.user.DialogWindowActivity;

/**
 * 邀请码输入框：一排6个格子，每格显示一个字符。
 * 字符输入到盖在格子上的透明EditText里；填满6位时确定按钮可点，否则置灰。
 */
public class VerifyCodeView extends RelativeLayout {
    private static final int CODE_LENGTH = 6;
    private EditText editText;
    /**
     * One box per code position, filled by the constructor loop.
     */
    private TextView[] textViews = new TextView[CODE_LENGTH];

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout lyBoxes = new LinearLayout(context);
        lyBoxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // A width of 0 with weight 1 splits the row equally among the six boxes. Each box is
            // 44dp tall with 4dp on either side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            lyBoxes.addView(textView, params);
            textViews[i] = textView;
        }
        // The box row is added before the EditText, so the EditText is drawn on top and receives
        // the touches.
        addView(lyBoxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        // A hidden cursor and transparent text leave only the boxes visible.
        editText.setCursorVisible(false);
        editText.setSingleLine(true);
        // The length filter stops input, including pasted text, past six characters, so the text
        // length stays within 0 to 6.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Uses the same 44dp height as the boxes, so the EditText covers the row.
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density));
        addView(editText, editParams);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                showCode();
                // Exactly six characters enables the confirm button. Any shorter length, including
                // one left by a deletion, disables it.
                if (editable.length() == CODE_LENGTH) {
                    DialogWindowActivity.intence.subtnOk();
                } else {
                    DialogWindowActivity.intence.subtnOff();
                }
            }
        });
        // Initial draw, so the empty boxes appear with the first one marked.
        showCode();
    }

    /**
     * 把输入的字符逐个放进格子，下一个要填的格子红框
     */
    private void showCode() {
        // The boxes are rebuilt from the whole text each time, so deletions and pastes need no
        // special handling.
        String code = editText.getText().toString();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < CODE_LENGTH; i++) {
            // With the text "AB1", boxes 0 to 2 show A, B and 1, and boxes 3 to 5 are empty.
            textViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setCornerRadius(4 * density);
            // The box whose index equals the text length gets the red stroke, so with "AB1" box 3
            // is red. When all six are filled no index matches and every box is grey. The stroke
            // is one dp wide, truncated to whole pixels.
            box.setStroke((int) density, Color.parseColor(i == code.length() ? "#f23030" : "#cccccc"));
            textViews[i].setBackgroundDrawable(box);
        }
    }

    public String getEditContent() {
        return editText.getText().toString();
    }
}
