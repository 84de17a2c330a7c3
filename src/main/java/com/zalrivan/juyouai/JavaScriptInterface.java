/*
 * Bridges H5 pages in a WebView to native code: each @JavascriptInterface method becomes callable
 * from page script once exposeTo has added this object under a name. Most methods open another
 * Activity with Intent extras, finish the host Activity, or forward to
 * BaseWebViewActivity.intence. The token methods read and refresh tokens through TokenManager and
 * TokenApi, either returning the token directly or calling back into a named page function through
 * executeScript. WebView invokes these methods off the UI thread, so steps that touch the WebView
 * or UI are posted with runOnUiThread. setWebWiew must be called before any method that runs
 * script or reloads.
 */
package com.zalrivan.juyouai;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.goods.AliWebViewActivity;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.goods.GoodsListActivity;
import com.zalrivan.juyouai.goods.GoodsSearchActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenApi;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.MyQrcodeActivity_;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.user.CallCenterActivity;
import com.zalrivan.juyouai.util.ToastUtil;

import java.io.IOException;

/**
 * 给H5调用的方法
 */
public class JavaScriptInterface implements com.zalrivan.juyouai.base.JavaScriptInterface {

    private final byte PAGE_WALLET = 6;
    private final byte PAGE_TEAM = 7;
    /**
     * Host Activity fixed at construction; it is the Context for every Intent and the target of
     * finish, setResult and runOnUiThread.
     */
    private Activity mActivity;
    /**
     * Set only through setWebWiew; executeScript and loadOriginalUrl read it.
     */
    private WebView webView;

    public JavaScriptInterface(Activity activity) {
        mActivity = activity;
    }

