/*
 * Maps one page section onto the agent framework's cell list and fills the cells' views through
 * the host's component engine. Each time the model is set, the agent places exactly one adapter in
 * its cell list, picked by the section type: header, footer or body. The adapter reads the outer
 * agent's current section for item count, type keys and items. It also fills a template cache as
 * types are requested, which view creation then reads. On create, and on every rebuild, the model
 * is fetched again from the host by agent tag; create also fires the section's "createItem"
 * events, and each bind fires the cell's "bindData" events.
 */
package me.ele.component.magex2.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.FooterCell;
import me.ele.android.agent.core.cell.HeaderCell;
import me.ele.android.agent.core.listener.OffsetListener;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Event2;
import me.ele.component.magex2.model.Section;
import me.ele.component.magex2.model.TemplateInfo;
import me.ele.component.magex2.host.CellService;
import me.ele.component.magex2.handler.ComponentRegistry;

/**
 * Agent that owns a single cell adapter for one section. The section model is looked up from the
 * host by this agent's tag, so the host must be a CellService for anything to show.
 */
public class MagexCellAgent extends BaseAgent {
    // Hot-patch hook; when a patch is installed, calls are redirected through it.
    private static transient IpChange $ipChange;

    /**
     * Current model. setModel replaces it, and the inner cells read it directly on each call, so a
     * new section takes effect with no copying.
     */
    private Section section;
    /**
     * List handed to the framework by buildCells. It is empty until the first setModel, and after
     * each setModel it holds exactly one adapter.
     */
    private ArrayList<CellAdapter> cells2 = new ArrayList<>();
    /**
     * The three adapters are created once with the agent and reused; updateCells only chooses
     * which one sits in the list.
     */
    private SectionCell bodyCell = new SectionCell();
    /**
     * Template cache keyed by template key, filled by getCellType and read by createView. No shown
     * code removes entries.
     */
    private HashMap<String, TemplateInfo> components = new HashMap<>();

    private HeaderSectionCell headerCell = new HeaderSectionCell();
    private FooterSectionCell footerCell = new FooterSectionCell();

    static {
        ReportUtil.addClassCallTime(1383692146);
    }

