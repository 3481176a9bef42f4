/*
 * Fills a HeadsUpView's title, message, icon and spacer fields with child views found by resource
 * id in the given source view, and clears them again on unbind. If the static $ipChange hook is
 * set, unbind hands the call to it instead of clearing.
 */
package me.ele.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.image.EleImageView;

public class HeadsUpView_ViewBinding<T extends HeadsUpView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public HeadsUpView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the view with that id is absent or of another type, so all four
        // views must exist in the source.
        target.titleView = Utils.findRequiredViewAsType(source, 2131301134, "field 'titleView'", TextView.class);
        target.messageView = Utils.findRequiredViewAsType(source, 2131299040, "field 'messageView'", TextView.class);
        target.iconImage = Utils.findRequiredViewAsType(source, 2131298243, "field 'iconImage'", EleImageView.class);
        target.space = Utils.findRequiredViewAsType(source, 2131300384, "field 'space'", Space.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // The instanceof check adds nothing after the null check, since a non-null IpChange field
        // always passes it.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // A second unbind reaches this point with target already null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.titleView = null;
            target.messageView = null;
            target.iconImage = null;
            target.space = null;

            // Dropping the reference marks the bindings as cleared for later unbind calls.
            this.target = null;
        }
    }
}
