/*
 * Drives the discount-helper entry view on the shop page. bindView finds the entrance view.
 * setConfig decides visibility from the config flag and a settings switch, positions the view, and
 * wires exposure and click tracking plus click routing. Every layout pass broadcasts a CountEvent
 * with horizontal and vertical offsets for other listeners. The presenter joins the event bus at
 * construction and leaves it in onDetach; touchOrderHelpTip events cancel or schedule expansion of
 * the view. bindView must run before setConfig or setVisible, since both use entranceView without
 * a null check.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cartv2.ui.food.ShopFoodTheme;
import me.ele.router.RouteRequest;
import me.ele.service.address.SettingsController;
import me.ele.shopdetailv2.ShopDetailOrangeConfig;
import me.ele.shopdetailv2.events.CountEvent;
import me.ele.shopdetailv2.events.ShopEventPayload;
import me.ele.shopdetailv2.floatlayer.discount.widget.DiscountEntranceV98;
import me.ele.wmdynamic.util.JsonHolder;

/**
 * 满减浮层presenter
 */
public class DiscountEntryPresenter implements DiscountLayer {
    /**
     * Help-order entry from the latest config; its scheme is the route target on click.
     */
    private HelpOrderEntry helpOrder;
    /**
     * True only when config.show is set and the settings controller reports disabled; computed in
     * setConfig.
     */
    private boolean shouldShow;
    private DiscountEntranceV98 entranceView;
    /**
     * Holds the shop and restaurant ids from construction; the restaurant id feeds tracking params
     * and the entrance view.
     */
    private OrderHelpParams orderParams = new OrderHelpParams();
    private DiscountConfig config;

    public DiscountEntryPresenter(String shopId, String restaurantId) {
        super();
        this.orderParams.setShopId(shopId);
        this.orderParams.setRestaurantId(restaurantId);
        this.orderParams.setFoodItem(new ShopFoodTheme());
        registerEvents();
    }

    @Override
    public void onDetach() {
        EventBusWrapper.getDefault().unregister(this);
    }

    private void registerEvents() {
        EventBusWrapper.getDefault().register(this);
    }

    /**
     * Converts a generic JSON bus event into a ShopEventPayload: "type" becomes the name and
     * "args" is cast unchecked to a string map, then passed to the typed handler.
     */
    public void onEvent(JsonHolder data) {
        if (data == null || data.getJson() == null) {
            return;
        }

        ShopEventPayload event = new ShopEventPayload();
        JSONObject json = data.getJson();
        event.name = json.getString("type");
        event.params = (Map<String, String>) (Map) json.getJSONObject("args");
        onEvent(event);
    }

    public void onEvent(ShopEventPayload event) {
        if (event != null && "touchOrderHelpTip".equals(event.name)) {
            if (entranceView != null) {
                // When enabled, any pending expansion is cancelled; otherwise expansion is
                // requested at 1000 times event.type, so type 3 requests 3000.
                if (event.enabled) {
                    entranceView.cancelExpand();
                } else {
                    // 可以展开
                    entranceView.requestExpandAt(1000 * event.type);
                }
            }
        }
    }

    @Override
    public void bindView(ViewGroup viewGroup) {
        findEntranceView(viewGroup);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void setVisible(boolean visible) {
        // The flag works inverted: visible=true hides the entrance. It shows only when visible is
        // false and shouldShow holds, so setVisible(false) with shouldShow true makes it VISIBLE.
        this.entranceView.setVisibility(visible || !this.shouldShow ? View.GONE : View.VISIBLE);
    }

    private float getEntranceWidth() {
        return ScreenUtil2.dpToPx(85f);
    }

    private void layoutEntrance() {
        int width = (int) getEntranceWidth(); // 容器宽度
        // bottom = 85dp width + margin. With the new-margin switch on, the margin is -6dp and
        // bottom is about 79dp in px; with it off, the margin is 20dp and bottom is about 105dp.
        int margin = ScreenUtil2.dpToPxRounded(ShopDetailOrangeConfig.isDiscountHelperNewMarginEnabled() ? -6f : 20f); // 引导底边距
        int bottom = width + margin; // 引导+边距

        if (shouldShow) {
            // The cast requires the parent to give margin layout params; requestLayout applies the
            // new bottom margin.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) entranceView.getLayoutParams();
            lp.bottomMargin = bottom;
            entranceView.requestLayout();
            entranceView.setVisibility(View.VISIBLE);
        } else {
            entranceView.setVisibility(View.GONE);
        }
        // Posted in both branches, so listeners get offsets even when the entrance is hidden.
        postLayoutEvent(width, bottom);
    }

    private void postLayoutEvent(int width, int bottom) {
        CountEvent event = new CountEvent();
        int margin = ScreenUtil2.dpToPxRounded(20f);
        // The count is the entrance width plus 20dp, about 105dp, regardless of visibility.
        int leftOffset = width + margin;
        event.setCount(leftOffset);
        event.setTotal(computeOffset(bottom));
        EventBusWrapper.getDefault().post(event);
    }

    private int computeOffset(int bottom) {
        int bottomOffset = bottom;
        // The total adds 64dp only when shown. For example, with the 20dp margin it is 105 + 64 =
        // 169dp; when hidden it stays 105dp.
        if (shouldShow) {
            bottomOffset = bottomOffset + ScreenUtil2.dpToPxRounded(64f);
        }
        return bottomOffset;
    }

    private String getScheme() {
        // Without a help-order entry the click routes with an empty scheme.
        if (this.helpOrder != null) {
            return this.helpOrder.scheme;
        }

        return "";
    }

    @Override
    public void setConfig(DiscountConfig config) {
        // A null config is ignored, leaving the previous state and layout untouched.
        if (config == null) {
            return;
        }
        this.config = config;
        this.helpOrder = config.helpOrderEntry;
        boolean settingEnabled = BaseApplication.getInstance(SettingsController.class).isEnabled();
        shouldShow = config.show && !settingEnabled;
        // Runs before the early return, so a hidden entrance is still set GONE and offsets are
        // still posted.
        layoutEntrance();
        if (!shouldShow) {
            return;
        }
        // Reached only when shown; exposure is tracked on every such setConfig call.
        entranceView.setOrderHelpPO(helpOrder, this.orderParams != null ? this.orderParams.getRestaurantId() : "");
        ArrayMap<String, String> map = new ArrayMap<>();
        addTrackParams(map);
        UTTrackerUtil.trackExpo("exposure_manjiantool", map, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "manjiantool";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        entranceView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click tracks with the same params as the exposure, then routes to the scheme
                // read at click time, so a later setConfig changes the target.
                ArrayMap<String, String> map = new ArrayMap<>();
                DiscountEntryPresenter.this.addTrackParams(map);
                UTTrackerUtil.trackClick("click_manjiantool", map, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "manjiantool";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                RouteRequest.newBuilder(v.getContext(), getScheme()).dispatch();
            }
        });
    }

    private Map<String, String> addTrackParams(Map<String, String> map) {
        // Fills and returns the same map passed in; type is always "2".
        map.put("restaurant_id", DiscountEntryPresenter.this.orderParams.getRestaurantId());
        map.put("type", "2");
        return map;
    }

    @Override
    public View getView() {
        return this.entranceView;
    }

    private void findEntranceView(ViewGroup viewGroup) {
        entranceView = (DiscountEntranceV98) viewGroup.findViewById(R.id.entrance_v98);
    }

    @Override
    public boolean isExpanded() {
        // Always reports not expanded, regardless of the entrance view's state.
        return false;
    }
}
