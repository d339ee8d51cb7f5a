/*
 * Wraps one conversation-list Message so it can be posted as an event.
 */
package com.raltevel.wishtree.event;

import com.raltevel.wishtree.bean.Message;

/**
 * A conversation-list entry to add or update.
 */
public class MessageEvent {
    public Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }
}
