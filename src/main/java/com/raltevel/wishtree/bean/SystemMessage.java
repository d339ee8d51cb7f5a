/*
 * Holds a system notice that fastjson fills, with the msgId key mapped to id; SystemMessageAdapter
 * displays it. Equality and hashCode use only id.
 */
package com.raltevel.wishtree.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SystemMessage
{
    @JSONField (name = "msgId")
    public long id;
    public String title;
    public String content;
    public String link;
    public String image;
    public String createTime;

    @Override
    public boolean equals (Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SystemMessage that = (SystemMessage) o;

        return id == that.id;

    }

    @Override
    public int hashCode ()
    {
        // Folds the 64-bit id into an int by XORing its high and low halves; for example, id 2^32
        // + 5 gives 1 ^ 5 = 4.
        return (int) (id ^ (id >>> 32));
    }
}
