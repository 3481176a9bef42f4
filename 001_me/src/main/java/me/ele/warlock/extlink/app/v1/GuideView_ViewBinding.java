/*
 * ButterKnife binding that finds the root frame and the loading view in the inflated source and
 * assigns them to GuideView's fields; unbind clears those fields and the target, and each required
 * lookup fails if its view is missing or has the wrong type.
 */
package me.ele.warlock.extlink.app.v1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.refresh.EleLoadingView;

public class GuideView_ViewBinding<T extends GuideView> implements Unbinder {
    public T target;

    @UiThread
    public GuideView_ViewBinding(T target, View source) {
        this.target = target;

        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_guide_root, "field 'mLayoutRoot'", FrameLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.view_guide_loading, "field 'mLoadingView'", EleLoadingView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws instead of clearing the
        // fields again
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLayoutRoot = null;
        target.mLoadingView = null;

        this.target = null;
    }
}
