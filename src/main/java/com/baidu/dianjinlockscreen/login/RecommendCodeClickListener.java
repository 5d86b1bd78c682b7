/*
 * When submit is clicked, reads the invite code typed into the recommend_code field and passes it
 * to RecommendActivity.submitRecommendCode, or shows a toast if the field is empty.
 */
package com.baidu.dianjinlockscreen.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.util.ToastUtils;

final class RecommendCodeClickListener implements View.OnClickListener {

    final RecommendActivity activity;

    RecommendCodeClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String code = ((EditText) activity.findViewById(R.id.recommend_code)).getText().toString();
        // TextUtils.isEmpty treats only a zero-length string as empty, so a code made of spaces,
        // such as " ", is still submitted.
        if (!TextUtils.isEmpty(code)) {
            RecommendActivity.submitRecommendCode(activity, code);
        } else {
            ToastUtils.showToast(activity, "推荐码不能为空");
        }
    }
}
