/*
 * Shows a remote image as the view's background: setImageUrl passes the URL and a size of 320 to
 * ImageLoader2, and the callback wraps the bitmap in a drawable for the BaseView2 background
 * setter.
 */
package com.lorradex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.callback.BitmapCallback2;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.view.BaseView2;

@VersionInfo(value = {0, 1, 1466, 39})
public class ImageBackgroundView extends BaseView2 {

    public ImageBackgroundView(Context context) {
        super(context);
    }

    @Override
    public void setImageUrl(String url) {
        // Load the bitmap at size 320 and show it as a drawable once it arrives.
        ImageLoader2.loadBitmap(context, url, new BitmapCallback2<Bitmap>() {
            @Override
            public void onBitmapLoaded(Bitmap ret) {
                // Passing the resources lets the drawable take the display's density.
                BitmapDrawable bd = new BitmapDrawable(context.getResources(), ret);
                ImageBackgroundView.this.setBackgroundImage(bd);
            }
        }, 320);
    }
}
