/*
 * Keeps a single Toast built on the application context and reuses it, changing only its text, so
 * a new message replaces the one showing rather than queuing behind it.
 */
package com.zalrivan.juyouai.newedition.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zalrivan.juyouai.MyApplication;

/**
 * Toast统一管理类
 */

public class ToastUtil
{

    private ToastUtil()
    {
    }

    /**
     * Created by whichever method runs first. The centre gravity from showCenter applies only when
     * showCenter creates the toast, and then stays for every later show.
     */
    private static Toast toast;

    /**
     * 短时间显示Toast
     */
    public static void show(String message)
    {
        // Null or empty text is ignored here; show(int) and showCenter have no such check.
        if (!TextUtils.isEmpty(message))
        {
            if (toast == null)
            {
                toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
            else
            {
                toast.setText(message);
            }
            toast.show();
        }
    }

    /**
     * 短时间显示Toast
     */
    public static void show(int message)
    {
        // message is a string resource id passed to makeText or setText.
        if (toast == null)
        {
            toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
        }
        else
        {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showCenter(String s)
    {
        if (toast == null)
        {
            toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), s, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        else
        {
            toast.setText(s);
        }
        toast.show();
    }
}
