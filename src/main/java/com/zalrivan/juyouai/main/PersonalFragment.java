/*
 * Builds the personal-center screen: it inflates the layout once, binds the views and switches
 * between a signed-in layout (orders, cart, favorites, share, badge) and a signed-out one (login
 * prompt, cache and version rows). The choice rests on whether TokenManager holds an access token.
 * initData fills the screen from TokenManager's cached values at creation. Each onResume then
 * calls getUserInfo, which either rewrites the "login" preferences, TokenManager and the
 * MyApplication statics from the server reply, or clears them all. One shared click listener sends
 * every tappable view to a web page, an activity, the dialer, cache clearing or an update check.
 * The support number is fetched into tvPhone, and dial later reads it back from that view.
 */
package com.zalrivan.juyouai.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.Constant;
import com.zalrivan.juyouai.bean.User;
import com.zalrivan.juyouai.goods.AliWebViewActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.manager.UpdateManager;
import com.zalrivan.juyouai.newedition.bean.HomeUserInfo;
import com.zalrivan.juyouai.newedition.bean.UserInfoTset;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.ui.IntelligentSecurityActivity_;
import com.zalrivan.juyouai.newedition.ui.MyFavoriteActivity_;
import com.zalrivan.juyouai.newedition.ui.MyQrcodeActivity_;
import com.zalrivan.juyouai.newedition.ui.SettingsActivity_;
import com.zalrivan.juyouai.newedition.utils.PermissionPageUtils;
import com.zalrivan.juyouai.newedition.view.CircleImageView;
import com.zalrivan.juyouai.notice.NoticeActivity;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.ToastUtil;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one inflated view for its whole life. Apart from the constants, every field is set by
 * initView or by a successful profile reply in getUserInfo.
 */
public class PersonalFragment extends Fragment {
    /**
     * Inflated only once in onCreateView; onResume also checks it so that no profile request is
     * made before the views exist.
     */
    private View rootView;

    private LinearLayout layoutOrder;
    private LinearLayout layoutCart;
    private LinearLayout layoutShare;
    private LinearLayout layoutFeedback;
    private LinearLayout layoutService;
    private LinearLayout layoutAbout;
    private LinearLayout layoutCache;
    private LinearLayout layoutVersion;

    private ImageView ivMessage;
    private ImageView ivSetting;
    private ImageView ivMsgDot;

    private CircleImageView ivHead;
    private ImageView imgFans;

    private TextView tvOrderAll;
    private TextView tvOrderPay;
    private TextView tvOrderDelivery;
    private TextView tvOrderReceive;
    private TextView tvOrderEvaluate;
    private TextView tvNickname;
    private TextView tvInfo;
    private TextView tvPhone;
    private TextView tvCache;
    private TextView tvVersionCode, tvLogin, tvDs;
    private LinearLayout layout_user_code;
    private LinearLayout lyNewUser, lyFavorite, layout_user_anf;
    private ImageView imgDelete;
    private RelativeLayout rlPush;
    private LinearLayout lyDs, lyOrder;
    private RelativeLayout rlGeneralize;
    /**
     * Set only from a successful profile reply and handed to the share screen; before the first
     * reply they are null.
     */
    private String code, imgUrl, nick;

    /**
     * Request code for the location request in getPersimmions; it differs from
     * REQUEST_CODE_ASK_CALL_PHONE (1), so the two results can be told apart.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Sent as the "whichPage" extra to AliWebViewActivity; because the fields are bytes, putExtra
     * stores them as byte extras, not ints.
     */
    private final byte PAGE_CART = 0x01;        //购物车
    private final byte PAGE_ORDER = 0x02;        //订单
    /**
     * Sent as the int "status" extra with PAGE_ORDER; the values run from 0 for all orders to 4
     * for orders awaiting a review, as the trailing comments say.
     */
    private final int STATUS_ALL = 0x00;    //全部
    private final int STATUS_PAY = 0x01;    //待付款
    private final int STATUS_DELIVERY = 0x02;    //待发货
    private final int STATUS_RECEIVE = 0x03;    //待收货
    private final int STATUS_EVALUTE = 0x04;    //待评价

