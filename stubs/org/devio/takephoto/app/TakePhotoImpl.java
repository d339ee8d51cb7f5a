// Stand-in for TakePhoto's TakePhotoImpl: picks an image through the platform's gallery
// intent (ACTION_PICK, else ACTION_GET_CONTENT) or takes a photo with ACTION_IMAGE_CAPTURE into the given Uri,
// and hands the image's file path to the listener from onActivityResult (content Uris are resolved to their
// file, or copied into the cache folder when that file cannot be read).
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes only an Activity; unlike the library's TakePhotoImpl there is no Fragment constructor and
 * no cropping, compression or multiple pick, so takeSuccess always carries the picked file's own
 * path or a cache copy of it, never a cropped or compressed image.
 */
public class TakePhotoImpl implements TakePhoto {
    static final int RC_CAPTURE = 1003;
    static final int RC_GALLERY = 1006;
    private static final String KEY_OUTPUT = "takephoto_output_uri";
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private PermissionManager.TPermissionType permissionType;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Told by the invocation handler what the permission check of the current call gave. */
    public void permissionNotify(PermissionManager.TPermissionType type) {
        permissionType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT);
        }
    }

    /**
     * Saves only the capture target, while the library also keeps its crop and compression
     * settings across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, outPutUri);
    }

    @Override
    public void onPickFromGallery() {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent content = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        boolean usePick = pick.resolveActivity(activity.getPackageManager()) != null
                || content.resolveActivity(activity.getPackageManager()) == null;
        start(usePick ? pick : content, RC_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        this.outPutUri = outPutUri;
        Uri target = outPutUri;
        if (ContentResolver.SCHEME_FILE.equals(outPutUri.getScheme()) && Build.VERSION.SDK_INT >= 24) {
            try {
                target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                        new File(outPutUri.getPath()));
            } catch (RuntimeException e) {
                fail("no FileProvider " + activity.getPackageName() + ".fileprovider for " + outPutUri);
                return;
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri uri = requestCode == RC_CAPTURE ? outPutUri : data == null ? null : data.getData();
        if (uri == null) {
            fail("no image was returned");
            return;
        }
        try {
            String path = pathOf(uri);
            if (!new File(path).isFile() || new File(path).length() == 0) {
                fail("no image at " + path);
                return;
            }
            TImage.FromType from = requestCode == RC_CAPTURE ? TImage.FromType.CAMERA : TImage.FromType.OTHER;
            listener.takeSuccess(new TResult(TImage.of(path, from)));
        } catch (IOException | RuntimeException ex) {
            fail("cannot read " + uri + ": " + ex.getMessage());
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException ex) {
            fail("cannot start " + intent.getAction() + ": " + ex.getMessage());
        }
    }

    private void fail(String msg) {
        listener.takeFail(new TResult(TImage.of("", TImage.FromType.OTHER)), msg);
    }

    /** The file path of a file: or content: Uri; content that has no readable file is copied into the cache. */
    private String pathOf(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // no data column: copy below
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no content");
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
