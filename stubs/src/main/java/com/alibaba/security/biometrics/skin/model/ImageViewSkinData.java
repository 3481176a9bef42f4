// Stand-in for the maker's face SDK skin data: only the members that the program calls.
package com.alibaba.security.biometrics.skin.model;

import android.graphics.Bitmap;

/** The image shown by an image view: where it comes from and the loaded bitmap. */
public class ImageViewSkinData {
    private String src;
    private Bitmap srcImageBitmap;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public Bitmap getSrcImageBitmap() {
        return srcImageBitmap;
    }

    public void setSrcImageBitmap(Bitmap srcImageBitmap) {
        this.srcImageBitmap = srcImageBitmap;
    }
}
