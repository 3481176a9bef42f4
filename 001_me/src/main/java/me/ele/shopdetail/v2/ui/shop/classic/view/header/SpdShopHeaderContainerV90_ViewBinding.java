/*
 * Binds the three view fields of SpdShopHeaderContainerV90 from a source view by id, and sets them
 * back to null on unbind. The post view is looked up as HeaderPostViewV90 to match that class's
 * field type.
 */
package me.ele.shopdetail.v2.ui.shop.classic.view.header;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.widget.HeaderPostViewV90;
import me.ele.shopping.ui.home.cell.mist.MistView;

public class SpdShopHeaderContainerV90_ViewBinding<T extends SpdShopHeaderContainerV90> implements Unbinder {
    public T target;

    @UiThread
    public SpdShopHeaderContainerV90_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from the source view or names a view of another
        // type, so the layout must contain all three ids.
        target.mStoreInfoMistView = Utils.findRequiredViewAsType(source, R.id.store_info_mist, "field 'mStoreInfoMistView'", MistView.class);
        target.mHeaderPostView = Utils.findRequiredViewAsType(source, R.id.header_post_view, "field 'mHeaderPostView'", HeaderPostViewV90.class);
        target.mAttractsMistView = Utils.findRequiredViewAsType(source, R.id.attracts_toolbar_mist, "field 'mAttractsMistView'", MistView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently, because the first call clears the
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mStoreInfoMistView = null;
        target.mHeaderPostView = null;
        target.mAttractsMistView = null;

        this.target = null;
    }
}
