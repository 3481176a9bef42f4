/*
 * Supplies a list section with one cell, whose view comes from the host's template engine.
 * onCreate builds a single MagexAdapter and subscribes to the data center's KEY_REFRESH_DATA
 * stream. Each event calls rebuildCells, which reads this agent's BlockState from a
 * DefaultMagexHost and keeps the first vo's fields and the block template. It pushes both into the
 * adapter and then lets the superclass rebuild. The adapter uses the template name as the item
 * type and asks the engine for a view by that name. It hands the shared data to
 * CellLifecycleListener views when they are created and each time they are bound.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.item.LayoutProvider;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.component.magex.CellLifecycleListener;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;

/**
 * 天机图 agent
 *
 */
public class MagexAgent extends CellListProvider implements CellSource {

    /**
     * Checked at the start of each method. When AndroidInstantRuntime reports support for the
     * method's id, the call goes through ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    protected MagexAdapter adapter;//天机图 adapter

    protected MistTemplatePO mistTemplate;//天机图 template

    /**
     * Replaced as a whole on each rebuild and passed to the adapter by reference through setData.
     */
    protected JSONObject blockData;//天机图 block 业务数据

    static {
        ReportUtil.addClassCallTime(281343321);
        ReportUtil.addClassCallTime(-1985013548);
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48727")) {
            ipChange.ipc$dispatch("48727", new Object[]{this});
            return;
        }
        // createCell has to run before any refresh event arrives, because rebuildCells calls
        // adapter.setData with no null check.
        super.onCreate();
        createCell();//初始化 cell
        // Every KEY_REFRESH_DATA emission triggers a full rebuild, and its payload is ignored.
        getDataCenter().getObservable("KEY_REFRESH_DATA").subscribe(new Consumer() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-212007002);
                ReportUtil.addClassCallTime(1068250051);
            }

            @Override
            public void accept(Object obj) throws Exception {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "47701")) {
                    ipChange2.ipc$dispatch("47701", new Object[]{this, obj});
                } else {
                    MagexAgent.this.rebuildCells();
                }
            }
        }, new Consumer() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-212007001);
                ReportUtil.addClassCallTime(1068250051);
            }

            @Override
            public void accept(Object obj) throws Exception {
                // Errors are only printed. Under Rx rules a stream delivers nothing after onError,
                // so refreshes from this subscription stop.
                handleError((Throwable) obj);
            }

            public void handleError(Throwable th) throws Exception {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "48668")) {
                    ipChange2.ipc$dispatch("48668", new Object[]{this, th});
                } else {
                    th.printStackTrace();
                }
            }
        });
    }

    @Override
    public void rebuildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48739")) {
            ipChange.ipc$dispatch("48739", new Object[]{this});
            return;
        }
        AgentHost host = getHost();
        // For any other host type the adapter keeps its previous data and template, and only the
        // superclass rebuild runs.
        if (host instanceof DefaultMagexHost) {
            // The block is looked up by this agent's tag and used without a null check, so a block
            // must exist for that tag.
            BlockState block = ((DefaultMagexHost) host).getBlock(getAgentTag());
            MistTemplatePO blockTemplate = block.getBlockTemplate();
            List<TemplateContext2> voList = block.getVoList();
            // Only the first TemplateContext2 is used. A null or empty list yields an empty
            // JSONObject, so views get an empty object rather than null from this path.
            if (voList == null || voList.size() <= 0) {
                this.blockData = new JSONObject();
            } else {
                this.blockData = block.getVoList().get(0).getFields();
            }
            this.mistTemplate = blockTemplate;
            // Both values are set before super.rebuildCells, so any view creation or binding that
            // the rebuild causes reads the new values.
            this.adapter.setData(this.blockData);
            this.adapter.setMistTemplate(this.mistTemplate);
        }
        super.rebuildCells();
    }

    /**
     * Takes effect only after createCell has built the adapter. A call made before that is
     * dropped, not queued.
     */
    protected void setStickyOption(StickyOption skeletonModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48751")) {
            ipChange.ipc$dispatch("48751", new Object[]{this, skeletonModel});
            return;
        }
        MagexAdapter magexAdapter = this.adapter;
        if (magexAdapter != null) {
            magexAdapter.setModel(skeletonModel);
        }
    }

    @Override
    public Section createCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48720")) {
            return (Section) ipChange.ipc$dispatch("48720", new Object[]{this});
        }
        if (this.adapter == null) {
            this.adapter = new MagexAdapter(getHost(), getContext());
        }
        return this.adapter;
    }

    /**
     * Section with exactly one item, since getCount2 returns 1. That item's type, view, data and
     * layout all come from the fields set through the setters.
     */
    public static class MagexAdapter implements Section<MagexViewHolder>, LayoutProvider {
        private static transient IpChange $ipChange;
        private AgentHost host;
        private StickyOption model;
        private JSONObject data;
        private MistTemplatePO mistTemplate;

        private Context context;

        static {
            ReportUtil.addClassCallTime(-945372600);
            ReportUtil.addClassCallTime(-169066933);
            ReportUtil.addClassCallTime(-892512247);
        }

        // Delegates to the typed overload.
        public void onBindViewHolder(Section.Holder viewHolder, int position) {
            bindViewHolder((MagexViewHolder) viewHolder, position);
        }

        // Delegates to the typed overload.
        @NonNull
        public Section.Holder onCreateViewHolder(String cellType, ViewGroup parent) {
            return createViewHolder(cellType, parent);
        }

        /**
         * host and context are kept for createViewHolder, which needs both to build the engine
         * view.
         */
        public MagexAdapter(AgentHost host, Context context) {
            this.host = host;
            this.context = context;
        }

        public void setModel(StickyOption model) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47585")) {
                ipChange.ipc$dispatch("47585", new Object[]{this, model});
                return;
            }
            this.model = model;
        }

        public void setData(JSONObject data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47579")) {
                ipChange.ipc$dispatch("47579", new Object[]{this, data});
                return;
            }
            this.data = data;
        }

        public void setMistTemplate(MistTemplatePO mistTemplate) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47582")) {
                ipChange.ipc$dispatch("47582", new Object[]{this, mistTemplate});
                return;
            }
            this.mistTemplate = mistTemplate;
        }

        @Override
        public String getItemType(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47557")) {
                return (String) ipChange.ipc$dispatch("47557", new Object[]{this, Integer.valueOf(position)});
            } else if (this.mistTemplate != null) {
                return this.mistTemplate.getName();
            } else {
                return String.valueOf(hashCode());
            }
        }

        @NonNull
        public MagexViewHolder createViewHolder(String cellType, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47573")) {
                return (MagexViewHolder) ipChange.ipc$dispatch("47573", new Object[]{this, cellType, parent});
            }
            View view = null;
            if (this.host instanceof DefaultMagexHost) {
                view = ((DefaultMagexHost) this.host).getEngine().createViewByName(cellType, this.context);
            }
            if (view == null) {
                view = new View(this.context);
            }
            // cellInited receives the data as it stands when the holder is created. Later data
            // reaches the view through postBindView in bindViewHolder.
            if (view instanceof CellLifecycleListener) {
                ((CellLifecycleListener) view).cellInited(this.data, (DefaultMagexHost) this.host);
            }
            return new MagexViewHolder(view);
        }

        /**
         * Position is ignored because the section has one item. Each bind passes the current data
         * reference to views that implement CellLifecycleListener.
         */
        public void bindViewHolder(MagexViewHolder viewHolder, int postion) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47589")) {
                ipChange.ipc$dispatch("47589", new Object[]{this, viewHolder, Integer.valueOf(postion)});
                return;
            }
            View view = viewHolder.getView();
            if (view instanceof CellLifecycleListener) {
                ((CellLifecycleListener) view).postBindView(this.data);
            }
        }

        @Override
        public StickyOption getLayout(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47565")) {
                return (StickyOption) ipChange.ipc$dispatch("47565", new Object[]{this, Integer.valueOf(position)});
            }
            // The same option is returned for every position. It stays null until setStickyOption
            // runs while an adapter exists.
            return this.model;
        }

        @Override
        public int getCount2() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47543")) {
                return ((Integer) ipChange.ipc$dispatch("47543", new Object[]{this})).intValue();
            }
            // One cell per agent, whatever the data holds.
            return 1;
        }

        @Override
        public String getItemKey(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47549")) {
                return (String) ipChange.ipc$dispatch("47549", new Object[]{this, Integer.valueOf(position)});
            }
            // No per-item key is supplied for the single item.
            return null;
        }
    }

    /**
     * Plain holder around the view built in createViewHolder. bindViewHolder reads it back through
     * getView.
     */
    public static class MagexViewHolder extends Section.Holder {
        static {
            ReportUtil.addClassCallTime(2017718749);
        }

        public MagexViewHolder(View view) {
            super(view);
        }
    }
}
