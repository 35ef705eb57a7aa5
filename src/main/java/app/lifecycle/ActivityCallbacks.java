/*
 * Lifecycle callbacks that react to no lifecycle event. Their one piece of state is
 * currentActivity, which other code writes and reads while the callbacks stay registered.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks that hold the activity being tracked (set through DeferredTask kind 1) until
 * they are unregistered (kind 2).
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Typed Object, so it takes whatever is assigned; nothing in this class sets or clears it, so
     * it keeps its reference until overwritten.
     */
    public Object currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
