/*
 * Binds SuperVipView's five fields by looking up each child view by id in a source view, and
 * clears them again on unbind. The one-argument constructor uses the target itself as the source.
 */
package me.ele.account.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.account.R;
import me.ele.base.image.AppDraweeView;

public class SuperVipView_ViewBinding implements Unbinder {
    private SuperVipView target;

    @UiThread
    public SuperVipView_ViewBinding(SuperVipView target) {
        this(target, target);
    }

    /**
     * Each lookup is a required one: a missing id, or a view of the wrong type, fails here with
     * the quoted field name rather than later with a null field.
     */
    @UiThread
    public SuperVipView_ViewBinding(SuperVipView target, View source) {
        this.target = target;

        target.entrance = Utils.findRequiredView(source, R.id.entrance, "field 'entrance'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.desc, "field 'description'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", AppDraweeView.class);
        target.contentView = Utils.findRequiredView(source, R.id.content, "field 'contentView'");
    }

    /**
     * Unbind works only once. A second call finds target null and throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        SuperVipView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before nulling its fields makes the binding hold no reference to the
        // view.
        this.target = null;

        target.entrance = null;
        target.title = null;
        target.description = null;
        target.banner = null;
        target.contentView = null;
    }
}
