/*
 * Binds the activity's required WeexContainerView field to a view found under a source view, which
 * defaults to the window's decor view, and clears that field again on unbind.
 */
package me.ele.component.weex;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppWeexActivity_ViewBinding implements Unbinder {
    private AppWeexActivity target;

    public AppWeexActivity_ViewBinding(AppWeexActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppWeexActivity_ViewBinding(AppWeexActivity target, View source) {
        this.target = target;

        target.containerView = Utils.findRequiredViewAsType(source, 2131821211, "field 'containerView'", WeexContainerView.class);
    }

    @Override
    public void unbind() {
        AppWeexActivity target = this.target;
        // Target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerView = null;
    }
}
