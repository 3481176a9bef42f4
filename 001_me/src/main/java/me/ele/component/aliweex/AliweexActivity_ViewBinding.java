/*
 * Binds the activity's required Weex layout field to a view found under a source view, which
 * defaults to the window's decor view, and clears that field again on unbind.
 */
package me.ele.component.aliweex;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AliweexActivity_ViewBinding implements Unbinder {
    private AliweexActivity target;

    public AliweexActivity_ViewBinding(AliweexActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AliweexActivity_ViewBinding(AliweexActivity target, View source) {
        this.target = target;

        target.mWeexLayout = Utils.findRequiredViewAsType(source, 2131821076, "field 'mWeexLayout'", AliweexLayout.class);
    }

    @Override
    public void unbind() {
        AliweexActivity target = this.target;
        // Target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWeexLayout = null;
    }
}
