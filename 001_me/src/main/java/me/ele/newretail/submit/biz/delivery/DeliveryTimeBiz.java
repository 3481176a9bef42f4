/*
 * Fetches the promise-time options for an order, turns the response into picker entries, shows
 * them in the checkout time picker, and writes the chosen slot back. requestDeliveryTime sends
 * orderParams through PromiseTimeFeeApi. Its success callback runs parseTimeList, which in turn
 * uses parseDateList and buildTimeList, and then either opens showTimeList or only hands the
 * entries to the TimeDataCallback. A pick in the picker reaches selectTime, which writes the slot
 * into the checkout component, asks the writebacker to adjust, and on success records the choice
 * in the shared CheckoutCache. bizType decides the mode: "openDeliveryTime" for delivery,
 * "requestTimeData" or "requestSelfTimeData" for a silent load, and anything else for self-pickup.
 */
package me.ele.newretail.submit.biz.delivery;

import android.content.Context;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.toast.IconToast;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.OrderType;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryDate2;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryDay;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeCallback;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeState;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeState.DateEntry;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSlot;
import me.ele.echeckout.ultronage.ui.EccBlackLoadingDialog;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.biz.delivery.callback.TimeDataCallback;
import me.ele.newretail.submit.biz.delivery.model.BookTimeData;
import me.ele.newretail.submit.biz.delivery.model.DeliveryTimePoint;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.newretail.submit.util.RetailTrackUtils;
import me.ele.newretail.utils.ServiceFlagHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;

/**
 * 配送/自取时间的请求、展示与选择回写
 */
public class DeliveryTimeBiz {

    private static final String TAG = "RetailMtopDeliverTimeBiz";

    /**
     * Mode string compared against literal values throughout the class; see isTimeDataRequest and
     * the "openDeliveryTime" branches for how each value changes behaviour.
     */
    private String bizType;
    private Context context;

    private JSONObject orderParams;
    private SubmitParams trackParamsProvider;
    private JSONObject extraParams;
    /**
     * Taken from orderParams in the constructor; it has to be read there because PromiseTimeFeeApi
     * removes "writeback" from that same object when the request is sent.
     */
    private JSONObject writeback;
    /**
     * Business type read from CheckoutCache at construction; a value of 1 makes buildTimeList
     * blank the fee tips of every slot.
     */
    private int deliveryMode;

    private TimeDataCallback timeSelectListener;
    private String componentKey;

    /**
     * Created lazily on the first request and reused afterwards; it is dismissed on both success
     * and failure, even in silent mode where it was never shown.
     */
    private EccBlackLoadingDialog loadingDialog;

    private PlaceOrderApi placeOrderApi;

    public DeliveryTimeBiz(String bizType, JSONObject orderParams, JSONObject extraParams, Context context, String componentKey, PlaceOrderApi placeOrderApi, TimeDataCallback timeSelectListener, SubmitParams trackParamsProvider) {
        this.bizType = bizType;
        this.context = context;
        this.placeOrderApi = placeOrderApi;
        this.extraParams = extraParams;
        this.orderParams = orderParams;
        this.componentKey = componentKey;
        this.timeSelectListener = timeSelectListener;
        this.trackParamsProvider = trackParamsProvider;
        if (null != orderParams) {
            this.writeback = orderParams.getJSONObject("writeback");
        }
        deliveryMode = CheckoutCache.getInstance().getBusinessType();
    }

