/*
 * Supplies a single list section that shows a HomeNoShopView preset with the no-supply title and
 * subtitle and no button. The agent framework calls createViewHolder, which delegates to
 * createNoShopHolder. Binding adds nothing afterwards, so the view keeps the text set when it was
 * created. hasItems reports true, so the framework treats the section as having content.
 */
package me.ele.shopping.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.ResourceHelper;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.ui.home.cell.HomeNoShopView;

public class NoShopCell extends SingleCellSection {
    private static transient /* synthetic */ IpChange $ipChange;
    private AgentHost agentContext;
    private Context context;
    private JSONObject extraData;
    private MistTemplatePO template;

    @Override // me.ele.android.agent.core.cell.Section
    @NonNull
    public Section.Holder createViewHolder(ViewGroup viewGroup) {
        // Unlike the other methods, this one has no dispatch check of its own and relies on the
        // one in createNoShopHolder.
        return createNoShopHolder(viewGroup);
    }

    /**
     * The context given here is the one used to build the view in createNoShopHolder.
     */
    public NoShopCell(AgentHost agentHost, Context context) {
        this.agentContext = agentHost;
        this.context = context;
    }

    @NonNull
    public NoShopViewHolder createNoShopHolder(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50443")) {
            return (NoShopViewHolder) ipChange.ipc$dispatch("50443", new Object[]{this, viewGroup});
        }
        // The view is fully set up here because bindViewHolder adds nothing later.
        HomeNoShopView homeNoShopView = new HomeNoShopView(this.context);
        homeNoShopView.showButton(false);
        // -1 is MATCH_PARENT for both width and height, so the view fills the space the parent
        // gives it.
        homeNoShopView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        homeNoShopView.setTitle(ResourceHelper.getString(R.string.shop_list_no_supply_title));
        homeNoShopView.setSubTitle(ResourceHelper.getString(R.string.shop_list_no_supply_subtitle));
        return new NoShopViewHolder(homeNoShopView);
    }

    @Override // me.ele.android.agent.core.cell.Section
    public void bindViewHolder(Section.Holder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50445")) {
            ipChange.ipc$dispatch("50445", new Object[]{this, holder});
        }
    }

    @Override // me.ele.android.agent.core.cell.Section
    public boolean hasItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50440")) {
            return ((Boolean) ipChange.ipc$dispatch("50440", new Object[]{this})).booleanValue();
        }
        // Returning true keeps this single cell shown even though it carries no data.
        return true;
    }

    /**
     * Plain holder around the view, with no fields of its own.
     */
    public static class NoShopViewHolder extends Section.Holder {
        public NoShopViewHolder(View view) {
            super(view);
        }
    }
}
