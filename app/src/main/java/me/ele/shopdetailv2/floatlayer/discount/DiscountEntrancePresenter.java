/*
 * Presents the full-reduction tool entry point on the shop page: bindView looks up the entry view,
 * setDiscountInfo shows or hides it from the received data and posts a CoordinatePair of offsets
 * on the event bus. Event-bus messages then expand or collapse the view. Clicks are tracked and
 * open the scheme from the help-order entry. The constructor registers on the bus, so
 * unregisterEvents must be called to release this presenter.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusManager;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cartv2.ui.food.DefaultFoodTheme;
import me.ele.router.UriRequest;
import me.ele.shopdetailv2.events.CoordinatePair;
import me.ele.shopdetailv2.events.ResultPayload;
import me.ele.shopdetailv2.floatlayer.discount.widget.DiscountEntranceV98;
import me.ele.wmdynamic.util.JsonHolder;

/**
 * 满减工具使用入口
 */
public class DiscountEntrancePresenter implements DiscountEntranceView {

    private DiscountEntranceV98 entranceView;
    /**
     * Holds the restaurant and shop ids given to the constructor; tracking params and the view
     * read the restaurant id from here.
     */
    private OrderHelpPO orderHelpPO = new OrderHelpPO();

    private DiscountEntranceData discountInfo;
    /**
     * Mirrors the show flag of the last accepted data and drives layout, visibility and the extra
     * offset.
     */
    private boolean visible;

    private HelpOrderEntry helpOrderEntry;

    public DiscountEntrancePresenter(String restaurantId,
                                     String shopId) {
        orderHelpPO.setRestaurantId(restaurantId);
        orderHelpPO.setShopId(shopId);
        orderHelpPO.setFoodCart(new DefaultFoodTheme());
        registerEvents();
    }

    @Override
    public void unregisterEvents() {
        EventBusManager.getDefault().unregister(this);
    }

    private void registerEvents() {
        EventBusManager.getDefault().register(this);
    }

    /**
     * Converts a dynamic JSON message into a ResultPayload, taking "type" as the label and the
     * "args" object as extras, then hands it to the payload handler; events with no JSON are
     * dropped.
     */
    public void onEvent(JsonHolder event) {
        if (event != null && event.getJson() != null) {
            ResultPayload payload = new ResultPayload();
            JSONObject json = event.getJson();
            payload.label = json.getString("type");
            payload.extras = (Map<String, String>) (Map) json.getJSONObject("args");
            onEvent(payload);
        }
    }

    public void onEvent(ResultPayload event) {
        if (event == null) {
            return;
        }
        if ("touchOrderHelpTip".equals(event.label)) {
            if (entranceView == null) {
                return;
            }
            // An enabled payload cancels expansion; otherwise count is scaled by 1000, so a count
            // of 3 requests expansion at 3000.
            if (event.enabled) {
                entranceView.cancelExpand();
            } else {
                entranceView.requestExpandAt(event.count * 1000);
            }
        }
    }

    @Override
    public void bindView(ViewGroup parentView) {
        findEntranceView(parentView);
        refresh();
    }

    @Override
    public void setVisible(boolean visible) {
        entranceView.setVisibility(visible || !this.visible ? View.GONE : View.VISIBLE);
    }

    private float getEntranceHeight() {
        return ScreenUtils2.dp2px(85.0F);
    }

    /**
     * The bottom margin is 20dp plus the 85dp entry height; at density 2 that is 40 + 170 = 210
     * px.
     */
    private void updateLayout() {
        int h = (int) getEntranceHeight();
        int bottomOffset = ScreenUtils2.dp2pxRounded(20.0F) + h;
        if (visible) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) entranceView.getLayoutParams();
            mlp.bottomMargin = bottomOffset;
            entranceView.requestLayout();

            entranceView.setVisibility(View.VISIBLE);
        } else {
            entranceView.setVisibility(View.GONE);
        }
        // Offsets are posted even when hidden, so listeners also learn when the entry goes away.
        notifyOffset(h, bottomOffset);
    }

    private void notifyOffset(int h, int bottomOffset) {
        CoordinatePair pair = new CoordinatePair();
        pair.setMinValue(h + ScreenUtils2.dp2pxRounded(20.0F));
        // The maximum adds 64dp only while visible: at density 2 it is 210 + 128 = 338 px, or 210
        // px when hidden, while the minimum stays 210 px.
        pair.setMaxValue(getOrderHelpOffset(bottomOffset));
        EventBusManager.getDefault().post(pair);
    }

    private int getOrderHelpOffset(int baseOffset) {
        return baseOffset
            + (visible ? ScreenUtils2.dp2pxRounded(64.0F) : 0);
    }

    private String getScheme() {
        return helpOrderEntry != null ? helpOrderEntry.scheme : "";
    }

    @Override
    public void setDiscountInfo(DiscountEntranceData data) {
        if (data == null) {
            return;
        }
        this.discountInfo = data;
        this.helpOrderEntry = data.helpOrderEntry;
        // The flag must be stored before updateLayout, because the margin, visibility and offset
        // all read it.
        visible = discountInfo.show;
        // bindView must already have run, since updateLayout dereferences entranceView.
        updateLayout();

        // A hidden entry gets no binding, exposure tracking or click handler.
        if (!visible) {
            return;
        }
        entranceView.setOrderHelpPO(helpOrderEntry, orderHelpPO != null ? orderHelpPO.getRestaurantId() : "");
        ArrayMap<String, String> params = new ArrayMap<>();
        // Exposure and click events share the same parameters: the restaurant id and type "2".
        putTrackParams(params);
        UTTrackerUtil.trackExpo("exposure_manjiantool", params, new UTTrackerUtil.SpmProvider() {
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
                ArrayMap<String, String> params = new ArrayMap<>();
                putTrackParams(params);
                UTTrackerUtil.trackClick("click_manjiantool", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "manjiantool";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

                // Opens the help-order scheme, or an empty string when the data carried no entry.
                UriRequest.builder(v.getContext(), getScheme()).open();
            }
        });
    }

    private Map<String, String> putTrackParams(Map<String, String> params) {
        params.put("restaurant_id", orderHelpPO.getRestaurantId());
        params.put("type", "2");
        return params;
    }

    @Override
    public View getEntranceView() {
        return entranceView;
    }

    private void findEntranceView(ViewGroup parentView) {
        entranceView = parentView.findViewById(R.id.entrance_v98);
    }

    private void refresh() {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public boolean isShown() {
        return false;
    }
}
