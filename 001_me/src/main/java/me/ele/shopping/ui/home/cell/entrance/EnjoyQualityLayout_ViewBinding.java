/*
 * Binds the layout's title view and puts its two quality cards into an array in id order, at index
 * 0 and 1. EnjoyQualityLayout.bind relies on that order when it passes entries 0 and 1. unbind
 * clears both fields.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;

public class EnjoyQualityLayout_ViewBinding implements Unbinder {
    private EnjoyQualityLayout target;

    public EnjoyQualityLayout_ViewBinding(EnjoyQualityLayout target) {
        this(target, target);
    }

    public EnjoyQualityLayout_ViewBinding(EnjoyQualityLayout target, View source) {
        this.target = target;
        target.tvEnjoyQualityTitle = Utils.findRequiredViewAsType(source, R.id.tv_enjoy_quality_title, "field 'tvEnjoyQualityTitle'", TextView.class);
        // Both card lookups are required, so they either return a view or throw. When construction
        // succeeds, the filtered array therefore always holds two cards.
        target.enjoyQualityViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.enjoy_quality_view0, "field 'enjoyQualityViews'", EnjoyQualityView.class), Utils.findRequiredViewAsType(source, R.id.enjoy_quality_view1, "field 'enjoyQualityViews'", EnjoyQualityView.class));
    }

    @Override
    public void unbind() {
        EnjoyQualityLayout target = this.target;
        // Unbind can run only once; calling it again throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvEnjoyQualityTitle = null;
        target.enjoyQualityViews = null;
    }
}
