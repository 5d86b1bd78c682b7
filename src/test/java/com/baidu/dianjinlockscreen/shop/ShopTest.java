/*
 * Drives the main screen through its Shop tab and the More tab's exchange records under
 * Robolectric, against the stub server that AppHost installs. The helpers must run in order:
 * startMain builds the app, service and main screen; login takes the started login intent and
 * stops the main screen; signIn finishes the web login and feeds its result back; returnFrom
 * restarts the main screen with that result. load plays one page load through the view's
 * WebViewClient so the page's status check runs, and failed reads the reload view afterwards.
 */
package com.baidu.dianjinlockscreen.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.dianjinlockscreen.AppHost;
import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.login.BaiduLoginActivity;
import com.baidu.dianjinlockscreen.login.LoginActivity;
import com.baidu.dianjinlockscreen.more.ExchangeRecordActivity;
import com.baidu.dianjinlockscreen.stub.StubServer;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.norvania.locksreen.provider.service.ActionService;
import com.norvania.locksreen.provider.service.StatusService;
import com.norvania.locksreen.provider.util.Md5Utils;
import com.norvania.locksreen.provider.util.PrefsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Shop tab and the exchange records, from the main screen as the launcher reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Prefix of the signed shop page; tests append query parts to it to make links that stay
     * inside the shop.
     */
    private static final String SHOP = "http://baibao.baidu.com/shop/index?";
    /**
     * In-page command URL that, as the tests check, moves the main screen to the Income tab or
     * finishes the exchange-record page.
     */
    private static final String LEAVE = "http://middle.com/?%7B%22act%22%3A1%7D";
    /**
     * In-page command URL that makes the WebView go back in its history, counted through
     * getGoBackInvocations.
     */
    private static final String BACK = "http://middle.com/?%7B%22act%22%3A2%7D";

    /**
     * Set by startMain; every non-static helper needs startMain to have run first.
     */
    private Application app;
    private ActivityController<MainFragmentActivity> main;

    private void startMain() throws Exception {
        // install comes first because startService and mainScreen both take the installed
        // application.
        app = AppHost.install();
        AppHost.startService(app);
        main = AppHost.mainScreen(app);
    }

    private void tab(String tag) throws Exception {
        // tabHost is static, so the tab is switched without the activity instance; the true result
        // of the wait is asserted so a timeout fails the test instead of letting later checks see
        // half-done requests.
        MainFragmentActivity.tabHost.setCurrentTabByTag(tag);
        assertTrue(AppHost.requestsDone(5000));
    }

    /** The login screen that the app opened, shown over the main screen. */
    private LoginActivity login() {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // launch; a null here fails on getComponent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is paused and stopped as the login screen covers it; returnFrom restarts
        // it from this state.
        main.pause().stop();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void pressBack(Activity activity) {
        // Both halves are sent because the platform Activity acts on back at the key up that
        // follows a tracked key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Signs in on the login screen with the Baidu button, under a name of its own. */
    private void signIn(LoginActivity login, String name) throws Exception {
        // The button starts BaiduLoginActivity, whose intent is taken off the queue on the next
        // line.
        login.findViewById(R.id.login_baidu_btn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        BaiduLoginActivity page = Robolectric.buildActivity(BaiduLoginActivity.class, intent).setup().get();
        ((SapiWebView) page.findViewById(R.id.sapi_webview)).completeLogin(name);
        // receiveResult matches the intent the login screen started to find the request code, then
        // delivers the web page's result code with no data.
        shadowOf(login).receiveResult(intent, shadowOf(page).getResultCode(), null);
        // The login screen finishes itself after a successful sign-in; waitFor polls for up to
        // 5000 ms.
        assertTrue(AppHost.waitFor(login::isFinishing, 5000));
    }

    /** Back on the main screen, with the login screen's result. */
    private void returnFrom(LoginActivity login) throws Exception {
        // Restart, result, then resume follows the platform order, in which onActivityResult
        // arrives before onResume.
        main.restart();
        // login.getIntent is the intent the main screen started, so the main screen's own request
        // code is matched.
        shadowOf(main.get()).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        main.resume();
        assertTrue(AppHost.requestsDone(5000));
    }

    /** A page load as the WebView runs it: started (with the HEAD check), in the history, finished. */
    private static void load(WebView view, String url) throws Exception {
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        // The history entry gives goBack and the back key a page to return to.
        shadowOf(view).pushEntryToHistory(url);
        client.onPageFinished(view, url);
        // Waiting lets the status check's reply arrive, so failed() sees its outcome.
        assertTrue(AppHost.requestsDone(5000));
    }

    /** Whether the failed view shows (load waits for the page's status check). */
    private static boolean failed(View content) {
        // The reload view may not be in the layout at all; found but hidden counts as not failed.
        return content.findViewById(R.id.reload) != null && content.findViewById(R.id.reload).isShown();
    }

    /** Signs in from the Shop tab, which asks for it; gives the shop's WebView. */
    private WebView signedInShop(String name) throws Exception {
        startMain();
        tab("fragmentShop");
        // The Shop tab opened while signed out starts the login screen.
        LoginActivity login = login();
        signIn(login, name);
        returnFrom(login);
        assertEquals("fragmentShop", MainFragmentActivity.tabHost.getCurrentTabTag());
        return main.get().findViewById(R.id.webview_shop);
    }

    private static void assertSignedPage(String url, String name, String userId, String isrecord) {
        Uri page = Uri.parse(url);
        // The URL is the failure message, so a wrong page shows in the report.
        assertTrue(url, url.startsWith(SHOP));
        assertEquals(name, page.getQueryParameter("userName"));
        assertEquals(userId, page.getQueryParameter("userId"));
        assertEquals(isrecord, page.getQueryParameter("isrecord"));
        // sign is the MD5 of the parameters in key order, each written name=value with no
        // separator, then the fixed key string; for userId u1 and name shopper1 the hashed text
        // begins appId=11appOs=1appType=exchangeparterId=11userId=u1userName=shopper1.
        assertEquals(Md5Utils.md5("appId=11appOs=1appType=exchangeparterId=11userId=" + userId
                + "userName=" + name + "YOUR_SIGN_KEY"), page.getQueryParameter("sign"));
    }

    @Test
    public void signedOutTheTabAsksForLoginBackReturnsToTheTabBeforeSignedInItLoadsTheSignedShop() throws Exception {
        startMain();
        // Guide is opened first so backing out of login has a previous tab to fall back to.
        tab("fragmentGuide");
        tab("fragmentShop");
        LoginActivity login = login();
        pressBack(login);
        returnFrom(login);
        // Backing out of login leaves the Shop tab for the tab shown before it.
        assertEquals("fragmentGuide", MainFragmentActivity.tabHost.getCurrentTabTag());

        tab("fragmentShop");
        login = login();
        signIn(login, "shopper1");
        returnFrom(login);
        assertEquals("fragmentShop", MainFragmentActivity.tabHost.getCurrentTabTag());
        WebView shop = main.get().findViewById(R.id.webview_shop);
        String url = shadowOf(shop).getLastLoadedUrl();
        // The userId comes from preferences as sign-in stored it; isrecord is 0 for the Shop tab
        // and 1 for the exchange records.
        assertSignedPage(url, "shopper1", PrefsUtils.getString(app, "userId", null), "0");
        assertTrue(PrefsUtils.getString(app, "userId", "").startsWith("u"));
        // The shop host's BDUSS cookie equals the session's bduss, which lets the page share the
        // app's login.
        assertEquals("BDUSS=" + SapiAccountManager.getInstance().getSession("bduss"),
                CookieManager.getInstance().getCookie("http://baibao.baidu.com"));
        load(shop, url);
        // tabcontent holds the tab views, the reload view among them.
        assertFalse(failed(main.get().findViewById(android.R.id.tabcontent)));
        assertTrue(shop.isShown());
    }

    @Test
    public void aPageWhoseStatusIsNot200FailsRetryReloadsANewBalanceReloadsAnotherAccountAsksForLogin() throws Exception {
        WebView shop = signedInShop("shopper2");
        String url = shadowOf(shop).getLastLoadedUrl();
        View content = main.get().findViewById(android.R.id.tabcontent);
        load(shop, url);
        // The link is loaded in the same view; loading this address is expected to bring up the
        // failed view.
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, "http://baibao.baidu.com/shop/gone");
        load(shop, shadowOf(shop).getLastLoadedUrl());
        assertTrue(failed(content));
        content.findViewById(R.id.reload).performClick();
        // Retry loads the signed shop URL again, not the address that failed.
        assertEquals(url, shadowOf(shop).getLastLoadedUrl());

        // an unlock earns money: the next visit finds a new balance and loads the shop again
        int unlocks = StubServer.requests(2013).size();
        // reportAction with action 2 leads to a command 2013 request at the stub; the count taken
        // before lets the wait see a new one.
        StatusService.reportAction(app, 2, null);
        // Moving the view off url makes a later load of url visible as a fresh load.
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, SHOP + "item=1");
        tab("fragmentIncome");
        assertTrue(AppHost.waitFor(() -> StubServer.requests(2013).size() > unlocks, 5000));
        tab("fragmentShop");
        assertTrue(AppHost.waitFor(() -> url.equals(shadowOf(shop).getLastLoadedUrl()), 5000));

        // the server now holds another account for this device: the next visit asks for login
        int logins = StubServer.requests(2002).size();
        // A login under another name sends a command 2002 request; the wait confirms the stub got
        // it before the tab is revisited.
        ActionService.thirdPartyLogin(app, "someone-else", 5, "other", "", null);
        assertTrue(AppHost.waitFor(() -> StubServer.requests(2002).size() > logins, 5000));
        tab("fragmentGuide");
        tab("fragmentShop");
        // One-element array because the lambda can only capture effectively final locals yet must
        // hand back the intent it polls for.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aBalanceErrorThatComesAfterTheMainScreenClosedIsShown() throws Exception {
        signedInShop("shopper5");
        // The next reply to command 2005 carries flag 1, which should end in the balance error
        // toast.
        StubServer.answerNext(2005, new JSONObject().put("flag", 1));
        main.pause().resume(); // the Shop tab asks for the balance again
        main.pause().stop().destroy(); // the screen goes before the reply comes
        // The reply arrives only after destroy, so the toast must come without a live main screen.
        assertTrue(AppHost.requestsDone(5000));
        assertEquals(app.getString(R.string.balance_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inPageCommandsLeaveOrGoBackLinksLoadInThePageBackGoesBackInThePage() throws Exception {
        WebView shop = signedInShop("shopper3");
        String url = shadowOf(shop).getLastLoadedUrl();
        WebViewClient client = shadowOf(shop).getWebViewClient();
        load(shop, url);
        // true means the client handled the link itself and loaded it through loadUrl.
        assertTrue(client.shouldOverrideUrlLoading(shop, SHOP + "item=2"));
        assertEquals(SHOP + "item=2", shadowOf(shop).getLastLoadedUrl());
        load(shop, SHOP + "item=2");
        client.shouldOverrideUrlLoading(shop, BACK);
        assertEquals(1, shadowOf(shop).getGoBackInvocations());
        load(shop, SHOP + "item=3");
        // The back key on the main screen goes back inside the shop page while it has history, so
        // the tab stays on Shop.
        pressBack(main.get());
        assertEquals(2, shadowOf(shop).getGoBackInvocations());
        assertEquals("fragmentShop", MainFragmentActivity.tabHost.getCurrentTabTag());

        // a popup window: a blank one is harmless, a command one leaves the tab
        WebView popup = new WebView(main.get());
        // The transport is the handle onCreateWindow fills with the new window's WebView, read
        // back from message.obj below.
        Message message = Message.obtain(new Handler(), 0, popup.new WebViewTransport());
        shadowOf(shop).getWebChromeClient().onCreateWindow(shop, false, true, message);
        WebView window = ((WebView.WebViewTransport) message.obj).getWebView();
        shadowOf(window).getWebViewClient().onPageStarted(window, "about:blank", null);
        // The command arriving at page start in the popup is what switches the tab.
        shadowOf(window).getWebViewClient().onPageStarted(window, LEAVE, null);
        assertTrue(AppHost.requestsDone(5000));
        assertEquals("fragmentIncome", MainFragmentActivity.tabHost.getCurrentTabTag());

        // leaving by a link: the next visit loads the shop again
        tab("fragmentShop");
        // Moves the view off url so the next visit's reload of url is visible.
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, SHOP + "item=4");
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, LEAVE);
        assertTrue(AppHost.requestsDone(5000));
        assertEquals("fragmentIncome", MainFragmentActivity.tabHost.getCurrentTabTag());
        tab("fragmentShop");
        assertEquals(url, shadowOf(shop).getLastLoadedUrl());
    }

    @Test
    public void exchangeRecordsAskForLoginThenLoadTheSignedRecordsWithTheirChecksAndCommands() throws Exception {
        startMain();
        tab("fragmentMore");
        View records = main.get().findViewById(R.id.more_item_exchange_record);
        // Signed out, the records item starts the login screen.
        records.performClick();
        LoginActivity login = login();
        signIn(login, "shopper4");
        // The login result is not delivered here; the next click opens the records because the
        // account is now signed in.
        main.restart().resume();
        records.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ExchangeRecordActivity page = Robolectric.buildActivity(ExchangeRecordActivity.class, intent).setup().get();
        WebView view = page.findViewById(R.id.exchange_webview);
        String url = shadowOf(view).getLastLoadedUrl();
        // Same signed URL as the shop, but with isrecord 1.
        assertSignedPage(url, "shopper4", PrefsUtils.getString(app, "userId", null), "1");
        load(view, url);
        assertFalse(failed(page.getWindow().getDecorView()));

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://baibao.baidu.com/shop/gone");
        load(view, shadowOf(view).getLastLoadedUrl());
        assertTrue(failed(page.getWindow().getDecorView()));
        page.findViewById(R.id.reload).performClick();
        // Retry here calls WebView.reload, unlike the Shop tab, which loads the signed URL again.
        assertEquals(1, shadowOf(view).getReloadInvocations());

        // The back key first goes back inside the records page instead of closing it.
        pressBack(page);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        load(view, url + "&item=5");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, BACK);
        assertEquals(2, shadowOf(view).getGoBackInvocations());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LEAVE);
        // The leave command closes the records page.
        assertTrue(page.isFinishing());
    }
}
