/*
 * Holds a report: an id, an int type, text content and picture URLs; the URL list starts empty,
 * not null.
 */
package com.raltevel.wishtree.bean;

import java.util.ArrayList;
import java.util.List;

public class Report
{
    public String cmId;
    public int type;
    public String content;
    public List<String> picturesUrl = new ArrayList<>();
}
