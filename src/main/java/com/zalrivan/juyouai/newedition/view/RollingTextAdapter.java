package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.view.View;

/**
 * 滚动消息文本适配器
 *
 */
public abstract class RollingTextAdapter {
    /**
     * 获取数据源有多少条数据
     * @return
     */
    public abstract int getCount();

    /**
     * 绘制一条消息
     * @param context
     *          上下文
     * @param convertView
     *          重用的view
     * @param position
     *          数据源位置
     * @return view
     */
    public abstract View getView(Context context, View convertView, int position);
}
