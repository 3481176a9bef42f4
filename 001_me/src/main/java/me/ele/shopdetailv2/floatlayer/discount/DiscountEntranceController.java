/*
 * Drives the discount helper entrance floating over the shop page. It finds the entrance view in
 * the parent on attach, then binds DiscountInfo to decide whether the entrance shows. It also sets
 * the entrance's bottom margin and posts a RangeEvent for the area the entrance takes up. It
 * registers with StickyBus on construction and turns raw JsonWrapper events into
 * TouchOrderHelpEvent, which expands or cancels the entrance tip. attach must run before bindData
 * or setHidden, which use the view without a null check, while events arriving earlier are
 * dropped. release must be called to unregister.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cartv2.ui.food.DefaultFoodTheme;
import me.ele.router.Request2;
import me.ele.service.address.AddressFlags;
import me.ele.shopdetailv2.ShopConfigSwitches;
import me.ele.shopdetailv2.events.RangeEvent;
import me.ele.shopdetailv2.events.TouchOrderHelpEvent;
import me.ele.shopdetailv2.floatlayer.discount.widget.DiscountEntranceV98;
import me.ele.wmdynamic.monitor.JsonWrapper;

public class DiscountEntranceController implements DiscountFloatLayer {
    /**
     * Null until attach finds it in the parent.
     */
    private DiscountEntranceV98 entranceView;
    /**
     * Set only in bindData; false before the first bind, which keeps the view gone in setHidden.
     */
    private boolean shouldShow;
    /**
     * Created with the controller and never reassigned, so it is not null.
     */
    private DiscountOrderContext orderContext = new DiscountOrderContext();
    private DiscountEntranceStyle helpOrderEntry;
    private DiscountInfo discountInfo;

    public DiscountEntranceController(String restaurantId, String orderId) {
        orderContext.setRestaurantId(restaurantId);
        orderContext.setHelpOrderId(orderId);
        orderContext.setFoodItem(new DefaultFoodTheme());

        // From here the bus holds this controller until release is called.
        registerEventBus();
    }

    @Override
    public void release() {
        StickyBus.getDefault().unregister(this);
    }

    private void registerEventBus() {
        StickyBus.getDefault().register(this);
    }

    public void onEvent(JsonWrapper event) {
        if (null == event || null == event.getData()) {
            return;
        }

        TouchOrderHelpEvent touchOrderHelpEvent = new TouchOrderHelpEvent();

        JSONObject data = event.getData();

        touchOrderHelpEvent.type = data.getString("type");
        // Only type and args are copied from the payload; the raw Map cast is unchecked, and
        // cancel and delay are not set from the data.
        touchOrderHelpEvent.args = (Map<String, String>) (Map) data.getJSONObject("args");

        onEvent(touchOrderHelpEvent);
    }

    public void onEvent(TouchOrderHelpEvent event) {
        // Other event types are ignored, as is any event arriving before attach.
        if (null == event || !"touchOrderHelpTip".equals(event.type) || null == entranceView) {
            return;
        }

        if (event.cancel) {
            entranceView.cancelExpand();
        } else {
            // The delay is in seconds; e.g. delay 3 requests the expand at 3000 ms.
            final int duration = event.delay * 1000;
            entranceView.requestExpandAt(duration);
        }
    }

    @Override
    public void attach(ViewGroup parent) {
        bindEntranceView(parent);
    }

    @Override
    public void setHidden(boolean hidden) {
        // hidden can only hide the view; it cannot show it when bindData decided shouldShow is
        // false.
        entranceView.setVisibility(!hidden && shouldShow ? View.VISIBLE : View.GONE);
    }

    private float getEntranceSize() {
        return ScreenUtil2.dpToPx(85);
    }

    private void updateEntranceVisibility() {
        // Margin is the 85dp entrance plus 20dp, or minus 6dp under the new-margin switch: 105dp
        // or 79dp.
        final int marginBottom = (int) getEntranceSize()
                + ScreenUtil2.dpToPxDirect(ShopConfigSwitches.isDiscountHelperNewMargin() ? -6 : 20);

        if (shouldShow) {
            // The cast requires the parent to give the view MarginLayoutParams.
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) entranceView.getLayoutParams();
            lp.bottomMargin = marginBottom;
            entranceView.requestLayout();

            entranceView.setVisibility(View.VISIBLE);
        } else {
            entranceView.setVisibility(View.GONE);
        }

        // Posted whether the entrance shows or not, so listeners always get the latest range.
        postLayoutEvent((int) getEntranceSize(), marginBottom);
    }

    private void postLayoutEvent(int startMargin, int bottomMargin) {
        final RangeEvent rangeEvent = new RangeEvent();
        // Start is the entrance size plus 20dp, i.e. 105dp.
        rangeEvent.setStart(startMargin + ScreenUtil2.dpToPxDirect(20));
        // bottom, with extra room for the help tip when shown
        rangeEvent.setEnd(offsetForHelpTip(bottomMargin));
        // publish it.
        StickyBus.getDefault().post(rangeEvent);
    }

    /**
     * Adds 64dp only while the entrance shows; e.g. a 105dp margin becomes 169dp.
     */
    private int offsetForHelpTip(int originValue) {
        int diff = 0;
        if (shouldShow) {
            diff = ScreenUtil2.dpToPxDirect(64);
        }

        return originValue + diff;
    }

    private String getSchemeUrl() {
        // Falls back to "" when the bound data had no style entry.
        return helpOrderEntry != null ? helpOrderEntry.scheme : "";
    }

    @Override
    public void bindData(DiscountInfo discountInfo) {
        // A null bind is ignored and the previous state is kept.
        if (null == discountInfo) {
            return;
        }

        this.discountInfo = discountInfo;

        helpOrderEntry = discountInfo.helpOrderEntry;

        final boolean hasRedPacket = BaseApplication.getInstance(AddressFlags.class).isActive();
        // An active AddressFlags hides the entrance even when the data asks to show it.
        shouldShow = discountInfo.showEntrance && !hasRedPacket;
        // update view visibility.
        updateEntranceVisibility();

        if (!shouldShow) {
            // When hidden, no rendering data, exposure tracking or click listener is set.
            return;
        }


        // setup data for rendering.
        entranceView.setOrderHelpPO(helpOrderEntry, orderContext != null ? orderContext.getRestaurantId() : "");

        // exposure tracking.
        final ArrayMap<String, String> params = new ArrayMap<>();
        // The map is filled in place; the return value is not needed here.
        fillTrackingParams(params);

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
        // setup entrance click event.
        entranceView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayMap<String, String> params = new ArrayMap<>();
                fillTrackingParams(params);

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

                // The scheme is read at click time, so it follows the latest bound style, or "" if
                // none.
                Request2.builder(v.getContext(), getSchemeUrl()).call();
            }
        });
    }

    private Map<String, String> fillTrackingParams(Map<String, String> params) {
        // Every tracking event carries the restaurant ID and the fixed type "2".
        params.put("restaurant_id", orderContext.getRestaurantId());
        params.put("type", "2");

        return params;
    }

    @Override
    public View getView() {
        return entranceView;
    }

    private void bindEntranceView(ViewGroup parent) {
        // Yields null if the parent has no view with that ID.
        entranceView = (DiscountEntranceV98) parent.findViewById(R.id.entrance_v98);
    }

    @Override
    public void onShowChanged(boolean show) {

    }

    @Override
    public boolean isActive() {
        // Always false for this layer.
        return false;
    }
}
