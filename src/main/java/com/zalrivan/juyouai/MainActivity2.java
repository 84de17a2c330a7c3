/*
 * Runs a five-tab main screen: initViews binds each tab into m_aTabes, and setChosedIndex detaches
 * the old tab's fragment and attaches the new one in one transaction while swapping icons and
 * colours. Fragments are found or built by getFragment under tags "0" to "4"; tabs 1 to 3 are web
 * pages and tab 4 is SortFragment. At start the user profile is fetched and saved, and a server
 * error sends the user to WXEntryActivity. Back must be pressed twice within two seconds to
 * finish, and the selected tab is kept through the saved "position".
 */
package com.zalrivan.juyouai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.main.WebViewFragment;
import com.zalrivan.juyouai.bean.User;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.manager.UpdateManager;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.util.Vector;

//为导航栏设置监听事件所采用的方法是通过实现onClick方法，所以需要将onClickListener重载
public class MainActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Tabs in index order 0 to 4, matching the view tags and the fragment tags.
     */
    private Vector<OneTab> m_aTabes = new Vector<OneTab>();
    /**
     * Stays -1 until the first selection, which then takes the branch with no previous tab to
     * reset.
     */
    private int m_iLastIndex = -1;
    private FragmentManager fragmentManager;
    /**
     * Pending transaction shared by the helpers and set to null after each commit.
     */
    private FragmentTransaction mFragmentTransaction;

    class OneTab {
        View view;
        ImageView image;
        TextView text;
        int selectResId;
        int unselectResId;
    }

    /**
     * Time of the last toast-showing back press; it starts at 0, so the first press always shows
     * the toast.
     */
    private long mExitTime;
    private ViewGroup.LayoutParams layoutParams = null;

    private int position;//需要记录当前点的是哪个按钮
    public static Boolean ISHADMESSAGE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // getUserInfo only starts an asynchronous request; initViews must fill m_aTabes and
        // fragmentManager must be set before setChosedIndex(0) reads them.
        getUserInfo();
        initViews();

        fragmentManager = getSupportFragmentManager();
        setChosedIndex(0);
        new UpdateManager(MainActivity2.this).checkUpdate();
    }

    private void initViews() {
        //消息提示
        TextView tvIsHadMessage = (TextView) findViewById(R.id.main_ishadmessage);

        m_aTabes.clear();
        // Parallel arrays: index i gives tab i's layout, icon view, label view and its two icons.
        int[] layouts = new int[]{R.id.page_1_layout, R.id.page_2_layout, R.id.page_3_layout, R.id.page_4_layout, R.id.page_5_layout};
        int[] images = new int[]{R.id.page_1_image, R.id.page_2_image, R.id.page_3_image, R.id.page_4_image, R.id.page_5_image};
        int[] texts = new int[]{R.id.page_1_text, R.id.page_2_text, R.id.page_3_text, R.id.page_4_text, R.id.page_5_text};

        int resImageSelect[] = new int[]{R.mipmap.index_btn_1_on, R.mipmap.index_btn_2_on, R.mipmap.index_btn_3_on, R.mipmap.index_btn_4_on, R.mipmap.index_btn_5_on};
        int resImageUnselect[] = new int[]{R.mipmap.index_btn_1, R.mipmap.index_btn_2, R.mipmap.index_btn_3, R.mipmap.index_btn_4, R.mipmap.index_btn_5};
        //编写循环，引用不同的按钮id，初始化按钮
        for (int i = 0; i < 5; i++) {
            OneTab tab = new OneTab();
            tab.view = findViewById(layouts[i]);
            tab.view.setOnClickListener(this);
            // The index stored here is read back by onClick through toString and parseInt.
            tab.view.setTag(i);

            tab.image = (ImageView) findViewById(images[i]);
            tab.text = (TextView) findViewById(texts[i]);

            tab.selectResId = resImageSelect[i];
            tab.unselectResId = resImageUnselect[i];
            m_aTabes.add(tab);
        }
    }

    /**
     * Returns the fragment already held under the tag, so a detached tab keeps its state; a new
     * one is built only when none exists, and every web page gets a JavaScriptInterface bound as
     * "android".
     */
    private Fragment getFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        WebViewFragment webViewFragment;
        if (fragment == null) {
            if (TextUtils.equals(tag, "0")) {
                fragment = new Page1Fragment();
            } else if (TextUtils.equals(tag, "1")) {
                webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_CLASSIFY);
                webViewFragment.addJavascriptInterface("android", new JavaScriptInterface(this));
                fragment = webViewFragment;
            } else if (TextUtils.equals(tag, "2")) {
                // A VIP status of "2" gives the ambassador page, any other number gives the
                // become-VIP page, and the literal "null" leaves fragment null, so nothing is
                // attached for tab 2.
                if (!TokenManager.getInstance().getVipStatus().equals("null")) {
                    if (Integer.parseInt(TokenManager.getInstance().getVipStatus()) == 2) {
                        //如果是vip
                        webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_AMBASSADOR);
                    } else {
                        //如果不是vip
                        webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_TOBEVIP);
                    }
                    webViewFragment.addJavascriptInterface("android", new JavaScriptInterface(this));
                    fragment = webViewFragment;
                }
            } else if (TextUtils.equals(tag, "3")) {
                webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_HEART);
                webViewFragment.addJavascriptInterface("android", new JavaScriptInterface(this));
                fragment = webViewFragment;
            } else if (TextUtils.equals(tag, "4")) {
                fragment = new SortFragment();
            }
        }
        return fragment;
    }

    //作出功能如下：点击不同的按钮，内容显示相应的页面
    @Override
    public void onClick(View view) {
        setChosedIndex(Integer.parseInt(view.getTag().toString()));
    }

    private void setChosedIndex(int index) {

        // Set before the early return so onSaveInstanceState always sees the last requested tab.
        position = index;
        layoutParams = null;

        if (index == m_iLastIndex)
            return;

        // Started directly, not through ensureTransaction, so it has no fade transition.
        mFragmentTransaction = fragmentManager.beginTransaction();

        OneTab now = m_aTabes.get(index);

        if (m_iLastIndex < 0) {
            now.text.setTextColor(ContextCompat.getColor(this, R.color.main_color_red));
            Log.i("tag", "=========Main======now.selectResId================" + now.selectResId);
            now.image.setImageResource(now.selectResId);
            attachFragment(R.id.content, getFragment(String.format("%d", index)), String.format("%d", index));
            layoutParams = now.image.getLayoutParams();

            now.image.setLayoutParams(layoutParams);
        } else {
            OneTab last = m_aTabes.get(m_iLastIndex);

            if (last != null && now != null) {
                last.text.setTextColor(ContextCompat.getColor(this, R.color.grey));

                last.image.setImageResource(last.unselectResId);
                // Detached rather than removed, so the fragment is found again by tag and
                // reattached later.
                detachFragment(getFragment(String.format("%d", m_iLastIndex)));
                layoutParams = last.image.getLayoutParams();
                last.image.setLayoutParams(layoutParams);


                attachFragment(R.id.content, getFragment(String.format("%d", index)), String.format("%d", index));
                now.image.setImageResource(now.selectResId);
                now.text.setTextColor(ContextCompat.getColor(this, R.color.main_color_red));
                layoutParams = now.image.getLayoutParams();

                now.image.setLayoutParams(layoutParams);
            }

        }
        // Commits only if something was queued; m_iLastIndex is then updated so the next call
        // resets this tab.
        commitTransactions();

        m_iLastIndex = index;
    }

    private void detachFragment(Fragment fragment) {
        // Skips null fragments, ones already detached and ones never added.
        if (fragment != null && !fragment.isDetached() && fragment.isAdded()) {
            Log.d("detachFragment-->", fragment.getTag());
            ensureTransaction();
            mFragmentTransaction.detach(fragment);
        }
    }

    /**
     * Creates a transaction with a fade transition only when none is pending.
     */
    private FragmentTransaction ensureTransaction() {
        if (mFragmentTransaction == null) {
            mFragmentTransaction = fragmentManager.beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        return mFragmentTransaction;
    }

    private void attachFragment(int layout, Fragment f, String tag) {
        // Reattaches a detached fragment, adds a new one under its tag so findFragmentByTag can
        // find it, and leaves a null or shown one alone.
        if (f != null) {
            if (f.isDetached()) {
                ensureTransaction();
                mFragmentTransaction.attach(f);
            } else if (!f.isAdded()) {
                ensureTransaction();
                mFragmentTransaction.add(layout, f, tag);
            }
        }
    }

    private void commitTransactions() {
        // Clearing the field lets the next change start a fresh transaction.
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            mFragmentTransaction = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        //当按了返回按键时会执行此条件语句
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            //当两次退出的时间差超过两秒钟后执行第一条语句
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, within 2,000, so
                // the second one finishes.
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();                //将当前时间赋值给阈值
            } else {
                finish();                                //直接退出程序，并关闭应用
            }
            // Consumes the back key so the default handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Since onCreate already selected tab 0, a saved 0 is a no-op; another index switches from
        // tab 0 to the saved tab.
        position = savedInstanceState.getInt("position");        //获取保存的position值
        setChosedIndex(position);//调用按钮选中方法
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("position", position);        //当前位置
    }

    //获取用户信息
    private void getUserInfo() {
        // Asynchronous: success saves the user; a server error shows its message, opens
        // WXEntryActivity and finishes; a transport failure is only logged.
        OkHttpClientManager.getInstance().getAsyn(Config.URL_LOGIN_USERINFO, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ResponseType<User> type = gson.fromJson(response, new TypeToken<ResponseType<User>>() {
                }.getType());
                if (!type.isError()) {
                    //保存个人信息到本地和全局
                    TokenManager.getInstance().saveUserInfo(type.getResult());
                } else {
                    showToast(type.getMessage());
                    Intent intent = new Intent(MainActivity2.this, WXEntryActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.i("zxh", "====onError====" + e.getMessage());
            }
        });
    }

}
