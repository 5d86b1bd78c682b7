/*
 * Runs the app's Service calls against the API server that StubServer starts for each test, and
 * checks what each reply holds and how the client handles server statuses. Each call goes through
 * ok, which hands a Got subclass to the service as its Callback, waits for onSuccess or onError
 * and returns the bean. The first two tests check that earlier reports change what later reads
 * return, on the device's own account and on a logged-in one. The remaining three queue a status
 * with StubServer.answerNext and check the client's recovery: a new session, a new key, or an
 * account switch. Preferences and broadcasts are read through PrefsUtils and Robolectric's shadow
 * application.
 */
package com.norvania.locksreen.provider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.baidu.dianjinlockscreen.stub.StubServer;
import com.baidu.dianjinlockscreen.AppHost;
import com.norvania.locksreen.provider.bean.AccountIncomeBean;
import com.norvania.locksreen.provider.bean.AccountInfoBean;
import com.norvania.locksreen.provider.bean.ActionAwardBean;
import com.norvania.locksreen.provider.bean.ActiveListBean;
import com.norvania.locksreen.provider.bean.BalanceBean;
import com.norvania.locksreen.provider.bean.DayliQuestsBean;
import com.norvania.locksreen.provider.bean.HomeLockSreenADListBean;
import com.norvania.locksreen.provider.bean.InviteCodeBean;
import com.norvania.locksreen.provider.bean.LockScreenADListBean;
import com.norvania.locksreen.provider.bean.PushMessageBean;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.PrefsUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's server calls against the API server stand-in (stubs/server), through the Service classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerRoundTripTest {

    /** What one request's callback got; the subclasses name their bean type as the app's callbacks do. */
    static class Got<T> {
        /**
         * Set last, after bean or error, and volatile, so a thread that sees done as true also
         * sees the field the callback wrote; the callback may run on a thread other than the one
         * polling in ok.
         */
        volatile boolean done;
        T bean;
        ResultCode error;

        public void onSuccess(T result) {
            bean = result;
            done = true;
        }

        /**
         * A failure also sets done, so ok stops waiting at once and its assertNull on error
         * reports the code instead of timing out.
         */
        public void onError(ResultCode code) {
            error = code;
            done = true;
        }
    }

    /**
     * The bodies are empty because Got's onSuccess and onError already supply the methods Callback
     * of that bean type needs; one subclass per bean type is what lets each be passed where the
     * app expects a typed callback.
     */
    static class Status extends Got<StatusBean> implements Callback<StatusBean> {}
    static class Balance extends Got<BalanceBean> implements Callback<BalanceBean> {}
    static class Income extends Got<AccountIncomeBean> implements Callback<AccountIncomeBean> {}
    static class Info extends Got<AccountInfoBean> implements Callback<AccountInfoBean> {}
    static class Award extends Got<ActionAwardBean> implements Callback<ActionAwardBean> {}
    static class Actives extends Got<ActiveListBean> implements Callback<ActiveListBean> {}
    static class Quests extends Got<DayliQuestsBean> implements Callback<DayliQuestsBean> {}
    static class HomeAds extends Got<HomeLockSreenADListBean> implements Callback<HomeLockSreenADListBean> {}
    static class Invite extends Got<InviteCodeBean> implements Callback<InviteCodeBean> {}
    static class Ads extends Got<LockScreenADListBean> implements Callback<LockScreenADListBean> {}
    static class Push extends Got<PushMessageBean> implements Callback<PushMessageBean> {}
    static class Update extends Got<UpdateInfoBean> implements Callback<UpdateInfoBean> {}
    /**
     * For replies whose bean the tests don't read: the test only checks that onSuccess got
     * something non-null.
     */
    static class Ignored extends Got<Object> implements Callback<Object> {}

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before any call because Robolectric denies any permission the test has not
        // granted, so code that checks it would take the denied path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LockScreenAdManager.getInstance(); // as in the app, first built on the main thread (it makes Handlers)
    }

    /** Makes the call, waits for its callback and returns the bean that onSuccess got. */
    private <T, G extends Got<T>> T ok(G got, Consumer<G> call) throws InterruptedException {
        // The call only starts the request, and its callback comes later.
        call.accept(got);
        // Waits up to 10 seconds; the asserts below then tell a failure (error set) from a timeout
        // (done still false, error still null).
        AppHost.waitFor(() -> got.done, 10000);
        assertNull(got.error);
        assertTrue(got.done);
        return got.bean;
    }

    @Test
    public void aReportChangesWhatLaterReadsReturn() throws Exception {
        // Balance is read before and after one unlock report (action 2), and the income list last,
        // so the sums below compare exactly what that one report added.
        BalanceBean before = ok(new Balance(), g -> UserService.getBalance(app, g));
        StatusBean unlock = ok(new Status(), g -> StatusService.reportAction(app, 2, g));
        BalanceBean after = ok(new Balance(), g -> UserService.getBalance(app, g));
        AccountIncomeBean income = ok(new Income(), g -> UserService.getAccountIncome(app, g));

        assertEquals(0, (int) unlock.flag);
        assertTrue(unlock.reward > 0);
        // The reported reward goes into the balance unchanged: after = before + reward.
        assertEquals(before.balance + unlock.reward, after.balance, 0.0001f);
        // On the server the income total and the balance are the same figure, the account's
        // running total.
        assertEquals(after.balance, income.total, 0.0001f);
        // The newest income record is appended last and carries the unlock reward's title.
        assertEquals("Right-swipe unlock", income.records.get(income.records.size() - 1).title);
    }

    @Test
    public void everyActionAnswersFromTheRequest() throws Exception {
        // Read before the login, so the code belongs to the account the device had then, not to
        // the one the login switches to.
        String deviceCode = ok(new Invite(), g -> UserService.getInviteCode(app, g)).code;
        // The server builds the userid as "u" plus the openid, so openid "7" gives "u7".
        StatusBean login = ok(new Status(), g -> ActionService.thirdPartyLogin(app, "7", 1, "Ann", "", g));
        assertEquals("u7", login.userid);
        // Redeeming succeeds (flag 0) because the code's owner is the pre-login account, not u7,
        // and u7 has redeemed nothing yet; fetchStatus then reports invitation 1.
        assertEquals(0, (int) ok(new Status(), g -> StatusService.redeemCode(app, deviceCode, g)).flag);
        assertEquals(1, (int) ok(new Status(), g -> StatusService.fetchStatus(app, g)).invitation);

        // First report of action 5 on u7: remain is the limit minus zero earlier reports minus
        // this one, so 9 means a limit of 10.
        StatusBean open = ok(new Status(), g -> StatusService.reportAction(app, 5, g));
        assertEquals(0.2f, open.reward, 0.0001f); // the first one earns freward
        assertEquals(9, open.remain);
        // Today's income equals that single 0.2, the only thing u7 has earned so far.
        assertEquals(0.2f, ok(new Balance(), g -> UserService.getBalance(app, g)).income, 0.0001f);
        AccountInfoBean info = ok(new Info(), g -> MiscService.getAccountInfo(app, g));
        assertEquals("Ann", info.username);
        // is_first is 0 for action 5, reported once above, and 1 for unlock (action 2), which u7
        // has never reported.
        assertTrue(info.action_inapp.contains("\"is_first\":0"));
        assertTrue(info.action_unlock.contains("\"is_first\":1"));

        assertEquals(3, ok(new Quests(), g -> MiscService.getDailyQuests(app, g)).tasks.size());
        assertEquals(2, (int) ok(new Actives(), g -> UserService.getActiveList(app, g)).total);
        LockScreenADListBean page = ok(new Ads(), g -> UserService.getLockScreenAds(app, 1, g));
        assertEquals(3, page.list.size());
        HomeLockSreenADListBean home = ok(new HomeAds(), g -> UserService.getHomeAds(app, 2, g));
        assertEquals(2, home.list.size());
        assertEquals(0.01f, home.unlock.reward, 0.0001f);
        assertEquals(1, (int) ok(new Update(), g -> MiscService.getUpdateInfo(app, 1, g)).upgrade);
        assertEquals(0.5f, ok(new Award(), g -> ActionService.getActionAward(app, g)).loginReward, 0.0001f);
        assertEquals("New apps", ok(new Push(), g -> UserService.getPushMessages(app, g)).title);
        assertEquals("Welcome", ok(new Push(), g -> UserService.getUnreadPushMessages(app, g)).title);
        assertEquals(0, (int) ok(new Status(), g -> MiscService.submitFeedback(app, "Nice", "ann@example", g)).flag);

        // The same key, transaction and package go into every report below, so all of them find
        // the same ad and count toward one app.
        String key = "k-notes", trans = "t-notes-1", pkg = "com.example.notes";
        assertNotNull(ok(new Ignored(), g -> StatusService.reportInstall(app, key, trans, pkg, g)));
        assertNotNull(ok(new Ignored(), g -> StatusService.reportActivation(app, key, trans, pkg, g)));
        assertEquals(0, (int) ok(new Status(), g -> StatusService.reportAppEvent(app, key, trans, pkg, g)).flag);
        // The download report earns the ad's download reward, 0.2.
        assertEquals(0.2f, ok(new Status(), g -> StatusService.reportDownload(app, key, trans, pkg, g)).reward, 0.0001f);
        StatusBean installed = ok(new Status(), g -> StatusService.reportOpen(app, key, pkg, trans, g));
        // The install reward is 0.4, and remain is the download limit minus zero apps installed
        // before minus this one, so 4 means a limit of 5.
        assertEquals(0.4f, installed.reward, 0.0001f);
        assertEquals(4, installed.remain);
        // The ad at index 1 shows its listed download count plus the one download reported above,
        // which gives 801.
        assertEquals(801, (int) ok(new Ads(), g -> UserService.getLockScreenAds(app, 1, g)).list.get(1).downnum);
        // 0.8 = 0.2 for opening an app + 0.2 for the download + 0.4 for the install, all earned by
        // u7.
        assertEquals(0.8f, ok(new Balance(), g -> UserService.getBalance(app, g)).balance, 0.0001f);

        // The reply's userid is no longer u7, and account info then answers for that same account,
        // so later reads follow the account the device is now on.
        StatusBean logout = ok(new Status(), g -> ActionService.getAccountStatus(app, g));
        assertNotEquals("u7", logout.userid);
        assertEquals(logout.userid, ok(new Info(), g -> MiscService.getAccountInfo(app, g)).userid);
    }

    @Test
    public void aStatusThatClearsTheSessionMakesTheNextTryHandshakeAgain() throws Exception {
        ok(new Balance(), g -> UserService.getBalance(app, g));
        // The session that the first handshake stored, kept to compare with the one stored after
        // the retry.
        String first = PrefsUtils.getString(app, "sharedprefence_session", null);
        StubServer.answerNext(2005, 3); // session expired

        // The call must still end in onSuccess: after status 3 the client has to handshake again
        // and retry, and that stores a different session.
        assertNotNull(ok(new Balance(), g -> UserService.getBalance(app, g)).balance);
        String second = PrefsUtils.getString(app, "sharedprefence_session", null);
        assertNotNull(second);
        assertNotEquals(first, second);
    }

    @Test
    public void aKeyTheServerRejectsIsReplacedForTheNextHandshake() throws Exception {
        // services is a private static map, so emptying it drops every cached service and the next
        // call builds a new one from what preferences hold.
        Field services = ServiceLocator.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear(); // a new process: its key is the one kept in preferences
        ok(new Balance(), g -> UserService.getBalance(app, g));
        String first = PrefsUtils.getString(app, "dianjin_3Deskey", null);
        assertNotNull(first);
        StubServer.answerNext(2005, 3); // session expired
        // The answers are queued in order: the balance call gets status 3, and the handshake that
        // follows gets 1002, so the client must make a new key before a handshake can succeed.
        StubServer.answerNext(2001, 1002); // the handshake's key is invalid

        assertNotNull(ok(new Balance(), g -> UserService.getBalance(app, g)).balance);
        // The key in preferences has been replaced by the new one that the successful handshake
        // used.
        assertNotEquals(first, PrefsUtils.getString(app, "dianjin_3Deskey", null));
    }

    @Test
    public void status12SwitchesAccountRefreshesAndRetries() throws Exception {
        // The first balance reply carries status 12, yet the call must still end in onSuccess,
        // because the client switches account and retries.
        StubServer.answerNext(2005, 12);
        BalanceBean balance = ok(new Balance(), g -> UserService.getBalance(app, g));

        // The switch shows up as a broadcast with this action among all the intents the app has
        // sent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .map(Intent::getAction).anyMatch("com.baidu.lockscreen.swtichAccount"::equals));
        // the 2019 sent on status 12 stores the account's userid
        AppHost.waitFor(() -> PrefsUtils.getString(app, "userId", null) != null, 5000);
        // The retried balance and the 2019 reply both answer for the account the device is on, so
        // the userid stored in preferences must match the balance's userid.
        assertEquals(balance.userid, PrefsUtils.getString(app, "userId", null));
    }
}
