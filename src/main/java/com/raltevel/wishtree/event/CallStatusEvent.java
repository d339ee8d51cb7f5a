/*
 * Carries a call state change to the call dialog as a plain pair of ints.
 */
package com.raltevel.wishtree.event;

/**
 * Voice call state for the call dialog: 1 connected, 2 rejected. code is an extra reason code.
 */
public class CallStatusEvent {
    public int status;
    public int code;

    public CallStatusEvent(int status, int code) {
        this.status = status;
        this.code = code;
    }
}
