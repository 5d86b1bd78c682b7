/*
 * Robolectric tests of the Guide tab on the main screen: a failed load and its reload button, the
 * install-reward shade, the activity banner and the web page it opens, pull-to-refresh paging, a
 * one-page banner's touches and its auto-turn handler, and the app detail screen. StubServer
 * supplies the replies; answerNext replaces the next reply for an action or path, and
 * requests(action) returns the recorded bodies. The package-private helpers mainScreen, guideTab,
 * pull, rows, shown and text are also used by DownloadTest.
 */
package com.baidu.dianjinlockscreen.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.AppHost;
import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.WebActivity;
import com.baidu.dianjinlockscreen.customview.banner.AutoFlingPager;
import com.baidu.dianjinlockscreen.stub.StubServer;
import com.norvania.locksreen.provider.bean.ActiveBean;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Guide tab as a new user meets it on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTabTest {

    /**
     * The service is started before the main screen is brought up, and every test here opens the
     * main screen through this order.
     */
    static MainFragmentActivity mainScreen(Application app) throws Exception {
        AppHost.startService(app);
        return AppHost.mainScreen(app).get();
    }

    /**
     * With loaded true it waits for 3 ads and more than one list child, the header plus at least
     * one ad row; with false it returns at once so a test can watch a load fail.
     */
    static GuideFragment guideTab(MainFragmentActivity main, boolean loaded) throws Exception {
        MainFragmentActivity.tabHost.setCurrentTabByTag("fragmentGuide");
        assertTrue(AppHost.requestsDone(5000));
        GuideFragment guide = (GuideFragment) main.getSupportFragmentManager().findFragmentByTag("fragmentGuide");
        assertTrue(!loaded || AppHost.waitFor(() -> guide.adAdapter.getCount() == 3 && rows(guide) > 1, 5000));
        return guide;
    }

    static int rows(GuideFragment guide) {
        // Counts laid-out children, including the header, not adapter items.
        return guide.listView.getRefreshableView().getChildCount();
    }

    static boolean shown(GuideFragment guide, int id) {
        // The fragment may not have built its view yet, in which case the id counts as not shown.
        View view = guide.getView() == null ? null : guide.getView().findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * A drag from (100, 300) through dy/2 to dy, 10 ms per step: positive dy pulls down, negative
     * pulls up, and 0 gives a down and up at one point, which acts as a tap (534).
     */
    static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    private static void pullUp(GuideFragment guide) throws Exception {
        ListView list = guide.listView.getRefreshableView();
        // The list must already sit at its last item for the upward drag to trigger loading the
        // next page rather than scroll.
        list.setSelection(list.getCount() - 1);
        assertTrue(AppHost.requestsDone(5000));
        pull(guide.listView, -400);
    }

    /**
     * Depth-first search for the first shown view tagged with an ActiveBean under banner_tag;
     * returns null until the banner has loaded.
     */
    private static View bannerImage(View view) {
        if (view.getTag(R.id.banner_tag) instanceof ActiveBean && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = bannerImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerAdsShadePagingAndReloadAfterAFailedLoad() throws Exception {
        Application app = AppHost.install();
        MainFragmentActivity main = mainScreen(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the failed load.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        GuideFragment guide = guideTab(main, false);
        // With no active network the first load fails and the reload view appears, given up to
        // 8000 ms.
        assertTrue(AppHost.waitFor(() -> shown(guide, R.id.reload), 8000));

        shadowOf(cm).setActiveNetworkInfo(network);
        guide.getView().findViewById(R.id.reload).performClick();
        assertTrue(AppHost.waitFor(() -> guide.adAdapter.getCount() == 3 && rows(guide) > 1, 5000));
        assertTrue(!shown(guide, R.id.reload));
        ListView list = guide.listView.getRefreshableView();
        // Child 0 is the header, so child 1 is the first ad row.
        assertEquals("Weather Now", ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getText().toString());

        // the install-reward shade with the server's maximum
        TextView shade = guide.getView().findViewById(R.id.shade_guidefragment_text);
        assertTrue(shade.isShown());
        // The shade's text carries the server's per-day maximum, 5 here.
        assertEquals("每人每天安装5次有奖励！", shade.getText().toString());
        guide.getView().findViewById(R.id.guide_closeBtn).performClick();
        assertTrue(!shade.isShown());

        // the banner of activities, a tap opens its page
        assertTrue(AppHost.waitFor(() -> bannerImage(guide.getView()) != null, 5000));
        bannerImage(guide.getView()).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The url extra is the activity's url with "?isrecord=0" appended.
        assertEquals("http://store.example/shop/index?isrecord=0", web.getStringExtra("url"));

        // pull down reloads page 1, here a full one; pull up loads page 2, a short one, then says there is no more
        JSONArray ads = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "server-data.json")),
                StandardCharsets.UTF_8)).getJSONArray("ads");
        // Ten ads, cycling through the file's list by i % length, make a full page.
        JSONArray full = new JSONArray();
        for (int i = 0; i < 10; i++) {
            full.put(ads.get(i % ads.length()));
        }
        // The test keeps this list and reads it after the pulls, so it needs requests to return a
        // list that later requests are added to.
        List<JSONObject> loads = StubServer.requests(2009);
        int before = loads.size();
        StubServer.answerNext(2009, new JSONObject().put("list", full));
        pull(guide.listView, 400);
        // Pull down replaces the list with page 1, 10 ads.
        assertTrue(AppHost.waitFor(() -> guide.adAdapter.getCount() == 10, 5000));
        StubServer.answerNext(2009, new JSONObject().put("list", ads));
        pullUp(guide);
        // Page 2 is the file's 3 ads appended, 10 + 3 = 13.
        assertTrue(AppHost.waitFor(() -> guide.adAdapter.getCount() == 13, 5000));
        // Index before is the pull-down reload and before + 1 the pull-up, which must ask for page
        // 2.
        assertEquals(2, loads.get(before + 1).getInt("page"));
        pullUp(guide);
        assertTrue(AppHost.waitFor(() -> app.getString(R.string.refresh_nomore).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After a page of 3, short of 10, the next pull up sends no request and only shows the
        // no-more toast.
        assertEquals(before + 2, loads.size());
    }

    @Test
    public void aOneItemBannerTakesASwipeForNoTapAndStopsTurningOffTheScreen() throws Exception {
        Application app = AppHost.install();
        JSONObject week = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "server-data.json")),
                StandardCharsets.UTF_8)).getJSONArray("activities").getJSONObject(0);
        // The 2008 reply is replaced with a single activity, so the banner has one page.
        StubServer.answerNext(2008, new JSONObject().put("total", 1).put("activities", new JSONArray().put(week)));
        GuideFragment guide = guideTab(mainScreen(app), true);
        assertTrue(AppHost.waitFor(() -> bannerImage(guide.getView()) != null, 5000));
        AutoFlingPager pager = (AutoFlingPager) bannerImage(guide.getView()).getParent();
        // A 400-pixel drag on the pager must not count as a tap on its image.
        pull(pager, 400);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        pull(pager, 0);
        assertEquals(WebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The pager's handler, read by reflection; a queued message 0 means an automatic turn is
        // pending.
        Field field = AutoFlingPager.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler turns = (Handler) field.get(pager);
        assertTrue(turns.hasMessages(0));
        MainFragmentActivity.tabHost.setCurrentTabByTag("fragmentIncome");
        assertTrue(AppHost.requestsDone(5000));
        // Leaving the tab detaches the pager, and its pending turn must be removed then.
        assertTrue(!pager.isAttachedToWindow() && !turns.hasMessages(0));
    }

    @Test
    public void aRowOpensItsDetailTheHeaderNothingAndTheLockScreenReportsTheView() throws Exception {
        Application app = AppHost.install();
        GuideFragment guide = guideTab(mainScreen(app), true);
        ListView list = guide.listView.getRefreshableView();
        // Position 0 is the list header, whose click starts nothing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        String count = ((TextView) list.getChildAt(1).findViewById(R.id.item_download_num)).getText().toString();
        list.performItemClick(list.getChildAt(1), 1, 0);
        AppDetailActivity detail = (AppDetailActivity) AppHost.next(app);
        assertEquals("Weather Now", text(detail, R.id.item_title));
        assertEquals(count, text(detail, R.id.item_download_num));
        // The download count text is compared with the row's text and must contain the bean's
        // downnum.
        assertTrue(count.contains(String.valueOf(detail.adBean.downnum)));
        assertEquals("Rain or shine", text(detail, R.id.item_title_content));
        assertTrue(text(detail, R.id.item_money).contains("0.5"));
        assertEquals("Forecasts for your town.", text(detail, R.id.appdetail_content));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.detail_imgs)).getChildCount());
        TextView description = detail.findViewById(R.id.appdetail_content);
        View arrow = detail.findViewById(R.id.app_detail_pulldown);
        // The description starts collapsed to 2 lines; the arrow expands it to its full line count
        // and shows arrow_up, and a second tap collapses it again.
        assertEquals(2, description.getMaxLines());
        arrow.performClick();
        assertEquals(description.getLineCount(), description.getMaxLines());
        assertEquals(R.drawable.arrow_up, shadowOf(((android.widget.ImageView) arrow).getDrawable()).getCreatedFromResId());
        arrow.performClick();
        assertEquals(2, description.getMaxLines());

        // the lock screen's left swipe opens the same screen with lockscreenTask, which is reported
        int reports = StubServer.requests(2024).size();
        // With the description null the detail screen must show an empty text.
        detail.adBean.description = null;
        Intent fromLockScreen = new Intent(app, AppDetailActivity.class).putExtra("ADData", detail.adBean)
                .putExtra("lockscreenTask", 1);
        // A screen started with lockscreenTask set must send one 2024 request with the ad's app
        // key.
        AppDetailActivity shown = Robolectric.buildActivity(AppDetailActivity.class, fromLockScreen).setup().get();
        assertEquals("", text(shown, R.id.appdetail_content));
        assertTrue(AppHost.waitFor(() -> StubServer.requests(2024).size() == reports + 1, 5000));
        assertEquals("k-weather", StubServer.requests(2024).get(reports).optString("app_key"));
    }

    @Test
    public void aBannerPageWhoseCheckFailsShowsTheFailedViewAndARetryThatLoadsShowsThePage() throws Exception {
        Application app = AppHost.install();
        GuideFragment guide = guideTab(mainScreen(app), true);
        assertTrue(AppHost.waitFor(() -> bannerImage(guide.getView()) != null, 5000));
        ActiveBean banner = (ActiveBean) bannerImage(guide.getView()).getTag(R.id.banner_tag);
        bannerImage(guide.getView()).performClick();
        WebActivity screen = (WebActivity) AppHost.next(app);
        assertEquals(banner.title, text(screen, R.id.title_tv));
        WebView page = screen.findViewById(R.id.webview);
        // The web view was asked to load the banner's url on creation.
        assertEquals(banner.url, shadowOf(page).getLastLoadedUrl());

        // the engine loads the page, but its status check finds a failure
        StubServer.answerNext("/shop/index", 503);
        loadPage(page);
        assertTrue(AppHost.waitFor(() -> shown(screen, R.id.reload), 5000));
        // On a failed check the page is hidden and the reload view shown instead.
        assertEquals(View.INVISIBLE, page.getVisibility());

        screen.findViewById(R.id.reload).performClick();
        // The reload button asks the web view to reload once; its load then succeeds, since
        // answerNext only changed a single reply.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        loadPage(page);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(!shown(screen, R.id.reload));

        // Back on a page with no history finishes the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    /** What the engine tells the page's client of a load that it finishes. */
    private static void loadPage(WebView page) {
        // Robolectric's WebView does not drive its client, so the start and finish callbacks are
        // called by hand with the last loaded url.
        page.getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        page.getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Same test as the fragment overload, for a view in an activity.
     */
    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView, or the cast fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
