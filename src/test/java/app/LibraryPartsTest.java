/*
 * Robolectric tests for library-level parts: how the bottom navigation menu splits its width, how
 * solver rows and variables stay linked through substitutions, and how the future helpers swap
 * fields. They also cover how DeferredTask tracks, unregisters and stops activities, and the
 * values that sign-in options and message records keep. Most objects are built directly; the
 * application and activity come from Robolectric.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationBarPresenter;
import com.welsavan.users.MainActivity;
import com.welsavan.users.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.auth.DefaultSignInOptions;
import app.lifecycle.ActivityCallbacks;
import app.lifecycle.ActivityRecreator;
import app.solver.ArrayRow;
import app.solver.LinearSystem;
import app.solver.SolverVariable;
import app.webview.DeferredTask;
import common.AtomicHelper;
import concurrent.future.FutureBase;
import concurrent.future.FutureFailure;
import concurrent.future.LightweightThrowable;
import concurrent.future.ListenerNode;
import concurrent.future.SynchronizedAtomicHelper;
import concurrent.future.UpdaterAtomicHelper;
import concurrent.future.Waiter;
import messaging.protocol.MessageEventType;
import messaging.protocol.MessageMetadata;
import messaging.protocol.MessageType;
import messaging.protocol.TargetPlatform;
import ui.navigation.BottomNavigationMenuView;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Wires a menu view to a presenter the way a navigation bar does, with item ids 1 through n;
     * updateMenuView then makes one child view per item.
     */
    static BottomNavigationMenuView menuView(int items) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        BottomNavigationMenuView view = new BottomNavigationMenuView(context);
        NavigationBarPresenter presenter = new NavigationBarPresenter();
        presenter.setMenuView(view);
        view.setPresenter(presenter);
        MenuBuilder menu = new MenuBuilder(context);
        for (int i = 0; i < items; i++) {
            menu.add(0, i + 1, i, "Item " + i);
        }
        menu.addMenuPresenter(presenter);
        presenter.updateMenuView(true);
        return view;
    }

    static void measure(View view, int width) {
        // Exact specs fix the width and a height of 56, so childWidths reflect only how the view
        // splits the width.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
    }

    @Test
    public void bottomNavigationItemsShareTheWidth() {
        BottomNavigationMenuView view = menuView(3);
        assertEquals(3, view.getChildCount());
        measure(view, 301);
        // 301 split over three items leaves 1 pixel over, and that extra pixel goes to the first
        // child.
        assertEquals(List.of(101, 100, 100), view.childWidths);
        measure(view, 1000);
        int max = view.getResources().getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_max_width);
        // Once the width exceeds what three capped items use, the children stop growing, and each
        // ends one pixel above the max-width dimension.
        assertEquals(List.of(max + 1, max + 1, max + 1), view.childWidths);

        view.getChildAt(0).setVisibility(View.GONE);
        measure(view, 301);
        // The hidden child gets 0, while the other two keep the widths they had with three items,
        // 101 and 100, so the measured width shrinks to their sum, 201.
        assertEquals(List.of(0, 101, 100), view.childWidths);
        assertEquals(201, view.getMeasuredWidth());
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        view.layout(0, 0, 201, 56);
        // In RTL the first visible child sits at the right edge and the last one at the left edge.
        assertEquals(201, view.getChildAt(1).getRight());
        assertEquals(0, view.getChildAt(2).getLeft());
    }

    @Test
    public void shiftingModeWidensTheSelectedItem() {
        BottomNavigationMenuView view = menuView(4);
        // With shifting on, the selected item (the first) is given the minimum active width.
        view.setItemHorizontalTranslationEnabled(true);
        measure(view, 300);
        int minActive = view.getResources().getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_min_width);
        // The others share 300 - minActive, each below the item max width.
        int other = (300 - minActive) / 3;
        assertEquals(List.of(minActive, other, other, other), view.childWidths);
    }

    @Test
    public void solverRowsTrackTheirVariables() {
        LinearSystem system = new LinearSystem();
        SolverVariable v = new SolverVariable(0);
        SolverVariable w = new SolverVariable(0);
        ArrayRow a = new ArrayRow();
        ArrayRow b = new ArrayRow();
        ArrayRow c = new ArrayRow();
        // Putting v into a twice still lists a only once, so v ends with three rows.
        a.put(v, 2f);
        a.put(v, 2f);
        b.put(v, 3f);
        b.put(w, 1f);
        c.put(v, 1f);
        assertEquals(3, v.rowCount);
        v.removeRow(b);
        // Removing b keeps the remaining rows in their insertion order, a then c.
        assertArrayEquals(new ArrayRow[]{a, c}, Arrays.copyOf(v.rows, v.rowCount));
        v.addRow(b);

        // A value of 5 folds into each row, 2·5 = 10 for a and 3·5 = 15 for b, and v's row list is
        // emptied.
        v.updateFromSystem(system, 5f);
        assertEquals(0, v.rowCount);
        assertEquals(10f, a.constantValue, 0f);
        assertEquals(15f, b.constantValue, 0f);
        assertFalse(b.terms.containsKey(v));

        // x = 4 + 2y substituted into r = 3x + z gives r = 12 + z + 6y.
        SolverVariable x = new SolverVariable(0);
        SolverVariable y = new SolverVariable(0);
        SolverVariable z = new SolverVariable(0);
        ArrayRow definition = new ArrayRow();
        definition.variable = x;
        definition.constantValue = 4f;
        definition.put(y, 2f);
        ArrayRow r = new ArrayRow();
        r.put(x, 3f);
        r.put(z, 1f);
        // The definition is substituted into every row that uses x; afterwards y lists both the
        // definition and r.
        x.removeFromSystem(system, definition);
        assertEquals(0, x.rowCount);
        assertEquals(12f, r.constantValue, 0f);
        assertEquals(6f, r.terms.get(y), 0f);
        assertFalse(r.terms.containsKey(x));
        assertEquals(2, y.rowCount);
    }

    @Test
    public void futureHelpersSwapOnlyTheExpectedValue() {
        // On this runtime the field-updater helper is the one chosen; the loop then runs the same
        // checks against the lock-based helper.
        assertTrue(FutureBase.atomicHelper instanceof UpdaterAtomicHelper);
        for (AtomicHelper helper : new AtomicHelper[]{FutureBase.atomicHelper, new SynchronizedAtomicHelper()}) {
            FutureBase future = new FutureBase();
            assertTrue(helper.casValue(future, null, "done"));
            assertFalse(helper.casValue(future, null, "other"));
            assertEquals("done", future.value);
            ListenerNode node = new ListenerNode(null, null);
            assertTrue(helper.casListeners(future, null, node));
            // A stale expected value fails the swap, because listeners now holds node rather than
            // EMPTY.
            assertFalse(helper.casListeners(future, ListenerNode.EMPTY, null));
            assertSame(node, future.listeners);
            assertTrue(helper.casWaiters(future, null, Waiter.SENTINEL));
            assertFalse(helper.casWaiters(future, null, new Waiter(0)));
            assertSame(Waiter.SENTINEL, future.waiters);
        }
        // A Waiter made with no argument records the thread that created it.
        assertSame(Thread.currentThread(), new Waiter().thread);
        assertThrows(NullPointerException.class, () -> new FutureFailure(null));
        assertEquals(0, new LightweightThrowable("x", 1).getStackTrace().length);
    }

    @Test
    public void deferredTaskTracksUnregistersAndStopsActivities() {
        Application application = RuntimeEnvironment.getApplication();
        ActivityCallbacks callbacks = new ActivityCallbacks();
        application.registerActivityLifecycleCallbacks(callbacks);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Kind 1 stores the activity in the callbacks; kind 2 unregisters the callbacks from the
        // application.
        new DeferredTask(callbacks, 1, activity).run();
        assertSame(activity, callbacks.currentActivity);
        new DeferredTask(application, 2, callbacks).run();
        // Read through reflection because Application exposes no getter for its callback list.
        ArrayList<?> registered = ReflectionHelpers.getField(application, "mActivityLifecycleCallbacks");
        assertFalse(registered.contains(callbacks));

        // The signature that takes a reason exists on this Android level, so kind 3 can stop
        // through it.
        assertNotNull(ActivityRecreator.performStopWithReason);
        // Kind 3 with the activity's real token stops it; the unknown Binder and the
        // non-ActivityThread target must throw nothing and add one ActivityRecreator log line
        // between them.
        new DeferredTask(ActivityThread.currentActivityThread(), 3, ReflectionHelpers.getField(activity, "mToken")).run();
        assertTrue((Boolean) ReflectionHelpers.getField(activity, "mStopped"));
        new DeferredTask(ActivityThread.currentActivityThread(), 3, new Binder()).run();
        new DeferredTask("not an ActivityThread", 3, null).run();
        assertEquals(1, ShadowLog.getLogsForTag("ActivityRecreator").size());
    }

    @Test
    public void signInOptionsAndProtocolRecordsKeepTheirValues() {
        // Every DefaultSignInOptions equals the shared INSTANCE and has the same hash, yet does
        // not equal an unrelated object.
        assertEquals(DefaultSignInOptions.INSTANCE, new DefaultSignInOptions());
        assertEquals(DefaultSignInOptions.INSTANCE.hashCode(), new DefaultSignInOptions().hashCode());
        assertNotEquals(DefaultSignInOptions.INSTANCE, "options");
        // Platform and event type are not constructor arguments; the record fills them in as
        // ANDROID and MESSAGE_DELIVERED.
        MessageMetadata metadata = new MessageMetadata(1L, "id", "sender", MessageType.TOPIC, "t", "news", 5, "title", "k", "label");
        assertSame(TargetPlatform.ANDROID, metadata.platform);
        assertSame(MessageEventType.MESSAGE_DELIVERED, metadata.eventType);
        // Wire numbers start again at 0 in each enum and follow declaration order here.
        assertEquals(List.of(0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2), List.of(MessageType.UNKNOWN.getWireValue(),
                MessageType.DATA_MESSAGE.getWireValue(), MessageType.TOPIC.getWireValue(), MessageType.DISPLAY_NOTIFICATION.getWireValue(),
                TargetPlatform.UNKNOWN_OS.getWireValue(), TargetPlatform.ANDROID.getWireValue(), TargetPlatform.IOS.getWireValue(),
                TargetPlatform.WEB.getWireValue(), MessageEventType.UNKNOWN_EVENT.getWireValue(),
                MessageEventType.MESSAGE_DELIVERED.getWireValue(), MessageEventType.MESSAGE_OPEN.getWireValue()));
    }
}
