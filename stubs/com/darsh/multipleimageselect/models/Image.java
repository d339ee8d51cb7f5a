// Stand-in for MultipleImageSelect's Image model: an image's path and whether it is selected.
package com.darsh.multipleimageselect.models;

public class Image {
    public String path;
    public boolean isSelected;
}
