/*
 * Binds ImageGroupView's add-picture image by a required, type-checked lookup and clears it in
 * unbind; the one-argument constructor searches the group itself. Calling unbind twice throws.
 */
package me.ele.order.ui.rate.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class ImageGroupView_ViewBinding implements Unbinder {
    private ImageGroupView target;

    @UiThread
    public ImageGroupView_ViewBinding(ImageGroupView target) {
        this(target, target);
    }

    @UiThread
    public ImageGroupView_ViewBinding(ImageGroupView target, View source) {
        this.target = target;
        // Throws when the view is missing, so this binding works only once the add-picture layout
        // has been inflated.
        target.takePictureView = Utils.findRequiredViewAsType(source, R.id.od_rate_take_picture, "field 'takePictureView'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ImageGroupView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.takePictureView = null;
    }
}
