/*
 * Assigns the four views of ShopImageViewHolder by looking each one up under its id in the given
 * root view, and clears them again in unbind.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class ShopImageViewHolder_ViewBinding implements Unbinder {
    private ShopImageViewHolder target;

    @UiThread
    public ShopImageViewHolder_ViewBinding(ShopImageViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another type, so a
        // layout mismatch fails here and not on first use.
        target.picView = Utils.findRequiredViewAsType(source, R.id.pic, "field 'picView'", AppDraweeView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.outOfUseHintView = Utils.findRequiredViewAsType(source, R.id.out_of_use_hint, "field 'outOfUseHintView'", TextView.class);
        target.picMask = Utils.findRequiredView(source, R.id.pic_mask, "field 'picMask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopImageViewHolder target = this.target;
        // unbind may run only once; a second call throws because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picView = null;
        target.nameView = null;
        target.outOfUseHintView = null;
        target.picMask = null;
    }
}