    /**
     * 执行H5方法
     *
     * @param script
     */
    private void executeScript(final String script) {
        // Posted to the UI thread because WebView methods must run there, while bridge calls
        // arrive on another thread.
        mActivity.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                // Before KitKat there is no evaluateJavascript, so the javascript: URL is loaded
                // and any return value is lost; from KitKat on, the value the script returns is
                // only logged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl(script);
                } else {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d("JavaScriptInterface", "---------------" + value + "--------------------------------->");
                        }
                    });
                }
            }

        });
    }

    @JavascriptInterface
    public void test(String funName) {
        // Calls the page function named funName with a fixed quoted test value, e.g. funName "cb"
        // gives javascript:cb('…').
        String cb = "javascript:" + funName + "('" + "12344" + "')";
        executeScript(cb);
    }

    @JavascriptInterface
    public void refreshToken(final String funName) {
        // Asynchronous, so the method returns at once. On success the response is stored and
        // funName is called with the fresh access token as a quoted string argument. On error
        // nothing is sent back, so the page function is not called.
        TokenApi.requestTokenByRefreshToken(TokenManager.getInstance().getRefreshToken(), new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                TokenManager.getInstance().saveToken(response);
                String token = TokenManager.getInstance().getAccessToken();
                executeScript("javascript:" + funName + "('" + token + "')");
            }
        });
    }

    /**
     * 获取token的方法
     *
     * @param token = refresh时，同步去获取一个token
     * @return token
     */
    @JavascriptInterface
    public String GetToken(String token) {
        // Runs synchronously on the bridge thread, and its return value goes straight back to the
        // calling script. Only the exact argument "refresh" triggers a blocking refresh request;
        // any other value returns the stored access token.
        String strToken = "";
        if (token.equals("refresh")) {
            String refreshToken = TokenManager.getInstance().getRefreshToken();
            try {
                String response = TokenApi.requestTokenByRefreshToken(refreshToken, mActivity);
                // A null response leaves the token empty without logging out.
                if (response == null) {
                    strToken = "";
                } else {
                    TokenManager.getInstance().saveToken(response);
                    strToken = TokenManager.getInstance().getAccessToken();
                }

            } catch (IOException e) {
                e.printStackTrace();
                // A network failure during refresh ends the session through loginOut, and the page
                // receives the empty string set above.
                MyApplication.getInstance().loginOut();
            }
        } else {
            strToken = TokenManager.getInstance().getAccessToken();
        }
        return strToken;
    }

    /**
     * 结束当前页面
     */
    @JavascriptInterface
    public void finishActivity() {
        mActivity.finish();
    }

    /**
     * 返回首页并结束当前页面
     */
    @JavascriptInterface
    public void finishGoods() {
        // MainActivity is started before finish so the home page opens as this page closes.
        Intent intent = new Intent();
        intent.setClass(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @JavascriptInterface
    public void toGoodsDetail(String goodsId) {
        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void share() {
        // Opens the QR code screen through MyQrcodeActivity_'s intent builder, then finishes the
        // current page so back does not return to it.
        MyQrcodeActivity_.intent(mActivity).start();
        mActivity.finish();
    }

    /**
     * 跳转到搜索结果页
     * @param goodsClickUrl 跳转到搜索页面的url
     */
    @JavascriptInterface
    public void jumpToPageSearch(String title,String goodsClickUrl)
    {
        // GoodsListActivity receives the url to load, the title and the flag "search".
        Intent intent = new Intent();
        intent.setClass(mActivity, GoodsListActivity.class);
        intent.putExtra("requestUrl", goodsClickUrl);
        intent.putExtra("title", title);
        intent.putExtra("flag", "search");
        mActivity.startActivity(intent);
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void logout() {
        // Local loginOut runs only after the server logout succeeds; on error the user stays
        // logged in.
        TokenApi.logout(new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                MyApplication.getInstance().loginOut();
            }
        });
    }

    /**
     * 跳转到客服中心
     */
    @JavascriptInterface
    public void jumpToCallCenter() {
        Intent intent = new Intent(mActivity, CallCenterActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到阿里sdk链接页面
     */
    @JavascriptInterface
    public void jumpToAlibcPage(byte whichPage, int status) {
        Intent intent = new Intent(mActivity, AliWebViewActivity.class);//阿里sdk链接页面
        // whichPage is stored as a byte extra, so the receiver must read it with a byte getter.
        intent.putExtra("whichPage", whichPage);
        intent.putExtra("status", status);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到我的钱包
     */
    @JavascriptInterface
    public void jumpToMyWallet() {
        // Opens the wallet page inside BaseWebViewActivity with empty talkingPageName and flag;
        // jumpToMyTeam differs only in its whichUrl value.
        Intent intent = new Intent(mActivity, BaseWebViewActivity.class);
        intent.putExtra("talkingPageName", "");
        intent.putExtra("flag", "");
        intent.putExtra("whichUrl", Config.URL_PAGE_WALLET);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到团队
     */
    @JavascriptInterface
    public void jumpToMyTeam() {
        Intent intent = new Intent(mActivity, BaseWebViewActivity.class);
        intent.putExtra("talkingPageName", "");
        intent.putExtra("flag", "");
        intent.putExtra("whichUrl", Config.URL_PAGE_TEAM);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到搜索
     */
    @JavascriptInterface
    public void jumpToSearch() {
        Intent intent = new Intent(mActivity, GoodsSearchActivity.class);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void loadOriginalUrl() {
        // 重新加载加载原链接
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows a long debug toast, then reloads the page currently in the WebView.
                ToastUtil.showLongToast(mActivity, "=========loadOriginalUrl=========");
                webView.reload();
            }
        });
    }


    @JavascriptInterface
    public void shareHy(String shareTitle, String shareContent, String shareLink, String shareImgUrl) {
        Log.e("----------shareHy----", shareTitle + shareContent + shareLink + shareImgUrl);
        // Passes the four share fields unchanged to the popup on the BaseWebViewActivity.intence
        // instance; shareFriend does the same with the friend popup.
        BaseWebViewActivity.intence.shareHyPopwindow(shareTitle, shareContent, shareLink, shareImgUrl);
    }

    @JavascriptInterface
    public void shareFriend(String shareTitle, String shareContent, String shareLink, String shareImgUrl) {
        Log.e("----------shareFriend----", shareTitle + shareContent + shareLink + shareImgUrl);
        BaseWebViewActivity.intence.shareFriendPopwindow(shareTitle, shareContent, shareLink, shareImgUrl);
    }

    @JavascriptInterface
    public void toAli(String url) {
        Log.e("----------toAli----", url);
        // aliClick is run on the UI thread through runOnUiThread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseWebViewActivity.intence.aliClick(url);
            }
        });
    }

    /**
     * 修改用户信息成功，提示并设置成功结果
     */
    @JavascriptInterface
    public void updateUserInfo() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortToast(mActivity, "用户信息修改成功");
                // RESULT_OK reaches the Activity that started this one for a result only once this
                // Activity finishes; this call does not finish it.
                mActivity.setResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public void setWebWiew(WebView webView) {
        // Stores the WebView that executeScript and loadOriginalUrl later act on.
        this.webView = webView;
    }

    /**
     * 只给本应用服务器上的页面提供这些方法：url 是本应用的页面时以 name 加入 WebView，其他网站的页面则移除
     */
    public void exposeTo(WebView view, String name, String url) {
        // This is a prefix match against Config.getNetURL(), and a null url counts as another
        // site. Adding or removing takes effect from the next page load, so call this before
        // loading url.
        if (url != null && url.startsWith(Config.getNetURL())) {
            view.addJavascriptInterface(this, name);
        } else {
            view.removeJavascriptInterface(name);
        }
    }
}
