/*
 * Looks up ActivityThread's hidden performStopActivity method in both signatures, once, when the
 * class is initialized.
 */
package app.lifecycle;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * ActivityThread's performStopActivity, with and without its reason argument, found by
 * reflection; null where this Android has no such method.
 */
public final class ActivityRecreator {
    /**
     * Both finals are resolved during class initialization, so the first use of this class pays
     * for both lookups.
     */
    public static final Method performStopWithReason = find(IBinder.class, boolean.class, String.class);
    public static final Method performStop = find(IBinder.class, boolean.class);

    /**
     * Any lookup failure (missing class, missing method or refused access) yields null instead of
     * an exception, so initialization never fails here and callers must check for null.
     */
    private static Method find(Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
