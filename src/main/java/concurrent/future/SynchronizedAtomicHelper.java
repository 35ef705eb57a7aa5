/*
 * Implements the AtomicHelper operations with plain field writes for Waiter, and with
 * compare-and-set on a FutureBase's listeners, value and waiters fields done under a lock on that
 * future.
 */
package concurrent.future;

import common.AtomicHelper;

public final class SynchronizedAtomicHelper extends AtomicHelper {
    @Override
    public final void setWaiterNext(Waiter waiter, Waiter waiter2) {
        waiter.next = waiter2;
    }

    @Override
    public final void putWaiterThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final boolean casListeners(FutureBase future, ListenerNode listenerNode, ListenerNode listenerNode2) {
        synchronized (future) {
            // Comparison is by reference, so a distinct but equal object fails the swap; the check
            // and the write happen under one lock, so no other call of this helper on the same
            // future can come between them.
            if (future.listeners != listenerNode) {
                return false;
            }
            future.listeners = listenerNode2;
            return true;
        }
    }

    @Override
    public final boolean casValue(FutureBase future, Object obj, Object obj2) {
        synchronized (future) {
            if (future.value != obj) {
                return false;
            }
            future.value = obj2;
            return true;
        }
    }

    @Override
    public final boolean casWaiters(FutureBase future, Waiter waiter, Waiter waiter2) {
        synchronized (future) {
            if (future.waiters != waiter) {
                return false;
            }
            future.waiters = waiter2;
            return true;
        }
    }
}
