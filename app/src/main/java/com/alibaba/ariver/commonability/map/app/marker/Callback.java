/*
 * Callback taking a Bitmap and an int, whose call returns an untyped Object; subclasses override
 * it.
 */
package com.alibaba.ariver.commonability.map.app.marker;

import android.graphics.Bitmap;

public class Callback {

    public Object call(Bitmap p0, int p1) { return null; }
}
