// Stand-in for TakePhoto's CompressImageImpl: on a worker thread, scales each image so its longest side is at
// most maxPixel, lowers the JPEG quality until the file is at most maxSize bytes (or quality reaches 10),
// writes it to <cache>/takephoto/ and sets its compress path; the listener hears on the main thread.
package org.devio.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.devio.takephoto.model.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class CompressImageImpl implements CompressImage {
    private final File dir;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;

    private CompressImageImpl(Context context, CompressConfig config, ArrayList<TImage> images,
                              CompressListener listener) {
        this.dir = new File(context.getCacheDir(), "takephoto");
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    public static CompressImage of(Context context, CompressConfig config, ArrayList<TImage> images,
                                   CompressListener listener) {
        return new CompressImageImpl(context, config, images, listener);
    }

    @Override
    public void compress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // An empty list goes straight to onCompressSuccess in this stub, unlike
                    // TakePhoto's CompressImageImpl, which reports onCompressFailed for a null or
                    // empty list before it compresses anything.
                    for (TImage image : images) {
                        image.setCompressPath(compress(image.getOriginalPath()));
                    }
                } catch (IOException | RuntimeException ex) {
                    error = ex.getMessage();
                }
                final String msg = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            listener.onCompressSuccess(images);
                        } else {
                            listener.onCompressFailed(images, msg);
                        }
                    }
                });
            }
        }, "takephoto-compress").start();
    }

    private String compress(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no file " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int maxPixel = config.getMaxPixel();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxPixel > 0 && longest / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        float scale = maxPixel > 0 ? (float) maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight()) : 1f;
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality >= 10);
        bitmap.recycle();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out.getPath();
    }
}
