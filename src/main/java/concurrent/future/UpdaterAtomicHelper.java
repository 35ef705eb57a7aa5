/*
 * Implements AtomicHelper with five AtomicReferenceFieldUpdaters, one each for a Waiter's thread
 * and next fields and a FutureBase's waiters, listeners and value fields. The two Waiter setters
 * use lazySet. The three cas methods wrap compareAndSet in a loop that returns true on success and
 * false once the field no longer holds the expected reference.
 */
package concurrent.future;

import common.AtomicHelper;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class UpdaterAtomicHelper extends AtomicHelper {
    public final AtomicReferenceFieldUpdater waiterThreadUpdater;
    public final AtomicReferenceFieldUpdater waiterNextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Argument order fixes which field each updater serves: thread, next, waiters, listeners,
     * value; passing them in a different order makes the methods update the wrong fields.
     */
    public UpdaterAtomicHelper(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater,
                               AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2,
                               AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3,
                               AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4,
                               AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.waiterThreadUpdater = atomicReferenceFieldUpdater;
        this.waiterNextUpdater = atomicReferenceFieldUpdater2;
        this.waitersUpdater = atomicReferenceFieldUpdater3;
        this.listenersUpdater = atomicReferenceFieldUpdater4;
        this.valueUpdater = atomicReferenceFieldUpdater5;
    }

    @Override
    public final void setWaiterNext(Waiter waiter, Waiter waiter2) {
        // lazySet is an ordered store with no full fence, so other threads may see it later than
        // they would see a volatile write.
        waiterNextUpdater.lazySet(waiter, waiter2);
    }

    @Override
    public final void putWaiterThread(Waiter waiter, Thread thread) {
        waiterThreadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean casListeners(FutureBase future, ListenerNode listenerNode, ListenerNode listenerNode2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        // The loop retries only while the field still holds the expected node. With field A,
        // expected A and new B, it sets B and returns true; with field C and expected A, the swap
        // fails, get returns C, and it returns false.
        do {
            atomicReferenceFieldUpdater = listenersUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(future, listenerNode, listenerNode2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(future) == listenerNode);
        return false;
    }

    @Override
    public final boolean casValue(FutureBase future, Object obj, Object obj2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = valueUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(future, obj, obj2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(future) == obj);
        return false;
    }

    @Override
    public final boolean casWaiters(FutureBase future, Waiter waiter, Waiter waiter2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = waitersUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(future, waiter, waiter2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(future) == waiter);
        return false;
    }
}
