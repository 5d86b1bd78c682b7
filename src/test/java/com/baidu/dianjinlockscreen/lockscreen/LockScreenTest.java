/*
 * Drives the lock-screen service and LockActivity under Robolectric, starting from the app's own
 * start. start() installs the app, registers its receivers, signs in a new account and builds
 * LockScreenService from the recorded service intent, waiting until the ad list and the
 * user-action cache are filled. Most tests then call screenOff(), which broadcasts
 * ACTION_SCREEN_OFF and returns the LockActivity it started. Results are checked through
 * HomeAdListCache and UserActionCache contents, posted notifications, started intents, and
 * StubServer's per-request-code counts, which are read before and after an action to measure
 * growth. Gestures are synthetic MotionEvents sent by drag, followed by an idle of the main
 * looper.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.AppHost;
import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.WebActivity;
import com.baidu.dianjinlockscreen.guide.AppDetailActivity;
import com.baidu.dianjinlockscreen.login.LauncherActivitiy;
import com.baidu.dianjinlockscreen.service.DefineWallPaperCache;
import com.baidu.dianjinlockscreen.service.HomeAdListCache;
import com.baidu.dianjinlockscreen.service.LockScreenService;
import com.baidu.dianjinlockscreen.service.UpdateInfoCache;
import com.baidu.dianjinlockscreen.service.UserActionCache;
import com.baidu.dianjinlockscreen.stub.StubServer;
import com.norvania.locksreen.provider.bean.ActionId;
import com.norvania.locksreen.provider.bean.DefineWallPaperBean;
import com.norvania.locksreen.provider.bean.HomeLockSreenADListBean;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.service.ActionService;
import com.norvania.locksreen.provider.service.UserService;
import com.norvania.locksreen.provider.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The lock screen from the app's start: the service, screen off, the screen, its gestures. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Set by start() or directly by tests that skip it; nm(), notification() and the cache checks
     * all read it.
     */
    private Application app;

    @Test
    public void theServiceLoadsTheAdsShowsPushesAndComesBack() throws Exception {
        // Counts of push polls (2026) and account requests (2017) are taken before start, so the
        // checks measure new requests only.
        int polls = StubServer.requests(2026).size(), accounts = StubServer.requests(2017).size();
        start();
        assertTrue(until(() -> StubServer.requests(2017).size() > accounts)); // the account loaded
        // The stub's list holds three ads, and the cache's images folder must end up with one
        // wallpaper file per ad.
        assertEquals(3, HomeAdListCache.getAdList(app).list.size());
        assertTrue(until(() -> new File(app.getCacheDir(), "images").list().length == 3)); // their wallpapers
        assertTrue(until(() -> notification("_Push") != null && notification("_personPushMessage") != null));
        assertEquals("Swipe right to unlock and earn.", notification("_personPushMessage").tickerText);

        // The push notification's tap intent is replayed into a fresh main activity, which must
        // select the guide tab and start WebActivity with the shop address as its "url" extra.
        Intent tap = shadowOf(notification("_Push").contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainFragmentActivity.class, tap).setup();
        assertEquals("fragmentGuide", MainFragmentActivity.tabHost.getCurrentTabTag());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://store.example/shop/index?isrecord=0", page.getStringExtra("url"));

        // Ten minutes of main-looper time must yield exactly two more polls.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(until(() -> StubServer.requests(2026).size() == polls + 2));

        // Destroying the service must start it again; a boot-completed broadcast must do the same.
        // Each check takes the next started service intent.
        service.destroy();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aDestroyedServicePollsNoMorePushes() throws Exception {
        start();
        assertTrue(AppHost.requestsDone(5000));
        // The poll count is taken only after all requests finish, so a poll still in flight is not
        // counted as one sent after the destroy.
        int polls = StubServer.requests(2026).size();
        service.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(AppHost.requestsDone(5000));
        assertEquals(polls, StubServer.requests(2026).size());
    }

    @Test
    public void screenOffShowsTheNextAdUnlessTheLockScreenIsOffACallIsOnOrAnUpdateIsForced() throws Exception {
        start();
        // Each blocking condition is tested alone and then lifted: the lock screen turned off in
        // settings, an off-hook call, and a forced update each make screenOff return null.
        PrefsUtils.putBoolean(app, "more_open_lockscreen", false);
        assertNull(screenOff());
        PrefsUtils.putBoolean(app, "more_open_lockscreen", true);

        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(screenOff());
        call(TelephonyManager.CALL_STATE_IDLE);

        UpdateInfoBean update = new UpdateInfoBean();
        update.enforce = 1;
        UpdateInfoCache.saveUpdateInfo(app, update);
        assertNull(screenOff());
        update.enforce = 0;
        UpdateInfoCache.saveUpdateInfo(app, update);

        // With nothing blocking, the shown index moves from 0 to 1; the pager holds all three ads
        // and opens on item 1.
        LockActivity lock = screenOff();
        assertEquals(1, HomeAdListCache.getAdList(app).now_show_index);
        assertEquals("Write it down", HomeAdListCache.getAdList(app).getNowShowAdBean().comment);
        assertEquals(3, lock.adapter.getCount());
        assertEquals(1, pager(lock).getCurrentItem());
    }

    @Test
    public void successiveShowingsGoRoundTheAdsAndADownloadAdsShowingReportsOnce() throws Exception {
        start();
        HomeLockSreenADListBean ads = HomeAdListCache.getAdList(app);
        // Rotating by -1 moves the first ad to the end of the list, which is saved back before any
        // showing.
        Collections.rotate(ads.list, -1); // an app to open, then two download ads
        HomeAdListCache.saveAdList(app, ads);
        // Showings land on indices 1, 2, 0 and 1, that is (i + 1) % 3. The two download ads each
        // add one 2023 report and the app-to-open ad at index 0 adds none, giving running totals
        // of 1, 2, 2 and 3.
        String[] texts = {"Check mate", "Rain or shine", ActionId.LEFT_MAINPAGE.action_describe, "Check mate"};
        int[] reports = {1, 2, 2, 3};
        int before = StubServer.requests(2023).size();
        for (int i = 0; i < texts.length; i++) {
            LockActivity lock = screenOff();
            assertEquals(texts[i], text(lock.controlCircle.getRootView(), R.id.ad_text));
            assertEquals((i + 1) % 3, pager(lock).getCurrentItem());
            // Finishing each lock screen and waiting for requests lets that showing's report
            // arrive before the count is checked.
            lock.finish();
            assertTrue(AppHost.requestsDone(5000));
            assertEquals(before + reports[i], StubServer.requests(2023).size());
        }
    }

    @Test
    public void aScreenOffWhileTheLockScreenIsUpMovesItOnAndReportsTheDownloadAdOnce() throws Exception {
        start();
        int before = StubServer.requests(2023).size();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        // Unrotated, the first showing is the app-to-open ad at index 1, which sends no report.
        ActivityController<LockActivity> up = Robolectric.buildActivity(LockActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(ActionId.LEFT_MAINPAGE.action_describe, text(up.get().controlCircle.getRootView(), R.id.ad_text));

        up.pause().stop(); // the screen goes off with the lock screen up, and the app starts it again
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        // The repeat screen off reaches the same activity as a new intent and moves it to index 2,
        // the "Check mate" download ad, which makes the single report.
        up.newIntent(shadowOf(app).getNextStartedActivity()).restart().resume();
        assertEquals("Check mate", text(up.get().controlCircle.getRootView(), R.id.ad_text));
        assertEquals(2, pager(up.get()).getCurrentItem());
        assertTrue(AppHost.requestsDone(5000));
        assertEquals(before + 1, StubServer.requests(2023).size());
    }

    @Test
    public void theLockScreenShowsWallpapersClockRewardsAndTheGuideUntilTapped() throws Exception {
        start();
        File wall = new File(app.getFilesDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(wall)) {
            // A 3 by 5 PNG is written so that its height of 5 can pick the custom wallpaper out
            // among the pager pages.
            Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DefineWallPaperCache.getInstance().saveDefineWallPaper(app, new DefineWallPaperBean(Arrays.asList(wall.getPath())));
        LockActivity lock = screenOff();
        View root = lock.controlCircle.getRootView();
        // The custom wallpaper replaces the first ad's image as a file URL, while the third ad
        // keeps its remote image.
        assertEquals("file://" + wall.getPath(), lock.adapter.getAdBean(0).wallpaper);
        assertEquals("http://api.lockscreen.example/img/chess_wall.png", lock.adapter.getAdBean(2).wallpaper);
        ViewPager pager = pager(lock);
        // Pages load asynchronously, so the pager's child ImageViews are polled until one holds a
        // bitmap 5 pixels high.
        assertTrue(until(() -> { // the custom wallpaper shows
            for (int i = 0; i < pager.getChildCount(); i++) {
                Drawable page = ((ImageView) pager.getChildAt(i)).getDrawable();
                if (page instanceof BitmapDrawable && ((BitmapDrawable) page).getBitmap().getHeight() == 5) {
                    return true;
                }
            }
            return false;
        }));
        assertTrue(text(root, R.id.hour_minute).matches("\\d\\d:\\d\\d"));
        assertFalse(text(root, R.id.week).isEmpty());
        assertEquals("+0.2", text(root, R.id.left_drag_reward)); // the first app open's reward
        assertEquals("+0.1", text(root, R.id.right_drag_reward)); // the first unlock's reward

        ((TextView) root.findViewById(R.id.hour_minute)).setText("");
        // The clock was blanked so this TIME_TICK broadcast can be seen writing it again.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(getMainLooper()).idle();
        assertTrue(text(root, R.id.hour_minute).matches("\\d\\d:\\d\\d"));

        View guide = root.findViewById(R.id.shade_lockscreen);
        // The guide overlay shows on the first lock screen; tapping hides it and stores false
        // under "is_first_lockscreen_guide", so the next showing starts without it.
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(PrefsUtils.getBoolean(app, "is_first_lockscreen_guide", true));

        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A full back press, down then up, must not finish the lock screen.
        assertFalse(lock.isFinishing());
        assertEquals(View.GONE, screenOff().controlCircle.getRootView().findViewById(R.id.shade_lockscreen).getVisibility());
    }

    @Test
    public void aCallClosesTheLockScreenEvenBeforeItsFirstResume() throws Exception {
        start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class,
                shadowOf(app).getNextStartedActivity()).create();
        call(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lock.get().isFinishing());
        lock.destroy();
        // The call state is set back to idle so later screen-off broadcasts are not blocked.
        call(TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void withNoAdListYetTheDefaultAdShows() throws Exception {
        app = AppHost.install();
        StubServer.answerNext(2012, 0); // an empty reply
        // The account request gets the same empty reply.
        StubServer.answerNext(2017, 0);
        AppHost.startService(app);
        LockActivity lock = screenOff();
        assertEquals(ActionId.LEFT_MAINPAGE.action_describe, text(lock.controlCircle.getRootView(), R.id.ad_text));
        // With no list cached, a single default ad shows, carrying the LEFT_MAINPAGE description.
        assertEquals(1, lock.adapter.getCount());
    }

    @Test
    public void swipingRightUnlocksAndNotifiesTheReward() throws Exception {
        start();
        int unlocks = StubServer.requests(2013).size();
        LockActivity lock = screenOff();
        // The horizontal distance runs from the control's left edge to the right button's left
        // edge, so the drag ends with the control over the right button.
        drag(control(lock), lock.rightBtnLayout.getLeft() - control(lock).getLeft(), 0);
        assertTrue(lock.isFinishing());
        // The remaining right unlocks drop to 49, and one unlock request (2013) is sent; the
        // reward notice is posted under the package name's hashCode.
        assertTrue(until(() -> UserActionCache.getInstance().getUserAction(app).right_remain == 49));
        assertEquals(unlocks + 1, StubServer.requests(2013).size());
        assertEquals("You earned 0.1 yuan", shadowOf(nm()).getNotification(app.getPackageName().hashCode()).tickerText);
    }

    @Test
    public void swipingTheBackgroundChangesTheAdAndSwipingLeftOpensItsAppOrDownloadPage() throws Exception {
        start();
        int shown = StubServer.requests(2023).size();
        LockActivity lock = screenOff(); // the second ad: an app to open
        View pager = pager(lock);
        // Two thirds of the pager's height upward moves to the next ad, a download ad, whose
        // showing adds one 2023 report; the same distance downward returns to index 1.
        drag(pager, 0, -pager.getHeight() * 2 / 3); // up: the next ad, a download ad
        assertEquals(2, HomeAdListCache.getAdList(app).now_show_index);
        assertEquals("Check mate", text(lock.controlCircle.getRootView(), R.id.ad_text));
        assertTrue(until(() -> StubServer.requests(2023).size() == shown + 1));
        drag(pager, 0, pager.getHeight() * 2 / 3); // down: back to the app
        assertEquals(1, HomeAdListCache.getAdList(app).now_show_index);
        assertEquals(ActionId.LEFT_MAINPAGE.action_describe, text(lock.controlCircle.getRootView(), R.id.ad_text));

        // dx is the gap between the right edges of the left button and the control; it is
        // negative, so the drag goes left.
        drag(control(lock), lock.leftBtnLayout.getRight() - control(lock).getRight(), 0);
        assertTrue(lock.isFinishing());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivitiy.class.getName(), open.getComponent().getClassName());
        // Both the app launch and the detail page carry lockscreenTask 1.
        assertEquals(1, open.getIntExtra("lockscreenTask", 0));

        lock = screenOff(); // the third ad
        int opened = StubServer.requests(2024).size();
        drag(control(lock), lock.leftBtnLayout.getRight() - control(lock).getRight(), 0);
        assertTrue(lock.isFinishing());
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives the ad as a Serializable "ADData" extra; setting that activity
        // up must send one 2024 request.
        assertEquals("k-chess", ((LockScreenADBean) detail.getSerializableExtra("ADData")).app_key);
        assertEquals(1, detail.getIntExtra("lockscreenTask", 0));
        Robolectric.buildActivity(AppDetailActivity.class, detail).setup();
        assertTrue(until(() -> StubServer.requests(2024).size() == opened + 1));
    }

    @Test
    public void swipingUpOpensTheCameraATapAfterACancelledSwipeUpDoesNot() throws Exception {
        start();
        LockActivity lock = screenOff();
        View camera = lock.controlCircle.getRootView().findViewById(R.id.camera_layout);
        long t = SystemClock.uptimeMillis();
        // An upward drag by the camera area's height that is then cancelled, followed by a plain
        // tap; together they must start nothing and leave the lock screen open.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        float[] ys = {100, 100 - camera.getHeight(), 100 - camera.getHeight(), 100, 100};
        for (int i = 0; i < actions.length; i++) {
            camera.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 10, ys[i], 0));
        }
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(lock.isFinishing());

        // A complete drag up by the same height starts the still-image camera, finishes the lock
        // screen and leaves the up arrow visible.
        drag(camera, 0, -camera.getHeight());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(lock.isFinishing());
        assertEquals(View.VISIBLE, lock.arrowUpView.getVisibility());
    }

    @Test
    public void theUnlockReplysFlagTellsTheNoticeAndTheRemainingUnlocks() throws Exception {
        app = AppHost.install();
        // Built without start(), so the callback is tested on its own against a LockActivity and a
        // ControlSwipeHandler over its two buttons.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        StatusCallback reply = new StatusCallback(new ControlSwipeHandler(lock, lock, lock.leftBtnLayout,
                lock.rightBtnLayout, null));
        // By index: flag 0 with reward 0.5 notifies the earning; flag 0 with reward 0 posts
        // nothing; flags 1, 2 and 3 give a fixed error, the server's own message, and another
        // fixed error.
        String[] notices = {"You earned 0.5 yuan", null, "Parameter error", "Server says", "The reward failed"};
        int[] flags = {0, 0, 1, 2, 3};
        float[] rewards = {0.5f, 0f, 0f, 0f, 0f};
        for (int i = 0; i < flags.length; i++) {
            // Cancelling first makes a null notice mean nothing was posted in this round.
            nm().cancelAll();
            StatusBean status = new StatusBean();
            status.flag = flags[i];
            status.reward = rewards[i];
            status.remain = 10 + i;
            status.message = "Server says";
            reply.onSuccess(status);
            Notification notice = shadowOf(nm()).getNotification(app.getPackageName().hashCode());
            assertEquals(notices[i], notice == null ? null : String.valueOf(notice.tickerText));
            // remain is 10 + i each round, but round 1 (flag 0, reward 0) must leave the stored
            // count at 10 from round 0; every other round stores its own value.
            assertEquals(i == 1 ? 10 : 10 + i, (int) UserActionCache.getInstance().getUserAction(app).right_remain);
        }
    }

    @Test
    public void anAdListIsUsableForHalfAnHourFiveShowsAnAdAndDownloadsOfHalfTheAds() {
        HomeLockSreenADListBean list = new HomeLockSreenADListBean();
        // Each step changes one field from the previous state: 21 shows fail; at 20 shows, 3
        // downloads fail; at 2 downloads, a load time pushed back 31 minutes fails.
        list.total = 4;
        assertTrue(list.isUsable());
        list.show_times = 21;
        assertFalse(list.isUsable());
        list.show_times = 20;
        list.download_times = 3;
        assertFalse(list.isUsable());
        list.download_times = 2;
        list.time_mills -= 31 * 60 * 1000;
        assertFalse(list.isUsable());
    }

    @Test
    public void providerNoticesShowTheAccountDialogAndTheInstallNotice() throws Exception {
        start();
        StubServer.answerNext(2005, 12); // another device signed in to this account
        // getBalance is called with a null callback; the dialog comes from the app reacting to the
        // 12 reply, not from a callback.
        UserService.getBalance(app, null);
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content).startsWith("账号已在新设备登录"));

        // The install notice broadcast posts its message as a notification and, with
        // isWriteActionDetail set, stores remain 3 as download_remain.
        app.sendBroadcast(new Intent("com.baidu.lockscreen.installedNotice").putExtra("message", "Installed")
                .putExtra("isWriteActionDetail", true).putExtra("remain", 3));
        shadowOf(getMainLooper()).idle();
        assertEquals("Installed", shadowOf(nm()).getNotification(app.getPackageName().hashCode()).tickerText);
        assertEquals(3, (int) UserActionCache.getInstance().getUserAction(app).download_remain);
    }

    /**
     * Built by start(); tests destroy it to check the restart and the end of polling.
     */
    private ServiceController<LockScreenService> service;

    /** The app's start on a new account: the lock service running, its ads loaded. */
    private void start() throws Exception {
        app = AppHost.install();
        AppHost.registerReceivers(app);
        // A one-element array lets the anonymous callback set a flag the waiting lambda reads;
        // onError leaves it false, so a failed login fails the until check.
        boolean[] in = new boolean[1];
        ActionService.thirdPartyLogin(app, "lock" + System.nanoTime(), 5, "", "", new Callback<StatusBean>() {
            @Override
            public void onSuccess(StatusBean result) {
                in[0] = true;
            }

            @Override
            public void onError(ResultCode code) {
            }
        });
        assertTrue(until(() -> in[0]));
        // The service is built from the intent recorded as started, then given one start command
        // with start id 1.
        service = Robolectric.buildService(LockScreenService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Waiting for both the ad list and a positive right_reward means tests start with both
        // caches filled.
        assertTrue(until(() -> HomeAdListCache.getAdList(app) != null));
        assertTrue(until(() -> UserActionCache.getInstance().getUserAction(app).right_reward > 0));
    }

    /** Turns the screen off; the lock screen that it started, shown, or null. */
    private LockActivity screenOff() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The first idle runs the screen-off receivers; the second runs work the new activity
        // posted during its start.
        shadowOf(getMainLooper()).idle();
        Activity next = AppHost.next(app);
        shadowOf(getMainLooper()).idle();
        return (LockActivity) next;
    }

    private void call(int state) {
        // Sets the shadow call state, then broadcasts a phone-state change so the app's receivers
        // read it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(getMainLooper()).idle();
    }

    /** A finger's drag from the middle of the view by (dx, dy), in five moves. */
    private static void drag(View v, float dx, float dy) {
        // Moves go in fifths of (dx, dy), 20 ms apart, and the up comes at 120 ms at the full
        // offset; e.g. dx -300 passes x - 60, x - 120 and on to x - 300. The looper is idled after
        // the up so posted handlers run.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static View control(LockActivity lock) {
        return lock.controlCircle.getRootView().findViewById(R.id.control_layout);
    }

    private static ViewPager pager(LockActivity lock) {
        return lock.controlCircle.getRootView().findViewById(R.id.customViewPager);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification(String suffix) {
        // The id is the hashCode of the package name with the suffix appended, e.g. "_Push" or
        // "_personPushMessage".
        return shadowOf(nm()).getNotification((app.getPackageName() + suffix).hashCode());
    }

    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Gives each condition up to 5000 ms; a false result means it never held in that time.
        return AppHost.waitFor(condition, 5000);
    }
}
