/*
 * Starts the app with its service, opens the main screen and visits each tab by tag, coming back
 * to the income tab at the end so a tab is also reopened. After each switch it waits up to 5000 ms
 * for requests to finish. It then checks that the tab's fragment exists, is visible and shown, and
 * has built at least one child view.
 */
package com.baidu.dianjinlockscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theSplashLeadsToTheMainScreenWhoseFourTabsOpenAndReopen() throws Exception {
        Application app = AppHost.install();
        AppHost.startService(app);
        MainFragmentActivity activity = AppHost.mainScreen(app).get();
        // The last "fragmentIncome" reopens the first tab after the other three, so a fragment
        // that only builds its view once would fail here.
        for (String tag : new String[] {"fragmentIncome", "fragmentGuide", "fragmentShop", "fragmentMore", "fragmentIncome"}) {
            MainFragmentActivity.tabHost.setCurrentTabByTag(tag);
            assertTrue(AppHost.requestsDone(5000));
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(tag);
            assertNotNull(tag, tab);
            assertTrue(tag, tab.isVisible() && tab.getView().isShown());
            assertTrue(tag, ((ViewGroup) tab.getView()).getChildCount() > 0);
        }
    }
}
