/*
 * Loads remote images into ImageViews with Picasso. Every load decodes to RGB_565, which has no
 * alpha and uses half the memory of ARGB_8888, and runs at high priority. Blank URLs return early
 * and leave the view unchanged. The chat and scaled variants resize the decoded bitmap in a
 * Transformation whose key gives each variant its own cache entry. pauseImageLoad and
 * resumeImageLoad pause and resume Picasso requests carrying the given tag.
 */
package com.raltevel.wishtree.media;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.raltevel.wishtree.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class ImageLoader {

    public static void loadProfileImage(String imageUrl, ImageView view) {
        // Returning early leaves whatever the view already shows, so no placeholder appears for a
        // blank URL.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Picasso.get()
                .load(imageUrl)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.profile_default)
                .priority(Picasso.Priority.HIGH)
                .into(view);
    }

    public static void loadImage(String imageUrl, ImageView view) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Picasso.get()
                .load(imageUrl)
                .config(Bitmap.Config.RGB_565)
                .priority(Picasso.Priority.HIGH)
                .into(view);
    }

    public static void loadChatImage(String imageUrl, ImageView view) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Picasso.get()
                .load(imageUrl)
                .config(Bitmap.Config.RGB_565)
                .priority(Picasso.Priority.HIGH)
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap bitmap) {
                        if (bitmap == null) {
                            return null;
                        }
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int maxWidth;
                        // Portrait and square images get a quarter of the screen width and
                        // landscape images a third; smaller images are enlarged as well.
                        if (width <= height) {
                            maxWidth = AppUtils.getScreenSize().x / 4;
                        } else {
                            maxWidth = AppUtils.getScreenSize().x / 3;
                        }
                        // Height keeps the aspect ratio: on a 1080-wide screen a 2000×1000 bitmap
                        // becomes 360×180, and a 1000×2000 one becomes 270×540.
                        int maxHeight = (int) (maxWidth / (width * 1f / height));

                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);
                        // createScaledBitmap can return the source itself when the size is
                        // unchanged. Picasso expects the source recycled only when a new bitmap is
                        // returned.
                        if (scaledBitmap != bitmap) {
                            bitmap.recycle();
                        }
                        return scaledBitmap;
                    }

                    @Override
                    public String key() {
                        // The cache key depends only on the URL, so the same URL maps to the same
                        // cached chat-sized result (the full-screen one has a key of its own).
                        return "chat_image_" + imageUrl.hashCode();
                    }
                })
                .into(view);
    }


    public static void loadScaledImage(String imageUrl, ImageView view) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Picasso.get()
                .load(imageUrl)
                .config(Bitmap.Config.RGB_565)
                .priority(Picasso.Priority.HIGH)
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap bitmap) {
                        if (bitmap == null) {
                            return null;
                        }
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        int maxWidth = AppUtils.getScreenSize().x;
                        int maxHeight = AppUtils.getScreenSize().y;

                        // Images that already fit the screen pass through untouched.
                        if (width <= maxWidth && height <= maxHeight) {
                            //小图
                            return bitmap;
                        }

                        int scaleWidth;
                        int scaleHeight;
                        // The longer side sets the scale: on a 1080×2340 screen, 3000×2000 becomes
                        // 1080×720 and 1000×3000 becomes 780×2340.
                        if (width >= height) {
                            //width >= height
                            scaleWidth = maxWidth;
                            scaleHeight = (int) (scaleWidth / (width * 1f / height));
                        } else {
                            //width < height
                            scaleHeight = maxHeight;
                            scaleWidth = (int) (scaleHeight * (width * 1f / height));
                        }

                        AppUtils.logMessage("width = " + width + "   height=" + height);
                        AppUtils.logMessage("targetWidth = " + scaleWidth + "   targetHeight=" + scaleHeight);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, false);
                        if (scaledBitmap != bitmap) {
                            bitmap.recycle();
                        }
                        return scaledBitmap;
                    }

                    @Override
                    public String key() {
                        // The different prefix keeps this entry apart from the chat-sized result
                        // for the same URL.
                        return "scaled_image_" + imageUrl.hashCode();
                    }
                })
                .into(view);
    }

    public static void pauseImageLoad(String url) {
        Picasso.get().pauseTag(url);
    }

    public static void resumeImageLoad(String url) {
        Picasso.get().resumeTag(url);
    }


}
