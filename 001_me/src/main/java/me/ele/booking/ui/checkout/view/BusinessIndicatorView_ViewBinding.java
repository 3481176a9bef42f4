/*
 * Butter Knife-style binder that looks up the four child views of BusinessIndicatorView by id and
 * stores them in its protected fields, then nulls them again on unbind. The one-argument
 * constructor uses the view itself as the lookup root.
 */
package me.ele.booking.ui.checkout.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class BusinessIndicatorView_ViewBinding implements Unbinder {
    private BusinessIndicatorView target;

    public BusinessIndicatorView_ViewBinding(BusinessIndicatorView target) {
        this(target, target);
    }

    public BusinessIndicatorView_ViewBinding(BusinessIndicatorView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. text0
        // is the takeout tab, text1 is self-pickup, and tip is the address tag.
        target.takeoutIndicator = Utils.findRequiredViewAsType(source, R.id.text0, "field 'takeoutIndicator'", TextView.class);
        target.selfTakeIndicator = Utils.findRequiredViewAsType(source, R.id.text1, "field 'selfTakeIndicator'", TextView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", LinearLayout.class);
        target.tagView = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tagView'", TextView.class);
    }

    @Override
    public void unbind() {
        BusinessIndicatorView target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.takeoutIndicator = null;
        target.selfTakeIndicator = null;
        target.tagLayout = null;
        target.tagView = null;
    }
}
