/*
 * Pairs an IM message with whether the operation on it succeeded. The two static with factories
 * are the only way to create one.
 */
package com.raltevel.wishtree.event;

import io.rong.imlib.model.Message;

/**
 * An IM message that was sent, failed to send, was received or was written locally.
 */
public class MessageResultEvent {
    public Message message;
    public boolean success;

    private MessageResultEvent(Message message, boolean success) {
        this.message = message;
        this.success = success;
    }

    public static MessageResultEvent with(Message message) {
        // With no flag given, success stays false.
        return new MessageResultEvent(message, false);
    }

    public static MessageResultEvent with(Message message, boolean success) {
        return new MessageResultEvent(message, success);
    }

    @Override
    public String toString() {
        // Readable form for logs.
        return "MessageResultEvent{message=" + message + ", success=" + success + '}';
    }
}
