/*
 * Blurs a Bitmap, using RenderScriptBlur on API 18 and above and JniStackBlur below that.
 * getInstance keeps one helper holding the Application from the first call. blur validates the
 * bitmap and radius before delegating, and release frees the RenderScript side only on devices
 * where that path is chosen.
 */
package me.ele.blur;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BlurHelper {
    private static transient IpChange $ipChange;
    private static BlurHelper instance = null;
    private Application application;

    static {
        ReportUtil.addClassCallTime(-1845746903);
    }

    private BlurHelper(Application application2) {
        this.application = application2;
    }

    /**
     * Lazy creation without locking. The Application from the first call is kept, so a different
     * Application passed later has no effect.
     */
    public static BlurHelper getInstance(Application application2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102783")) {
            return (BlurHelper) ipChange.ipc$dispatch("102783", new Object[]{application2});
        }
        if (instance == null) {
            instance = new BlurHelper(application2);
        }
        return instance;
    }

    public Bitmap blur(Bitmap sourceBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap onStackBlur;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102752")) {
            return (Bitmap) ipChange.ipc$dispatch("102752", new Object[]{this, sourceBitmap, Integer.valueOf(radius), Boolean.valueOf(canReuseInBitmap)});
        } else if (sourceBitmap == null) {
            throw new IllegalArgumentException("bitmap cannot be null");
        } else if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        } else {
            // Any Exception or Error from either blur path is printed and turned into a null
            // result, so callers must handle a null bitmap.
            try {
                if (supportsRenderScript()) {
                    onStackBlur = RenderScriptBlur.getInstance(this.application).blur(sourceBitmap, radius, canReuseInBitmap);
                } else {
                    onStackBlur = JniStackBlur.blur(sourceBitmap, radius, canReuseInBitmap);
                }
                return onStackBlur;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } catch (Error e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102771")) {
            ipChange.ipc$dispatch("102771", new Object[]{this});
        } else if (supportsRenderScript()) {
            RenderScriptBlur.getInstance(this.application).release();
        }
    }

    private static boolean supportsRenderScript() {
        IpChange ipChange = $ipChange;
        // API level 18 is the cut-off; for example, a device on API 17 uses JniStackBlur.
        return AndroidInstantRuntime.support(ipChange, "102790") ? ((Boolean) ipChange.ipc$dispatch("102790", new Object[0])).booleanValue() : Build.VERSION.SDK_INT >= 18;
    }
}
