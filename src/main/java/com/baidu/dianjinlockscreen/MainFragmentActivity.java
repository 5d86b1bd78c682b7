/*
 * Hosts four bottom tabs (income, guide, shop, more) in a FragmentTabHost, each with an
 * icon-over-text indicator. onCreate builds the tabs, registers the tab change and attach
 * listeners and starts an update check, whose result arrives in UpdateCheckCallback; it then
 * routes the launch intent. An intent with a "url" extra switches to the guide tab and opens
 * WebActivity on top; any other intent selects the income tab. The back key is first offered to
 * the shop tab, and otherwise two presses within two seconds are needed to finish.
 */
package com.baidu.dianjinlockscreen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.guide.GuideFragment;
import com.baidu.dianjinlockscreen.income.IncomeFragment;
import com.baidu.dianjinlockscreen.more.MoreFragment;
import com.baidu.dianjinlockscreen.shop.ShopFragment;
import com.baidu.dianjinlockscreen.util.AppMetaData;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.locksreen.provider.service.MiscService;
import com.norvania.locksreen.provider.util.ToastUtils;

public class MainFragmentActivity extends FragmentActivity {
    /**
     * Static and read directly by TabAttachListener; assigned in onCreate before createTabSpec
     * runs, which needs it non-null to build a spec.
     */
    public static FragmentTabHost tabHost;
    /**
     * Epoch milliseconds of the last back press that showed the exit hint; with the initial 0, the
     * first press always shows the hint.
     */
    private long lastBackPressTime = 0;
    private final String incomeTag = "fragmentIncome";
    private final String guideTag = "fragmentGuide";
    private final String shopTag = "fragmentShop";
    private final String moreTag = "fragmentMore";
    /**
     * Last selected tab other than shop, kept by TabChangeListener and restored by
     * selectCurrentTab; starts at the income tag.
     */
    String currentTag = "fragmentIncome";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must precede addTab; tab fragments are placed in android.R.id.tabcontent.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);

        // The order of addTab calls fixes tab indices: income 0, guide 1, shop 2, more 3.
        tabHost.addTab(createTabSpec(incomeTag, R.string.tab_income, R.drawable.fragment_income_selector), IncomeFragment.class, null);

        tabHost.addTab(createTabSpec(guideTag, R.string.tab_guide, R.drawable.fragment_guide_selector), GuideFragment.class, null);

        tabHost.addTab(createTabSpec(shopTag, R.string.tab_shop, R.drawable.fragment_shop_selector), ShopFragment.class, null);

        tabHost.addTab(createTabSpec(moreTag, R.string.tab_more, R.drawable.fragment_more_selector), MoreFragment.class, null);

        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            tabHost.addOnAttachStateChangeListener(new TabAttachListener(this));
        }

        ImageLoader.getInstance().release();
        // The channel ID read from manifest meta-data is used as the key of a second integer
        // meta-data lookup, and that integer is sent with the update request.
        String tdChannelID = AppMetaData.getStringMeta(this, "TD_CHANNEL_ID");
        MiscService.getUpdateInfo(this, AppMetaData.getIntMeta(this, tdChannelID), new UpdateCheckCallback(this));

        // onNewIntent calls handleIntent too, so a relaunch carrying a url extra follows the same
        // routing.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * A null intent changes nothing, and an empty or missing url selects the income tab. Otherwise
     * the guide tab is selected underneath and WebActivity is started with the same title and url
     * extras.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                tabHost.setCurrentTabByTag(incomeTag);
            } else {
                tabHost.setCurrentTabByTag(guideTag);
                String title = intent.getStringExtra("title");
                Intent webIntent = new Intent(this, WebActivity.class);
                webIntent.putExtra("title", title);
                webIntent.putExtra("url", url);
                startActivity(webIntent);
            }
        }
    }

    /**
     * Example: after going from income to shop, currentTag is still the income tag, so this
     * returns to income.
     */
    public final void selectCurrentTab() {
        tabHost.setCurrentTabByTag(currentTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the shop tab is offered the back key first; if ShopFragment.handleBackPress
                // returns true, the exit logic is skipped.
                if (TextUtils.equals(tabHost.getCurrentTabTag(), shopTag)) {
                    handled = ShopFragment.handleBackPress();
                } else {
                    handled = false;
                }

                if (!handled) {
                    // Example: presses at t=10000 and t=11500 give a hint, then finish (1500 ≤
                    // 2000); presses at t=10000 and t=12500 give two hints (2500 > 2000).
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        ToastUtils.showToast(this, getString(R.string.exithint));
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                        ImageLoader.getInstance().release();
                    }
                }
                // The back key is always reported handled, so the framework's default back
                // behaviour never runs.
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Builds a spec whose indicator is an inflated view_fragment_tab layout, with the title text
     * and the icon drawn above it; returns null while tabHost is unassigned.
     */
    private TabHost.TabSpec createTabSpec(String tag, int titleId, int icoId) {
        TabHost.TabSpec spec;
        if (tabHost != null) {
            spec = tabHost.newTabSpec(tag);
            View view = getLayoutInflater().inflate(R.layout.view_fragment_tab, null);
            TextView textTab = (TextView) view.findViewById(R.id.tabcontent);
            textTab.setText(getString(titleId));

            Drawable drawable = getResources().getDrawable(icoId);
            // 设置Drawable可画的区域
            int ico_height = drawable.getIntrinsicHeight();
            int ico_width = drawable.getIntrinsicWidth();
            // setCompoundDrawables draws nothing without bounds, so a 48x48 icon, for example,
            // gets bounds (0,0,48,48).
            drawable.setBounds(0, 0, ico_width, ico_height);
            textTab.setCompoundDrawables(null, drawable, null, null);
            spec.setIndicator(view);
        } else {
            spec = null;
        }
        return spec;
    }
}