    void PersonalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is recreated, the same hierarchy is returned, so binding, data
        // filling and the permission request do not run again.
        if (rootView == null) {
            // Inflated without a parent, so the returned view is not attached to the container;
            // the fragment manager attaches it.
            rootView = inflater.inflate(R.layout.main_fragment_usercenter, null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // The dot is looked up here, not in initView, because setMsgDot needs it before
            // initView runs.
            ivMsgDot = (ImageView) rootView.findViewById(R.id.imageView_dot);
            // Shows the dot only when MyApplication.msgUnreadNum is above 0; within this class the
            // count is read only at view creation.
            setMsgDot();
            initView();
            initData();
            // The location permission is asked for once, not on every resume: the permission
            // dialog itself pauses and resumes this fragment.
            getPersimmions();
        }
        return rootView;
    }

    /**
     * Binds the views and gives the tappable ones the shared click listener; it must run before
     * initData, which sets their visibility. tvPhone, tvCache, tvVersionCode, tvNickname, tvDs,
     * imgFans, lyDs and lyOrder are bound for display only and get no listener.
     */
    private void initView() {
        imgFans = (ImageView) rootView.findViewById(R.id.imgFans);
        ivHead = (CircleImageView) rootView.findViewById(R.id.imageView_head);
        ivHead.setOnClickListener(click);
        ivMessage = (ImageView) rootView.findViewById(R.id.imageView_message);
        ivMessage.setOnClickListener(click);
        ivSetting = (ImageView) rootView.findViewById(R.id.imageView_setting);
        ivSetting.setOnClickListener(click);
        tvNickname = (TextView) rootView.findViewById(R.id.textView_nickname);
        tvInfo = (TextView) rootView.findViewById(R.id.textView_info);
        tvInfo.setOnClickListener(click);
        tvOrderAll = (TextView) rootView.findViewById(R.id.textView_order_all);
        tvOrderAll.setOnClickListener(click);
        tvOrderPay = (TextView) rootView.findViewById(R.id.textView_order_pay);
        tvOrderPay.setOnClickListener(click);
        tvOrderDelivery = (TextView) rootView.findViewById(R.id.textView_order_delivery);
        tvOrderDelivery.setOnClickListener(click);
        tvOrderReceive = (TextView) rootView.findViewById(R.id.textView_order_receive);
        tvOrderReceive.setOnClickListener(click);
        tvOrderEvaluate = (TextView) rootView.findViewById(R.id.textView_order_evaluation);
        tvOrderEvaluate.setOnClickListener(click);

        layoutOrder = (LinearLayout) rootView.findViewById(R.id.layout_order);
        layoutOrder.setOnClickListener(click);
        layoutCart = (LinearLayout) rootView.findViewById(R.id.layout_user_cart);
        layoutCart.setOnClickListener(click);
        layoutShare = (LinearLayout) rootView.findViewById(R.id.layout_user_share);
        layoutShare.setOnClickListener(click);
        layoutFeedback = (LinearLayout) rootView.findViewById(R.id.layout_user_feedback);
        tvPhone = (TextView) rootView.findViewById(R.id.textView_phone);
        layoutFeedback.setOnClickListener(click);
        layoutService = (LinearLayout) rootView.findViewById(R.id.layout_user_service);
        layoutService.setOnClickListener(click);
        layoutAbout = (LinearLayout) rootView.findViewById(R.id.layout_user_about);
        layout_user_anf = (LinearLayout) rootView.findViewById(R.id.layout_user_anf);
        layout_user_anf.setOnClickListener(click);
        layoutAbout.setOnClickListener(click);
        layoutCache = (LinearLayout) rootView.findViewById(R.id.layout_user_cache);
        tvCache = (TextView) rootView.findViewById(R.id.textView_cache);
        layoutCache.setOnClickListener(click);
        layoutVersion = (LinearLayout) rootView.findViewById(R.id.layout_user_version);
        tvVersionCode = (TextView) rootView.findViewById(R.id.textView_version_code);
        layout_user_code = (LinearLayout) rootView.findViewById(R.id.layout_user_code);
        lyNewUser = (LinearLayout) rootView.findViewById(R.id.lyNewUser);
        imgDelete = (ImageView) rootView.findViewById(R.id.imgDelete);
        rlPush = (RelativeLayout) rootView.findViewById(R.id.rlPush);
        lyFavorite = (LinearLayout) rootView.findViewById(R.id.lyFavorite);
        tvLogin = (TextView) rootView.findViewById(R.id.tvLogin);
        lyDs = (LinearLayout) rootView.findViewById(R.id.lyDs);
        lyOrder = (LinearLayout) rootView.findViewById(R.id.lyOrder);
        rlGeneralize = (RelativeLayout) rootView.findViewById(R.id.rlGeneralize);
        tvDs = (TextView) rootView.findViewById(R.id.tvDs);
        tvLogin.setOnClickListener(click);
        rlGeneralize.setOnClickListener(click);
        layoutVersion.setOnClickListener(click);
        layout_user_code.setOnClickListener(click);
        lyNewUser.setOnClickListener(click);
        imgDelete.setOnClickListener(click);
        lyFavorite.setOnClickListener(click);
        rlPush.setOnClickListener(click);
    }

