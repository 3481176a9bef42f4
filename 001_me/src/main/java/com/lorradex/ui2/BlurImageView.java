/*
 * Loads a remote image into a BrokenImage view and can shatter it on request. setAttribute stores
 * "src" and "imageBlur", which loadImage reads when onInit runs, so they must be set before init.
 * The bitmap is blurred only when the radius is positive, then posted to the view on the UI
 * thread. breakImage later builds the shard grid and starts the break animation on the main
 * thread.
 */
package com.lorradex.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.core.GlobalRegistry;
import com.lorradex.core.LoadRequest;
import com.lorradex.layout.AnimationContext;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.util.DimenUtils;
import com.lorradex.util.NumberUtils;

/**
 * 支持动画效果能力的ImageView
 */
@VersionInfo(versions = {0, 1, 278, 39})
public class BlurImageView extends AnimationContext {
    public String imageUrl;
    public float blurRadius;
    // Set by breakImage so that later calls return early; nothing in this class clears it.
    public volatile boolean loading = false;


    public BlurImageView(Context appContext) {
        super(appContext);
    }

    @Override
    public void onInit() {
        super.onInit();
        loadImage();
    }

    // Tells loadListener that loading has started, then asks the global image loader for imageUrl;
    // a null result is reported as a failure.
    private void loadImage() {
        if (loadListener != null) loadListener.onLoadStart();
        GlobalRegistry.getInstance().getImageLoader().load(host,imageUrl,new LoadRequest.Callback() {
            @Override
            public void onResult(Bitmap result) {
                if (result == null) {
                    if (loadListener != null) {
                        loadListener.onLoadFailed(BlurImageView.this, imageUrl);
                    }
                    return;
                }
                // A one-element array lets the Runnable read the blurred result; the slot stays
                // null when blurRadius is not positive, and then the original bitmap is shown.
                Bitmap[] bitmaps = new Bitmap[1];
                if (blurRadius > 0.0f) {
                    bitmaps[0] = DimenUtils.blur(context, result, (int) blurRadius);
                }
                DimenUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BrokenImage) view).setBitmap((bitmaps[0] != null) ? bitmaps[0] : result);
                    }
                });
                // This runs right after posting the Runnable, so success can be reported before
                // the bitmap reaches the view.
                if (loadListener != null) loadListener.onLoadSuccess(BlurImageView.this, imageUrl);
            }
        });
    }


    // duration is in milliseconds; zero or less falls back to 600 in startBreakAnimation.
    public void breakImage(int columns,int rows,int duration) {
        if(loading)return;
        loading=true;
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((BrokenImage)view).setGrid(columns,rows);
                ((BrokenImage)view).startBreakAnimation(duration);
            }
        });


    }

    @Override
    public View  createView() {
        return  createBrokenImage();
    }

    // Registers this object as the view's listener, so window attach and detach reach onAttached
    // and onDetached.
    public BrokenImage createBrokenImage(){
        BrokenImage brokenImage = new BrokenImage(context);
        brokenImage.setListener(this);
        return brokenImage;
    }


    @Override
    public void setAttribute(String paramName, String value) {
        if (TextUtils.isEmpty(paramName)) return;
        super.setAttribute(paramName, value);
        switch (paramName) {
            case "src":
                imageUrl = value;
                break;
            case "imageBlur":
                // An unparsable value gives -1, which turns off blurring in loadImage.
                blurRadius = NumberUtils.parseFloat(value, -1.0f);
                break;

        }
    }


    @Override
    public void onAttached() {
        super.onAttached();

    }

    @Override
    public void onDetached() {
        super.onDetached();
    }
}
