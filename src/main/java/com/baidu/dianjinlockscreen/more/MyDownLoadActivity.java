/*
 * Shows the user's ad downloads in a swipeable list, with running downloads first and finished
 * ones after. A header button clears them all and a swipe menu removes one. After setup the
 * activity registers as a status listener on LockScreenAdManager. On each change it updates only
 * the matching row's size and progress text, icon and label in place, without rebinding the
 * adapter. It finds that row by the download URL DownLoadAdapter sets as each row's tag, and it
 * unregisters in onDestroy.
 */
package com.baidu.dianjinlockscreen.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.customview.swipelistview.SwipeMenuListView;
import com.baidu.dianjinlockscreen.util.ImageLoader;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyDownLoadActivity extends BaseActivity implements LockScreenAdManager.AdStatusListener {

    /**
     * Width of the swipe delete item in dp, read by DownloadMenuCreator.
     */
    final int menuItemWidthDp = 90;
    private final int menuItemHeightDp = 18;
    SwipeMenuListView downloadList;
    DownLoadAdapter adapter;
    private List<LockScreenADBean> adData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getString(R.string.more_item_text3));
        setContentView(R.layout.activity_mydownload);
        // The header's right button opens the clear-all confirmation.
        showRightButton().setOnClickListener(new DownloadClearClickListener(this));

        downloadList = (SwipeMenuListView) findViewById(R.id.myDownLoadList);
        adapter = new DownLoadAdapter(this);
        downloadList.setAdapter(adapter);
        downloadList.setMenuCreator(new DownloadMenuCreator(this));
        downloadList.setOnMenuItemClickListener(new DownloadMenuItemClickListener(this));

        LockScreenAdManager adManager = LockScreenAdManager.getInstance();
        adManager.loadCache(this);
        // Both manager lists are copied into a new ArrayList, so adapter edits don't change them
        // directly; removal reaches the manager through removeAd instead.
        List<LockScreenADBean> list = new ArrayList<LockScreenADBean>(
                adManager.getDownloadingList());
        List<LockScreenADBean> downloaded = new ArrayList<LockScreenADBean>(
                adManager.getDownloadedList());
        list.addAll(downloaded);
        adData = list;

        adapter.setItems(adData);
        adapter.notifyDataSetChanged();
        // Registered only after the adapter has data, and paired with removeStatusListener in
        // onDestroy.
        LockScreenAdManager.getInstance().addStatusListener(MyDownLoadActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatsAgent.startPage(this, "我的下载页面");
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatsAgent.endPage(this, "我的下载页面");
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the manager stops calling into this activity once
        // it is gone.
        LockScreenAdManager.getInstance().removeStatusListener(MyDownLoadActivity.this);
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(LockScreenADBean adBean) {
        // Status changes that arrive before the list exists are ignored.
        if (downloadList != null) {
            String download_url = adBean.real_download_url;
            // Only a row currently built for this URL is found. Other entries are skipped here and
            // show the new state the next time the adapter binds them.
            View itemView = downloadList.findViewWithTag(download_url);
            if (itemView != null) {
                TextView textView = (TextView) itemView.findViewById(R.id.item_text);
                //文件大小
                Integer fileSize = adBean.app_file_size / 1024 / 1024;
                // Produces the same text as DownLoadAdapter.getView. For example, 1,572,864 bytes
                // at progress 40 gives the size label with 1.50, then 40.00%.
                String download_status_text = fileSize > 0 ? getString(R.string.more_mydownload_text2) + new DecimalFormat(".00").format(adBean.app_file_size / 1024 / 1024.0f) + getString(R.string.more_mydownload_text3) : "";
                //进度
                String download_status = download_status_text + "     " + new DecimalFormat("0.00").format(adBean.progress) + "%";
                textView.setText(download_status);

                ImageView imageView = (ImageView) itemView.findViewById(R.id.item_download_icon);
                // appStatus is used as an index into AppStatus.values(), as in the adapter.
                imageView.setImageResource(ImageLoader.getStatusIcon(AppStatus.values()[adBean.appStatus]));

                TextView txtDownloadStatus = (TextView) itemView
                        .findViewById(R.id.item_download_text);
                txtDownloadStatus.setText(AppStatus.values()[adBean.appStatus].appStatusLable);

            }
        }
    }


}
