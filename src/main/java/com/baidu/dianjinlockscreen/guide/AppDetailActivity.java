/*
 * Shows one ad app's details and drives its download button. onCreate fills the header, reward,
 * description and screenshot strip from the bean. It then sets the button's state by checking, in
 * order, for a downloaded file on disk, an installed app, and a stored download record. Taps go to
 * DownloadOnClickListener, and later status changes reach the button through AppStatusListener.
 * That listener is registered with LockScreenAdManager in onCreate and removed in onDestroy.
 * adBean and downloadButton are package-visible because those helper classes read them.
 */
package com.baidu.dianjinlockscreen.guide;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.customview.ProgressButton;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.baidu.dianjinlockscreen.util.ImageLoader;
import com.baidu.dianjinlockscreen.util.PriceHighlighter;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.library.util.DensityUtils;
import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.service.ServiceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Detail screen for one ad app, built from the LockScreenADBean passed in the "ADData" extra. A
 * positive "lockscreenTask" extra also triggers a reportAppEvent call.
 */
public class AppDetailActivity extends Activity {

	/**
	 * Replaced by the stored download record in onCreate when one exists. It stays null when the
	 * extra is missing, and then no views are filled.
	 */
	LockScreenADBean adBean;

	/**
	 * Assigned only when adBean is non-null; AppStatusListener checks adBean before touching it.
	 */
	ProgressButton downloadButton;

