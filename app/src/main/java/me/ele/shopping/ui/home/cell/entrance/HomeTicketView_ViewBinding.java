/*
 * Connects HomeTicketView's name, description and count fields to child views by id, and clears
 * them on unbind. A missing view or a wrong view type fails during construction, through the
 * required-view lookup. A second unbind() throws.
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
        // The cell itself is the root searched for the three ids.
        this(target, target);
    }

    @UiThread
    public HomeTicketView_ViewBinding(HomeTicketView target, View source) {
        this.target = target;
        target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
        target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", TextView.class);
        // The count view must be a SpanTextView, because the bind methods build their styled
        // pieces on it.
        target.vCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'vCount'", SpanTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local before clearing it lets the fields still be nulled after
        // this.target is reset.
        HomeTicketView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vName = null;
        target.vDesc = null;
        target.vCount = null;
    }
}
