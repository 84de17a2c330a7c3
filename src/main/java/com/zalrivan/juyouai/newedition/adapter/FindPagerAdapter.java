/*
 * Pages through a fixed list of prepared views, each half the pager width, so two show at once.
 * The key object for a page is its RoundImageView, not the page view; isViewFromObject finds that
 * image inside a view to match them. A click opens FindTopicListActivity_ with the id and title of
 * the FindHot.ResultBean at the same index, so both lists must line up.
 */
package com.zalrivan.juyouai.newedition.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.newedition.bean.FindHot;
import com.zalrivan.juyouai.newedition.ui.FindTopicListActivity_;
import com.zalrivan.juyouai.newedition.view.RoundImageView;

import java.util.List;

public class FindPagerAdapter extends PagerAdapter {

    private Context mContext;

    private List<View> mViewList;

    private List<FindHot.ResultBean> list;

    public FindPagerAdapter(Context mContext, List<View> mViewList,List<FindHot.ResultBean> list) {
        this.mContext = mContext;
        this.mViewList = mViewList;
        this.list=list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mViewList.get(position);
        container.addView(view);
        RoundImageView tv= (RoundImageView) view.findViewById(R.id.img_hot);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed as a String, built by concatenation.
                FindTopicListActivity_.intent(mContext).typeId(""+list.get(position).getId()).tit(list.get(position).getTitle()).start();
            }
        });
        // The image view is returned as the key; isViewFromObject relies on this.
        return tv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        RoundImageView tv= (RoundImageView) view.findViewById(R.id.img_hot);
        return tv == object;
    }
    @Override
    public float getPageWidth(int position) {
        
        // Each page takes half the pager width.
        return 0.5f;
    }

}
