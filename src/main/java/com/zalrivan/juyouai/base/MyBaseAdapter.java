/*
 * Holds a context and a raw list for ListView adapters; subclasses supply only getView, while
 * count, item lookup and refresh come from here.
 */
package com.zalrivan.juyouai.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有上下文和数据，子类只写 getView
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected List dataList;

    public MyBaseAdapter(Context context, List dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /**
     * 换一份数据并刷新
     */
    public void setList(List dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // dataList must not be null, since the count is read straight from it.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
