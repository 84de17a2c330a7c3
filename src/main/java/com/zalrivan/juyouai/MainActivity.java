/*
 * Runs the main screen's five bottom tabs. initViews binds each tab into m_aTabes, and
 * setChosedIndex swaps icons and colours, detaching the old tab's fragment and attaching the new
 * one in one transaction. getFragment finds or builds each fragment under the tags "0" to "4". At
 * start the user profile is fetched; on success it is saved and the unread notice count is
 * fetched, and both callbacks update the tab fragments they find by tag. On API 23 and up storage
 * permissions are requested, back must be pressed twice within two seconds to finish, and the
 * selected tab is kept through the saved "position".
 */
package com.zalrivan.juyouai;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.Constant;
import com.zalrivan.juyouai.main.WebViewFragment;
import com.zalrivan.juyouai.bean.User;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.manager.UpdateManager;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult; when the started screen returns RESULT_OK under
     * it, the message dots on the fragments tagged "0" and "4" are refreshed.
     */
    protected static final int REQUEST_CODE_MSG = 1;

    /**
     * One entry per bottom tab, indexed 0 to 4 in the same order as the view tags and the fragment
     * tags, filled by initViews.
     */
    private Vector<OneTab> m_aTabes = new Vector<OneTab>();
    /**
     * Index of the selected tab; -1 means none has been selected yet, which sends setChosedIndex
     * into its first-selection branch.
     */
    private int m_iLastIndex = -1;
    private FragmentManager fragmentManager;
    /**
     * Pending transaction shared by the attach and detach helpers; it is set to null after each
     * commit so ensureTransaction knows to start a new one.
     */
    private FragmentTransaction mFragmentTransaction;

    /**
     * Holds one tab's views and its selected and unselected icon resources so a selection change
     * can swap icon and text colour.
     */
    class OneTab {
        View view;
        ImageView image;
        TextView text;
        int selectResId;
        int unselectResId;
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    private ViewGroup.LayoutParams layoutParams = null;

    private int position;//需要记录当前点的是哪个按钮
    public static Boolean ISHADMESSAGE = false;

    private ImmersionBar mImmersionBar;
    private LinearLayout layoutFail;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // getUserInfo only starts an asynchronous request, and its callback later reaches
        // fragments by tag; initViews must fill m_aTabes and fragmentManager must be set before
        // setChosedIndex(0) reads them.
        getUserInfo();
        initViews();
        fragmentManager = getSupportFragmentManager();
        setChosedIndex(0);

        getPersimmions();
        new UpdateManager(MainActivity.this).checkUpdate();
    }

    private void initViews() {
        layoutFail = (LinearLayout) findViewById(R.id.content_fail);

        m_aTabes.clear();
        // The five arrays are parallel: index i gives tab i's layout, icon view, label view,
        // selected icon and unselected icon.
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
            // The tab index is stored as the view tag; onClick turns it back into an int through
            // toString and parseInt.
            tab.view.setTag(i);

            tab.image = (ImageView) findViewById(images[i]);
            tab.text = (TextView) findViewById(texts[i]);

            tab.selectResId = resImageSelect[i];
            tab.unselectResId = resImageUnselect[i];
            m_aTabes.add(tab);
        }
    }

    //请求权限兼容低版本
    private final int SDK_PERMISSION_REQUEST = 127;

    private String permissionInfo;

    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permissions exist only from API 23, so on older systems nothing is requested.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();

                //获取存储读取权限
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }


            // A true result from addPermission, meaning already granted or a rationale is due,
            // appends a line to permissionInfo; only a missing permission with no rationale goes
            // into the batch.
            if (addPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.READ_EXTERNAL_STORAGE Deny \n";
            }

            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            // All collected permissions go out in one request under SDK_PERMISSION_REQUEST; an
            // empty list means nothing is asked.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns false only after adding the permission to the list, when it is missing and no
     * rationale is due; returns true, leaving the list unchanged, when it is granted or a
     * rationale should be shown.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes straight to the superclass; grants and denials get no handling here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the fragment the manager already holds for a tab tag, so a detached tab is reused
     * with its state; only when none exists is a new one built. Tags 1 and 3, and tab 2 for
     * non-agents, get a WebViewFragment with a JavaScriptInterface bound as "android".
     */
    private Fragment getFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            if (TextUtils.equals(tag, "0")) {
                fragment = new Page1Fragment();
            } else if (TextUtils.equals(tag, "1")) {
                WebViewFragment webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_CLASSIFY);
                webViewFragment.addJavascriptInterface("android", new JavaScriptInterface(this));
                fragment = webViewFragment;
            } else if (TextUtils.equals(tag, "2")) {
                // Tab 2 depends on the stored VIP status: the string "2" gives AgentFragment, any
                // other number gives the become-VIP page, and the literal "null" leaves fragment
                // null, so attachFragment adds nothing for that tab.
                if (!TokenManager.getInstance().getVipStatus().equals("null")) {
                    if (Integer.parseInt(TokenManager.getInstance().getVipStatus()) == 2) {
                        fragment = new AgentFragment();
                    } else {
                    WebViewFragment webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_TOBEVIP);
                    webViewFragment.addJavascriptInterface("android", new JavaScriptInterface(this));
                    fragment = webViewFragment;
                    }
                }
            } else if (TextUtils.equals(tag, "3")) {
                WebViewFragment webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_HEART);
                webViewFragment.addJavascriptInterface("android", new JavaScriptInterface(this));
                fragment = webViewFragment;
            } else if (TextUtils.equals(tag, "4")) {
                fragment = new PersonalFragment();
            }
        }
        return fragment;
    }

    //作出功能如下：点击不同的按钮，内容显示相应的页面
    @Override
    public void onClick(View view) {
        setChosedIndex(Integer.parseInt(view.getTag().toString()));
    }

    /**
     * Example: going from tab 0 to tab 3 greys tab 0 and detaches fragment "0", which the manager
     * keeps, then highlights tab 3 and adds fragment "3" on the first visit or reattaches it
     * later, all in one commit.
     */
    private void setChosedIndex(int index) {
        // position is set before the early return, so it is current for onSaveInstanceState even
        // when the same tab is tapped again.
        position = index;
        layoutParams = null;

        // Choosing the selected tab again does nothing; this also makes a restore to tab 0 right
        // after onCreate a no-op.
        if (index == m_iLastIndex)
            return;

        // Started directly rather than through ensureTransaction, so this transaction carries no
        // fade transition.
        mFragmentTransaction = fragmentManager.beginTransaction();

        OneTab now = m_aTabes.get(index);

        // First selection: there is no previous tab to reset, so only the new tab is highlighted
        // and its fragment added.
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
                // The previous fragment is detached, not removed, so getFragment finds it again by
                // tag and attachFragment reattaches it.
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
        // Commits only when detach or attach queued something; otherwise the transaction stays
        // pending until the next selection replaces it.
        commitTransactions();

        // Set last, so the next call knows which tab to reset.
        m_iLastIndex = index;
    }

    private void detachFragment(Fragment fragment) {
        // Detaching is skipped for null fragments, ones already detached and ones never added.
        if (fragment != null && !fragment.isDetached() && fragment.isAdded()) {
            Log.d("detachFragment-->", fragment.getTag());
            ensureTransaction();
            mFragmentTransaction.detach(fragment);
        }
    }

    /**
     * Creates the shared transaction with a fade transition only if none is pending; otherwise the
     * one a caller already started is reused.
     */
    private FragmentTransaction ensureTransaction() {
        if (mFragmentTransaction == null) {
            mFragmentTransaction = fragmentManager.beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        return mFragmentTransaction;
    }

    /**
     * A detached fragment is reattached; one never added is added to the container under its tag
     * so findFragmentByTag can locate it; a null or already shown fragment leaves the transaction
     * untouched.
     */
    private void attachFragment(int layout, Fragment f, String tag) {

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
        // Clearing the field after commit lets ensureTransaction start a fresh transaction for the
        // next change.
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            mFragmentTransaction = null;
        }
    }

    /**
     * 此方法用来拦截返回按钮，判断在两秒内是否连续按了两次
     * 如果在规定时间内只按了一次返回提示“再按一次退出程序”
     * 否则程序退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here; other actions go to the default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        //当按了返回按键时会执行此条件语句
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            //当两次退出的时间差超过两秒钟后执行第一条语句
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                // Example: a press at 10,000 ms stores 10,000; a second press at 11,500 ms gives
                // 1,500, not over 2,000, and finishes; a press at 12,500 ms would show the toast
                // again.
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();                //将当前时间赋值给阈值
            } else {
                finish();                                //直接退出程序，并关闭应用
            }
            // Returning true consumes the back key so the default back handling never runs.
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

        // onCreate has already selected tab 0, so a saved 0 returns early, while any other index
        // detaches fragment "0" and attaches the saved tab, which the manager may have restored
        // under its tag.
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
        // The request is asynchronous, so the callbacks can arrive after the tabs are built and
        // reach fragments only through findFragmentByTag.
        OkHttpClientManager.getInstance().getAsyn(Config.URL_LOGIN_USERINFO, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ResponseType<User> type = gson.fromJson(response, new TypeToken<ResponseType<User>>() {
                }.getType());
                // On success the user is saved, the unread notice count is fetched, and the tab-4
                // PersonalFragment, if created, refreshes; on a server error the message is shown
                // and WXEntryActivity replaces this screen.
                if (!type.isError()) {
                    //保存个人信息到本地和全局
                    TokenManager.getInstance().saveUserInfo(type.getResult());
                    //获取公告未读数量
                    getNoticeUnreadNum();

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag("4");
                    if (fragment != null) {
                        PersonalFragment personalFragment = (PersonalFragment) fragment;
                        personalFragment.updateUserInfo();
                    }

                } else {
                    showToast(type.getMessage());
                    Intent intent = new Intent(MainActivity.this, WXEntryActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Transport failures are only logged; the screen stays as it is.
                Log.i("zxh", "====onError====" + e.getMessage());
            }
        });
    }

    //获取公告未读数量
    private void getNoticeUnreadNum() {
        // Asks only for the unread count of announcement messages, through the request variant
        // that attaches the access token.
        Map<String, String> params = new HashMap<>();
        params.put("msgType", String.valueOf(Constant.MSG_ANNOUNCEMENT));
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_NOTICE_UNREAD_NUM, params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ResponseType<Integer> type = gson.fromJson(response, new TypeToken<ResponseType<Integer>>() {
                }.getType());
                if (!type.isError()) {
                    // The count is stored in the static MyApplication.msgUnreadNum before
                    // setMsgDot is called on the tab-0 fragment, which is done only if that
                    // fragment exists.
                    MyApplication.msgUnreadNum = type.getResult();
                    //刷新消息提示红点
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag("0");
                    if (fragment != null) {
                        Page1Fragment page1Fragment = (Page1Fragment) fragment;
                        page1Fragment.setMsgDot();
                    }
                } else {
                    //如果有错误显示错误信息
                    showToast(type.getMessage());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.i("zxh", "====onError====" + e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A message screen returning RESULT_OK refreshes the dots on tabs 0 and 4; a user-info
        // screen returning RESULT_OK runs getUserInfo again, which also fetches the unread count
        // again.
        if (requestCode == REQUEST_CODE_MSG && resultCode == RESULT_OK) {
            //刷新消息提示红点
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("0");
            if (fragment != null) {
                Page1Fragment page1Fragment = (Page1Fragment) fragment;
                page1Fragment.setMsgDot();
            }
            //刷新我的消息提示红点
            Fragment fragment2 = fragmentManager.findFragmentByTag("4");
            if (fragment2 != null) {
                PersonalFragment personalFragment = (PersonalFragment) fragment2;
                personalFragment.setMsgDot();
            }

        } else if (requestCode == Constant.REQUEST_CODE_USER_INFO && resultCode == RESULT_OK) {
            //刷新个人信息
            getUserInfo();
        }
    }
}
