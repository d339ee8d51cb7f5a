// Stand-in for TakePhoto's TImage: an image's original file path and, once compressed, the compressed file's path.
package org.devio.takephoto.model;

import android.net.Uri;

public class TImage {
    public enum FromType {
        CAMERA, OTHER
    }

    private final String originalPath;
    /**
     * Unlike TakePhoto's TImage, this stub gives fromType no getter and keeps no compressed or
     * cropped flags.
     */
    private final FromType fromType;
    private String compressPath;

    private TImage(String originalPath, FromType fromType) {
        this.originalPath = originalPath;
        this.fromType = fromType;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public static TImage of(Uri uri, FromType fromType) {
        return new TImage(uri.getPath(), fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
