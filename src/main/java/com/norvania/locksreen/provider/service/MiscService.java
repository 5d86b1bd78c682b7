/*
 * Static pass-throughs to ApiCalls for daily quests, update checks, feedback and account info;
 * each result reaches the caller through its Callback, and the service holds no state.
 */
package com.norvania.locksreen.provider.service;

import android.content.Context;

import com.norvania.locksreen.provider.net.ApiCalls;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.bean.AccountInfoBean;
import com.norvania.locksreen.provider.bean.DayliQuestsBean;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;

public class MiscService extends BaseService {
    /**
     * 获取每日任务
     */
    public static void getDailyQuests(Context context, Callback<DayliQuestsBean> callback) {
        ApiCalls.getDailyQuests(context, callback);
    }

    public static void getUpdateInfo(Context context, int channel, Callback<UpdateInfoBean> callback) {
        ApiCalls.checkUpdate(context, channel, callback);
    }

    public static void submitFeedback(Context context, String content, String contact, Callback<StatusBean> callback) {
        // This method takes content before contact but forwards contact first.
        ApiCalls.submitFeedback(context, contact, content, callback);
    }

    public static void getAccountInfo(Context context,Callback<AccountInfoBean> callback){
        ApiCalls.getAccountInfo(context,callback);
    }

}
