/*
 * Binds the four text and container views of a RetailEntryView by id and releases them on unbind.
 * The view inflates its own layout, so the one-argument constructor searches the target itself.
 * The fields are filled during construction, before any bind call reads them.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class RetailEntryView_ViewBinding implements Unbinder {
    private RetailEntryView target;

    @UiThread
    public RetailEntryView_ViewBinding(RetailEntryView target) {
        this(target, target);
    }

    @UiThread
    public RetailEntryView_ViewBinding(RetailEntryView target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, when the id is missing or the view is of another
        // type, so a mismatched layout fails here.
        target.vName = (TextView) Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
        target.vSubTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'vSubTitle'", TextView.class);
        target.vTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vImageContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.image_container, "field 'vImageContainer'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        RetailEntryView target = this.target;
        // A repeated unbind throws, because target is already null after the first call.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling each field releases the child views; the target must not be bound again
            // after this.
            target.vName = null;
            target.vSubTitle = null;
            target.vTitle = null;
            target.vImageContainer = null;
            return;
        }
    }
}
