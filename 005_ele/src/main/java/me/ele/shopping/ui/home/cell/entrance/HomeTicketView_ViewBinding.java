/*
 * Wires a HomeTicketView to the name, description and count views of its layout through Butter
 * Knife's lookup helpers, and detaches them on unbind; the binder holds the target only between
 * those two calls.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class HomeTicketView_ViewBinding implements Unbinder {
    private HomeTicketView target;

    @UiThread
    public HomeTicketView_ViewBinding(HomeTicketView target) {
        // The single-argument form searches for the child views inside the target view itself.
        this(target, target);
    }

    @UiThread
    public HomeTicketView_ViewBinding(HomeTicketView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field, when the id is absent or the
        // view has another type.
        target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
        target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", TextView.class);
        target.vCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'vCount'", SpanTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTicketView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind fails the check above.
        this.target = null;

        target.vName = null;
        target.vDesc = null;
        target.vCount = null;
    }
}
