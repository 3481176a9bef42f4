/*
 * Shows an empty-result view with a reset button as a single-cell section. On click it sends the
 * clear-filter event through the Magex engine's data center and records a tracking event with the
 * page title. createViewHolder builds and styles the error view once. bindViewHolder attaches the
 * click handling on each bind.
 */
package me.ele.shopping.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.ui.home.cell.HomeNoShopView;

public class NoShopFilterCell extends SingleCellSection {
    /**
     * The context is used to build the view, while magexEngine and pageTitle are read only when
     * the button is clicked, so setting them after binding still takes effect.
     */
    private Context context;
    private AgentHost cellContext;
    private JSONObject jsonParams;
    private MistTemplatePO templatePO;
    private MagexEngine magexEngine;
    private String pageTitle;
    @Override
    @NonNull
    public NoShopViewHolder createViewHolder(ViewGroup parent) {
        HomeNoShopView view=new HomeNoShopView(context);
        EleErrorView errorView = (EleErrorView) view.findViewById(R.id.error_view);
        errorView.setAssetImage("cp_no_collection.png");
        errorView.setErrorTitle(ResourceHelper.getString(R.string.ele_error_no_filter_error_title));
        errorView.setErrorSubtitle(null);
        errorView.setPositiveButtonText("重置筛选");
        errorView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        return new NoShopViewHolder(view);
    }



    public NoShopFilterCell(AgentHost ctx, Context context) {
        this.cellContext = ctx;
        this.context=context;
    }
    public void setMagexEngine(MagexEngine engine){
        this.magexEngine=engine;
    }
    public void setPageTitle(String title){
        this.pageTitle=title;
    }

    @Override
    public void bindViewHolder(Holder holder) {
        final View v = holder.getView();
        HomeNoShopView view= (HomeNoShopView) v;
        EleErrorView errorView = (EleErrorView) view.findViewById(R.id.error_view);
        errorView.setOnPositiveClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View clickedView) {
                // With no engine or no data center the clear-filter message is skipped, but the
                // tracking call below still runs.
                if (magexEngine != null && magexEngine.getDataCenter() != null) {
                    magexEngine.getDataCenter().sendMessage(ShopListEvents.EVENT_CLEAR_FILTER,null);
                }
                // tracked against the cell's root view, not the clicked button
                EventTracker2.trackViewEventWithValue(v,663, "page_title", pageTitle);
            }
        });

    }

    /**
     * Always reports an item, so this section never counts as empty.
     */
    @Override
    public boolean hasItems() {
        return true;
    }

    public static class NoShopViewHolder extends Section.Holder{
        public NoShopViewHolder(View itemView) {
            super(itemView);
        }
    }
}
