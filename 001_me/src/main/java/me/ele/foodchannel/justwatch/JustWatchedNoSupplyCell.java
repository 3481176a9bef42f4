/*
 * Shows a single full-size HomeNoShopView with its button hidden and a fixed title and subtitle,
 * used as an empty-state section. The view is fully set up when its holder is created, so binding
 * does nothing. The section always reports that it has content.
 */
package me.ele.foodchannel.justwatch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.ResourceUtil;
import me.ele.shopping.ui.home.cell.HomeNoShopView;

public class JustWatchedNoSupplyCell extends SingleCellSection {
    private Context context;

    @Override
    @NonNull
    public CellAdapter.CellViewHolder createViewHolder(final ViewGroup parentView) {
        return createHolder(parentView);
    }

    /**
     * The host argument is not kept; only the context is stored, and it is later used to inflate
     * the view.
     */
    public JustWatchedNoSupplyCell(AgentHost host, Context context) {
        this.context = context;
    }

    @NonNull
    public NoSupplyViewHolder createHolder(final ViewGroup parentView) {
        // The view is built from the stored context, not from the parent view's context.
        HomeNoShopView noShopView = new HomeNoShopView(context);
        noShopView.showButton(false);
        // MATCH_PARENT in both directions lets the message fill the area the section is given.
        noShopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        noShopView.setTitle(ResourceUtil.getString(R.string.just_watched_shop_list_no_supply_title));
        noShopView.setSubTitle(ResourceUtil.getString(R.string.just_watched_shop_list_no_supply_subtitle));
        return new NoSupplyViewHolder(noShopView);
    }

    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder holder) {
    }

    @Override
    public boolean hasContent() {
        // Returning true unconditionally means the section never reports itself as empty.
        return true;
    }

    public static class NoSupplyViewHolder extends CellAdapter.CellViewHolder {
        public NoSupplyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
