/*
 * Turns a component model supplied by an EngineHost into a single list section for the agent
 * framework. refreshCells looks up the host's ComponentModel by agent key, and setModel rebuilds
 * the section list with one adapter chosen by the model's position: header, footer or default. All
 * adapters read the outer agent's model and share a cache from template id to template.
 * getViewType fills that cache and createCell reads it back when asking the registry to build a
 * view. Binding renders visible items and forwards their bindData events, while onCreate forwards
 * the component's createItem events after the first refresh.
 */
package me.ele.component.magex2.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.android.agent.core.cell.FooterCell;
import me.ele.android.agent.core.cell.HeaderCell;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.listener.Exposable;
import me.ele.android.agent.core.manager.Agent;
import me.ele.component.magex2.engine.EngineHost;
import me.ele.component.magex2.model.CellEvent;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.TemplateInfo;
import me.ele.component.magex2.registry2.ComponentRegistry;

public class MagexSectionAgent extends Agent {
    /**
     * Cleared and refilled on every setModel, so after any model is set it holds exactly one
     * section.
     */
    private ArrayList<Section> cells = new ArrayList<>();
    private DefaultCellAdapter cellAdapter = new DefaultCellAdapter();
    /**
     * Keyed by template id. The first template seen for an id stays, and later items with the same
     * id never replace it.
     */
    private HashMap<String, TemplateInfo> containers = new HashMap<>();
    private ComponentModel model;

    private HeaderCellAdapter headerCell = new HeaderCellAdapter();
    private FooterCellAdapter footerCell= new FooterCellAdapter();

    @Override
    public void onCreate() {
        super.onCreate();
        // The refresh must come first, because dispatchCreateItem reads the model that setModel
        // assigns.
        refreshCells();
        dispatchCreateItem();
    }

    /**
     * Forwards the component's "createItem" events to the host's event handler.
     */
    private void dispatchCreateItem() {
        if (model == null || model.eventMap == null
            || !model.eventMap.containsKey("createItem")) {
            return;
        }
        if (!(getHost() instanceof EngineHost)) return;
        EngineHost engineHost = (EngineHost) getHost();
        if (engineHost.getEventHandler() == null) return;

        List<CellEvent> events = model.eventMap.get("createItem");
        if (events == null || events.isEmpty()) {
            return;
        }
        for (CellEvent e : events) {
            // No item view exists at creation time, so the event gets a null view and the whole
            // component model instead of a cell.
            engineHost.getEventHandler().handleEvent(null, e.type, model, e.fields);
        }
    }

    /**
     * Forwards the item's "bindData" events to the host's event handler.
     */
    private void dispatchBindData(View itemView, CellModel item) {
        if (item == null || item.eventMap == null
            || !item.eventMap.containsKey("bindData")) {
            return;
        }
        if (!(getHost() instanceof EngineHost)) return;
        EngineHost engineHost = (EngineHost) getHost();
        if (engineHost.getEventHandler() == null) return;

        List<CellEvent> events = item.eventMap.get("bindData");
        if (events == null || events.isEmpty()) {
            return;
        }
        for (CellEvent e : events) {
            engineHost.getEventHandler().handleEvent(itemView, e.type, item, e.fields);
        }
    }

    @Override
    public void release() {
        super.release();
        // Re-reads the model from the host, so the sections match whatever the host holds after
        // release.
        refreshCells();
    }

    protected void refreshCells() {
        if (!(getHost() instanceof EngineHost)) {
            return;
        }
        ComponentModel component = ((EngineHost) getHost()).getComponentModel(getAgentKey());
        setModel(component);
    }

    @Override
    public ArrayList<Section> getSections() {
        return cells;
    }

    public ComponentRegistry getRenderer() {
        if (getHost() instanceof EngineHost) {
            return ((EngineHost) getHost()).getComponentRegistry();
        }
        return null;
    }

    public ComponentModel getModel() {
        return model;
    }

    public void setModel(ComponentModel model) {
        this.model = model;
        this.updateCells(model);
    }

    private void updateCells(ComponentModel model) {
        cells.clear();
        if (this.model.section == ComponentModel.Position.HEADER) {
            cells.add(headerCell);
        } else if (model.section == ComponentModel.Position.FOOTER) {
            cells.add(footerCell);
        } else {
            cells.add(cellAdapter);
        }
    }

    /**
     * Adds nothing to the default adapter except the marker interface. updateCells picks this
     * adapter when the model's position is HEADER, and the footer adapter below works the same way
     * for FOOTER.
     */
    public class HeaderCellAdapter extends DefaultCellAdapter implements HeaderCell {

    }

    public class FooterCellAdapter extends DefaultCellAdapter implements FooterCell {

    }

    public class DefaultCellAdapter implements Exposable, Section {

        public CellModel getItem(int position) {
            if (model != null && model.cells != null) {
                // The position must lie within model.cells, because the list lookup throws for an
                // out-of-range index.
                return model.cells.get(position);
            }
            return null;
        }

        public TemplateInfo getContainer(String type) {
            return containers.get(type);
        }

        @Override
        public int getCount2() {
            if (model != null && model.cells != null) {
                return model.cells.size();
            }
            return 0;
        }

        @Override
        public String getStableId(int i) {
            CellModel item = getItem(i);
            if (item != null) {
                // The item's cellKey serves as the stable id, so two items with the same key look
                // like the same row.
                return item.cellKey;
            }
            return null;
        }

        @Override
        public String getViewType(int i) {
            CellModel item = getItem(i);
            if (item != null) {
                String key = item.getTemplateId();
                // Records the template before returning the type, so createCell can find it when
                // the holder for this type is made. If a type was never returned here, createCell
                // passes a null template to the registry.
                cacheContainer(item, key);
                return key;
            }
            return null;
        }

        @Override
        @NonNull
        public Section.ViewHolder2 createViewHolder(String viewType, ViewGroup parent) {
            // Delegates to createCell, which falls back to an empty FrameLayout holder when the
            // host supplies no registry.
            return createCell(viewType, parent);
        }

        @NonNull
        public MagexViewHolder createCell(String type, ViewGroup container) {
            if (getRenderer() != null) {
                Context context = getHost().getContext();
                TemplateInfo template = getContainer(type);
                MagexViewHolder cell = getRenderer().createView(context, type, template, container);
                return cell;
            }
            // Without a renderer an empty placeholder view is used
            return new MagexViewHolder(new FrameLayout(getContext()), type);
        }

        @Override
        public void bindViewHolder(Section.ViewHolder2 holder, int position) {
            // The cast holds because every holder this adapter creates is a MagexViewHolder.
            bindCell((MagexViewHolder) holder, position);
        }

        public void bindCell(MagexViewHolder cell, int position) {
            if (getRenderer() != null) {
                Context context = getHost().getContext();
                CellModel item = getItem(position);
                // A hidden item keeps its holder but is set GONE, and it skips both rendering and
                // bindData. A reused holder is set VISIBLE again before the next visible item
                // renders into it.
                if (item.hidden) {
                    cell.getView().setVisibility(View.GONE);
                } else {
                    cell.getView().setVisibility(View.VISIBLE);
                    getRenderer().render(context, cell, item);
                    // bindData events run after render, so handlers see the view already filled
                    // with the item's data.
                    dispatchBindData(cell.getView(), item);
                }
            }
        }

        private void cacheContainer(CellModel item, String key) {
            // The containsKey check makes the first item of each template id decide the cached
            // template.
            if (!containers.containsKey(key)) {
                TemplateInfo template = item.template;
                containers.put(key, template);
            }
        }

        @Override
        public void onExpose(int position) {
            getItem(position);
        }
    }
}
