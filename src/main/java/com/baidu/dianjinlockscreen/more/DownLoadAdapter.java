/*
 * Feeds the download list with ad download entries. Each row is built from a cached holder, and a
 * tap on the row starts, pauses or opens the download through the ad manager, depending on the
 * entry's status. Removing one entry or clearing all also calls LockScreenAdManager.removeAd for
 * each ad, so the manager drops the same entries the adapter does. Each row is tagged twice: its
 * holder goes under the layout id, and the download URL becomes the plain tag that
 * MyDownLoadActivity uses to find and redraw a row when its status changes.
 */
package com.baidu.dianjinlockscreen.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.ImageLoader;
import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.util.PackageUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class DownLoadAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty, so getCount is 0 until setItems supplies data.
     */
    List<LockScreenADBean> items = new ArrayList<LockScreenADBean>();

    public DownLoadAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the old items stay. The given list is kept as is, not copied, so
     * later changes to it show up here.
     */
    public final void setItems(List<LockScreenADBean> itemlist) {
        if (itemlist != null) {
            items = itemlist;
            this.notifyDataSetChanged();
        }
    }

    public final void removeItem(int index) {
        // Only indexes up to size minus one pass. For example, with 3 items, index 3 is skipped
        // but the view is still notified.
        if (items != null && index <= items.size() - 1) {
            LockScreenADBean adBean = items.get(index);
            // The bean is read before removal so it can still be handed to the ad manager.
            items.remove(index);
            LockScreenAdManager.getInstance().removeAd(context, adBean);
        }
        this.notifyDataSetChanged();
    }

    public final void clearAll() {
        // Each ad is removed from the manager before the list is emptied; clearing first would
        // leave nothing to loop over.
        for (LockScreenADBean adBean : items) {
            LockScreenAdManager.getInstance().removeAd(context, adBean);
        }
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return getItemAt(index);
    }

    private LockScreenADBean getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids shift when an item is removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflating and looking up views happen only for a new row; a recycled row reuses the
        // holder stored under the layout id.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mydownload_list, null);
            DownloadViewHolder viewHolder = new DownloadViewHolder();
            viewHolder.iconImage = (ImageView) view.findViewById(R.id.item_img);
            viewHolder.titleText = (TextView) view.findViewById(R.id.item_title);
            viewHolder.gameIcon = (ImageView) view.findViewById(R.id.icon_game);
            viewHolder.sizeText = (TextView) view.findViewById(R.id.item_text);
            viewHolder.downloadIcon = (ImageView) view.findViewById(R.id.item_download_icon);
            viewHolder.downloadText = (TextView) view.findViewById(R.id.item_download_text);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.mydownload);
            view.setTag(R.layout.item_mydownload_list, viewHolder);
        } else {
            view.getTag(R.layout.item_mydownload_list);
        }
        final LockScreenADBean adBean = getItemAt(position);
        String download_url = adBean.real_download_url;
        // The plain tag holds the download URL so MyDownLoadActivity.onStatusChanged can find this
        // row with findViewWithTag. A recycled row is retagged with its current entry's URL.
        view.setTag(download_url);

        // The holder is read back from the keyed tag for both new and recycled rows.
        DownloadViewHolder vHolder = (DownloadViewHolder) view.getTag(R.layout.item_mydownload_list);
        if (vHolder != null) {
            // An entry whose package equals this app's own package shows the launcher icon instead
            // of the remote icon.
            if (isInstalled(adBean)) {
                vHolder.iconImage.setImageResource(R.drawable.ic_launcher);
            } else {
                com.norvania.library.image.loader.ImageLoader.getInstance().display(adBean.app_icon, vHolder.iconImage);
            }
            vHolder.titleText.setText(adBean.app_name);
            if (adBean.app_type != null) {
                // The game badge shows only when app_type equals the localized game type string. A
                // null type, or this app's own entry, hides it.
                if (adBean.app_type.equals(context.getString(R.string.guide_apptype_game))) {
                    vHolder.gameIcon.setVisibility(View.VISIBLE);
                } else {
                    vHolder.gameIcon.setVisibility(View.GONE);
                }
            } else {
                vHolder.gameIcon.setVisibility(View.GONE);
            }
            if (isInstalled(adBean)) {
                vHolder.gameIcon.setVisibility(View.GONE);
            }
            //文件大小
            Integer fileSize = adBean.app_file_size / 1024 / 1024;
            // The whole-megabyte size decides whether a size label appears. For example, 1,572,864
            // bytes gives 1 and prints 1.50, while anything under 1,048,576 bytes gives 0 and an
            // empty label.
            String download_status_text = fileSize > 0 ? context.getString(R.string.more_mydownload_text2) + new DecimalFormat(".00").format(adBean.app_file_size / 1024 / 1024.0f) + context.getString(R.string.more_mydownload_text3) : "";
            //进度
            String download_status = download_status_text + "     " + new DecimalFormat("0.00").format(adBean.progress) + "%";
            vHolder.sizeText.setText(download_status);

            // appStatus is used as an index into AppStatus.values(), and that status picks both
            // the icon and the label.
            vHolder.downloadIcon.setImageResource(ImageLoader.getStatusIcon(AppStatus.values()[adBean.appStatus]));

            vHolder.downloadText.setText(AppStatus.values()[adBean.appStatus].appStatusLable);
            // The container carries the bean, so the click listener reads the entry bound at the
            // time of the tap rather than a captured position.
            vHolder.container.setTag(adBean);
            // A new listener is attached on every bind and replaces the one from the row's
            // previous entry.
            vHolder.container.setOnClickListener(this.new DownloadButtonListener(view));
        }
        return view;
    }

    /**
     * Compares the entry's package with this app's own package name; equals is called on
     * app_package, so that field must not be null.
     */
    private boolean isInstalled(LockScreenADBean adBean) {
        return adBean.app_package.equals(PackageUtils.getPackageName(context));
    }


    final class DownloadButtonListener implements View.OnClickListener {
        View itemView;

        public DownloadButtonListener(View itemView) {
            this.itemView = itemView;
        }

        @Override
        public final void onClick(View v) {
            LockScreenADBean adBean = (LockScreenADBean) v.getTag();
            // Not-installed, updatable and paused entries start or resume a download. A running
            // download pauses, a finished one opens its APK, and any other status does nothing.
            switch (AppStatus.values()[adBean.appStatus]) {
                case NOT_INSTALL:
                case UPDATEABLE:
                case PAUSE:
                    LockScreenAdManager.getInstance().startDownload(context, adBean);

                    break;
                case DOWNLOADING:
                    LockScreenAdManager.getInstance().pauseDownload(context, adBean);
                    break;
                case DOWNLOADED:
                    LockScreenAdManager.getInstance().openDownloadedApk(context, adBean);
                    break;
                default:
                    break;
            }
        }
    }
}
