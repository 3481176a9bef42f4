/*
 * Declares a per-MUSView flag that callers can read and set to mark whether that view takes part
 * in APM.
 */
package me.ele.muise.apm;

import androidx.annotation.NonNull;

import com.taobao.android.weex_uikit.ui.MUSView;

public interface ApmViewCallback {
    boolean isWorkInApm(@NonNull MUSView view);

    void setWorkInApm(@NonNull MUSView view, boolean workInApm);
}
