/*
 * Fills the lower row field and the two-element upper cell array of a FavorableLayout5 from child
 * views looked up by id, and nulls both in unbind.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FavorableLayout5_ViewBinding implements Unbinder {
    private FavorableLayout5 target;

    @UiThread
    public FavorableLayout5_ViewBinding(FavorableLayout5 target) {
        // The layout is its own lookup root.
        this(target, target);
    }

    @UiThread
    public FavorableLayout5_ViewBinding(FavorableLayout5 target, View source) {
        this.target = target;

        target.vBelowLayout = Utils.findRequiredViewAsType(source, R.id.below_layout, "field 'vBelowLayout'", FavorableLayoutBelow3.class);
        // The array order, cell_1 then cell_2, decides which of the first two entrances each upper
        // cell shows.
        target.vAboveCells = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.cell_1, "field 'vAboveCells'", FavorableAboveCell2.class),
            Utils.findRequiredViewAsType(source, R.id.cell_2, "field 'vAboveCells'", FavorableAboveCell2.class)
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        FavorableLayout5 target = this.target;
        // A repeated unbind throws here, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vBelowLayout = null;
        target.vAboveCells = null;
    }
}
