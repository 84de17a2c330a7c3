/*
 * Logs a user in by phone number and SMS code. Tapping the get-code view checks the phone,
 * requests a code by GET and starts a 60-second countdown on that view. Tapping login posts the
 * phone and code; the returned user id is then exchanged for a token, which is saved before
 * RESULT_OK is set and MainActivity opens. A single click listener dispatches three views by id,
 * and isRunnung stops a second countdown from starting while one is active.
 */
package com.zalrivan.juyouai.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenApi;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.response.ErrorModel;
import com.zalrivan.juyouai.response.ResponseType;

import java.util.HashMap;
import java.util.Map;

public class LoginPhoneNumberActivity extends BaseActivity {
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    private TextView tvGetVerifyCode;

    /**
     * Shared by the get-code, login and protocol views; the phone is re-read and trimmed on every
     * click.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String phone = etPhoneNumber.getText().toString().trim();
            switch (v.getId()) {
                case R.id.textView_getVerifyCode:
                    // Only emptiness and an exact length of 11 are checked; trim removes outer
                    // spaces only, so "138 0013 8000" has length 13 and is rejected.
                    if (phone.equals("")) {
                        showToast("手机号码不能为空");
                    } else if (phone.length() != 11) {
                        showToast("手机号码位数不对");
                    } else {
                        // A click arrives on the main thread, where runOnUiThread runs the
                        // Runnable at once, so getVerifyCode is called before onClick returns.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getVerifyCode(phone);
                            }
                        });
                    }
                    break;
                case R.id.button_login:
                    // validate repeats the phone checks and also requires a non-empty code; the
                    // code is sent untrimmed.
                    if (validate(phone)) {
                        login(phone, etVerifyCode.getText().toString());
                    }
                    break;
                case R.id.textView_to_protocol://查看协议
                    Intent intent = new Intent();
                    intent.setClass(LoginPhoneNumberActivity.this, ProtocolActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Set true by each tick and false by onFinish; it is read before starting the timer again.
     */
    private boolean isRunnung = false;
    /**
     * 60000 ms in total, ticking every 1000 ms.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isRunnung = true;
            // Integer division drops the fraction; for example 59400 ms remaining shows "59s".
            tvGetVerifyCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            isRunnung = false;
            // The view is never disabled, so taps during the countdown still send a request; they
            // just do not restart the timer.
            tvGetVerifyCode.setText("重新发送");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_phone);

        // The header receives this activity and its title; its Back view simply closes the screen.
        ComHeader comHeader = (ComHeader) findViewById(R.id.comheader_login_phone);
        comHeader.init(this, "手机号登录");
        TextView back = (TextView) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        etPhoneNumber = (EditText) findViewById(R.id.editText_phoneNumber);
        etVerifyCode = (EditText) findViewById(R.id.editText_verifyCode);
        Button btnLogin = (Button) findViewById(R.id.button_login);
        btnLogin.setOnClickListener(click);
        tvGetVerifyCode = (TextView) findViewById(R.id.textView_getVerifyCode);
        tvGetVerifyCode.setOnClickListener(click);

        TextView tvToProtocol = (TextView) findViewById(R.id.textView_to_protocol);
        tvToProtocol.setOnClickListener(click);
    }

    /**
     * 登录
     */
    private void login(String phone, String verifyCode) {
        Map<String, String> param = new HashMap<>();
        param.put("tel", phone);
        param.put("validateCode", verifyCode);
        // Sends the phone under tel and the code under validateCode.
        OkHttpClientManager.getInstance().postAsyn(Config.URL_LOGIN_PHONE, new ResultCallback<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    // On success the reply's result holds the user id that is used for the token
                    // request.
                    ResponseType<Integer> resType = new Gson().fromJson(result, new TypeToken<ResponseType<Integer>>() {
                    }.getType());

                    if (!resType.isError()) {
                        int userId = resType.getResult();
                        // A second request turns the user id into a token; the screen only
                        // finishes after that reply is saved, so if this step fails the user stays
                        // here.
                        TokenApi.requestTokenByUserId(userId, new ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The raw response string is passed to TokenManager as it is.
                                TokenManager.getInstance().saveToken(response);
                                setResult(RESULT_OK);
                                Intent intent = new Intent(LoginPhoneNumberActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                    } else {
                        showToast(resType.getMessage());
                    }
                } catch (Exception e) {
                    ErrorModel error = new Gson().fromJson(result, new TypeToken<ErrorModel>() {
                    }.getType());

                    showToast(error.getMessage());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network failures are only logged, with no message to the user.
                Log.i("dev", "====onError====" + e.getMessage());
            }
        }, param);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 检验手机号码和验证码
     */
    private boolean validate(String phone) {
        // Checks run in this order, and the first failure shows its toast and returns false.
        if (phone.equals("")) {
            showToast("手机号码不能为空");
        } else if (phone.length() != 11) {
            showToast("手机号码位数不对");
        } else if (etVerifyCode.getText().toString().equals("")) {
            showToast("请输入验证码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String phone) {
        // param is captured by the anonymous classes below, so it is never reassigned.
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OkHttpClientManager.getInstance().getAsyn(Config.URL_LOGIN_GETVERIFYCODE, param, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String result) {
                        ResponseType resType = new Gson().fromJson(result, new TypeToken<ResponseType>() {
                        }.getType());
                        // Both branches toast the server's message; only a success starts the
                        // countdown, and only if none is running.
                        if (!resType.isError()) {
                            showToast(resType.getMessage());
                            if (!isRunnung) {
                                downTimer.start();
                            }
                        } else {
                            showToast(resType.getMessage());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.i("dev", "====onError====" + e.getMessage());
                    }
                });
            }
        });
    }

}
