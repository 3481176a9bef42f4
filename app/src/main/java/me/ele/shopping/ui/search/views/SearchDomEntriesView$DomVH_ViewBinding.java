/*
 * Binds a DomVH's name and distance TextViews to views found by resource id inside a row, and
 * releases them on unbind. The constructor fills both fields at once, and unbind undoes it.
 */
package me.ele.shopping.ui.search.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchDomEntriesView$DomVH_ViewBinding implements Unbinder {
    private SearchDomEntriesView.DomVH target;

    public SearchDomEntriesView$DomVH_ViewBinding(SearchDomEntriesView.DomVH target, View source) {
        this.target = target;
        target.vName = Utils.findRequiredViewAsType(source, 2131821237, "field 'vName'", TextView.class);
        target.vDistance = Utils.findRequiredViewAsType(source, 2131822466, "field 'vDistance'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchDomEntriesView.DomVH target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind call hit the exception above.
        this.target = null;
        target.vName = null;
        target.vDistance = null;
    }
}
