package com.baidu.dianjinlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.baidu.dianjinlockscreen.login.LauncherActivitiy;
import com.baidu.dianjinlockscreen.service.LockScreenService;
import com.baidu.dianjinlockscreen.stub.StubServer;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.library.worker.TaskTracker;
import com.norvania.library.worker.TrackerManager;
import com.norvania.locksreen.provider.util.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as a phone would: the stand-in server up, the manifest's permissions
 * granted as an install at targetSdk 22 grants them, the services and activities that the app starts
 * started for it.
 */
public final class AppHost {

    public static Application install() throws Exception {
        // an earlier test's request still on its way would take a reply that this test sets up
        if (!requestsDone(10000)) {
            throw new AssertionError("an earlier test's requests are still on their way");
        }
        StubServer.start();
        // a phone starts each run in a new process; Robolectric keeps the service's static flag between tests
        Field registered = LockScreenService.class.getDeclaredField("receiverRegistered");
        registered.setAccessible(true);
        registered.set(null, false);
        // nor its image loader's memory cache (an earlier test's images would not be fetched to this disk cache)
        ImageLoader.getInstance().release();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        return app;
    }

    /** Starts the lock service that the app asked for (MainApplication starts it); its first loads have their replies. */
    public static LockScreenService startService(Application app) throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedService();
        LockScreenService service = Robolectric.buildService(LockScreenService.class, intent).create().startCommand(0, 1).get();
        if (!requestsDone(10000)) {
            throw new AssertionError("the lock service's first loads had no replies");
        }
        return service;
    }

    /** The next activity that the app started, created and shown; null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main screen as the launcher opens it for a user past the first run. */
    public static ActivityController<MainFragmentActivity> mainScreen(Application app) throws InterruptedException {
        PrefsUtils.putBoolean(app, "isFirst", false);
        Robolectric.buildActivity(LauncherActivitiy.class).setup();
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000)
                || !MainFragmentActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("the launcher opened no main screen: " + next[0]);
        }
        return Robolectric.buildActivity(MainFragmentActivity.class, next[0]).setup();
    }

    /** Runs the main looper until the condition holds (the app's requests run on their own threads). */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Runs the main looper until none of the app's requests is on its way and each reply has been
     * handed to its callback. A request's TaskTracker is known to TrackerManager from before its
     * thread starts until just before it posts the reply, and its thread is in TaskTracker.run until then.
     */
    public static boolean requestsDone(long millis) throws InterruptedException {
        TrackerManager manager = TrackerManager.getInstance();
        Map<?, ?> trackers;
        try {
            Field field = TrackerManager.class.getDeclaredField("trackers");
            field.setAccessible(true);
            trackers = (Map<?, ?>) field.get(manager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return waitFor(() -> {
            synchronized (manager) {
                if (!trackers.isEmpty()) {
                    return false;
                }
            }
            return Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().equals(TaskTracker.class.getName())))
                    && shadowOf(Looper.getMainLooper()).isIdle();
        }, millis);
    }

    /**
     * Lets the manifest's receivers get the broadcasts sent from now on, as a phone delivers them
     * (Robolectric delivers only to receivers registered in code).
     */
    public static void registerReceivers(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
        for (ActivityInfo receiver : info.receivers) {
            ComponentName name = new ComponentName(app, receiver.name);
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(name)) {
                app.registerReceiver((BroadcastReceiver) Class.forName(receiver.name).newInstance(), filter);
            }
        }
    }
}
