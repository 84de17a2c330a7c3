/*
 * Settings screen: it shows the stored phone and wx values and the server's version. Each row tap
 * goes to a web page, the system permission page, cache clearing, the update dialog, or
 * login/logout. init labels the login button from the access token and fires getUpdate, whose
 * response fills the version label and the msg text that the update dialog later shows. Click
 * chooses logout by comparing the button's text, so the label set in init is what records the
 * login state.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.bean.UpdateInfo;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.PermissionPageUtils;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.utils.UpdateDialog;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.ToastUtil;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    @ViewById
    TextView tvCache, tvLoginOut, title, tvVisionCode, tvPhone, tvWx;


    @AfterViews
    void init() {

        title.setText("设置中心");
        // Only the logged-out case changes the label. Otherwise the button keeps the layout's
        // text, which Click compares against "退出登录" to decide on logout.
        if (TokenManager.getInstance().getAccessToken().isEmpty()) {
            tvLoginOut.setText("注册/登录");
        }
        StatusBarManager statusBarManager = new StatusBarManager(this,
                ContextCompat.getColor(this, R.color.white));
        statusBarManager.setStatusBarView();
        StatusBarManager.setStatusBarLightMode(this);

        // The request is fired before the preference reads, and its result arrives later through
        // the callback.
        getUpdate();
        SharedPreferences sp = getSharedPreferences("login",
                Context.MODE_PRIVATE);
        // Empty preference values leave the layout's default text in place.
        if (!sp.getString("phone", "").equals("")) {
            tvPhone.setText(sp.getString("phone", ""));
        }

        if (!sp.getString("wx", "").equals("")) {
            tvWx.setText(sp.getString("wx", ""));
        }
    }

    @Click({R.id.relUserInfo, R.id.left_action, R.id.relNotice, R.id.rlUpdate,
            R.id.tvLoginOut, R.id.relPhone, R.id.relWechat, R.id.relClear})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.left_action:
                finish();
                break;
            case R.id.relUserInfo:
                // The three web rows open BaseWebViewActivity with flag "iwtmm", an empty page
                // name and a row-specific URL from Config.
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("flag", "iwtmm");
                intent.putExtra("talkingPageName", "");
                intent.putExtra("whichUrl", Config.URL_USER_INFO);
                startActivity(intent);
                break;

            case R.id.relNotice:
                new PermissionPageUtils(this).jumpPermissionPage();
                break;
            case R.id.relPhone:
                Intent intentPhone = new Intent(this, BaseWebViewActivity.class);
                intentPhone.putExtra("flag", "iwtmm");
                intentPhone.putExtra("talkingPageName", "");
                intentPhone.putExtra("whichUrl", Config.URL_PAGE_PHONE);
                startActivity(intentPhone);
                break;
            case R.id.relWechat:
                Intent intentWechat = new Intent(this, BaseWebViewActivity.class);
                intentWechat.putExtra("flag", "iwtmm");
                intentWechat.putExtra("talkingPageName", "");
                intentWechat.putExtra("whichUrl", Config.URL_PAGE_WECHAT);
                startActivity(intentWechat);
                break;
            case R.id.relClear:
                clearCache();
                break;
            case R.id.rlUpdate:
                // The whole update action is skipped when BaseTools.isFastClick returns true.
                if (!BaseTools.isFastClick()) {
                    // Whether an update exists is read from MyApplication.versionIsNew, which
                    // getUpdate does not set. msg is still "" if getUpdate has not answered yet.
                    if (MyApplication.getInstance().versionIsNew == false) {
                        ToastUtil.showLongToast(this, "当前已是最新版本");
                    } else {
                        UpdateDialog updateDialog = new UpdateDialog(this);
                        updateDialog.setMessage(msg);
                        updateDialog.setDim();
                        updateDialog.show();
                    }
                }
                break;

            case R.id.tvLoginOut:
                if (tvLoginOut.getText().toString().equals("退出登录")) {
                    SharedPreferences sp = getSharedPreferences("login",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // This removes every key in "login", including phone, wx and the code that
                    // MyQrcodeActivity shows. commit writes synchronously, so the data is gone
                    // before MainActivity starts.
                    editor.clear();
                    editor.commit();

                    // The in-memory login state in MyApplication and TokenManager is reset along
                    // with the preferences.
                    MyApplication.userId = 0;
                    MyApplication.token = null;
                    MyApplication.userInfo = null;
                    TokenManager.getInstance().clearToken();

                    Intent intent1 = new Intent(this, MainActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    finish();
                } else {
                    // When not logged in, this opens the login screen with flag "me" and closes
                    // settings.
                    Intent intent1 = new Intent(this, WXEntryActivity.class);
                    intent1.putExtra("flag", "me");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    finish();
                }
                break;

        }
    }

    private void clearCache() {
        // The success toast is shown as soon as BaseTools.clearAllCache returns.
        BaseTools.clearAllCache(this);
        ToastUtil.showLongToast(this, "清除缓存成功");
    }

    /**
     * This returns null when BaseTools.getTotalCacheSize throws.
     */
    private String getCacheSize() {
        String result = null;
        try {
            result = BaseTools.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This returns null if the package lookup throws; GET_CONFIGURATIONS also requests the
     * package's configuration info.
     */
    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    private void getUpdate() {

        Map<String, Object> param = new HashMap<>();
        // appType "1" is the only parameter sent with the version request.
        param.put("appType", "1");
        HttpConnection.CommonRequest(false, Config.URL_VERSION_UPDATE_V2, param, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject)
                    throws JSONException {

                UpdateInfo updateInfo = new Gson().fromJson(jsonObject.toString(), UpdateInfo.class);
                // The label shows the server's version string with a "V" prefix.
                tvVisionCode.setText("V" + updateInfo.getResult().getVerExt());
                // The update note is stored for the dialog that rlUpdate opens.
                msg = updateInfo.getResult().getUpdNote();
            }

            // On failure the version label keeps its layout text and msg stays empty.
            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /**
     * Holds the server's update note, which stays empty until getUpdate succeeds.
     */
    private String msg = "";
}
