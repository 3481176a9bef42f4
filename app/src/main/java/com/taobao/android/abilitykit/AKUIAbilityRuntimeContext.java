/*
 * Adds a weakly held View to the ability runtime context, so the context does not keep the view
 * alive.
 */
package com.taobao.android.abilitykit;

import android.view.View;

import java.lang.ref.WeakReference;

public class AKUIAbilityRuntimeContext extends AKAbilityRuntimeContext {

    private WeakReference<View> viewWeakReference;

    public View getView() {
        // Returns null both when no view was set and when the view has been garbage collected.
        if (viewWeakReference == null || viewWeakReference.get() == null) {
            return null;
        }
        return viewWeakReference.get();
    }

    public void setView(View view) {
        viewWeakReference = new WeakReference<>(view);
    }
}
