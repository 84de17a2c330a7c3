/*
 * Builds the home screen: a title bar with a search box, a message entry and a "handpick" entry, a
 * horizontally scrolled row of channel radio buttons, and a ViewPager of channel pages.
 * onCreateView inflates and wires the layout only once, keeping it in rootView, then requests the
 * channel list. A successful reply fills datas, and initNavigationHSV builds one button per entry
 * and sets the pager adapter. Selecting a page clicks its button, and checking a button moves the
 * indicator, the page and the scroll position, which keeps selectedId, the pager and
 * currentIndicatorLeft in step. A keyword request fills the search box each time the view is
 * created.
 */
package com.zalrivan.juyouai.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.bean.SelectionItem;
import com.zalrivan.juyouai.goods.GoodsSearchActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.bean.HomeList;
import com.zalrivan.juyouai.newedition.bean.KyeWord;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.notice.NoticeActivity;
import com.zalrivan.juyouai.util.DensityUtil;
import com.zalrivan.juyouai.util.NetworkUtil;
import com.zalrivan.juyouai.view.SyncHorizontalScrollView;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Index of the last checked button, which is also the pager position because each button's id
     * is its index; initNavigationHSV restores it with setCurrentItem after a rebuild.
     */
    private int selectedId =0;

    /**
     * Static; reassigned on every onCreateView call, so it holds the instance whose view was
     * created last.
     */
    public static HomeFragment intence;
    private List<SelectionItem> tabTitle1 = new ArrayList<SelectionItem>();

    private View rootView;
    private TextView tvHandpick;
    private ImageView imgHandpick;
    private ViewPager mViewPager;
    private EditText tvSearch;
    private FrameLayout layoutMsg;
    private RelativeLayout relHandpick;
    private ImageView ivMsgDot;

    private LayoutInflater mInflater;
    /**
     * Static, so it is shared by all instances and outlives the view; it holds the left x of the
     * last checked button and is where the next indicator animation starts.
     */
    private static int currentIndicatorLeft = 0;
    private ImageView iv_nav_indicator;
    private SyncHorizontalScrollView mHsv;
    /**
     * One seventh of the screen width in pixels. On a 1080 px screen it is 154: the indicator
     * becomes 114 px wide and each button 154 px plus 10 dp.
     */
    private int indicatorWidth;
    /**
     * Keeps the last indicator animation so the handpick click can switch off its fill-after.
     */
    TranslateAnimation animation ;
    private int indexPioation;
    private RadioGroup rg_nav_content;
    private ComDialog comDialog;
    private LinearLayout layoutFail;
    private LinearLayout lyHomeTitle ;

    private Button btnReload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and its listeners are built only on the first call; later calls reuse
        // rootView and only refetch the keyword and reset intence.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_fragment_home, container, false);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Created before requestChannelList so that the loading dialog can show during the
            // first request.
            comDialog = new ComDialog(getActivity());
            ivMsgDot = (ImageView) rootView.findViewById(R.id.imageView_dot);
            layoutMsg = (FrameLayout) rootView.findViewById(R.id.layout_message);
            relHandpick=(RelativeLayout)rootView.findViewById(R.id.relHandpick);
            tvHandpick=(TextView)rootView.findViewById(R.id.tvHandpick);
            imgHandpick=(ImageView)rootView.findViewById(R.id.imgHandpick);

            relHandpick.setOnClickListener(click);
            layoutMsg.setOnClickListener(click);

            // Reflects MyApplication.msgUnreadNum at creation time only; the method is protected
            // so that it can be called again to refresh the dot.
            setMsgDot();

            tvSearch= (EditText) rootView.findViewById(R.id.textView_search);
            tvSearch.setOnClickListener(click);

            // Must run before requestChannelList and the visibility check below, since it assigns
            // mViewPager, indicatorWidth and mInflater, which both of them use.
            initView();  //初始化界面
            requestChannelList();
            layoutFail = (LinearLayout) rootView.findViewById(R.id.state_fail);
            lyHomeTitle =(LinearLayout)rootView.findViewById(R.id.lyHomeTitle);
            btnReload=(Button) rootView.findViewById(R.id.load_state_btn);
            // The network check sets only the initial state; a failed channel request shows the
            // fail layout too. Its reload button requests the channels again, and a successful
            // channel request shows the pager again.
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestChannelList();
                }
            });
            if (NetworkUtil.isNetworkAvailable(getActivity())){
                layoutFail.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
            }
            else {
                mViewPager.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }
        }
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int width  = mDisplayMetrics.widthPixels;
        int height = mDisplayMetrics.heightPixels;
        Log.e("----------width",width+"");
        Log.e("----------height",height+"");


        // Runs on every call, including when rootView is reused, so the search box text can be
        // replaced each time.
        getKeyWord();
        intence=this;

        return rootView;
    }

    /**
     * Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException on a
     * string it cannot parse; lyHomeTitle is set only after onCreateView has run.
     */
    public void setBackgColor(String color){
        lyHomeTitle.setBackgroundColor(Color.parseColor(color));
    }

    protected void setMsgDot() {
        if(MyApplication.msgUnreadNum > 0) {
            ivMsgDot.setVisibility(View.VISIBLE);
        }else{
            ivMsgDot.setVisibility(View.GONE);
        }
    }

    private void initView() {
        RelativeLayout rl_nav = (RelativeLayout) rootView.findViewById(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) rootView.findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) rootView.findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) rootView.findViewById(R.id.iv_nav_indicator);
        ImageView iv_nav_left = (ImageView) rootView.findViewById(R.id.iv_nav_left);
        ImageView iv_nav_right = (ImageView) rootView.findViewById(R.id.iv_nav_right);
        mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division, so the remainder of the width is dropped.
        indicatorWidth = dm.widthPixels / 7;
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth-40;// 初始化滑动下标的宽
        iv_nav_indicator.setLayoutParams(cursor_Params);

        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /*
     获取关键字
     */
    private void getKeyWord (){
        // Keeps only result entries whose type is 2 and shows the first one's word; when none
        // match, the box keeps its text. Errors are only logged.
        HttpConnection.CommonRequest(false, Config.URL_INDEX_KEYWORD,null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                KyeWord kyeWord = new Gson().fromJson(result.toString(),KyeWord.class);
                List<KyeWord.ResultBean> list =new ArrayList<KyeWord.ResultBean>();
                for (int i = 0; i <kyeWord.getResult().size() ; i++) {
                    if(kyeWord.getResult().get(i).getType()==2){
                        list.add(kyeWord.getResult().get(i));
                    }
                }
                if(list.size()>0){
                    tvSearch.setText(list.get(0).getWord());
                }
            }
            @Override
            public void onError(String errorMsg) {

                Log.e("-error",errorMsg);
            }
        });
    }
    /**
     * Passes whatever the box holds, such as a word placed there by getKeyWord, as the "keyword"
     * extra.
     */
    private void showSearchView() {
        Intent intent = new Intent(getActivity(), GoodsSearchActivity.class);
        //跳转并传输参数
        intent.putExtra("keyword",tvSearch.getText().toString());
        startActivity(intent);
    }
    /**
     * 动态设置RadioButton
     */
    private void initNavigationHSV() {
        // Clearing the row first lets a reload rebuild the buttons without duplicating them.
        rg_nav_content.removeAllViews();
        // Appends an entry with an empty name to the reply's list. A reply with 5 channels
        // therefore gives 6 buttons and 6 pages, and the last button has no text.
        resBean = new HomeList.ResultBean();
        resBean.setName("");
        datas.add(resBean);
        for (int i = 0; i < datas.size(); i++) {
            // The view's context, since the response may come after the fragment has left its
            // activity.
            int itemPaddingH = DensityUtil.dp2px(rg_nav_content.getContext(), 10);
            // Inflated with no parent, so the explicit params below set its width to
            // indicatorWidth plus 10 dp and its height to match the row.
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.home_nav_radiogroup_item, null);
            // With the id equal to the index, checkedId in the listener maps straight to a child
            // index and a pager position.
            rb.setId(i);
            rb.setText(datas.get(i).getName());
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth + itemPaddingH,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
            // Button 0 stays hidden; its page, position 0, is reached through the handpick entry.
            if(i==0){
                rb.setVisibility(View.GONE);
            }
        }

        // Leaves no button checked and the indicator hidden, so the screen starts in the handpick
        // state.
        RadioButton rb = (RadioButton)rg_nav_content.getChildAt(0);
        rb.setChecked(false);
        iv_nav_indicator.setVisibility(View.GONE);
        // Listeners are attached only after the buttons exist.
        setListeners();
        // Page 0 gets the whole list, including the blank entry, under "datas"; the cast holds
        // only if the list Gson returned is an ArrayList.
        Fragment ft= new HomeSectionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas", (ArrayList<? extends Parcelable>) datas);
        ft.setArguments(bundle);

        Activity activity = getActivity();
        // getChildFragmentManager needs the fragment to be attached. When it is not, no adapter is
        // set, but setCurrentItem still runs.
        if (activity != null && isAdded()) {
            TabFragmentPagerAdapter tabAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), datas,ft);
            mViewPager.setAdapter(tabAdapter);
        }
        mViewPager.setCurrentItem(selectedId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 按钮事件等
     */
    private void setListeners() {
        // Selecting a page clicks its button, which checks it and runs the checked-change listener
        // below. Whichever page was chosen, button 1 is then unchecked and the indicator hidden,
        // so at least two buttons must exist.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
                    rg_nav_content.getChildAt(position).performClick();
                }
                ((RadioButton) rg_nav_content.getChildAt(1)).setChecked(false);
                iv_nav_indicator.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrolled(int p, float v, int v1) {
            }

            @Override
            public void onPageScrollStateChanged(int stat) {

            }

        });

        // Drives the indicator, the pager and the scroller from the checked button's index.
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group,  int checkedId) {
                // A negative id, as from clearing the group, makes getChildAt return null and
                // skips the block.
                selectedId=checkedId;
                if(rg_nav_content.getChildAt(selectedId)!=null){
                    // Slides the indicator horizontally from the previous button's left edge to
                    // this one's over 100 ms; fill-after keeps it at the end position.
                    animation = new TranslateAnimation( currentIndicatorLeft,  rg_nav_content.getChildAt(selectedId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    iv_nav_indicator.startAnimation(animation);
                    // Walks every button, since datas and the row have the same count, and gives
                    // each a click listener that shows the indicator and hides the handpick image.
                    for (int i = 0; i <datas.size() ; i++) {
                        RadioButton rb = (RadioButton) rg_nav_content.getChildAt(i);
                        if(selectedId==i){
                            iv_nav_indicator.setVisibility(View.VISIBLE);
                            imgHandpick.setVisibility(View.GONE);
                        }
                        else {
                            iv_nav_indicator.setVisibility(View.GONE);
                        }
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iv_nav_indicator.setVisibility(View.VISIBLE);
                                imgHandpick.setVisibility(View.GONE);
                            }
                        });

                    }

                    // Mirrors the selection into MyApplication.selectedId, where other code can
                    // read it.
                    MyApplication.selectedId=selectedId;
                    mViewPager.setCurrentItem(selectedId);
                    // Becomes the start x of the next animation.
                    currentIndicatorLeft = rg_nav_content.getChildAt(selectedId).getLeft();
                    // For index 2 or more, the selected button is scrolled to where button 2 sits.
                    // With buttons w wide and button 0 gone, button 2's left is w and button 5's
                    // is 4w, giving a scroll of 3w. For index 0 or 1 the target is 0, so a single
                    // channel (two buttons, no button 2) scrolls too.
                    mHsv.smoothScrollTo(selectedId > 1 ? rg_nav_content.getChildAt(selectedId)
                            .getLeft() - rg_nav_content.getChildAt(2).getLeft() : 0, 0);
                }

            }
        });
    }

    /**
     * Built once per instance when the fragment is created, from Config.getNetURL().
     */
    private final String URL_CHANNELLIST = Config.getNetURL() + "/api/Product/GetRcmdCategories?";
    /**
     * Null until the first successful channel reply.
     */
    private List<HomeList.ResultBean> datas;

    /**
     * The dialog is shown only while comDialog exists; onStop sets it to null, and it is recreated
     * only together with rootView.
     */
    private void requestChannelList() {
        if(comDialog!=null)
            comDialog.showTimerDialog();

        // On error the dialog closes and the fail layout with its reload button replaces the pager.
        HttpConnection.CommonRequest(false, URL_CHANNELLIST,null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The pager is shown again before parsing, which lets a reload from the fail
                // layout restore it.
                mViewPager.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                HomeList resType = new Gson().fromJson(response.toString(),HomeList.class );
                if(comDialog!=null)
                    comDialog.cancel();
                datas = resType.getResult();
                initNavigationHSV();
            }

            @Override
            public void onError(String errorMsg) {
                if(comDialog!=null)
                    comDialog.cancel();
                mViewPager.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Closes any open dialog and drops it, so requests made after this, such as a reload, run
     * without a dialog.
     */
    @Override
    public void onStop() {
        if(comDialog!=null&&comDialog.isShowing())
            comDialog.cancel();
        comDialog=null;
        super.onStop();

    }

    /**
     * ViewPage适配器
     */
    static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        FragmentManager manager;
        private List<HomeList.ResultBean> tabTitle1;
        private Fragment indexFragment;
        TabFragmentPagerAdapter(FragmentManager fm, List<HomeList.ResultBean> tabTitle1, Fragment indexFragment) {
            super(fm);
            manager = fm;
            this.tabTitle1 = tabTitle1;
            this.indexFragment = indexFragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment ft = null;
            if (position == 0) {
                ft = indexFragment;
            } else if (position < tabTitle1.size()) {
                ft =new HomeNavigationFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("Keyword", tabTitle1.get(position).getKeyword());
                ft.setArguments(bundle);

            }
            return ft;
        }
        @Override
        public int getCount() {
            // Includes the blank entry appended in initNavigationHSV.
            return tabTitle1.size();
        }


    }

    /**
     * The blank entry that initNavigationHSV appends to datas.
     */
    HomeList.ResultBean resBean;
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_message:
                    // An empty access token opens WXEntryActivity; otherwise NoticeActivity starts
                    // from the host activity with MainActivity.REQUEST_CODE_MSG, so the result
                    // goes to the activity.
                    if (TokenManager.getInstance().getAccessToken().isEmpty()) {
                        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NoticeActivity.class);
                        getActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE_MSG);
                    }
                    break;
                case R.id.textView_search:
                    showSearchView();
                    break;
                case R.id.relHandpick:
                    // Returns to page 0 and shows the handpick image. Turning off fill-after lets
                    // the indicator drop the position left by its last animation, and the
                    // indicator is hidden.
                    mViewPager.setCurrentItem(0);
                    imgHandpick.setVisibility(View.VISIBLE);
                    if(animation!=null)
                        animation.setFillAfter(false);
                    iv_nav_indicator.setVisibility(View.GONE);
                    break;
             }
        }
    };
}
