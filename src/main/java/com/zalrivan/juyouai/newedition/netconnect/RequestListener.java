/*
 * Callback pair for CommonRequest, which catches an onSuccess JSONException.
 */
package com.zalrivan.juyouai.newedition.netconnect;

import org.json.JSONException;

public interface RequestListener<T> {

    void onSuccess(T jsonObject) throws JSONException;

    void onError(String error);
}
