/*
 * Hosts the app's five-tab bottom navigation, showing one fragment at a time in R.id.content and
 * restyling the chosen tab. A click reads the tab's index from its view tag and goes to
 * setChosedIndex. That method asks getFragment for the old and new fragments by tag "0" to "4" and
 * queues detach and attach steps in one shared FragmentTransaction, which commitTransactions then
 * commits and clears. On creation and on each resume the activity fetches the user profile, whose
 * userType decides which fragment tab 2 shows; on creation it also fetches the unread-notice
 * count, checks for an update, requests storage permissions, starts JPush and registers a local
 * broadcast receiver. The push registration id is sent to the server once and marked done in
 * preferences, and the selected tab index survives recreation through the saved instance state.
 */
package com.zalrivan.juyouai.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.JavaScriptInterface;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.Constant;
import com.zalrivan.juyouai.bean.User;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.manager.UpdateManager;
import com.zalrivan.juyouai.newedition.bean.UserInfoTset;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.service.ExampleUtil;
import com.zalrivan.juyouai.response.ResponseType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static reference to the instance last created; assigned in onCreate and not cleared in
	 * onDestroy.
	 */
	public static MainActivity intence;

	private LinearLayout layoutFail;

	/**
	 * One entry per bottom tab in index order 0 to 4; the index is also the fragment tag passed to
	 * getFragment.
	 */
	private Vector<OneTab> m_aTabes = new Vector<OneTab>();
	/**
	 * Index of the tab currently shown; it stays -1 until the first setChosedIndex call, which
	 * takes the branch that has no old tab to restyle.
	 */
	private int m_iLastIndex = -1;

	// 退出
	private long mExitTime;
	/** push */
	public static Boolean ISHADMESSAGE = false;
	/**
	 * Request code matched in onActivityResult to refresh the message dots on the home and
	 * personal tabs.
	 */
	public static final int REQUEST_CODE_MSG = 0x01;
	/**
	 * Pending transaction shared by setChosedIndex, getFragment, attachFragment and
	 * detachFragment; commitTransactions commits it and sets it back to null.
	 */
	private FragmentTransaction mFragmentTransaction;
	private FragmentManager fragmentManager;
	private Fragment f;

	private ImmersionBar mImmersionBar;
	/**
	 * Index last passed to setChosedIndex; saved and restored through the instance state under the
	 * key "position".
	 */
	private int position;
	private String userType = "";   // 用户身份
	/**
	 * Value userType had when getFragment last handled tag "2"; a difference tells getFragment to
	 * replace that tab's fragment.
	 */
	private String userTypeOld = "";   // 用户身份
	private ViewGroup.LayoutParams layoutParams = null;

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Both requests are asynchronous, so userType may not be set yet when the first tab is
		// built below; tab 2 is only built when it is chosen, by which time the profile may have
		// arrived.
		getUserInfo();
		getNoticeUnreadNum();
		// After recreation the fragment manager restores earlier fragments, so the personal tab
		// may already exist under tag "4" and is refreshed here.
		Fragment f = getSupportFragmentManager().findFragmentByTag("4");
		if (f != null) {
			((PersonalFragment) f).updateUserInfo();
		}

		initViews();
		// Must be assigned before setChosedIndex, since getFragment and the transaction helpers
		// read it.
		fragmentManager = getSupportFragmentManager();
		// Shows the home tab; with m_iLastIndex at -1 this attaches tag "0" without detaching
		// anything.
		setChosedIndex(0);

		getPersimmions();
		//检查更新
		UpdateManager updateManager = new UpdateManager(this);
		updateManager.checkUpdate();

		Log.e("juyouai", "=========****************================");

		intence = this;
		//推送
		JPushInterface.init(getApplicationContext());
		// Paired with the unregister call in onDestroy.
		registerMessageReceiver();
		updataRegistration();

	}


	private void initViews() {
		layoutFail = (LinearLayout) findViewById(R.id.content_fail);
		// Cleared so that a repeated call does not append a second set of five tabs.
		m_aTabes.clear();

		int[] aViewId = new int[]{R.id.page_1_layout, R.id.page_2_layout,
				R.id.page_3_layout, R.id.page_4_layout, R.id.page_5_layout};
		int[] aImageId = new int[]{R.id.page_1_image, R.id.page_2_image,
				R.id.page_3_image, R.id.page_4_image, R.id.page_5_image};
		int[] aTextId = new int[]{R.id.page_1_text, R.id.page_2_text,
				R.id.page_3_text, R.id.page_4_text, R.id.page_5_text};

		int[] aSelectResId = new int[]{R.mipmap.home_select_icon, R.mipmap.find_select_icon,
				R.mipmap.makemoney_select_icon, R.mipmap.love_select_icon, R.mipmap.my_select_icon};
		int[] aUnSelectResId = new int[]{R.mipmap.home_unchecked_icon,
				R.mipmap.find_unchecked_icon, R.mipmap.makemoney_unchecked_icon,
				R.mipmap.love_unchecked_icon, R.mipmap.my_unchecked_icon};
		OneTab page;
		for (int i = 0; i < 5; i++) {
			page = new OneTab();
			page.view = findViewById(aViewId[i]);
			page.view.setOnClickListener(this);
			// The index stored as the tag is what onClick parses back to pick the tab.
			page.view.setTag(i);
			page.image = (ImageView) findViewById(aImageId[i]);
			page.text = (TextView) findViewById(aTextId[i]);
			page.selectResId = aSelectResId[i];
			page.unselectResId = aUnSelectResId[i];
			m_aTabes.add(page);
		}
	}

	/**
	 * Returns the fragment already registered under the tag, or builds one; an unknown tag gives
	 * null. For tag "2", userType "1" gives IwtmmFragment and any other value gives the web page.
	 * When userType has changed since the last build, a new instance is returned and the one
	 * with that tag is removed.
	 */
	public Fragment getFragment(String tag) {

		this.f = fragmentManager.findFragmentByTag(tag);
		if (this.f == null) {

			if (TextUtils.equals(tag, "0")) {
				this.f = new HomeFragment();
			} else if (TextUtils.equals(tag, "1")) {
				this.f = new FindFragmentV2();
			} else if (TextUtils.equals(tag, "2")) {
				// Records the userType this instance was built for, so the else branch below can
				// tell when it changes.
				userTypeOld = userType;
				if (userType.equals("1")) {
					this.f = new IwtmmFragment();
				} else {
					WebViewFragment webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_TOBEVIP);
					webViewFragment.addJavascriptInterface("android", new JavaScriptInterface(this));
					this.f = webViewFragment;
				}
			} else if (TextUtils.equals(tag, "3")) {
				WebViewFragment webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_HEART);
				webViewFragment.addJavascriptInterface("android", new JavaScriptInterface(this));
				this.f = webViewFragment;
			} else if (TextUtils.equals(tag, "4")) {
				this.f = new PersonalFragment();
			}
		} else {
			if (TextUtils.equals(tag, "2")) {
				if (userType.equals("1") && !userTypeOld.equals(userType)) {
					// When called from setChosedIndex this joins the transaction already begun
					// there, so the old fragment's removal and the new one's add are committed
					// together. Example: tab 2 is first built while userType is "2", giving the
					// web page; after getUserInfo sets it to "1", the next call removes the web
					// page and returns a new IwtmmFragment.
					ensureTransaction().remove(this.f);
					this.f = new IwtmmFragment();
				} else if (!userType.equals("1") && !userTypeOld.equals(userType)) {
					ensureTransaction().remove(this.f);
					WebViewFragment webViewFragment = new WebViewFragment().setUrl(Config.URL_PAGE_TOBEVIP);
					webViewFragment.addJavascriptInterface("android", new JavaScriptInterface(this));
					this.f = webViewFragment;
				}
				userTypeOld = userType;
			}
		}
		return this.f;
	}

	@Override
	public void onClick(View v) {

		// The tag set in initViews is the tab index; for example, the third tab's view carries 2.
		setChosedIndex(Integer.parseInt(v.getTag().toString()));
	}

	/**
	 * Switches the visible tab. Nothing happens when index is already shown; otherwise the old tab
	 * is greyed and its fragment detached, and the new tab turns red and its fragment is attached
	 * or added, all in one commit. index must be 0 to 4, or m_aTabes.get throws.
	 */
	public void setChosedIndex(int index) {
		position = index;
		layoutParams = null;
		if (index != m_iLastIndex) {
			// Begun without the fade transition that ensureTransaction sets; the helpers reuse
			// this transaction because the field is no longer null.
			mFragmentTransaction = fragmentManager.beginTransaction();
			OneTab old;
			OneTab now = m_aTabes.get(index);
			if (m_iLastIndex < 0) {
				now.text.setTextColor(ContextCompat.getColor(this, R.color.main_color_red));
				Log.i("tag", "=========Main======now.selectResId================" + now.selectResId);
				now.image.setImageResource(now.selectResId);
				attachFragment(R.id.content, getFragment(String.format("%d", index)),
						String.format("%d", index));
				layoutParams = now.image.getLayoutParams();

				now.image.setLayoutParams(layoutParams);
			} else {
				old = m_aTabes.get(m_iLastIndex);
				if (old != null && now != null) {
					old.text.setTextColor(ContextCompat.getColor(this, R.color.grey));
					old.image.setImageResource(old.unselectResId);
					// Detaching keeps the old fragment in the manager, so returning to that tab
					// reattaches the same instance instead of building a new one.
					detachFragment(getFragment(String.format("%d", m_iLastIndex)));
					layoutParams = old.image.getLayoutParams();

					old.image.setLayoutParams(layoutParams);
					attachFragment(R.id.content, getFragment(String.format("%d", index)),
							String.format("%d", index));
					now.image.setImageResource(now.selectResId);
					now.text.setTextColor(ContextCompat.getColor(this, R.color.main_color_red));
					layoutParams = now.image.getLayoutParams();

					now.image.setLayoutParams(layoutParams);
				}
			}
			commitTransactions();
			// Recorded after the commit so that the next call knows which tab to restyle and
			// detach.
			m_iLastIndex = index;
		}
	}

	/**
	 * Detaches only a fragment that is added and not already detached; anything else, including
	 * null, leaves the transaction untouched.
	 */
	private void detachFragment(Fragment f) {
		if (f != null && !f.isDetached() && f.isAdded()) {
			Log.d("detachFragment-->", f.getTag());
			ensureTransaction();
			mFragmentTransaction.detach(f);
		}
	}

	/**
	 * Lazily begins a transaction with a fade transition and reuses it until commitTransactions
	 * clears it, so several steps share one commit.
	 */
	private FragmentTransaction ensureTransaction() {
		if (mFragmentTransaction == null) {
			mFragmentTransaction = fragmentManager.beginTransaction();
			mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		return mFragmentTransaction;
	}

	/**
	 * A detached fragment is reattached, and one never added is added to layout under tag so that
	 * findFragmentByTag finds it later. One already attached is left alone, and null is ignored.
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

	/**
	 * commitAllowingStateLoss does not throw if the activity state was already saved, at the cost
	 * that this change may be lost on recreation; an empty transaction is left uncommitted.
	 */
	private void commitTransactions() {
		if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {

			mFragmentTransaction.commitAllowingStateLoss();
			// Cleared so the next ensureTransaction begins a fresh transaction rather than reusing
			// a committed one.
			mFragmentTransaction = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = true;

		// Back needs two presses within 2000 ms to finish. Since mExitTime starts at 0, the first
		// press always shows the toast and stores the time; presses at 10000 and 11500 ms differ
		// by 1500, so the second one finishes. Back is consumed in both cases.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {

				finish();

			}
		} else {
			bReturn = super.onKeyDown(keyCode, event);
		}

		return bReturn;
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		// A launch intent carrying backType "find" opens tab 1; the extra stays on the intent, so
		// each later resume repeats the check, which does nothing while tab 1 is shown.
		if (getIntent().getStringExtra("backType") != null && getIntent().getStringExtra("backType").equals("find")) {
			setChosedIndex(1);
		}
		// Refetched on each resume so that a changed userType takes effect the next time tab 2 is
		// chosen.
		getUserInfo();
	}

	// 如果注册成功需要把这个关系发送到我们的服务器 以便服务器后期推送消息
	private void updataRegistration() {
		SharedPreferences sp = getSharedPreferences("registration", MODE_PRIVATE);

		SharedPreferences sp2 = getSharedPreferences("unid", MODE_PRIVATE);
		// Runs only when a registration id is stored and the "unid" flag is not yet "1". Success
		// sets the flag so later launches skip the call, while an error leaves it unset and the
		// next onCreate tries again.
		if (!sp.getString("id", "").equals("") && !sp2.getString("isUnid", "").equals("1")) {
			Map<String, Object> map = new HashMap<>();
			map.put("unionId", sp.getString("id", ""));
			HttpConnection.CommonRequest(false, Config.URL_UPDATE_PUSHID, map, null, new RequestListener<JSONObject>() {
				@Override
				public void onSuccess(JSONObject jsonObject) throws JSONException {
					SharedPreferences mySharedPreferences = getSharedPreferences("unid",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences.edit();
					editor.putString("isUnid", "1");
					editor.commit();

				}

				@Override
				public void onError(String errorMsg) {

				}
			});
		}
	}

	/**
	 * Public static flag, true between onResume and onPause, that tells outside code whether this
	 * activity is in front.
	 */
	public static boolean isForeground = false;

	@Override
	public void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * Views and icon resource ids of one bottom tab; setChosedIndex swaps its image between
	 * selectResId and unselectResId.
	 */
	class OneTab {
		View view;
		ImageView image;
		TextView text;
		int selectResId;
		int unselectResId;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// onCreate has already shown tab 0, so this switches to the saved tab; a saved index of 0
		// makes setChosedIndex do nothing.
		position = savedInstanceState.getInt("position");
		setChosedIndex(position);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", position);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 获取用户信息 登陆显示
	 */

	private void getUserInfo() {
		Log.e("-------main-----userinfo", Config.URL_LOGIN_USERINFO_INDEX);
		HttpConnection.CommonRequest(false, Config.URL_LOGIN_USERINFO, null, null, new RequestListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonObject) throws JSONException {
				// userType feeds getFragment's choice for tab 2; appending an empty string turns
				// the value into text, so 1 becomes "1".
				UserInfoTset userInfoTset = new Gson().fromJson(jsonObject.toString(), UserInfoTset.class);
				userType = userInfoTset.getResult().getUserType()+"";
				Log.e("-------userType------", userType);
				// Stored as the Me tab does, for the share links and the QR page.
				ResponseType<User> resType = new Gson().fromJson(jsonObject.toString(), new TypeToken<ResponseType<User>>() {
				}.getType());
				TokenManager.getInstance().saveUserInfo(resType.getResult());
				getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("code", userInfoTset.getResult().getInviteCode()).commit();
			}

			@Override
			public void onError(String errorMsg) {

			}
		});

	}
	/**
	 * 获取首页公告未读数量
	 */
	private void getNoticeUnreadNum() {
		Map<String, String> param = new HashMap<>();
		param.put("msgType", String.valueOf(Constant.MSG_ANNOUNCEMENT));
		// Sends the announcement message type with the access token and receives the unread count.
		OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_NOTICE_UNREAD_NUM, param, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Log.e("zxh", "====onError====" + e.getMessage());
			}

			@Override
			public void onResponse(String result) {

				Log.e("-------------re", result);
				ResponseType<Integer> resType = new Gson().fromJson(result,
						new TypeToken<ResponseType<Integer>>() {
						}.getType());
				// On success the count is stored application-wide in MyApplication.msgUnreadNum,
				// and the home tab, if already created, redraws its dot. A server-side error is
				// shown as a toast, while a network failure is only logged.
				if (!resType.isError()) {
					MyApplication.msgUnreadNum = resType.getResult();
					Fragment f = getSupportFragmentManager().findFragmentByTag("0");
					if (f != null) {
						((HomeFragment) f).setMsgDot();
					}
				} else {
					showToast(resType.getMessage());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A message screen returning RESULT_OK refreshes the dots on the home and personal tabs. A
		// user-info screen returning RESULT_OK refetches the unread count and the personal tab's
		// profile. Tabs not yet created are skipped.
		if (requestCode == REQUEST_CODE_MSG && resultCode == RESULT_OK) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("0");
			if (fragment != null) {
				((HomeFragment) fragment).setMsgDot();
			}
			Fragment fragment2 = getSupportFragmentManager().findFragmentByTag("4");
			if (fragment2 != null) {
				((PersonalFragment) fragment2).setMsgDot();
			}
		} else if (requestCode == Constant.REQUEST_CODE_USER_INFO && resultCode == RESULT_OK) {
			getNoticeUnreadNum();
			Fragment f = getSupportFragmentManager().findFragmentByTag("4");
			if (f != null) {
				((PersonalFragment) f).updateUserInfo();
			}
		}
	}

	@TargetApi(23)
	private void getPersimmions() {
		// Runtime permissions exist only from API 23; below that nothing is requested.
		if (Build.VERSION.SDK_INT >= 23) {
			ArrayList<String> permissions = new ArrayList<>();
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}

			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			if (addPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				permissionInfo += "Manifest.permission.READ_EXTERNAL_STORAGE Deny \n";
			}

			if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
			}

			// Asks in one request for whatever ended up in the list; the answer arrives in
			// onRequestPermissionsResult with the code SDK_PERMISSION_REQUEST.
			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
			}
		}
	}


	private String permissionInfo;
	private final int SDK_PERMISSION_REQUEST = 127;

	/**
	 * Returns true without touching the list when the permission is already granted or the system
	 * says a rationale should be shown. Otherwise it adds the permission to the list and returns
	 * false; the caller appends a note to permissionInfo on true.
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

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Action and extra keys of the local broadcast that MessageReceiver handles.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
		// reach it.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	private MessageReceiver mMessageReceiver;

	/**
	 * Reads the message and extras from a matching broadcast into a text buffer, adding the extras
	 * line only when ExampleUtil.isEmpty reports them non-empty; any exception is caught and
	 * dropped.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
					if (!ExampleUtil.isEmpty(extras)) {
						showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
					}
				}
			} catch (Exception e) {
			}
		}
	}

}
