/*
 * Binds the four view fields of a BigPromotionView to children of a source view when the binding
 * is built, and clears them again on unbind. The constructor stores the target and then looks up
 * each child by its id. unbind may run once per binding: it nulls the same four fields and drops
 * the target reference.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopping.R;

public class BigPromotionView_ViewBinding<T extends me.ele.shopping.ui.home.cell.BigPromotionView> implements Unbinder {
    public T target;

    @UiThread
    public BigPromotionView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(3180, 16106);
        this.target = target;
        // findRequiredViewAsType fails when the id is not found among the source's children or the
        // view has another type. The quoted field name identifies the failing field in that error.
        target.pager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'pager'", BannerLayout.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'indicator'", BannerCircleIndicator.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.promotion_background, "field 'background'", ImageView.class);
        target.rulesEntry = Utils.findRequiredViewAsType(source, R.id.rules_entry, "field 'rulesEntry'", EleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the lookup returns a non-null change object, the call is handed to it with this
        // binding and the body below is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(3180, 16107);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16107, this);
            return;
        }
        T target = this.target;
        // A second unbind throws instead of returning quietly, because the first call already set
        // target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.pager = null;
        target.indicator = null;
        target.background = null;
        target.rulesEntry = null;
        this.target = null;
    }
}
