/*
 * Static forwarders to ApiCalls for redeem codes, action reports, status refresh, and app install,
 * activation, event, download and open reports; results come back through each Callback and the
 * object holds no state.
 */
package com.norvania.locksreen.provider.service;

import android.content.Context;

import com.norvania.locksreen.provider.net.ApiCalls;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.bean.StatusBean;

public class StatusService extends BaseService {
    /**
     * Package-private, so ServiceLocator in this package can create it.
     */
    StatusService() {

    }

    public static void redeemCode(Context context, String code, Callback<StatusBean> callback) {
        ApiCalls.redeemCode(context, code, callback);
    }

    /**
     * @param context  上下文
     * @param actionId 类型
     * @param callback 回调
     */
    public static void reportAction(Context context, int actionId, Callback<StatusBean> callback) {
        ApiCalls.reportAction(context, actionId, callback);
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
    public static void reportInstall(Context context, String appKey, String trans, String appPackage, Callback<Object> callback) {
        // Install and activation reports use Callback<Object>, unlike the StatusBean callbacks
        // elsewhere in this class.
        ApiCalls.reportInstall(context, appKey, trans, appPackage, callback);
    }

    /**
     * 上报激活状态
     */
    public static void reportActivation(Context context, String appKey, String trans, String appPackage, Callback<Object> callback) {
        ApiCalls.reportActivation(context, appKey, trans, appPackage, callback);
    }

    public static void reportAppEvent(Context context, String appKey, String trans, String appPackage, Callback<StatusBean> callback) {
        ApiCalls.reportAppEvent(context, appKey, trans, appPackage, callback);
    }

    public static void reportDownload(Context context, String appKey, String trans, String appPackage, Callback<StatusBean> callback) {
        ApiCalls.reportDownload(context, appKey, trans, appPackage, callback);
    }

    /**
     * Takes appPackage before trans, unlike the other report methods, and forwards them in that
     * same order.
     */
    public static void reportOpen(Context context, String appKey, String appPackage, String trans, Callback<StatusBean> callback) {
        ApiCalls.reportOpen(context, appKey, appPackage, trans, callback);
    }
}
