/*
 * Loads an image from a URL and shows it in an ImageView. loadImage hands the context from
 * ImageLoaderBase, the URL, a bitmap callback and the value 320 to ImageLoader2.load. The callback
 * turns the delivered Bitmap into a drawable with ImageUtils and sets it on the view. Both methods
 * yield to the static $ipChange hook when it supports their key.
 */
package com.lorradex.xfv;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ie.ImageLoaderBase;
import com.lorradex.ie.ImageUtils;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.ybk.BitmapCallback2;
import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 1616, 39})
public class ImageViewLoader extends ImageLoaderBase {
    private static transient IpChange $ipChange;

    public ImageViewLoader(Context context) {
        super(context);
    }

    @Override // com.lorradex.ie.ImageLoaderBase
    public void loadImage(final ImageView imageView, String url) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "217462")) {
            ipChange2.ipc$dispatch("217462", new Object[]{this, imageView, url});
            return;
        }
        // imageView is final so the anonymous callback can set the result once the bitmap arrives.
        ImageLoader2.load(this.context, url, new BitmapCallback2<Bitmap>() {
            private static transient IpChange $ipChange;

            @Override // com.lorradex.ybk.BitmapCallback2
            public void onBitmapLoaded(Bitmap bitmap) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "217483")) {
                    ipChange.ipc$dispatch("217483", new Object[]{this, bitmap});
                    return;
                }
                imageView.setImageDrawable(ImageUtils.toDrawable(bitmap));
            }
        }, 320);
    }
}
