/*
 * A TextView that holds a SelectData, with its sort read from the tag and its order starting as
 * des, and draws two small triangles to the right of its first text line. A click passes this view
 * and its SelectData to the listener. The caller then calls select, unselected or changeOrder, and
 * each of these invalidates the view so onDraw picks the triangle colors from isSelect and order.
 * SelectData equality and hash use only sort, so two tags with the same sort compare equal
 * whatever their order.
 */
package com.zalrivan.juyouai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 列表排序标签：文字取android:text，排序字段取android:tag（0=综合排序，1=券后价，2=优惠券面额，3=销量）。
 * 点击只通知监听；选中、取消选中、切换升降序由调用方决定。文字右边画上下两个箭头，选中时当前顺序的箭头为红色。
 */
public class ListHandlerSelected extends TextView {
    private static final int COLOR_SELECTED = Color.parseColor("#f23030");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_ARROW = Color.parseColor("#bbbbbb");

    /**
     * The same instance is passed to every listener call and returned by getSelectData, so a
     * changeOrder is seen by whoever holds it.
     */
    private SelectData selectData = new SelectData();
    private OnSelectListener onSelectListener;
    private boolean isSelect;
    private Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path arrowPath = new Path();

    public interface OnSelectListener {
        void onSelect(ListHandlerSelected view, SelectData data);
    }

    public static class SelectData {
        private String order = "des";//排序方式，asc=升序，des=降序
        private int sort;

        public String getOrder() {
            return order;
        }

        public int getSort() {
            return sort;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SelectData && ((SelectData) o).sort == sort;
        }

        @Override
        public int hashCode() {
            return sort;
        }
    }

    public ListHandlerSelected(Context context) {
        this(context, null);
    }

    public ListHandlerSelected(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        //右边留出画箭头的位置
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (12 * getResources().getDisplayMetrics().density), getPaddingBottom());
        // The tag from android:tag is already set by the super constructor at this point. A tag
        // that is not a whole number makes parseInt throw during inflation, and with no tag sort
        // stays 0.
        if (getTag() != null) {
            selectData.sort = Integer.parseInt(getTag().toString());
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(ListHandlerSelected.this, selectData);
                }
            }
        });
        unselected();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public SelectData getSelectData() {
        return selectData;
    }

    public void select() {
        isSelect = true;
        setTextColor(COLOR_SELECTED);
        invalidate();
    }

    public void unselected() {
        isSelect = false;
        setTextColor(COLOR_NORMAL);
        invalidate();
    }

    /**
     * 升序降序互换
     */
    public void changeOrder() {
        // Any value other than asc, including the starting des, becomes asc, and asc becomes des.
        selectData.order = "asc".equals(selectData.order) ? "des" : "asc";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float half = 3 * density;
        // x is the shared center of both triangles: where the first line's text ends, plus a 4 dp
        // gap, plus half a triangle width. The right edge therefore lands 10 dp past the text,
        // inside the 12 dp padding added in the constructor. At density 2, half is 6 px, so each
        // triangle is 12 px wide and 6 px tall, and their bases sit 4 px apart around the vertical
        // center.
        float x = getCompoundPaddingLeft() + getLayout().getLineRight(0) + 4 * density + half;
        float y = getHeight() / 2f;
        //上箭头表示升序，下箭头表示降序
        arrowPaint.setColor(isSelect && "asc".equals(selectData.order) ? COLOR_SELECTED : COLOR_ARROW);
        arrowPath.reset();
        arrowPath.moveTo(x - half, y - density);
        arrowPath.lineTo(x + half, y - density);
        arrowPath.lineTo(x, y - density - half);
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);
        arrowPaint.setColor(isSelect && "des".equals(selectData.order) ? COLOR_SELECTED : COLOR_ARROW);
        arrowPath.reset();
        arrowPath.moveTo(x - half, y + density);
        arrowPath.lineTo(x + half, y + density);
        arrowPath.lineTo(x, y + density + half);
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);
    }
}
