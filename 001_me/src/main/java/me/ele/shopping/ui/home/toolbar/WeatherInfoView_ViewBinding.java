/*
 * Binds WeatherInfoView's degree, symbol and image fields to the views with matching ids under
 * source, failing if any is missing or of the wrong type. unbind nulls all three fields and clears
 * the target.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class WeatherInfoView_ViewBinding<T extends WeatherInfoView> implements Unbinder {
    public T target;

    @UiThread
    public WeatherInfoView_ViewBinding(T target, View source) {
        this.target = target;

        target.degreeView = Utils.findRequiredViewAsType(source, R.id.degree, "field 'degreeView'", TextView.class);
        target.symbolView = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbolView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", EleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against double unbinding; the target is nulled only after every field has been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.degreeView = null;
        target.symbolView = null;
        target.imageView = null;

        this.target = null;
    }
}
