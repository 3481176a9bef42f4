/*
 * Finds the title text, item grid and spacer view of one filter group row by resource id inside a
 * given view and stores them in a holder's fields; unbind clears those fields again and works only
 * once.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import me.ele.shopping.R;

public class PopupFilterPresenter$FilterGroupViewHolder_ViewBinding implements Unbinder {
    private PopupFilterPresenter.FilterGroupViewHolder target;

    public PopupFilterPresenter$FilterGroupViewHolder_ViewBinding(PopupFilterPresenter.FilterGroupViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is absent or the view
        // is of another type.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.fv_group_title, "field 'vTitle'", TextView.class);
        target.vGrid = Utils.findRequiredViewAsType(source, R.id.fv_item_grid, "field 'vGrid'", GridLayout.class);
        target.vWhiteSpace = Utils.findRequiredView(source, R.id.vWhiteSpace, "field 'vWhiteSpace'");
    }

    @Override
    public void unbind() {
        // Clearing target before the fields makes a second unbind throw instead of running twice.
        PopupFilterPresenter.FilterGroupViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vGrid = null;
        target.vWhiteSpace = null;
    }
}
