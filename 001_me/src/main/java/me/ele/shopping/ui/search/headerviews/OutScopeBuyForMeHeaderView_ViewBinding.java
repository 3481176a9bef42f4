/*
 * Looks up the header's four child views by id under a source view and assigns them to its
 * package-visible fields, and unbind later sets them back to null. The one-argument constructor
 * uses the header itself as the source.
 */
package me.ele.shopping.ui.search.headerviews;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OutScopeBuyForMeHeaderView_ViewBinding implements Unbinder {
    private OutScopeBuyForMeHeaderView target;

    public OutScopeBuyForMeHeaderView_ViewBinding(OutScopeBuyForMeHeaderView target) {
        this(target, target);
    }

    public OutScopeBuyForMeHeaderView_ViewBinding(OutScopeBuyForMeHeaderView target, View source) {
        this.target = target;
        // Each required lookup throws if its id is missing or the view has a different type, so
        // the inflated layout must contain all four views.
        target.vIcon = Utils.findRequiredViewAsType(source, 2131821005, "field 'vIcon'", ImageView.class);
        target.vTipOnTop = Utils.findRequiredViewAsType(source, 2131822659, "field 'vTipOnTop'", TextView.class);
        target.vEnter = Utils.findRequiredViewAsType(source, 2131822660, "field 'vEnter'", Button.class);
        target.vDividerBottom = Utils.findRequiredView(source, 2131822325, "field 'vDividerBottom'");
    }

    @Override
    public void unbind() {
        OutScopeBuyForMeHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.vIcon = null;
        target.vTipOnTop = null;
        target.vEnter = null;
        target.vDividerBottom = null;
    }
}
