/*
 * Binds the title, description button and image fields of a FavorableBelowCell to child views by
 * id, and nulls them in unbind so the cell drops those references.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class FavorableBelowCell_ViewBinding implements Unbinder {
    private FavorableBelowCell target;

    @UiThread
    public FavorableBelowCell_ViewBinding(FavorableBelowCell target) {
        // The cell acts as its own lookup root.
        this(target, target);
    }

    @UiThread
    public FavorableBelowCell_ViewBinding(FavorableBelowCell target, View source) {
        this.target = target;

        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        // The description must be a RoundButton, otherwise this lookup throws and the message
        // names the field.
        target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", RoundButton.class);
        target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", AppDraweeView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavorableBelowCell target = this.target;
        // This guard makes a repeated unbind throw instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vDesc = null;
        target.vImage = null;
    }
}
