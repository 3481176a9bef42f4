/*
 * Looks up the open and close layouts of a CateTabLayout by id under a source view, stores them in
 * its fields and nulls them on unbind. CateTabLayout's constructor sets listeners on both, so both
 * must be present.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class CateTabLayout_ViewBinding implements Unbinder {
    private CateTabLayout target;

    @UiThread
    public CateTabLayout_ViewBinding(CateTabLayout target) {
        this(target, target);
    }

    @UiThread
    public CateTabLayout_ViewBinding(CateTabLayout target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong class, naming the
        // field in the message.
        target.mOpenLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'mOpenLayout'", CateTabOpenLayout.class);
        target.mCloseLayout = Utils.findRequiredViewAsType(source, R.id.close_layout, "field 'mCloseLayout'", CateTabCloseLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CateTabLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind throws.
        this.target = null;

        target.mOpenLayout = null;
        target.mCloseLayout = null;
    }
}
