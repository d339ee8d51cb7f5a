/*
 * Holds a status code and whatever that status needs. Each constructor fills a different pair of
 * fields for its kind of status.
 */
package com.raltevel.wishtree.event;

import io.rong.imlib.model.Message;

/**
 * App-wide status signal. status says what happened; the other fields carry what that status
 * needs (a target id and name, a switch value, an IM message or free params).
 */
public class StatusEvent {
    public int status;
    public String id;
    public String name;
    public boolean value;
    public Object params;
    /**
     * No constructor sets params or message; the code posting the event assigns them directly.
     * Fields a constructor skips keep their defaults: null, or false for value.
     */
    public Message message;

    public StatusEvent(int status) {
        this.status = status;
    }

    public StatusEvent(int status, String id, String name) {
        this.status = status;
        this.id = id;
        this.name = name;
    }

    public StatusEvent(int status, String id, boolean value) {
        this.status = status;
        this.id = id;
        this.value = value;
    }
}
