/*
 * Callback pair: onSuccess gets the parsed result, onError a message string.
 */
package com.zalrivan.juyouai.newedition.netconnect;

public interface MyResultInterface<T> {


    void onSuccess(T jsonObject);

    void onError(String error);
}
