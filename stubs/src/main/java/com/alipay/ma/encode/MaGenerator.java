// Stand-in for the code drawing SDK's generator (com.alipay.ma.encode): only the members that the program calls.
// The drawing engine is not had here.
package com.alipay.ma.encode;

import android.graphics.Bitmap;

import com.alipay.ma.encode.InputParameters.MaEncodeInputParameters;

public class MaGenerator {

    /** The drawn code image; null, as no drawing engine is had here. */
    public static Bitmap facade(MaEncodeInputParameters parameters) {
        return null;
    }
}
