/*
 * Asks the server for the newest release of this app type and, when it is newer than the installed
 * version, records that in the global MyApplication.versionIsNew flag and shows an UpdateDialog
 * with the release notes. checkUpdate sends an asynchronous GET. Its callback parses the JSON
 * envelope with Gson, stops on an error result, then compares the server's VerExt with the
 * installed versionName through compareVersion. The flag is rewritten on every successful check,
 * while an error result or a failed request leaves it as it was.
 */
package com.zalrivan.juyouai.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.newedition.bean.UpdateInfo;
import com.zalrivan.juyouai.newedition.utils.UpdateDialog;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.util.BaseTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新：向服务器要最新版本号，比本机版本新时记下 versionIsNew 并弹出更新提示
 */
public class UpdateManager {

    /**
     * Used both to read the installed version and as the dialog's owner, so it must still be able
     * to show a dialog when the response arrives.
     */
    private Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        OkHttpClientManager.getInstance().getAsyn(Config.URL_VERSION_UPDATE_V2, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("UpdateManager", "checkUpdate", e);
            }

            @Override
            public void onResponse(String response) {
                ResponseType<UpdateInfo.ResultBean> type = new Gson().fromJson(response,
                        new TypeToken<ResponseType<UpdateInfo.ResultBean>>() {
                        }.getType());
                if (type.isError()) {
                    Log.e("UpdateManager", type.getMessage());
                    return;
                }
                String versionName = BaseTools.getVersion(mContext).versionName;
                MyApplication.versionIsNew = compareVersion(type.getResult().getVerExt(), versionName) > 0;
                if (MyApplication.versionIsNew) {
                    UpdateDialog updateDialog = new UpdateDialog(mContext);
                    updateDialog.setMessage(type.getResult().getUpdNote());
                    updateDialog.setDim();
                    updateDialog.show();
                }
            }
        });
    }

    /**
     * 按点分的各段数字比较版本号，例如 1.0.10 比 1.0.9 新；v1 新返回正数，相同返回0
     */
    private int compareVersion(String v1, String v2) {
        String[] s1 = v1.split("\\.");
        String[] s2 = v2.split("\\.");
        for (int i = 0; i < Math.max(s1.length, s2.length); i++) {
            // A missing segment counts as 0, so "1.2" and "1.2.0" compare equal; a segment that is
            // not a plain integer makes Integer.parseInt throw NumberFormatException.
            int n1 = i < s1.length ? Integer.parseInt(s1[i]) : 0;
            int n2 = i < s2.length ? Integer.parseInt(s2[i]) : 0;
            if (n1 != n2) {
                // Returns the difference of the first unequal segment, e.g. "1.0.10" against
                // "1.0.9" gives 10 - 9 = 1, so only the sign carries meaning.
                return n1 - n2;
            }
        }
        return 0;
    }
}
