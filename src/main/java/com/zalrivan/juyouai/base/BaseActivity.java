/*
 * Base activity for screens; showToast shows a short toast on this activity's context.
 */
package com.zalrivan.juyouai.base;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
