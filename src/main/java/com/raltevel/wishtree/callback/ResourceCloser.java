/*
 * Single-method callback through which an implementer is asked to release what it holds.
 */
package com.raltevel.wishtree.callback;

public interface ResourceCloser
{
    void closeResource();
}
