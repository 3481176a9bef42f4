/*
 * Connects an ImageGroupView's take-picture field to an ImageView found in a source view when
 * constructed, and clears that field again on unbind.
 */
package me.ele.order.ui.rate.adapter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class ImageGroupView_ViewBinding<T extends ImageGroupView> implements Unbinder {
    public T target;

    @UiThread
    public ImageGroupView_ViewBinding(T target, View source) {
        this.target = target;

        // Fails if no view with this id exists in source; the quoted text names the field in that
        // error.
        target.takePictureView = Utils.findRequiredViewAsType(source, R.id.so_iv_food_info_take_picture, "field 'takePictureView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.takePictureView = null;

        this.target = null;
    }
}
