/*
 * Drives one page block as a single-cell list section whose view is built from a template and a
 * JSON data object taken from the page context. onCreate creates the BlockAdapter through
 * getSection and subscribes to refresh events. Each event runs release, which copies the block's
 * template and first data item from MagexPageContext into the adapter before the base release
 * runs. The adapter builds its one view through the page engine, keyed by the template name, and
 * passes the same data to that view when it is created and on every bind.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.g.CellContainer;
import me.ele.android.agent.core.g.CellSlot;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.android.agent.core.manager.BaseAgent;
import me.ele.android.agent.core.manager.Lifecycle2;
import me.ele.component.magex.MagexCellLifecycle;
import me.ele.component.magex.MagexPageContext;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class BlockAgent extends BaseAgent implements Lifecycle2 {
    protected BlockAdapter adapter;
    protected MistTemplatePO template;
    protected JSONObject data;

    @Override
    public void onCreate() {
        super.onCreate();
        // Builds the adapter up front: release writes into it directly, and dispatchEvent ignores
        // calls while it is unset.
        getSection();
        // reload the block data whenever a refresh is requested
        getRxBus().getObservable("KEY_REFRESH_DATA").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                release();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from the refresh stream are only printed, not rethrown.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void release() {
        // Block data is loaded only when the host is a MagexPageContext. With any other host the
        // adapter keeps its previous data and template, and only the base release runs.
        AgentContext host =  getAgentContext();
        if(host instanceof MagexPageContext){
            ListDataModel holder = ((MagexPageContext)host).getBlock(getBlockIndex());
            MistTemplatePO template= holder.getBlockTemplate();
            List<BlockData> vos = holder.getVoList();
            // Only the first item's fields are used. A null or empty list yields an empty
            // JSONObject, so this path never gives the adapter null data.
            if(vos != null && vos.size()>0) {
                data = holder.getVoList().get(0).getFields();
            } else {
                data = new JSONObject();
            }
            this.template = template;
            adapter.setData(data);
            adapter.setTemplate(this.template);

        }
        // The base release runs after the adapter update, and also when the host is not a
        // MagexPageContext.
        super.release();
    }

    protected void dispatchEvent(CellSlot listener) {
        // A listener passed before getSection has created the adapter is dropped, not stored for
        // later.
        if(adapter!=null) {
            adapter.setListener(listener);
        }
    }

    @Override
    public Section getSection() {
        // The adapter is created lazily and only once, so every getSection call returns the same
        // instance.
        if(adapter == null) {
            adapter = new BlockAdapter(getAgentContext(), getContext());
        }
        return adapter;
    }

    public static class BlockAdapter implements Section<BlockViewHolder>, CellContainer {
        private JSONObject data;
        private MistTemplatePO template;
        private AgentContext host;
        private Context context;
        private CellSlot listener;

        public BlockAdapter(AgentContext host, Context context) {
            this.host = host;
            this.context = context;
        }

        public void setListener(CellSlot listener) {
            this.listener = listener;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }

        public void setTemplate(MistTemplatePO template) {
            this.template = template;
        }

        @Override
        public String getViewType(int position) {
            // Without a template, the view type falls back to this adapter's hash code, so the
            // type is tied to this adapter instance rather than to a template name.
            return this.template != null? this.template.getName():String.valueOf(this.hashCode());
        }

        @NonNull
        @Override
        public BlockViewHolder createViewHolder5(String viewType, ViewGroup parent) {
            View itemView = null;
            if(host instanceof MagexPageContext) {
                itemView = ((MagexPageContext)host).getEngine().createView(viewType, context);
            }
            // If the host is not a MagexPageContext or the engine returns null, an empty plain
            // View is used so that a holder is still returned.
            if(itemView == null) {
                itemView = new View(context);
            }
            // The cast to MagexPageContext is reached only for engine-made views, because the
            // plain fallback View fails this check. cellInited receives the data present at
            // creation time.
            if (itemView instanceof MagexCellLifecycle) {
                ((MagexCellLifecycle)itemView).cellInited(data, (MagexPageContext) host);
            }
            return new BlockViewHolder(itemView);
        }

        @Override
        public void bindViewHolder(BlockViewHolder holder, int position) {
            View itemView = holder.getItemView();
            // Every bind passes the current data, so data set by a later release reaches views
            // that were already created.
            if(itemView instanceof MagexCellLifecycle){
                ((MagexCellLifecycle)itemView).postBindView(this.data);
            }
        }

        @Override
        public CellSlot getSlot(int position) {
            // Every position gets the same listener, which is null until dispatchEvent has been
            // called.
            return listener;
        }

        @Override
        public int getCount2() {
            // The section always holds exactly one cell, and the position arguments of the other
            // methods are ignored.
            return 1;
        }

        @Override
        public String getStableId(int position) {
            // Returning null means the cell offers no stable id.
            return null;
        }
    }

    public static class BlockViewHolder extends Section.ViewHolder2{

        public BlockViewHolder(View itemView) {
            super(itemView);
        }

    }
}
