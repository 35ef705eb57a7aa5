/*
 * Wraps the Throwable a future failed with; a null cause is rejected by throw null, which raises a
 * NullPointerException.
 */
package concurrent.future;

public final class FutureFailure {

    static {
        new FutureFailure(new LightweightThrowable("Failure occurred while trying to finish a future.", 0));
    }

    public final Throwable exception;

    public FutureFailure(Throwable exception) {
        if (exception == null) {
            throw null;
        }
        this.exception = exception;
    }
}
