/*
 * Image span that draws a drawable resource in place of text, scaled to a given height and centred
 * vertically in its line. getDrawable loads the resource once and sets its bounds, keeping the
 * aspect ratio. draw gets the drawable through getCachedDrawable, which reuses a weakly held copy
 * or else falls back to getDrawable.
 */
package com.zenbera.wishtree.emoji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class EmojiSpan extends DynamicDrawableSpan {

    private final Context context;
    private final int resId;
    private Drawable drawable;
    private WeakReference<Drawable> drawableRef;
    private final int size;
    private final int boundsHeight;
    private int height;
    private int width;
    private int verticalOffset;

    public EmojiSpan(Context context, int resourceId, int size, int boundsHeight) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        this.resId = resourceId;
        this.size = size;
        this.height = size;
        this.width = size;
        this.boundsHeight = boundsHeight;
    }

    @Override
    public Drawable getDrawable() {

        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resId);
                height = size;
                // Keeps the aspect ratio.
                width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                // Negative when size exceeds boundsHeight.
                verticalOffset = (boundsHeight - height) / 2;
                // Example: size 60, a 64x64 drawable and boundsHeight 40 give width 60,
                // verticalOffset -10 and bounds (0, -10, 60, 50).
                drawable.setBounds(0, verticalOffset, width, verticalOffset + height);

            } catch (Exception e) {
            }

        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        canvas.save();
        int bottomAlignedTop = (bottom - d.getBounds().bottom);
        // The constructor always passes ALIGN_BASELINE, so this branch runs; subtracting
        // verticalOffset cancels the offset baked into the bounds. Example: top 0, bottom 80 and
        // the bounds above give 0 + 40 - 30 + 10 = 20, so the image spans 10 to 70, centred in the
        // line.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // center the drawable vertically within the line
            top = top + (bottom - top) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2 - verticalOffset;
        } else {
            top = bottomAlignedTop;
        }
        canvas.translate(x, top);
        d.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();

        }

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);

        }
        return d;
    }

}
