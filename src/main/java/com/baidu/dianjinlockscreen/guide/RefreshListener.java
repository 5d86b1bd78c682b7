/*
 * Drives GuideFragment's paging from pull-to-refresh gestures: pulling down resets to page 1 and
 * reloads activities and ads, pulling up asks for the next page.
 */
package com.baidu.dianjinlockscreen.guide;

import android.widget.ListView;

/**
 * 广告墙的下拉刷新、上拉加载监听实现
 */
final class RefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener2<ListView> {

    final GuideFragment fragment;

    RefreshListener(GuideFragment fragment) {
        this.fragment = fragment;

    }

    /** 下拉，刷新操作，重新加载广告数据 */
    @Override
    public void onPullDownToRefresh() {
        fragment.currentPage = 1;
        fragment.pageSize = 10;
        fragment.loadActives();
        fragment.requestAds(false, fragment.currentPage, true);
    }

    /** 上拉，加载分页下一页数据 */
    @Override
    public void onPullUpToRefresh() {
        // When pageSize is below 10, no page request is made and the fragment's RefreshTask runs
        // instead; with pageSize 10 on page 2, page 3 is requested.
        if (fragment.pageSize >= 10) {
            fragment.loadActives();
            fragment.currentPage++;
            fragment.requestAds(false, fragment.currentPage, false);
        } else {
            fragment.new RefreshTask().execute();
        }
    }
}