    /**
     * Reads the application-wide unread count at call time, so the dot changes only when this
     * method is called again.
     */
    protected void setMsgDot() {
        if(MyApplication.msgUnreadNum>0){
            ivMsgDot.setVisibility(View.VISIBLE);
        }else{
            ivMsgDot.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the support number and writes the "Result" field into tvPhone; optString gives an
     * empty string when the field is missing. onError does nothing and leaves the previous text.
     * It runs from initData and from each successful profile reply, so the number is fetched again
     * on every resume.
     */
    private void getPhone() {
        HttpConnection.CommonRequest(false, Config.URL_Phone, null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                tvPhone.setText(jsonObject.optString("Result"));
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * Fills the screen from TokenManager's cached values; only getPhone and the avatar load go to
     * the network. A non-empty access token selects the signed-in layout, and user type 1 selects
     * the ambassador badge, otherwise the fans label. It runs at creation and again after an error
     * reply has cleared the session.
     */
    private void initData() {
        // The ID text is set even when signed out; in that case tvInfo is hidden.
        tvInfo.setText("ID：" + TokenManager.getInstance().getUserCode());
        if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
            lyDs.setVisibility(View.VISIBLE);
            tvNickname.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            layoutCache.setVisibility(View.GONE);
            layoutVersion.setVisibility(View.GONE);
            layoutOrder.setVisibility(View.VISIBLE);
            lyOrder.setVisibility(View.VISIBLE);
            layoutCart.setVisibility(View.VISIBLE);
            lyFavorite.setVisibility(View.VISIBLE);
            layoutShare.setVisibility(View.VISIBLE);
            layout_user_anf.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setVisibility(View.GONE);
            lyDs.setVisibility(View.GONE);
            layoutCart.setVisibility(View.GONE);
            lyFavorite.setVisibility(View.GONE);
            layoutShare.setVisibility(View.GONE);
            lyOrder.setVisibility(View.GONE);
            layoutOrder.setVisibility(View.GONE);
            rlGeneralize.setVisibility(View.GONE);
            tvNickname.setVisibility(View.GONE);
            layout_user_anf.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            rlGeneralize.setVisibility(View.VISIBLE);
            layoutVersion.setVisibility(View.VISIBLE);
            layoutCache.setVisibility(View.VISIBLE);
        }
        // The badge depends only on the user type, not on whether a token is present.
        if (TokenManager.getInstance().getUserType() == 1) {
            tvDs.setText("推广大使");
            imgFans.setImageResource(R.mipmap.ambassador_label);
        } else {
            tvDs.setText("粉丝");
            imgFans.setImageResource(R.mipmap.fans_label);
        }
        getPhone();
        // Glide decodes the avatar as a center-cropped bitmap and shows the default head image
        // while it loads.
        Glide.with(getActivity()).load(TokenManager.getInstance().getUserHead()).asBitmap().centerCrop().placeholder(R.mipmap.defaultheadimage).into(ivHead);
        tvNickname.setText(TokenManager.getInstance().getUserNickname());
        tvCache.setText("");
        // The version name fills the version row, which is visible only in the signed-out layout.
        tvVersionCode.setText(BaseTools.getVersion(getActivity()).versionName);
    }

    private void ifHasPermission() {
        if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
            ToastUtil.showLongToast(getActivity(), "feishould");
        } else {
            ToastUtil.showLongToast(getActivity(), "should");
        }
    }

    /**
     * 联系客服
     */
    private String phone;
    /**
     * Request code for the call-phone permission; onRequestPermissionsResult matches on it.
     */
    final int REQUEST_CODE_ASK_CALL_PHONE = 1;

    /**
     * Reads the number from tvPhone as getPhone left it and keeps it in phone, so the permission
     * callback can dial the same number after a grant. Below API 23 permissions are granted at
     * install, so it opens the dialer straight away.
     */
    private void dial() {
        phone = tvPhone.getText().toString();
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // Asked through the fragment, so the result comes back to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callPhone(phone);
            }
        } else {
            callPhone(phone);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
     * example, tvPhone text 12345 gives the URI tel:12345.
     */
    private void callPhone(String url) {
        Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    /**
     * 获取缓存数据
     */
    private String getCacheSize() {
        String cacheSize = null;
        try {
            cacheSize = BaseTools.getTotalCacheSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * 清除缓存数据
     */
    private void clearCache() {
        // The success toast follows the call directly; clearAllCache returns no result here to
        // check.
        BaseTools.clearAllCache(getActivity());
        ToastUtil.showLongToast(getActivity(), "清除缓存成功");
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo() {
        // Overwrites the nickname only when the cached one is non-empty, so an empty value keeps
        // the previous text; it is public so the host can call it.
        if (!TokenManager.getInstance().getUserNickname().isEmpty()) {
            tvNickname.setText(TokenManager.getInstance().getUserNickname());
        }
    }

    /**
     * Loads the profile and updates everything that depends on it. On success it parses the same
     * JSON three ways and saves the fields to the "login" preferences. It caches the user in
     * TokenManager and MyApplication, then redraws. On an error reply (the server refuses the
     * session; timeouts and connection failures never reach onError) the session is cleared and
     * the screen falls back to the logged-out layout.
     */
    private void getUserInfo() {
        HttpConnection.CommonRequest(false, Config.URL_LOGIN_USERINFO, null, null,
                new RequestListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) throws JSONException {
                        // A reply that comes after the fragment has left its activity has no page
                        // to fill.
                        if (getActivity() == null) {
                            return;
                        }
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = MyApplication.getInstance().getApplicationContext()
                                    .getPackageManager().getPackageInfo(MyApplication.getInstance().getApplicationContext().getPackageName(), 0);

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // HomeUserInfo feeds the display fields and saved preferences,
                        // UserInfoTset supplies the stored user type and the app-wide copy, and
                        // ResponseType<User> is what TokenManager saves.
                        HomeUserInfo userInfo = new Gson().fromJson(jsonObject.toString(), HomeUserInfo.class);
                        UserInfoTset userInfoTset = new Gson().fromJson(jsonObject.toString(), UserInfoTset.class);
                        // userId is reset to 0 on success as well as in onError.
                        MyApplication.userId = 0;

                        ResponseType<User> resType = new Gson().fromJson(jsonObject.toString(), new TypeToken<ResponseType<User>>() {
                        }.getType());

                        // commit writes to storage before it returns, so the values are saved
                        // before the screen is redrawn.
                        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = mySharedPreferences.edit();
                        edit.putString("code", userInfo.getResult().getInviteCode());
                        edit.putString("phone", userInfo.getResult().getTel());
                        edit.putString("wx", userInfo.getResult().getWechatAcct());
                        edit.putString("viosation", packageInfo.versionName);
                        // The int user type is stored as a string by concatenation; for example, 1
                        // becomes "1".
                        edit.putString("userType", "" + userInfoTset.getResult().getUserType());
                        edit.putBoolean("islogin", true);
                        edit.commit();

                        TokenManager.getInstance().saveUserInfo(resType.getResult());
                        code = userInfo.getResult().getInviteCode();
                        imgUrl = userInfo.getResult().getAvatarUrl();
                        nick = userInfo.getResult().getNick();
                        MyApplication.userInfo = userInfoTset;

                        // A reply with userId 0 is drawn with the signed-out layout even though
                        // the request succeeded. A non-zero id shows the signed-in layout and
                        // shows the security row only when isService is true.
                        if (userInfo.getResult().getUserId() != 0) {
                            if (userInfo.getResult().isService()) {
                                layout_user_anf.setVisibility(View.VISIBLE);
                            } else {
                                layout_user_anf.setVisibility(View.GONE);
                            }
                            lyDs.setVisibility(View.VISIBLE);
                            tvNickname.setVisibility(View.VISIBLE);
                            tvInfo.setVisibility(View.VISIBLE);
                            tvLogin.setVisibility(View.GONE);
                            layoutCache.setVisibility(View.GONE);
                            layoutVersion.setVisibility(View.GONE);
                            rlGeneralize.setVisibility(View.GONE);
                            layoutOrder.setVisibility(View.VISIBLE);
                            lyOrder.setVisibility(View.VISIBLE);
                            layoutCart.setVisibility(View.VISIBLE);
                            lyFavorite.setVisibility(View.VISIBLE);
                            layoutShare.setVisibility(View.VISIBLE);
                        } else {
                            tvInfo.setVisibility(View.GONE);
                            lyDs.setVisibility(View.GONE);
                            layoutCart.setVisibility(View.GONE);
                            lyFavorite.setVisibility(View.GONE);
                            layoutShare.setVisibility(View.GONE);
                            lyOrder.setVisibility(View.GONE);
                            layoutOrder.setVisibility(View.GONE);
                            tvNickname.setVisibility(View.GONE);
                            tvLogin.setVisibility(View.VISIBLE);
                            rlGeneralize.setVisibility(View.VISIBLE);
                            layoutVersion.setVisibility(View.VISIBLE);
                            layoutCache.setVisibility(View.VISIBLE);
                        }
                        // Same badge rule as initData, but taken from the server reply instead of
                        // the cache.
                        if (userInfo.getResult().getUserType() == 1) {
                            imgFans.setImageResource(R.mipmap.ambassador_label);
                            tvDs.setText("推广大使");
                        } else {
                            tvDs.setText("粉丝");
                            imgFans.setImageResource(R.mipmap.fans_label);
                        }
                        getPhone();
                        // The displayed ID comes from the reply's user code, replacing the cached
                        // one set in initData.
                        tvInfo.setText("ID：" + userInfo.getResult().getUserCode());
                        Glide.with(getActivity()).load(userInfo.getResult().getAvatarUrl()).asBitmap().centerCrop().placeholder(R.mipmap.defaultheadimage).into(ivHead);

                        tvNickname.setText(userInfo.getResult().getNick());
                        tvCache.setText("");
                        tvVersionCode.setText(BaseTools.getVersion(getActivity()).versionName);

                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A reply that comes after the fragment has left its activity has no page
                        // to fill.
                        if (getActivity() == null) {
                            return;
                        }
                        // clear removes every key in "login", including "islogin" and the invite
                        // code, phone and WeChat fields written on success.
                        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.commit();
                        // The app-wide session state is reset before initData redraws the screen
                        // from TokenManager.
                        MyApplication.userId = 0;
                        MyApplication.token = null;
                        MyApplication.userInfo = null;
                        TokenManager.getInstance().clearToken();

                        initData();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            getUserInfo();

        }
        if (rlPush != null) {
            if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
                rlPush.setVisibility(View.VISIBLE);
            } else {
                rlPush.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 动态获取定位权限
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Only fine location is collected. The request is made only when that list is non-empty,
        // so no dialog appears once it is granted. For this code, onRequestPermissionsResult
        // passes the result only to super.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phone);
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * One listener serves every tappable view and branches on the view id; most branches replace
     * the Intent created first.
     */
    View.OnClickListener click = new View.OnClickListener() {

        // RequiresApi is a lint annotation only; it does not stop the method from running on older
        // versions.
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // The order layout and the "all" order text open the same page with STATUS_ALL.
                case R.id.layout_order:
                    intent = new Intent(getActivity(), AliWebViewActivity.class);
                    intent.putExtra("whichPage", PAGE_ORDER);
                    intent.putExtra("status", STATUS_ALL);
                    startActivity(intent);
                    break;
                case R.id.textView_order_all:
                    intent = new Intent(getActivity(), AliWebViewActivity.class);
                    intent.putExtra("whichPage", PAGE_ORDER);
                    intent.putExtra("status", STATUS_ALL);
                    startActivity(intent);
                    break;
                case R.id.textView_order_pay:
                    intent = new Intent(getActivity(), AliWebViewActivity.class);
                    intent.putExtra("whichPage", PAGE_ORDER);
                    intent.putExtra("status", STATUS_PAY);
                    startActivity(intent);
                    break;
                case R.id.textView_order_delivery:
                    intent = new Intent(getActivity(), AliWebViewActivity.class);
                    intent.putExtra("whichPage", PAGE_ORDER);
                    intent.putExtra("status", STATUS_DELIVERY);
                    startActivity(intent);
                    break;
                case R.id.textView_order_receive:
                    intent = new Intent(getActivity(), AliWebViewActivity.class);
                    intent.putExtra("whichPage", PAGE_ORDER);
                    intent.putExtra("status", STATUS_RECEIVE);
                    startActivity(intent);
                    break;
                case R.id.textView_order_evaluation:
                    intent = new Intent(getActivity(), AliWebViewActivity.class);
                    intent.putExtra("whichPage", PAGE_ORDER);
                    intent.putExtra("status", STATUS_EVALUTE);
                    startActivity(intent);
                    break;
                // The cart uses the same web activity as the orders; only whichPage differs, and
                // status stays STATUS_ALL.
                case R.id.layout_user_cart:
                    intent = new Intent(getActivity(), AliWebViewActivity.class);
                    intent.putExtra("whichPage", PAGE_CART);
                    intent.putExtra("status", STATUS_ALL);
                    startActivity(intent);
                    break;
                case R.id.layout_user_share:
                    // The share screen gets the invite code, avatar and nickname from the last
                    // successful profile reply; these are null if no reply has arrived yet.
                    MyQrcodeActivity_.intent(getActivity()).code(code).imgUrl(imgUrl).nick(nick).start();
                    break;
                case R.id.layout_user_feedback:
                    // Feedback, about, question and new-user pages all open BaseWebViewActivity
                    // with the same extras except whichUrl.
                    intent = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("flag", "iwtmm");
                    intent.putExtra("talkingPageName", "");
                    intent.putExtra("whichUrl", Config.URL_PAGE_FEEDBACK);
                    startActivity(intent);
                    break;
                case R.id.layout_user_service:
                    dial();
                    break;
                case R.id.layout_user_about:
                    intent = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("flag", "iwtmm");
                    intent.putExtra("talkingPageName", "");
                    intent.putExtra("whichUrl", Config.URL_PAGE_ABOUT);
                    startActivity(intent);
                    break;
                case R.id.layout_user_cache:
                    clearCache();
                    break;
                case R.id.layout_user_version:
                    // isFastClick drops quick repeated taps. When MyApplication.versionIsNew is
                    // false, a toast says the app is already up to date; only when it is true is
                    // an UpdateManager created to check.
                    if (!BaseTools.isFastClick()) {
                        if (!MyApplication.versionIsNew) {
                            ToastUtil.showLongToast(getActivity(), "当前已是最新版本");
                        } else {
                            //检查更新
                            UpdateManager updateManager = new UpdateManager(getActivity());
                            updateManager.checkUpdate();
                        }
                    }
                    break;
                case R.id.imageView_message: //通知
                    if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                        intent = new Intent(getActivity(), NoticeActivity.class);
                        // Started through the activity, so the result goes to MainActivity under
                        // REQUEST_CODE_MSG, not to this fragment.
                        getActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE_MSG);
                    } else {
                        // Without a token, the message, setting and login entries all open
                        // WXEntryActivity with flag "me".
                        intent = new Intent();
                        intent.setClass(getActivity(), WXEntryActivity.class);
                        intent.putExtra("flag", "me");
                        startActivity(intent);
                    }
                    break;
                case R.id.imageView_setting: //设置
                    if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                        SettingsActivity_.intent(getActivity()).start();
                    } else {
                        intent = new Intent();
                        intent.setClass(getActivity(), WXEntryActivity.class);
                        intent.putExtra("flag", "me");
                        startActivity(intent);
                    }
                    break;
                case R.id.textView_info: //人员信息
                    intent = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("flag", "");
                    intent.putExtra("talkingPageName", "");
                    intent.putExtra("whichUrl", Config.URL_PAGE_SETTING);
                    // Also started through the activity, so MainActivity receives the result under
                    // Constant.REQUEST_CODE_USER_INFO.
                    getActivity().startActivityForResult(intent, Constant.REQUEST_CODE_USER_INFO);
                    break;
                case R.id.layout_user_code:
                    intent = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("flag", "iwtmm");
                    intent.putExtra("talkingPageName", "");
                    intent.putExtra("whichUrl", Config.URL_PAGE_QUESATION);
                    startActivity(intent);
                    break;
                case R.id.tvLogin:
                    intent = new Intent();
                    intent.setClass(getActivity(), WXEntryActivity.class);
                    intent.putExtra("flag", "me");
                    startActivity(intent);
                    break;
                case R.id.rlGeneralize:
                    // Switches the main activity's selected tab to index 2 through its static
                    // instance, without starting a new activity.
                    MainActivity.intence.setChosedIndex(2);
                    break;
                case R.id.lyFavorite:
                    MyFavoriteActivity_.intent(getActivity()).start();
                    break;
                case R.id.lyNewUser:
                    intent = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("flag", "iwtmm");
                    intent.putExtra("talkingPageName", "");
                    intent.putExtra("whichUrl", Config.URL_PAGE_NEW_USER);
                    startActivity(intent);
                    break;
                case R.id.imgDelete:
                    // Hides the push row only until the next onResume, which runs the notification
                    // check again.
                    rlPush.setVisibility(View.GONE);
                    break;
                case R.id.rlPush:
                    // Opens the system permission page through PermissionPageUtils so the user can
                    // turn notifications on.
                    PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getActivity());
                    permissionPageUtils.jumpPermissionPage();
                    break;
                case R.id.layout_user_anf:
                    // This row is visible only when the profile reply marks the account as a
                    // service account.
                    IntelligentSecurityActivity_.intent(getActivity()).start();
                    break;
            }
        }
    };
}
