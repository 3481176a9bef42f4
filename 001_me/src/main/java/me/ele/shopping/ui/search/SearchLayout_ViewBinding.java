/*
 * Binds the sticky recycler view, two frame layouts and the clear-filter text view of a
 * SearchLayout into its fields and nulls them on unbind. Each lookup fails at once when its view
 * is absent, so the layout's content must be inflated before binding. A second unbind throws,
 * because the target reference is cleared first.
 */
package me.ele.shopping.ui.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMStickyRecyclerView;

public class SearchLayout_ViewBinding implements Unbinder {
    private SearchLayout target;

    public SearchLayout_ViewBinding(SearchLayout target) {
        // The layout is itself the root of its view hierarchy, so it serves as both target and
        // lookup source.
        this(target, target);
    }

    public SearchLayout_ViewBinding(SearchLayout target, View source) {
        this.target = target;
        target.vRecyclerView = Utils.findRequiredViewAsType(source, 2131821149, "field 'vRecyclerView'", EMStickyRecyclerView.class);
        target.vStickLayout = Utils.findRequiredViewAsType(source, 2131822423, "field 'vStickLayout'", FrameLayout.class);
        target.vLoadingLayout = Utils.findRequiredViewAsType(source, 2131821533, "field 'vLoadingLayout'", FrameLayout.class);
        target.vClearFilter = Utils.findRequiredViewAsType(source, 2131821402, "field 'vClearFilter'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vRecyclerView = null;
        target.vStickLayout = null;
        target.vLoadingLayout = null;
        target.vClearFilter = null;
    }
}
