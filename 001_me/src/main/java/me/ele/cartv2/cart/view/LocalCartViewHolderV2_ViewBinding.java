/*
 * Binds the two popup views of a LocalCartViewHolderV2 from the given root view by id and clears
 * them on unbind. unbind may run once; after that it throws.
 */
package me.ele.cartv2.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.cartv2.R;
import me.ele.cartv2.cart.view.v2.CartAddOnPopupViewV2;

public class LocalCartViewHolderV2_ViewBinding<T extends LocalCartViewHolderV2>
        implements Unbinder {
    public T target;

    @UiThread
    public LocalCartViewHolderV2_ViewBinding(T target, View view) {
        InstantFixClassMap.get(5298, 26211);
        this.target = target;
        // These are required lookups: an absent id or a view of another class throws while
        // binding.
        target.mCartMenuMistView = Utils.findRequiredViewAsType(view,
                R.id.mist_food_popup_view,
                "field 'mCartMenuMistView'",
                CartFoodMistView.class);
        target.mCartAddOnPopupViewV2 = Utils.findRequiredViewAsType(view,
                R.id.cart_add_on_pop_up_view_v2,
                "field 'mCartAddOnPopupViewV2'",
                CartAddOnPopupViewV2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a change object exists, it handles unbind and the target stays set.
        IncrementalChange incrementalChange = InstantFixClassMap.get(5298, 26212);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(26212, this);
        } else {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mCartMenuMistView = null;
            target.mCartAddOnPopupViewV2 = null;

            // Dropping the target marks the binding as cleared for the null check above.
            this.target = null;
        }
    }
}
