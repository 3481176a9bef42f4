/*
 * Turns a loaded ComponentModel into one section of list cells for the agent framework.
 * refreshCells fetches the model from the MageXHost by agent tag, and setPageModel fills the cells
 * list with a header, footer or body adapter according to the model's section. The adapters read
 * the agent's current pageModel.cells for counts, keys and view types. getItemType stores each
 * view type's template in containers so that createCell can later pass it to the registry.
 * onCreate refreshes the model and then dispatches its createItem events, and bindCell renders
 * each cell through the registry before dispatching that cell's bindData events.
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

import me.ele.android.agent.core.adapter.AdapterDelegate;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex2.host.MageXHost;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ComponentTemplate;
import me.ele.component.magex2.model.EventModel;
import me.ele.component.magex2.registry.ComponentRegistry;

public class MagexComponentAgent extends BaseAgent {

    private ComponentModel pageModel;

    /**
     * Returns null when the host is not a MageXHost; createCell and bindCell treat null as having
     * no registry and fall back or skip rendering.
     */
    public ComponentRegistry getFactory() {
        if (getHost() instanceof MageXHost) {
            return ((MageXHost) getHost()).getRegistry();
        }
        return null;
    }

    public ComponentModel getPageModel() {
        return pageModel;
    }

    /**
     * Setting the model also refills cells, so the next buildCells call returns the adapter for
     * the new model's section.
     */
    public void setPageModel(ComponentModel pageModel) {
        this.pageModel = pageModel;
        chooseCell(pageModel);
    }

    /**
     * After this, cells holds exactly one adapter: HEADER selects headerCell, FOOTER selects
     * footerCell, and any other section (BODY, FLOOR, FLOAT) selects bodyCell.
     */
    private void chooseCell(ComponentModel model) {
        cells.clear();
        if (pageModel.section == ComponentModel.Section.HEADER) {
            cells.add(headerCell);
        } else if (model.section == ComponentModel.Section.FOOTER) {
            cells.add(footerCell);
        } else {
            cells.add(bodyCell);
        }
    }


    /**
     * buildCells returns this same list instance, which chooseCell clears and refills rather than
     * replaces.
     */
    private ArrayList<Section> cells = new ArrayList<>();
    private CellAdapter bodyCell = new CellAdapter();
    /**
     * Maps a view type (a cell's full key) to the template of the first cell seen with that key;
     * all three adapters share it because they are inner instances of this agent.
     */
    private HashMap<String, ComponentTemplate> containers = new HashMap<>();
    private HeaderCellAdapter headerCell = new HeaderCellAdapter();
    private FooterCellAdapter footerCell = new FooterCellAdapter();

    /**
     * Reloads the model after the base rebuild so that cells matches the host's current loader.
     */
    @Override
    public void rebuildCells() {
        super.rebuildCells();
        refreshCells();
    }

    /**
     * The model must be loaded before dispatching, because the createItem events come from
     * pageModel.events.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        refreshCells();
        dispatchCreateItems();
    }

    /**
     * Dispatches each createItem event in list order, with a null view and the page model as the
     * target; does nothing without a MageXHost or an event dispatcher.
     */
    private void dispatchCreateItems() {
        if (this.pageModel != null && this.pageModel.events != null
                && this.pageModel.events.containsKey("createItem")) {
            if (!(getHost() instanceof MageXHost)) {
                return;
            }
            final MageXHost host = ((MageXHost) getHost());
            if (host.getEventDispatcher() == null) {
                return;
            }
            final List<EventModel> modelList = this.pageModel.events.get("createItem");
            if (modelList != null && !modelList.isEmpty()) {
                for (final EventModel model : modelList) {
                    host.getEventDispatcher().dispatchEvent(null, model.name, this.pageModel,
                            model.params);
                }
            }
        }
    }

    /**
     * Dispatches the cell's bindData events in the same way, passing the bound item view so that
     * handlers can act on it.
     */
    private void bindItemData(View itemView, CellModel cellModel) {
        if (cellModel != null && cellModel.eventMap != null
                && cellModel.eventMap.containsKey("bindData")) {
            if (!(getHost() instanceof MageXHost)) {
                return;
            }
            final MageXHost host = ((MageXHost) getHost());
            if (host.getEventDispatcher() == null) {
                return;
            }
            final List<EventModel> modelList = cellModel.eventMap.get("bindData");
            if (modelList != null && !modelList.isEmpty()) {
                for (final EventModel model : modelList) {
                    host.getEventDispatcher().dispatchEvent(itemView, model.name, cellModel, model.params);
                }
            }
        }
    }

    /**
     * The host looks up the loaded model by this agent's tag.
     */
    protected void refreshCells() {
        if (getHost() instanceof MageXHost) {
            ComponentModel loader = ((MageXHost) getHost()).getLoader(getAgentTag());
            setPageModel(loader);
        }
    }

    @Override
    public ArrayList<Section> buildCells() {
        return cells;
    }

    public class HeaderCellAdapter extends CellAdapter implements me.ele.android.agent.core.cell.HeaderCell {

    }

    public class FooterCellAdapter extends CellAdapter implements me.ele.android.agent.core.cell.FooterCell {
    }

    /**
     * Being an inner class, every adapter reads the agent's current pageModel; the header and
     * footer subclasses only add the framework's marker interfaces.
     */
    public class CellAdapter implements AdapterDelegate, Section {
        @Override
        public void bindViewHolder(Holder holder, int position) {
            bindCell((ComponentViewHolder) holder, position);
        }

        @NonNull
        @Override
        public Holder createViewHolder(String itemType, ViewGroup parent) {
            return createCell(itemType, parent);
        }

        @Override
        public int getCount() {
            if (pageModel != null && pageModel.cells != null) {
                return pageModel.cells.size();
            }
            return 0;
        }

        @Override
        public String getItemKey(int position) {
            CellModel cellModel = getItem(position);
            if (cellModel != null) {
                return cellModel.key;
            }
            return null;
        }

        public CellModel getItem(int position) {
            if (pageModel != null && pageModel.cells != null) {
                // The position must be below getCount, because List.get throws for an index
                // outside the list.
                return pageModel.cells.get(position);
            }
            return null;
        }

        @Override
        public String getItemType(int position) {
            // createCell depends on this call having cached the template for the view type; if it
            // has not, getContainer returns null.
            CellModel cellModel = getItem(position);
            if (cellModel != null) {
                // the full key is the view type; remember its template for view creation
                String viewType = cellModel.getFullKey();
                cacheContainer(cellModel, viewType);
                return viewType;
            }
            return null;
        }

        @NonNull
        public ComponentViewHolder createCell(String viewType, ViewGroup parent) {
            ComponentRegistry factory = getFactory();
            if (factory != null) {
                Context context = getHost().getContext();
                ComponentTemplate container = getContainer(viewType);
                return factory.createComponent(context, viewType, container, parent);
            }
            return new ComponentViewHolder(new FrameLayout(MagexComponentAgent.this.getContext()), viewType);
        }

        public ComponentTemplate getContainer(String viewType) {
            return containers.get(viewType);
        }

        /**
         * Does nothing when there is no registry. Rendering runs before the bindData events, so
         * their handlers see the rendered view.
         */
        public void bindCell(final ComponentViewHolder holder, int position) {
            ComponentRegistry factory = getFactory();
            if (factory != null) {
                Context context = getHost().getContext();
                final CellModel cellModel = getItem(position);
                if (cellModel.visible) {
                    holder.getView().setVisibility(View.GONE);
                } else {
                    holder.getView().setVisibility(View.VISIBLE);
                    factory.render(context, holder, cellModel);
                    bindItemData(holder.getView(), cellModel);
                }

            }
        }

        @Override
        public void onItemVisible(int position) {
            getItem(position);
        }

        /**
         * The first template wins for a view type; later cells with the same full key do not
         * overwrite it.
         */
        private void cacheContainer(CellModel cellModel, String nodeId) {
            if (!containers.containsKey(nodeId)) {
                containers.put(nodeId, cellModel.template);
            }
        }
    }
}
