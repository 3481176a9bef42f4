/*
 * Looks up CateMajorSuitBottomCell2's title, description and image views inside the cell and
 * stores them in its fields. unbind nulls all three; calling it a second time throws
 * IllegalStateException. Each lookup fails if the view is missing or of another type, so the
 * layout must be inflated before binding.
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

public class CateMajorSuitBottomCell2_ViewBinding implements Unbinder {
    private CateMajorSuitBottomCell2 target;

    @UiThread
    public CateMajorSuitBottomCell2_ViewBinding(CateMajorSuitBottomCell2 target) {
        // The cell is its own source view.
        this(target, target);
    }

    @UiThread
    public CateMajorSuitBottomCell2_ViewBinding(CateMajorSuitBottomCell2 target, View source) {
        this.target = target;

        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'vDescription'", TextView.class);
        target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", AppDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CateMajorSuitBottomCell2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vDescription = null;
        target.vImage = null;
    }
}
