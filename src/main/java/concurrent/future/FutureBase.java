/*
 * Holds a future's three volatile fields and chooses, once at class load, the AtomicHelper that
 * swaps them.
 */
package concurrent.future;

import common.AtomicHelper;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * The state of a future: its value, its listeners and its waiting threads, each swapped through
 * atomicHelper.
 */
public class FutureBase {
    /**
     * Read once from a JVM system property; it is false unless that property is set to "true".
     */
    public static final boolean generateCancellationCauses = Boolean.getBoolean("guava.concurrent.generate_cancellation_cause");
    /** Field updaters where the platform has them, else locks on the future. */
    public static final AtomicHelper atomicHelper;

    static {
        AtomicHelper helper;
        // Creating a field updater checks that the named field exists with exactly this type; any
        // failure, including an Error, falls back to the lock-based helper.
        try {
            helper = new UpdaterAtomicHelper(
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, Waiter.class, "waiters"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, ListenerNode.class, "listeners"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, Object.class, "value"));
        } catch (Throwable t) {
            helper = new SynchronizedAtomicHelper();
        }
        atomicHelper = helper;
    }

    /**
     * The updaters need these fields to stay volatile and keep these names and types; renaming or
     * retyping one sends every future to the fallback helper.
     */
    public volatile Object value;
    public volatile ListenerNode listeners;
    public volatile Waiter waiters;
}
