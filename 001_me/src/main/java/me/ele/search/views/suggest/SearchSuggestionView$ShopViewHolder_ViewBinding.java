/*
 * Attaches a ShopViewHolder's view fields to the children of an inflated shop row and later
 * detaches them, as a Butterknife Unbinder. The constructor looks up each of the thirteen fields
 * under source by resource id and checks each against the field's type. The quoted field name is
 * used in the error when a required view is absent or of the wrong type. unbind nulls those same
 * fields and then its own target, so it can succeed only once per binding. When the static
 * $ipChange hook is set, unbind forwards the call to it and returns without clearing anything.
 */
package me.ele.search.views.suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.image.EleImageView;
import me.ele.search.R;
import me.ele.search.views.ExpandableLabelFlowLayout;

public class SearchSuggestionView$ShopViewHolder_ViewBinding<T extends SearchSuggestionView.ShopViewHolder> implements Unbinder {
    /**
     * Static, so it is shared by every binding instance; a non-null value takes over unbind for
     * all of them.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Null after unbind; that null is what marks this binding as already cleared.
     */
    public T target;

    @UiThread
    public SearchSuggestionView$ShopViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, 2131300261, "field 'icon'", EleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", ExpandableLabelFlowLayout.class);
        // nameContainer is declared as a plain View, as is shopStatusContainer below, so both use
        // the untyped lookup with no class check.
        target.nameContainer = Utils.findRequiredView(source, R.id.nameContainer, "field 'nameContainer'");
        target.shopMessageContainer = Utils.findRequiredViewAsType(source, R.id.shop_message_container, "field 'shopMessageContainer'", LinearLayout.class);
        target.categoryAddress = Utils.findRequiredViewAsType(source, R.id.category_address, "field 'categoryAddress'", TextView.class);
        target.message1 = Utils.findRequiredViewAsType(source, R.id.message1, "field 'message1'", TextView.class);
        target.message2 = Utils.findRequiredViewAsType(source, R.id.message2, "field 'message2'", TextView.class);
        target.message3 = Utils.findRequiredViewAsType(source, R.id.message3, "field 'message3'", TextView.class);
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        target.categoryDivider = Utils.findRequiredViewAsType(source, R.id.category_name_divider, "field 'categoryDivider'", TextView.class);
        target.shopStatusTime = Utils.findRequiredViewAsType(source, R.id.shop_status_time, "field 'shopStatusTime'", TextView.class);
        target.shopStatusContainer = Utils.findRequiredView(source, R.id.shop_status, "field 'shopStatusContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the volatile field once into a local, so the null check and the dispatch see the
        // same object.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind on the same binding reaches this throw, because the end of the first
        // call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.name = null;
        target.iconView = null;
        target.nameContainer = null;
        target.shopMessageContainer = null;
        target.categoryAddress = null;
        target.message1 = null;
        target.message2 = null;
        target.message3 = null;
        target.categoryName = null;
        target.categoryDivider = null;
        target.shopStatusTime = null;
        target.shopStatusContainer = null;

        this.target = null;
    }
}
