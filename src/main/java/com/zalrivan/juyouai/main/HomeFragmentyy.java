/*
 * Shows a TabLayout tied to a ViewPager, with one tab and page per channel item. onCreateView
 * reuses rootView, detaches it from any previous parent, clears the toolbar title, attaches tab
 * listeners and requests the channel list on every call. A successful reply supplies the first
 * result group's items, which become the pager's pages and tab titles. A selected tab's text turns
 * 14 dp in the accent color, and an unselected one turns 12 dp and dark.
 */
package com.zalrivan.juyouai.main;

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
import com.zalrivan.juyouai.MainCategoryFragment;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.bean.SelectionItem;
import com.zalrivan.juyouai.http.ChannelApi;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.response.ResChannelListModel;

import java.util.List;

public class HomeFragmentyy extends Fragment {

    private View rootView;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once, but the steps below run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // Removing the view from its old parent lets the same view be returned again after the
        // fragment's view was torn down.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("");

        initView();

        requestChannelList();
        return rootView;
    }

    private void initView() {
        tabLayout = (TabLayout)rootView.findViewById(R.id.tabLayout);

        // The tab text changes only on select and unselect; reselecting leaves it as is.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTableText(tab, 14, R.color.colorAccent);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTableText(tab, 12, android.R.color.background_dark);
            }

        });
    }

    private void initTabDatas(List<SelectionItem> texts) {
        for (int i = 0; i < texts.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // The anonymous subclass supplies getItem, and the base class supplies the count and
        // titles from the same list.
        viewPager.setAdapter(new HomeWiewPageAdapter(getChildFragmentManager(), texts) {
            @Override
            public Fragment getItem(int position) {
                // Each tab pages the goods of its own item, as Page1Fragment's tabs do.
                Fragment fragment = new MainCategoryFragment();
                Bundle data = new Bundle();
                // The page receives the item's data URL under "datas".
                data.putString("datas", texts.get(position).getItemDataUrl());
                fragment.setArguments(data);
                return fragment;
            }
        });
        // Builds the tabs from the adapter's page titles, that is each item's name, and keeps the
        // tab and page selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setTableText(TabLayout.Tab tab, int size, int color) {
        // The first styling of a tab creates a TextView with the tab's text as its custom view;
        // later calls only restyle that view. Sizes are in dp, and color is a resource id.
        TextView tabView = (TextView) tab.getCustomView();
        if (tabView == null) {
            TextView view = new TextView(getActivity());
            view.setText(tab.getText());
            view.setTextColor(getResources().getColor(color));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            tab.setCustomView(view);
        } else {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            tabView.setTextColor(getResources().getColor(color));
        }
    }

    private void requestChannelList() {
        // Errors and error replies are only logged; no tabs are built for them.
        ChannelApi.getChannelList(new ResultCallback<ResChannelListModel>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("zxh", "====onError====" + e.getMessage());
            }

            @Override
            public void onResponse(ResChannelListModel response) {
                // A reply that arrives after the fragment has left its activity builds nothing.
                // Tabs are built when isError() returns false, using the first result group's
                // items. Otherwise the message is logged.
                if(!isAdded()) return;
                if(response.isError() == false){
                    // Needs at least one result group; only the first group's items are used.
                    List<SelectionItem>  items = response.getResult().get(0).getItemList();
                    initTabDatas(items);
                }else{
                    Log.i("zxh", "====onError====" + response.getMessage());
                }
            }
        });
    }

    /**
     * Inner and abstract: it supplies the count and the titles, and each use must provide getItem.
     */
    abstract class HomeWiewPageAdapter extends FragmentPagerAdapter {
        private List<SelectionItem> titles;

        HomeWiewPageAdapter(FragmentManager fm, List<SelectionItem> texts) {
            super(fm);
            titles = texts;
        }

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
