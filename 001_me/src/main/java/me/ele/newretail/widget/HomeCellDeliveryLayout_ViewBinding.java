/*
 * Binds the two delivery tag views of a HomeCellDeliveryLayout by id and clears them again on
 * unbind, which can succeed only once per binding.
 */
package me.ele.newretail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.newretail.R;

public class HomeCellDeliveryLayout_ViewBinding<T extends HomeCellDeliveryLayout> implements Unbinder {

    public T target;

    @UiThread
    public HomeCellDeliveryLayout_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view is of another type.
        target.vText1 = Utils.findRequiredViewAsType(source, R.id.delivery_tag_text1, "field \'vText1\'", DeliveryTagsTextView.class);
        target.vText2 = Utils.findRequiredViewAsType(source, R.id.delivery_tag_text2, "field \'vText2\'", DeliveryTagsTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.vText1 = null;
            target.vText2 = null;
            this.target = null;
        }
    }
}
