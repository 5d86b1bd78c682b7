package com.baidu.dianjinlockscreen.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.login.LoginActivity;
import com.baidu.dianjinlockscreen.login.RecommendActivity;
import com.norvania.locksreen.provider.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each More screen opens the way its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    @Test
    public void screensOfTheMoreTabOpen() {
        assertTrue(open(AccountActivity.class).findViewById(R.id.logout_btn).isShown());
        assertTrue(open(IncomeInfoActivity.class).findViewById(R.id.income_info_scrollview).isShown());
        assertTrue(open(FeedBackActivity.class).findViewById(R.id.feedback_submit).isShown());
        assertEquals(app.getString(R.string.more_item_text8),
                ((TextView) open(FAQActivity.class).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("1.0", ((TextView) open(AboutActivity.class).findViewById(R.id.about_version)).getText().toString());
        WebView web = open(ExchangeRecordActivity.class).findViewById(R.id.exchange_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&isrecord=1"));
    }

    @Test
    public void moreItemViewReadsItsAttributes() {
        ViewGroup row = LayoutInflater.from(app).inflate(R.layout.fragment_more, null)
                .findViewById(R.id.more_item_income_info);
        assertEquals(app.getString(R.string.more_item_text1), ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void lockScreenSettingsWriteThePrefsTheLockScreenReads() {
        LockScreenSetActivity a = open(LockScreenSetActivity.class);
        a.findViewById(R.id.set_open_lockscreen).performClick();
        a.findViewById(R.id.set_save_flow).performClick();
        assertFalse(PrefsUtils.getBoolean2(app, "more_open_lockscreen", true));
        assertFalse(PrefsUtils.getBoolean2(app, "more_save_flow", true));
    }

    @Test
    public void aPickedImageIsClippedAndAddedAsWallpaper() throws Exception {
        DefineWallPaperActivity define = open(DefineWallPaperActivity.class);
        GridView grid = define.findViewById(R.id.define_grid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0); // the add cell opens the gallery
        Intent pick = shadowOf(define).getNextStartedActivity();
        File image = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(define).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        Intent clipIntent = shadowOf(define).getNextStartedActivity();
        ClipImageActivity clip = open(ClipImageActivity.class, clipIntent);
        assertNotNull(((ImageView) clip.findViewById(R.id.clip_layout)).getDrawable());
        clip.findViewById(R.id.clip_confirm).performClick();
        Intent result = shadowOf(clip).getResultIntent();
        assertTrue(new File(result.getStringExtra("image_url")).exists());

        shadowOf(define).receiveResult(clipIntent, Activity.RESULT_OK, result);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void skippingLoginOnAFirstRunGoesThroughTheInviteCodeScreen() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.to_main_tv).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());

        RecommendActivity recommend = open(RecommendActivity.class, next);
        recommend.findViewById(R.id.recommend_skip).performClick();
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
    }
}
