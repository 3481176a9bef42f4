/*
 * Supplies the view behind a mist slide node: a horizontal RecyclerView of item cards with an
 * optional trailing "more" footer. handleAttribute parses the node's "attr" object into template
 * ids, the data array, footer data, a slide distance and a paging flag. applyAttribute then uses
 * those fields to set up the layout manager, the snapping, the over-scroll decoration and a
 * Spd2FoodSlideAdapter, so the parse must come first. When there is a footer and a positive slide
 * distance, a scroll listener fires "on-scroll-over" and switches the adapter's empty state.
 * destroy clears the adapter's item cache.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.shopdetailv2.widgets.overscroll.OverScrollDecor;
import me.ele.shopdetailv2.widgets.overscroll.OverScrollHost;
import me.ele.shopdetailv2.widgets.overscroll.OverScrollListener;
import me.ele.shopdetailv2.widgets.overscroll.RecyclerViewOverScrollDecorAdapter;
import me.ele.wm.utils.NumberParser;

public class Spd2FoodSlideNodeStub extends AbsAddonStub {
    private static transient IpChange $ipChange;
    private JSONArray dataArray;
    /**
     * False by default, so snapping is on unless the attribute turns it off.
     */
    private boolean disablePaging = false;
    private String itemTplId;
    private Object moreData;
    private String moreTplId;
    /**
     * Worked out again on each scroll state change, then pushed to the adapter.
     */
    private boolean showEmptyFlag;
    /**
     * Stays 0 until parsed; a positive value is needed for the scroll listener and is used as the
     * footer padding.
     */
    private int slideDistance;

    @Override // com.lorrezo.android.mist.flex.node.addon.AbsAddonStub
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25639")) {
            return (View) ipChange.ipc$dispatch("25639", new Object[]{this, context, displayAddonNode});
        }
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.slide_view_id);
        return recyclerView;
    }

    @Override // com.lorrezo.android.mist.flex.node.addon.AbsAddonStub
    public boolean handleAttribute(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25661")) {
            return ((Boolean) ipChange.ipc$dispatch("25661", new Object[]{this, str, obj})).booleanValue();
        }
        if (TextUtils.equals(str, "attr") && (obj instanceof TemplateObject)) {
            parseParams((TemplateObject) obj);
        }
        return false;
    }

    @Override // com.lorrezo.android.mist.flex.node.addon.AbsAddonStub
    public String[] eventNames() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "25654") ? (String[]) ipChange.ipc$dispatch("25654", new Object[]{this}) : new String[]{"on-scroll-over"};
    }

    /**
     * Any failed cast or parse is caught and printed. Fields set before the failure keep their new
     * values, and later ones keep their old values.
     */
    private void parseParams(TemplateObject templateObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25686")) {
            ipChange.ipc$dispatch("25686", new Object[]{this, templateObject});
            return;
        }
        try {
            this.itemTplId = (String) templateObject.getValueAt("itemTemplate");
            this.moreTplId = (String) templateObject.getValueAt("moreTemplate");
            this.moreData = templateObject.getValueAt("moreData");
            if (templateObject.getValueAt("data") != null) {
                // Serializing and parsing again yields a fresh JSONArray; a value that is not an
                // array makes parseArray throw, and the catch handles it.
                this.dataArray = JSONArray.parseArray(JSONObject.toJSONString(templateObject.getValueAt("data")));
            }
            Object valueAt = templateObject.getValueAt("slideDistance");
            if (valueAt != null) {
                // The fast path passes 0 as the second argument to NumberParser.toInt; the other
                // path uses Integer.parseInt, which throws on input such as "12.5".
                if (NumberParser.useFastParse) {
                    this.slideDistance = NumberParser.toInt(valueAt, 0);
                } else {
                    this.slideDistance = Integer.parseInt(valueAt.toString());
                }
            }
            Object valueAt2 = templateObject.getValueAt("disablePaging");
            if (valueAt2 != null) {
                // Boolean.parseBoolean is true only for "true", ignoring case; any other text
                // enables paging.
                this.disablePaging = Boolean.parseBoolean(valueAt2.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.lorrezo.android.mist.flex.node.addon.AbsAddonStub
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25631")) {
            ipChange.ipc$dispatch("25631", new Object[]{this, view, displayAddonNode});
            return;
        }
        if (!(this.itemTplId == null || this.dataArray == null)) {
            RecyclerView recyclerView = (RecyclerView) view;
            // Orientation 0 is horizontal, not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), 0, false));
            final OverScrollHost overScrollDecor = new OverScrollDecor(new RecyclerViewOverScrollDecorAdapter(recyclerView));
            if (!this.disablePaging) {
                new SlideSnapHelper().attachToRecyclerView(recyclerView);
            }
            // Item and footer templates are sub-templates of the host item's template model,
            // looked up by the parsed ids.
            TemplateModel subTemplate = displayAddonNode.getMistContext().item.getTemplateModel().getSubTemplate(this.itemTplId);
            final Spd2FoodSlideAdapter spd2FoodSlideAdapter = new Spd2FoodSlideAdapter(this.dataArray, subTemplate, displayAddonNode.getMistContext());
            // Footer template, data and padding are set only when a more template id was given.
            if (this.moreTplId != null) {
                spd2FoodSlideAdapter.setTemplateModel(displayAddonNode.getMistContext().item.getTemplateModel().getSubTemplate(this.moreTplId));
                spd2FoodSlideAdapter.setFooterData(this.moreData);
                spd2FoodSlideAdapter.setFooterPadding(this.slideDistance);
            }
            recyclerView.setAdapter(spd2FoodSlideAdapter);
            // The over-scroll offset comes in pixels and is passed to the adapter in dp.
            overScrollDecor.setOverScrollListener((OverScrollListener) (host, state, offset) -> {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "25674")) {
                    ipChange1.ipc$dispatch("25674", new Object[]{spd2FoodSlideAdapter, host, state, offset});
                    return;
                }
                spd2FoodSlideAdapter.onOverScrollOffset(ScreenUtil2.px2dp(offset));
            });
            // The listener is added only when a footer exists and slideDistance is positive.
            if (this.moreTplId != null && this.slideDistance > 0) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    private static transient IpChange $ipChange;

                    // Fires on-scroll-over when scrolling stops at the last item
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "25592")) {
                            ipChange.ipc$dispatch("25592", new Object[]{this, recyclerView, Integer.valueOf(i)});
                            return;
                        }
                        super.onScrollStateChanged(recyclerView, i);
                        // Cleared first, so the adapter gets false unless the check below sets it
                        // again.
                        Spd2FoodSlideNodeStub.this.showEmptyFlag = false;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // State 0 is idle. Example: with 6 items, the event fires only when
                        // position 5 is the last visible one and the adapter reports its
                        // over-scroll as triggered.
                        if (i == 0 && lastVisiblePosition == layoutManager.getItemCount() - 1 && spd2FoodSlideAdapter.isOverScrollTriggered()) {
                            Spd2FoodSlideNodeStub.this.getDisplayNode().triggerEvent(view, "on-scroll-over", null);
                        }
                        // States 1 and 2 are dragging and settling. The flag is set when the list
                        // has scrolled from its start and cannot move further toward the end.
                        if ((i == 1 || i == 2) && recyclerView.computeHorizontalScrollOffset() > 0
                                && !recyclerView.canScrollHorizontally(1)) {
                            Spd2FoodSlideNodeStub.this.showEmptyFlag = true;
                        }
                        // Sent to the adapter on every state change, so it also turns false again
                        // when idle.
                        spd2FoodSlideAdapter.setShowEmpty(Spd2FoodSlideNodeStub.this.showEmptyFlag);
                    }
                });
            }
        }
    }

    @Override // com.lorrezo.android.mist.flex.node.addon.AbsAddonStub
    public void destroy(View view) {
        RecyclerView.Adapter adapter;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25647")) {
            ipChange.ipc$dispatch("25647", new Object[]{this, view});
            return;
        }
        super.destroy(view);
        if ((view instanceof RecyclerView) && (adapter = ((RecyclerView) view).getAdapter()) != null && (adapter instanceof Spd2FoodSlideAdapter)) {
            ((Spd2FoodSlideAdapter) adapter).clearItemCache();
        }
    }

    @Override // com.lorrezo.android.mist.flex.node.addon.AbsAddonStub
    public boolean handleStyle(String str, Object obj) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "25671") ? ((Boolean) ipChange.ipc$dispatch("25671", new Object[]{this, str, obj})).booleanValue() : false;
    }
}
