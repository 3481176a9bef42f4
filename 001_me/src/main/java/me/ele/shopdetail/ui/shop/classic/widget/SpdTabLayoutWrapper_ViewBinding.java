/*
 * Assigns the four view fields of SpdTabLayoutWrapper by looking up ids in the source view, and
 * clears them again on unbind. Each lookup fails with a message naming the field if the view is
 * missing or of the wrong type.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopdetail.R;

public class SpdTabLayoutWrapper_ViewBinding<T extends SpdTabLayoutWrapper> implements Unbinder {
    protected T target;

    @UiThread
    public SpdTabLayoutWrapper_ViewBinding(T target, View source) {
        this.target = target;

        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearch'", ImageView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.spd_tab_layout, "field 'mTabLayout'", SpdPagerTabLayout.class);
        target.mPingDan = Utils.findRequiredViewAsType(source, R.id.tv_pingdan, "field 'mPingDan'", TextView.class);
        target.mTabWrapperLayout = Utils.findRequiredViewAsType(source, R.id.spd_tab_wrapper_layout, "field 'mTabWrapperLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing target at the end makes a second unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the wrapper's references to its views.
        target.mSearch = null;
        target.mTabLayout = null;
        target.mPingDan = null;
        target.mTabWrapperLayout = null;

        this.target = null;
    }
}
