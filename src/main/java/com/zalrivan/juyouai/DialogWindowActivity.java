/*
 * Lets the user enter a parent invitation code. Submitting posts the code with the user's access
 * token, and either a successful reply or cancelling leads to MainActivity through loginSuccess.
 */
package com.zalrivan.juyouai;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.response.ResponseType;

import java.util.HashMap;
import java.util.Map;

public class DialogWindowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_window);
	}

	/**
	 * Public and taking a View, the shape Android needs for a click handler named in a layout. The
	 * check runs on the untrimmed text, so only a fully empty field is rejected.
	 */
	public void subtnOk(View v){
		EditText etCode= (EditText) findViewById(R.id.editText_code);

		String parentCode=etCode.getText().toString();

		if(parentCode.equals("")){
			showToast("邀请码不能为空");
		}else{
			// The header value joins the token type and access token with one space, so type
			// Bearer and token abc give "Bearer abc".
			String token = TokenManager.getInstance().getTokenType() + " " + TokenManager.getInstance().getAccessToken();
			requestInvitationCode(parentCode,token);
		}
	}

	/**
	 * Skipping the code takes the same exit as a successful submit.
	 */
	public void subtnCancel(View v){
		loginSuccess();
	}


	public void Close(View v) {
		finish();
	}

	private void requestInvitationCode(String parentCode, String token) {
		final Map<String,String> params=new HashMap<String,String>();
		params.put("parentCode",parentCode);
		OkHttpClientManager.getInstance().postAsynByAccessToken(Config.URL_INVITATION_CODE, token,new ResultCallback<String>(){

					@Override
					public void onError(Request request, Exception e) {

						// A network failure is only logged, so the user stays on this screen and
						// can retry.
						Log.i("zxh", "====onError===="+e.getMessage());
					}

					@Override
					public void onResponse(String response) {
						// The body is parsed as a ResponseType with an Integer payload; when the
						// error flag is set, the server's message is shown and the screen stays
						// open.
						ResponseType res=new Gson().fromJson(response,new TypeToken<ResponseType<Integer>>(){}.getType());

						if(res.isError())
							showToast(res.getMessage());
						else {
							loginSuccess();
						}
					}
				}

				, params);
	}

	private void loginSuccess() {

		// The result is set before finish, so a caller that started this screen for a result
		// receives RESULT_OK.
		setResult(RESULT_OK);
		Intent intent=new Intent(DialogWindowActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 去除栈里其他activity
		startActivity(intent);
		finish();
	}
}
