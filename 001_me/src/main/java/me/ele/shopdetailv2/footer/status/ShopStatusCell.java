/*
 * Provides a page section whose single cell is a Spd2ShopStatusLayout. rebuildCells adds the cart
 * key as restaurantId to the block's first data object before the base rebuild runs. createCell
 * reuses one ShopStatusViewFactory, which creates the layout and passes it the last data from
 * setData. onResume, updateLoading and dismiss reach the current layout through that factory and
 * do nothing before one exists.
 */
package me.ele.shopdetailv2.footer.status;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.EdgeListener;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.agent.MagexSectionAgent;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.shopdetailv2.footer.CartFooterConfig;

public class ShopStatusCell extends MagexSectionAgent {

    /**
     * Created on the first createCell and reused afterwards, so the layout reference survives
     * rebuilds.
     */
    private ShopStatusViewFactory viewFactory;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void rebuildCells() {
        // Needs the host to be a PageContext2 whose block for this agent tag has at least one
        // item; the first item's data is changed in place.
        AgentHost host = getHost();
        if (host instanceof PageContext2) {
            JSONObject cellData = ((TemplateContext2) ((PageContext2) host).getBlock(getAgentTag()).getVoList().get(0)).getData();
            if (host instanceof CartFooterConfig) {
                cellData.put("restaurantId", ((CartFooterConfig) host).getKey());
            }
        }
        super.rebuildCells();
    }

    @Override
    public Section createCell() {
        if (viewFactory == null) {
            // Reuses the existing factory so later calls keep the same layout reference.
            viewFactory = new ShopStatusViewFactory(getHost(), getAgentContext());
        }
        adapter = viewFactory;
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the layout's loading state.
        updateLoading(false);
    }

    /**
     * Does nothing until a view holder has created the layout.
     */
    public void updateLoading(boolean loading) {
        if (viewFactory != null) {
            viewFactory.updateLayout(loading);
        }
    }

    public class ShopStatusViewFactory extends CellAdapter {

        /**
         * Set by setData and handed to the layout when a view holder is created; it is null if no
         * data has arrived yet.
         */
        private JSONObject cellData;
        private Spd2ShopStatusLayout layout;

        public ShopStatusViewFactory(AgentHost host, Context context) {
            super(host, context);
        }

        @NonNull
        @Override
        public MagexSectionAgent.CellViewHolder createViewHolder(String name, ViewGroup parent) {
            AgentHost host = ShopStatusCell.this.getHost();
            // Each call makes a new layout, and the field keeps only the most recent one for
            // updateLayout and dismiss.
            layout = new Spd2ShopStatusLayout(host.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (layout instanceof EdgeListener) {
                EdgeListener listener = (EdgeListener) layout;
                // Casts the host to PageContext2, so this view holder expects that host type.
                listener.cellInited(cellData, (PageContext2) host);
            }
            return new MagexSectionAgent.CellViewHolder(layout);
        }

        public void updateLayout(boolean loading) {
            if (layout != null) {
                layout.update(loading);
            }
        }

        @Override
        public void setData(JSONObject data) {
            super.setData(data);
            this.cellData = data;
        }
    }

    /**
     * Asks the most recently created layout to dismiss, if any exists.
     */
    public void dismiss() {
        if (viewFactory != null && viewFactory.layout != null) {
            viewFactory.layout.dismiss();
        }
    }

}
