/*
 * Runs a QR scan screen: the camera and recognition start in onStart and the camera stops in
 * onStop. Each decoded code makes the phone vibrate, is sent to Config.URL_CODE_INFO together with
 * the phone number saved in the "login" preferences, and then closes the screen. The reply to that
 * request is shown as a toast through ToastUtil, which uses the application context, so the toast
 * still appears after the activity has finished.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_zxing)
public class ZXingCodeActivity extends BaseActivity implements QRCodeView.Delegate
{
    @ViewById
    ZXingView zxView;

    @ViewById
    TextView title;

    /**
     * Assigned in init to the instance whose views were just bound.
     */
    public static ZXingCodeActivity intence;

    @AfterViews
    void init()
    {

        title.setText("扫一扫");
        StatusBarManager statusBarManager =
                new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        statusBarManager.setStatusBarView();
        StatusBarManager.setStatusBarLightMode(this);
        intence = this;
        zxView.setDelegate(this);
        // Goes through Click with the title's id, which calls startSpot, the same as a tap on the
        // title.
        title.performClick();
    }

    /**
     * 震动
     */
    private void vibrator()
    {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * The back arrow closes the screen; a tap on the title calls startSpot again.
     */
    @Click({R.id.left_action, R.id.title})
    void Click(View v)
    {
        switch (v.getId())
        {
            case R.id.left_action:
                finish();
                break;
            case R.id.title:
                zxView.startSpot();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result)
    {
        Log.e("--------------s", result);
        vibrator();
        // The request is started before finish(), and its callbacks only show toasts, so they
        // don't depend on this activity staying alive.
        setUpdate(result);
        finish();
    }

    /**
     * Only logs the failure; the screen stays open.
     */
    @Override
    public void onScanQRCodeOpenCameraError()
    {
        Log.e("-----", "打开相机出错");
    }

    /**
     * The camera opens on every onStart and is released in onStop, so it is held only while the
     * screen is visible. stopCamera also stops recognition, so it starts again here.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        zxView.startCamera();
        zxView.showScanRect();
        zxView.startSpot();
    }

    @Override
    protected void onStop()
    {
        // The camera is released before super.onStop, mirroring onStart, which starts it after
        // super.onStart.
        zxView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        zxView.onDestroy();
        super.onDestroy();
    }

    /**
     * Only registers this activity as the scan delegate again, as init already does; it requests
     * nothing.
     */
    public void getPermiss()
    {
        zxView.setDelegate(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity here, and the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the decoded text as nodeId and the saved phone as mobile; with no saved phone, mobile
     * is an empty string.
     */
    private void setUpdate(String nodeId)
    {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        Map<String, Object> params = new HashMap<>();
        params.put("nodeId", nodeId);
        params.put("mobile", phone);
        HttpConnection.CommonRequest(false, Config.URL_CODE_INFO, params, null, new RequestListener<JSONObject>()
        {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException
            {
                // optString gives "" when Message is missing, and ToastUtil.show skips empty text,
                // so such a reply shows nothing.
                ToastUtil.show(jsonObject.optString("Message"));
            }

            @Override
            public void onError(String errorMsg)
            {
                ToastUtil.show(errorMsg);
            }
        });
    }
}
