/*
 * Receives a request's outcome: the parsed result or its ResultCode.
 */
package com.norvania.locksreen.provider.net;

/**
 * callback表示调取接口完毕后，处理相关信息
 */
public interface Callback<T> {               

    public void onSuccess(T result);

    public void onError(ResultCode resultCode);
}
