/*
 * Forwards login, account-status and award-list requests straight to ApiCalls, whose results reach
 * the caller through the given Callback. The methods are static, so the instance ServiceLocator
 * creates holds no state.
 */
package com.norvania.locksreen.provider.service;

import android.content.Context;

import com.norvania.locksreen.provider.net.ApiCalls;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.bean.ActionAwardBean;
import com.norvania.locksreen.provider.bean.StatusBean;

public class ActionService extends BaseService {


    /**
     * 第三方登陆
     */
    public static void thirdPartyLogin(Context context, String openId, int loginType, String username, String avatar, Callback<StatusBean> callback) {
        // Arguments pass through unchanged and in the same order.
        ApiCalls.thirdPartyLogin(context,openId,loginType,username, avatar,callback);
    }

    /**
     * 激活账号
     */
    public static void getAccountStatus(Context context,Callback<StatusBean> callback){
        ApiCalls.getAccountStatus(context, callback);
    }

    /**
     * 获取兑奖方式列表
     */
    public static void getActionAward(Context context,Callback<ActionAwardBean> callback){
        ApiCalls.getActionAward(context,callback);
    }

}
