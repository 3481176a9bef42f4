package com.taobao.android.pissarro.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.BitmapSize;

/**
 * Resolves the bitmap dimensions used by the editor from the shared Pissarro configuration or the
 * display.
 */
public class BitmapSizeUtil {

    /**
     * Returns the bitmap size set in the configuration, or the screen size if none is set
     *
     */
    public static BitmapSize getSize(Context context) {
        BitmapSize bitmapSize = Pissarro.instance().getConfig().getBitmapSize();
        // A configured size counts only when both sides are positive; otherwise the default
        // display's size is used.
        if (bitmapSize == null || bitmapSize.getWidth() <= 0 || bitmapSize.getHeight() <= 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            bitmapSize = new BitmapSize(screenSize.x, screenSize.y);
        }
        return bitmapSize;
    }

    /**
     * Returns the size of the default display as bitmap size
     *
     */
    public static BitmapSize getLoadedBitmapSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        BitmapSize bitmapSize = new BitmapSize(size.x, size.y);
        return bitmapSize;
    }

}
