/*
 * Binds and releases WeatherInfoView's three view fields. The constructor looks each one up by id
 * in the source view and stores it in the target, and unbind clears those fields and the target
 * reference.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class WeatherInfoView_ViewBinding implements Unbinder {
    private WeatherInfoView target;

    @UiThread
    public WeatherInfoView_ViewBinding(WeatherInfoView target) {
        // The single-argument form searches the target's own view hierarchy.
        this(target, target);
    }

    @UiThread
    public WeatherInfoView_ViewBinding(WeatherInfoView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has another type, naming the field
        // in the message.
        target.degreeView = Utils.findRequiredViewAsType(source, R.id.degree, "field 'degreeView'", TextView.class);
        target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherInfoView target = this.target;
        // A second unbind throws, because the first call already cleared the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.degreeView = null;
        target.desView = null;
        target.imageView = null;
    }
}
