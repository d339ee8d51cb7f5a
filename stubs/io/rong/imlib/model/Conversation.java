// Stand-in for the RongCloud IM SDK: a conversation of the local store, its types and notification status.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Only three of the SDK's conversation types exist here; the SDK's enum also has NONE,
         * DISCUSSION, SYSTEM and service types, which this stub never yields.
         */
        PRIVATE(1, "private"), GROUP(3, "group"), CHATROOM(4, "chatroom");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final int unreadMessageCount;
    private final boolean top;
    private final ConversationNotificationStatus notificationStatus;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, int unreadMessageCount, boolean top,
                        ConversationNotificationStatus notificationStatus, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.top = top;
        this.notificationStatus = notificationStatus;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    /**
     * Derived from the latest message, 0 when there is none, while the SDK keeps its own sent time
     * on the conversation.
     */
    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }
}
