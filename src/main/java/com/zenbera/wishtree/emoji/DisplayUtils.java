/*
 * Reads the default display's size through the window service and converts dp to pixels using the
 * context's density.
 */
package com.zenbera.wishtree.emoji;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes and dp conversion for the emoji views.
 */
public class DisplayUtils {

    /**
     * The whole screen, system bars included.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        // getRealSize includes areas such as the navigation bar, which getSize below leaves out.
        getDisplay(context).getRealSize(size);
        return size;
    }

    /**
     * The area available to the app's windows.
     */
    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        getDisplay(context).getSize(size);
        return size;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
}
