/*
 * Looks up the tab strip, edge image, menu icon and bottom line of a CateTabOpenLayout by id under
 * a source view, stores them in its fields and nulls them on unbind. The open layout's constructor
 * uses all of them, so each lookup throws if its view is missing.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.ObservableTabLayout;

public class CateTabOpenLayout_ViewBinding implements Unbinder {
    private CateTabOpenLayout target;

    @UiThread
    public CateTabOpenLayout_ViewBinding(CateTabOpenLayout target) {
        this(target, target);
    }

    @UiThread
    public CateTabOpenLayout_ViewBinding(CateTabOpenLayout target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", ObservableTabLayout.class);
        target.mImgEdge = Utils.findRequiredViewAsType(source, R.id.img_edge, "field 'mImgEdge'", ImageView.class);
        target.mImgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'mImgMenu'", ImageView.class);
        // The bottom line is stored as a plain View, so it needs no type check.
        target.mBottomLine = Utils.findRequiredView(source, R.id.tab_bottom_line, "field 'mBottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CateTabOpenLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws because the target is already cleared.
        this.target = null;

        target.mTabLayout = null;
        target.mImgEdge = null;
        target.mImgMenu = null;
        target.mBottomLine = null;
    }
}
