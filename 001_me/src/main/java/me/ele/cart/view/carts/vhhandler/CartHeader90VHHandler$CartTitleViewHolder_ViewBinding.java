/*
 * Connects the twelve view fields of a cart title view holder to views found under a given root
 * view, and clears them again on unbind. The constructor looks up each field by resource id and
 * assigns it directly onto the target. unbind nulls the same fields and then drops the target, so
 * a second unbind call throws.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.R;
import me.ele.cart.view.tag.DjBusinessTagView;
import me.ele.cart.view.tag.DjTagGroup;

public class CartHeader90VHHandler$CartTitleViewHolder_ViewBinding<T extends CartHeader90VHHandler.CartTitleViewHolder> implements Unbinder {
    /**
     * Held from construction until unbind; a null value here marks the bindings as already
     * cleared.
     */
    public T target;

    @UiThread
    public CartHeader90VHHandler$CartTitleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A required lookup fails, with the quoted field name in its message, if the layout has no
        // view with that id, so every id listed here must exist in the inflated layout.
        target.headerRootLayout = Utils.findRequiredView(source, R.id.header_root_layout, "field 'headerRootLayout'");
        target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.infoLayout = Utils.findRequiredView(source, R.id.info_layout, "field 'infoLayout'");
        // The AsType lookups also cast to the given class, so the view with this id must be a
        // TextView (and likewise for the later typed fields).
        target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_text_view, "field 'shopNameTextView'", TextView.class);
        target.clearButton = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton'");
        target.invalidTipsTextView = Utils.findRequiredViewAsType(source, R.id.invalid_text_view, "field 'invalidTipsTextView'", TextView.class);
        target.sellTextView = Utils.findRequiredViewAsType(source, R.id.sell_text_view, "field 'sellTextView'", TextView.class);
        target.deliverTimeTextView = Utils.findRequiredViewAsType(source, R.id.deliver_text_view, "field 'deliverTimeTextView'", TextView.class);
        target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'tagsLayout'", LinearLayout.class);
        target.djTagGroup = Utils.findRequiredViewAsType(source, R.id.dj_tag_group, "field 'djTagGroup'", DjTagGroup.class);
        target.noActivityView = Utils.findRequiredViewAsType(source, R.id.tv_no_activity, "field 'noActivityView'", TextView.class);
        target.djBusinessTagView = Utils.findRequiredViewAsType(source, R.id.dj_business_tag_view, "field 'djBusinessTagView'", DjBusinessTagView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local first, so a repeated unbind is caught by the null check
        // before any field is touched.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headerRootLayout = null;
        target.rootLayout = null;
        target.infoLayout = null;
        target.shopNameTextView = null;
        target.clearButton = null;
        target.invalidTipsTextView = null;
        target.sellTextView = null;
        target.deliverTimeTextView = null;
        target.tagsLayout = null;
        target.djTagGroup = null;
        target.noActivityView = null;
        target.djBusinessTagView = null;

        // Dropping the target makes any later unbind call hit the exception above.
        this.target = null;
    }
}
