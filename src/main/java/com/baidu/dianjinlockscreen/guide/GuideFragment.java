/*
 * Hosts the guide tab: a pull-to-refresh list of ads with a banner of activities as its header,
 * plus a shade overlay that announces the daily install-reward limit. onResume resets paging and
 * requests both the activities and the first ad page. It shows the loading view only on the first
 * resume after the content view is built. The service callbacks hold this fragment, and
 * showActivities and updateList render from the package-visible activeListBean and adListBean
 * fields. onRetry reloads both requests with the fragment's loading view. retry, reached from the
 * adapter's empty row, shows the adapter's spinner instead.
 */
package com.baidu.dianjinlockscreen.guide;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseFragment;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.WebActivity;
import com.baidu.dianjinlockscreen.customview.banner.AutoFlingBannerAdapter;
import com.baidu.dianjinlockscreen.customview.banner.Banner;
import com.baidu.dianjinlockscreen.customview.banner.OnItemClickListener;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.library.util.DensityUtils;
import com.norvania.locksreen.provider.bean.ActiveBean;
import com.norvania.locksreen.provider.bean.ActiveListBean;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.bean.LockScreenADListBean;
import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.service.UserService;
import com.norvania.locksreen.provider.util.PrefsUtils;
import com.norvania.locksreen.provider.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class GuideFragment extends BaseFragment implements OnItemClickListener,
		AdListAdapter.RetryListener {

	private AutoFlingBannerAdapter bannerAdapter;
	PullToRefreshListView listView;
	AdListAdapter adAdapter;
	private View topView;
	/**
	 * This class only ever sets it to 1.
	 */
	int currentPage = 1;
	/**
	 * updateList sets it to the size of the last non-empty page, or to 0 for an empty one;
	 * onResume resets it to 10.
	 */
	public int pageSize = 10;
	/**
	 * Set when the content view is built so that the next onResume shows the loading view; it is
	 * cleared after that request.
	 */
	private boolean needRefresh = false;

	ActiveListBean activeListBean;
	LockScreenADListBean adListBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container,
				savedInstanceState);
	}

	/**
	 * Hides the failure state, then reloads activities and the page held in currentPage with the
	 * loading view shown.
	 */
	@Override
	public final void onRetry() {
		hideLoadFailed();
		loadActives();
		requestAds(true, currentPage, true);
	}

	@Override
	public void onResume() {
		super.onResume();

		currentPage = 1;
		pageSize = 10;
		loadActives();

		if (needRefresh) {
			requestAds(true, currentPage, true);
			needRefresh = false;
		} else {
			requestAds(false, currentPage, true);
		}
		StatsAgent.startFragmentPage(this, "攻略");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.endFragmentPage(this, "攻略");
	}

	@Override
	protected final View createContentView(final LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.fragment_guide, null);
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ad_list_top, null);

		ViewGroup bannerLayout = (ViewGroup) topView
				.findViewById(R.id.bannerLayout);

		// The banner is built in code at the banner_height dimension and placed inside the header
		// layout.
		Banner banner = new Banner(getActivity());
		banner.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
						R.dimen.banner_height)));
		banner.setIndicatorAlignment(Banner.Alignment.CENTER);

		bannerAdapter = new AutoFlingBannerAdapter(this);
		banner.setAdapter(bannerAdapter);
		bannerAdapter.notifyDataSetChanged();
		banner.startAutoFling();
		bannerLayout.addView(banner);

		listView = (PullToRefreshListView) view.findViewById(R.id.adList);
		// The header is added before setAdapter, which older platform versions of ListView
		// require.
		listView.getRefreshableView().addHeaderView(topView);

		adAdapter = new AdListAdapter(activity);
		adAdapter.setRetryListener(this);
		listView.setAdapter(adAdapter);
		listView.setOnItemClickListener(new ADItemClickListener(GuideFragment.this));
		listView.setOnRefreshListener(refreshListener);

		// 显示没有广告信息布局
		LayoutInflater inflaterEmpty = (LayoutInflater) this.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// AdListAdapter.getCount never returns 0, so the adapter itself is never empty; an empty
		// ad list shows the adapter's own placeholder row.
		View topEmptyView = inflaterEmpty.inflate(
				R.layout.viewgroup_show_empty, null, false);
		topEmptyView.setOnClickListener(new ActionClickListener(
				GuideFragment.this));
		// Pushes the empty view's content down by 160 dp.
		topEmptyView.setPadding(
				0,
				(int) DensityUtils.dip2px(this.getActivity(),
						160.0F), 0, 0);
		listView.setEmptyView(topEmptyView);

		needRefresh = true;

		shadeLayout = view.findViewById(R.id.guide_shade_layout);
		shadeLayout.setOnClickListener(null);
		// Only the close button hides the overlay; the overlay itself is given no handler.
		shadeLayout.findViewById(R.id.guide_closeBtn).setOnClickListener(new HideClickListener(this));

		return view;
	}

	com.handmark.pulltorefresh.library.OnRefreshListener2<ListView> refreshListener = new RefreshListener(GuideFragment.this);

	/**
	 * Sleeps 2 s in the background and returns null. onPostExecute then calls
	 * listView.onRefreshComplete() and shows the no-more toast.
	 */
	final class RefreshTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected final String[] doInBackground(Void... params) {
			return mockLoad();
		}

		/**
		 * An interrupt ends the sleep early, and the method still returns null.
		 */
		private static String[] mockLoad() {
			try {
				Thread.sleep(2000);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected final void onPostExecute(String[] result) {
			super.onPostExecute(result);
			listView.onRefreshComplete();
			ToastUtils.showToast(getActivity(),
					getString(R.string.refresh_nomore));
		}

	}

	@Override
	public final void onItemClick(ActiveBean activeBean) {
		// Activities without a URL are ignored.
		if (activeBean != null && !TextUtils.isEmpty(activeBean.url)) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("title", activeBean.title);
			intent.putExtra("url", activeBean.url);
			startActivity(intent);
		}
	}

	/**
	 * A missing or empty list leaves the banner's previous items in place.
	 */
	public final void showActivities() {
		if (activeListBean != null && activeListBean.activities != null
				&& !activeListBean.activities.isEmpty()) {
			List<ActiveBean> activeList = activeListBean.activities;
			bannerAdapter.setItems(activeList);
			bannerAdapter.notifyDataSetChanged();
		}
	}

	View shadeLayout;
	
	/**
	 * When clear is true the adapter's items are replaced, and otherwise the page is appended. An
	 * empty page with clear set empties the adapter, because setItems turns null into an empty
	 * list. Without clear, an empty page leaves the adapter unchanged.
	 */
	public final void updateList(boolean clear) {
		if (getView() != null) {
			// The minimum height is the fragment view's height minus 165 dp in pixels. For
			// example, if 165 dp converts to 330 px, a 1600 px view gives 1270. Only the adapter's
			// first call takes effect.
			adAdapter.setMinHeight((int) (getView().getHeight() - DensityUtils.dip2px(getActivity(), 165f)));
		}
		if (adListBean != null && adListBean.list != null && !adListBean.list.isEmpty()) {
			pageSize = adListBean.list.size();
			List<LockScreenADBean> tmpList = adListBean.list;
			if (clear) {
				adAdapter.setItems(tmpList);
			} else {
				adAdapter.appendItems(tmpList);
			}
		} else {
			pageSize = 0;
			List<LockScreenADBean> tmpList = adListBean.list;
			if (clear) {
				adAdapter.setItems(tmpList);
			}
		}

		// 每日安装奖励次数变化时显示提示
		if (adListBean != null && adListBean.maximum != null && PrefsUtils.getInt(activity, "max_download") != adListBean.maximum) {

			// The overlay appears only when the server's maximum differs from the value saved
			// under max_download. Because the new value is saved at the end, each change is
			// announced once.
			int maximum = adListBean.maximum;
			shadeLayout.setVisibility(View.VISIBLE);
			TextView text = (TextView) shadeLayout.findViewById(R.id.shade_guidefragment_text);
			SpannableStringBuilder builder = new SpannableStringBuilder("每人每天安装" + maximum
					+ "次有奖励！");

			// wholeStr repeats the builder's text only to locate the span range. With maximum 3,
			// moneyStr covers indexes 6 to 8, and that range is colored and set to 25 sp converted
			// to pixels with rounding.
			String wholeStr = "每人每天安装" + maximum + "次有奖励！";
			String moneyStr = maximum + "次";

			// 前景色
			builder.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(
							R.color.guide_shade_text_color)), wholeStr.indexOf(moneyStr),
					wholeStr.indexOf(moneyStr) + moneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 字号
			builder.setSpan(
					new AbsoluteSizeSpan((int) (25 * activity.getResources()
							.getDisplayMetrics().scaledDensity + 0.5f)),
					wholeStr.indexOf(moneyStr),
					wholeStr.indexOf(moneyStr) + moneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			text.setText(builder);

			PrefsUtils.putInt(activity, "max_download", adListBean.maximum);
		}
	}

	/**
	 * 加载活动列表
	 */
	final void loadActives() {
		// The result comes back through ActiveListCallback, which holds this fragment.
		UserService userService = ServiceLocator.userService();
		userService.getActiveList(this.activity, new ActiveListCallback(this));
	}

	/**
	 * 请求广告列表
	 * @param refresh 是否显示加载中
	 */
	final void requestAds(boolean refresh, int page, boolean reload) {
		// refresh only controls the loading view here; reload and refresh are both passed on to
		// ADListCallback.
		if (refresh) {
			showLoading();
		}

		UserService userService = ServiceLocator.userService();
		userService.getLockScreenAds(activity, page,
				new ADListCallback(this, reload, refresh));
	}

	/**
	 * Reached from the adapter's empty row. It swaps that row for the adapter's spinner and
	 * reloads page 1 with refresh false, so the fragment's loading view stays hidden.
	 */
	@Override
	public final void retry() {
		adAdapter.showLoading();
		currentPage = 1;
		requestAds(false, currentPage, true);
	}
}
