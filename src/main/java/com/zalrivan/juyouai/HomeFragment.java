/*
 * Home tab page that fetches the channel list, then builds one MainCategoryFragment page per item
 * of the first channel result. The root view is inflated once and cached, but each onCreateView
 * call detaches it from an old parent, sets up the tab listener again and sends a new channel
 * request. Tabs restyle their text through setTableText when selected or unselected.
 * setupWithViewPager ties the tabs to the pager, whose adapter supplies the titles.
 */
package com.zalrivan.juyouai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.bean.SelectionItem;
import com.zalrivan.juyouai.http.ChannelApi;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.response.ResChannelListModel;

import java.util.List;

public class HomeFragment extends Fragment {

    private TabLayout tabLayout;

    /**
     * Kept across view recreations so the same inflated layout is returned each time.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_home, container, false);

        }
        // A cached view may still be attached to the container of an earlier call, and a view can
        // have only one parent, so it is detached first.
        ViewGroup parent= (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        initView();
        requestChannelList();
        return rootView;
    }


    private void initView() {

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected tabs show 14dp text in the accent color, and unselected ones fall back
                // to 12dp in the platform's dark background color.
                setTableText(tab,14, R.color.colorAccent);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTableText(tab,12, android.R.color.background_dark);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTabDatas(List<SelectionItem> resultList) {
        // Adds one blank tab per item before the pager is attached.
        for (int i = 0; i < resultList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        HomeWiewPageAdapter adapter = new HomeWiewPageAdapter(getChildFragmentManager(), resultList) {
            @Override
            public Fragment getItem(int position) {
                // Each tab pages the goods of its own item, as Page1Fragment's tabs do.
                Fragment fragment = new MainCategoryFragment();
                Bundle data = new Bundle();
                data.putString("datas", resultList.get(position).getItemDataUrl());
                fragment.setArguments(data);
                return fragment;
            }
        };
        viewPager.setAdapter(adapter);

        // Links the tab strip to the pager, so the tabs take their titles from getPageTitle and
        // selecting one switches the page.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setTableText( TabLayout.Tab tab,int textSize,int colors) {
        // The first call for a tab creates a TextView from the tab's text and installs it as the
        // custom view, and later calls only change its size and color. Sizes are in dip units, and
        // colors are resource ids resolved here.
        TextView view=(TextView)tab.getCustomView();
        if(view==null) {
            view=new TextView(getActivity());
            view.setText(tab.getText());
            view.setTextColor(getResources().getColor(colors));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tab.setCustomView(view);
        }else{
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            view.setTextColor(getResources().getColor(colors));
        }
    }

    private void requestChannelList(){
        ChannelApi.getChannelList(new ResultCallback<ResChannelListModel>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("zxh","====onError===="+e.getMessage());
            }

            @Override
            public void onResponse(ResChannelListModel resObj) {
                // A reply that arrives after the fragment has left its activity builds nothing.
                if(!isAdded()) return;
                if(!resObj.isError()) {
                    List<ResChannelListModel.Result> resultList = resObj.getResult();
                    // Only the first result's item list is used to build the tabs.
                    initTabDatas(resultList.get(0).getItemList());
                }else{
                    Log.i("zxh","====onError===="+resObj.getMessage());
                }
            }
        });
    }

    /**
     * Adapter base that fixes the page count and titles from the item list and leaves getItem to
     * the caller; FragmentPagerAdapter calls getItem only for positions whose fragment it does not
     * already hold.
     */
    abstract class HomeWiewPageAdapter extends FragmentPagerAdapter {

        private List<SelectionItem> titles;

        HomeWiewPageAdapter(FragmentManager fm, List<SelectionItem> titles){
            super(fm);
            this.titles = titles;
        }

        @Override
        abstract public Fragment getItem(int index);

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).getItemName();
        }
    }
}
