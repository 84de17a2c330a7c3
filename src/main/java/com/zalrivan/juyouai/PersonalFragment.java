/*
 * Builds the personal-center tab: it inflates its layout once, points every clickable view at one
 * shared listener, and fills the avatar, nickname, growth bar, invite code, phone and version text
 * from TokenManager and BaseTools. Clicks lead to one of two things. Some open web-page
 * activities, passing either a URL extra ("whichUrl") or a page/status pair
 * ("whichPage"/"status"). Others run local actions: copying the invite code, clearing the cache,
 * dialing the service number or checking for an update. On API 23+ dialing may first ask for
 * CALL_PHONE, so the number is kept in a field until the permission result arrives. updateUserInfo
 * and setMsgDot re-read shared state and can be called again after other screens change it.
 */
package com.zalrivan.juyouai;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.base.Constant;
import com.zalrivan.juyouai.detail.WebViewActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.manager.UpdateManager;
import com.zalrivan.juyouai.notice.NoticeActivity;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.ToastUtil;

public class PersonalFragment extends Fragment {

    /**
     * Cached view tree: onCreateView builds it only while this is null, so later calls on the same
     * instance return the same views with their listeners and texts intact.
     */
    private View rootView;

    //head
    private ImageView ivHead;
    private TextView tvNickname;
    private TextView tvInfo;
    private ProgressBar seekBar;
    //order
    private TextView tvOrderAll;
    private TextView tvOrderPay;
    private TextView tvOrderDelivery;
    private TextView tvOrderReceive;
    private TextView tvOrderEvaluate;
    private LinearLayout layoutOrder;
    //cart
    private LinearLayout layoutCart;
    //share
    private LinearLayout layoutShare;
    private TextView tvCode;
    private TextView btnCopy;
    //setting
    private LinearLayout layoutFeedback;
    private LinearLayout layoutService;
    private TextView tvPhone;
    private LinearLayout layoutAbout;
    private LinearLayout layoutCache;
    private TextView tvCache;
    private LinearLayout layoutVersion;
    private TextView tvVersionCode;
    //notice
    private ImageView ivMessage;
    private ImageView ivSetting;
    private ImageView ivMsgDot;

    /**
     * Declared as byte, so putExtra picks its byte overload and "whichPage" is stored as a byte
     * extra; the receiving activity has to read it as a byte, not an int.
     */
    private final byte PAGE_CART = 1;
    private final byte PAGE_ORDER = 2;

    //订单类别(全部,待付款,待发货,待收货,待评价)
    private final int STATUS_ALL = 0;
    /**
     * Sent as the int "status" extra with PAGE_ORDER; the cart row also sends STATUS_ALL (0)
     * alongside PAGE_CART.
     */
    private final int STATUS_PAY = 1;
    private final int STATUS_DELIVERY = 2;
    private final int STATUS_RECEIVE = 3;
    private final int STATUS_EVALUTE = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and all view setup happen on the first call only; later calls skip straight to
        // returning the cached tree.
        if (rootView == null) {
            // Inflated with a null root, so the layout's top-level layout_* attributes are not
            // resolved against the container.
            rootView = inflater.inflate(R.layout.fragment_page_personal, null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            // The dot view is looked up here rather than in initView because setMsgDot, called
            // next, needs ivMsgDot to be assigned already.
            ivMsgDot = (ImageView) rootView.findViewById(R.id.imageView_dot);
            setMsgDot();
            initView();
            // Must run after initView: initData writes into the TextViews, ImageView and
            // ProgressBar that initView looks up, and they are still null before it.
            initData();

        }
        return rootView;
    }

