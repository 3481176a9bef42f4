// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** An image to share. */
public class ImageObject {
    private Bitmap image;

    public void setImageData(Bitmap bitmap) {
        image = bitmap;
    }

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
