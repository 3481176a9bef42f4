/*
 * Shows the shop footer's status cell and lets the page drive it. Before cells are rebuilt,
 * rebuildCells writes the host's store id into the block's template fields, and createCell hands
 * out one StatusCellAgent as the adapter. That adapter keeps the data from setData and passes it,
 * with the host, to each Spd2ShopStatusLayout it builds. refreshLoading and dismissLayout reach
 * the newest layout through the statusAgent field and do nothing before one exists. Each method
 * first asks AndroidInstantRuntime about its id string and, when supported, dispatches there
 * instead of running its body.
 */
package me.ele.shopdetailv2.footer.status;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.CellLifecycleListener;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.shopdetailv2.footer.StoreIdHolder;

public class ShopStatusAgent extends MagexAgent {
    private static transient IpChange $ipChange;
    /**
     * Null until the first createCell call, so refreshLoading and dismissLayout must check it
     * before use.
     */
    private StatusCellAgent statusAgent;

    static {
        ReportUtil.addClassCallTime(1215926481);
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2296")) {
            change.ipc$dispatch("2296", new Object[]{this});
            return;
        }
        super.onCreate();
    }

    @Override
    public void rebuildCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2312")) {
            change.ipc$dispatch("2312", new Object[]{this});
            return;
        }
        // Both instanceof checks guard only the block update. super.rebuildCells runs whatever the
        // host type, so a host that is not a DefaultMagexHost gets its cells rebuilt with no
        // restaurantId set.
        AgentHost host = getHost();
        if (host instanceof DefaultMagexHost) {
            DefaultMagexHost magexHost = (DefaultMagexHost) host;
            String title = getAgentTag();
            // Assumes the block for this title exists and that its first vo is TemplateContext2. An
            // empty list throws IndexOutOfBoundsException. The fields object is changed in place,
            // so postBindView later reads this restaurantId.
            JSONObject data = ((TemplateContext2) magexHost.getBlock(title).getVoList().get(0)).getFields();
            if (host instanceof StoreIdHolder) {
                StoreIdHolder storeIdholder = (StoreIdHolder) host;
                data.put("restaurantId", storeIdholder.getStoreId());
            }
        }
        super.rebuildCells();
    }

    @Override
    public Section createCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2282")) {
            return (Section) change.ipc$dispatch("2282", new Object[]{this});
        }
        // Created once and reused on later calls, so the layout and data2 it holds survive
        // rebuilds. The inherited adapter field is pointed at this same object each time.
        if (this.statusAgent == null) {
            this.statusAgent = new StatusCellAgent(getHost(), getContext());
        }
        this.adapter = this.statusAgent;
        return this.adapter;
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2304")) {
            change.ipc$dispatch("2304", new Object[]{this});
            return;
        }
        super.onResume();
        // Resets the status view to not loading each time the page resumes. It does nothing when
        // no cell has been created yet.
        refreshLoading(false);
    }

    public void refreshLoading(boolean isLoading) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2272")) {
            change.ipc$dispatch("2272", new Object[]{this, isLoading});
            return;
        }
        StatusCellAgent statusCellAgent = this.statusAgent;
        if (statusCellAgent != null) {
            statusCellAgent.updateLayout(isLoading);
        }
    }

    public void dismissLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2263")) {
            change.ipc$dispatch("2263", new Object[]{this});
            return;
        }
        StatusCellAgent statusCellAgent = this.statusAgent;
        // Both checks are needed: the agent exists after createCell, but layout is set only once a
        // view holder has been created.
        if (statusCellAgent != null && statusCellAgent.layout != null) {
            statusCellAgent.layout.dismiss();
        }
    }

    public class StatusCellAgent extends MagexAgent.MagexAdapter {
        private static transient IpChange $ipChange;
        private Spd2ShopStatusLayout layout;
        /**
         * Holds the last value given to setData, which is handed to cellInited when a view holder
         * is created. It is null if no data arrived first.
         */
        private JSONObject data2;

        static {
            ReportUtil.addClassCallTime(835282880);
        }

        @Override
        @NonNull
        public MagexAgent.MagexViewHolder createViewHolder(String str, ViewGroup viewGroup) {
            return createMagexViewHolder(str, viewGroup);
        }

        public StatusCellAgent(AgentHost host, Context context) {
            super(host, context);
        }

        /**
         * Forwards the flag unchanged. refreshLoading passes its isLoading value here, so true
         * means loading.
         */
        public void updateLayout(boolean hasPull) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "2204")) {
                change.ipc$dispatch("2204", new Object[]{this, hasPull});
            } else if (this.layout != null) {
                this.layout.update(hasPull);
            }
        }

        @Override
        public void setData(JSONObject data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "2232")) {
                change.ipc$dispatch("2232", new Object[]{this, data});
                return;
            }
            super.setData(data);
            this.data2 = data;
        }

        @NonNull
        public MagexAgent.MagexViewHolder createMagexViewHolder(String name, ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "2217")) {
                return (MagexAgent.MagexViewHolder) change.ipc$dispatch("2217", new Object[]{this, name, parent});
            }
            // Each call builds a new layout and replaces the field, so updateLayout and
            // dismissLayout act only on the newest one.
            AgentHost host = ShopStatusAgent.this.getHost();
            this.layout = new Spd2ShopStatusLayout(host.getContext());
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the layout fills its parent in both
            // directions.
            this.layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            Spd2ShopStatusLayout cellView = this.layout;
            if (cellView instanceof CellLifecycleListener) {
                CellLifecycleListener cellLifecycleListener = (CellLifecycleListener) cellView;
                // The cast assumes the host is a DefaultMagexHost; any other host throws
                // ClassCastException here.
                cellLifecycleListener.cellInited(this.data2, (DefaultMagexHost) host);
            }
            return new MagexAgent.MagexViewHolder(this.layout);
        }
    }
}
