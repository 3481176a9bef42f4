// Stand-in for the FCanvas (Flutter canvas) SDK: only the members that the program uses. The native canvas engine is not had here.
package com.taobao.android.fcanvas.integration;

import android.graphics.Bitmap;

public class FCanvasNativeInterface {

    /** Told when an image handed to the canvas is ready (complete) or failed. */
    public interface ImageLoadCallback {
        void onLoadComplete(String url, Bitmap bitmap, boolean complete);
    }
}
