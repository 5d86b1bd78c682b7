/*
 * Exercises the More tab of MainFragmentActivity and the screens it opens: account sign-in and
 * logout, update dialogs, feedback, lock-screen settings, custom wallpapers, and the FAQ, about
 * and download screens. start installs the app through AppHost, optionally runs the lock service,
 * opens the main screen and shows the More tab; tap clicks one of the tab's views and returns the
 * screen it started through AppHost.next. StubServer's answerNext changes only the next reply
 * under a number, and its requests list records the bodies sent, so tests count entries before
 * acting. Asynchronous results are polled with AppHost.waitFor for up to 5000 ms, and activity
 * results are handed back by hand with receiveResult.
 */
package com.baidu.dianjinlockscreen.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.AppHost;
import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.lockscreen.BackgroundPagerAdapter;
import com.baidu.dianjinlockscreen.lockscreen.LockActivity;
import com.baidu.dianjinlockscreen.lockscreen.TempleLockActivity;
import com.baidu.dianjinlockscreen.login.LoginActivity;
import com.baidu.dianjinlockscreen.login.SocialLoginActivity;
import com.baidu.dianjinlockscreen.service.HomeAdListCache;
import com.baidu.dianjinlockscreen.stub.StubServer;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab's jobs, run from the app's start through the tab and the screens that it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * The Robolectric application that prefs, strings and started intents are read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reassigned by start and showMoreTab; a test that builds another main screen must call
     * showMoreTab again so more points at that screen's fragment.
     */
    private MainFragmentActivity main;
    private MoreFragment more;

    /** Starts the app from the launcher (the lock service run, unless told not to) and shows the More tab. */
    private void start(boolean service) throws Exception {
        AppHost.install();
        if (service) {
            AppHost.startService(app);
        }
        main = AppHost.mainScreen(app).get();
        showMoreTab();
    }

    private void showMoreTab() throws Exception {
        // Selecting another tab first makes the second call a real tab change even when More is
        // already current; requestsDone then waits for the tab's requests before the fragment is
        // looked up by tag.
        MainFragmentActivity.tabHost.setCurrentTabByTag("fragmentIncome");
        MainFragmentActivity.tabHost.setCurrentTabByTag("fragmentMore");
        assertTrue(AppHost.requestsDone(5000));
        more = (MoreFragment) main.getSupportFragmentManager().findFragmentByTag("fragmentMore");
    }

    /** Taps a view of the More tab and returns the screen that it opened. */
    private Activity tap(int id) {
        more.getView().findViewById(id).performClick();
        return AppHost.next(app);
    }

    private static int imageOf(View view) {
        // The drawable resource an image was created from, compared with R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static boolean toasted(int text) throws Exception {
        // Compares against the resolved string of a resource id and polls, since most toasts here
        // follow a server reply.
        return AppHost.waitFor(() -> RuntimeEnvironment.getApplication().getString(text)
                .equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void theAccountHeaderOpensLoginThenTheAccountWhoseLogoutSignsOut() throws Exception {
        start(true);
        View header = more.getView().findViewById(R.id.account_layout);
        // Before any sign-in the header shows head_pic.
        assertTrue(AppHost.waitFor(() -> imageOf(header.findViewById(R.id.account_icon)) == R.drawable.head_pic, 5000));
        LoginActivity login = (LoginActivity) tap(R.id.account_layout);
        login.findViewById(R.id.login_qq_btn).performClick(); // a social sign-in sends its portrait
        // The intent the login screen started for the form; the form is built from it by hand and
        // its result is passed back with code 1001 and no data.
        Intent sapi = shadowOf(app).getNextStartedActivity();
        SocialLoginActivity qq = Robolectric.buildActivity(SocialLoginActivity.class, sapi).setup().get();
        ((SapiWebView) qq.findViewById(R.id.sapi_webview)).completeLogin("Ann");
        shadowOf(login).receiveResult(sapi, 1001, null);
        assertTrue(AppHost.waitFor(login::isFinishing, 5000));

        // Re-showing the tab reloads the header: the name and a 64-pixel-wide bitmap from the
        // avatar sent at sign-in.
        showMoreTab();
        TextView name = more.getView().findViewById(R.id.account_name);
        ImageView icon = more.getView().findViewById(R.id.account_icon);
        assertTrue(AppHost.waitFor(() -> "Ann".equals(name.getText().toString()), 5000));
        assertTrue(AppHost.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64, 5000)); // the stand-in's avatar
        // When the next 2017 reply names another avatar, the header falls back to default_img2.
        StubServer.answerNext(2017, new JSONObject().put("avatar", "http://api.lockscreen.example/img/missing.png"));
        showMoreTab();
        assertTrue(AppHost.waitFor(() -> imageOf(icon) == R.drawable.default_img2, 5000));
        AccountActivity account = (AccountActivity) tap(R.id.account_layout);
        assertTrue(AppHost.waitFor(() -> "Ann".equals(account.nameView.getText().toString()), 5000));

        // A 2004 reply with flag 1 fails the logout and keeps the session; the next click gets the
        // normal reply, signs out, finishes the account screen and leaves a "userId" starting with
        // "d".
        StubServer.answerNext(2004, new JSONObject().put("flag", 1));
        account.findViewById(R.id.logout_btn).performClick();
        assertTrue(toasted(R.string.more_fail_exit));
        assertTrue(SapiAccountManager.getInstance().isLogin());
        account.findViewById(R.id.logout_btn).performClick();
        assertTrue(toasted(R.string.more_success_exit));
        assertFalse(SapiAccountManager.getInstance().isLogin());
        assertTrue(account.isFinishing());
        assertTrue(PrefsUtils.getString(app, "userId", "").startsWith("d"));
        // After logout the reloaded header has an empty name and head_pic again.
        showMoreTab();
        assertTrue(AppHost.waitFor(() -> name.getText().length() == 0, 5000));
        assertEquals(R.drawable.head_pic, imageOf(more.getView().findViewById(R.id.account_icon)));
    }

    /** The update dialogs shown so far, once there are this many or after 5 s. */
    private static List<Dialog> dialogs(int count) throws Exception {
        // Only dialogs holding a positiveTextView count as update dialogs. The list is rebuilt on
        // every poll, and after 5000 ms whatever was found is returned, so callers must check its
        // size or index.
        List<Dialog> shown = new ArrayList<>();
        AppHost.waitFor(() -> {
            shown.clear();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.findViewById(R.id.positiveTextView) != null) {
                    shown.add(dialog);
                }
            }
            return shown.size() >= count;
        }, 5000);
        return shown;
    }

    @Test
    public void theMainScreenOffersAnUpdateOncePerDayAndVersionAndTheForcedOnesExitClosesIt() throws Exception {
        start(false);
        assertEquals(1, dialogs(1).size()); // version 1.1 on the server, 1.0 here
        // A second main screen on the same day with the same server version must add no dialog.
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        assertTrue(AppHost.requestsDone(5000));
        assertEquals(1, dialogs(1).size()); // shown today already
        // A new version in the next 2015 reply is offered even on the same day.
        StubServer.answerNext(2015, new JSONObject().put("version", "1.2"));
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        assertEquals(2, dialogs(2).size());
        // With "enforce" 1 the negative button reads the exit text and closes that main screen;
        // dialogs(3).get(2) is that third dialog.
        StubServer.answerNext(2015, new JSONObject().put("enforce", 1));
        MainFragmentActivity forced = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        Dialog dialog = dialogs(3).get(2);
        assertEquals(app.getString(R.string.exit), ((TextView) dialog.findViewById(R.id.negativeTextView)).getText());
        dialog.findViewById(R.id.negativeTextView).performClick();
        assertTrue(forced.isFinishing());
    }

    @Test
    public void anUpdateDialogsButtonClosesThatDialogWhenANewerOneIsOpen() throws Exception {
        start(false);
        // Two update dialogs from two main screens are open at once; the older one's button must
        // close only the older one.
        Dialog first = dialogs(1).get(0);
        StubServer.answerNext(2015, new JSONObject().put("version", "1.2"));
        Robolectric.buildActivity(MainFragmentActivity.class).setup(); // a second main screen offers 1.2
        Dialog second = dialogs(2).get(1);
        first.findViewById(R.id.negativeTextView).performClick();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void checkForUpdatesTellsUpToDateOrDownloadsTheNewVersion() throws Exception {
        start(false);
        // Waiting for the startup dialog keeps its request apart from the checks below.
        dialogs(1);
        // "upgrade" 0 means up to date, flag 1 gives the failure toast, and the unchanged third
        // reply opens a dialog whose positive button starts the download.
        StubServer.answerNext(2015, new JSONObject().put("upgrade", 0));
        more.getView().findViewById(R.id.more_item_check_update).performClick();
        assertTrue(toasted(R.string.more_update_toast1));
        StubServer.answerNext(2015, new JSONObject().put("flag", 1));
        more.getView().findViewById(R.id.more_item_check_update).performClick();
        assertTrue(toasted(R.string.more_update_toast3));
        more.getView().findViewById(R.id.more_item_check_update).performClick();
        dialogs(2).get(1).findViewById(R.id.positiveTextView).performClick();
        assertEquals(app.getString(R.string.more_update_toast2), ShadowToast.getTextOfLatestToast());
        String url = "http://api.lockscreen.example/files/update.apk";
        // The download is found by its address in LockScreenAdManager's list.
        assertNotNull(LockScreenAdManager.getInstance().findDownloadingByUrl(url)); // in the download chain
    }

    @Test
    public void feedbackSendsTheContentAndContactAndToastsEachFlag() throws Exception {
        start(false);
        FeedBackActivity feedback = (FeedBackActivity) tap(R.id.more_item_feedback);
        EditText content = feedback.findViewById(R.id.feedback_content);
        content.setText("Nice app");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("ann@example");
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertTrue(toasted(R.string.more_feedback_toast1));
        List<JSONObject> sent = StubServer.requests(2016);
        assertEquals("Nice app", sent.get(sent.size() - 1).getString("content"));
        assertEquals("ann@example", sent.get(sent.size() - 1).getString("contact"));
        // A reply with flag 2 gives the third toast; empty content gives the second toast.
        StubServer.answerNext(2016, new JSONObject().put("flag", 2));
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertTrue(toasted(R.string.more_feedback_toast3));
        content.setText("");
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertTrue(toasted(R.string.more_feedback_toast2));
    }

    @Test
    public void theLockScreenSettingsTurnOffTheLockScreenAndTheSmallerAdRefresh() throws Exception {
        start(false); // the lock service that the app asked for runs after the settings change
        LockScreenSetActivity set = (LockScreenSetActivity) tap(R.id.more_item_lockscreenset);
        CompoundButton show = set.findViewById(R.id.set_open_lockscreen);
        CompoundButton saveFlow = set.findViewById(R.id.set_save_flow);
        // Both switches start on.
        assertTrue(show.isChecked() && saveFlow.isChecked());
        // The lock screen is turned off first, then the service is started so it refreshes its
        // list right away.
        show.performClick();
        List<JSONObject> refreshes = StubServer.requests(2012);
        int before = refreshes.size();
        StubServer.answerNext(2012, new JSONObject().put("flag", 1)); // no list kept: the lock screen asks again
        AppHost.startService(app);
        assertTrue(AppHost.waitFor(() -> refreshes.size() > before, 5000));
        // With save-flow on, the refresh asks for a limit of 3.
        assertEquals(3, refreshes.get(before).getInt("limit")); // saving data off Wi-Fi (a mobile network here)

        // With the lock screen off, screen-off starts nothing; turning it on makes screen-off open
        // LockActivity and a new refresh ask for a limit of 8.
        saveFlow.performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        show.performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.next(app) instanceof LockActivity);
        assertTrue(AppHost.waitFor(() -> refreshes.size() > before + 1, 5000));
        assertEquals(8, refreshes.get(before + 1).getInt("limit")); // not saving data
    }

    private File image(String name) throws Exception {
        // Writes a 60 by 90 PNG to the cache directory; the same name overwrites the file.
        File image = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    /** Taps the add cell and answers the gallery with this image; returns the crop screen's intent. */
    private Intent pick(DefineWallPaperActivity define, File image) {
        ((GridView) define.findViewById(R.id.define_grid)).performItemClick(null, define.adapter.getPathCount(), 0);
        Intent gallery = shadowOf(define).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(define).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return shadowOf(define).getNextStartedActivity();
    }

    @Test
    public void aWallpaperIsPickedClippedPreviewedAndAddedWhilePickAgainReturnsToTheGallery() throws Exception {
        start(false);
        // Child 3 of the wallpaper row is a marker that shows until the wallpaper screen is opened
        // once; a fresh main screen shows it gone.
        View newDot = ((ViewGroup) more.getView().findViewById(R.id.more_item_define_wallpaper)).getChildAt(3);
        assertEquals(View.VISIBLE, newDot.getVisibility());
        DefineWallPaperActivity define = (DefineWallPaperActivity) tap(R.id.more_item_define_wallpaper);
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get(); // the main screen again
        showMoreTab();
        assertEquals(View.GONE, ((ViewGroup) more.getView().findViewById(R.id.more_item_define_wallpaper)).getChildAt(3).getVisibility());

        Intent clipIntent = pick(define, image("picked"));
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().get();
        // clip_reload returns a result that makes the wallpaper screen open the gallery again and
        // saves nothing.
        clip.findViewById(R.id.clip_reload).performClick();
        shadowOf(define).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertEquals(Intent.ACTION_PICK, shadowOf(define).getNextStartedActivity().getAction());
        assertEquals(0, define.adapter.getPathCount());

        clipIntent = pick(define, image("picked"));
        clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().get();
        assertNotNull(((ImageView) clip.findViewById(R.id.clip_layout)).getDrawable());
        File preview = new File(clip.getFilesDir(), "temp_LockScreen_Define_WallPaper.png");
        // A directory at the preview file's path stops the save, so the preview screen is started
        // without a path; once it is deleted, the intent's "defineWallpaper" names a real file.
        assertTrue(preview.mkdir()); // the preview can't be saved: it opens without a path
        clip.findViewById(R.id.clip_preview).performClick();
        Robolectric.buildActivity(TempleLockActivity.class, shadowOf(clip).getNextStartedActivity()).setup();
        assertTrue(preview.delete());
        clip.findViewById(R.id.clip_preview).performClick();
        Intent shown = shadowOf(clip).getNextStartedActivity();
        assertTrue(new File(shown.getStringExtra("defineWallpaper")).isFile());
        TempleLockActivity temple = Robolectric.buildActivity(TempleLockActivity.class, shown).setup().get();
        ((ViewGroup) temple.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(temple.isFinishing());

        // Confirming adds one path, and tapping cell 0 previews that same path.
        clip.findViewById(R.id.clip_confirm).performClick();
        shadowOf(define).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertEquals(1, define.adapter.getPathCount());
        ((GridView) define.findViewById(R.id.define_grid)).performItemClick(null, 0, 0);
        assertEquals(define.adapter.getPath(0), shadowOf(define).getNextStartedActivity().getStringExtra("defineWallpaper"));
    }

    @Test
    public void sixWallpapersAtMostEditModeDeletesOneAndTheListIsTheUsersAndTheLockScreens() throws Exception {
        // The lock service is started here so that HomeAdListCache gets filled.
        start(true);
        DefineWallPaperActivity define = (DefineWallPaperActivity) tap(R.id.more_item_define_wallpaper);
        // Each pick is answered straight with an "image_url" extra, bypassing the crop screen, so
        // six paths are saved.
        for (int i = 0; i < 6; i++) {
            Intent clip = pick(define, image("w" + i));
            shadowOf(define).receiveResult(clip, Activity.RESULT_OK,
                    new Intent().putExtra("image_url", image("clipped" + i).getPath()));
        }
        GridView grid = define.findViewById(R.id.define_grid);
        // The add cell is dropped at six paths, so tapping index 5 previews a wallpaper.
        assertEquals(6, grid.getAdapter().getCount()); // no add cell
        grid.performItemClick(null, 5, 0);
        assertEquals(TempleLockActivity.class.getName(), shadowOf(define).getNextStartedActivity().getComponent().getClassName());

        define.findViewById(R.id.activity_right_iv).performClick(); // edit mode
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, first.findViewById(R.id.define_close).getVisibility());
        String deleted = define.adapter.getPath(0);
        // In edit mode each cell shows a close button; closing deletes the file, and the add cell
        // comes back.
        first.findViewById(R.id.define_close).performClick();
        assertFalse(new File(deleted).exists());
        assertEquals(6, grid.getAdapter().getCount()); // five and the add cell

        // A new wallpaper screen reads five saved paths, so deletions persist.
        DefineWallPaperActivity again = Robolectric.buildActivity(DefineWallPaperActivity.class).setup().get();
        assertEquals(5, again.adapter.getPathCount());
        assertTrue(AppHost.waitFor(() -> !HomeAdListCache.isAdListEmpty(app), 5000));
        // The lock screen's adapter puts the first saved path, as a file URI, on the first ad's
        // wallpaper.
        BackgroundPagerAdapter lockScreen = new BackgroundPagerAdapter(app, HomeAdListCache.getAdList(app));
        assertEquals("file://" + again.adapter.getPath(0), lockScreen.getAdBean(0).wallpaper); // a download ad's
        // Another "userId" sees no paths, so the saved list belongs to each user.
        PrefsUtils.putString(app, "userId", "another");
        assertEquals(0, Robolectric.buildActivity(DefineWallPaperActivity.class).setup().get().adapter.getPathCount());
    }

    @Test
    public void faqAboutAndMyDownloadsOpenFromTheTab() throws Exception {
        start(false);
        // The FAQ text sits in the first child of the first child of content_fl, and the about
        // screen shows version "1.0".
        ViewGroup faq = (ViewGroup) ((ViewGroup) tap(R.id.more_faq_about).findViewById(R.id.content_fl)).getChildAt(0);
        assertEquals(app.getString(R.string.faq_text), ((TextView) faq.getChildAt(0)).getText().toString());
        assertEquals("1.0", ((TextView) tap(R.id.more_item_about).findViewById(R.id.about_version)).getText().toString());
        assertTrue(tap(R.id.more_item_mydownload) instanceof MyDownLoadActivity);
    }
}
