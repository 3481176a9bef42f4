/*
 * Binds SearchAddressFragment's views from an inflated layout and clears them again. The
 * constructor looks up four required views by id and casts each one to its field type. It then
 * wires the clear view's click to onClearHistoryClick through a debouncing listener that also
 * reports the click to ClickTracker. unbind nulls those fields and detaches the listener, and it
 * may run only once.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.application.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class SearchAddressFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the binding as already cleared.
     */
    private SearchAddressFragment target;
    /**
     * Kept on its own so unbind can still detach the listener after the fragment's field is
     * cleared.
     */
    private View clearView;

    @UiThread
    public SearchAddressFragment_ViewBinding(SearchAddressFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view has another type, and it
        // names the field in its message.
        target.searchResult = (EMRecyclerView) Utils.findRequiredViewAsType(source, R.id.address_list_search, "field 'searchResult'", EMRecyclerView.class);
        target.searchHistoryView = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistoryView'", ViewGroup.class);
        target.searchHistory = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.search_history_list, "field 'searchHistory'", RecyclerView.class);
        // One view serves as both the clearButton field and the click target for
        // onClearHistoryClick.
        View view = Utils.findRequiredView(source, R.id.clear, "field 'clearButton' and method 'onClearHistoryClick'");
        target.clearButton = view;
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClearHistoryClick();
                // Tracking errors are caught and printed, so a failure there does not disturb the
                // click that was already handled.
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        SearchAddressFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.searchResult = null;
        target.searchHistoryView = null;
        target.searchHistory = null;
        target.clearButton = null;
        clearView.setOnClickListener(null);
        clearView = null;
    }
}
