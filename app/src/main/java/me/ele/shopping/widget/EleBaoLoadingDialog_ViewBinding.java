/*
 * Binds the dialog's loading view from a view tree and clears it again. The constructor looks the
 * view up by id and stores it on the target. unbind nulls that field and the target.
 */
package me.ele.shopping.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.refresh.EleLoadingView;

public class EleBaoLoadingDialog_ViewBinding<T extends EleBaoLoadingDialog> implements Unbinder {
    public T target;

    @UiThread
    public EleBaoLoadingDialog_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the id is missing from source or the view is not an EleLoadingView; the quoted
        // field name is used in that error.
        target.loadingView = Utils.findRequiredViewAsType(source, 2131299577, "field 'loadingView'", EleLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled by the first unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.loadingView = null;
        this.target = null;
    }
}
