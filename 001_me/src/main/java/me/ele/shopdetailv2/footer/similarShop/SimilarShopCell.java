/*
 * A single-cell section that always shows one full-size empty-state view with a fixed title and
 * subtitle. Each createViewHolder call builds a new HomeNoShopView from the stored Context and
 * wraps it in NoShopViewHolder.
 */
package me.ele.shopdetailv2.footer.similarShop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.manager.AgentContext;

public class SimilarShopCell extends SingleCellSection {

    /**
     * Used only to build the empty-state view in createNoShopViewHolder.
     */
    private Context context;

    @NonNull
    @Override
    public Section.ViewHolder createViewHolder(ViewGroup parent) {
        return createNoShopViewHolder(parent);
    }

    public SimilarShopCell(AgentContext agentContext, Context context) {
        this.context = context;
    }

    @NonNull
    public NoShopViewHolder createNoShopViewHolder(ViewGroup parent) {
        HomeNoShopView homeNoShopView = new HomeNoShopView(context);
        // MATCH_PARENT in both directions lets the view fill whatever space the parent gives it.
        homeNoShopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        homeNoShopView.setTitle("附近暂无商家");
        homeNoShopView.setSubTitle("努力开拓中，敬请期待~");
        return new NoShopViewHolder(homeNoShopView);
    }

    /**
     * Left empty because the title and subtitle are set when the view is created, and no data is
     * bound.
     */
    @Override
    public void bindViewHolder(Section.ViewHolder viewHolder) {

    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * A plain holder with no fields of its own that simply passes the view to Section.ViewHolder.
     */
    public static class NoShopViewHolder extends Section.ViewHolder {

        public NoShopViewHolder(View itemView) {
            super(itemView);
        }
    }
}
