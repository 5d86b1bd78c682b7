package com.baidu.dianjinlockscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.baidu.dianjinlockscreen.login.LauncherActivitiy;
import com.norvania.locksreen.provider.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theSplashLeadsToTheMainScreenWhoseFourTabsOpenAndReopen() throws Exception {
        Application app = AppHost.install();
        AppHost.startService(app);
        PrefsUtils.putBoolean(app, "isFirst", false);
        Robolectric.buildActivity(LauncherActivitiy.class).setup();
        Activity[] main = new Activity[1];
        assertTrue(AppHost.waitFor(() -> (main[0] = next(app)) instanceof MainFragmentActivity, 5000));
        MainFragmentActivity activity = (MainFragmentActivity) main[0];
        for (String tag : new String[] {"fragmentIncome", "fragmentGuide", "fragmentShop", "fragmentMore", "fragmentIncome"}) {
            MainFragmentActivity.tabHost.setCurrentTabByTag(tag);
            AppHost.waitFor(() -> false, 100);
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(tag);
            assertNotNull(tag, tab);
            assertTrue(tag, tab.isVisible() && tab.getView().isShown());
            assertTrue(tag, ((ViewGroup) tab.getView()).getChildCount() > 0);
        }
    }

    private static Activity next(Application app) {
        try {
            return AppHost.next(app);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
