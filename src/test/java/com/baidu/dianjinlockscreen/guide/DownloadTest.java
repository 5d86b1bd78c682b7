/*
 * Robolectric tests that download ads from four places: a Guide tab row, AppDetailActivity's
 * button, LockScreenAdManager called directly, and MyDownLoadActivity. They check the files in the
 * download dir, the package-installer intents the app starts, the request bodies StubServer
 * records, toasts, and the app's notification. start() drops the download singletons and reruns
 * the Application's onCreate, keeping the same Application and its files, which acts as a process
 * restart. room() registers free space on external storage, so a download started before it fails
 * first. Each test takes request counts before acting, so the entries its action adds can be read
 * by index.
 */
package com.baidu.dianjinlockscreen.guide;

import static com.baidu.dianjinlockscreen.guide.GuideTabTest.guideTab;
import static com.baidu.dianjinlockscreen.guide.GuideTabTest.mainScreen;
import static com.baidu.dianjinlockscreen.guide.GuideTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.AppHost;
import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.more.MyDownLoadActivity;
import com.baidu.dianjinlockscreen.stub.StubServer;
import com.baidu.dianjinlockscreen.service.LockScreenService;
import com.norvania.library.task.TaskQueue;
import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.download.DownloadManager;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.service.ActionService;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Downloads from the Guide tab and the detail screen, installs, My downloads, and a restart. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Set by the first start(), or directly by tests that only install the app; later start()
     * calls reuse it, so files and registered receivers carry over a restart.
     */
    private Application app;

    /** The app's process (re)started: download managers anew, MainApplication started (mainScreen starts the service). */
    private void start() throws Exception {
        // Nulls the static instance field of both managers, so in-memory download state held by
        // the old objects cannot be reached through it after a restart; a missing field fails the
        // test with NoSuchFieldException.
        for (Class<?> type : new Class<?>[] {LockScreenAdManager.class, DownloadManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Install, receiver registration and the mounted storage state happen once per test; a
        // second start() only reruns onCreate on the same Application.
        if (app == null) {
            app = AppHost.install();
            AppHost.registerReceivers(app);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
        app.onCreate();
    }

    /**
     * Registers 100000 total, free and available blocks for the external storage directory; until
     * a test calls this, a download ends in the "download failed" toast (tests at 251 and 327).
     */
    private static void room() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /**
     * The file name is appended straight to the directory string, so the path is only right when
     * getDownloadDir ends in a separator; the partial file is this path plus ".temp".
     */
    private File apk(LockScreenADBean ad) {
        return new File(DownloadManager.getInstance().getDownloadDir(app) + ad.getDownloadFileName());
    }

    /**
     * Polls for up to 10000 ms, twice the 5000 ms used by the tab helpers; it returns false on
     * timeout, so callers wrap it in assertTrue.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return AppHost.waitFor(condition, 10000);
    }

    /** The package installer that the app started on this file, after any other started activities. */
    private boolean installing(File file) {
        // Consumes started-activity intents until one is ACTION_VIEW on this file's Uri with the
        // APK type; intents that don't match are thrown away, and an empty queue returns false so
        // waitFor polls again. A match is consumed too, so one installer start satisfies only one
        // call.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && Uri.fromFile(file).equals(i.getData())
                    && "application/vnd.android.package-archive".equals(i.getType())) {
                return true;
            }
        }
        return false;
    }

    /** A file of the stand-in's app bytes (byte i is i mod 256; byte 0 may hold a test's mark). */
    private static boolean served(File file, int size) throws Exception {
        // A missing file counts as empty, and byte 0 is skipped so a test can mark it (0x55 at
        // 269). Example: with size 524288 the file must be exactly that long and byte 300 must
        // equal (byte) 300, which is 44.
        byte[] b = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        for (int i = 1; i < b.length; i++) {
            if (b[i] != (byte) i) {
                return false;
            }
        }
        return b.length == size;
    }

    private String notice() {
        // The notification is looked up under the id equal to the package name's hashCode, so only
        // the latest notice posted under that id is seen; null means none, and a null ticker
        // becomes the string "null".
        Notification n = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotification(app.getPackageName().hashCode());
        return n == null ? null : String.valueOf(n.tickerText);
    }

    private static int count(int action) {
        // Recorded request bodies for this action; a count taken before an action is the index of
        // the first request the action adds.
        return StubServer.requests(action).size();
    }

    private static String appKey(int action, int index) {
        // optString yields an empty string when the request has no app_key, so the assertEquals
        // still fails cleanly.
        return StubServer.requests(action).get(index).optString("app_key");
    }

    private static View row(GuideFragment guide, int position) {
        // Scrolls only when the position is below the last visible row, then idles the main looper
        // so the list lays out the new rows. The child index is relative to the first visible
        // position; positions include the list header, so adapter item 2 is row 3 (first visible 0
        // gives child 3).
        ListView list = guide.listView.getRefreshableView();
        if (position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void aRowsDownloadIsReportedInstalledAndRewardedAndASecondEarnsNothing() throws Exception {
        start();
        room();
        GuideFragment guide = guideTab(mainScreen(app), true);
        boolean[] signedIn = new boolean[1]; // a fresh account, as the stand-in's state is shared
        // The account id includes System.nanoTime(), so each run signs in as a new user and no
        // earlier download of the same app by this account counts.
        ActionService.thirdPartyLogin(app, "dl" + System.nanoTime(), 1, "Dee", "", new Callback<StatusBean>() {
            public void onSuccess(StatusBean result) {
                signedIn[0] = true;
            }

            public void onError(ResultCode error) {
            }
        });
        assertTrue(waitFor(() -> signedIn[0]));
        LockScreenADBean chess = guide.adAdapter.getItemAt(2);
        // Counts of the 2020, 2028 and 2029 requests before the click; each index below reads the
        // first request of that action made after it.
        int started = count(2020), done = count(2028), installed = count(2029);
        // Row 3 is adapter item 2, the chess ad, one past it because of the header.
        row(guide, 3).findViewById(R.id.item_download_icon).performClick();
        assertEquals(app.getString(R.string.guide_download_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> installing(apk(chess))));
        // 524288 bytes is the whole app file, checked byte by byte.
        assertTrue(served(apk(chess), 524288));
        // The 2028 report may arrive after the installer starts, so it is awaited separately
        // before its app_key is read.
        assertTrue(waitFor(() -> count(2028) == done + 1));
        assertEquals("k-chess", appKey(2020, started));
        assertEquals("k-chess", appKey(2028, done));

        // A package-added broadcast for the chess package must bring the reward notice, a 2029
        // request with the chess key, and removal of the downloaded file.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess")));
        assertTrue(waitFor(() -> "应用安装成功获得1.0元收益啦！".equals(notice())));
        assertEquals("k-chess", appKey(2029, installed));
        assertFalse(apk(chess).exists());

        // Scrolls to the top so the pull below reaches the list's pull-down refresh instead of
        // scrolling.
        guide.listView.getRefreshableView().setSelection(0);
        assertTrue(AppHost.requestsDone(5000));
        GuideTabTest.pull(guide.listView, 400);
        // The reload replaces the beans, so item 2 being a different object shows the page was
        // fetched again.
        assertTrue(waitFor(() -> guide.adAdapter.getItemAt(2) != chess));
        row(guide, 3).findViewById(R.id.item_download_icon).performClick();
        // The same account downloading the same app again ends in the other notice, the one for an
        // app already downloaded.
        assertTrue(waitFor(() -> "已下载过此应用，无法奖励！".equals(notice())));
    }

    @Test
    public void anInstallThatEndsAfterTheAppsProcessRestartedIsReported() throws Exception {
        start();
        room();
        GuideFragment guide = guideTab(mainScreen(app), true);
        LockScreenADBean weather = guide.adAdapter.getItemAt(0);
        row(guide, 1).findViewById(R.id.item_download_icon).performClick();
        assertTrue(waitFor(() -> installing(apk(weather))));

        // The installer intent was already seen, so only the restarted process can notice the
        // install below.
        start(); // the process ended while the installer was open
        AppHost.startService(app);
        // Counted after the restart so the wait below only passes on a report sent by the new
        // process.
        int installed = count(2029);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
        assertTrue(waitFor(() -> count(2029) == installed + 1));
        assertEquals("k-weather", appKey(2029, installed));
    }

    @Test
    public void theDownloadReportsOtherFailureFlagsEachNotifyThatNoRewardCame() throws Exception {
        app = AppHost.install();
        Field listener = LockScreenService.class.getDeclaredField("appStatusListener");
        listener.setAccessible(true);
        // AppHost.startService returns the service, whose appStatusListener is read by reflection
        // so onStatusChanged can be called directly without a real download.
        LockScreenAdManager.AdStatusListener service = (LockScreenAdManager.AdStatusListener) listener.get(AppHost.startService(app));
        LockScreenADBean chess = new LockScreenADBean();
        chess.app_key = "k-chess";
        chess.app_package = "com.example.chess";
        // One bean marked DOWNLOADED is reused for every flag; only the reply to its 2028 report
        // changes.
        chess.appStatus = AppStatus.DOWNLOADED.ordinal();
        for (int flag : new int[] {1, 2, 4, 5}) {
            ((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).cancelAll();
            // Each of flags 1, 2, 4 and 5 in the 2028 reply must lead to the same failure notice.
            StubServer.answerNext(2028, new JSONObject().put("flag", flag));
            service.onStatusChanged(chess); // a download finished: the report (2028) and its reply's notice
            assertTrue(waitFor(() -> "信息获取失败，无法奖励！".equals(notice())));
        }
    }

    @Test
    public void aFailedDownloadGoesOnThenPausesAndResumesFromItsPartialFile() throws Exception {
        start();
        GuideFragment guide = guideTab(mainScreen(app), true);
        // Row 3 is the chess ad; the item click opens its detail screen, which AppHost.next
        // returns.
        guide.listView.getRefreshableView().performItemClick(row(guide, 3), 3, 0);
        AppDetailActivity detail = (AppDetailActivity) AppHost.next(app);
        detail.adBean.real_download_url += "?stall=262144"; // the stand-in stops a while halfway
        View button = detail.downloadButton.findViewById(R.id.download_btn);
        ProgressBar progress = detail.downloadButton.findViewById(R.id.progressbar);
        button.performClick(); // no room on the storage
        assertTrue(waitFor(() -> "Pocket Chess下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the button shows the same label it shows for a paused download.
        assertEquals("继续", ((TextView) button).getText().toString());

        room();
        File apk = apk(detail.adBean), temp = new File(apk + ".temp");
        button.performClick();
        // 262144 is the stall point, half of the 524288-byte file, so the partial file stops there
        // while the server holds the rest.
        assertTrue(waitFor(() -> temp.length() == 262144));
        button.performClick(); // pause while the stand-in holds the rest
        Field runner = DownloadManager.class.getDeclaredField("taskRunner");
        runner.setAccessible(true);
        // The download manager's task queue, read by reflection; a url that is no longer pending
        // means its transfer task has returned.
        TaskQueue tasks = (TaskQueue) runner.get(DownloadManager.getInstance());
        assertTrue(waitFor(() -> !tasks.isPending(detail.adBean.real_download_url))); // its transfer ended
        assertEquals("继续", ((TextView) button).getText().toString());
        long kept = temp.length();
        // The partial file is kept, somewhere from the stall point up to short of the whole, and
        // no finished file exists yet.
        assertTrue(kept >= 262144 && kept < 524288 && !apk.exists());
        assertTrue(progress.isShown() && progress.getProgress() < 100);
        // Mode "rw" opens at offset 0 without truncating, so only the first byte of the kept part
        // changes.
        try (RandomAccessFile f = new RandomAccessFile(temp, "rw")) {
            f.write(0x55); // a mark that only the kept part can carry on
        }
        button.performClick();
        assertTrue(waitFor(() -> installing(apk)));
        assertTrue(served(apk, 524288));
        // A fresh download would write 0 at byte 0, so 0x55 here proves the resume fetched only
        // the bytes after the kept length; served() ignores byte 0 and still checks the rest.
        assertEquals(0x55, Files.readAllBytes(apk.toPath())[0]);
        assertEquals(100, progress.getProgress());
        // At 100% the button switches to the install label.
        assertEquals("安装", ((TextView) button).getText().toString());
    }

    @Test
    public void aFileFinishedBeforeARestartEndsOnThe416AndIsStillKnownAfterTheNext() throws Exception {
        start();
        room();
        GuideFragment guide = guideTab(mainScreen(app), true);
        LockScreenADBean weather = guide.adAdapter.getItemAt(0);
        // 262144 bytes following served()'s pattern; for this ad that is the whole file, so the
        // request for the remainder starts at the end.
        byte[] whole = new byte[262144];
        for (int i = 0; i < whole.length; i++) {
            whole[i] = (byte) i;
        }
        // The complete download is left as the partial file, as if the process had ended before
        // renaming it.
        Files.write(new File(apk(weather) + ".temp").toPath(), whole);
        guide.listView.getRefreshableView().performItemClick(row(guide, 1), 1, 0);
        AppDetailActivity detail = (AppDetailActivity) AppHost.next(app);
        detail.downloadButton.findViewById(R.id.download_btn).performClick();
        assertTrue(waitFor(() -> installing(apk(weather))));
        // The finished file must still be whole and in order after the download ends on the
        // server's answer.
        assertTrue(served(apk(weather), 262144));

        // A second restart, after which the finished download must still be known for its install
        // report.
        start();
        AppHost.startService(app);
        int installed = count(2029);
        // A package-replaced broadcast is reported the same way as package-added, with the weather
        // key.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.weather")));
        assertTrue(waitFor(() -> count(2029) == installed + 1));
        assertEquals("k-weather", appKey(2029, installed));

        // an ad with no download url only says so
        detail.adBean.real_download_url = "";
        // The detail screen from before the restart is still used; with its url cleared the click
        // only shows the empty-url toast.
        detail.downloadButton.findViewById(R.id.download_btn).performClick();
        assertEquals(app.getString(R.string.guide_empty_downloadUrl), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadPausedBeforeItsTaskRanStartsAgain() throws Exception {
        start();
        room();
        // Only the bean is taken from the Guide tab; the manager is then driven directly.
        LockScreenADBean weather = guideTab(mainScreen(app), true).adAdapter.getItemAt(0);
        LockScreenAdManager.getInstance().startDownload(app, weather);
        LockScreenAdManager.getInstance().pauseDownload(app, weather); // its task not yet run
        // Runs what the start and pause posted to the main looper before the second start, so that
        // start meets a paused download whose task never ran.
        shadowOf(Looper.getMainLooper()).idle();
        LockScreenAdManager.getInstance().startDownload(app, weather);
        assertTrue(waitFor(() -> installing(apk(weather))));
    }

    @Test
    public void myDownloadsStartsOpensDeletesAndClears() throws Exception {
        start();
        MainFragmentActivity main = mainScreen(app);
        GuideFragment guide = guideTab(main, true);
        LockScreenADBean weather = guide.adAdapter.getItemAt(0), chess = guide.adAdapter.getItemAt(2);
        // No room yet, so the chess download fails and stays behind as a paused entry.
        row(guide, 3).findViewById(R.id.item_download_icon).performClick();
        assertTrue(waitFor(() -> "Pocket Chess下载失败".equals(ShadowToast.getTextOfLatestToast())));
        room();
        row(guide, 1).findViewById(R.id.item_download_icon).performClick();
        assertTrue(waitFor(() -> installing(apk(weather))));

        MainFragmentActivity.tabHost.setCurrentTabByTag("fragmentMore");
        assertTrue(AppHost.requestsDone(5000));
        main.findViewById(R.id.more_item_mydownload).performClick();
        MyDownLoadActivity downloads = (MyDownLoadActivity) AppHost.next(app);
        ListView list = downloads.findViewById(R.id.myDownLoadList);
        // Both downloads are listed, chess first with the resume label, weather second with the
        // install label.
        assertEquals(2, list.getCount());
        assertEquals("继续", ((TextView) list.getChildAt(0).findViewById(R.id.item_download_text)).getText().toString());
        assertEquals("安装", ((TextView) list.getChildAt(1).findViewById(R.id.item_download_text)).getText().toString());

        // Resumes chess from the list; its size text must then reach 100.00%.
        list.getChildAt(0).findViewById(R.id.mydownload).performClick();
        TextView chessSize = list.getChildAt(0).findViewById(R.id.item_text);
        assertTrue(waitFor(() -> installing(apk(chess))));
        assertTrue(waitFor(() -> chessSize.getText().toString().endsWith("100.00%")));
        list.getChildAt(1).findViewById(R.id.mydownload).performClick();
        // No wait here: clicking a finished download must start the installer before performClick
        // returns.
        assertTrue(installing(apk(weather)));

        long t = SystemClock.uptimeMillis();
        View weatherRow = list.getChildAt(1);
        float y = weatherRow.getTop() + weatherRow.getHeight() / 2f;
        // Down at x 300 and up at x 50 on the same row 50 ms later is a left swipe, which reveals
        // the row's delete view.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
        // The delete view is the first child of the row's second child.
        View delete = ((ViewGroup) ((ViewGroup) weatherRow).getChildAt(1)).getChildAt(0);
        assertTrue(delete.isShown());
        delete.performClick();
        assertTrue(AppHost.requestsDone(5000));
        assertEquals(1, list.getCount());
        // Deleting the row also removes the weather file.
        assertFalse(apk(weather).exists());

        downloads.findViewById(R.id.activity_right_iv).performClick();
        // The clear-all icon only asks first: the list keeps its row until the positive button is
        // pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.more_mydownload_toast1), shadowOf(confirm).getMessage().toString());
        assertEquals(1, list.getCount());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.requestsDone(5000));
        assertEquals(0, list.getCount());
        // Clearing all removes the remaining chess file as well.
        assertFalse(apk(chess).exists());
    }
}
