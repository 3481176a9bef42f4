/*
 * Picks the target bitmap size for image loading. getSize prefers the size set in the Pissarro
 * config and falls back to the default display's size, while getLoadedBitmapSize always measures
 * the display.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.BitmapSize;

public class BitmapSizeUtil {

    public static BitmapSize getSize(Context context) {

        BitmapSize bitmapSize = Pissarro.instance().getConfig().getBitmapSize();
        // The fallback runs when the config gives no size or when either side is zero or negative,
        // so a configured 0x1080 is replaced by the display's full width and height.
        if (bitmapSize == null || bitmapSize.getWidth() <= 0 || bitmapSize.getHeight() <= 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            bitmapSize = new BitmapSize(point.x, point.y);
        }
        return bitmapSize;
    }


    /**
     * Ignores the configured size and returns the current default display size from the window
     * manager.
     */
    public static BitmapSize getLoadedBitmapSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return new BitmapSize(point.x, point.y);
    }

}
