/*
 * Handles the reply to an ad list request for GuideFragment. A reply with flag 0 is stored in the
 * fragment's adListBean and passed to updateList with the reload flag. Any other reply, null
 * included, shows the ad data error toast.
 */
package com.baidu.dianjinlockscreen.guide;

import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.bean.LockScreenADListBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.ToastUtils;

/**
 * 获取应用列表
 */
final class ADListCallback implements Callback<LockScreenADListBean> {

    final boolean reload;
    final boolean showError;
    final GuideFragment fragment;

    ADListCallback(GuideFragment fragment, boolean reload, boolean showError) {
        this.fragment = fragment;
        this.reload = reload;
        this.showError = showError;
    }

    @Override
    public void onSuccess(LockScreenADListBean bean) {
        fragment.hideLoading();
        // listView.onRefreshComplete() and adAdapter.hideLoading() run on both success and error,
        // whatever the flag.
        fragment.listView.onRefreshComplete();
        if (bean != null && bean.flag != null && bean.flag == 0) {
            fragment.adListBean = bean;
            fragment.updateList(reload);
        } else {
            ToastUtils.showToast(fragment.getActivity(), fragment.getActivity()
                    .getResources().getString(R.string.guide_get_addata_error));
        }

        fragment.adAdapter.hideLoading();
    }

    @Override
    public void onError(ResultCode error) {
        // The fragment's own loading view and failed state change on error only when showError was
        // set at construction; the pull-to-refresh and adapter loading are reset either way.
        if (showError) {
            fragment.hideLoading();
            fragment.showLoadFailed();
        }
        fragment.listView.onRefreshComplete();
        fragment.adAdapter.hideLoading();
    }
}