    /**
     * Each cast must match the widget type in fragment_page_personal. Every clickable view gets
     * the same listener, which tells them apart by view id.
     */
    private void initView() {
        ivHead = (ImageView) rootView.findViewById(R.id.imageView_head);
        //-----------头部消息、设置----------------
        ivMessage = (ImageView) rootView.findViewById(R.id.imageView_message);
        ivMessage.setOnClickListener(click);
        ivSetting = (ImageView) rootView.findViewById(R.id.imageView_setting);
        ivSetting.setOnClickListener(click);


        //-----------用户信息布局----------------
        tvNickname = (TextView) rootView.findViewById(R.id.textView_nickname);
        tvInfo = (TextView) rootView.findViewById(R.id.textView_info);
        tvInfo.setOnClickListener(click);
        seekBar = (ProgressBar) rootView.findViewById(R.id.seekBar);

        //-----------我的订单布局----------------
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

        //-----------我的购物车布局----------------
        layoutCart = (LinearLayout) rootView.findViewById(R.id.layout_user_cart);
        layoutCart.setOnClickListener(click);

        //-----------我要分享布局----------------
        layoutShare = (LinearLayout) rootView.findViewById(R.id.layout_user_share);
        layoutShare.setOnClickListener(click);
        tvCode = (TextView) rootView.findViewById(R.id.textView_invite_code);
        btnCopy = (TextView) rootView.findViewById(R.id.button_copy);
        btnCopy.setOnClickListener(click);

        //-----------意见反馈----------------
        layoutFeedback = (LinearLayout) rootView.findViewById(R.id.layout_user_feedback);
        // Only looked up here; its text is set in initData, and dial() later reads the number back
        // from this view.
        tvPhone = (TextView) rootView.findViewById(R.id.textView_phone);
        layoutFeedback.setOnClickListener(click);

        //-----------客服布局----------------
        layoutService = (LinearLayout) rootView.findViewById(R.id.layout_user_service);
        layoutService.setOnClickListener(click);

        //-----------关于我们布局----------------
        layoutAbout = (LinearLayout) rootView.findViewById(R.id.layout_user_about);
        layoutAbout.setOnClickListener(click);

        //-----------清除缓存----------------
        layoutCache = (LinearLayout) rootView.findViewById(R.id.layout_user_cache);
        tvCache = (TextView) rootView.findViewById(R.id.textView_cache);
        layoutCache.setOnClickListener(click);


        //----------版本更新----------------------
        layoutVersion = (LinearLayout) rootView.findViewById(R.id.layout_user_version);
        tvVersionCode = (TextView) rootView.findViewById(R.id.textView_version_code);
        layoutVersion.setOnClickListener(click);

    }
    /**
     * 关于点击事件
     */
    View.OnClickListener click = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id. Paired case labels (setting/info and order
            // layout/all) fall through on purpose so both views open the same page.
            switch (view.getId()) {
                //消息
                case R.id.imageView_message:
                    Intent intent = new Intent(getActivity(), NoticeActivity.class);
                    // Started through the host activity rather than the fragment, so the result
                    // for MainActivity.REQUEST_CODE_MSG reaches the activity's onActivityResult,
                    // not this fragment's.
                    getActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE_MSG);
                    break;
                //设置
                case R.id.imageView_setting:
                case R.id.textView_info:
                    Intent intent3 = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent3.putExtra("whichUrl", Config.URL_PAGE_SETTING);
                    // As with messages, the result for REQUEST_CODE_USER_INFO goes to the
                    // activity; the nickname shown here changes only when updateUserInfo is
                    // called.
                    getActivity().startActivityForResult(intent3, Constant.REQUEST_CODE_USER_INFO);
                    break;
                //查看更多订单
                case R.id.layout_order:
                case R.id.textView_order_all:
                    Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                    intent4.putExtra("whichPage", PAGE_ORDER);
                    intent4.putExtra("status", STATUS_ALL);
                    // Launched from the fragment with no result expected; the same WebViewActivity
                    // serves all order filters and tells them apart by the "status" extra.
                    startActivity(intent4);
                    break;
                //查看待付款订单
                case R.id.textView_order_pay:
                    Intent intent5 = new Intent(getActivity(), WebViewActivity.class);
                    intent5.putExtra("whichPage", PAGE_ORDER);
                    intent5.putExtra("status", STATUS_PAY);
                    startActivity(intent5);
                    break;
                //查看待发货
                case R.id.textView_order_delivery:
                    Intent intent6 = new Intent(getActivity(), WebViewActivity.class);
                    intent6.putExtra("whichPage", PAGE_ORDER);
                    intent6.putExtra("status", STATUS_DELIVERY);
                    startActivity(intent6);
                    break;
                //查看待收货
                case R.id.textView_order_receive:
                    Intent intent7 = new Intent(getActivity(), WebViewActivity.class);
                    intent7.putExtra("whichPage", PAGE_ORDER);
                    intent7.putExtra("status", STATUS_RECEIVE);
                    startActivity(intent7);
                    break;
                //查看待评价
                case R.id.textView_order_evaluation:
                    Intent intent8 = new Intent(getActivity(), WebViewActivity.class);
                    intent8.putExtra("whichPage", PAGE_ORDER);
                    intent8.putExtra("status", STATUS_EVALUTE);
                    startActivity(intent8);
                    break;
                //查看购物车
                case R.id.layout_user_cart:
                    // The cart reuses the order screen's activity; only "whichPage" differs
                    // (PAGE_CART = 1 instead of PAGE_ORDER = 2), and "status" is fixed at
                    // STATUS_ALL.
                    Intent intent9 = new Intent(getActivity(), WebViewActivity.class);
                    intent9.putExtra("whichPage", PAGE_CART);
                    intent9.putExtra("status", STATUS_ALL);
                    startActivity(intent9);
                    break;
                //查看分享活动页
                case R.id.layout_user_share:
                    Intent intent10 = new Intent(getActivity(), BaseWebViewActivity.class);
                    // The query string is built on every click from TokenManager's current user
                    // id, nickname and avatar, so it reflects changes made after initData ran.
                    intent10.putExtra("whichUrl", Config.URL_PAGE_ERCODE + "?userId=" + TokenManager.getInstance().getUserId() + "&nick=" + TokenManager.getInstance().getUserNickname() + "&avator=" + TokenManager.getInstance().getUserHead());
                    startActivity(intent10);
                    break;
                //复制邀请码
                case R.id.button_copy:
                    copy();
                    break;
                //反馈
                case R.id.layout_user_feedback:
                    Intent intent11 = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent11.putExtra("whichUrl", Config.URL_PAGE_FEEDBACK);
                    startActivity(intent11);
                    break;
                //客服
                case R.id.layout_user_service:
                    dial();
                    break;
                //关于我们
                case R.id.layout_user_about:
                    Intent intent12 = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent12.putExtra("whichUrl", Config.URL_PAGE_ABOUT);
                    startActivity(intent12);
                    break;
                //清除缓存
                case R.id.layout_user_cache:
                    clearCache();
                    break;
                //版本更新
                case R.id.layout_user_version:
                    // isFastClick filters repeated taps. If MyApplication.versionIsNew is false, a
                    // toast is shown and the method returns. Otherwise UpdateManager runs its
                    // check, and control falls into default, which only breaks.
                    if (BaseTools.isFastClick() == false) {
                        if (MyApplication.versionIsNew == false) {
                            ToastUtil.showLongToast(getActivity(), "\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c");
                            return;
                        }
                        new UpdateManager(getActivity()).checkUpdate();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * 设置小红点
     */
    protected void setMsgDot() {
        // Only a strictly positive unread count shows the dot; zero or a negative count hides it
        // with GONE, which also frees its layout space.
        if (MyApplication.msgUnreadNum > 0) {
            ivMsgDot.setVisibility(View.VISIBLE);
        } else {
            ivMsgDot.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    private void initData() {

        // 加载头像
        Glide.with(getActivity()).load(TokenManager.getInstance().getUserHead()).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivHead) {
            // Overriding setResource replaces Glide's plain bitmap display: the bitmap, already
            // center-cropped by the request, is wrapped in a circular drawable first.
            @Override
            protected void setResource(Bitmap resource) {
                // Uses the fragment's resources so the drawable picks up the display density for
                // its bitmap.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                // setCircular clips to a circle whose diameter is the smaller side of the bitmap;
                // centerCrop in the request keeps the face centred within that circle.
                circularBitmapDrawable.setCircular(true);
                // Sets the drawable on ivHead, the same view the target wraps, so the circular
                // image replaces whatever the target would otherwise show.
                ivHead.setImageDrawable(circularBitmapDrawable);
            }
        });
        //昵称
        tvNickname.setText(TokenManager.getInstance().getUserNickname());
        //成长值--进度条
        seekBar.setProgress((int) TokenManager.getInstance().getUserGrowth());
        //邀请码
        tvCode.setText(TokenManager.getInstance().getUserCode());
        //客服电话
        tvPhone.setText("02300000000");
        //缓存
        tvCache.setText("");
        //版本号
        tvVersionCode.setText(BaseTools.getVersion(getActivity()).versionName);

    }

    private void ifHasPermission() {
        if (!shouldShowRequestPermissionRationale(
                Manifest.permission.CALL_PHONE)) {
            ToastUtil.showLongToast(getActivity(), "feishould");
        } else {
            ToastUtil.showLongToast(getActivity(), "should");
        }
    }

    /**
     * Holds the number between dial() and onRequestPermissionsResult, because the permission
     * request returns before the user answers.
     */
    private String phone;
    //拨打电话
    final int REQUEST_CODE_ASK_CALL_PHONE = 1;

    /**
     * Reads the number from tvPhone at click time. On API 23+ without CALL_PHONE, it requests the
     * permission and returns, so the call can only continue in onRequestPermissionsResult.
     * Otherwise it dials at once.
     */
    private void dial() {
        phone = tvPhone.getText().toString();
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                return;
            } else {
                callPhone(phone);
            }
        } else {
            callPhone(phone);
        }
    }

    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the "tel:" number filled in and leaves placing the
        // call to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQUEST_CODE_ASK_CALL_PHONE (1) is handled here. An empty grantResults array, as
        // when the request is interrupted, is treated like a denial and shows the toast.
        if (requestCode == REQUEST_CODE_ASK_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phone);
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        // Called for every request code, handled or not, so the base Fragment still sees each
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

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
     * 清楚缓存
     */
    private void clearCache() {
        // BaseTools removes the cached data. The success toast follows unconditionally, with no
        // result checked, and tvCache is not rewritten here.
        BaseTools.clearAllCache(getActivity());
        ToastUtil.showLongToast(getActivity(), "\u6e05\u9664\u7f13\u5b58\u6210\u529f");
    }


    private void copy() {
        // The clipboard service is fetched from the host activity, so this requires the fragment
        // to be attached.
        ClipboardManager cmb = (ClipboardManager)
                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the invite code as shown in tvCode, with surrounding whitespace trimmed, under
        // the fixed clip label "Label".
        cmb.setPrimaryClip(ClipData.newPlainText("Label", tvCode.getText().toString().trim()));

        ToastUtil.showLongToast(getActivity(), "\u590d\u5236\u6210\u529f");
    }

    /**
     * 更新昵称
     */
    public void updateUserInfo() {
        //昵称
        tvNickname.setText(TokenManager.getInstance().getUserNickname());
    }

    void PersonalFragment() {}
}