	private int taskType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_appdetail);
		if (getIntent() != null && getIntent().getExtras() != null) {
			adBean = (LockScreenADBean) getIntent().getExtras().getSerializable(
					"ADData");
			taskType = getIntent().getIntExtra("lockscreenTask", 0);
		}
		findViewById(R.id.left_iv).setOnClickListener(
				new CloseOnClickListener(this));
		if (adBean != null) {
			// Swaps in the stored record so that status and progress come from an earlier download
			// rather than from the extra.
			if (AppUtils.hasDownloadRecord(adBean)) {
				// 设置状态
				adBean = AppUtils.getDownloadRecord(adBean);
			}
			// Used here only to hold view references; it is not set as a tag on anything.
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) findViewById(R.id.item_img);
			holder.title = (TextView) findViewById(R.id.item_title);
			holder.gameIcon = (ImageView) findViewById(R.id.icon_game);
			holder.downloadNum = (TextView) findViewById(R.id.item_download_num);
			holder.downloadIcon = (ImageView) findViewById(R.id.item_download_icon);
			holder.titleContent = (TextView) findViewById(R.id.item_title_content);
			holder.money = (TextView) findViewById(R.id.item_money);

			ImageLoader.loadSmallImage(this, holder.image, adBean.app_icon);
			holder.title.setText(adBean.app_name);

			holder.downloadNum
					.setText(PriceHighlighter.highlightPrices(getString(R.string.downlaod)
							+ adBean.downnum + getString(R.string.second), this));

			// The downloaded-file check below overwrites this status whenever a file exists.
			if (AppUtils.isAppInstalled(adBean)) {
				adBean.appStatus = AppStatus.INSTALLED.ordinal();
			}

			holder.downloadIcon.setOnClickListener(clickListener);

			holder.titleContent.setText(adBean.comment);
			if (adBean.install_reward != null && adBean.install_reward > 0) {
				holder.money.setText(PriceHighlighter.highlightPrices(getString(R.string.guide_app_money_text)
						+ adBean.install_reward, this));
			} else {
				holder.money.setText("");
			}

			TextView detailText = (TextView) findViewById(R.id.appdetail_content);
			// Only the literal "null" is blanked; a real null description is passed to setText
			// unchanged.
			if ("null".equals(adBean.description)) {
				detailText.setText("");
			} else {
				detailText.setText(adBean.description);
			}

			ImageView detailPullDown = (ImageView) findViewById(R.id.app_detail_pulldown);
			// Seeds the toggle's tag with true before ExpandClickListener is attached to it.
			detailPullDown.setTag(true);
			detailPullDown.setOnClickListener(new ExpandClickListener(this, detailText,
					detailPullDown));
			loadScreenshots();

			downloadButton = (ProgressButton) findViewById(R.id.downloadBtn);

			// A download counts only when a path is recorded and that file still exists. For
			// example, a record whose file was deleted falls through to the installed and record
			// checks.
			LockScreenADBean downloadedBean = LockScreenAdManager.getInstance().findDownloadedByPackage(adBean.app_package);
			boolean isDownloaded = downloadedBean != null
					&& downloadedBean.filePath != null
					&& new File(downloadedBean.filePath).exists();
			if (isDownloaded) {
				adBean.appStatus = AppStatus.DOWNLOADED.ordinal();
				downloadButton
						.setText(AppStatus.values()[adBean.appStatus].appStatusLable);
				downloadButton.setOnClickListener(clickListener);
				downloadButton.setVisibility(View.VISIBLE);
			} else if (AppUtils.isAppInstalled(adBean)) {
				adBean.appStatus = AppStatus.INSTALLED.ordinal();
				downloadButton
						.setText(AppStatus.values()[adBean.appStatus].appStatusLable);
			} else {
				// Without a record, the button keeps its layout label and is only made clickable
				// and visible.
				if (AppUtils.hasDownloadRecord(adBean)) {
					// 设置状态
					if (AppUtils.getDownloadRecord(adBean).appStatus.intValue() == AppStatus.DOWNLOADING
							.ordinal()) {
						downloadButton.showLoading();
						downloadButton.setProgress((int) adBean.progress);
					} else {
						// Any record that is not currently downloading is shown as paused with its
						// saved progress.
						adBean.appStatus = AppStatus.PAUSE.ordinal();
						downloadButton.showLoading();
						downloadButton.setProgress((int) adBean.progress);
						downloadButton
								.setText(AppStatus.values()[adBean.appStatus].appStatusLable);
					}
				}
				downloadButton.setOnClickListener(clickListener);
				downloadButton.setVisibility(View.VISIBLE);
			}
			// taskType is 0 when the extra is absent, so reportAppEvent runs only when opened with a
			// positive task type.
			if (taskType > 0) {
				ServiceLocator.statusService().reportAppEvent(this, adBean.app_key,
						adBean.trans, adBean.app_package, new StatusCallback(this));
			}
		}
		// Registered even when adBean is null; onDestroy removes it.
		LockScreenAdManager.getInstance().addStatusListener(statusListener);
	}

	/**
	 * Field initializers run before onCreate, so both listeners already exist when onCreate wires
	 * them up.
	 */
	private LockScreenAdManager.AdStatusListener statusListener = new AppStatusListener(AppDetailActivity.this);

	// Constant Listener
	private View.OnClickListener clickListener = new DownloadOnClickListener(
			AppDetailActivity.this);

	/**
	 * Splits the screenshot string on ';' and adds one ImageView per URL, each 140.5 dp wide and
	 * full height with a 5 dp right margin. For example, "a;b" adds two images. String.split drops
	 * trailing empty parts, but "a;;b" still yields an empty middle URL.
	 */
	private void loadScreenshots() {
		LinearLayout imgLayout = (LinearLayout) findViewById(R.id.detail_imgs);
		List<String> imgUrls = null;
		if (!TextUtils.isEmpty(adBean.screenshot)) {
			String[] tmpArray = adBean.screenshot.split(";");
			imgUrls = new ArrayList<String>(Arrays.asList(tmpArray));
		}

		if (imgUrls != null && !imgUrls.isEmpty()) {
			for (String imgUrl : imgUrls) {
				ImageView imgView = new ImageView(this);
				LinearLayout.LayoutParams tmpLP = new LinearLayout.LayoutParams(
						(int) DensityUtils.dip2px(this, 140.5f), LinearLayout.LayoutParams.MATCH_PARENT);
				tmpLP.rightMargin = (int) DensityUtils.dip2px(this, 5);
				imgView.setLayoutParams(tmpLP);
				ImageLoader.loadLargeImage(this, imgView, imgUrl);
				imgLayout.addView(imgView);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the listener so the manager stops calling back into this destroyed activity.
		LockScreenAdManager.getInstance().removeStatusListener(statusListener);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with endPage in onPause, which uses the same page name.
		StatsAgent.startPage(this, "应用详情页面");

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.endPage(this, "应用详情页面");
	}

}
