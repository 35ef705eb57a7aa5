/*
 * Abstracts the compare-and-swap operations and plain writes a future needs on its value, listener
 * and waiter fields, so that FutureBase can choose one implementation at startup.
 */
package common;

import concurrent.future.FutureBase;
import concurrent.future.ListenerNode;
import concurrent.future.Waiter;

/**
 * The atomic operations on a future's fields; a cas method swaps only when the expected one is there.
 */
public abstract class AtomicHelper {
    public abstract void setWaiterNext(Waiter waiter, Waiter next);

    public abstract void putWaiterThread(Waiter waiter, Thread thread);

    public abstract boolean casListeners(FutureBase future, ListenerNode expect, ListenerNode update);

    public abstract boolean casValue(FutureBase future, Object expect, Object update);

    public abstract boolean casWaiters(FutureBase future, Waiter expect, Waiter update);
}
