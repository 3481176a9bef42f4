/*
 * Opens the delivery-time picker for one shop of a batch order when the batch_order_deliverTime
 * route fires, and writes the chosen slot back into a page component. execute reads several values
 * from the request: the component key, a title, an integer business code, a DeliveryDate2 parsed
 * from dynamicOpenUrlParams and a shopIndex from the extra-params JSON. From these it builds a
 * DeliveryTimeState holding exactly one day entry and opens the page through the presenter's
 * subpage API. The callback's onTimeSelected writes five slot fields under the component key,
 * calls adjust, then tracks a click. onReset only tracks a cancel click. Both clicks carry the
 * shop's store id as restaurant_id and the shopIndex as spmd.
 */
package me.ele.ebatchorder.biz.delivertime;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.placeorder.api.AlscPlaceOrderLauncher;
import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.OrderType;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryDate2;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeCallback;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeState;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSlot;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

/**
 * Declares businessCode as a route key; execute reads it with request.getInt, using 0 when it is
 * absent.
 */
@RouteKeys(names = ":S{businessCode}")
@RouterAlias("eleme://batch_order_deliverTime")
public final class BatchOrderDeliverTimeRoute implements RouteHandler {

    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "BatchOrderAddNotesRoute";

    static {
        ReportUtil.addClassCallTime(-785839691);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest request) {
        // When the runtime reports a replacement for this method, the call goes to it and the body
        // is skipped; every callback method below starts with the same guard.
        if (AndroidInstantRuntime.support($ipChange, "13167")) {
            $ipChange.ipc$dispatch("13167", new Object[]{this, request});
            return;
        }
        LogUtils2.d2(LOG_TAG, "execute scheme=" + request);
        // Without a request and its Context the page cannot be opened, so the route logs a tracked
        // error and stops.
        if (request == null || request.getContext() == null) {
            LogUtils2.errorTracked(LOG_TAG, "execute error, env null pointer scheme=" + request);
            return;
        }
        // componentKey is never reassigned, which lets the anonymous callback below capture it.
        String componentKey = request.getString("dynamicComponentKey");


        final String title = request.getString("content");
        // When businessCode is absent the value is 0, and OrderType.fromValue turns it into the
        // state's status.
        final int businessCode = request.getInt("businessCode", 0);
        final DeliveryDate2 deliveryTimeParams = request.getObject("dynamicOpenUrlParams", DeliveryDate2.class);
        final JSONObject extParams = request.getObject("dynamicOpenUrlExtraParams", JSONObject.class);
        // shopIndex becomes -1 when the key is missing, and it is later sent as the click's spmd,
        // so an absent index is reported as "-1".
        final int shopIndex = JsonUtils2.getInteger(extParams, "shopIndex", -1);

        // Without parsed delivery-date params nothing happens at all: no page opens and, unlike
        // the missing-presenter case, nothing is logged.
        if (deliveryTimeParams != null) {
            // Read once here and reused as restaurant_id in both click events.
            final String storeId = deliveryTimeParams.getStoreId();

            final PlaceOrderApi alscPlaceOrderPresenter = AlscPlaceOrderLauncher.getPresenter(request);

            if (alscPlaceOrderPresenter != null) {

                DeliveryTimeState deliveryTimeState = new DeliveryTimeState();
                deliveryTimeState.setStatus(OrderType.fromValue(businessCode));
                // The ArrayList subclass fills itself in its instance initializer, so the state
                // always carries exactly one DateEntry: the route's title paired with the parsed
                // DeliveryDate2.
                deliveryTimeState.setDays(new ArrayList<DeliveryTimeState.DateEntry>() {
                    static {
                        ReportUtil.addClassCallTime(722302210);
                    }

                    {
                        DeliveryTimeState.DateEntry dateEntry = new DeliveryTimeState.DateEntry();
                        dateEntry.setTitle(title);
                        dateEntry.setDate(deliveryTimeParams);
                        add(dateEntry);
                    }
                });
                // The callback runs after execute has returned, using the captured presenter,
                // componentKey, storeId and shopIndex when the user resets or picks a slot.
                alscPlaceOrderPresenter.getSubpageApi().openDeliveryTimePage(request.getContext(), deliveryTimeState, new DeliveryTimeCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(722302211);
                        ReportUtil.addClassCallTime(-1363874899);
                    }

                    @Override
                    public void onReset() {
                        if (AndroidInstantRuntime.support($ipChange, "13200")) {
                            $ipChange.ipc$dispatch("13200", new Object[]{this});
                            return;
                        }
                        // The cancel click carries only restaurant_id; its spmc
                        // "timechoose_cancel" and its spmd, the shop index as text, come from the
                        // provider below.
                        Map<String, String> tap = new HashMap<>(3);
                        tap.put("restaurant_id", storeId);
                        UTTrackerUtil.trackClick("Button-timechoose_cancel", tap,
                                new UTTrackerUtil.SpmProvider() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(-1652276016);
                                        ReportUtil.addClassCallTime(974942724);
                                    }

                                    @Override
                                    public String getSpmc() {
                                        if (AndroidInstantRuntime.support($ipChange, "13189")) {
                                            return (String) $ipChange.ipc$dispatch("13189", new Object[]{this});
                                        }
                                        return "timechoose_cancel";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        if (AndroidInstantRuntime.support($ipChange, "13193")) {
                                            return (String) $ipChange.ipc$dispatch("13193", new Object[]{this});
                                        }
                                        // For example, a shopIndex of 2 gives "2", and a missing
                                        // index gives "-1".
                                        return Integer.toString(shopIndex);
                                    }
                                });

                    }

                    @Override
                    public void onTimeSelected(DeliveryTimeState.DateEntry date, final TimeSlot time) {
                        if (AndroidInstantRuntime.support($ipChange, "13209")) {
                            $ipChange.ipc$dispatch("13209", new Object[]{this, date, time});
                            return;
                        }
                        // Writes the slot as five fields: three millisecond times (point, start,
                        // end) from the TimeSlot, plus its time-point and booking flags.
                        alscPlaceOrderPresenter.getWritebacker().writebackComponent(componentKey, new HashMap<String, Object>() {
                            static {
                                ReportUtil.addClassCallTime(-1652276015);
                            }

                            {
                                put("deliverTime", time.getTimeInMills());
                                put("deliverStartTime", time.getBeginTimeInMills());
                                put("deliverEndTime", time.getEndTimeInMills());
                                put("deliveryIsTimePoint", time.isDeliveryIsTimePoint());
                                put("book", time.isBook());
                            }
                        });
                        // adjust runs only after the write-back, and the click is tracked only
                        // after both, so an exception in either step leaves no "Button-timechoose"
                        // event.
                        alscPlaceOrderPresenter.getWritebacker().adjust(componentKey);
                        Map<String, String> tap = new HashMap<>(3);
                        tap.put("restaurant_id", storeId);
                        UTTrackerUtil.trackClick("Button-timechoose", tap,
                                new UTTrackerUtil.SpmProvider() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(-1652276014);
                                        ReportUtil.addClassCallTime(974942724);
                                    }

                                    @Override
                                    public String getSpmc() {
                                        if (AndroidInstantRuntime.support($ipChange, "13221")) {
                                            return (String) $ipChange.ipc$dispatch("13221", new Object[]{this});
                                        }
                                        return "timechoose";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        if (AndroidInstantRuntime.support($ipChange, "13229")) {
                                            return (String) $ipChange.ipc$dispatch("13229", new Object[]{this});
                                        }
                                        // Same text form of shopIndex as in the cancel event, so
                                        // both clicks report the same shop position.
                                        return Integer.toString(shopIndex);
                                    }
                                });


                    }
                });
            } else {
                // Reached when the request has delivery params but no presenter can be found; the
                // page is not opened.
                LogUtils2.errorTracked(LOG_TAG, "execute error, env null pointer alscPlaceOrderPresenter");
            }
        }

    }

}
