/*
 * getContext and setSurfaceTexture both return null, and setSurfaceTexture ignores the
 * SurfaceTexture it is given.
 */
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.content.Context;

import android.graphics.SurfaceTexture;

public class TBMiniAppTextureView {

    public Context getContext() { return null; }

    public Object setSurfaceTexture(SurfaceTexture p0) { return null; }
}
