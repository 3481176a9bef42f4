/*
 * Fills the section's header, title and container fields from views found under a source view, and
 * clears them on unbind.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class MajorSuitLayout_ViewBinding implements Unbinder {

    private MajorSuitLayout target;

    /**
     * Uses the layout itself as the source of its views.
     */
    @UiThread
    public MajorSuitLayout_ViewBinding(MajorSuitLayout target) {
        this(target, target);
    }

    @UiThread
    public MajorSuitLayout_ViewBinding(MajorSuitLayout target, View source) {
        this.target = target;
        // The header is bound as a plain View with no type check. The other two are checked
        // against their classes and throw if the view is missing or of the wrong class.
        target.vTop = Utils.findRequiredView(source, R.id.top, "field 'vTop'");
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'",
                LinearLayout.class);
    }

    /**
     * Works once only: it nulls the target before the fields, and a second call throws
     * IllegalStateException.
     */
    @CallSuper
    public void unbind() {
        MajorSuitLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vTop = null;
            target.vTitle = null;
            target.vContainer = null;
        }
    }
}
