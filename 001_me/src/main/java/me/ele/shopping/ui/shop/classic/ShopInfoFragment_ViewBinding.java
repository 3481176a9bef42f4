/*
 * Binds a ShopInfoFragment's root view and its RecyclerView list by id, and clears both in unbind.
 * unbind can succeed once; it throws after the target has been cleared.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopping.R;

public class ShopInfoFragment_ViewBinding<T extends ShopInfoFragment> implements Unbinder {

    public T target;

    @UiThread
    public ShopInfoFragment_ViewBinding(T target, View view) {
        InstantFixClassMap.get(3895, 19277);
        this.target = target;
        // rootView is taken as a plain View, while listView is checked to be a RecyclerView before
        // it is assigned.
        target.rootView = Utils.findRequiredView(view, R.id.rootView, "field 'rootView'");
        target.listView = Utils.findRequiredViewAsType(view, R.id.list, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3895, 19278);
        // When a change object exists, it performs the unbind and the early return skips the
        // clearing below.
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(19278, this);
            return;
        }

        T target = this.target;
        // A second call finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rootView = null;
        target.listView = null;

        // Nulling the target last is what makes a second unbind reach the exception above.
        this.target = null;
    }
}
