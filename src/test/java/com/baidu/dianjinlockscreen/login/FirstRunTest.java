/*
 * Drives a new user's first run end to end under Robolectric. The launcher's three-page guide
 * leads to LoginActivity. A sign-in through the SapiWebView form hands its result back to the
 * login screen, which reports the session to StubServer and opens RecommendActivity. From there,
 * invite codes and a system-lock prompt lead on to MainFragmentActivity. Screens are chained by
 * taking each next started activity from AppHost.next, while the state that links the steps lives
 * in PrefsUtils ("isFirst", "userId"), in the SapiAccountManager session and in the request bodies
 * StubServer records under each number.
 */
package com.baidu.dianjinlockscreen.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.AppHost;
import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.stub.StubServer;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.norvania.locksreen.provider.bean.InviteCodeBean;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.service.UserService;
import com.norvania.locksreen.provider.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** A new user's way from the launcher: guide, sign-in chooser, invite code, lock-setting prompt. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Rebuilt by setUp before every test, so no test sees another's Application instance.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Installing comes first because the service is started on the Application that install
        // returns.
        app = AppHost.install();
        AppHost.startService(app);
    }

    @Test
    public void theGuideOnAFirstRunOpensLoginFromItsLastPageAndLaterRunsShowTheVersion() throws Exception {
        // With "isFirst" unset the launcher shows the guide, and a guide that reaches the login
        // screen must leave that screen open.
        LoginActivity login = firstRunLogin();
        assertFalse(login.isFinishing());

        // Once "isFirst" is false the launcher skips the guide, shows its version label and hands
        // over to the main screen on its own; the hand-over is polled for up to 5000 ms rather
        // than checked once.
        PrefsUtils.putBoolean(app, "isFirst", false);
        Activity splash = Robolectric.buildActivity(LauncherActivitiy.class).setup().get();
        assertEquals("V 1.0", ((TextView) splash.findViewById(R.id.versionText)).getText().toString());
        assertTrue(AppHost.waitFor(() -> AppHost.next(app) instanceof MainFragmentActivity, 5000));
    }

    @Test
    public void openedFromTheLockScreenTheLauncherReportsTheOpenAndNotifiesTheReward() throws Exception {
        signIn(firstRunLogin(), R.id.login_qq_btn, 2, "Opener" + System.nanoTime()); // a fresh account
        // The "lockscreenTask" extra set to 1 marks a launch from the lock screen; the report it
        // causes is seen only through the ticker text of a posted notification.
        Intent intent = new Intent(app, LauncherActivitiy.class).putExtra("lockscreenTask", 1);
        Robolectric.buildActivity(LauncherActivitiy.class, intent).setup();
        // The reward arrives after a server round trip, so the shadow's notifications are polled
        // instead of read once.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the stand-in's reward for an account's first open
        assertTrue(AppHost.waitFor(() -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> "您已成功获得0.2元".equals(String.valueOf(n.tickerText))), 5000));
    }

    @Test
    public void eachSignInSendsTheSessionToTheServerAndOpensTheInviteScreenWithItsIcon() throws Exception {
        // Each row is a button id, the request code that signIn expects the form to be started
        // with (also the "type" the server must receive), and the drawable the invite screen's
        // icon must be created from; for example {login_qq_btn, 2, pic_qq_nor} expects request
        // code 2, "type" 2 and the pic_qq_nor icon.
        int[][] ways = {{R.id.login_baidu_btn, 5, R.drawable.pic_baidu_nor}, {R.id.login_qq_btn, 2, R.drawable.pic_qq_nor},
                {R.id.login_weibo_btn, 4, R.drawable.pic_weibo_nor}};
        for (int[] way : ways) {
            LoginActivity login = firstRunLogin();
            // Waiting for the reward label proves the login screen's own request finished, and the
            // userId read after it is the one sign-in must replace.
            assertTrue(AppHost.waitFor(() -> "0.5".equals(text(login, R.id.login_rmb_content)), 5000));
            String userId = PrefsUtils.getString(app, "userId", null);

            String name = "Ann" + System.nanoTime();
            RecommendActivity invite = (RecommendActivity) signIn(login, way[0], way[1], name);
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            // The last body recorded under 2002 is the one this sign-in sent, because each loop
            // round adds one.
            JSONObject sent = StubServer.requests(2002).get(StubServer.requests(2002).size() - 1);
            assertEquals(SapiAccountManager.getInstance().getSession().uid, sent.getString("openid"));
            assertEquals(way[1], sent.getInt("type"));
            assertEquals(name, sent.getString("username"));
            // The avatar sent is empty only for type 5; the other two ways send an avatar address.
            assertEquals(way[1] == 5 ? "" : "http://api.lockscreen.example/img/avatar.png", sent.getString("avatar"));
            assertFalse(PrefsUtils.getString(app, "userId", "").equals(userId));
            ImageView icon = invite.findViewById(R.id.recommend_icon);
            assertEquals(way[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Both award labels are filled by a request of the invite screen, so they are polled.
            assertTrue(AppHost.waitFor(() -> "0.5".equals(text(invite, R.id.login_award))
                    && "1.0".equals(text(invite, R.id.recommend_award)), 5000));
        }
    }

    @Test
    public void noNetworkCancelAndBackLeaveWithoutSigningIn() throws Exception {
        LoginActivity login = firstRunLogin();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network every button must toast and start nothing; the real network info
        // is kept to restore afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int button : new int[] {R.id.login_baidu_btn, R.id.login_qq_btn, R.id.login_weibo_btn}) {
            ShadowToast.reset();
            login.findViewById(button).performClick();
            assertEquals("请检查您的网络是否可用", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // Restoring the network is needed before the forms below can be started.
        shadowOf(cm).setActiveNetworkInfo(online);

        String userId = PrefsUtils.getString(app, "userId", null);
        // Cancelling the form finishes it, and its result is handed back by hand; requestsDone
        // then lets any request it caused finish before checking that the login screen stayed open
        // and "userId" is unchanged.
        for (int button : new int[] {R.id.login_baidu_btn, R.id.login_weibo_btn}) {
            login.findViewById(button).performClick();
            IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
            Activity form = AppHost.next(app);
            ((SapiWebView) form.findViewById(R.id.sapi_webview)).cancelLogin();
            assertTrue(form.isFinishing());
            shadowOf(login).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            assertTrue(AppHost.requestsDone(5000));
            assertFalse(login.isFinishing());
            assertEquals(userId, PrefsUtils.getString(app, "userId", null));
        }

        // The back key and the left arrow both end the chooser with result code 1.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(login).getResultCode());
        LoginActivity again = firstRunLogin();
        again.findViewById(R.id.login_left_iv).performClick();
        assertTrue(again.isFinishing());
        assertEquals(1, shadowOf(again).getResultCode());
    }

    @Test
    public void anInviteCodeIsCheckedByTheServerAndASuccessGoesOnToTheMainScreen() throws Exception {
        RecommendActivity inviter = (RecommendActivity) signIn(firstRunLogin(), R.id.login_qq_btn, 2, "Inviter" + System.nanoTime());
        // The inviter's own code, fetched while the inviter is signed in; redeems marks where this
        // test's requests under 2003 begin.
        String code = inviteCode();
        int redeems = StubServer.requests(2003).size();
        // An empty code is refused at once, so the first new 2003 request is the unknown code.
        submit(inviter, "");
        assertEquals("推荐码不能为空", ShadowToast.getTextOfLatestToast());
        submit(inviter, "NO-SUCH-CODE");
        assertTrue(AppHost.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("NO-SUCH-CODE", StubServer.requests(2003).get(redeems).getString("code")); // the empty one wasn't sent
        // Redeeming one's own code is refused and the invite screen stays open.
        submit(inviter, code);
        assertTrue(AppHost.waitFor(() -> "相同设备/帐户邀请".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(inviter.isFinishing());

        // A second account signed in another way can redeem it: the screen finishes, the main
        // screen opens and "isFirst" is cleared.
        RecommendActivity friend = (RecommendActivity) signIn(firstRunLogin(), R.id.login_baidu_btn, 5, "Friend" + System.nanoTime());
        submit(friend, code);
        assertTrue(AppHost.waitFor(() -> friend.isFinishing(), 5000));
        assertEquals("成功邀请", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.next(app) instanceof MainFragmentActivity);
        assertFalse(PrefsUtils.getBoolean(app, "isFirst", true));

        // A fresh invite screen for the same signed-in friend gets the repeat refusal from the
        // server.
        RecommendActivity twice = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        submit(twice, code);
        assertTrue(AppHost.waitFor(() -> "当前用户已经填写过邀请码，不能重复填写".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void aSecureSystemLockIsOfferedForRemovalBeforeTheMainScreen() throws Exception {
        Settings.Secure.putLong(app.getContentResolver(), "lockscreen.password_type", 131072); // a PIN
        // Runs once for each button of the prompt; "isFirst" is set again each round because the
        // previous round's choice cleared it.
        for (int choice : new int[] {R.id.close_lockscreenset_ok, R.id.close_lockscreenset_skip}) {
            PrefsUtils.putBoolean(app, "isFirst", true);
            // to_main_tv and recommend_skip pass over sign-in and the invite code; with a secure
            // lock set, the prompt opens first and "isFirst" stays true until a choice is made.
            firstRunLogin().findViewById(R.id.to_main_tv).performClick();
            AppHost.next(app).findViewById(R.id.recommend_skip).performClick();
            Activity prompt = AppHost.next(app);
            assertTrue(prompt instanceof CloseLockScreenSetActivity);
            assertTrue(PrefsUtils.getBoolean(app, "isFirst", false));

            prompt.findViewById(choice).performClick();
            assertTrue(prompt.isFinishing());
            assertFalse(PrefsUtils.getBoolean(app, "isFirst", true));
            List<String> started = new ArrayList<>();
            // Drains every started intent, since the main screen and the settings screen may both
            // be queued in either order.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName());
            }
            assertTrue(started.remove(MainFragmentActivity.class.getName()));
            // The system's lock-choosing screen is started only after close_lockscreenset_ok,
            // never after skip.
            assertEquals(choice == R.id.close_lockscreenset_ok, started.contains("com.android.settings.ChooseLockGeneric"));
        }
    }

    @Test
    public void theServersFailureFlagsShowTheirToastAndKeepTheScreenOpen() {
        // Both screens are built directly, and the callbacks get hand-made beans, so no server is
        // involved; login flag n maps to loginToasts[n - 1], e.g. flag 2 to the second toast.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RecommendActivity invite = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        String[] loginToasts = {"参数错误", "重复登录", "登录失败"};
        for (int flag = 1; flag <= 3; flag++) {
            new LoginStatusCallback(login).onSuccess(status(flag));
            assertEquals(loginToasts[flag - 1], ShadowToast.getTextOfLatestToast());
        }
        // Invite flags and toasts pair by index: 1, 2 and 6 to the first, second and third toast.
        int[] inviteFlags = {1, 2, 6};
        String[] inviteToasts = {"参数错误", "用户未登录", "邀请失败"};
        for (int i = 0; i < inviteFlags.length; i++) {
            new RecommendCodeStatusCallback(invite).onSuccess(status(inviteFlags[i]));
            assertEquals(inviteToasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(login.isFinishing() || invite.isFinishing());
    }

    /**
     * A bean with only its flag set, which is all the status callbacks here read.
     */
    private static StatusBean status(int flag) {
        StatusBean bean = new StatusBean();
        bean.flag = flag;
        return bean;
    }

    /** From the launcher of a first run through the guide's last page to the sign-in chooser. */
    private LoginActivity firstRunLogin() throws Exception {
        // Asserts three guide pages and jumps to the last (index 2) without animation. Idling the
        // main looper lets the pager lay out that page, and clicking every attached child reaches
        // the last page whichever child holds it.
        Activity launcher = Robolectric.buildActivity(LauncherActivitiy.class).setup().get();
        ViewPager guide = launcher.findViewById(R.id.viewpager);
        assertEquals(3, guide.getAdapter().getCount());
        guide.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < guide.getChildCount(); i++) {
            guide.getChildAt(i).performClick();
        }
        assertTrue(launcher.isFinishing());
        return (LoginActivity) AppHost.next(app);
    }

    /** Signs in through the stand-in's form, as the system hands its result back, and gives the next screen. */
    private Activity signIn(LoginActivity login, int button, int requestCode, String name) throws Exception {
        // The click must start the form for a result with the given request code; completeLogin
        // sets the form's result, which is handed back to the login screen by hand. The login
        // screen finishes only after the server answers, hence the wait, and the screen it opened
        // (RecommendActivity in these tests) is returned.
        login.findViewById(button).performClick();
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Activity form = AppHost.next(app);
        ((SapiWebView) form.findViewById(R.id.sapi_webview)).completeLogin(name);
        shadowOf(login).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(AppHost.waitFor(login::isFinishing, 5000));
        return AppHost.next(app);
    }

    private String inviteCode() throws Exception {
        // A one-element array lets the anonymous callback pass the code out; onError leaves it
        // null, so the wait times out after 5000 ms and the assert fails.
        String[] code = new String[1];
        UserService.getInviteCode(app, new Callback<InviteCodeBean>() {
            public void onSuccess(InviteCodeBean bean) {
                code[0] = bean.code;
            }

            public void onError(ResultCode result) {
            }
        });
        assertTrue(AppHost.waitFor(() -> code[0] != null, 5000));
        return code[0];
    }

    private static void submit(RecommendActivity invite, String code) {
        // Clearing the toast first means a later check only sees what this submit caused; an empty
        // string exercises the empty-code refusal.
        ShadowToast.reset();
        ((EditText) invite.findViewById(R.id.recommend_code)).setText(code);
        invite.findViewById(R.id.recommend_submit).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
