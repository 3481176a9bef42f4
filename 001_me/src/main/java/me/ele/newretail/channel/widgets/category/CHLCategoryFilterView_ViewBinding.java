/*
 * Attaches the grid, loading, error and empty views of the category filter panel to its fields,
 * then clears them on unbind. The type parameter lets the binding accept CHLCategoryFilterView or
 * a subclass of it. unbind drops the target reference first, so repeating it throws.
 */
package me.ele.newretail.channel.widgets.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;

public class CHLCategoryFilterView_ViewBinding<T extends CHLCategoryFilterView>
        implements Unbinder {
    protected T target;

    @UiThread
    public CHLCategoryFilterView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(988, 4727);
        this.target = target;
        // Each lookup throws if its id is absent under source; the grid must also be a
        // RecyclerView.
        target.vSubCategory = Utils.findRequiredViewAsType(source, R.id.sub_category_list, "field 'vSubCategory'", RecyclerView.class);
        target.vLoadingView = Utils.findRequiredView(source, R.id.sp_loading, "field 'vLoadingView'");
        target.vError = Utils.findRequiredView(source, R.id.error, "field 'vError'");
        target.vEmptyView = Utils.findRequiredView(source, R.id.no_categories, "field 'vEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A non-null change object takes over the call with this binding as its only argument, and
        // the normal clearing is skipped.
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(988, 4728);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(4728, new Object[]{this});
            return;
        }
        T target1 = this.target;
        if (target1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields makes any repeated unbind fail at the check above.
        this.target = null;

        target1.vSubCategory = null;
        target1.vLoadingView = null;
        target1.vError = null;
        target1.vEmptyView = null;
    }
}
