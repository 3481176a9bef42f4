package com.alibaba.triver.kit.alibaba.utils;

import android.graphics.Bitmap;

public class BlurTool {

    public static class OnBlurCompleteListener {
    }

    public static Object asyncBlur(Bitmap p0, int p1, OnBlurCompleteListener p2) { return null; }
}
