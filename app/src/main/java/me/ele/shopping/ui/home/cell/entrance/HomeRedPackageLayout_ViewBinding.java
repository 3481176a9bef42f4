/*
 * Connects HomeRedPackageLayout's three view fields to their child views by id and releases them
 * again. The constructor looks each view up in source and casts it to the expected type. unbind()
 * clears the back-reference and the fields, and it can run only once.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class HomeRedPackageLayout_ViewBinding implements Unbinder {
    private HomeRedPackageLayout target;

    @UiThread
    public HomeRedPackageLayout_ViewBinding(HomeRedPackageLayout target) {
        // Uses the layout itself as the root, so the ids are searched among its own children.
        this(target, target);
    }

    @UiThread
    public HomeRedPackageLayout_ViewBinding(HomeRedPackageLayout target, View source) {
        this.target = target;
        target.vTicketContainer = Utils.findRequiredViewAsType(source, R.id.ticket_container, "field 'vTicketContainer'", LinearLayout.class);
        target.vTicketArea = Utils.findRequiredViewAsType(source, R.id.ticket_area, "field 'vTicketArea'", LinearLayout.class);
        target.vTicketTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTicketTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRedPackageLayout target = this.target;
        // A second unbind() finds target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vTicketContainer = null;
        target.vTicketArea = null;
        target.vTicketTitle = null;
    }
}
