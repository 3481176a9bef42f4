/*
 * Assigns the layout's five annotated view fields from a source view by id, checking each view's
 * type, and nulls them again in unbind(). There are no click listeners, so unbind() only clears
 * the fields and the target. A second unbind() call throws because the target is already null.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class SkuHeaderInfoLayout_ViewBinding<T extends SkuHeaderInfoLayout> implements Unbinder {
    public T target;

    @UiThread
    public SkuHeaderInfoLayout_ViewBinding(T target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or the view is not the given class, and its
        // message names the field.
        target.vLogo = Utils.findRequiredViewAsType(source, R.id.vLogo, "field 'vLogo'", EleImageView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.vName, "field 'vName'", TextView.class);
        target.vChooseInfo = Utils.findRequiredViewAsType(source, R.id.vChooseInfo, "field " +
                "'vChooseInfo'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.vPrice, "field 'vPrice'", NumTextView
                .class);
        target.vStock = Utils.findRequiredViewAsType(source, R.id.vStock, "field 'vStock'", RoundButton
                .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read once. A null value means unbind() already ran, and the method throws
        // instead of clearing anything twice.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.vLogo = null;
        target.vName = null;
        target.vChooseInfo = null;
        target.vPrice = null;
        target.vStock = null;

        this.target = null;
    }
}
