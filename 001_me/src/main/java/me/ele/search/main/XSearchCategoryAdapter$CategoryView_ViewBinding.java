/*
 * Looks up the container, logo, name and underline views of a category entry and stores them in
 * the CategoryView's fields. Unbind clears those four fields and the holder reference. Unless a
 * $ipChange handler is set, a second unbind throws because the holder is already null.
 */
package me.ele.search.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class XSearchCategoryAdapter$CategoryView_ViewBinding<T extends XSearchCategoryAdapter.CategoryView> implements Unbinder {
    /**
     * When non-null, unbind is routed to this handler instead of clearing the fields.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-638096640);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public XSearchCategoryAdapter$CategoryView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent from source or, for typed
        // lookups, if the view has another class.
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.el_shop_category_container, "field 'vContainer'", LinearLayout.class);
        target.vLogo = Utils.findRequiredViewAsType(source, R.id.el_shop_category_logo, "field 'vLogo'", EleImageView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.el_shop_category_name, "field 'vName'", TextView.class);
        // The underline is taken as a plain View, so any view class is accepted.
        target.vUnderLine = Utils.findRequiredView(source, R.id.el_shop_category_underline, "field 'vUnderLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ == null || !(ipChange$ instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vContainer = null;
            target.vLogo = null;
            target.vName = null;
            target.vUnderLine = null;
            this.target = null;
        } else {
            // The handler receives the method signature string and an array holding only this
            // binding.
            ipChange$.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
