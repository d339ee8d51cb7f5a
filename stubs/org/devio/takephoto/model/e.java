// Stand-in for TakePhoto's TResult (obfuscated model.e): the taken image.
package org.devio.takephoto.model;

public class e {
    private final TImage image;

    public e(TImage image) {
        this.image = image;
    }

    /** getImage. */
    public TImage b() {
        return image;
    }
}
