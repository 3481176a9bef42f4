/*
 * Fetches the delivery or self-pickup time options for a retail checkout component, shows them in
 * a picker dialog, and writes the chosen time back to the order. Time slots come either from a
 * list already carried in the order parameters or from a network request, and both sources pass
 * through parseBookTimeList and its helpers to become TimeSlot objects. The data-source listener
 * receives those slots. showTimeList picks the preselected slot and chooses between a newer dialog
 * and the legacy one. A confirmed choice goes through a group-buy check and then a
 * writeback-and-adjust call, and shared cache entries are updated only after adjust reports
 * success.
 */
package me.ele.newretail.submit.biz.deliverytime;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.taobao.android.tschedule.utils.URLEncodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.ElemeDialog;
import me.ele.design.toast.IconToast;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.base.PlaceOrderBizType;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryDate2;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliverySchedule;
import me.ele.echeckout.placeorder.biz.subpage.time.PlaceOrderTimeState;
import me.ele.echeckout.placeorder.biz.subpage.time.TimePoint;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelectionCallback;
import me.ele.echeckout.ultronage.ui.EccBlackLoadingDialog;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.ExperimentSwitches;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.submit.RetailSubmitActivity;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.SubmitPerfTracker;
import me.ele.newretail.submit.biz.deliverytime.booktime.BookTimeInfo;
import me.ele.newretail.submit.biz.deliverytime.booktime.BookTimePoint;
import me.ele.newretail.submit.biz.deliverytime.source.DeliveryTimeDataSource;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.tracking.JsonMapUtils;
import me.ele.newretail.submit.tracking.SubmitTracker;
import me.ele.newretail.utils.ServiceSwitch;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one time component (componentId) in one scene; the scene string decides
 * delivery versus self-pickup handling and whether a picker is shown at all.
 */
public class RetailDeliveryTimeBiz {

    private static final String TAG = "RetailMtopDeliverTimeBiz";

    /**
     * Used for dialogs, toasts and shared preferences; null only short-circuits the group-buy
     * check and the already-shown lookup.
     */
    private Context context;
    private PlaceOrderApi placeOrderApi;
    /**
     * Order-level values: a preloaded time list under alscNrTimeTab, the currently chosen
     * productId and times, and the dialog subtitle under timeExtInfo.
     */
    private com.alibaba.fastjson.JSONObject orderParams;
    private String scene;
    /**
     * Sent unchanged to the time request; its writeback object and shoploc value are also read
     * locally.
     */
    private com.alibaba.fastjson.JSONObject requestParams;
    private String componentId;
    /**
     * Holds the last successful network payload; stays null when the preloaded list was used.
     */
    private JSONObject dataJson;
    private EccBlackLoadingDialog loadingDialog;
    /**
     * Extra writeback fields merged into every self-pickup writeback; read once from requestParams
     * in the constructor.
     */
    private com.alibaba.fastjson.JSONObject writebackData;
    private DeliveryTimeDataSource timeSelectListener;
    /**
     * Scope id captured once at construction; a value of 1 suppresses delivery-fee tips in
     * fillTimePointDisplay.
     */
    private int deliveryType;
    private SubmitParams tracker;

    public RetailDeliveryTimeBiz(String scene, com.alibaba.fastjson.JSONObject requestParams,
                                 com.alibaba.fastjson.JSONObject orderParams,
                                 Context context, String componentId,
                                 PlaceOrderApi placeOrderApi, DeliveryTimeDataSource timeSelectListener, SubmitParams tracker) {
        this.scene = scene;
        this.context = context;
        this.placeOrderApi = placeOrderApi;
        this.orderParams = orderParams;
        this.requestParams = requestParams;
        this.componentId = componentId;
        this.timeSelectListener = timeSelectListener;
        this.tracker = tracker;
        if (requestParams != null) {
            // With null requestParams this stays null, and later use of it in self-pickup
            // writeback would have nothing to merge.
            writebackData = requestParams.getJSONObject("writeback");
        }
        // Read here only, so a scope change after construction is not seen by this instance.
        deliveryType = CacheManager.getInstance().getScopeId();
    }

