/*
 * Shows the user's balance amounts and up to three daily tasks. UserService and MiscService fetch
 * the data; BalanceCallback and DailyQuestsCallback store the replies in balance and dayliQuests
 * and call showAmounts and showTasks, which write to the views bound in createContentView, so that
 * must run first. onStart draws whatever beans exist and requests both with the loading view,
 * while onResume and pull-to-refresh request both silently.
 */
package com.baidu.dianjinlockscreen.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseFragment;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.customview.DefineWallPaperPopup;
import com.baidu.dianjinlockscreen.util.PriceHighlighter;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.locksreen.provider.bean.BalanceBean;
import com.norvania.locksreen.provider.bean.DayliQuestsBean;
import com.norvania.locksreen.provider.bean.TaskBean;
import com.norvania.locksreen.provider.service.MiscService;
import com.norvania.locksreen.provider.service.UserService;
import com.norvania.locksreen.provider.util.PrefsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class IncomeFragment extends BaseFragment {
    private final String zeroAmount = "0";
    ViewGroup taskContainer;
    PullToRefreshScrollView refreshView;
    BalanceBean balance;
    TextView yuanView;
    TextView tongbaoView;
    TextView todayIncomeView;
    TextView totalIncomeView;
    ViewGroup circleView;
    DayliQuestsBean dayliQuests;

    /**
     * Lets ScrollRefreshListener reload quests without the loading view, since loadQuests is
     * private.
     */
    static void reloadQuests(IncomeFragment fragment) {
        fragment.loadQuests(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        View result = inflater.inflate(R.layout.fragment_income, null);
        yuanView = (TextView) result.findViewById(R.id.money_china_yuan);
        tongbaoView = (TextView) result.findViewById(R.id.money_tongbao);
        todayIncomeView = (TextView) result.findViewById(R.id.today_income);
        totalIncomeView = (TextView) result.findViewById(R.id.addup_income);
        taskContainer = (ViewGroup) result.findViewById(R.id.dayly_task_viewgroup);
        refreshView = (PullToRefreshScrollView) result.findViewById(R.id.income_pull_refresh_scrollview);
        refreshView.setOnRefreshListener(new ScrollRefreshListener(this));

        circleView = (ViewGroup) result.findViewById(R.id.income_circle);
        circleView.setOnClickListener(new IncomeInfoClickListener(this));
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Drawing before the requests return shows the stored beans at once, or the zero defaults
        // when balance is null.
        showAmounts();
        showTasks();
        // onRetry both clears the load-failed view and starts the loading-view requests, so the
        // first load shares the retry path.
        onRetry();
        // The wallpaper popup shows while the "define_wallpaper_isFirst" preference is true, and
        // it counts as true when unset.
        if (PrefsUtils.getBoolean(getActivity(), "define_wallpaper_isFirst", true)) {
            DefineWallPaperPopup.getInstance().show(getActivity());
        }
    }

    @Override
    public final void onRetry() {
        hideLoadFailed();
        loadBalance();
        loadQuests(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.startFragmentPage(this, "收益");

        // On first display onStart's requests and these silent ones both go out, so each callback
        // may run twice.
        loadBalance();
        loadQuests(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.endFragmentPage(this, "收益");
    }

    /**
     * With a non-null balance, a null sub-amount leaves that view empty rather than zero, while a
     * null balance puts "0" into all three strings.
     */
    final void showAmounts() {
        String yuan = "";
        String totalStr = "";
        String todayStr = "";
        if (balance != null) {
            if (balance.balance != null) {
                yuan = String.format(getString(R.string.income_money_default), balance.balance.toString());
            }
            if (balance.hbalance != null) {
                totalStr = String.format(getString(R.string.income_addup_money), balance.hbalance.toString());
            }
            if (balance.income != null) {
                todayStr = String.format(getString(R.string.income_today_money), balance.income.toString());
            }
        } else {
            yuan = String.format(getString(R.string.income_money_default), zeroAmount);
            todayStr = String.format(getString(R.string.income_today_money), zeroAmount);
            totalStr = String.format(getString(R.string.income_addup_money), zeroAmount);
        }
        yuanView.setText(yuan);

        todayIncomeView.setText(todayStr);
        totalIncomeView.setText(totalStr);
    }

    final void showTasks() {
        // A null bean or empty list hides all three rows; tasks must be non-null whenever
        // dayliQuests is set.
        if (dayliQuests == null || dayliQuests.tasks.isEmpty()) {
            hideTasks();
            return;
        }
        // Rows are hidden first so a list shorter than the last one drawn leaves no stale rows
        // visible.
        hideTasks();
        List<TaskBean> tasks = dayliQuests.tasks;
        // 最多三个任务视图，其 id 连续
        for (int i = 0; i < tasks.size() && i <= 2; i++) {
            // A null entry leaves its row hidden; tasks [a, null, c] shows rows 1 and 3.
            if (tasks.get(i) != null) {
                View taskView = taskContainer.findViewById(R.id.task_row_1 + i);
                taskView.setVisibility(View.VISIBLE);
                TextView contentView = (TextView) taskView.findViewById(R.id.task_content);
                contentView.setText(PriceHighlighter.highlightPrices(tasks.get(i).desc, activity));
                // The tag carries the row's TaskBean, which TaskClickListener reads back on click.
                taskView.setTag(tasks.get(i));
                taskView.setOnClickListener(new TaskClickListener(this));
            }
        }
    }

    private void hideTasks() {
        for (int i = 0; i < 3; i++) {
            View taskLayout = taskContainer.findViewById(R.id.task_row_1 + i);
            if (taskLayout != null) {
                taskLayout.setVisibility(View.GONE);
            }
        }
    }

    final void loadBalance() {
        UserService.getBalance(activity, new BalanceCallback(this));
    }

    private void loadQuests(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        MiscService.getDailyQuests(activity, new DailyQuestsCallback(this, showLoading));
    }
}
