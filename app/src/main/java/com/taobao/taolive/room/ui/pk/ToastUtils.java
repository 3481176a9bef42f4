/*
 * Shows short, centered toasts through one cached Toast that showToast reuses and cancelToast
 * discards.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ToastUtils {
    public static transient volatile IpChange $ipChange;
    /**
     * Shared across calls; null until the first showToast and again after cancelToast.
     */
    private static Toast sToast;

    static {
        ReportUtil.addClassCallTime(1504515299);
    }

    public static void showToast(Context context, CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null context or empty text shows nothing and leaves the cached toast alone.
            if (!(context == null || TextUtils.isEmpty(charSequence))) {
                if (sToast == null) {
                    // Built from the application context, so the cached toast holds no reference
                    // to the caller's context; duration 0 is LENGTH_SHORT.
                    sToast = Toast.makeText(context.getApplicationContext(), charSequence, 0);
                } else {
                    sToast.setText(charSequence);
                }
                // Gravity 17 is CENTER, reapplied on each call.
                sToast.setGravity(17, 0, 0);
                sToast.show();
            }
            return;
        }
        ipChange.ipc$dispatch("showToast.(Landroid/content/Context;Ljava/lang/CharSequence;)V", new Object[]{context, charSequence});
    }

    public static void cancelToast() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sToast != null) {
                sToast.cancel();
                // Clearing the field makes the next showToast build a fresh toast.
                sToast = null;
            }
            return;
        }
        ipChange.ipc$dispatch("cancelToast.()V", new Object[0]);
    }
}
