/*
 * Exercises the Income tab of the main screen against the stub server under Robolectric. Setup
 * signs in a new account, and tests seed earnings through StatusService reports before opening the
 * screen, then poll the views with AppHost.waitFor until the expected figures or rows appear.
 * StubServer.answerNext overrides the next reply for a request code. A synthetic touch drag
 * simulates pull to refresh. The send helper turns the asynchronous service callbacks into
 * blocking calls that return the StatusBean, and setNetwork swaps the shadow connectivity state to
 * force load failures.
 */
package com.baidu.dianjinlockscreen.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.AppHost;
import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.login.LoginActivity;
import com.baidu.dianjinlockscreen.more.DefineWallPaperActivity;
import com.baidu.dianjinlockscreen.more.IncomeInfoActivity;
import com.baidu.dianjinlockscreen.stub.StubServer;
import com.baidu.sapi2.SapiWebView;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.service.ActionService;
import com.norvania.locksreen.provider.service.StatusService;
import com.norvania.locksreen.provider.util.PrefsUtils;

import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import java.util.function.Consumer;
import java.util.stream.Collectors;

/** The Income tab, its tasks, the first-time popup, invite friends and income details, on a fresh account. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    private Application app;
    /**
     * The user id returned by the sign-in; compared with the stored "userId" preference and used
     * to derive the expected invite code.
     */
    private String user;

    @Before
    public void signInAFreshAccount() throws Exception {
        // Order matters: install, start the service, clear "isFirst", then sign in. send blocks
        // until the login reply arrives, so every test starts signed in.
        app = AppHost.install();
        AppHost.startService(app);
        PrefsUtils.putBoolean(app, "isFirst", false);
        // The third-party id is made unique with System.nanoTime, so each test gets a new account
        // with no earnings carried over from an earlier test.
        user = send(r -> ActionService.thirdPartyLogin(app, "i10-" + System.nanoTime(), 1, "Tester", "", r)).userid;
    }

    @After
    public void signOut() throws Exception {
        // Sends an account-status request after each test and blocks until it answers; send
        // asserts the reply carried a StatusBean, so a failed request here fails the test.
        send(r -> ActionService.getAccountStatus(app, r));
    }

    @Test
    public void incomeTabShowsTheAccountsFiguresAndTasksAndPullDownReloadsThem() throws Exception {
        send(r -> StatusService.reportAction(app, 2, r)); // what a right-swipe unlock reports: 0.1 the first time
        View tab = incomeTab(AppHost.mainScreen(app).get());
        // The tab loads its data asynchronously, so the figure is polled for up to 5000 ms; a
        // timeout makes waitFor return false and fails the assertTrue.
        assertTrue(AppHost.waitFor(() -> text(tab, R.id.money_china_yuan).equals("\uffe50.1"), 5000));
        assertEquals("Today: 0.1", text(tab, R.id.today_income));
        assertEquals("Total earned: 0.1", text(tab, R.id.addup_income));
        assertEquals(user, PrefsUtils.getString(app, "userId", null));
        // Task rows appear only after the task list reply, so the third row being shown marks the
        // list as loaded.
        assertTrue(AppHost.waitFor(() -> tab.findViewById(R.id.task_row_3).isShown(), 5000));
        TextView first = tab.findViewById(R.id.task_row_1).findViewById(R.id.task_content);
        assertEquals("Sign in for the first time: \uffe50.5", first.getText().toString());
        // The description is a Spanned whose first ForegroundColorSpan must cover exactly the
        // amount at its end, setting the money apart from the label.
        Spanned spans = (Spanned) first.getText();
        ForegroundColorSpan amount = spans.getSpans(0, spans.length(), ForegroundColorSpan.class)[0];
        assertEquals("\uffe50.5", spans.subSequence(spans.getSpanStart(amount), spans.getSpanEnd(amount)).toString());

        send(r -> StatusService.reportOpen(app, "k-weather", "com.example.weather", "t-weather-1", r)); // what an install reports: 0.5
        pullDown(tab.findViewById(R.id.income_pull_refresh_scrollview));
        // The earlier 0.1 plus the 0.5 install report makes 0.6 once the pull has reloaded the
        // balance.
        assertTrue(AppHost.waitFor(() -> text(tab, R.id.money_china_yuan).equals("\uffe50.6"), 5000));
        // A scroll position back at 0 shows the refresh header has closed after the reload.
        assertTrue(AppHost.waitFor(() -> tab.findViewById(R.id.income_pull_refresh_scrollview).getScrollY() == 0, 5000));
    }

    @Test
    public void aFailedFirstLoadShowsTheFailedViewAndRetryReloads() throws Exception {
        // The returned info is the network that was active, kept so the connection can be restored
        // before the retry.
        NetworkInfo online = setNetwork(null); // offline
        View tab = incomeTab(AppHost.mainScreen(app).get());
        // The null check comes first because the reload view may be absent until the failed view
        // is shown, and calling isShown on null would throw inside the wait.
        assertTrue(AppHost.waitFor(() -> tab.findViewById(R.id.reload) != null && tab.findViewById(R.id.reload).isShown(), 5000));
        assertFalse(tab.findViewById(R.id.task_row_1).isShown());

        setNetwork(online);
        tab.findViewById(R.id.reload).performClick();
        assertTrue(AppHost.waitFor(() -> tab.findViewById(R.id.task_row_3).isShown(), 5000));
        assertFalse(tab.findViewById(R.id.reload).isShown());
    }

    @Test
    public void aFlagOtherThanZeroShowsItsToastAndKeepsWhatWasShown() throws Exception {
        View tab = loadedIncomeTab();
        // The next balance reply (code 2005) carries flag 1 and a balance of 9. The test expects
        // the error toast and the figure staying at the earlier zero rather than showing 9.
        StubServer.answerNext(2005, new JSONObject().put("flag", 1).put("balance", 9));
        pullDown(tab.findViewById(R.id.income_pull_refresh_scrollview));
        assertTrue(AppHost.waitFor(() -> app.getString(R.string.balance_error).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(AppHost.requestsDone(5000)); // the pull's quests too: its refresh has ended
        assertEquals("\uffe50.0", text(tab, R.id.money_china_yuan));

        // Same for the quests reply (2006) with flag 2 and an empty task list: the toast shows and
        // the earlier rows stay visible instead of being cleared.
        StubServer.answerNext(2006, new JSONObject().put("flag", 2).put("tasks", new JSONArray()));
        pullDown(tab.findViewById(R.id.income_pull_refresh_scrollview));
        assertTrue(AppHost.waitFor(() -> app.getString(R.string.dayli_quests_error).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(tab.findViewById(R.id.task_row_3).isShown());
    }

    @Test
    public void eachTaskTapDoesItsJob() throws Exception {
        View tab = loadedIncomeTab();
        // Four tasks with actions 2, 3, 1 and 4 in that order; waiting for the third row to read
        // "b" confirms this list, not the default one, is on screen.
        JSONArray tasks = new JSONArray("[{action:2,desc:'Unlock: \uffe50.01'},{action:3,desc:'a'},{action:1,desc:'b'},{action:4,desc:'c'}]");
        StubServer.answerNext(2006, new JSONObject().put("tasks", tasks));
        pullDown(tab.findViewById(R.id.income_pull_refresh_scrollview));
        assertTrue(AppHost.waitFor(() -> text(tab.findViewById(R.id.task_row_3), R.id.task_content).equals("b"), 5000));
        tab.findViewById(R.id.task_row_1).performClick(); // any other action
        assertEquals(app.getString(R.string.task_toast), ShadowToast.getTextOfLatestToast());
        // Pulling again with no override brings back the stub's normal list, whose first row is
        // the sign-in task.
        pullDown(tab.findViewById(R.id.income_pull_refresh_scrollview));
        assertTrue(AppHost.waitFor(() -> text(tab.findViewById(R.id.task_row_1), R.id.task_content).startsWith("Sign in"), 5000));

        tab.findViewById(R.id.task_row_1).performClick(); // sign in: not signed in yet
        Activity login = AppHost.next(app);
        assertTrue(login instanceof LoginActivity);
        login.findViewById(R.id.login_baidu_btn).performClick();
        ((SapiWebView) AppHost.next(app).findViewById(R.id.sapi_webview)).completeLogin("Tester");
        // Once the login has completed, the same row only toasts and starts no activity, as the
        // null next-started-activity check confirms.
        tab.findViewById(R.id.task_row_1).performClick();
        assertEquals("\u5df2\u767b\u5f55", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        tab.findViewById(R.id.task_row_2).performClick(); // invite
        assertTrue(AppHost.next(app) instanceof InviteFriendActivity);
        tab.findViewById(R.id.task_row_3).performClick(); // app download
        // The download task switches the main tab host instead of starting an activity.
        assertEquals("fragmentGuide", MainFragmentActivity.tabHost.getCurrentTabTag());
    }

    @Test
    public void theCustomWallpaperPopupShowsTheFirstTimeOnly() throws Exception {
        AppHost.mainScreen(app);
        // popups() keeps every wallpaper popup shown so far in this test, so its size counts
        // showings: still 1 after closing and reopening the tab means no second popup.
        Dialog popup = popups().get(0);
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.pop_close).performClick();
        assertFalse(popup.isShowing());
        reopenIncomeTab();
        assertEquals(1, popups().size());

        PrefsUtils.putBoolean(app, "define_wallpaper_isFirst", true); // as a first time again
        reopenIncomeTab();
        // With the flag set back, reopening the tab adds a second popup.
        assertEquals(2, popups().size());
        Dialog again = popups().get(1);
        assertTrue(again.isShowing());
        // Choosing to customise closes the popup and starts DefineWallPaperActivity; the count
        // staying at 2 after another reopen shows this path also ends the first-time state.
        again.findViewById(R.id.go_define_btn).performClick();
        assertFalse(again.isShowing());
        assertTrue(AppHost.next(app) instanceof DefineWallPaperActivity);
        reopenIncomeTab();
        assertEquals(2, popups().size());
    }

    @Test
    public void inviteFriendsShowsTheCodeQrAndDescriptionAndTheShareDialog() throws Exception {
        View tab = incomeTab(AppHost.mainScreen(app).get());
        assertTrue(AppHost.waitFor(() -> tab.findViewById(R.id.task_row_2).isShown(), 5000));
        // The invite screen is entered offline so its first load fails and the reload view
        // appears; the connection is restored before tapping reload.
        NetworkInfo online = setNetwork(null); // offline
        tab.findViewById(R.id.task_row_2).performClick();
        Activity invite = AppHost.next(app);
        assertTrue(AppHost.waitFor(() -> invite.findViewById(R.id.reload) != null && invite.findViewById(R.id.reload).isShown(), 5000));
        setNetwork(online);
        invite.findViewById(R.id.reload).performClick();
        ImageView qr = invite.findViewById(R.id.invite_img);
        // Both the QR image and the code text come from the reload, so the wait needs both.
        assertTrue(AppHost.waitFor(() -> qr.getDrawable() != null && !text(invite.getWindow().getDecorView(), R.id.invite_code).isEmpty(), 5000));
        // The expected code is the user id's String.hashCode as uppercase hex, tying the code to
        // the account signed in during setup.
        assertEquals(Integer.toHexString(user.hashCode()).toUpperCase(), text(invite.getWindow().getDecorView(), R.id.invite_code));
        assertEquals("You and your friend each earn when the code is entered.", text(invite.getWindow().getDecorView(), R.id.inviteContent));
        assertFalse(invite.findViewById(R.id.reload).isShown());

        // Each pass opens a new share dialog from invite_btn and takes it as the latest shown
        // dialog; every one of the four buttons, close included, must dismiss it.
        for (int button : new int[] {R.id.share_wx_friend_circle, R.id.share_wx_friend, R.id.share_sina, R.id.share_close}) {
            invite.findViewById(R.id.invite_btn).performClick();
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(share.isShowing());
            share.findViewById(button).performClick();
            assertFalse(share.isShowing());
        }
        // Events are expected only for the three share buttons; containsAll ignores any other
        // recorded entries.
        assertTrue(TCAgent.records.containsAll(Arrays.asList("event:\u5fae\u4fe1\u670b\u53cb\u5708\u5206\u4eab",
                "event:\u5fae\u4fe1\u5206\u4eab", "event:\u65b0\u6d6a\u5fae\u535a\u5206\u4eab")));
    }

    @Test
    public void incomeDetailsShowWhatTheAppReportedFromTheCircleAndTheMoreTab() throws Exception {
        send(r -> StatusService.reportAction(app, 2, r)); // what a right-swipe unlock reports: 0.1 the first time
        send(r -> StatusService.reportOpen(app, "k-weather", "com.example.weather", "t-weather-1", r)); // what an install reports: 0.5
        MainFragmentActivity main = AppHost.mainScreen(app).get();
        incomeTab(main).findViewById(R.id.income_circle).performClick();
        Activity info = AppHost.next(app);
        assertTrue(info instanceof IncomeInfoActivity);
        // The 0.1 and 0.5 reported before opening give a total of 0.6, listed as two records in
        // report order.
        assertTrue(AppHost.waitFor(() -> text(info.getWindow().getDecorView(), R.id.income_info_total).equals("0.6"), 5000));
        ViewGroup records = info.findViewById(R.id.income_info_records);
        assertEquals(2, records.getChildCount());
        // Each record row is read as its title followed by its income text, e.g. "Right-swipe
        // unlock" and "+0.1".
        assertEquals("Right-swipe unlock+0.1", text(records.getChildAt(0), R.id.record_title) + text(records.getChildAt(0), R.id.record_income));
        assertEquals("Weather Now+0.5", text(records.getChildAt(1), R.id.record_title) + text(records.getChildAt(1), R.id.record_income));

        send(r -> StatusService.reportAction(app, 2, r)); // another: 0.01
        pullDown(info.findViewById(R.id.income_info_scrollview));
        // After the pull, 0.6 + 0.01 = 0.61, and a third record row is added.
        assertTrue(AppHost.waitFor(() -> text(info.getWindow().getDecorView(), R.id.income_info_total).equals("0.61"), 5000));
        assertEquals(3, records.getChildCount());

        MainFragmentActivity.tabHost.setCurrentTabByTag("fragmentMore");
        // Waits for the More tab's requests before clicking, so no earlier load is still pending
        // when the details screen opens.
        assertTrue(AppHost.requestsDone(5000));
        main.findViewById(R.id.more_item_income_info).performClick();
        Activity fromMore = AppHost.next(app);
        assertTrue(fromMore instanceof IncomeInfoActivity);
        // Opened from the More tab, the details screen shows the same 0.61 total.
        assertTrue(AppHost.waitFor(() -> text(fromMore.getWindow().getDecorView(), R.id.income_info_total).equals("0.61"), 5000));
    }

    /**
     * Swaps the active network in the shadow ConnectivityManager and returns the previous one.
     * Passing null makes the device look offline, and passing the returned value back restores it.
     */
    private NetworkInfo setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    private static List<Dialog> popups() {
        // Wallpaper popups are told apart by containing go_define_btn. The shown-dialog list also
        // keeps dismissed dialogs, so the result counts showings, not open dialogs.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.go_define_btn) != null)
                .collect(Collectors.toList());
    }

    /**
     * Leaves and re-enters the Income tab, waiting for requests after each switch so the tab's
     * reload has finished before the caller checks anything.
     */
    private static void reopenIncomeTab() throws InterruptedException {
        MainFragmentActivity.tabHost.setCurrentTabByTag("fragmentMore");
        assertTrue(AppHost.requestsDone(5000));
        MainFragmentActivity.tabHost.setCurrentTabByTag("fragmentIncome");
        assertTrue(AppHost.requestsDone(5000));
    }

    /** The Income tab once its loads on start and on resume have had their replies. */
    private View loadedIncomeTab() throws Exception {
        View tab = incomeTab(AppHost.mainScreen(app).get());
        // Waiting for every pending request and then requiring the third task row means callers
        // always start from a fully loaded tab.
        assertTrue(AppHost.requestsDone(5000));
        assertTrue(tab.findViewById(R.id.task_row_3).isShown());
        return tab;
    }

    private static View incomeTab(MainFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("fragmentIncome").getView();
    }

    private static String text(View parent, int id) {
        // A missing id or a view that is not a TextView throws here, failing the test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void pullDown(View view) {
        // Synthetic vertical drag at x 100: down at y 100, moves to 300 and 500, up at 500, 10 ms
        // apart, so 400 pixels downward, which the tests rely on to trigger a refresh.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /**
     * Records a callback's outcome for send: done is set on both success and error, while bean
     * stays null on error.
     */
    static final class Reply implements Callback<StatusBean> {
        StatusBean bean;
        boolean done;

        @Override
        public void onSuccess(StatusBean result) {
            bean = result;
            done = true;
        }

        @Override
        public void onError(ResultCode code) {
            done = true;
        }
    }

    /**
     * Runs the request with a fresh Reply and waits up to 10000 ms. waitFor's result is ignored,
     * so both a timeout and an error callback surface as the assertNotNull failure on the missing
     * bean.
     */
    private static StatusBean send(Consumer<Reply> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(reply);
        AppHost.waitFor(() -> reply.done, 10000);
        assertNotNull(reply.bean);
        return reply.bean;
    }
}
