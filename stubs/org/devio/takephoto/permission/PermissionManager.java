// Stand-in for TakePhoto's PermissionManager: picking from the gallery and taking a photo need the runtime
// permissions the app declares among CAMERA (photo only) and, before Android 10, WRITE_EXTERNAL_STORAGE; a
// missing one is requested (code 2000) and the call waits; a grant makes the waiting call again.
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    private static final int REQUEST_CODE = 2000;

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /** For a call on the TakePhoto proxy. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        boolean gallery = method.getName().equals("onPickFromGallery") && method.getParameterTypes().length == 0;
        boolean capture = method.getName().equals("onPickFromCapture")
                && Arrays.equals(method.getParameterTypes(), new Class<?>[]{Uri.class});
        // Only onPickFromGallery() and onPickFromCapture(Uri) are checked in this stub, which
        // answers NOT_NEED for every other method; TakePhoto's PermissionManager also checks the
        // crop, multiple-pick and document variants.
        if (method.getDeclaringClass() != TakePhoto.class || !gallery && !capture) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> needed = new ArrayList<>();
        if (capture) {
            needed.add(Manifest.permission.CAMERA);
        }
        // TakePhoto checks the storage permission on every Android version, and whether or not the
        // manifest declares it; this stub drops it from API 29 and skips any permission the app
        // does not declare.
        if (Build.VERSION.SDK_INT < 29) {
            needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (declared(activity, permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /** NOT_NEED for other request codes. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    /** A grant makes the waiting call again, a denial reports takeFail. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        String msg = null;
        if (TPermissionType.GRANTED.equals(type) && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (Exception ex) {
                msg = "TakePhoto call failed: " + ex;
            }
        } else if (TPermissionType.DENIED.equals(type)) {
            msg = "没有相机或存储权限";
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
        if (msg != null) {
            listener.takeFail(new TResult(TImage.of("", TImage.FromType.OTHER)), msg);
        }
    }

    private static boolean declared(Activity activity, String permission) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }
}
