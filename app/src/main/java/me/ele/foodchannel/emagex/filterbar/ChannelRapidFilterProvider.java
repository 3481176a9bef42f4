/*
 * Supplies the filter bar with one cached ChannelRapidFilterView, built on the first createView
 * call from the builder given to attach; later calls return that same view.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.content.Context;
import android.view.ViewGroup;

import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterViewFactory;

public class ChannelRapidFilterProvider implements FilterViewFactory {

    private Context context;

    /**
     * Built lazily by createView; update() dereferences it, so createView must run first.
     */
    public ChannelRapidFilterView view;

    /**
     * Copied into the view only when it is created, so setting it afterwards does not change an
     * existing view.
     */
    public boolean alignLeftRight = false;

    private FilterBuilder filterBuilder;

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
        return createView(parent, false);
    }

    /**
     * reserveState and the builder are applied only on the first call; attach must come earlier so
     * filterBuilder is set.
     */
    public FilterItemContract createView(ViewGroup parent, boolean reserveState) {
        if (view == null) {
            view = new ChannelRapidFilterView(parent.getContext());
            view.alignItemLeftRight = this.alignLeftRight;
            view.update(filterBuilder, reserveState);
        }
        return view;
    }

    /**
     * Same caching as above, but the new view is filled through the adCode variant of update.
     */
    public FilterItemContract createView(ViewGroup parent, String adCode) {
        if (view == null) {
            view = new ChannelRapidFilterView(parent.getContext());
            view.alignItemLeftRight = this.alignLeftRight;
            view.update(filterBuilder, adCode);
        }
        return view;
    }

    @Override
    public void update() {
        view.updateSelectStatus();
    }
}
