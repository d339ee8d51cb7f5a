/*
 * Wraps the IM message to send; with is the only way to create one.
 */
package com.raltevel.wishtree.event;

import io.rong.imlib.model.Message;

/**
 * A built IM message handed to IMService to be sent.
 */
public class MessageSenderEvent {
    public Message message;

    private MessageSenderEvent(Message message) {
        this.message = message;
    }

    public static MessageSenderEvent with(Message message) {
        return new MessageSenderEvent(message);
    }
}
