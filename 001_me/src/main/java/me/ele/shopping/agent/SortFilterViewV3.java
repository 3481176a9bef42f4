/*
 * Extends the V2 sort and filter bar with a folded and an unfolded look, driven by messages from
 * the parent data center. On attach it reapplies the last folded state and registers for
 * "event_list_position_top"; on detach it unregisters. Each such message carries a Boolean that
 * updateFoldedStyle turns into a background, bar colour and rapid-filter item change, storing the
 * flag for the next attach. It also wires the flavor and speed filters to trackers that share one
 * parameter map.
 */
package me.ele.shopping.agent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.filterbar.filter.model.DistanceAndTimeFilter;
import me.ele.filterbar.filter.model.FlavorCategoryFilter;
import me.ele.filterbar.filter.view.FlavorFilterParser;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.filterbar.filter.view.SpeedFilterHelper;

public class SortFilterViewV3 extends SortFilterViewV2 implements MessageCallback {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * The last applied folded state. It starts unfolded and is reapplied in onAttachedToWindow.
     */
    protected boolean folded = false;

    @Override // me.ele.shopping.agent.SortFilterViewV2
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50462")) {
            ipChange.ipc$dispatch("50462", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Unregistering mirrors the registration made on attach, so a detached view stops
        // receiving list-position messages. parentDataCenter() is checked before each use.
        if (parentDataCenter() != null) {
            parentDataCenter().unregisterCallback("event_list_position_top", this);
        }
    }

    @Override // me.ele.shopping.agent.SortFilterViewV2
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50460")) {
            ipChange.ipc$dispatch("50460", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The style is restored before registering, so a re-attached view shows the state it last
        // received.
        updateFoldedStyle(this.folded);
        if (parentDataCenter() != null) {
            parentDataCenter().registerCallback("event_list_position_top", this);
        }
    }

    public SortFilterViewV3(Context context) {
        this(context, null);
    }

    public SortFilterViewV3(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override // me.ele.shopping.agent.SortFilterViewV2
    public void checkFlavorAndSpeedFilter(JSONObject jSONObject, SortFilterBar sortFilterBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50457")) {
            ipChange.ipc$dispatch("50457", new Object[]{this, jSONObject, sortFilterBar});
            return;
        }
        // Parses the distance, delivery-time and outside flavor lists from the same JSON, then
        // enables all three on the bar in one call.
        List<DistanceAndTimeFilter> parseDistanceInfos = SpeedFilterHelper.parseDistanceInfos(jSONObject);
        List<DistanceAndTimeFilter> parseDeliveryTimeInfos = SpeedFilterHelper.parseDeliveryTimeInfos(jSONObject);
        List<FlavorCategoryFilter> parseOutsideSortFilterFlavors = FlavorFilterParser.parseOutsideSortFilterFlavors(jSONObject);
        // One map instance goes to both trackers. FlavorFilterTracker copies it per event, so its
        // Category keys do not end up in this shared map.
        HashMap hashMap = new HashMap();
        sortFilterBar.setSpeedFilterTrackInterface(new FilterTrackingAgent(hashMap));
        sortFilterBar.setFlavorTrackInterface(new FlavorFilterTracker(hashMap));
        sortFilterBar.enableFlavorAndSpeedFilter(parseOutsideSortFilterFlavors, parseDistanceInfos, parseDeliveryTimeInfos);
    }

    public SortFilterViewV3(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Flags the rapid presenter as V3 style when it exists. The bar starts with the tab-layout
        // colour, matching the initial folded = false.
        if (this.mRapidPresenter != null) {
            this.mRapidPresenter.isV3Style = true;
        }
        this.vFilterBar.setBackgroundColor(getResources().getColor(R.color.shop_tablayout_background_color));
    }

    public void updateFoldedStyle(boolean folded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50463")) {
            ipChange.ipc$dispatch("50463", new Object[]{this, Boolean.valueOf(folded)});
            return;
        }
        // When folded is true, the view uses the folded drawable and a white bar; when false, it
        // uses the unfolded drawable and the tab-layout colour.
        setBackground(ResourceHelper.getDrawable(folded ? R.drawable.shop_list_filter_foled_bg : R.drawable.shop_list_filter_unfolded_bg));
        this.vFilterBar.setBackgroundColor(ResourceHelper.getColor(folded ? android.R.color.white : R.color.shop_tablayout_background_color));
        // When the rapid filter view exists, it gets a transparent background and the item
        // drawable matching the folded state.
        if (!(this.mRapidPresenter == null || this.mRapidPresenter.rapidFilterView == null)) {
            this.mRapidPresenter.rapidFilterView.setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
            this.mRapidPresenter.rapidFilterView.updateRapidItemBg(folded ? R.drawable.sp_background_home_rapid_filter : R.drawable.sp_background_home_rapid_filter_unfoled, false);
        }
        // The flag is stored only after every view has been updated.
        this.folded = folded;
    }

    @Override // com.me.ele.android.datacenter.MessageCallback
    public Object onCalled(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50461")) {
            return ipChange.ipc$dispatch("50461", new Object[]{this, str, obj});
        } else if (!"event_list_position_top".equals(str)) {
            return null;
        } else {
            updateFoldedStyle(((Boolean) obj).booleanValue());
            return null;
        }
    }
}
