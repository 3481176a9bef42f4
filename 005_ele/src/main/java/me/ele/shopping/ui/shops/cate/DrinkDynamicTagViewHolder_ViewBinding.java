/*
 * Fills the holder's three view fields from views found by id under a source view, and nulls them
 * again on unbind.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class DrinkDynamicTagViewHolder_ViewBinding implements Unbinder {

    private DrinkDynamicTagViewHolder target;

    /**
     * Each lookup throws if the id is absent or the view is not of the given class; the quoted
     * field name appears in that error.
     */
    @UiThread
    public DrinkDynamicTagViewHolder_ViewBinding(DrinkDynamicTagViewHolder target, View source) {
        this.target = target;
        target.container = Utils.findRequiredViewAsType(source, R.id.dynamic_tags_container, "field 'container'",
                GridLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.dynamic_tags_title, "field 'title'", TextView.class);
        target.lineImage = Utils.findRequiredViewAsType(source, R.id.dynamic_tags_center_line_image, "field 'lineImage'", ImageView.class);
    }

    /**
     * Works once only: it nulls the stored target first, and a second call throws
     * IllegalStateException.
     */
    @CallSuper
    public void unbind() {
        DrinkDynamicTagViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.container = null;
            target.title = null;
            target.lineImage = null;
        }
    }
}
