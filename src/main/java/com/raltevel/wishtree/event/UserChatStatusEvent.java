/*
 * Holds the id of a remote party and whether that party joined or left the current call.
 */
package com.raltevel.wishtree.event;

/**
 * A remote party of the current call joined (status 0) or left (status 1).
 */
public class UserChatStatusEvent {
    public String userId;
    public int status;

    public UserChatStatusEvent(String userId, int status) {
        this.userId = userId;
        this.status = status;
    }
}
