/*
 * Looks up the three views MallViewHolder lays out its malls into under the holder's root view,
 * and releases them on unbind. Only the two-argument constructor exists, because the holder's
 * source is its item view rather than the holder itself.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class MallViewHolder_ViewBinding implements Unbinder {
    private MallViewHolder target;

    @UiThread
    public MallViewHolder_ViewBinding(MallViewHolder target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the id is absent under source or the view has
        // another type.
        target.scrollView = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.malls, "field 'scrollView'", LinearLayout.class);
        target.mallBgMap = (ImageView) Utils.findRequiredViewAsType(source, R.id.mall_bg_map, "field 'mallBgMap'", ImageView.class);
        target.parentLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", FrameLayout.class);
    }

    @CallSuper
    public void unbind() {
        MallViewHolder target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Clearing the fields drops the holder's references to its view tree.
            target.scrollView = null;
            target.mallBgMap = null;
            target.parentLayout = null;
            return;
        }
    }
}
