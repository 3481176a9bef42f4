/*
 * Butter Knife-style binder that finds SuperVipView's title, icon, button and subtitle views by id
 * and assigns them to its protected fields, then clears them on unbind. The one-argument
 * constructor searches within the view itself.
 */
package me.ele.booking.ui.checkout.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.component.widget.NumTextView;

public class SuperVipView_ViewBinding implements Unbinder {
    private SuperVipView target;

    public SuperVipView_ViewBinding(SuperVipView target) {
        this(target, target);
    }

    public SuperVipView_ViewBinding(SuperVipView target, View source) {
        this.target = target;

        // Title and subtitle must be NumTextView instances. A missing or mistyped view makes the
        // lookup throw.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", NumTextView.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'logoView'", ImageView.class);
        target.actionButtonView = Utils.findRequiredViewAsType(source, R.id.btn, "field 'actionButtonView'", TextView.class);
        target.subTitleView = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleView'", NumTextView.class);
    }

    @Override
    public void unbind() {
        SuperVipView target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.logoView = null;
        target.actionButtonView = null;
        target.subTitleView = null;
    }
}
