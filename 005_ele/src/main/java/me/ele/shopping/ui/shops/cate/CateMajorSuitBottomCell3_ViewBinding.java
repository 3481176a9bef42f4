/*
 * Looks up the three child views of a CateMajorSuitBottomCell3 by id under a source view and
 * stores them in the cell's fields. unbind drops the stored cell and nulls those same fields, and
 * it may run only once per binding.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class CateMajorSuitBottomCell3_ViewBinding implements Unbinder {
    private CateMajorSuitBottomCell3 target;

    @UiThread
    public CateMajorSuitBottomCell3_ViewBinding(CateMajorSuitBottomCell3 target) {
        // With no separate source view, the cell itself is searched, so its children must already
        // exist when this runs.
        this(target, target);
    }

    @UiThread
    public CateMajorSuitBottomCell3_ViewBinding(CateMajorSuitBottomCell3 target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name goes into that error message.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'vDescription'", TextView.class);
        target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", AppDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CateMajorSuitBottomCell3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vDescription = null;
        target.vImage = null;
    }
}
