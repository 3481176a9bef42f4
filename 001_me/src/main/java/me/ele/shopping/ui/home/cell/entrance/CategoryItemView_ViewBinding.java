/*
 * Connects CategoryItemView's image, title and badge fields to the views found by id in the source
 * view, and clears them again in unbind. Each lookup is required and typed, so a missing id or a
 * wrong view type fails during construction.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class CategoryItemView_ViewBinding<T extends CategoryItemView> implements Unbinder {
    public T target;

    @UiThread
    public CategoryItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.entrance_image, "field 'image'", EleImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.entrance_title, "field 'title'", TextView.class);
        target.iconText = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'iconText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;
        target.title = null;
        target.iconText = null;

        this.target = null;
    }
}
