/*
 * Builds the More tab, an account header plus a column of menu entries, all routed to one click
 * handler that opens the matching screen. The account header and exchange-record entries check the
 * SAPI login state first and send logged-out users to the login screen. Each resume drops the
 * cached account data and reloads it into the header through ProfileViewBinder. Page stats start
 * in onResume and end in onPause. A preference flag keeps a badge on the custom-wallpaper entry
 * until that entry is first tapped.
 */
package com.baidu.dianjinlockscreen.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseFragment;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.customview.MoreItemView;
import com.baidu.dianjinlockscreen.login.LoginActivity;
import com.baidu.dianjinlockscreen.util.AppMetaData;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.baidu.sapi2.SapiAccountManager;
import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.util.PrefsUtils;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept as a field so the click handler can hide its badge.
     */
    MoreItemView defineWallpaperItem;
    /**
     * Kept so onResume can find the icon and name views inside it.
     */
    ViewGroup accountLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_more, null);
        accountLayout = (ViewGroup) view.findViewById(R.id.account_layout);
        accountLayout.setOnClickListener(this);
        view.findViewById(R.id.more_item_income_info).setOnClickListener(this);
        view.findViewById(R.id.more_item_exchange_record).setOnClickListener(this);
        view.findViewById(R.id.more_item_mydownload).setOnClickListener(this);
        view.findViewById(R.id.more_item_check_update).setOnClickListener(this);
        view.findViewById(R.id.more_item_feedback).setOnClickListener(this);
        view.findViewById(R.id.more_item_about).setOnClickListener(this);
        view.findViewById(R.id.more_faq_about).setOnClickListener(this);
        defineWallpaperItem = (MoreItemView) view.findViewById(R.id.more_item_define_wallpaper);
        defineWallpaperItem.setOnClickListener(this);

        //显示小红点
        boolean isFirst = PrefsUtils.getBoolean(activity, "more_is_first_define_wallpaper",
                true);
        // The preference defaults to true, so the badge shows until the wallpaper entry has been
        // tapped once.
        if (isFirst) {
            defineWallpaperItem.setImageNewVisibility(View.VISIBLE);
        }
        //设置锁屏
        view.findViewById(R.id.more_item_lockscreenset).setOnClickListener(this);

        return view;
    }

    @Override
    public final void onRetry() {

    }

    @Override
    public void onResume() {
        super.onResume();
        ImageView accountIcon = (ImageView) accountLayout.findViewById(R.id.account_icon);
        TextView accountName = (TextView) accountLayout.findViewById(R.id.account_name);
        // Clearing the cache first means the non-forced load below never takes the cached path, so
        // every resume fetches from the service.
        AccountInfoManager.getInstance().clearAccountInfo();
        AccountInfoManager.getInstance().loadAccountInfo(activity, new ProfileViewBinder(
                MoreFragment.this, accountIcon, accountName), false);

        // Paired with endFragmentPage in onPause, which uses the same page name.
        StatsAgent.startFragmentPage(this, "更多");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.endFragmentPage(this, "更多");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_layout:
                // A logged-in user gets the account screen and anyone else gets the login screen.
                if (SapiAccountManager.getInstance().isLogin()) {
                    Intent accountIntent = new Intent(activity, AccountActivity.class);
                    activity.startActivity(accountIntent);
                } else {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            // Unlike the account and exchange-record entries, this one opens without a login
            // check.
            case R.id.more_item_income_info:
                Intent incomeIntent = new Intent(activity, IncomeInfoActivity.class);
                activity.startActivity(incomeIntent);
                break;
            case R.id.more_item_exchange_record:

                if (SapiAccountManager.getInstance().isLogin()) {
                    Intent recordIntent = new Intent(activity, ExchangeRecordActivity.class);
                    startActivity(recordIntent);
                } else {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.more_item_mydownload:
                Intent myDownLoadIntent = new Intent(activity, MyDownLoadActivity.class);
                activity.startActivity(myDownLoadIntent);
                break;

            case R.id.more_item_define_wallpaper:
                // The flag is stored before navigating, so the badge stays hidden on later visits.
                PrefsUtils.putBoolean(activity, "more_is_first_define_wallpaper", false);
                defineWallpaperItem.setImageNewVisibility(View.GONE);

                Intent intent = new Intent(activity, DefineWallPaperActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.more_item_lockscreenset:
                Intent lockscreenIntent = new Intent(activity, LockScreenSetActivity.class);
                activity.startActivity(lockscreenIntent);
                break;
            case R.id.more_item_check_update:
                StatsAgent.trackEvent(getActivity(), "检查更新");

                // The TD_CHANNEL_ID meta-data value is used as the name of a second, integer
                // meta-data key, and that integer goes to the update request; UpdateCheckCallback
                // handles the reply.
                String channelIdString = AppMetaData.getStringMeta(activity, "TD_CHANNEL_ID");
                ServiceLocator.miscService().getUpdateInfo(activity,
                        AppMetaData.getIntMeta(activity, channelIdString),
                        new UpdateCheckCallback(this));
                break;
            case R.id.more_item_feedback:
                Intent feedbackIntent = new Intent(activity, FeedBackActivity.class);
                activity.startActivity(feedbackIntent);
                break;
            case R.id.more_faq_about:
                Intent faqIntent = new Intent(activity, FAQActivity.class);
                activity.startActivity(faqIntent);
                break;
            case R.id.more_item_about:
                Intent aboutIntent = new Intent(activity, AboutActivity.class);
                activity.startActivity(aboutIntent);
                break;
            default:
                break;
        }
    }

}
