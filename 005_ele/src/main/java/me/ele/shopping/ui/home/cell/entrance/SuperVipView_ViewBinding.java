/*
 * Binds SuperVipView's title, its two bonus labels and its numeric highlight from the layout, and
 * clears them on unbind; the title and the two labels must be TextViews, and the highlight must be
 * a NumTextView.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class SuperVipView_ViewBinding implements Unbinder {
    private SuperVipView target;

    @UiThread
    public SuperVipView_ViewBinding(SuperVipView target) {
        // Without a separate source, the search runs inside the target view itself.
        this(target, target);
    }

    @UiThread
    public SuperVipView_ViewBinding(SuperVipView target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws IllegalStateException, with a message that
        // names the field.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vBonusTitleLeft = Utils.findRequiredViewAsType(source, R.id.bonus_title_left, "field 'vBonusTitleLeft'", TextView.class);
        target.vBonusTitleRight = Utils.findRequiredViewAsType(source, R.id.bonus_title_right, "field 'vBonusTitleRight'", TextView.class);
        target.vBonusHighlight = Utils.findRequiredViewAsType(source, R.id.bonus_highlight, "field 'vBonusHighlight'", NumTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperVipView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so unbind works once and throws on any repeat.
        this.target = null;

        target.vTitle = null;
        target.vBonusTitleLeft = null;
        target.vBonusTitleRight = null;
        target.vBonusHighlight = null;
    }
}
