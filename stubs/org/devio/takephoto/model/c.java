// Stand-in for TakePhoto's TContextWrap (obfuscated model.c): the activity a permission check runs in.
package org.devio.takephoto.model;

import android.app.Activity;

public class c {
    private final Activity activity;

    private c(Activity activity) {
        this.activity = activity;
    }

    /** of. */
    public static c a(Activity activity) {
        return new c(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
