/*
 * Supplies the list section for a sort and filter bar. createCell builds the adapter once, and
 * that adapter's view holder wraps an NRSortFilterViewV2. When the host is a GateFilterHost, its
 * sticky-filter helper and RecyclerView are handed to the adapter, so each new filter view is
 * bound to the helper and animates against that list. The adapter keeps the latest block data and
 * the most recently created filter view as state shared by setData, createViewHolder and
 * bindViewHolder.
 */
package me.ele.newretail.common.biz.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.newretail.gate.ui.GateFilterHost;
import me.ele.newretail.helper.FilterViewAnimationHelper;
import me.ele.newretail.widget.filter.NRSortFilterViewV2;
import me.ele.newretail.widget.filter.StickyFilterHelper;

public class FilterAgent extends MagexAgent {

    private FilterCellFactory cellAgent;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Section createCell() {
        // Reusing one factory keeps its cached data and current filter view across repeated
        // createCell calls.
        if (cellAgent == null) {
            cellAgent = new FilterCellFactory(getHost(), getContext());
        }
        // The setters run on every createCell, so the host's current filter view and list are
        // passed in each time.
        if (getHost() instanceof GateFilterHost) {
            GateFilterHost activity = (GateFilterHost) getHost();
            if (activity != null) {
                cellAgent.setFilterCallback(activity.getFilterView());
                cellAgent.setRecyclerView(activity.getRecyclerView());
            }
        }
        // Assigning the inherited cellAdapter field makes this factory the agent's adapter.
        cellAdapter = cellAgent;
        return cellAdapter;
    }

    /**
     * Adapter for the filter view; its callback and list are set from outside before views are
     * created.
     */
    public class FilterCellFactory extends MagexAdapter {

        private StickyFilterHelper filterCallback;
        private NRSortFilterViewV2 filterView;
        private JSONObject cellData;
        private RecyclerView recyclerView;

        public FilterCellFactory(AgentHost host, Context context) {
            super(host, context);
        }


        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void setFilterCallback(StickyFilterHelper callback) {
            this.filterCallback = callback;
        }

        @Override
        public void setData(JSONObject data) {
            super.setData(data);
            // Kept for createViewHolder, which passes it to cellInited; if setData has not run
            // yet, the cell is initialised with null.
            cellData = data;
        }


        @NonNull
        @Override
        public MagexViewHolder createViewHolder(String s, ViewGroup group) {
            View view = createFilterView(group);
            if(view instanceof MagexCell){
                MagexCell cell=(MagexCell)view;
                // The cell receives the data cached by setData together with the agent's host.
                cell.cellInited(cellData,(MagexHost)FilterAgent.this.host);
            }
            return new MagexViewHolder(view);
        }

        private View createFilterView(ViewGroup group) {
            // Each call replaces filterView, so bindViewHolder animates the newest view created.
            filterView = new NRSortFilterViewV2(group.getContext());
            if (filterCallback != null) {
                // With no helper set, the view is returned without being attached to any header.
                filterCallback.bindFilterView(filterView, group);
            }
            return filterView;
        }

        @Override
        public void bindViewHolder(MagexViewHolder cellViewHolder, int positionStart) {
            super.bindViewHolder(cellViewHolder, positionStart);
            // Relies on createViewHolder having run first; before that filterView is null.
            filterView.applyAnimation(recyclerView, new FilterViewAnimationHelper.AnimationGate() {
                @Override
                public boolean canAnimate() {
                    if (filterCallback != null) {
                        return filterCallback.getHeader().indexOfChild(filterView) >= 0;
                    } else {
                        return true;
                    }
                }
            });
        }
    }
}
