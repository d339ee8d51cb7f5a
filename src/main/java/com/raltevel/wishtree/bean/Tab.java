/*
 * Describes one tab: an id, a title, and int icons for its default and selected states, all set by
 * the single constructor.
 */
package com.raltevel.wishtree.bean;

public class Tab
{
    public int id;
    public String title;
    public int defaultIcon;
    public int selectedIcon;

    public Tab(int id, String title, int defaultIcon, int selectedIcon)
    {
        this.id = id;
        this.title = title;
        this.defaultIcon = defaultIcon;
        this.selectedIcon = selectedIcon;
    }
}
