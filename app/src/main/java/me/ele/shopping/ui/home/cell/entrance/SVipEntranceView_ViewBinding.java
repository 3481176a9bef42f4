/*
 * Assigns the five view fields of an SVipEntranceView by looking up child views by id in a source
 * view, and clears them again through unbind.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.SuperVIPProgressIndicator;

public class SVipEntranceView_ViewBinding implements Unbinder {
    private SVipEntranceView target;

    @UiThread
    public SVipEntranceView_ViewBinding(SVipEntranceView target) {
        // Uses the target itself as the view to search, for when the fields belong to its own
        // inflated layout.
        this(target, target);
    }

    @UiThread
    public SVipEntranceView_ViewBinding(SVipEntranceView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type, and the
        // quoted field name goes into that error message.
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'progressIndicator'", SuperVIPProgressIndicator.class);
        target.hongbaoDescription = Utils.findRequiredViewAsType(source, R.id.hongbao_description, "field 'hongbaoDescription'", TextView.class);
        target.promotionPic = Utils.findRequiredViewAsType(source, R.id.promotion_pic, "field 'promotionPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SVipEntranceView target = this.target;
        // A second unbind throws instead of doing nothing, because target is set to null just
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subtitle = null;
        target.title = null;
        target.progressIndicator = null;
        target.hongbaoDescription = null;
        target.promotionPic = null;
    }
}
