/*
 * Binds GatePage.contentLl to the required LinearLayout ll_content found in the source view;
 * unbind clears that field and the stored target.
 */
package me.ele.newretail.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.newretail.R;

public class GatePage_ViewBinding<T extends GatePage> implements Unbinder {
    public T target;

    @UiThread
    public GatePage_ViewBinding(T target, View source) {
        this.target = target;
        target.contentLl = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLl'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T realTarget = this.target;
        if (realTarget == null) {
            // A second unbind throws, because the first one sets the target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        realTarget.contentLl = null;
        this.target = null;
    }
}
