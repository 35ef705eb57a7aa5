/*
 * Linked node holding a thread and the next Waiter; the no-argument constructor records the
 * current thread through FutureBase.atomicHelper, while SENTINEL keeps thread null.
 */
package concurrent.future;

public final class Waiter {
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        FutureBase.atomicHelper.putWaiterThread(this, Thread.currentThread());
    }

    public Waiter(int i) {
    }
}
