package com.alibaba.triver.embed.video.fullscreenvideo;

import android.graphics.SurfaceTexture;

public class TBMiniAppTextureView {

    public Object getContext() { return null; }

    public Object setSurfaceTexture(SurfaceTexture p0) { return null; }
}
