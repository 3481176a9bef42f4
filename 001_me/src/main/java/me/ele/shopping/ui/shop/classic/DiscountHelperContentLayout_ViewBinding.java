/*
 * Binds the four child views of a DiscountHelperContentLayout by id when it is constructed, and
 * clears them again in unbind. The constructor stores the target, then fills vTab, vPager, vError
 * and mEleErrorView from the source view. unbind nulls those same fields and then the stored
 * target, so it can succeed only once per binding.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.errorview.EleErrorView;
import me.ele.shopping.R;
import me.ele.shopping.widget.ObservableTabLayout;

public class DiscountHelperContentLayout_ViewBinding<T extends DiscountHelperContentLayout> implements Unbinder {
    public T target;

    @UiThread
    public DiscountHelperContentLayout_ViewBinding(T target, View source) {
        // The value returned here is not kept, so the constructor body runs the same whatever the
        // lookup gives back.
        InstantFixClassMap.get(3762, 18683);
        this.target = target;
        // Each findRequiredViewAsType call finds the id under source and checks it against the
        // given class. The quoted text names the field in the error raised when the view is
        // missing or has another type.
        target.vTab = Utils.findRequiredViewAsType(source, R.id.discount_tab_layout, "field 'vTab'", ObservableTabLayout.class);
        target.vPager = Utils.findRequiredViewAsType(source, R.id.discount_view_pager, "field 'vPager'", ViewPager.class);
        target.vError = Utils.findRequiredViewAsType(source, R.id.discount_error_container, "field 'vError'", ViewGroup.class);
        target.mEleErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mEleErrorView'", EleErrorView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // When a change object is returned, the call is handed to it with this method's id and the
        // binding, and none of the clearing below runs.
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3762, 18684);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18684, this);
        } else {

            T target = this.target;
            // A null target means unbind already ran, so a second call throws instead of passing
            // silently.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            target.vTab = null;
            target.vPager = null;
            target.vError = null;
            target.mEleErrorView = null;
            this.target = null;
        }
    }
}
