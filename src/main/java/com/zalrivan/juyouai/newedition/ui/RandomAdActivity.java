/*
 * Splash advertisement screen: it requests one random ad and shows its picture with a skip
 * countdown. It then opens either MainActivity or, when the picture is tapped, the target that the
 * ad's URL type names. getRand starts the network request, and its success callback fills the ad
 * fields and starts updateTime, which reschedules itself once a second on the UI thread until the
 * count runs out. goHome is the exit to MainActivity. The isClick and isGoHome flags keep the
 * countdown, the taps and the error path from opening it a second time.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.goods.GoodsListActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.bean.RandBean;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.util.NetworkUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_randomad)
public class RandomAdActivity extends BaseActivity {

    @ViewById
    TextView tvTime;
    @ViewById
    ImageView imgRand;

    Intent intent;
    /**
     * 延迟
     */
    long SPLASH_DELAY_MILLIS = 5000;
    /**
     * This is the countdown's start value. It is decremented before display, so the label shows 5
     * down to 1, and the sixth tick, about six seconds after the ad loads, calls goHome.
     */
    long  SPLASH_DELAY_NUMS = 6;

    /**
     * The ad fields stay empty until the request succeeds, so a tap on the picture before then
     * goes home.
     */
    private String UrlType = "";
    private String itemUrl = "";
    private String name = "";
    /**
     * Any tap sets this to "1", so the pending countdown neither reschedules nor calls goHome.
     */
    private String isClick = "";
    /**
     * When this is "1", the next goHome call only clears the flag and does not navigate. onError
     * sets it because onError has already opened MainActivity itself.
     */
    private String isGoHome = "";

    @AfterViews
    void init() {

        getRand();
    }

    private void getRand() {
        // With no network the ad is skipped and the screen goes straight home.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance().getApplicationContext())) {
            goHome();
        } else {
            HttpConnection.CommonRequest(false, Config.URL_RAND, null,
                    null, new RequestListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) throws JSONException {
                            RandBean resultBean = new Gson().fromJson(jsonObject.toString(), RandBean.class);
                            // The picture is loaded with the application context, so Glide binds
                            // the request to the application's lifecycle rather than to this
                            // screen.
                            Glide.with(getApplicationContext()).load(resultBean.getResult().getPicUrl())
                                    .dontAnimate().into(imgRand);
                            UrlType = resultBean.getResult().getUrlType();
                            itemUrl = resultBean.getResult().getItemUrl();
                            name = resultBean.getResult().getName();
                            // The countdown starts only after a successful response.
                            updateTime();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            isGoHome = "1";
                            Intent in = new Intent();
                            in.setClass(RandomAdActivity.this, MainActivity.class);
                            startActivity(in);
                            finish();
                        }
                    });
        }
    }


    /**
     * The 1000 ms delay applies to every call, including the one updateTime makes on itself. The
     * generated subclass overrides this method and posts it to the UI thread after the delay.
     */
    @UiThread(delay = 1000)
    void updateTime() {
        if (SPLASH_DELAY_NUMS > 1) {
            SPLASH_DELAY_NUMS--;
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setAlpha(0.5f);
            tvTime.setText(SPLASH_DELAY_NUMS + "跳过");
            // Once the user taps, or leaves with back (the screen is finishing), the countdown
            // stops rescheduling and its own goHome is skipped, so MainActivity is not opened
            // twice nor after the user left.
            if (!isClick.equals("1") && !isFinishing()) {
                updateTime();
            }
        } else {
            if (!isClick.equals("1") && !isFinishing()) {
                goHome();
            }
        }
    }

    @Click({R.id.tvTime, R.id.imgRand})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.tvTime:
                isClick = "1";
                goHome();
                break;
            case R.id.imgRand:
                isClick = "1";
                Log.e("-------------UrlType----", UrlType);
                // An empty type (nothing loaded yet, or the field was empty) falls back to home.
                if (UrlType.equals("")) {

                    goHome();
                } else {
                    // goHome starts MainActivity and finishes this screen before the browser is
                    // opened with itemUrl.
                    if ("BROWSER_PAGE".equals(UrlType)) {
                        goHome();
                        Uri uri = Uri.parse(itemUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else if ("APP_PAGE".equals(UrlType)) {
                        Intent intent = new Intent(this, BaseWebViewActivity.class);
                        intent.putExtra("flag", "rand");
                        intent.putExtra("talkingPageName", name);
                        intent.putExtra("whichUrl", itemUrl);
                        startActivity(intent);
                    } else if ("DATA".equals(UrlType)) {
                        Intent intent = new Intent(this, GoodsListActivity.class);
                        intent.putExtra("flag", "rand");
                        intent.putExtra("title", name);
                        intent.putExtra("requestUrl", itemUrl);
                        startActivity(intent);
                    } else if ("DETAIL".equals(UrlType)) {
                        Intent intent = new Intent(this, GoodsDetailActivity.class);
                        intent.putExtra("flag", "rand");
                        intent.putExtra("goodsId", "" + itemUrl);
                        startActivity(intent);
                        // Only the detail path also sets the application-wide flag to "rand".
                        MyApplication.flag = "rand";
                    }
                    // This runs for every non-empty type, so an unrecognized type just closes the
                    // screen without opening anything.
                    finish();
                }
                break;
        }

    }

    private void goHome() {

        if (isGoHome.equals("1")) {
            isGoHome = "";
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
