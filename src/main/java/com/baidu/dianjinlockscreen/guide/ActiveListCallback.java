/*
 * Receives the activity list reply for GuideFragment; only a non-null reply whose flag is 0 is
 * stored in activeListBean and shown through showActivities.
 */
package com.baidu.dianjinlockscreen.guide;

import com.norvania.locksreen.provider.bean.ActiveListBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

/**
 * 获取活动信息
 */
final class ActiveListCallback implements Callback<ActiveListBean> {

    final GuideFragment fragment;

    ActiveListCallback(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ActiveListBean bean) {
        if(bean != null && bean.flag != null && bean.flag == 0){
            fragment.activeListBean = bean;
            fragment.showActivities();
        }
    }

    /**
     * Errors are ignored, leaving any earlier activity list on screen.
     */
    @Override
    public void onError(ResultCode error) {

    }
}
