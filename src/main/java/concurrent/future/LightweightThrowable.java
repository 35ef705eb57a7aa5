/*
 * A Throwable with a message and a mode whose fillInStackTrace returns this in both modes without
 * recording frames, which keeps construction cheap.
 */
package concurrent.future;

public final class LightweightThrowable extends Throwable {
    public final int mode;

    public LightweightThrowable(String message, int mode) {
        // super(message) calls the overridden fillInStackTrace before mode is assigned, so that
        // first call always sees mode 0.
        super(message);
        this.mode = mode;
    }

    // Returns without capturing a stack trace
    @Override
    public final Throwable fillInStackTrace() {
        switch (this.mode) {
            case 0:
                return lazyFillStackTrace();
            default:
                return eagerFillStackTrace();
        }
    }

    private synchronized Throwable lazyFillStackTrace() {
        return this;
    }

    private synchronized Throwable eagerFillStackTrace() {
        return this;
    }
}
