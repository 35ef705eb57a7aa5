/*
 * Event kinds whose getWireValue returns a fixed code from 0 to 2, independent of declaration
 * order.
 */
package messaging.protocol;

public enum MessageEventType implements encoding.WireEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int wireValue;

    MessageEventType(int i) {
        this.wireValue = i;
    }

    @Override
    public final int getWireValue() {
        return wireValue;
    }
}
