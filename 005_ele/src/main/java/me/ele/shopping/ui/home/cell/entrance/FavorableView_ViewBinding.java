/*
 * Binds FavorableView's contentView field to the R.id.content child of a source view. With the
 * one-argument constructor, that source is the view itself. unbind nulls the field and throws if
 * it is called a second time.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FavorableView_ViewBinding implements Unbinder {
    private FavorableView target;

    @UiThread
    public FavorableView_ViewBinding(FavorableView target) {
        this(target, target);
    }

    @UiThread
    public FavorableView_ViewBinding(FavorableView target, View source) {
        this.target = target;

        target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavorableView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
    }
}
