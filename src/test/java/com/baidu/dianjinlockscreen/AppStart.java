/*
 * Walks the app's first run in Robolectric: after installing the app and starting its lock
 * service, it builds the launcher activity, then, for each screen, waits for it to settle, saves a
 * picture, presses the control that goes on and takes the next activity the app started. The walk
 * ends at the main screen, after pictures of its other tabs, or when a screen starts no further
 * activity. GO_ON gives the view pressed on each first-run screen; the launcher is handled on its
 * own through its guide pager.
 */
package com.baidu.dianjinlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.dianjinlockscreen.login.CloseLockScreenSetActivity;
import com.baidu.dianjinlockscreen.login.LauncherActivitiy;
import com.baidu.dianjinlockscreen.login.LoginActivity;
import com.baidu.dianjinlockscreen.login.RecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The app's start: runs it in its host, Robolectric, from the launcher on, as a new user goes on from
 * each first-run screen, and writes a PNG of each screen that it reaches under target/screens/.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The view that a new user taps to go on from each first-run screen. */
    private static final Map<Class<?>, Integer> GO_ON = Map.of(LoginActivity.class, R.id.to_main_tv,
            RecommendActivity.class, R.id.recommend_skip,
            CloseLockScreenSetActivity.class, R.id.close_lockscreenset_skip);

    @Test
    public void start() throws Exception {
        Application app = AppHost.install();
        AppHost.startService(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(LauncherActivitiy.class, launch).setup().get();
        for (int n = 1; screen != null; n++) {
            // A condition that never holds makes waitFor just run the main looper for the full 1.5
            // s, so loads and animations settle before the picture.
            AppHost.waitFor(() -> false, 1500);
            snap(screen, n + "-" + screen.getClass().getSimpleName());
            if (screen instanceof MainFragmentActivity) {
                // Tab 0 is already in the first picture, so tabs 1 to 3 follow, each named by its
                // tab tag under the same screen number.
                for (int tab = 1; tab < 4; tab++) {
                    MainFragmentActivity.tabHost.setCurrentTab(tab);
                    AppHost.waitFor(() -> false, 1500);
                    snap(screen, n + "-" + MainFragmentActivity.tabHost.getCurrentTabTag());
                }
                return;
            }
            goOn(screen);
            Activity[] next = new Activity[1];
            // If no activity starts within 5 s, next stays null and the loop ends.
            AppHost.waitFor(() -> (next[0] = AppHost.next(app)) != null, 5000);
            screen = next[0];
        }
    }

    private static void goOn(Activity screen) {
        if (screen instanceof LauncherActivitiy) {
            ViewPager guide = screen.findViewById(R.id.viewpager);
            if (guide.getVisibility() == View.VISIBLE) { // first run: the guide's last page opens login
                // Jumps to the last page without animation, then clicks every page view the pager
                // holds instead of looking for the last page's view.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                for (int i = 0; i < guide.getChildCount(); i++) {
                    guide.getChildAt(i).performClick();
                }
            }
        } else if (GO_ON.containsKey(screen.getClass())) {
            // A screen with no entry gets no tap, so the walk ends there unless it starts an
            // activity by itself.
            screen.findViewById(GO_ON.get(screen.getClass())).performClick();
        }
    }

    private static void snap(Activity screen, String name) throws Exception {
        View view = screen.getWindow().getDecorView();
        // Draws the whole decor view at its current size; the native graphics mode renders real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