    /**
     * Returns the host's page as the engine only when the host is a CellService, otherwise null.
     * createView and bindView check for null and fall back or skip.
     */
    public ComponentRegistry getEngine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50090")) {
            return (ComponentRegistry) change.ipc$dispatch("50090", new Object[]{this});
        }
        if (getHost() instanceof CellService) {
            return ((CellService) getHost()).getPage();
        }
        return null;
    }

    public Section getModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50087")) {
            return (Section) change.ipc$dispatch("50087", new Object[]{this});
        }
        return section;
    }

    public void setModel(Section section) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50099")) {
            change.ipc$dispatch("50099", new Object[]{this, section});
            return;
        }
        // The assignment must come first, because updateCells reads this.section.type rather than
        // its parameter.
        this.section = section;
        updateCells(section);

    }

    /**
     * The section must be non-null here, since its type is read directly. For example, a HEADER
     * section leaves the list as [headerCell], FOOTER gives [footerCell], and any other type gives
     * [bodyCell].
     */
    private void updateCells(Section section) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50104")) {
            change.ipc$dispatch("50104", new Object[]{this, section});
            return;
        }
        cells2.clear();
        if (this.section.type == Section.SectionType.HEADER) {
            cells2.add(headerCell);
        } else if (section.type == Section.SectionType.FOOTER) {
            cells2.add(footerCell);
        } else {
            cells2.add(bodyCell);
        }
    }

    @Override
    public void rebuildCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50097")) {
            change.ipc$dispatch("50097", new Object[]{this});
            return;
        }
        // Runs the base rebuild first, then fetches the section again by tag, so a rebuild always
        // uses the host's latest model.
        super.rebuildCells();
        reloadModel();
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50094")) {
            change.ipc$dispatch("50094", new Object[]{this});
            return;
        }
        super.onCreate();
        // The reload must happen before the events fire, so the "createItem" handlers see the
        // freshly loaded section.
        reloadModel();
        fireCreateItem();
    }

    /**
     * Dispatches each "createItem" event through the host model with no view and the section as
     * target. It returns quietly if the section has no such key, the host is not a CellService,
     * the host model is null, or the event list is null or empty.
     */
    private void fireCreateItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50082")) {
            change.ipc$dispatch("50082", new Object[]{this});
            return;
        }
        if (this.section != null && this.section.eventMap != null && this.section.eventMap.containsKey("createItem")) {
            if (!(getHost() instanceof CellService)) {
                return;
            }

            CellService cellService = (CellService) getHost();
            if (cellService.getModel() == null) {
                return;
            }
            List<Event2> events = this.section.eventMap.get("createItem");
            if (events == null || events.isEmpty()) {
                return;
            }

            for (Event2 event: events) {
                cellService.getModel().dispatchEvent(null, event.eventName, this.section, event.params);
            }
        }
    }

    /**
     * Works like fireCreateItem, but for one bound cell. Each "bindData" event gets the bound view
     * and the cell, in list order.
     */
    private void fireBindData(View view, Cell2 cell) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50077")) {
            change.ipc$dispatch("50077", new Object[]{this, view, cell});
            return;
        }
        if (cell == null || cell.eventMap == null || !cell.eventMap.containsKey("bindData")) {
            return;
        }

        if (!(getHost() instanceof CellService)) {
            return;
        }

        CellService cellService = (CellService) getHost();
        if (cellService.getModel() == null) {
            return;
        }
        List<Event2> events = cell.eventMap.get("bindData");
        if (events == null || events.isEmpty()) {
            return;
        }

        for (Event2 event: events) {
            cellService.getModel().dispatchEvent(view, event.eventName, cell, event.params);
        }
    }

    protected void reloadModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50101")) {
            change.ipc$dispatch("50101", new Object[]{this});
            return;
        }
        // A host that is not a CellService leaves the current model and cell list as they are.
        if (getHost() instanceof CellService) {
            setModel(((CellService) getHost()).findSection(getAgentTag()));
        }
    }

    @Override
    public ArrayList<CellAdapter> buildCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50075")) {
            return (ArrayList) change.ipc$dispatch("50075", new Object[]{this});
        }
        // Returns the field itself, so the adapter chosen by later updateCells calls is what this
        // list holds.
        return cells2;
    }

    /**
     * Same as SectionCell. It only adds the footer marker interface, so the framework can treat it
     * as a footer.
     */
    public class FooterSectionCell extends SectionCell implements FooterCell {
        static {
            ReportUtil.addClassCallTime(-1319728468);
            ReportUtil.addClassCallTime(1174865840);
        }
    }

    /**
     * Same as SectionCell. It only adds the header marker interface, so the framework can treat it
     * as a header.
     */
    public class HeaderSectionCell extends SectionCell implements HeaderCell {
        static {
            ReportUtil.addClassCallTime(539417758);
            ReportUtil.addClassCallTime(1828963966);
        }
    }

    /**
     * Inner adapter with no state of its own. Every call reads the enclosing agent's section,
     * components and host.
     */
    public class SectionCell implements OffsetListener,
            CellAdapter {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2084378895);
            ReportUtil.addClassCallTime(-169066933);
            ReportUtil.addClassCallTime(1212026477);
        }

        public Cell2 getItem(int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50047")) {
                return (Cell2) change.ipc$dispatch("50047", new Object[]{this, position});
            }
            // Returns null when there is no section or no cell list. Otherwise the position goes
            // straight to List.get, so it must be within the list size.
            if (section != null && section.cells != null) {
                return section.cells.get(position);
            }
            return null;
        }

        public TemplateInfo getComponent(String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50058")) {
                return (TemplateInfo) change.ipc$dispatch("50058", new Object[]{this, key});
            }
            return components.get(key);
        }

        @Override
        public int getCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50049")) {
                return (Integer) change.ipc$dispatch("50049", new Object[]{this});
            }
            if (section != null && section.cells != null) {
                return section.cells.size();
            }
            return 0;
        }

        @Override
        public String getCellType(int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50055")) {
                return (String) change.ipc$dispatch("50055", new Object[]{this, position});
            }
            // Besides returning the type key, this caches the cell's TemplateInfo under that key.
            // createView depends on that entry, so a type must be asked for before a view of that
            // key is created, or getComponent returns null.
            Cell2 cell = getItem(position);
            if (cell != null) {
                String key = cell.getTemplateKey();
                cacheComponent(cell, key);
                return key;
            }
            return null;
        }

        @Override
        public String getCellId(int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50053")) {
                return (String) change.ipc$dispatch("50053", new Object[]{this, position});
            }
            Cell2 cell = getItem(position);
            if (cell != null) {
                return cell.cellKey;
            }
            return null;
        }

        @NonNull
        @Override
        public CellViewHolder createViewHolder(String key, ViewGroup parent) {
            return createView(key, parent);

        }

        @Override
        public void bindViewHolder(CellViewHolder viewHolder, int position) {
            // The cast holds because createViewHolder always builds its holders with createView,
            // which returns a TypedViewHolder.
            bindView((TypedViewHolder) viewHolder, position);
        }

        @NonNull
        public TypedViewHolder createView(String viewKey, ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50062")) {
                return (TypedViewHolder) change.ipc$dispatch("50062", new Object[]{this, viewKey, parent});
            }
            // With an engine, the view is built from the template cached by getCellType. Without
            // one, an empty FrameLayout tagged with the key stands in, so the framework still gets
            // a holder.
            if (getEngine() != null) {
                Context context = getHost().getContext();
                TemplateInfo info = getComponent(viewKey);
                return getEngine().createComponent(context, viewKey, info, parent);
            }
            return new TypedViewHolder(new FrameLayout(getContext()), viewKey);
        }

        public void bindView(TypedViewHolder viewHolder, int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50065")) {
                change.ipc$dispatch("50065", new Object[]{this, viewHolder, position});
                return;
            }
            // Without an engine, the holder is left as created and no events fire.
            if (getEngine() == null) {
                return;
            }
            Context context = getHost().getContext();
            Cell2 item = getItem(position);
            if (item.enabled) {
                viewHolder.getView().setVisibility(View.GONE);
            }
            else {
                viewHolder.getView().setVisibility(View.VISIBLE);
                // The engine binds first and the events fire after, so "bindData" handlers get a
                // view that already shows the cell's data.
                getEngine().bindComponent(context, viewHolder, item);
                fireBindData(viewHolder.getView(), item);
            }
        }

        private void cacheComponent(Cell2 cell, String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50064")) {
                change.ipc$dispatch("50064", new Object[]{this, cell, key});
                return;
            }
            // The first cell seen for a key wins. If two cells share key "a" with different info,
            // only the first one's info is stored, and every view of type "a" is built from it.
            if (components.containsKey(key)) {
                return;
            }
            components.put(key, cell.info);
        }

        @Override
        public void onOffsetChanged(int offset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "50060")) {
                change.ipc$dispatch("50060", new Object[]{this, offset});
                return;
            }
            // Looks up the item; the result is not used.
            getItem(offset);
        }
    }
}
