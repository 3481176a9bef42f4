/*
 * Defines callbacks for the result of an image load whose methods, as written, do nothing by
 * default. Each method reads the shared static $ipChange and asks AndroidInstantRuntime.support
 * whether it handles that method's string key. If it does, the method hands the receiver and
 * arguments to ipc$dispatch.
 */
package me.ele.base.image;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Callback for the result of an image load.
 */
public class ImageLoadCallback2 {
    /**
     * Shared by every instance and every method here; each method acts only through it, so without
     * a dispatch it returns with no effect.
     */
    private static transient IpChange $ipChange;

    public void onFinish() {
        // Read into a local once so the support check and the dispatch use the same object even if
        // the field changes in between.
        IpChange $ipChange = ImageLoadCallback2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "81264")) {
            $ipChange.ipc$dispatch("81264", new Object[]{this});
        }
    }

    public void onSuccess(@NonNull BitmapDrawable bd) {
        IpChange $ipChange = ImageLoadCallback2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "81266")) {
            $ipChange.ipc$dispatch("81266", new Object[]{this, bd});
        }
    }

    public void onSuccess(@NonNull BitmapDrawable bd, LoadSource from) {
        IpChange $ipChange = ImageLoadCallback2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "81271")) {
            // The arguments are passed as this, then the parameters in declaration order, matching
            // this overload's signature.
            $ipChange.ipc$dispatch("81271", new Object[]{this, bd, from});
        }
    }

    public void onFailure(Throwable errorThrow) {
        IpChange $ipChange = ImageLoadCallback2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "81260")) {
            $ipChange.ipc$dispatch("81260", new Object[]{this, errorThrow});
        }
    }

    /**
     * Where the loaded image came from.
     */
    public enum LoadSource {
        FROM_CACHE,
        FROM_DISK,
        FORM_NET
    }
}
