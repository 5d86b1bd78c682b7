/*
 * Loads the account income from the user service and draws the total plus one inflated row per
 * record. The first load and retryLoading pass true to IncomeInfoCallback after the loading view
 * shows. A pull to refresh goes through refreshIncome and passes false. updateView redraws
 * everything from accountIncome.
 */
package com.baidu.dianjinlockscreen.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norvania.locksreen.provider.bean.AccountIncomeBean;
import com.norvania.locksreen.provider.bean.RecordsBean;
import com.norvania.locksreen.provider.service.ServiceLocator;

/**
 * Income details: the total and one row per record. Pulling down reloads them.
 */
public class IncomeInfoActivity extends BaseActivity {

    PullToRefreshScrollView refreshScrollView;
    AccountIncomeBean accountIncome;
    private TextView totalView;
    private LinearLayout recordsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_item_text1);
        setContentView(R.layout.activity_income_info);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.income_info_scrollview);
        totalView = (TextView) findViewById(R.id.income_info_total);
        recordsLayout = (LinearLayout) findViewById(R.id.income_info_records);
        refreshScrollView.setOnRefreshListener(new IncomeRefreshListener(this));
        showLoading();
        ServiceLocator.userService().getAccountIncome(this, new IncomeInfoCallback(this, true));
    }

    final void refreshIncome() {
        ServiceLocator.userService().getAccountIncome(this, new IncomeInfoCallback(this, false));
    }

    /**
     * accountIncome must be set before this runs. Old rows are removed first, so a reload does not
     * add duplicates. With null records, only the total shows.
     */
    final void updateView() {
        totalView.setText(String.valueOf(accountIncome.total));
        recordsLayout.removeAllViews();
        if (accountIncome.records == null) {
            return;
        }
        for (RecordsBean record : accountIncome.records) {
            // Inflating with the parent but false keeps the parent's layout params without
            // attaching the row twice.
            View row = LayoutInflater.from(this).inflate(R.layout.item_income_record, recordsLayout, false);
            ImageLoader.loadSmallImage(this, (ImageView) row.findViewById(R.id.record_icon), record.icon);
            ((TextView) row.findViewById(R.id.record_title)).setText(record.title);
            ((TextView) row.findViewById(R.id.record_income)).setText("+" + record.income);
            recordsLayout.addView(row);
        }
    }

    @Override
    public void retryLoading() {
        super.retryLoading();
        // A retry counts as a first load and passes true, as onCreate does.
        ServiceLocator.userService().getAccountIncome(this, new IncomeInfoCallback(this, true));
    }
}
