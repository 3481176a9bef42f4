/*
 * Single-cell section that shows a full-size HomeNoShopView with fixed texts saying no shops are
 * nearby yet and to check back later.
 */
package me.ele.shopdetailv2.footer.similarShop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public class SimilarShopEmptyCell extends SingleCellSection {

    private Context context;

    public SimilarShopEmptyCell(AgentHost host, Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public EmptyViewHolder createViewHolder(ViewGroup parent) {
        HomeNoShopView view = new HomeNoShopView(context);
        // Matches the parent in both directions so the empty state fills the whole area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setTitle("附近暂无商家");
        view.setSubTitle("努力开拓中，敬请期待~");
        return new EmptyViewHolder(view);
    }

    @Override
    public void bindViewHolder(Section.Holder viewHolder) {
    }

    @Override
    public boolean hasItems() {
        // Reports items unconditionally, so this section is never treated as empty.
        return true;
    }

    public static class EmptyViewHolder extends Section.Holder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
