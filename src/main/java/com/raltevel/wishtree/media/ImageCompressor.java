/*
 * Compresses one image URI with the TakePhoto compressor. It hands the callback the compressed
 * path on success, or the original input URI on failure, so the caller gets a usable URI from both
 * paths.
 */
package com.raltevel.wishtree.media;

import android.net.Uri;

import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.ui.App;

import java.util.ArrayList;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;

/**
 * 图片压缩
 */
public class ImageCompressor {

    public static void compressImage(Uri inFile, ResultCallback<Uri> callback) {
        TImage inImg = TImage.of(inFile, TImage.FromType.OTHER);
        ArrayList<TImage> list = new ArrayList<>();
        list.add(inImg);

        // Caps the output at 1024 × 100 (102,400) for size and 240 for pixels.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(1024 * 100)
                .setMaxPixel(240)
                .create();

        CompressImageImpl.of(App.getInstance(), config, list, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                // images 中已经有了压缩好的图片
                callback.onResult(Uri.parse(images.get(0).getCompressPath()));
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                AppUtils.logMessage("图片压缩失败。" + msg);
                // Falling back to the input lets the caller carry on with the uncompressed image.
                callback.onResult(inFile);
            }
        }).compress();
    }
}
