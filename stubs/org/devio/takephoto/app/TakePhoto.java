// Stand-in for TakePhoto's TakePhoto interface and its TakeResultListener.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.TResult;

/**
 * Lacks the library's crop, compression and multiple-pick calls.
 */
public interface TakePhoto {

    /** Restores the pending capture target. */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPickFromGallery();

    /** The camera writes the photo to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
