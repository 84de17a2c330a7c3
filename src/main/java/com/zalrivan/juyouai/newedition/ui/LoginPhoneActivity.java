/*
 * Binds a phone number to the logged-in account, using an SMS code. Typing in the phone field
 * shows or hides the clear button and recolours the confirm button. The code button asks the
 * server to send a code and then starts a countdown of one step per second, which blocks new
 * requests until it ends or the request fails. Confirm checks the phone and code lengths, then
 * posts both. On success it saves the phone locally, opens the next screen and closes this one.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.user.DialogWindowActivity_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_login_bphone)
public class LoginPhoneActivity extends BaseActivity {
    @ViewById
    TextView title;
    @ViewById
    EditText edPhone;
    @ViewById
    EditText edCode;
    @ViewById
    ImageView imgDelete;
    @ViewById
    TextView tvCode;
    @ViewById
    TextView tvOk;
    /**
     * Chooses the screen opened after a successful bind: the dialog screen when true, and the main
     * screen otherwise.
     */
    @Extra
    boolean isFirstLogin;
    @AfterViews
    void init() {
        title.setText("绑定手机号");
        listener();
        StatusBarManager statusBarManager = new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        statusBarManager.setStatusBarView();
        StatusBarManager.setStatusBarLightMode(this);
    }


    private void listener() {
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With any text the clear icon shows, and at 11 or more characters the confirm
                // button turns red. Emptying the field restores the grey style.
                if (!edPhone.getText().toString().isEmpty()) {
                    imgDelete.setVisibility(View.VISIBLE);
                    if (edPhone.getText().toString().length() >= 11) {
                        tvOk.setTextColor(Color.parseColor("#ffffff"));
                        tvOk.setBackgroundResource(R.drawable.background_circle_angle_red_2130);
                    }
                } else {
                    imgDelete.setVisibility(View.GONE);
                    tvOk.setTextColor(Color.parseColor("#777777"));
                    tvOk.setBackgroundResource(R.drawable.background_circle_angle_gray_30);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Click({R.id.left_action, R.id.tvOk, R.id.tvCode, R.id.imgDelete})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.left_action:
                // Leaving this screen clears the stored token, so backing out without binding
                // drops the login.
                TokenManager.getInstance().clearToken();
                finish();
                break;
            case R.id.tvCode:
                // A phone number must be exactly 11 characters.
                if (edPhone.getText().toString().length() == 11 && !edPhone.getText().toString().isEmpty()) {
                    // The flag is turned off before the request, so a second tap during the
                    // request or countdown does nothing.
                    if (isCanClick) {
                        isCanClick = !isCanClick;
                        getCode();
                    }
                } else {
                    ToastUtil.show("请输入正确的手机号");
                }
                break;
            case R.id.imgDelete:
                edPhone.setText("");
                break;
            case R.id.tvOk:
                if (edPhone.getText().toString().length() == 11 && !edPhone.getText().toString().isEmpty()) {
                    // A code is accepted only if it is 4 to 20 characters long.
                    if (edCode.getText().toString().length() >= 4 && edCode.getText().toString().length() <= 20) {
                        setPhone();
                    } else {
                        ToastUtil.show("请输入正确的密码");
                    }
                } else {
                    ToastUtil.show("请输入正确的手机号");
                }
                break;
        }
    }

    private void setPhone() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", edPhone.getText().toString());
        map.put("validate", edCode.getText().toString());
        // Unlike the other requests in this class, the values are sent as a JSON body rather than
        // as a query map.
        HttpConnection.CommonRequest(true, Config.URL_UPDATE_PHONE, null, new JSONObject(map), new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // Stores the bound phone under the key "phone" in the private "login" preferences,
                // and commits before moving on.
                SharedPreferences mySharedPreferences = getSharedPreferences( "login", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("phone",edPhone.getText().toString());
                editor.commit();
                if (isFirstLogin){
                    DialogWindowActivity_.intent(LoginPhoneActivity.this).start();
                }else {
                    Intent intent=new Intent(LoginPhoneActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // This screen closes on both success paths, so going back does not return to it.
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Guards the code button. It is turned off when a request starts and turned back on only by a
     * failed request or the end of the countdown.
     */
    private boolean isCanClick = true;
    /** Seconds left on this screen's SMS-code countdown. */
    private int time = 60;

    private void getCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", edPhone.getText().toString());
        HttpConnection.CommonRequest(false, Config.URL_GET_CODE, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // Shows the server's "Message" field as a toast, then starts the countdown.
                ToastUtil.show(jsonObject.optString("Message"));
                updateTime();
                tvCode.setTextColor(Color.parseColor("#777777"));
                tvCode.setBackgroundResource(R.drawable.background_circle_angle_gray_30);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(errorMsg);
                isCanClick = true;
                tvCode.setText("重获验证码");
                // Resets the countdown so the next request starts from 60.
                time = 60;
                tvCode.setTextColor(Color.parseColor("#ffffff"));
                tvCode.setBackgroundResource(R.drawable.background_circle_angle_red_2130);
            }
        });
    }

    /**
     * Each call runs one second after it is scheduled and schedules itself again while time is
     * above zero. Starting from 60, the first tick shows "59s后重发", and after 60 ticks the button
     * resets.
     */
    @UiThread(delay = 1000)
    void updateTime() {
        if (time > 0) {
            time--;
            tvCode.setText(time + "s后重发");
            updateTime();
            tvCode.setTextColor(Color.parseColor("#777777"));
            tvCode.setBackgroundResource(R.drawable.background_circle_angle_gray_30);
        } else {
            // The countdown has reached zero, so the button is enabled again, relabelled and set
            // back to 60 for the next request.
            isCanClick = true;
            tvCode.setText("重获验证码");
            time = 60;
            tvCode.setTextColor(Color.parseColor("#ffffff"));
            tvCode.setBackgroundResource(R.drawable.background_circle_angle_red_2130);
        }
    }
}
