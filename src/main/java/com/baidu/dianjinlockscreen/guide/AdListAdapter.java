/*
 * Backs the ad list with LockScreenADBean rows plus two placeholder rows: a spinning loading view
 * while loading is set, and a tappable empty view when the list has no items. getCount returns 1
 * for an empty list and sets the empty flag as it does so, and getView then reads that flag, so
 * both must see the same data. setItems, appendItems, showLoading and hideLoading each call
 * notifyDataSetChanged. A tap on the empty view goes through RetryClickListener to the registered
 * RetryListener, and each row's download icon gets a DownloadClickListener bound to that row's
 * bean.
 */
package com.baidu.dianjinlockscreen.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.ImageLoader;
import com.baidu.dianjinlockscreen.util.PriceHighlighter;
import com.norvania.locksreen.provider.bean.LockScreenADBean;

import java.util.ArrayList;
import java.util.List;

public final class AdListAdapter extends BaseAdapter {

	/**
	 * Used for inflation, string lookups and image loading, and read by DownloadClickListener for
	 * its toasts and ad actions.
	 */
	Context context;
	/**
	 * Package-visible so RetryClickListener can call it; when it is null, taps on the empty view
	 * do nothing.
	 */
	RetryListener retryListener;
	/**
	 * -1 means unset. Both placeholder views apply the value only when it is 0 or more.
	 */
	private int minHeight;

	public interface RetryListener {
		void retry();
	}

	/**
	 * Never null after construction or setItems. setItems stores the caller's list itself, so
	 * appendItems adds into that same list.
	 */
	private List<LockScreenADBean> items;
	/**
	 * Written only by getCount: true when items is empty, which turns the single reported row into
	 * the empty placeholder.
	 */
	private boolean empty;
	/**
	 * Takes priority over both the empty placeholder and real rows in getView.
	 */
	private boolean loading;

	public AdListAdapter(Context context) {
		this.items = new ArrayList<LockScreenADBean>();
		this.empty = false;
		this.loading = false;
		this.minHeight = -1;
		this.context = context;
	}

	/**
	 * A null list is replaced by a fresh empty list so that getCount never sees null.
	 */
	public final void setItems(List<LockScreenADBean> mItems) {
		if (mItems != null) {
			this.items = mItems;
			notifyDataSetChanged();
		} else {
			this.items = new ArrayList<LockScreenADBean>();
			notifyDataSetChanged();
		}
	}

	/**
	 * Adds in place to the current list and always notifies, even when nothing was added.
	 */
	public final void appendItems(List<LockScreenADBean> items) {
		if (this.items != null && items.size() != 0) {
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Only the first call takes effect. For example, heights of 800 and then 900 leave 800.
	 */
	public final void setMinHeight(int minHeight) {
		if (this.minHeight == -1) {
			this.minHeight = minHeight;
		}
	}

	public final void showLoading() {
		this.loading = true;
		notifyDataSetChanged();
	}

	public final void hideLoading() {
		this.loading = false;
		notifyDataSetChanged();
	}

	/**
	 * An empty list still reports one row so the empty placeholder can be drawn. For example, 0
	 * items gives a count of 1 with empty true, and 3 items gives 3 with empty false.
	 */
	@Override
	public final int getCount() {
		if (this.items.size() <= 0) {
			this.empty = true;
			return 1;
		}
		this.empty = false;
		return this.items.size();
	}

	public final LockScreenADBean getItemAt(int position) {
		return this.items.get(position);
	}

	@Override
	public final Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	public final void setRetryListener(RetryListener retryListener) {
		this.retryListener = retryListener;
	}

	/**
	 * Both placeholders are inflated once and reused for the adapter's lifetime; convertView is
	 * ignored for them.
	 */
	private View loadingView = null;
	private View emptyView = null;

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		// While loading, every position returns the same loading view whatever the data is.
		if (this.loading) {
			if (this.loadingView == null) {
				this.loadingView = LayoutInflater.from(this.context).inflate(
						R.layout.guide_progress, null);
				ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.guide_loading_view);
				// The rotation starts only when the view is first built; later calls return the
				// view that is already animating.
				Animation rotate = AnimationUtils.loadAnimation(this.context, R.anim.animation_guide_loading_img);
				LinearInterpolator lin = new LinearInterpolator();
				rotate.setInterpolator(lin);

				loadingImage.startAnimation(rotate);
				this.loadingView.setOnClickListener(null);

				// Unlike the empty view, this minimum height is applied only at creation, so a
				// height set afterwards never reaches the loading view.
				if (this.minHeight >= 0) {
					this.loadingView.setMinimumHeight(this.minHeight);
				}
			}
			return this.loadingView;
		}
		if (this.empty) {
			if (this.emptyView == null) {
				this.emptyView = LayoutInflater.from(context).inflate(R.layout.viewgroup_show_empty, null);
				this.emptyView.setOnClickListener(new RetryClickListener(this));
			}
			// Applied on every call, so a height set after the empty view was first built still
			// takes effect.
			if (this.minHeight >= 0) {
				this.emptyView.setMinimumHeight(this.minHeight);
			}
			return this.emptyView;
		}

		ViewHolder holder = null;
		// A recycled view is reused only if it carries a ViewHolder tag. The placeholders are
		// never given one, so they are never rebound as ad rows.
		if ((convertView != null)
				&& ((convertView.getTag() instanceof ViewHolder))) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adlist, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_img);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.gameIcon = (ImageView) convertView
					.findViewById(R.id.icon_game);
			holder.downloadNum = (TextView) convertView
					.findViewById(R.id.item_download_num);
			holder.downloadIcon = (ImageView) convertView
					.findViewById(R.id.item_download_icon);
			holder.titleContent = (TextView) convertView
					.findViewById(R.id.item_title_content);
			holder.money = (TextView) convertView.findViewById(R.id.item_money);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_content_text);
			convertView.setTag(holder);
		}

		LockScreenADBean bean = getItemAt(position);
		ImageLoader.loadSmallImage(this.context, holder.image, bean.app_icon);
		holder.title.setText(bean.app_name);

		if (bean.app_type != null) {
			if (bean.app_type.equals(context.getString(R.string.guide_apptype_game))) {
				holder.gameIcon.setVisibility(View.VISIBLE);
			} else {
				holder.gameIcon.setVisibility(View.GONE);
			}
		}
		// Joins the two string resources around downnum and lets PriceHighlighter style the
		// result.
		holder.downloadNum.setText(PriceHighlighter.highlightPrices(context.getString(R.string.downlaod)
				+ bean.downnum + context.getString(R.string.second), context));

		// A fresh listener is bound on every bind so that a recycled row acts on its current bean,
		// not the bean it first showed.
		holder.downloadIcon
				.setOnClickListener(new DownloadClickListener(this, bean));
		holder.titleContent.setText(bean.comment);

		// A null or non-positive reward clears the text so a recycled row does not keep the
		// previous app's reward.
		if (bean.install_reward != null && bean.install_reward > 0) {
			holder.money.setText(PriceHighlighter.highlightPrices(context.getString(R.string.guide_app_money_text)
					+ bean.install_reward, context));
		} else {
			holder.money.setText("");
		}

		// The literal text "null" is treated like an empty description and hides the view.
		if (TextUtils.isEmpty(bean.description)
				|| bean.description.equals("null")) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setText(bean.description);
			holder.content.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
