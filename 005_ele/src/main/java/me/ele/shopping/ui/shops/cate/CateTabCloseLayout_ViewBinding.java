/*
 * Stores the close icon of a CateTabCloseLayout, found by id under a source view, and nulls it on
 * unbind. The lookup throws if the id is missing or the view is not an ImageView.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class CateTabCloseLayout_ViewBinding implements Unbinder {
    private CateTabCloseLayout target;

    @UiThread
    public CateTabCloseLayout_ViewBinding(CateTabCloseLayout target) {
        // With one argument, the layout itself is the view searched.
        this(target, target);
    }

    @UiThread
    public CateTabCloseLayout_ViewBinding(CateTabCloseLayout target, View source) {
        this.target = target;

        target.mImgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'mImgClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CateTabCloseLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding forgets its target before clearing, and a second unbind throws.
        this.target = null;

        target.mImgClose = null;
    }
}
