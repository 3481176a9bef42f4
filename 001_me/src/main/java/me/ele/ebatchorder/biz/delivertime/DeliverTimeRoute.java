package me.ele.ebatchorder.biz.delivertime;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.placeorder.api.PresenterFinder;
import me.ele.echeckout.placeorder.api.presenter.AlscPlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.model.BusinessCode;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTime;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeCallback;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeParams;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeRequest;
import me.ele.echeckout.utils.JsonUtils;
import me.ele.router.RouteHandler;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.Scheme;

@Params(value = ":S{businessCode}")
@Scheme(value = "eleme://batch_order_deliverTime")
public final class DeliverTimeRoute implements RouteHandler {

    private final static String LOG_TAG = "BatchOrderAddNotesRoute";

    @Override
    public void execute(RouteRequest scheme) {
        CheckoutLogger.debug(LOG_TAG, "execute scheme=" + scheme);
        if (scheme == null || scheme.getContext() == null) {
            CheckoutLogger.error(LOG_TAG, "execute error, env null pointer scheme=" + scheme);
            return;
        }
        final String dynamicComponentKey = scheme.getString("dynamicComponentKey");
        final String title = scheme.getString("content");
        // A missing businessCode reads as 0 and is still passed through BusinessCode.fromValue.
        final int businessCode = scheme.getInt("businessCode", 0);
        final DeliveryTimeParams deliveryTimeParams = (DeliveryTimeParams) scheme.getObject("dynamicOpenUrlParams", DeliveryTimeParams.class);
        final JSONObject extraParams = (JSONObject) scheme.getObject("dynamicOpenUrlExtraParams", JSONObject.class);
        // 店铺下标
        final int shopIndex = JsonUtils.getInt(extraParams, "shopIndex", -1);
        // Without DeliveryTimeParams the route returns silently, before the presenter lookup and
        // without logging.
        if (deliveryTimeParams == null) {
            return;
        }
        // storeId is read once here and captured by both callback branches as the "restaurant_id"
        // tracking value.
        final String storeId = deliveryTimeParams.getStoreId();
        final AlscPlaceOrderPresenter alscPlaceOrderPresenter = PresenterFinder.find(scheme);
        if (alscPlaceOrderPresenter == null) {
            CheckoutLogger.error(LOG_TAG, "execute error, env null pointer alscPlaceOrderPresenter");
            return;
        }
        // 组装参数
        DeliveryTimeRequest params = new DeliveryTimeRequest();
        params.setBusinessCode(BusinessCode.fromValue(businessCode));
        // The request always carries exactly one entry, which pairs the route's title with its
        // DeliveryTimeParams.
        params.setEntries(new ArrayList<DeliveryTimeRequest.Entry>() {{
            DeliveryTimeRequest.Entry remarkEntity = new DeliveryTimeRequest.Entry();
            remarkEntity.setTitle(title);
            remarkEntity.setParams(deliveryTimeParams);
            add(remarkEntity);
        }});
        alscPlaceOrderPresenter.getSubPageOpener().openDeliveryTime(scheme.getContext(), params, new DeliveryTimeCallback() {
            @Override
            public void onCancel() {
                // Only one key is stored, so the initial capacity of 3 has room to spare.
                Map spmc = new HashMap<>(3);
                spmc.put("restaurant_id", storeId);
                UTTrackerUtil.trackClick("Button-timechoose_cancel", spmc, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmd() {
                        return Integer.toString(shopIndex);
                    }

                    @Override
                    public String getSpmc() {
                        return "timechoose_cancel";
                    }
                });
            }

            @Override
            public void onSelect(DeliveryTimeRequest.Entry remarkEntity, DeliveryTime deliveryTime) {
                // 写回送达时间
                alscPlaceOrderPresenter.getWritebacker().writebackComponent(dynamicComponentKey, new HashMap<String, Object>() {{
                    put("deliverTime", deliveryTime.getTimeInMills());
                    put("deliverStartTime", deliveryTime.getBeginTimeInMills());
                    put("deliverEndTime", deliveryTime.getEndTimeInMills());
                    put("deliveryIsTimePoint", deliveryTime.isDeliveryIsTimePoint());
                    put("book", deliveryTime.isBook());
                }});

                // adjust follows the writeback so the component is recalculated with the new
                // delivery fields before the click is tracked.
                alscPlaceOrderPresenter.getWritebacker().adjust(dynamicComponentKey);

                Map spmc = new HashMap<>(3);
                spmc.put("restaurant_id", storeId);
                UTTrackerUtil.trackClick("Button-timechoose", spmc, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmd() {
                        return Integer.toString(shopIndex);
                    }

                    @Override
                    public String getSpmc() {
                        return "timechoose";
                    }
                });
            }
        });
    }
}
