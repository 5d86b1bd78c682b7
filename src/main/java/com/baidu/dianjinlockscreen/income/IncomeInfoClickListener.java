/*
 * Click listener, set on the income circle by IncomeFragment, that opens IncomeInfoActivity with
 * no extras, started through the fragment's activity field.
 */
package com.baidu.dianjinlockscreen.income;

import android.content.Intent;
import android.view.View;

import com.baidu.dianjinlockscreen.more.IncomeInfoActivity;

final class IncomeInfoClickListener implements View.OnClickListener {

    final IncomeFragment fragment;

    IncomeInfoClickListener(IncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, IncomeInfoActivity.class);
        fragment.activity.startActivity(intent);
    }

}
