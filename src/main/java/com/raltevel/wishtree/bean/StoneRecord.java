/*
 * Records one gem change. compareTo sorts records newest first, breaking ties by the larger gemNum
 * first. equals and hashCode use the string formed from timestamp and rand.
 */
package com.raltevel.wishtree.bean;

import android.support.annotation.NonNull;

public class StoneRecord implements Comparable<StoneRecord>
{
    public String action;
    public String date;
    public long timestamp;
    public int type;
    public int gemType;
    public long gemNum;
    public String rand;

    public String actionTime;

    @Override
    public int compareTo (@NonNull StoneRecord another)
    {
        try
        {
            // The arguments are reversed for descending order; for example, this.timestamp 200
            // against another.timestamp 100 gives Long.compare(100, 200) = -1, so this record
            // sorts first.
            int res = Long.compare(another.timestamp, timestamp);
            if (res == 0)
            {
                return Long.compare(another.gemNum, gemNum);
            }
            return res;
        }

        catch (Exception e)
        {
            e.printStackTrace();
            // A null argument throws NullPointerException in the try block and ends here, so it is
            // treated as equal.
            return 0;
        }
    }

    @Override
    public boolean equals (Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoneRecord that = (StoneRecord) o;

        // The + builds a string, so timestamp 1000 with rand "x" gives "1000x"; a null rand gives
        // "1000null".
        return (timestamp + rand).equals(that.timestamp + that.rand);

    }

    @Override
    public int hashCode ()
    {
        return (timestamp + rand).hashCode();
    }
}
