/*
 * Immutable record of one message's delivery details. The constructor takes ten values from the
 * caller and fixes the other two: platform is always TargetPlatform.ANDROID and eventType is
 * always MessageEventType.MESSAGE_DELIVERED.
 */
package messaging.protocol;

public final class MessageMetadata {
    public final long timestamp;
    public final String messageId;
    public final String senderId;
    public final MessageType messageType;
    public final TargetPlatform platform;
    public final String token;
    public final String topic;
    public final int priority;
    public final String title;
    public final MessageEventType eventType;
    public final String collapseKey;
    public final String analyticsLabel;

    public MessageMetadata(long timestamp, String messageId, String senderId,
                           MessageType messageType, String token, String topic,
                           int priority, String title, String collapseKey, String analyticsLabel) {
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.senderId = senderId;
        this.messageType = messageType;
        this.platform = TargetPlatform.ANDROID;
        this.token = token;
        this.topic = topic;
        this.priority = priority;
        this.title = title;
        // Because eventType is fixed here, metadata carrying MESSAGE_OPEN cannot be built through
        // this constructor.
        this.eventType = MessageEventType.MESSAGE_DELIVERED;
        this.collapseKey = collapseKey;
        this.analyticsLabel = analyticsLabel;
    }
}
