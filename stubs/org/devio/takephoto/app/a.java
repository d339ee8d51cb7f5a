// Stand-in for TakePhoto's TakePhoto interface (obfuscated app.a) and its TakeResultListener (a_2).
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.e;

public interface a {

    /** onCreate: restores the pending capture target. */
    void a(Bundle savedInstanceState);

    /** onSaveInstanceState. */
    void b(Bundle outState);

    /** onActivityResult. */
    void a(int requestCode, int resultCode, Intent data);

    /** onPickFromGallery. */
    void b();

    /** onPickFromCapture: the camera writes the photo to outPutUri. */
    void a(Uri outPutUri);

    /** TakeResultListener. */
    interface a_2 {
        void takeSuccess(e result);

        void takeFail(e result, String msg);

        void takeCancel();
    }
}
