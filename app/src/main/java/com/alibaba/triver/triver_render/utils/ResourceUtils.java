package com.alibaba.triver.triver_render.utils;

import android.graphics.Bitmap;

import com.alibaba.ariver.app.api.App;

public class ResourceUtils {

    public static class ImageCallback {
    }

    public static Bitmap getInternalBitmap(App p0, String p1) { return null; }

    public static Object loadImage(App p0, String p1, ImageCallback p2) { return null; }
}
