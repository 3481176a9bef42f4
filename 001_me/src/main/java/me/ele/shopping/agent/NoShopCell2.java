/*
 * Supplies the list cell shown when filtering leaves no shops, built on SingleCellSection.
 * createViewHolder builds a HomeNoShopView whose error view gets a fixed image, title and positive
 * button, and bindViewHolder wires up that button. A click posts "event_clear_filter" to the data
 * center of the engine passed to setEngine. It also records a tracking event tagged with the page
 * passed to setFromPage, so both setters should run before the cell is bound and clicked.
 */
package me.ele.shopping.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SingleClickListener;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.ui.home.cell.HomeNoShopView;

public class NoShopCell2 extends SingleCellSection {
    private Context context;
    private MagexEngine engine;
    private AgentContext agentContext;
    private String fromPage;
    private JSONObject params;
    private MistTemplatePO template;

    @NonNull
    @Override
    public Section.ViewHolder2 createViewHolder(ViewGroup parent) {
        // Each holder gets its own freshly configured view from createNoShopHolder, and the parent
        // argument is not used.
        return createNoShopHolder(parent);
    }

    public NoShopCell2(AgentContext agentContext, Context context) {
        this.agentContext = agentContext;
        this.context = context;
    }

    public void setEngine(MagexEngine engine) {
        this.engine = engine;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public static class NoShopHolder extends Section.ViewHolder2 {

        public NoShopHolder(View view) {
            super(view);
        }
    }

    @NonNull
    public NoShopHolder createNoShopHolder(ViewGroup parent) {
        HomeNoShopView logoHomeView = new HomeNoShopView(context);
        EleErrorView errorView = logoHomeView.findViewById(R.id.error_view);
        errorView.setAssetImage("cp_no_collection.png");
        errorView.setErrorTitle(ResourceUtil.getString(R.string.ele_error_no_filter_error_title));
        errorView.setErrorSubtitle(null);
        errorView.setPositiveButtonText("重置筛选");
        // Match-parent in both directions lets the error view stretch over the whole host view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(params);
        return new NoShopHolder(logoHomeView);
    }

    @Override
    public void bindViewHolder(Section.ViewHolder2 holder) {
        View itemView = holder.getItemView();
        // The cast relies on the holder coming from createNoShopHolder; any other item view type
        // would throw ClassCastException.
        EleErrorView v = ((HomeNoShopView) itemView).findViewById(R.id.error_view);
        v.setOnPositiveClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                // The engine exists only after setEngine; without it the click skips the message
                // but still sends the tracking event below.
                if (engine != null && engine.getDataCenter() != null)
                    engine.getDataCenter().sendMessage("event_clear_filter", null);
                EventTracker2.trackViewEvent(itemView, 663, "page_title", fromPage);
            }
        });

    }

    @Override
    public boolean isVisible() {
        // Returns true unconditionally, so visibility never depends on any state of this cell.
        return true;
    }

}
