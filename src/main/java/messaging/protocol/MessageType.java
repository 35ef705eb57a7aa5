package messaging.protocol;

/**
 * Message kinds with explicit wire codes 0 to 3; getWireValue returns that code, so reordering the
 * constants leaves encoded values unchanged.
 */
public enum MessageType implements encoding.WireEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int wireValue;

    MessageType(int i) {
        this.wireValue = i;
    }

    @Override
    public final int getWireValue() {
        return wireValue;
    }
}
