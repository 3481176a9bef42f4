/*
 * Fills SearchAddressGeoSubView's recyclerView from a view hierarchy and nulls it again on unbind.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.application.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchAddressGeoSubView_ViewBinding implements Unbinder {
    private SearchAddressGeoSubView target;

    @UiThread
    public SearchAddressGeoSubView_ViewBinding(SearchAddressGeoSubView target) {
        // Uses the target view itself as the root for the lookup.
        this(target, target);
    }

    @UiThread
    public SearchAddressGeoSubView_ViewBinding(SearchAddressGeoSubView target, View source) {
        this.target = target;
        // Throws when the id is missing or the view is not an EMRecyclerView, naming the field.
        target.recyclerView = (EMRecyclerView) Utils.findRequiredViewAsType(source, R.id.address_list_search, "field 'recyclerView'", EMRecyclerView.class);
    }

    @CallSuper
    public void unbind() {
        SearchAddressGeoSubView target = this.target;
        // Calling unbind twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
    }
}
