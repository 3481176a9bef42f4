/*
 * Creates a single ChannelRapidFilterView on first request and caches it in filterView for every
 * later call. attach must run before any create method, because the stored builder is handed to
 * the view's update. The first create call fixes the view's alignment and contents, and update()
 * then only refreshes its selection state.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.content.Context;
import android.view.ViewGroup;

import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterViewFactory;

public class ChannelFilterBarAdapter implements FilterViewFactory {
    private Context context;
    private FilterBuilder filterBuilder;
    public ChannelRapidFilterView filterView;
    /**
     * Read only when the view is first created; changing it afterwards leaves an existing view
     * unchanged.
     */
    public boolean alignLeftRight = false;

    @Override
    public void attach(Context context, FilterBuilder filterBuilder) {
        this.filterBuilder = filterBuilder;
        this.context = context;
    }

    public void setAlignLeftRight(boolean alignLeftRight) {
        this.alignLeftRight = alignLeftRight;
    }

    @Override
    public FilterItemContract createView(ViewGroup parent) {
        return createFilterView(parent, false);
    }

    public FilterItemContract createFilterView(ViewGroup parent, boolean notShowClearAndConfirm) {
        // Once a view exists, later calls ignore parent and notShowClearAndConfirm and return the
        // cached view.
        if (filterView == null) {
            filterView = new ChannelRapidFilterView(parent.getContext());
            filterView.alignItemLeftRight = alignLeftRight;
            filterView.update(filterBuilder, notShowClearAndConfirm);
        }

        return filterView;
    }

    public FilterItemContract createFilterViewWithTitle(ViewGroup parent, String title) {
        // Shares the cache with createFilterView, so whichever method runs first decides whether
        // the view gets the title.
        if (filterView == null) {
            filterView = new ChannelRapidFilterView(parent.getContext());
            filterView.alignItemLeftRight = alignLeftRight;
            filterView.update(filterBuilder, title);
        }

        return filterView;
    }

    @Override
    public void update() {
        // Throws NullPointerException if called before any create method has built the view.
        filterView.updateSelectStatus();
    }

}
