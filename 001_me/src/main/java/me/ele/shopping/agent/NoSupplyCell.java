/*
 * Section with a single cell that shows a fixed no-supply message. createViewHolder delegates to
 * createHolder, which builds a HomeNoShopView that fills its parent, hides the button and takes
 * its title and subtitle from resources. Binding does nothing outside the patch path, since all
 * content is set when the view is created. hasContent returns true, so the section always reports
 * that it has content to show.
 */
package me.ele.shopping.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.ResourceUtil;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.ui.home.cell.HomeNoShopView;

public class NoSupplyCell extends SingleCellSection {
    private static transient IpChange $ipChange;
    private JSONObject data;
    private MistTemplatePO templatePO;
    private AgentHost cellContext;
    private Context context;

    static {
        ReportUtil.addClassCallTime(-1795407327);
    }

    /**
     * Stores the host and the Context used to build the view; the Context must be valid when
     * createHolder runs.
     */
    public NoSupplyCell(AgentHost cellContext,Context context) {
        this.cellContext = cellContext;
        this.context = context;
    }

    @NonNull
    @Override
    public CellAdapter.CellViewHolder createViewHolder(ViewGroup parent) {
        // Delegates so the holder is created through the patchable createHolder with its narrower
        // return type.
        return createHolder(parent);
    }

    @NonNull
    public NoSupplyViewHolder createHolder(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5618")) {
            return (NoSupplyViewHolder) change.ipc$dispatch("5618", new Object[]{this, parent});
        } else {
            HomeNoShopView homeNoShopView = new HomeNoShopView(context);
            // The button is hidden because this message offers no action, unlike the layouts set
            // by NoShopViewBinder.
            homeNoShopView.showButton(false);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the message fills the parent in both
            // directions.
            homeNoShopView.setLayoutParams(new ViewGroup.LayoutParams(-1,
                    -1));
            homeNoShopView.setTitle(ResourceUtil.getString(R.string.shop_list_no_supply_title));
            homeNoShopView.setSubTitle(ResourceUtil.getString(R.string.shop_list_no_supply_subtitle));
            return new NoSupplyViewHolder(homeNoShopView);
        }
    }

    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder cellViewHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5627")) {
            change.ipc$dispatch("5627", new Object[]{this, cellViewHolder});
        }
    }

    @Override
    public boolean hasContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5594")) {
            return ((Boolean) change.ipc$dispatch("5594", new Object[]{this})).booleanValue();
        } else {
            // Always true, so the section is never treated as empty.
            return true;
        }
    }

    /**
     * Plain holder around the HomeNoShopView; it keeps no fields because the view is fully set up
     * at creation.
     */
    public static class NoSupplyViewHolder extends CellAdapter.CellViewHolder {
        static {
            ReportUtil.addClassCallTime(-1751904235);
        }

        public NoSupplyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
