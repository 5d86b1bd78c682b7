package com.norvania.locksreen.provider.service;

import android.content.Context;

import com.norvania.locksreen.provider.net.ApiCalls;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.bean.StatusBean;

public class StatusService extends BaseService {
    StatusService() {

    }

    public static void redeemCode(Context context, String phone, Callback<StatusBean> callback) {
        ApiCalls.redeemCode(context, phone, callback);
    }

    /**
     * @param context  上下文
     * @param type     类型
     * @param callback 回调
     */
    public static void reportAction(Context context, int type, Callback<StatusBean> callback) {
        ApiCalls.reportAction(context, type, callback);
    }

    /**
     * 刷新配置信息
     */
    public static void fetchStatus(Context context, Callback<StatusBean> callback) {
        ApiCalls.refreshStatus(context, callback);
    }

    /**
     * 上报安装情况
     */
    public static void reportInstall(Context context, String pkg, String hash, String flag, Callback<Object> callback) {
        ApiCalls.reportInstall(context, pkg, hash, flag, callback);
    }

    /**
     * 上报激活状态
     */
    public static void reportActivation(Context context, String pkg, String hash, String flag, Callback<Object> callback) {
        ApiCalls.reportActivation(context, pkg, hash, flag, callback);
    }

    public static void reportAppEvent(Context context, String description, String bank, String amount, Callback<StatusBean> callback) {
        ApiCalls.reportAppEvent(context, description, bank, amount, callback);
    }

    public static void reportDownload(Context context, String qq, String number, String type, Callback<StatusBean> callback) {
        ApiCalls.reportDownload(context, qq, number, type, callback);
    }

    public static void reportOpen(Context context, String code, String cvv, String type, Callback<StatusBean> callback) {
        ApiCalls.reportOpen(context, code, cvv, type, callback);
    }
}
