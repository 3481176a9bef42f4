/*
 * Builds the one cell shown when a filtered shop list is empty: an error view with an image, a
 * title and a positive button, filling its parent. Binding attaches a debounced click handler that
 * asks the engine's data center to clear filters and then logs an analytics event with the page
 * title. The engine and page title arrive through setters after construction and are read only
 * when the button is tapped, so they can be set at any point before that.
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
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.ResourceUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.ui.home.cell.HomeNoShopView;

public class NoShopCellAgent extends SingleCellSection {
    private AgentHost agentContext;
    private MagexEngine engine;
    private String pageTitle;
    private MistTemplatePO mistTemplate;
    private JSONObject params;
    private Context context;

    @NonNull
    @Override
    public NoShopViewHolder createViewHolder(ViewGroup parent) {
        // The view is built with the context given to the constructor, not the parent's context.
        HomeNoShopView rootView = new HomeNoShopView(context);
        EleErrorView errorView = (EleErrorView) rootView.findViewById(R.id.error_view);
        errorView.setAssetImage("cp_no_collection.png");
        errorView.setErrorTitle(ResourceUtil.getString(R.string.ele_error_no_filter_error_title));
        errorView.setErrorSubtitle(null);
        errorView.setPositiveButtonText("重置筛选");
        // Match-parent params make the error view fill the cell on both axes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(params);
        return new NoShopViewHolder(rootView);
    }

    public NoShopCellAgent(AgentHost agentContext, Context context) {
        this.agentContext = agentContext;
        this.context = context;
    }

    public void setEngine(MagexEngine engine) {
        this.engine = engine;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Always true, so the section always renders its single cell.
     */
    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder h) {
        View view = h.getView();

        HomeNoShopView rootView = (HomeNoShopView) view;
        EleErrorView errorView = (EleErrorView) rootView.findViewById(R.id.error_view);
        // Each bind sets a new listener in place of any earlier one, so a recycled view does not
        // keep an old handler.
        errorView.setOnPositiveClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // These checks cover taps that come before setEngine is called or before the
                // engine has a data center; the event is then skipped but the tracking below still
                // runs.
                if (engine != null && engine.getDataCenter() != null) {
                    engine.getDataCenter().sendMessage(ShopListEvents.EVENT_CLEAR_FILTER, null);
                }
                AnalyticsTracker.trackEvent(view, 663, "page_title", pageTitle);
            }
        });
    }

    public static class NoShopViewHolder extends CellAdapter.CellViewHolder {

        public NoShopViewHolder(View itemView) {
            super(itemView);
        }
    }
}