    /**
     * 使用订单参数中预置的时间列表
     *
     * @return 使用预置数据为 true，否则为 false（需实时请求）
     */
    private boolean useCachedTimeData() {
        // The outer catch also absorbs the RuntimeException thrown for malformed JSON, so a bad
        // preloaded list makes this return false and the caller falls through to the network
        // request.
        try {
            if (orderParams != null && orderParams.containsKey("alscNrTimeTab")) {
                com.alibaba.fastjson.JSONObject bookTimeListObj = JsonUtils2.getJsonObject(orderParams, "alscNrTimeTab");

                if (bookTimeListObj != null) {
                    // Wraps the preloaded array as {"data":{"bookTimeList":[...]}} so it matches
                    // the network response shape that parseBookTimeList expects.
                    JSONObject result = new JSONObject();
                    try {
                        JSONObject data = new JSONObject();
                        // The preloaded list is stored as a JSON string, so it is re-parsed into
                        // an org.json array here.
                        JSONArray joBookTimeList = new JSONArray(JsonUtils2.getString(bookTimeListObj, "bookTimeList"));
                        data.put("bookTimeList", joBookTimeList);
                        result.put("data", data);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    List<PlaceOrderTimeState.TimeSlot> list = parseBookTimeList(result);

                    // An empty parse result counts as no cached data; the caller then requests
                    // times from the network instead.
                    if (timeSelectListener != null && list.size() > 0) {
                        timeSelectListener.onTimeDataReady(componentId, list, scene);
                        // Marks the performance tracker as having built times from the preloaded
                        // list.
                        SubmitPerfTracker.getInstance().setBuildTimeFlag(true);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tries the preloaded list first; otherwise requests times and, in scenes other than the two
     * data-only request scenes, opens the picker when the response has at least one slot.
     */
    public void requestDeliveryTime() {
        // 优先使用预置的时间数据
        if (useCachedTimeData()) {
            return;
        }

        // The loading dialog is created once and reused across repeated calls; it is made
        // non-cancelable so the user cannot dismiss it while the request is in flight.
        if (loadingDialog == null) {
            loadingDialog = new EccBlackLoadingDialog(context);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // In data-only scenes no message is shown, but the dialog is still dismissed in both
        // callbacks.
        if (!isTimeRequest()) {
            loadingDialog.showMessage("加载中");
        }

        trackRequestParams(requestParams);
        MultiPromiseTimeFeeRequest.requestMultiPromiseTimeFee(requestParams, new MtopManager.MtopRequestListener() {
            @Override
            public void onSuccess(int callTag, MtopResponse response, BaseOutDo baseOutDo) {
                super.onSuccess(callTag, response, baseOutDo);

                if (response != null && response.getDataJsonObject() != null) {
                    // Kept for getDataJson callers.
                    dataJson = response.getDataJsonObject();

                    // 构建数据
                    List<PlaceOrderTimeState.TimeSlot> list = parseBookTimeList(response.getDataJsonObject());

                    // 弹出选择时间弹窗
                    if (!isTimeRequest() && list.size() > 0) {
                        showTimeList(list);
                    }

                    // The listener is told about the slots in every scene, including when the
                    // picker is also shown.
                    if (timeSelectListener != null && list.size() > 0) {
                        timeSelectListener.onTimeDataReady(componentId, list, scene);
                    }

                    // 上报构建数据的为空的情况
                    if (list == null || list.size() == 0) {
                        reportTimeFail("empty_response_size", "");
                    }

                } else {
                    // The toast appears only in data-only scenes; other scenes record the failure
                    // without any user message.
                    if (isTimeRequest()) {
                        IconToast.show(context, "时间获取失败，请稍后重试");
                    }
                    reportTimeFail("empty_response", "");
                }
                loadingDialog.dismiss();

            }

            @Override
            public void onFailed(int callTag, MtopResponse response) {
                super.onFailed(callTag, response);
                IconToast.show(context, "时间获取失败，请稍后重试");
                // Failure reason and server message go to the tracking event and the error log.
                reportTimeFail("net_error", response.getRetMsg());
                Logger2.error(TAG, "---[requestTimeData]---onFailed---" + response.getRetMsg());

                loadingDialog.dismiss();
            }
        });
    }

    /**
     * A null list triggers a fresh request, which calls back here with the parsed list on success.
     * For a non-null list it presets the selected slot and time, picks a dialog, and records an
     * exposure event.
     */
    public void showTimeList(List<PlaceOrderTimeState.TimeSlot> list) {
        if (list != null) {
            PlaceOrderTimeState placeOrderTimeState = new PlaceOrderTimeState();

            // The service switch state is handed to the dialog as its initial selected flag.
            placeOrderTimeState.setSelected(ServiceSwitch.isEnabled());

            int selectIndex = 0;
            try {
                // A missing productId becomes 0, which matches no slot whose payload is set,
                // leaving index 0 selected.
                long productId = (orderParams != null && orderParams.containsKey("productId") ? orderParams.getLong("productId") : 0L);
                // The last slot whose payload equals productId wins; with payloads 11, 22, 22 and
                // productId 22, selectIndex ends as 2. Every slot's selected time is cleared to 0
                // in the same pass.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getPayload() != null && ((Long) list.get(i).getPayload()).longValue()
                            == productId) {
                        selectIndex = i;
                    }
                    if (list.get(i) != null && list.get(i).getExtra() != null) {
                        list.get(i).getExtra().setSelectedBeginTimeMillis(0L);
                    }
                }
                // Only the selected slot gets the order's current delivery time back as its
                // preselected time.
                if (list.get(selectIndex) != null && list.get(selectIndex).getExtra() != null) {
                    if (orderParams != null && orderParams.containsKey("deliveryReachTimeInMills")) {
                        list.get(selectIndex).getExtra().setSelectedBeginTimeMillis(orderParams.getLong(
                                "deliveryReachTimeInMills"));
                    }
                }
                // With exactly one slot, the scene decides both the title and which stored time
                // (delivery reach time or self-pickup time) is preselected.
                if (list.size() == 1 && list.get(0).getExtra() != null) {
                    if ("openDeliveryTime".equals(scene)) {
                        if (orderParams != null && orderParams.containsKey("deliveryReachTimeInMills")) {
                            list.get(0).getExtra().setSelectedBeginTimeMillis(orderParams.getLong(
                                    "deliveryReachTimeInMills"));
                        }
                        list.get(0).setTitle("选择预订送达时间");
                    } else {
                        if (orderParams != null && orderParams.containsKey("selfPickTime")) {
                            list.get(0).getExtra().setSelectedBeginTimeMillis(orderParams.getLong("selfPickTime"));
                        }
                        list.get(0).setTitle("选择自取时间");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            placeOrderTimeState.setSelectIndex(selectIndex);

            placeOrderTimeState.setDeliveryType(PlaceOrderBizType.NEW_RETAIL);

            placeOrderTimeState.setSlots(list);

            boolean hasShown = false;
            // The activity tracks whether a time dialog has already been shown; when it has, the
            // legacy dialog is used.
            if (context != null && context instanceof me.ele.newretail.submit.RetailSubmitActivity) {
                hasShown = ((RetailSubmitActivity) context).isTimeDialogShown();
            }
            // The new dialog needs all of: experiment switch on, no prior dialog shown, exactly
            // one slot, and more than ten time points.
            if (ExperimentSwitches.isNewTimeSelectSwitchOpen() && !hasShown && list.size() == 1 && shouldUseNewTimeDialog(placeOrderTimeState)) {
                try {
                    showNewTimeDialog(placeOrderTimeState);
                } catch (Exception e) {
                    // If opening the new dialog throws, the legacy dialog is shown instead and the
                    // error is tracked.
                    showLegacyTimeDialog(placeOrderTimeState);
                    Logger2.error(TAG, e.getMessage());
                    Track.event("nr_select_time_err").put("type", "show").put("err", (Object) e.getMessage()).commit();
                    SubmitTracker.reportSubmitError(TAG, "showTime");
                }

            } else {
                showLegacyTimeDialog(placeOrderTimeState);
            }
            // The exposure event uses the same selectIndex as the dialog.
            trackTimeListExpose(list, selectIndex);
        } else {
            requestDeliveryTime();
        }
    }

    /**
     * 时间总数大于10时使用新版时间弹窗
     */
    private boolean shouldUseNewTimeDialog(PlaceOrderTimeState placeOrderTimeState) {
        // Counts time points across all dates of the single slot. With three dates of four points
        // each the size is 12, which exceeds 10 and returns true; exactly 10 returns false.
        final int limitSize = 10;
        int size = 0;

        try {
            List<PlaceOrderTimeState.TimeSlot> slots = placeOrderTimeState.getSlots();
            if (slots != null && slots.size() == 1) {
                List<DeliveryDate2> deliveryDate2s = placeOrderTimeState.getSlots().get(0).getExtra().getDeliveryDates();
                for (int i = 0; i < deliveryDate2s.size(); i++) {
                    size += deliveryDate2s.get(i).getTimeList().size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Track.event("nr_select_time_err").put("type", "isNewTime").put("err", (Object) e.getMessage()).commit();
            SubmitTracker.reportSubmitError(TAG, "isNewTime");
        }

        return size > limitSize;
    }

    private void showNewTimeDialog(PlaceOrderTimeState placeOrderTimeState) {
        try {

            NRDeliveryTimeSelectionDialog dialog = new NRDeliveryTimeSelectionDialog(context);
            dialog.setTimeState(placeOrderTimeState);
            // Only confirmed selections with both a slot and a point reach onTimeSelected; cancel
            // does nothing here.
            dialog.setOnTimeSelectListener(new NRDeliveryTimeSelectionDialog.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(Dialog dialog, PlaceOrderTimeState.TimeSlot timeSlot, TimePoint timePoint) {
                    if (timePoint != null && timeSlot != null) {
                        RetailDeliveryTimeBiz.this.onTimeSelected(dialog, timeSlot, timePoint);
                    }
                }

                @Override
                public void onCancel() {
                }
            });

            // Cancel tracking is bound to dismissal, so it runs on every dismiss of this dialog,
            // including the one posted after a confirmed selection.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    trackCancelClick();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
            showLegacyTimeDialog(placeOrderTimeState);
            Track.event("nr_select_time_err").put("type", "showTimeSelectNew").put("err", (Object) e.getMessage()).commit(); // 时间选择区域发生异常次数
        }
    }

    private void showLegacyTimeDialog(PlaceOrderTimeState placeOrderTimeState) {
        // The legacy dialog comes from the checkout API's helper; live time changes are ignored
        // and only confirm and cancel are handled.
        placeOrderApi.getTimeDialogHelper().showTimeDialog(context, placeOrderTimeState, new TimeSelectionCallback() {
            @Override
            public void onTimeSelected(Dialog dialog, PlaceOrderTimeState.TimeSlot timeSlot, TimePoint timePoint) {
                if (timePoint != null && timeSlot != null) {
                    RetailDeliveryTimeBiz.this.onTimeSelected(dialog, timeSlot, timePoint);
                }
            }

            @Override
            public void onCancel() {
                trackCancelClick();
            }

            @Override
            public void onTimeChanged(PlaceOrderTimeState.TimeSlot timeSlot, TimePoint timePoint) {
            }
        });
    }

    /**
     * Builds the exposure string from up to six time points of one date. Two points 10:00–10:30
     * with fee A and 11:00–11:30 with fee B give "10:00||10:30|A^11:00||11:30|B" after the leading
     * caret is removed, and the result is URL-encoded.
     */
    private void trackTimeListExpose(List<PlaceOrderTimeState.TimeSlot> list, int selectIndex) {
        try {
            if (tracker != null) {

                PlaceOrderTimeState.TimeSlot timeSlot = list.get(selectIndex);
                List<DeliveryDate2> deliveryDates = timeSlot.getExtra().getDeliveryDates();
                // After showTimeList reset it, this is 0 unless an order time was restored, so
                // usually no date matches and the first date is used.
                Long selectTime = timeSlot.getExtra().getSelectedBeginTimeMillis();

                StringBuilder timeList = new StringBuilder();
                DeliveryDate2 selectDay = null;

                // 取默认显示第一天时间
                if (deliveryDates != null && !deliveryDates.isEmpty()) {
                    selectDay = deliveryDates.get(0);
                }

                if (selectTime != null && deliveryDates != null) {
                    // The break only leaves the inner loop, so if several dates contain the
                    // selected time, the last such date is used.
                    for (DeliveryDate2 deliveryDate : deliveryDates) {
                        for (TimePoint tp : deliveryDate.getTimeList()) {
                            if (tp.getTimeInMills().equals(selectTime)) {
                                selectDay = deliveryDate;
                                break;
                            }
                        }
                    }
                }
                // 拿前6个时间展示
                if (selectDay != null) {
                    List<TimePoint> timeListTemp = selectDay.getTimeList();
                    int t = Math.min(timeListTemp.size(), 6);
                    for (int i = 0; i < t; i++) {
                        TimePoint tp = timeListTemp.get(i);
                        // Points that are not BookTimePoint still count toward the six but add
                        // nothing to the string.
                        if (tp instanceof BookTimePoint) {
                            String startTime = ((BookTimePoint) tp).getDeliveryTime();
                            String endTime = ((BookTimePoint) tp).getDeliveryEndTime();
                            String fee = ((BookTimePoint) tp).getPromoTips();
                            timeList.append("^").append(startTime).append("||").append(endTime).append("|").append(fee);
                        }
                    }
                }
                // Each entry is prefixed with a caret, so dropping the first character leaves
                // carets only between entries.
                if (timeList.length() >= 1) {
                    // 去掉开头的^
                    timeList.deleteCharAt(0);
                }

                Map<String, String> params = new HashMap<>();
                params.put("delivery_time_list", URLEncodeUtils.encodeURIComponent(timeList.toString()));

                /*
                 * 快递送达时间确认弹出层，弹层曝光
                 * 点位：delivery-time-dialog-ok-btn
                 * 参数：
                 *   delivery_time_list ：时间列表，格式：^开始时间||结束时间|时间展示运费，只取选中日期前6个时间
                 */
                tracker.trackExpo("/eleme-nr-tb-trade.checkout.delivery-time-dialog-ok-btn--expose", params,
                        "delivery-time-dialog-ok-btn");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Validates the slot, uses its first date as the reference for "now", records the confirm
     * click, then writes back either a delivery time (after the group-buy check) or a self-pickup
     * time.
     */
    private void onTimeSelected(final Dialog dialog, final PlaceOrderTimeState.TimeSlot timeSlot, final TimePoint data) {
        if (timeSlot == null || timeSlot.getExtra() == null || timeSlot.getExtra().getDeliveryDates() == null || timeSlot.getExtra()
                .getDeliveryDates().size() <= 0) {
            Logger2.error(TAG, "---[onSelectTime]---select data is empty");
            return;
        }
        // The first point of the first date is treated as the immediate option, whichever date the
        // chosen point belongs to.
        final DeliveryDate2 date = timeSlot.getExtra().getDeliveryDates().get(0);
        if (date == null || date.getTimeList() == null || date.getTimeList().size() <= 0) {
            return;
        }

        if (data instanceof BookTimePoint) {
            trackTimeConfirm((BookTimePoint) data);
        }

        if ("openDeliveryTime".equals(scene)) {

            // 团品检测
            checkPinTuanThenRun(data, new Runnable() {
                @Override
                public void run() {
                    writebackSelectedTime(timeSlot, date, data);
                    dismissDialog(dialog);
                }
            });

        } else {
            // 选择自取时间
            writebackSelfPickTime(timeSlot, date, data);
            dismissDialog(dialog);
        }
    }

    /**
     * Defers the dismiss to a later message on the current thread's looper instead of dismissing
     * inside the selection callback.
     */
    private void dismissDialog(final Dialog dialog) {
        if (dialog != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Only book-order points can be blocked. The prompt is shown at most once per device, because
     * the shared preference flag is set before the prompt appears, and only when the current scope
     * is marked as a group buy with "1".
     */
    private void checkPinTuanThenRun(TimePoint data, Runnable runnable) {
        if (data instanceof BookTimePoint && ((BookTimePoint) data).isBookOrder()) {
            if (context == null) {
                runnable.run();
                return;
            }
            if (SharedPrefsUtil.getBoolean("nr_tuan_dia_shown", context)) {
                runnable.run();
            } else {
                if (!"1".equals(CacheManager.getInstance().getCurrentScopeCache().get("isPinTuan"))) {
                    runnable.run();
                } else {
                    // Set before the prompt, so even a cancel counts as shown and later bookings
                    // skip the prompt.
                    SharedPrefsUtil.putBoolean("nr_tuan_dia_shown", true, context);
                    ElemeDialog.newBuilder(context).setTitle(
                            (CharSequence) context.getString(R.string.dialog_pintuan_not_available_title))
                            .setMessage(context.getString(R.string.dialog_pintuan_not_available_content))
                            .setShowCloseButton(false).setCancelable(false).setCanceledOnTouchOutside(false)
                            .setNegativeText(context.getString(R.string.dialog_cancel))
                            .setNegativeListener(new ElemeDialog.ButtonClickListener() {
                                @Override
                                public void onClick(ElemeDialog dialog) {
                                    dialog.dismiss();
                                    if (tracker != null) {
                                        tracker.trackClick(
                                                "/eleme-nr-tb-trade.checkout.pintuan-advance-order-cancel--click",
                                                null, "pintuan-advance-order-cancel");
                                    }
                                }
                            })
                            .setPositiveText(context.getString(R.string.dialog_continue_select))
                            .setPositiveListener(new ElemeDialog.ButtonClickListener() {
                                @Override
                                public void onClick(ElemeDialog dialog) {
                                    // Continuing clears the group-buy mark in every scope before
                                    // running the selection.
                                    CacheManager.getInstance()
                                            .putCacheAllScopes("isPinTuan", false);
                                    dialog.dismiss();
                                    if (tracker != null) {
                                        tracker.trackClick("/eleme-nr-tb-trade.checkout.pintuan-advance-order-ok--click",
                                                null,
                                                "pintuan-advance-order-ok");
                                    }
                                    runnable.run();
                                }
                            })
                            .build().show();

                    // 团品提醒对话框曝光
                    if (tracker != null) {
                        tracker.trackExpo("/eleme-nr-tb-trade.checkout.pintuan-not-support-reserve--expose", null,
                                "pintuan-not-support-reserve");
                    }
                }
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Writes the chosen delivery time into the component, then asks for an adjust; shared cache
     * entries change only when adjust reports success. The two flags are always complementary:
     * choosing the first point gives isDeliverNow 1 and isBookOrder 0, and any later point gives 0
     * and 1.
     */
    private void writebackSelectedTime(final PlaceOrderTimeState.TimeSlot deliveryTimeParams,
                                       final DeliveryDate2 selectedDate,
                                       final TimePoint data) {
        final TimePoint firstTimePoint = selectedDate.getTimeList().get(0);
        // 立即送达
        final int isDeliverNow = data.getTimeInMills().equals(firstTimePoint.getTimeInMills()) ? 1 : 0;
        // 预定下单
        final int isBookOrder = !data.getTimeInMills().equals(firstTimePoint.getTimeInMills()) ? 1 : 0;

        // Payload holds the slot's productId, which can be null when the source entry had no
        // productId.
        placeOrderApi.getWritebacker().writebackComponent(componentId, new HashMap<String, Object>() {
            {
                put("selectedDaytime", data.getTimeInMills());
                put("isDeliverNow", isDeliverNow);
                put("isBookOrder", isBookOrder);
                if (deliveryTimeParams != null) {
                    put("productId", deliveryTimeParams.getPayload());
                }
            }
        });

        placeOrderApi.getWritebacker().adjust(componentId, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                // The Boolean is unboxed, so the cache is left untouched on false.
                if (value) {
                    CacheManager.getInstance().putCache("promiseBeginTime", data.getTimeInMills());
                    if (deliveryTimeParams != null && deliveryTimeParams.getPayload() != null) {
                        CacheManager.getInstance().putCache("productId", (Object) deliveryTimeParams.getPayload());
                    }
                    // Clears cached booking times and records the new choice as the promise begin
                    // time.
                    CacheManager.getInstance().clearBookingTimes();
                    CacheManager.getInstance().putCacheAllScopes("isBookOrder", isBookOrder);
                }

            }
        });

        // Closes the checkout popup right after requesting the adjust, without waiting for its
        // result.
        placeOrderApi.getPopupPresenter().dismiss();
    }

    /**
     * Self-pickup counterpart of writebackSelectedTime: it sends the immediate-pickup flag and
     * time plus the extra writeback fields, and caches the time and reserve phone once adjust
     * succeeds.
     */
    private void writebackSelfPickTime(final PlaceOrderTimeState.TimeSlot deliveryTimeParams,
                                       final DeliveryDate2 selectedDate, final TimePoint data) {
        TimePoint firstTimePoint = selectedDate.getTimeList().get(0);

        // 立即自取
        final int isDeliverNow = data.getTimeInMills().equals(firstTimePoint.getTimeInMills()) ? 1 : 0;
        // 预定下单
        final int isBookOrder = !data.getTimeInMills().equals(firstTimePoint.getTimeInMills()) ? 1 : 0;

        placeOrderApi.getWritebacker().writebackComponent(componentId, new HashMap<String, Object>() {
            {
                put("isSelfPickNow", isDeliverNow);
                put("selfPickTime", data.getTimeInMills());
                // Merged after the time fields, so a key in writebackData with the same name
                // overrides isSelfPickNow or selfPickTime.
                putAll(JsonMapUtils.jsonToMap(writebackData));
            }
        });

        placeOrderApi.getWritebacker().adjust(componentId, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                if (value) {
                    CacheManager.getInstance().putCache("selfPickTime", data.getTimeInMills());
                    CacheManager.getInstance().clearBookingTimes();
                    // The reserve phone comes from the same writeback data that was sent.
                    CacheManager.getInstance().putCache("reservePhone",
                            (Object) writebackData.get("reservePhone"));
                    CacheManager.getInstance().putCacheAllScopes("isBookOrder", isBookOrder);

                }
            }
        });

        placeOrderApi.getPopupPresenter().dismiss();
    }

    /**
     * Converts {"data":{"bookTimeList":[...]}} into one TimeSlot per entry. Each slot gets the
     * order's subtitle, a fixed weight color, its productId payload and a schedule of dates.
     * Failures return the slots built so far.
     */
    private List<PlaceOrderTimeState.TimeSlot> parseBookTimeList(JSONObject data) {
        List<PlaceOrderTimeState.TimeSlot> list = new ArrayList<>();
        String windowTitle = "";
        JSONObject dataJson;
        JSONArray jsonBookTimeList;
        try {
            // 弹窗副标题，有值时上报曝光
            com.alibaba.fastjson.JSONObject timeExtInfo = JsonUtils2.getJsonObject(orderParams, "timeExtInfo");
            if (timeExtInfo != null) {
                windowTitle = JsonUtils2.getString(timeExtInfo, "timeTabWindowTitle");
            }
            // Subtitle exposure is tracked on every parse whenever the subtitle is non-empty, not
            // only when a dialog opens.
            if (StringUtils2.isNotEmpty(windowTitle)) {
                SubmitTracker.trackExposure("/eleme-nr-tb-trade.checkout.over-time-subtitle--expose",
                        tracker.getBaseParams(), "over-time-subtitle");
            }

            // A missing "data" key returns an empty list without reporting, while a present but
            // non-object value reports empty_data.
            if (data == null || !data.has("data")) {
                return list;
            } else {
                dataJson = data.optJSONObject("data");
            }
            if (dataJson == null) {
                reportTimeFail("empty_data", "");
                return list;
            } else {
                jsonBookTimeList = dataJson.optJSONArray("bookTimeList");
            }

            if (jsonBookTimeList != null && jsonBookTimeList.length() > 0) {
                for (int i = 0; i < jsonBookTimeList.length(); i++) {
                    PlaceOrderTimeState.TimeSlot timeSlot = new PlaceOrderTimeState.TimeSlot();
                    timeSlot.setTimeText(windowTitle);
                    timeSlot.setWeight(ColorUtils2.parseColor("ff4b33")); // ff4b33

                    JSONObject result = jsonBookTimeList.optJSONObject(i);
                    // A null entry still adds a slot, but one with no payload and no schedule.
                    if (result != null) {
                        if (result.has("productId")) {
                            timeSlot.setPayload(result.optLong("productId"));
                        }
                        List<DeliveryDate2> deliveryDateList = parseDeliveryDates(result);
                        DeliverySchedule deliverySchedule = new DeliverySchedule();
                        deliverySchedule.setDeliveryDates(deliveryDateList);
                        // 多个时间选项时才展示标签
                        timeSlot.setTitle(jsonBookTimeList.length() > 1 ? result.optString("deliveryLabel") : "");
                        timeSlot.setExtra(deliverySchedule);
                    }

                    list.add(timeSlot);
                }
            } else {
                reportTimeFail("empty_bookTimeList", "");
            }
        } catch (Exception e) {
            Logger2.error(TAG, "timeTabWindowTitle error:" + e);
        }

        return list;
    }

    /**
     * Sends tracking only for the two empty cases: no request parameters at all, or both promise
     * request and response strings empty.
     */
    private void trackRequestParams(com.alibaba.fastjson.JSONObject requestParams) {
        try {

            if (requestParams == null || requestParams.size() == 0) {
                Track.event("nr_get_time_request_params").put("type", "empty_mist") // 请求参数为空
                        .commit();
            } else {
                String promiseTimeRequestStr = JsonUtils2.getString(requestParams, "promiseTimeRequestStr");
                String promiseTimeResponseStr = JsonUtils2.getString(requestParams, "promiseTimeResponseStr");
                if (TextUtils.isEmpty(promiseTimeRequestStr) && TextUtils.isEmpty(promiseTimeResponseStr)) {

                    Track.event("nr_get_time_request_params").put("type", "empty_str") // 请求参数不为空，请求/返回参数为空（单事件）
                            .commit();

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Tracking failures are swallowed so reporting never interrupts the time flow.
     */
    private void reportTimeFail(String msg, String errorMsg) {
        try {
            Track.event("nr_get_time_fail") // 时间获取失败
                    .put("msg", msg).put("extra", (Object) errorMsg).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each bookTimeList entry becomes one DeliveryDate2 with its tab as the date label and its
     * parsed points. A missing array makes the loop throw, and the catch returns the dates built
     * so far.
     */
    private List<DeliveryDate2> parseDeliveryDates(JSONObject jsonObject) {
        List<DeliveryDate2> deliveryDateList = new ArrayList<>();
        if (jsonObject == null) {
            return deliveryDateList;
        }
        try {
            JSONArray bookTimeListJson = jsonObject.optJSONArray("bookTimeList");
            for (int i = 0; i < bookTimeListJson.length(); i++) {
                BookTimeInfo bookTimeInfo = new BookTimeInfo();
                JSONObject bookTimeJson = bookTimeListJson.optJSONObject(i);
                if (bookTimeJson == null) {
                    continue;
                }
                bookTimeInfo.setTab(bookTimeJson.optString("tab"));
                bookTimeInfo.setTabAtmo(bookTimeJson.optString("tabAtmo"));
                List<BookTimePoint> bookTimeList = new ArrayList<>();
                JSONArray bookTimePointList = bookTimeJson.optJSONArray("bookTimePointList");
                for (int j = 0; j < bookTimePointList.length(); j++) {
                    // Each point is parsed from its JSON string; entries that fail to parse are
                    // skipped, and its invalid points are parsed from the same element.
                    BookTimePoint bookTimePoint = JsonUtils2.parseObjectAs(bookTimePointList.optString(j),
                            BookTimePoint.class);
                    if (bookTimePoint == null) {
                        continue;
                    }
                    bookTimePoint.setInvalidBookTimePointList(
                            parseInvalidTimePoints(bookTimePointList.optJSONObject(j)));
                    bookTimeList.add(bookTimePoint);
                }
                bookTimeInfo.setBookTimeList(bookTimeList);
                DeliveryDate2 deliveryDate = new DeliveryDate2();
                deliveryDate.setDate(bookTimeInfo.getTab());
                deliveryDate.setTabAtmo(bookTimeInfo.getTabAtmo());
                // Display fields are filled here, in parseTimeSlots, after the list is built.
                deliveryDate.setTimeList(parseTimeSlots(bookTimeInfo));
                deliveryDateList.add(deliveryDate);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "convertDeliveryDateList error:" + e);
        }

        return deliveryDateList;
    }

    /**
     * Parses the invalidBookTimePointList of one point and fills each entry's display fields the
     * same way as valid points; if the key is missing, the list is empty.
     */
    private List<BookTimePoint> parseInvalidTimePoints(JSONObject bookTimePointList) {
        List<BookTimePoint> invalidTimePoints = new ArrayList<>();
        try {
            if (bookTimePointList != null) {
                JSONArray invalidTimePointList = bookTimePointList.optJSONArray("invalidBookTimePointList");
                if (invalidTimePointList == null) {
                    return invalidTimePoints;
                }
                for (int i = 0; i < invalidTimePointList.length(); i++) {
                    BookTimePoint bookTimePoint = JsonUtils2.parseObjectAs(invalidTimePointList.optString(i),
                            BookTimePoint.class);
                    if (bookTimePoint == null) {
                        continue;
                    }
                    fillTimePointDisplay(bookTimePoint);
                    invalidTimePoints.add(bookTimePoint);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return invalidTimePoints;
    }

    /**
     * Fills display fields in place and returns the same objects as TimePoint, keeping their
     * order.
     */
    private List<TimePoint> parseTimeSlots(BookTimeInfo bookTimeInfo) {
        List<TimePoint> timeList = new ArrayList<>();
        if (bookTimeInfo == null || bookTimeInfo.getBookTimeList() == null) {
            return timeList;
        }
        for (BookTimePoint bookTimePoint : bookTimeInfo.getBookTimeList()) {
            fillTimePointDisplay(bookTimePoint);
            timeList.add(bookTimePoint);
        }

        return timeList;
    }

    /**
     * Copies raw values into the display fields used by the dialogs and marks every point as a
     * booking point.
     */
    private void fillTimePointDisplay(BookTimePoint bookTimePoint) {
        if (bookTimePoint == null) {
            return;
        }
        bookTimePoint.setTimeDisplay(bookTimePoint.getTime());
        // Fee tips are blanked for scope id 1, and also when the request's shoploc value equals
        // "shoploc" ignoring case; otherwise the promo tip is shown.
        if (deliveryType == 1) {
            bookTimePoint.setDeliveryFeeTips("");
        } else {
            String shoploc = requestParams != null ? requestParams.getString("shoploc") : "";
            if ("shoploc".equalsIgnoreCase(shoploc)) {
                bookTimePoint.setDeliveryFeeTips("");
            } else {
                bookTimePoint.setDeliveryFeeTips(bookTimePoint.getPromoTips());
            }
        }
        // The secondary tip wins over the plain tip whenever it is non-empty.
        if (!TextUtils.isEmpty(bookTimePoint.getSecondTips())) {
            bookTimePoint.setDetailTips(bookTimePoint.getSecondTips());
        } else {
            bookTimePoint.setDetailTips(bookTimePoint.getTips());
        }
        bookTimePoint.setBook(true);
    }

    /**
     * True for the two scenes that only fetch data for the listener; they get no loading message
     * and no picker.
     */
    private boolean isTimeRequest() {
        return "requestTimeData".equals(scene) || "requestSelfTimeData".equals(scene);
    }

    /**
     * Records the confirm click. Empty start, end or fee values are left out of their own keys but
     * still appear as empty fields in delivery_time_list, e.g. "10:00||10:30|" when there is no
     * fee.
     */
    private void trackTimeConfirm(BookTimePoint bookTimePoint) {
        if (bookTimePoint == null) {
            return;
        }
        try {
            Map<String, String> args = new HashMap<>();
            args.put("delivery_time", String.valueOf(bookTimePoint.getTimeInMills()));

            String deliveryTime = "";

            if (StringUtils2.isNotEmpty(bookTimePoint.getDeliveryTime())) {
                args.put("delivery_start_time", bookTimePoint.getDeliveryTime());
                deliveryTime = bookTimePoint.getDeliveryTime();
            }
            String deliveryEndTime = "";

            if (StringUtils2.isNotEmpty(bookTimePoint.getDeliveryEndTime())) {
                args.put("delivery_end_time", bookTimePoint.getDeliveryEndTime());
                deliveryEndTime = bookTimePoint.getDeliveryEndTime();
            }
            String fee = "";

            if (StringUtils2.isNotEmpty(bookTimePoint.getPromoTips())) {
                args.put("after_delivery_fee", bookTimePoint.getPromoTips());
                fee = bookTimePoint.getPromoTips();
            }
            args.put("delivery_time_list", URLEncodeUtils.encodeURIComponent(
                    deliveryTime + "||" + deliveryEndTime + "|" + fee));

            /*
             * 快递送达时间确认弹出层，按钮点击
             * 点位：delivery-time-dialog-ok-btn
             * 参数：
             *   delivery_time ：用户选中送达时间，毫秒级时间戳
             *   delivery_start_time ：用户选中送达开始时间
             *   delivery_end_time  ：用户选中送达结束时间
             *   after_delivery_fee ：运费
             *   delivery_time_list ：选中时间，格式：开始时间||结束时间|时间展示运费
             */
            if (tracker != null) {
                tracker.trackClick("/eleme-nr-tb-trade.checkout.delivery-time-dialog-ok-btn--click",
                        args, "delivery-time-dialog-ok-btn");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reports a cancel with the order's current delivery reach time or self-pickup time, chosen by
     * scene, plus the tracker's base parameters.
     */
    private void trackCancelClick() {
        Map<String, String> args = new HashMap<>();
        args.put("delivery_time", "openDeliveryTime".equals(scene) ?
                (orderParams.getLong("deliveryReachTimeInMills") + "") :
                orderParams.getLong("selfPickTime") + "");

        if (tracker != null) {
            args.putAll(tracker.getBaseParams());
        }

        /*
         * 时间选择弹层中，点击右上角取消按钮
         * 点位：delivery-time-dialog-cancel-btn
         * spmd=1
         */
        UTTrackerUtil.trackClick("/eleme-nr-tb-trade.checkout.delivery-time-dialog-cancel-btn--click", args, new UTTrackerUtil.SpmProvider() {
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

    /**
     * Null until a network request has succeeded with a data object.
     */
    public JSONObject getDataJson() {
        return dataJson;
    }

    public com.alibaba.fastjson.JSONObject getRequestParams() {
        return requestParams;
    }
}
