// Stand-in for the weex engine's canvas extension of an instance (com.taobao.android.weex.ext.WeexInstanceUnicornExt).
package com.taobao.android.weex.ext;

/** The part of an instance that draws on its own surface. */
public interface WeexInstanceUnicornExt {

    /** The size the page will be shown at, known before it is attached. */
    void onPreRendering(int width, int height);
}
