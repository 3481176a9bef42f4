/*
 * Attaches the title, grid and spacer views of one filter group row to a FilterGroupViewHolder and
 * releases them on unbind. The title and grid are checked against TextView and GridLayout. After
 * the first unbind the target reference is null, so a repeated call throws.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class PopupFilterPresenter$FilterGroupViewHolder_ViewBinding implements Unbinder {
    private PopupFilterPresenter.FilterGroupViewHolder target;

    @UiThread
    public PopupFilterPresenter$FilterGroupViewHolder_ViewBinding(PopupFilterPresenter.FilterGroupViewHolder target,
            View source) {
        this.target = target;

        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'vGrid'", GridLayout.class);
        // Only presence is required here, since the holder does nothing with this view except
        // toggle its visibility.
        target.vWhiteSpace = Utils.findRequiredView(source, R.id.white_space, "field 'vWhiteSpace'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PopupFilterPresenter.FilterGroupViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vGrid = null;
        target.vWhiteSpace = null;
    }
}
