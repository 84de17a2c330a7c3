/*
 * Lists plain strings, such as the search history passed to reSet, with one text row per string.
 * reSet swaps in a new list and redraws. The list must not be null, since getCount reads its size
 * directly.
 */
package com.zalrivan.juyouai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<String> mList;

    public SearchListAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void reSet(List<String> history) {
        this.mList = history;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        ViewHolder viewHolder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search, null);
        viewHolder.title = (TextView) view.findViewById(R.id.textView_item_search);
        view.setTag(viewHolder);
        viewHolder.title.setText(mList.get(position));
        return view;
    }

    private class ViewHolder {
        TextView title;
    }
}
