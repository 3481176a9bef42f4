/*
 * Fills each RetailToolbar view field from a source view by id and clears them again on unbind;
 * the binding object keeps the target only between those two calls.
 */
package me.ele.newretail.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.ui.StatusBarView;
import me.ele.newretail.R;
import me.ele.newretail.widget.MenuCartView;
import me.ele.newretail.widget.SearchView;

public class RetailToolbar_ViewBinding<T extends RetailToolbar> implements Unbinder {
    public T target;

    @UiThread
    public RetailToolbar_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type, so a layout missing
        // any of these eight ids fails at bind time, naming the field.
        target.statusBarView = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBarView'", StatusBarView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.rightContainer = Utils.findRequiredViewAsType(source, R.id.ll_right_container, "field 'rightContainer'", LinearLayout.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'searchView'", SearchView.class);
        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'searchIcon'", ImageView.class);
        target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hintTv'", TextView.class);
        target.menuCartView = Utils.findRequiredViewAsType(source, R.id.retail_cart, "field 'menuCartView'", MenuCartView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target reference doubles as the bound flag: a second unbind finds it null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.statusBarView = null;
        target.backIv = null;
        target.titleTv = null;
        target.rightContainer = null;
        target.searchView = null;
        target.searchIcon = null;
        target.hintTv = null;
        target.menuCartView = null;

        // Dropping the reference last releases the toolbar and marks this binding as spent.
        this.target = null;
    }
}
