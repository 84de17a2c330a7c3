/*
 * Provides a common base for fragments that ask their host activity to add, remove or replace
 * fragments, and that swap their own nested fragments. onAttach checks that the host implements
 * FragmentCallBack, then keeps the host and the child fragment manager, so the helper methods only
 * work after attachment. The add, remove, replace and bundle helpers forward to the host, while
 * switchFragment works directly on this fragment's child manager.
 */
package com.zalrivan.juyouai.newedition.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.zalrivan.juyouai.base.BaseActivity;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    /**
     * Set in the constructor to the runtime class's simple name, so a subclass named HomeFragment
     * gets "HomeFragment".
     */
    public String mTitle;
    protected Activity mActivity;
    protected FragmentCallBack mFragmentCallBack;
    protected FragmentManager mFragmentManager;
    /**
     * Set to true by initBaseData.
     */
    protected boolean hasInitData = false;
    /**
     * Unlike mTitle, this always reads "BaseFragment", because it uses the BaseFragment class
     * literal rather than getClass().
     */
    public String fragment_name;

    public BaseFragment() {
        mTitle = getClass().getSimpleName();
        fragment_name = BaseFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // A host that does not implement FragmentCallBack makes attachment fail here, before the
        // cast below is attempted.
        if (!(activity instanceof FragmentCallBack)) {
            throw new RuntimeException("the activity must implements FragmentCallBack");
        }
        mFragmentCallBack = (FragmentCallBack) activity;
        // This is the child manager, so switchFragment moves fragments nested inside this one, not
        // siblings in the activity.
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Logged at error level after the start call, naming this fragment and the intent.
        Log.e(TAG, "from:\t" + this + "\t\t\tto:\t" + intent + "]");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void addFragment(int layoutId, BaseFragment fragment, boolean addStack) {
        mFragmentCallBack.addFragment(layoutId, fragment, addStack);
    }

    protected void removeFragment(BaseFragment fragment) {
        mFragmentCallBack.removeFragment(fragment);
    }

    protected void replaceFragment(int layoutId, BaseFragment fragment, boolean addStack) {
        mFragmentCallBack.replaceFragment(layoutId, fragment, addStack);
    }

    protected void fragmentCallBack(Bundle bunlde) {
        mFragmentCallBack.onFragmentCallBack(bunlde);
    }

    /**
     * 切换fragment,没有入栈
     *
     * @param layoutId 布局ID
     * @param from     当前fragment
     * @param to       即将显示的fragment
     */
    public void switchFragment(int layoutId, BaseFragment from, BaseFragment to) {
        // With no current fragment there is nothing to hide, so to is only added.
        if (from == null) {
            mFragmentManager.beginTransaction().add(layoutId, to).commit();
        } else {
            if (!to.isAdded()) { // 先判断是否被add过
                mFragmentManager.beginTransaction().hide(from).add(layoutId, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                mFragmentManager.beginTransaction().hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * 加载数据前
     */
    public final void initBaseData() {
        if (!hasInitData) {
        }
        hasInitData = true;
    }

    public BaseActivity getBaseActivity() {
        // Fails with ClassCastException when the host is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

}
