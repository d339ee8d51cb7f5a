/*
 * A status code naming what to reload, with an optional payload.
 */
package com.raltevel.wishtree.event;

/**
 * Asks screens to reload the data named by status; data is optional (a user, a badge text).
 */
public class UpdateDataEvent {
    public int status;
    public Object data;

    public UpdateDataEvent(int status) {
        // data stays null.
        this.status = status;
    }

    public UpdateDataEvent(int status, Object data) {
        this.status = status;
        this.data = data;
    }
}
