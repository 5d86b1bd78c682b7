/*
 * Holds one request's inputs and, after each attempt, its result, result code and retry flag,
 * which BaseTask reads between attempts.
 */
package com.norvania.locksreen.provider.net;

import android.content.Context;

import java.util.HashMap;

/*
 * 用于暂存一次TaskQueue任务所需要的参数和结果
 */
public final class TaskParams<T> {

    Context context;
    Callback<T> callback;
    int action;
    HashMap<String, Object> params;
    T result;
    byte cipherType;
    boolean retry; // 为true时BaseTask会再次发送请求
    /**
     * Starts as UNKNOWN, so an attempt that never sets it reports UNKNOWN through onError.
     */
    ResultCode resultCode = ResultCode.UNKNOWN;
    Object[] args;
}
