package me.ele.application.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.application.R;

/**
 * Butter Knife binding for ScuttleActivity's list.
 */
public class ScuttleActivity_ViewBinding implements Unbinder {
    private ScuttleActivity target;

    @UiThread
    public ScuttleActivity_ViewBinding(ScuttleActivity target) {
        // Binds against the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScuttleActivity_ViewBinding(ScuttleActivity target, View source) {
        this.target = target;

        // The view is looked up by this id, and a missing view makes the lookup throw.
        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScuttleActivity target = this.target;
        // Unbinding twice throws; the target is cleared first so the views can be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vList = null;
    }
}
