/*
 * Binds three views from the source hierarchy to fields of a SpdNavigatorLayout when constructed,
 * and clears those fields on unbind. The target is kept until unbind, which may run only once.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopdetail.R;

public class SpdNavigatorLayout_ViewBinding<T extends SpdNavigatorLayout> implements Unbinder {
    public T target;

    @UiThread
    public SpdNavigatorLayout_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing; the quoted field name is used in that
        // error message.
        target.vToolBarBg = Utils.findRequiredView(source, R.id.tool_bar_bg, "field 'vToolBarBg'");
        target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
        target.vSearch = Utils.findRequiredView(source, R.id.search_view, "field 'vSearch'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vToolBarBg = null;
        target.vToolbar = null;
        target.vSearch = null;

        this.target = null;
    }
}
