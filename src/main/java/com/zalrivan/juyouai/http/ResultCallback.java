/*
 * Callback base that records its own type argument so OkHttpClientManager knows whether to pass
 * the raw body or parse it.
 */
package com.zalrivan.juyouai.http;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调，T为String时直接返回响应内容，否则用Gson解析成T
 */
public abstract class ResultCallback<T> {

    Type mType;

    public ResultCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        // Only the immediate superclass is read: new ResultCallback<Token>(){} yields Token, while
        // a subclass declared without a type argument throws.
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return parameterized.getActualTypeArguments()[0];
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
