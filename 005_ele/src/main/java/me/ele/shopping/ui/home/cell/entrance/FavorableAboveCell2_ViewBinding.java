/*
 * Fills the four view fields of a FavorableAboveCell2 from child views found by id and clears them
 * again on unbind, so the cell no longer references those views.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class FavorableAboveCell2_ViewBinding implements Unbinder {
    private FavorableAboveCell2 target;

    @UiThread
    public FavorableAboveCell2_ViewBinding(FavorableAboveCell2 target) {
        // The cell is its own lookup root, which fits a cell that inflated its layout into itself.
        this(target, target);
    }

    @UiThread
    public FavorableAboveCell2_ViewBinding(FavorableAboveCell2 target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, and the error names the
        // quoted field.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", TextView.class);
        target.vSubDesc = Utils.findRequiredViewAsType(source, R.id.sub_desc, "field 'vSubDesc'", SpanTextView.class);
        target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", AppDraweeView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavorableAboveCell2 target = this.target;
        // Calling unbind twice throws here, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vDesc = null;
        target.vSubDesc = null;
        target.vImage = null;
    }
}
