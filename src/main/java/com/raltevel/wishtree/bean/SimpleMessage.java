/*
 * Plain holder of a message's sender uid, name and level, plus the content text.
 */
package com.raltevel.wishtree.bean;

public class SimpleMessage
{
    public String uid;
    public String content;
    public String name;
    public int level;
}
