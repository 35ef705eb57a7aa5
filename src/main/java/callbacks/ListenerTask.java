package callbacks;

/** A listener of a future, run when the future completes. */
public interface ListenerTask extends Runnable {
}
