/*
 * Binds HelloView's text and image fields by looking up required child views in a source view, and
 * sets both fields back to null on unbind.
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

public class HelloView_ViewBinding implements Unbinder {
    private HelloView target;

    @UiThread
    public HelloView_ViewBinding(HelloView target) {
        this(target, target);
    }

    @UiThread
    public HelloView_ViewBinding(HelloView target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it; the description string names
        // the field in its error.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelloView target = this.target;
        // Unbinding works once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.imageView = null;
    }
}
