/*
 * Status callback for AppDetailActivity whose success and error handlers both do nothing, so a
 * status reply leaves the screen unchanged.
 */
package com.baidu.dianjinlockscreen.guide;

import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

/**
 * 应用详情页的状态回调
 */
final class StatusCallback implements Callback<StatusBean> {

    final AppDetailActivity activity;

    StatusCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean result) {

    }

    @Override
    public void onError(ResultCode error) {

    }
}
