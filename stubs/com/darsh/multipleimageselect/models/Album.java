// Stand-in for MultipleImageSelect's Album model: an album's name and cover image path.
package com.darsh.multipleimageselect.models;

public class Album {
    public String name;
    public String cover;
}
