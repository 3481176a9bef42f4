/*
 * Single entry point for bitmap blurring that picks a backend by platform level: RenderScriptBlur
 * from API 18 (JELLY_BEAN_MR2) up, JniStackBlur below it. The singleton keeps the Application
 * passed to its first getInstance call and hands it to RenderScriptBlur. release frees the
 * RenderScript context when that backend is in use.
 */
package me.ele.blur;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BlurDispatcher {

    private static transient IpChange $ipChange;

    private Application application;

    private static BlurDispatcher instance;

    private BlurDispatcher(Application application) {
        this.application = application;
    }

    public static BlurDispatcher getInstance(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146666")) {
            return (BlurDispatcher) ipChange.ipc$dispatch("146666", new Object[]{application});
        }
        // Later calls ignore their application argument and return the first instance.
        if (null == instance) {
            instance = new BlurDispatcher(application);
        }
        return instance;
    }

    public Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146625")) {
            return (Bitmap) ipChange.ipc$dispatch("146625", new Object[]{this, bitmap, Integer.valueOf(radius), Boolean.valueOf(canReuseInBitmap)});
        } else if (null == bitmap) {
            throw new IllegalArgumentException("bitmap cannot be null");
        } else if ((radius <= 0) || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }

        // Failures inside either backend, including OutOfMemoryError or an Error from loading the
        // native library, are printed and turned into a null result, so callers must check for
        // null. The argument checks above throw instead.
        try {
            if (isRenderScriptSupported()) {
                return RenderScriptBlur.getInstance(application).blur(bitmap, radius, canReuseInBitmap);
            } else {
                return JniStackBlur.blur(bitmap, radius, canReuseInBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return null;
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146652")) {
            ipChange.ipc$dispatch("146652", new Object[]{this});
        } else if (isRenderScriptSupported()) {
            RenderScriptBlur.getInstance(application).release();
        }
    }

    private static boolean isRenderScriptSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146670")) {
            return ((Boolean) ipChange.ipc$dispatch("146670", new Object[0])).booleanValue();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
