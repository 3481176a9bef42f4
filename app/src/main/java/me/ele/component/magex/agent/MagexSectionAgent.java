/*
 * Supplies one list section whose single cell is drawn by the page engine from a block template.
 * onCreate builds the CellAdapter first and then subscribes to the data center's
 * "KEY_REFRESH_DATA" stream; each emission runs rebuildCells. rebuildCells reads this agent's
 * block from a MagexPage host, copies the first entry's fields and the block template into the
 * adapter, and then lets the base class rebuild. The adapter always reports one item, asks the
 * engine for a view by name, and hands its current data to views that implement EdgeListener when
 * they are created and each time they are bound.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.g.CellSpec;
import me.ele.android.agent.core.g.MultiCell;
import me.ele.component.magex.EdgeListener;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class MagexSectionAgent extends ListCellProvider implements CellSource {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method id, the method passes its
     * arguments to ipc$dispatch and returns without running its own body; every method below opens
     * with this same check.
     */
    private static transient IpChange $ipChange;

    /**
     * Fields of the first entry in this agent's block, or an empty object when the block has no
     * entries; it is pushed into the adapter on each rebuild.
     */
    protected JSONObject data;

    protected MistTemplatePO template;

    protected CellAdapter adapter;

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54298")) {
            ipChange.ipc$dispatch("54298", new Object[]{this});
            return;
        }
        // The base setup runs before the cell is built. createCell then makes the adapter, because
        // rebuildCells dereferences it and a refresh event could arrive once the subscription
        // exists.
        super.onCreate();
        createCell();
        // The error consumer only prints the stack trace. By RxJava rules an error ends the
        // subscription, so later refresh events would not reach this agent.
        getDataCenter().getObservable("KEY_REFRESH_DATA").subscribe(new Consumer() {
            private static transient IpChange $ipChange;

            @Override // io.reactivex.functions.Consumer
            public void accept(Object obj) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54126")) {
                    ipChange.ipc$dispatch("54126", new Object[]{this, obj});
                    return;
                }
                MagexSectionAgent.this.rebuildCells();
            }
        }, new Consumer() {
            private static transient IpChange $ipChange;

            @Override // io.reactivex.functions.Consumer
            public void accept(Object obj) throws Exception {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable th) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54324")) {
                    ipChange.ipc$dispatch("54324", new Object[]{this, th});
                    return;
                }
                th.printStackTrace();
            }
        });
    }

    @Override // me.ele.android.agent.core.agent.ListCellProvider, me.ele.android.agent.core.agent.CellSource
    public void rebuildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54303")) {
            ipChange.ipc$dispatch("54303", new Object[]{this});
            return;
        }
        AgentHost host = getHost();
        // With a host that is not a MagexPage, the adapter keeps its previous data and template,
        // and the base rebuild still runs.
        if (host instanceof MagexPage) {
            // This requires the page to hold a block for this agent's tag, because blockState is
            // dereferenced without a check.
            BlockState blockState = ((MagexPage) host).getBlock(getAgentTag());
            MistTemplatePO blockTemplate = blockState.getBlockTemplate();
            List<TemplateContext2> voList = blockState.getVoList();
            // A null or empty list gives an empty JSONObject, so the adapter never receives null
            // data from this path. With three entries, only index 0 is used.
            if (voList == null || voList.size() <= 0) {
                this.data = new JSONObject();
            } else {
                this.data = blockState.getVoList().get(0).getFields();
            }
            this.template = blockTemplate;
            // The adapter's data and template are set before super.rebuildCells, so the rebuilt
            // cell sees the new values.
            this.adapter.setData(this.data);
            this.adapter.setTemplate(this.template);
        }
        super.rebuildCells();
    }

    /**
     * If the adapter has not been built yet, the listener is silently dropped rather than stored
     * for later.
     */
    protected void setListener(CellSpec listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54311")) {
            ipChange.ipc$dispatch("54311", new Object[]{this, listener});
            return;
        }
        CellAdapter cellAdapter = this.adapter;
        if (cellAdapter != null) {
            cellAdapter.setListener(listener);
        }
    }

    @Override // me.ele.android.agent.core.agent.ListCellProvider
    public Section createCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54291")) {
            return (Section) ipChange.ipc$dispatch("54291", new Object[]{this});
        }
        // The adapter is built lazily and only once, so repeated calls return the same instance
        // along with the data and template it already holds.
        if (this.adapter == null) {
            this.adapter = new CellAdapter(getHost(), getContext());
        }
        return this.adapter;
    }

    public static class CellAdapter implements Section, MultiCell {
        private static transient IpChange $ipChange;
        private Context context;
        private JSONObject data;
        private AgentHost host;
        private CellSpec listener;
        private MistTemplatePO template;

        @Override // me.ele.android.agent.core.cell.Section
        public void bindViewHolder(Section.Holder holder, int i) {
            // This cast relies on the holder having come from createViewHolder, which always
            // returns a CellViewHolder.
            bindViewHolder((CellViewHolder) holder, i);
        }

        @Override // me.ele.android.agent.core.cell.Section
        @NonNull
        public Section.Holder createViewHolder(String str, ViewGroup viewGroup) {
            return createCellViewHolder(str, viewGroup);
        }

        public CellAdapter(AgentHost agentHost, Context context2) {
            this.host = agentHost;
            this.context = context2;
        }

        public void setListener(CellSpec cellSpec) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54219")) {
                ipChange.ipc$dispatch("54219", new Object[]{this, cellSpec});
            } else {
                this.listener = cellSpec;
            }
        }

        public void setData(JSONObject jSONObject) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54210")) {
                ipChange.ipc$dispatch("54210", new Object[]{this, jSONObject});
            } else {
                this.data = jSONObject;
            }
        }

        public void setTemplate(MistTemplatePO mistTemplatePO) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54212")) {
                ipChange.ipc$dispatch("54212", new Object[]{this, mistTemplatePO});
            } else {
                this.template = mistTemplatePO;
            }
        }

        @Override // me.ele.android.agent.core.g.MultiCell
        public String getItemType(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54191")) {
                return (String) ipChange.ipc$dispatch("54191", new Object[]{this, Integer.valueOf(i)});
            }
            MistTemplatePO mistTemplatePO = this.template;
            // Without a template, the item type falls back to this adapter's hash code, so each
            // adapter instance gets its own type string.
            return mistTemplatePO != null ? mistTemplatePO.getName() : String.valueOf(hashCode());
        }

        @NonNull
        public CellViewHolder createCellViewHolder(String str, ViewGroup viewGroup) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54203")) {
                return (CellViewHolder) ipChange.ipc$dispatch("54203", new Object[]{this, str, viewGroup});
            }
            View view = null;
            AgentHost agentHost = this.host;
            if (agentHost instanceof MagexPage) {
                // str is handed to the engine as the view name.
                view = ((MagexPage) agentHost).getEngine().createViewByName(str, this.context);
            }
            // If the host is not a MagexPage, or the engine returns no view, a blank View keeps
            // the holder non-null.
            if (view == null) {
                view = new View(this.context);
            }
            // Only an engine-made view can be an EdgeListener here, so the host is a PageContext2
            // when the cast runs. It gets the data current at creation time.
            if (view instanceof EdgeListener) {
                ((EdgeListener) view).cellInited(this.data, (PageContext2) this.host);
            }
            return new CellViewHolder(view);
        }

        /**
         * Each bind passes the adapter's current data, so after a rebuild the view gets the new
         * fields, while cellInited only saw the data present at creation.
         */
        public void bindViewHolder(CellViewHolder cellViewHolder, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54223")) {
                ipChange.ipc$dispatch("54223", new Object[]{this, cellViewHolder, Integer.valueOf(i)});
                return;
            }
            View view = cellViewHolder.getView();
            if (view instanceof EdgeListener) {
                ((EdgeListener) view).postBindView(this.data);
            }
        }

        @Override // me.ele.android.agent.core.g.MultiCell
        public CellSpec getCellSpec(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54195")) {
                return (CellSpec) ipChange.ipc$dispatch("54195", new Object[]{this, Integer.valueOf(i)});
            } else if (this.listener != null) {
                return this.listener;
            } else {
                return null;
            }
        }

        @Override // me.ele.android.agent.core.g.MultiCell
        public String getItemKey(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54185")) {
                return (String) ipChange.ipc$dispatch("54185", new Object[]{this, Integer.valueOf(i)});
            }
            return null;
        }

        @Override // me.ele.android.agent.core.cell.Section, me.ele.android.agent.core.g.MultiCell
        public int getCount2() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54179")) {
                return ((Integer) ipChange.ipc$dispatch("54179", new Object[]{this})).intValue();
            }
            return 1;
        }
    }

    public static class CellViewHolder extends Section.Holder {
        public CellViewHolder(View view) {
            super(view);
        }
    }
}
