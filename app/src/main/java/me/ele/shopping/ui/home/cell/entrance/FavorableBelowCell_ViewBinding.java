/*
 * Finds FavorableBelowCell's title text, description RoundButton and image in its inflated layout,
 * and nulls them on unbind. A missing id or a view of another type makes the constructor fail.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class FavorableBelowCell_ViewBinding implements Unbinder {
    private FavorableBelowCell target;

    @UiThread
    public FavorableBelowCell_ViewBinding(FavorableBelowCell target) {
        this(target, target);
    }

    @UiThread
    public FavorableBelowCell_ViewBinding(FavorableBelowCell target, View source) {
        this.target = target;
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        // The description must be a RoundButton because the cell sets its border color.
        target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", RoundButton.class);
        target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavorableBelowCell target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one nulls target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vTitle = null;
        target.vDesc = null;
        target.vImage = null;
    }
}
