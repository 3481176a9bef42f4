/*
 * Shared loader that decodes image files into Bitmaps, with the Bitmap itself serving as the
 * opaque holder object. loadBitmap returns a deferred decode, getBitmap unwraps a holder by
 * casting it, and releaseBitmap recycles it, after which that Bitmap must not be used.
 */
package com.taobao.taopai.media.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.media.android.BitmapLoader;

import io.reactivex.Single;

public class DefaultBitmapLoader implements BitmapLoader {

    private static transient IpChange $ipChange;

    private static DefaultBitmapLoader sInstance;

    static {
        ReportUtil.addClassCallTime(784155826);
        ReportUtil.addClassCallTime(233239322);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static DefaultBitmapLoader getInstance(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176786")) {
            return (DefaultBitmapLoader)ipChange.ipc$dispatch("176786", new Object[0]);
        }

        if(sInstance == null){
            sInstance = new DefaultBitmapLoader();
        }
        return sInstance;
    }

    DefaultBitmapLoader() {}

    @Override
    public Single<Object> loadBitmap(@NonNull String imagePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176803")) {
            return (Single)ipChange.ipc$dispatch("176803", new Object[]{this, imagePath});
        }
        // The file is decoded on the subscribing thread each time the Single is subscribed;
        // decodeFile yields null for an unreadable file, which fromCallable signals as an error.
        return Single.fromCallable( () -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "176796")) {
                return ipChange1.ipc$dispatch("176796", new Object[]{imagePath});
            }
            return BitmapFactory.decodeFile(imagePath);
        });
    }

    @Override
    public Bitmap getBitmap(Object bitmapHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176771")) {
            return (Bitmap)ipChange.ipc$dispatch("176771", new Object[]{this, bitmapHolder});
        }
        // The holder must be a Bitmap from loadBitmap; any other object throws ClassCastException.
        return ((Bitmap)bitmapHolder);
    }

    /**
     * Recycles the Bitmap behind the holder, so getBitmap must not be used for drawing it
     * afterwards.
     */
    @Override
    public void releaseBitmap(Object bitmapHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176817")) {
            ipChange.ipc$dispatch("176817", new Object[]{this, bitmapHolder});
            return;
        }
        ((Bitmap)bitmapHolder).recycle();
    }

}
