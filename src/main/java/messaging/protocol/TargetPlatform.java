package messaging.protocol;

/**
 * Platform identifiers mapped to wire codes 0 to 3 through getWireValue; MessageMetadata always
 * fills in ANDROID.
 */
public enum TargetPlatform implements encoding.WireEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int wireValue;

    TargetPlatform(int i) {
        this.wireValue = i;
    }

    @Override
    public final int getWireValue() {
        return wireValue;
    }
}
