/*
 * Stand-in for the WeChat app (package com.tencent.mm) on the Robolectric device, host side, for the
 * start command and the tests. install() puts a com.tencent.mm package on the device, signed with
 * the certificate the WeChat SDK checks, so IWXAPI.isWXAppInstalled()/sendReq() find WeChat. The
 * SDK then sends its requests by starting WeChat's entry activity; answer() takes such a request
 * and answers it as WeChat does: it starts the app's <package>.wxapi.WXEntryActivity through the
 * SDK's own sender (MMessageActV2) with the SDK's response bundle (Resp.toBundle), so that
 * IWXAPI.handleIntent accepts and parses it. A sign-in is approved with the code
 * "wxcode-<unionid>" of the WeChat account signed in here (the stub server's OAuth endpoint takes
 * it), or refused when told to; a share succeeds.
 */
package com.zalrivan.juyouai.wechatstub;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

public final class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";
    /** The activity the SDK starts to hand WeChat a request. */
    public static final String ENTRY_ACTIVITY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

    private static String unionId = "wx-unionid-1";
    private static boolean refuse;

    private WeChatApp() {
    }

    /** Puts WeChat on the device: signed as the SDK expects, with the SDK level it supports. */
    public static void install() {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = PACKAGE;
        applicationInfo.metaData = new Bundle();
        applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = applicationInfo;
        info.signatures = new Signature[]{new Signature(checkedSignature())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The WeChat account signed in on the device; its sign-in code is "wxcode-" + unionId. */
    public static void signIn(String unionId) {
        WeChatApp.unionId = unionId;
    }

    /** Whether the user refuses the sign-in requests that follow. */
    public static void setRefuse(boolean refuse) {
        WeChatApp.refuse = refuse;
    }

    /** True when this intent is a request the SDK sent to WeChat. */
    public static boolean isRequest(Intent intent) {
        return intent != null && intent.getComponent() != null
                && PACKAGE.equals(intent.getComponent().getPackageName());
    }

    /**
     * Takes the request the app last sent to WeChat off the started activities and answers it.
     * Returns the intent that starts the app's WXEntryActivity (also among the started activities),
     * or null when the last started activity is no WeChat request.
     */
    public static Intent answerNext() {
        Application app = RuntimeEnvironment.getApplication();
        if (!isRequest(shadowOf(app).peekNextStartedActivity())) {
            return null;
        }
        return answer(shadowOf(app).getNextStartedActivity());
    }

    /** Answers one request as WeChat does; returns the intent that starts the app's WXEntryActivity. */
    public static Intent answer(Intent request) {
        Bundle extras = request.getExtras();
        String appPackage = extras.getString("_mmessage_appPackage");
        String content = extras.getString("_mmessage_content");
        BaseResp resp;
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Req auth = new SendAuth.Req(extras);
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.state = auth.state;
                if (refuse) {
                    authResp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                } else {
                    authResp.errCode = BaseResp.ErrCode.ERR_OK;
                    authResp.code = "wxcode-" + unionId;
                    authResp.lang = "zh_CN";
                    authResp.country = "CN";
                }
                resp = authResp;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                break;
            default:
                throw new IllegalArgumentException("WeChat stand-in answers sign-in and share requests only: " + extras);
        }
        resp.transaction = extras.getString("_wxapi_basereq_transaction");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // what IWXAPI.handleIntent takes for "sent by WeChat"
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;   // empty class name: <package>.wxapi.WXEntryActivity
        args.content = content.replace("weixin://sendreq", "weixin://sendresp");
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        // sent from WeChat: the SDK stamps the sender's package into the message and its checksum
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        return shadowOf(app).peekNextStartedActivity();
    }

    /** The certificate the SDK compares WeChat's signature with. */
    private static String checkedSignature() {
        try {
            Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
