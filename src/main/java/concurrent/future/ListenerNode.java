/*
 * Singly linked node pairing a listener Runnable with the Executor that runs it; EMPTY is one
 * shared node whose task and executor are null.
 */
package concurrent.future;

import callbacks.ListenerTask;

import executors.ListenerExecutor;

import java.util.concurrent.Executor;

public final class ListenerNode {
    public static final ListenerNode EMPTY = new ListenerNode(null, null);
    public final Runnable runnable;
    public final Executor executor;
    public ListenerNode next;

    public ListenerNode(ListenerTask task, ListenerExecutor listenerExecutor) {
        this.runnable = task;
        this.executor = listenerExecutor;
    }
}