    public void requestDeliveryTime() {
        if (loadingDialog == null) {
            loadingDialog = new EccBlackLoadingDialog(context);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Silent loads skip the loading message; the dialog is only shown when the picker is going
        // to open.
        if (!isTimeDataRequest()) {
            loadingDialog.showWithMessage("加载中");
        }
        PromiseTimeFeeApi.requestMultiPromiseTimeFee(orderParams, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo) {
                super.onSuccess(code, response, baseOutDo);
                List<DateEntry> timeDatas = null;
                // parseTimeList always returns a list, possibly empty, so the size checks below
                // only skip work: an empty result opens no picker and notifies no listener.
                if (null != response && null != response.getDataJsonObject()) {
                    timeDatas = parseTimeList(response.getDataJsonObject());
                    if (!isTimeDataRequest()) {
                        if (timeDatas.size() > 0) {
                            showTimeList(timeDatas);
                        }
                    }
                    if (timeSelectListener != null && timeDatas.size() > 0) {
                        timeSelectListener.onTimeDataLoaded(timeDatas, bizType);
                    }
                } else {
                    // A success without a data object only produces a toast in silent mode; in
                    // picker mode the dialog simply closes.
                    if (isTimeDataRequest()) {
                        IconToast.showText(context, "时间获取失败，请稍后重试");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int code, MtopResponse response) {
                super.onFailed(code, response);
                // Failure shows the toast in both silent and picker mode.
                IconToast.showText(context, "时间获取失败，请稍后重试");
                RetailLogUtils.error(TAG, "---[requestTimeData]---onFailed---" + response.getRetMsg());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 显示时间列表
     **/
    public void showTimeList(List<DateEntry> deliveryDates) {
        // A null list triggers a fresh request instead; outside silent mode, that request calls
        // back here with the parsed entries.
        if (deliveryDates != null) {
            DeliveryTimeState deliveryTimeState = new DeliveryTimeState();
            deliveryTimeState.setExpanded(ServiceFlagHelper.isServiceFlagOn());
            int selectedItem = 0;
            try {
                // Defaults to 0 when extraParams carries no productId, so only an entry whose
                // payload is 0 can then match.
                long payload = 0;
                if (extraParams != null && extraParams.containsKey("productId")) {
                    payload = extraParams.getLong("productId");
                }

                for (int i = 0; i < deliveryDates.size(); i++) {
                    // Keeps the last entry whose Long payload equals productId. For example,
                    // payloads [11, 22] with productId 22 give selectedItem 1; with no match it
                    // stays 0.
                    if (deliveryDates.get(i).getPayload() != null && ((Long) deliveryDates.get(i).getPayload()).longValue() == payload) {
                        selectedItem = i;
                    }

                    // Clears any earlier selection on every entry, so only the stored time applied
                    // below ends up highlighted.
                    if (deliveryDates.get(i) != null && deliveryDates.get(i).getDate() != null) {
                        deliveryDates.get(i).getDate().setSelectedBeginTimeMillis(0L);
                    }
                }
                // 如果已有选择的送达时间，则设置为默认选中
                if (deliveryDates.get(selectedItem) != null && deliveryDates.get(selectedItem).getDate() != null
                        && extraParams != null && extraParams.containsKey("deliveryReachTimeInMills")) {
                    // Only the entry at selectedItem receives the stored reach time; other entries
                    // keep the 0 set above.
                    deliveryDates.get(selectedItem).getDate().setSelectedBeginTimeMillis(extraParams.getLong("deliveryReachTimeInMills"));
                }
                // With exactly one entry the title is replaced by a fixed heading, and the
                // self-pick branch restores selfPickTime instead of the delivery reach time.
                if (deliveryDates.size() == 1 && deliveryDates.get(0).getDate() != null) {
                    if ("openDeliveryTime".equals(bizType)) {
                        if (extraParams != null && extraParams.containsKey("deliveryReachTimeInMills")) {
                            deliveryDates.get(0).getDate().setSelectedBeginTimeMillis(extraParams.getLong("deliveryReachTimeInMills"));
                        }
                        deliveryDates.get(0).setTitle("选择预订送达时间");
                    } else {
                        if (extraParams != null && extraParams.containsKey("selfPickTime")) {
                            deliveryDates.get(0).getDate().setSelectedBeginTimeMillis(extraParams.getLong("selfPickTime"));
                        }
                        deliveryDates.get(0).setTitle("选择自取时间");
                    }
                }

            } catch (Exception e) {
                // Errors while reading extraParams are swallowed; the picker still opens with
                // whatever selection state was set before the failure.
                e.printStackTrace();
            }
            deliveryTimeState.setSelectedIndex(selectedItem);
            deliveryTimeState.setStatus(OrderType.NEW_RETAIL);
            deliveryTimeState.setDays(deliveryDates);
            placeOrderApi.getSubpageApi().showTimePicker(context, deliveryTimeState, new DeliveryTimeCallback() {
                @Override
                public void onTimeSelected(DateEntry deliveryTimeParams, TimeSlot data) {
                    // Only a non-null slot with a non-null entry goes on to selectTime; a reset
                    // just records the cancel click.
                    if (data != null) {
                        if (deliveryTimeParams != null) {
                            selectTime(deliveryTimeParams, data);
                        }
                    }
                }

                @Override
                public void onReset() {
                    trackCancelClick();
                }
            });
        } else {
            requestDeliveryTime();
        }
    }

    private void selectTime(final DateEntry deliveryTimeParams, final TimeSlot data) {

        // The chosen entry needs at least one day, because the first slot of that day is the
        // reference for "now". Otherwise only an error is logged and the popup stays open.
        if (deliveryTimeParams != null
                && deliveryTimeParams.getDate() != null
                && deliveryTimeParams.getDate().getDeliveryDates() != null
                && deliveryTimeParams.getDate().getDeliveryDates().size() > 0) {

            DeliveryDay sameDate = deliveryTimeParams.getDate().getDeliveryDates().get(0);

            if (sameDate != null && sameDate.getTimeList() != null && sameDate.getTimeList().size() > 0) {
                final TimeSlot firstTimeSlot = sameDate.getTimeList().get(0);
                // The first slot of the first day counts as the immediate option: picking it gives
                // isDeliverNow 1 and isBookOrder 0, and any other slot gives the reverse. For
                // example, first slot 1000 and picked 1800 give 0 and 1.
                final int isDeliverNow = data.getTimeInMills().equals(firstTimeSlot.getTimeInMills()) ? 1 : 0;
                final int isBookOrder = !data.getTimeInMills().equals(firstTimeSlot.getTimeInMills()) ? 1 : 0;

                // Delivery mode writes the time, both flags and the entry's product id. Self-pick
                // writes its own flag and time and then the whole captured writeback map, whose
                // keys overwrite those two if they repeat.
                placeOrderApi.getWritebacker().writebackComponent(componentKey, new HashMap<String, Object>() {
                    {
                        if ("openDeliveryTime".equals(bizType)) {
                            put("selectedDaytime", data.getTimeInMills());
                            put("isDeliverNow", isDeliverNow);
                            put("isBookOrder", isBookOrder);
                            if (deliveryTimeParams != null) {
                                put("productId", deliveryTimeParams.getPayload());
                            }
                        } else {
                            put("isSelfPickNow", isDeliverNow);
                            put("selfPickTime", data.getTimeInMills());
                            putAll(JsonMapUtils.toMap(writeback));
                        }
                    }
                });

                // Tracking fires only when the first slot is a DeliveryTimePoint, as slots built
                // by buildTimeList are, and it reports that slot's start and end times.
                if (firstTimeSlot instanceof DeliveryTimePoint) {
                    DeliveryTimePoint timePoint = (DeliveryTimePoint) firstTimeSlot;
                    this.trackOkClick(timePoint.getDeliveryTime(), timePoint.getDeliveryEndTime());
                }

                // The cache is only updated when adjust reports true. The values written depend on
                // bizType, booking times are cleared in both modes, and isBookOrder is stored for
                // all steps.
                placeOrderApi.getWritebacker().adjust(componentKey, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        handleResult((Boolean) value);
                    }

                    public void handleResult(Boolean value) {
                        if (value) {
                            if ("openDeliveryTime".equals(bizType)) {
                                CheckoutCache.getInstance().putParam("promiseBeginTime", data.getTimeInMills());
                                if (deliveryTimeParams != null && deliveryTimeParams.getPayload() != null)
                                    CheckoutCache.getInstance().putParam("productId", deliveryTimeParams.getPayload());
                                CheckoutCache.getInstance().clearBookingTimes();
                            } else {
                                CheckoutCache.getInstance().putParam("selfPickTime", data.getTimeInMills());
                                CheckoutCache.getInstance().clearBookingTimes();
                                // reservePhone comes from the writeback captured at construction.
                                CheckoutCache.getInstance().putParam("reservePhone", writeback.get("reservePhone"));
                            }
                            CheckoutCache.getInstance().putParamInAllSteps("isBookOrder", isBookOrder);
                        }
                    }
                });
                // The popup is dismissed once adjust has been called, regardless of the value
                // passed to the adjust callback.
                placeOrderApi.getPopupPresenter().dismiss();
            }
        } else {
            RetailLogUtils.error(TAG, "---[onSelectTime]---select data is empty");
        }
    }

    /**
     * Expects data.bookTimeList, an array of entries, each holding its own bookTimeList of days.
     * Every array element becomes one DateEntry, even a non-object one, which then stays without a
     * date or title. Any exception stops parsing, and the entries built so far are returned.
     */
    private List<DateEntry> parseTimeList(org.json.JSONObject dataObj) {
        List<DateEntry> timeList = new ArrayList<>();

        try {
            JSONObject timeExtInfo = JsonUtils2.getJsonObject(extraParams, "timeExtInfo");
            String timeTabWindowTitle = "";

            if (null != timeExtInfo) {
                timeTabWindowTitle = JsonUtils2.getString(timeExtInfo, "timeTabWindowTitle");
            }

            // Exposure is tracked once per parse when timeExtInfo supplies a subtitle; the same
            // text is set as each entry's note.
            if (StringUtils2.isNotEmpty(timeTabWindowTitle)) {
                RetailTrackUtils.trackExposure("/eleme-nr-tb-trade.checkout.over-time-subtitle--expose", trackParamsProvider.getBaseParams(), "over-time-subtitle");
            }

            if (null != dataObj && dataObj.has("data")) {
                org.json.JSONObject dataJson = dataObj.optJSONObject("data");
                if (dataJson != null) {
                    JSONArray jsonArray = dataJson.optJSONArray("bookTimeList");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DateEntry timeItem = new DateEntry();
                            timeItem.setNote(timeTabWindowTitle);
                            timeItem.setSubtitle(ColorUtils2.parseColor("ff4b33"));
                            org.json.JSONObject bookTimeEntity = jsonArray.optJSONObject(i);
                            if (null != bookTimeEntity) {
                                if (bookTimeEntity.has("productId")) {
                                    timeItem.setPayload(Long.valueOf(bookTimeEntity.optLong("productId")));
                                }
                                List<DeliveryDay> deliveryDateList = parseDateList(bookTimeEntity);
                                DeliveryDate2 deliveryDate = new DeliveryDate2();
                                deliveryDate.setDeliveryDates(deliveryDateList);
                                String timeTitle = "";
                                // Entry titles come from deliveryLabel only when there are several
                                // entries; a single entry gets an empty title here and a fixed one
                                // in showTimeList.
                                if (jsonArray.length() > 1) {
                                    timeTitle = bookTimeEntity.optString("deliveryLabel");
                                }
                                timeItem.setTitle(timeTitle);
                                timeItem.setDate(deliveryDate);
                            }
                            timeList.add(timeItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            RetailLogUtils.error(TAG, "timeTabWindowTitle error:" + e);
        }

        return timeList;
    }

    /**
     * Turns an entry's bookTimeList into days, one per object element, each named by its tab and
     * filled from its bookTimePointList. A missing array throws inside the try, which logs the
     * error and returns the days built so far.
     */
    private List<DeliveryDay> parseDateList(org.json.JSONObject dateListObj) {
        List<DeliveryDay> deliveryDateList = new ArrayList<>();
        if (null == dateListObj) {
            return deliveryDateList;
        }
        try {
            JSONArray bookTimeList = dateListObj.optJSONArray("bookTimeList");
            for (int i = 0; i < bookTimeList.length(); i++) {
                BookTimeData bookTimeData = new BookTimeData();
                org.json.JSONObject bookTimeListJSONObject = bookTimeList.optJSONObject(i);
                if (bookTimeListJSONObject != null) {
                    bookTimeData.setTab(bookTimeListJSONObject.optString("tab"));
                    List<DeliveryTimePoint> bookTimePointList = new ArrayList<>();
                    JSONArray bookTimePointArray = bookTimeListJSONObject.optJSONArray("bookTimePointList");
                    for (int j = 0; j < bookTimePointArray.length(); j++) {
                        DeliveryTimePoint timePointEntity =
                                JsonUtils2.parseObjectAs(bookTimePointArray.optString(j), DeliveryTimePoint.class);
                        if (null != timePointEntity) {
                            bookTimePointList.add(timePointEntity);
                        }
                    }

                    bookTimeData.setBookTimeList(bookTimePointList);
                    DeliveryDay entity = new DeliveryDay();
                    entity.setDate(bookTimeData.getTab());
                    entity.setTimeList(buildTimeList(bookTimeData));
                    deliveryDateList.add(entity);
                }

            }
        } catch (Exception e) {
            RetailLogUtils.error(TAG, "convertDeliveryDateList error:" + e);
        }
        return deliveryDateList;
    }

    /**
     * Adapts each parsed point for the picker in place. The display text comes from time and the
     * detail tips from tips, every point is marked as a booking slot, and the fee tip depends on
     * deliveryMode and the shoploc parameter.
     */
    private List<TimeSlot> buildTimeList(BookTimeData bookTimeData) {
        List<TimeSlot> timeList = new ArrayList<>();
        if (bookTimeData != null && bookTimeData.getBookTimeList() != null) {
            for (DeliveryTimePoint point : bookTimeData.getBookTimeList()) {
                //页面显示就是time字段
                point.setTimeDisplay(point.getTime());
                // Fee tips are blank for business type 1, or when the shoploc value in orderParams
                // equals "shoploc" ignoring case; otherwise they show promoTips.
                if (deliveryMode == 1) {
                    point.setDeliveryFeeTips("");
                } else {
                    final String shopLoc = orderParams != null ? orderParams.getString("shoploc") : "";
                    if ("shoploc".equalsIgnoreCase(shopLoc)) {
                        point.setDeliveryFeeTips("");
                    } else {
                        point.setDeliveryFeeTips(point.getPromoTips());
                    }
                }
                point.setDetailTips(point.getTips());
                point.setBook(true);
                timeList.add(point);
            }
        }
        return timeList;
    }

    /**
     * True for the two silent-load modes, in which requestDeliveryTime skips both the loading
     * message and the picker.
     */
    private boolean isTimeDataRequest() {
        return "requestTimeData".equals(bizType) || "requestSelfTimeData".equals(bizType);
    }

    private void trackOkClick(String deliveryTime, String deliveryEndTime) {
        // Delivery time and end time are added only when non-empty; the base params are added
        // after them and win if their keys collide.
        Map<String, String> params = new HashMap<>();
        if (StringUtils2.isNotEmpty(deliveryTime)) {
            params.put("deliveryTime", deliveryTime);
        }
        if (StringUtils2.isNotEmpty(deliveryEndTime)) {
            params.put("deliveryEndTime", deliveryEndTime);
        }
        if (trackParamsProvider != null) {
            params.putAll(trackParamsProvider.getBaseParams());
        }
        UTTrackerUtil.trackClick("/eleme-nr-tb-trade.checkout.delivery-time-dialog-ok-btn--click", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "delivery-time-dialog-ok-btn";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void trackCancelClick() {
        Map<String, String> params = new HashMap<>();
        // Reports the previously stored time as a string: the delivery reach time in delivery
        // mode, the self-pick time otherwise.
        params.put("delivery_time", "openDeliveryTime".equals(bizType) ?
                extraParams.getLong("deliveryReachTimeInMills") + "" : extraParams.getLong("selfPickTime") + "");
        if (trackParamsProvider != null) {
            params.putAll(trackParamsProvider.getBaseParams());
        }
        UTTrackerUtil.trackClick("/eleme-nr-tb-trade.checkout.delivery-time-dialog-cancel-btn--click", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "delivery-time-dialog-cancel-btn";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }
}
