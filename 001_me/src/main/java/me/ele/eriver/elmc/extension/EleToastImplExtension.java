/*
 * Implements the Ariver toast point with NaiveToast. showToast builds a toast from the context,
 * text and int argument, sets gravity 17 with the given x and y offsets, and stores the toast
 * behind a weak reference. hideToast later dequeues whatever toast that reference still holds.
 * Errors in either method are logged under TAG rather than thrown to the caller, and the patch
 * check runs first in each method.
 */
package me.ele.eriver.elmc.extension;

import android.content.Context;

import com.alibaba.ariver.app.api.point.view.ToastPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.naivetoast.NaiveToast;

public class EleToastImplExtension implements ToastPoint {
    private static transient IpChange $ipChange;
    private static final String TAG = "EleToastImplExtension";
    /**
     * Holds only the most recent toast, and only weakly. Each showToast replaces it, and a toast
     * already collected by the garbage collector is simply not hidden.
     */
    private WeakReference<NaiveToast> weakReference;

    @Override // com.alibaba.ariver.app.api.point.view.ToastPoint
    public void showToast(Context context, String str, int i, String str2, int i2, int i3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57968")) {
            $ipChange.ipc$dispatch("57968", new Object[]{this, context, str, Integer.valueOf(i), str2, Integer.valueOf(i2), Integer.valueOf(i3)});
            return;
        }
        try {
            NaiveToast makeText = NaiveToast.makeText(context, str, i);
            makeText.setGravity(17, i2, i3);
            makeText.cancel();
            this.weakReference = new WeakReference<>(makeText);
        } catch (Exception e) {
            RVLogger.e(TAG, "", e);
        }
    }

    @Override // com.alibaba.ariver.app.api.point.view.ToastPoint
    public void hideToast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57943")) {
            $ipChange.ipc$dispatch("57943", new Object[]{this});
        } else if (this.weakReference != null && this.weakReference.get() != null) {
            try {
                this.weakReference.get().dequeue();
            } catch (Throwable th) {
                RVLogger.e(TAG, "hideToast error!", th);
            }
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57963")) {
            $ipChange.ipc$dispatch("57963", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57951")) {
            $ipChange.ipc$dispatch("57951", new Object[]{this});
        }
    }
}
