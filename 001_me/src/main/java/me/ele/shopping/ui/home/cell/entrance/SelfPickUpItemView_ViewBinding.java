/*
 * Binds the four child views of a SelfPickUpItemView (image, title, distance and tips) by resource
 * id from the given source view into the target's fields, and unbind() clears them again. Each
 * lookup is required, so a missing view or one of the wrong type fails at construction with a
 * message naming the field.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class SelfPickUpItemView_ViewBinding<T extends SelfPickUpItemView> implements Unbinder {
    /**
     * Holds the bound item view until unbind() sets it to null; a null value marks the bindings as
     * already cleared.
     */
    public T target;

    @UiThread
    public SelfPickUpItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.selfItemImage = Utils.findRequiredViewAsType(source, R.id.self_pick_up_item_image, "field 'selfItemImage'", EleImageView.class);
        target.selfItemTitle = Utils.findRequiredViewAsType(source, R.id.self_pick_up_item_title, "field 'selfItemTitle'", TextView.class);
        target.selfItemDistance = Utils.findRequiredViewAsType(source, R.id.self_pick_up_item_distance, "field 'selfItemDistance'", TextView.class);
        target.selfItemTips = Utils.findRequiredViewAsType(source, R.id.self_pick_up_item_tips, "field 'selfItemTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() call finds target null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.selfItemImage = null;
        target.selfItemTitle = null;
        target.selfItemDistance = null;
        target.selfItemTips = null;

        this.target = null;
    }
}
