/*
 * Robolectric tests of app-level behaviour: the Application starting AppsFlyer and the analytics
 * helper, and application end draining and then forcing the analytics executor. They also check
 * the bottom bar hiding while the keyboard covers the window, and the push service logging only
 * the sender's own data.
 */
package com.welsavan.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.google.firebase.messaging.RemoteMessage;
import com.welsavan.users.messaging.WelsavanApp;
import com.welsavan.users.messaging.WelsavanFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.services.AnalyticsHelper;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
    @Test
    public void applicationStartsAppsFlyerAndTheAnalyticsHelper() {
        // The helper is app-wide (static): Robolectric's earlier Applications may have ended it.
        ReflectionHelpers.setStaticField(AnalyticsHelper.class, "instance", null);
        ((WelsavanApp) RuntimeEnvironment.getApplication()).onCreate();
        // Read through reflection so the test sees the instance onCreate built; calling
        // getInstance would create one if none existed.
        AnalyticsHelper helper = ReflectionHelpers.getStaticField(AnalyticsHelper.class, "instance");
        assertFalse(helper.executor.isShutdown());
        // After onCreate, AppsFlyer must not be waiting for a customer id and must be running.
        assertFalse(AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.AF_WAITFOR_CUSTOMERID, true));
        assertFalse(AppsFlyerLib.getInstance().isStopped());
    }

    @Test
    public void applicationEndWaitsForQueuedWorkThenForcesTheExecutor() throws Exception {
        // Cleared so the test gets a new helper with a running executor.
        ReflectionHelpers.setStaticField(AnalyticsHelper.class, "instance", null);
        ExecutorService executor = AnalyticsHelper.getInstance().executor;
        AtomicBoolean queuedRan = new AtomicBoolean();
        AtomicBoolean interrupted = new AtomicBoolean();
        // The first task ends at once; the second blocks on a latch that is never counted down, so
        // only an interrupt ends it.
        executor.execute(() -> queuedRan.set(true));
        executor.execute(() -> {
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException e) {
                interrupted.set(true);
            }
        });
        long started = System.nanoTime();
        RuntimeEnvironment.getApplication().onTerminate();
        // onTerminate must wait at least five seconds for queued work before forcing the shutdown.
        assertTrue(System.nanoTime() - started >= 5_000_000_000L);
        assertTrue(queuedRan.get());
        assertTrue(executor.isShutdown());
        // Gives the forced shutdown's interrupt time to reach the blocked task.
        executor.awaitTermination(1, TimeUnit.SECONDS);
        assertTrue(interrupted.get());
    }

    @Test
    public void bottomBarHidesWhileTheKeyboardCoversTheWindow() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        // Halving the display height shrinks the visible frame, which the layout callback reads as
        // a keyboard covering more than 15% of the window.
        shadowOf(display).setHeight(height / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, activity.bottomNav.getVisibility());
        shadowOf(display).setHeight(height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());

        // After pause the bar stays visible at half height, so the layout listener must no longer
        // act once the activity is paused.
        controller.pause();
        shadowOf(display).setHeight(height / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());
    }

    @Test
    public void pushMessageKeepsOnlyTheSendersData() {
        WelsavanFirebaseMessagingService service = Robolectric.buildService(WelsavanFirebaseMessagingService.class).create().get();
        // The service must accept a new token before it handles a message.
        service.onNewToken("token-1");
        // Apart from bwdl, each key here is one the messaging library treats as message metadata,
        // so only bwdl should appear in the logged data.
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", "m1");
        bundle.putString("gcm.n.title", "Hi");
        bundle.putString("from", "sender");
        bundle.putString("message_type", "gcm");
        bundle.putString("collapse_key", "k");
        bundle.putString("bwdl", "https://travel.example/offers");
        service.onMessageReceived(new RemoteMessage(bundle));
        // Only the first FirebaseMessaging log line is checked.
        assertEquals("Message data: {bwdl=https://travel.example/offers}",
                ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
    }
}
