/*
 * Single-cell section that shows a fixed empty-state view for the just-watched shop list, with
 * title and subtitle read from string resources. The view is fully set up when the holder is
 * created, so binding does nothing, and hasItems always returns true so the cell counts as having
 * content.
 */
package me.ele.foodchannel.justwatch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.ResourceHelper;

public class JustWatchedNoShopCell extends SingleCellSection {
    private static transient IpChange $ipChange;
    private Context context;

    public JustWatchedNoShopCell(AgentHost host, Context context) {
        this.context = context;

    }

    @NonNull
    @Override
    public Section.Holder createViewHolder(ViewGroup parent) {
        // Delegates to createView, which runs its own dispatch check, so the concrete
        // NoShopViewHolder comes back through the Section.Holder signature.
        return createView(parent);
    }

    @NonNull
    public NoShopViewHolder createView(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29243")) {
            return (NoShopViewHolder) change.ipc$dispatch("29243", new Object[]{this, parent});
        }
        JustWatchedHomeNoShopView noShopView = new JustWatchedHomeNoShopView(context);
        // Matches the parent in both directions so the empty-state view fills the whole cell.
        noShopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        noShopView.setTitle(ResourceHelper.getString(R.string.just_watched_shop_list_no_supply_title));
        noShopView.setSubTitle(ResourceHelper.getString(R.string.just_watched_shop_list_no_supply_subtitle));
        return new NoShopViewHolder(noShopView);
    }


    @Override
    public void bindViewHolder(Section.Holder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29257")) {
            change.ipc$dispatch("29257", new Object[]{this, holder});
            return;
        }

    }

    @Override
    public boolean hasItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29233")) {
            return (boolean) change.ipc$dispatch("29233", new Object[]{this});
        }
        return true;
    }

    public static class NoShopViewHolder extends Section.Holder {

        public NoShopViewHolder(View view) {
            super(view);
        }

    }

}
