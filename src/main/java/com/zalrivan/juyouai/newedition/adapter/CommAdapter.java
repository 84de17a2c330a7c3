/*
 * Base adapter for lists in which every row uses one layout. getView inflates a row only when no
 * recycled view is offered, stores a ViewHolder in the row's tag, and hands the holder, the item
 * and the position to the subclass's convert. The ViewHolder caches child views by id, so
 * findViewById runs once per id per row, and its setters return the holder so calls can be
 * chained.
 */
package com.zalrivan.juyouai.newedition.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 通用列表适配器：每行用 layoutId 布局，子类在 convert 里给一行赋值
 */
public abstract class CommAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;

    public CommAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    /**
     * 换一份数据并刷新
     */
    public void setList(List<T> datas) {
        // Keeps the passed list itself, so later edits to that list show up on the next refresh.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mDatas must not be null, since size() is called on it directly.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's own layout params
            // without adding the row to the list yet.
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set above, because every row this adapter inflates
            // gets one.
            holder = (ViewHolder) convertView.getTag();
        }
        // convert runs for every row shown, new or recycled, so it must set every view it uses or
        // a recycled row keeps the previous item's values.
        convert(holder, getItem(position), position);
        return convertView;
    }

    public abstract void convert(ViewHolder helper, T item, int position);

    /**
     * 一行的控件缓存
     */
    public static class ViewHolder {

        private SparseArray<View> mViews = new SparseArray<>();
        private View mConvertView;

        public ViewHolder(View convertView) {
            this.mConvertView = convertView;
        }

        public View getView(int viewId) {
            // Found views are stored under their id; a null result is stored too and triggers
            // another lookup next time.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        public ViewHolder setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
            return this;
        }

        public ViewHolder setImageResOurce(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
            return this;
        }

        public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
            ((ImageView) getView(viewId)).setImageBitmap(bitmap);
            return this;
        }

        public ViewHolder setImageByUrl(int viewId, Context context, String url) {
            Glide.with(context).load(url).into((ImageView) getView(viewId));
            return this;
        }
    }
}
