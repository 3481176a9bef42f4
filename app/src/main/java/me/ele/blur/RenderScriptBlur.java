/*
 * RenderScript blur backend built on ScriptIntrinsicBlur. A single RenderScript context is created
 * lazily on the first blur call and reused by later calls. release destroys the context, and the
 * next blur after it creates a fresh one. The singleton keeps the Application from the first
 * getInstance call as the context for RenderScript.create.
 */
package me.ele.blur;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RenderScriptBlur {

    private static transient IpChange $ipChange;

    private static RenderScriptBlur instance;

    private RenderScript renderScript;

    private Application application;

    private RenderScriptBlur(Application application) {
        this.application = application;
    }

    public static RenderScriptBlur getInstance(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146643")) {
            return (RenderScriptBlur) ipChange.ipc$dispatch("146643", new Object[]{application});
        }
        // Later calls ignore their application argument.
        if (null == instance) {
            instance = new RenderScriptBlur(application);
        }
        return instance;
    }

    private void initRenderScript() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146630")) {
            ipChange.ipc$dispatch("146630", new Object[]{this});
        } else if (renderScript == null) {
            renderScript = RenderScript.create(application);
        }
    }

    public Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap)
            throws Exception, OutOfMemoryError {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146610")) {
            return (Bitmap) ipChange.ipc$dispatch("146610", new Object[]{this, original, Integer.valueOf(radius), Boolean.valueOf(canReuseInBitmap)});
        }
        // Must run before the Allocations below, which need a live renderScript.
        initRenderScript();

        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = original;
        } else {
            bitmap = original.copy(original.getConfig(), true);
        }

        // The input wraps original and the output wraps bitmap; when canReuseInBitmap is true,
        // both wrap the same bitmap.
        Allocation allIn = Allocation.createFromBitmap(renderScript, original);
        Allocation allOut = Allocation.createFromBitmap(renderScript, bitmap);

        // U8_4 means four 8-bit channels per pixel.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur
                .create(renderScript, Element.U8_4(renderScript));
        // When called through BlurDispatcher, radius has already been checked to lie in 1..25.
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(allIn);
        scriptIntrinsicBlur.forEach(allOut);

        // forEach writes the blurred pixels into allOut's memory; copyTo brings them back into
        // bitmap so the returned Bitmap holds them.
        allOut.copyTo(bitmap);

        return bitmap;
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146623")) {
            ipChange.ipc$dispatch("146623", new Object[]{this});
        } else if (renderScript != null) {
            renderScript.destroy();
            // releaseAllContexts exists only from API 23, so it is guarded; on older levels only
            // this context is destroyed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RenderScript.releaseAllContexts();
            }
            // Clearing the field lets initRenderScript create a new context on the next blur.
            renderScript = null;
        }
    }
}
