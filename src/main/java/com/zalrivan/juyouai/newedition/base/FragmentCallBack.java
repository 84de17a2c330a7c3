/*
 * Declares the fragment operations a host activity must provide; BaseFragment rejects any host
 * lacking them and forwards its add, remove, replace and bundle calls here.
 */
package com.zalrivan.juyouai.newedition.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentCallBack {

    void addFragment(int layoutId, Fragment fragment, boolean addStack);
    void removeFragment(Fragment fragment);
    void replaceFragment(int layoutId, Fragment fragment, boolean addStack);
    void switchFragment(int layoutId, Fragment from, Fragment to);

    void onFragmentCallBack(Bundle bundle);

}
