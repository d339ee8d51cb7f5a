/*
 * Generic callback for one result; UserAdapter passes its selected-user list through it and
 * ZoneAdapter the tapped zone name.
 */
package com.raltevel.wishtree.callback;

public interface ResultCallback<T>
{
    void onResult(T data);
}
