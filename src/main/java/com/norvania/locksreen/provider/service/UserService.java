/*
 * Static forwarders to ApiCalls for the user's balance, invite code, activity list, lock-screen
 * and home-screen ads, income and push messages; each result arrives through the given Callback
 * and the service holds no state.
 */
package com.norvania.locksreen.provider.service;

import android.content.Context;

import com.norvania.locksreen.provider.net.ApiCalls;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.bean.AccountIncomeBean;
import com.norvania.locksreen.provider.bean.ActiveListBean;
import com.norvania.locksreen.provider.bean.BalanceBean;
import com.norvania.locksreen.provider.bean.HomeLockSreenADListBean;
import com.norvania.locksreen.provider.bean.InviteCodeBean;
import com.norvania.locksreen.provider.bean.LockScreenADListBean;
import com.norvania.locksreen.provider.bean.PushMessageBean;

public class UserService extends BaseService {

    /**
     * 获取用户余额信息
     */
    public static void getBalance(Context context, Callback<BalanceBean> callback) {
        ApiCalls.getBalance(context, callback);
    }

    /**
     * 获取用户邀请码
     */
    public static void getInviteCode(Context context, Callback<InviteCodeBean> callback) {
        ApiCalls.getInviteCode(context, callback);
    }

    /**
     * 获取用户活跃列表
     */
    public static void getActiveList(Context context, Callback<ActiveListBean> callback) {
        ApiCalls.getActiveList(context,callback);
    }

    /**
     * 拉取锁屏广告
     */
    public static void getLockScreenAds(Context context, int page,
                                        Callback<LockScreenADListBean> lockScreenCallBack) {
        // The page number is forwarded unchanged.
        ApiCalls.getLockScreenAds(context,page,lockScreenCallBack);
    }

    /**
     * 拉取主屏广告
     */
    public static void getHomeAds(Context context, int limit,
                                  Callback<HomeLockSreenADListBean> lockScreenCallBack) {
        // The limit goes to ApiCalls.getHomeLockScreenAds, whose name differs from this method's.
        ApiCalls.getHomeLockScreenAds(context,limit,lockScreenCallBack);
    }

    /**
     * 获取用户收入信息
     */
    public static void getAccountIncome(Context context, Callback<AccountIncomeBean> callback) {
        ApiCalls.getAccountIncome(context,callback);
    }

    /**
     * 获取推送消息列表
     */
    public static void getPushMessages(Context context, Callback<PushMessageBean> pushMessageCallback) {
        ApiCalls.getPushMessages(context,pushMessageCallback);
    }

    /**
     * 获取未读推送消息列表
     */
    public static void getUnreadPushMessages(Context context, Callback<PushMessageBean> unReadPushMessageCallback){
        // Unread messages come from ApiCalls.getUnreadPush, again under a different name.
        ApiCalls.getUnreadPush(context,unReadPushMessageCallback);
    }
}
