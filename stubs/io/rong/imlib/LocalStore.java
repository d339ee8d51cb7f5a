// Stand-in for the RongCloud SDK's on-device database (not an SDK class): per user (of one server), in memory, the messages of each
// conversation (sent, received, inserted, fetched from the server's history), its notification status, top flag
// and unread count. Server messages keep the server's messageId; messages made only here (inserted, failed sends)
// get ids from LOCAL_ID_BASE on. Order within a conversation is by sentTime, then id.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

final class LocalStore {
    static final int LOCAL_ID_BASE = 1000000000;
    private static final Map<String, LocalStore> STORES = new HashMap<>();
    private static final Comparator<Message> ORDER = (a, b) -> a.getSentTime() != b.getSentTime()
            ? Long.compare(a.getSentTime(), b.getSentTime()) : Integer.compare(a.getMessageId(), b.getMessageId());

    static final class Conv {
        final Conversation.ConversationType type;
        final String targetId;
        final Map<Integer, Message> messages = new LinkedHashMap<>();
        Conversation.ConversationNotificationStatus status = Conversation.ConversationNotificationStatus.NOTIFY;
        boolean top;
        boolean listed;
        int unread;
        int clearedUpTo;

        Conv(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        List<Message> sorted() {
            List<Message> list = new ArrayList<>(messages.values());
            Collections.sort(list, ORDER);
            return list;
        }
    }

    private final Map<String, Conv> convs = new LinkedHashMap<>();
    private int localSeq;
    private int maxServerId;

    static synchronized LocalStore of(String userId) {
        String key = ServerLink.baseUrl() + " " + userId;
        LocalStore store = STORES.get(key);
        if (store == null) {
            store = new LocalStore();
            STORES.put(key, store);
        }
        return store;
    }

    synchronized Conv conv(Conversation.ConversationType type, String targetId) {
        String key = type + ":" + targetId;
        Conv conv = convs.get(key);
        if (conv == null) {
            conv = new Conv(type, targetId);
            convs.put(key, conv);
        }
        return conv;
    }

    synchronized int newLocalId() {
        return LOCAL_ID_BASE + ++localSeq;
    }

    /**
     * Stores a message unless one with its id is there (or the conversation was cleared after it); answers the
     * stored one, or null when it was cleared. live: sent/received/inserted now, so the conversation is listed.
     */
    synchronized Message add(Message m, boolean live, boolean countUnread) {
        int id = m.getMessageId();
        boolean fromServer = id > 0 && id < LOCAL_ID_BASE;
        Conv conv = conv(m.getConversationType(), m.getTargetId());
        if (fromServer) {
            maxServerId = Math.max(maxServerId, id);
            if (id <= conv.clearedUpTo) {
                return null;
            }
        }
        Message old = conv.messages.get(id);
        if (old != null) {
            return old;
        }
        conv.messages.put(id, m);
        if (live) {
            conv.listed = true;
            if (countUnread) {
                conv.unread++;
            }
        }
        return m;
    }

    synchronized void remove(Message m) {
        Conv conv = conv(m.getConversationType(), m.getTargetId());
        if (conv.messages.get(m.getMessageId()) == m) {
            conv.messages.remove(m.getMessageId());
        }
    }

    synchronized void clear(Conversation.ConversationType type, String targetId) {
        Conv conv = conv(type, targetId);
        conv.messages.clear();
        conv.unread = 0;
        conv.clearedUpTo = maxServerId;
    }

    /** The server's "before" for a page ending at cursorId (-1 = from the newest). */
    synchronized int serverBefore(Conversation.ConversationType type, String targetId, int cursorId) {
        if (cursorId <= 0) {
            return -1;
        }
        if (cursorId < LOCAL_ID_BASE) {
            return cursorId;
        }
        Conv conv = conv(type, targetId);
        Message cursor = conv.messages.get(cursorId);
        if (cursor != null) {
            for (Message m : conv.sorted()) {
                if (ORDER.compare(m, cursor) > 0 && m.getMessageId() < LOCAL_ID_BASE) {
                    return m.getMessageId();
                }
            }
        }
        return -1;
    }

    /** Up to count messages older than the message cursorId (all when cursorId <= 0), newest first. */
    synchronized List<Message> before(Conversation.ConversationType type, String targetId, int cursorId, int count) {
        Conv conv = conv(type, targetId);
        List<Message> all = conv.sorted();
        int end = all.size();
        if (cursorId > 0) {
            Message cursor = conv.messages.get(cursorId);
            if (cursor != null) {
                end = all.indexOf(cursor);
            } else {
                List<Message> older = new ArrayList<>();
                for (Message m : all) {
                    if (m.getMessageId() < cursorId) {
                        older.add(m);
                    }
                }
                all = older;
                end = older.size();
            }
        }
        List<Message> page = new ArrayList<>(all.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        return page;
    }

    synchronized List<Message> search(Conversation.ConversationType type, String targetId, String keyword, int count,
                                      long beginTime) {
        List<Message> all = conv(type, targetId).sorted();
        Collections.reverse(all);
        List<Message> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.toLowerCase();
        for (Message m : all) {
            if (found.size() >= count) {
                break;
            }
            if (m.getContent() instanceof TextMessage && (beginTime <= 0 || m.getSentTime() < beginTime)) {
                String text = ((TextMessage) m.getContent()).getContent();
                if (text != null && text.toLowerCase().contains(key)) {
                    found.add(m);
                }
            }
        }
        return found;
    }

    synchronized List<Conversation> conversations(long timestamp, int count, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conv conv : convs.values()) {
            boolean wanted = types == null || types.length == 0;
            for (int i = 0; types != null && i < types.length; i++) {
                wanted |= types[i] == conv.type;
            }
            List<Message> sorted = conv.sorted();
            Message latest = sorted.isEmpty() ? null : sorted.get(sorted.size() - 1);
            long time = latest == null ? 0 : latest.getSentTime();
            if (wanted && conv.listed && (timestamp <= 0 || time < timestamp)) {
                list.add(new Conversation(conv.type, conv.targetId, conv.unread, conv.top, conv.status, latest));
            }
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getSentTime(), a.getSentTime()));
        return new ArrayList<>(list.subList(0, Math.min(count <= 0 ? list.size() : count, list.size())));
    }
}
