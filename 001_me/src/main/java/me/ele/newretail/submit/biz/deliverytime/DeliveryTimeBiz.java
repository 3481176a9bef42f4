/*
 * Fetches the delivery or self-pick time slots for a retail checkout component, turns them into
 * time-selection items, lets the user pick one and writes the choice back to the checkout.
 * requestTimeData first tries the time tab embedded in orderParams and calls the delivery-time API
 * only when that path reports nothing; both paths build TimeItem lists through parseTimeTabs,
 * parseDeliveryDates and fillDisplayFields. Outside the two request scenes, a response with items
 * opens a picker via showTimeList, and its confirmation reaches onSelectTime. A delivery choice
 * may first pass guardPinTuan, then writebackDeliverTime or writebackSelfPick writes the values,
 * runs adjust and updates CacheManager.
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
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.toast.AlscToast;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.OrderType;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryDate2;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeSlot;
import me.ele.echeckout.placeorder.biz.subpage.time.StoreDeliveryTimes;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelection;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelectionCallback;
import me.ele.echeckout.ultronage.ui.EccBlackLoadingDialog;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.RetailSubmitActivity;
import me.ele.newretail.submit.SubmitPerformanceTracker;
import me.ele.newretail.submit.biz.deliverytime.callback.DeliveryTimeCallback;
import me.ele.newretail.submit.biz.deliverytime.a.DeliveryTimeTabInfo;
import me.ele.newretail.submit.biz.deliverytime.model.RetailTimeSlot;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.MapUtils2;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.utils.SwitchHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryTimeBiz {
    private static final String LOG_TAG = "RetailMtopDeliverTimeBiz";

    /**
     * Drives the branching: "openDeliveryTime" sends confirmations to the delivery writeback and
     * any other value to the self-pick writeback, while the two request scenes fetch without the
     * loading message or an automatic picker.
     */
    private String scene;
    private Context context;
    private String componentId;
    private PlaceOrderDelegate checkoutApi;
    /**
     * Request body for the time API, and also the source of the "writeback" object and the
     * "shoploc" flag used when filling fee tips.
     */
    private com.alibaba.fastjson.JSONObject params;
    /**
     * Order-level values read here: alscNrTimeTab, productId, deliveryReachTimeInMills,
     * selfPickTime and timeExtInfo.
     */
    private com.alibaba.fastjson.JSONObject orderParams;
    /**
     * Extra entries merged into the self-pick writeback; stays null when params is null.
     */
    private com.alibaba.fastjson.JSONObject writebackData;
    private DeliveryTimeCallback callback;
    private OrderSubmitParams tracker;
    private EccBlackLoadingDialog loadingDialog;
    /**
     * Data of the last response that carried a data object; stays null on the embedded-tab path
     * and until such a response arrives.
     */
    private JSONObject dataJson;
    /**
     * When this equals 1, fillDisplayFields blanks every slot's fee tips.
     */
    private int deliveryMode;



    public DeliveryTimeBiz(String scene, com.alibaba.fastjson.JSONObject params, com.alibaba.fastjson.JSONObject orderParams, Context context, String componentId, PlaceOrderDelegate checkoutApi, DeliveryTimeCallback callback, OrderSubmitParams tracker) {
        this.scene = scene;
        this.context = context;
        this.checkoutApi = checkoutApi;
        this.orderParams = orderParams;
        this.params = params;
        this.componentId = componentId;
        this.callback = callback;
        this.tracker = tracker;

        if (this.params != null) {
            this.writebackData = this.params.getJSONObject("writeback");
        }

        // Read once per instance; fillDisplayFields uses this captured value rather than querying
        // CacheManager again.
        deliveryMode = CacheManager.getInstance().getCacheIndex();
    }

    /**
     * Wraps the string at orderParams.alscNrTimeTab.bookTimeList in the API's response shape,
     * {"data":{"bookTimeList":[...]}}, so parseTimeTabs can be reused unchanged. It returns true
     * only when a callback exists and at least one item was parsed. Any exception, including the
     * rethrown JSONException from a malformed list, is printed by the outer catch and yields
     * false, which lets requestTimeData fall through to the network request.
     */
    private boolean tryLoadAlscTimeTab() {
        try {
            if (orderParams != null && orderParams.containsKey("alscNrTimeTab")) {
                com.alibaba.fastjson.JSONObject data = JsonUtils2.getJsonObject(orderParams, "alscNrTimeTab");
                if (data != null) {
                    JSONObject jsonData = new JSONObject();
                    try {
                        JSONObject inner = new JSONObject();
                        inner.put("bookTimeList", new JSONArray(JsonUtils2.getString(data, "bookTimeList")));
                        jsonData.put("data", inner);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    List<TimeSelection.TimeItem> parseTimes = parseTimeTabs(jsonData);
                    // Embedded data is only handed to the callback; no picker is opened on this
                    // path, and without a callback the method reports false so the network path
                    // runs.
                    if (callback != null && parseTimes.size() > 0) {
                        callback.onTimeDataLoaded(componentId, parseTimes, scene);

                        // The build-time marker is set only on this embedded-data path.
                        SubmitPerformanceTracker.getInstance().setBuildTime(true);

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
     * Entry point for loading times; showTimeList also re-enters it when given a null list. The
     * loading dialog is created lazily on the first network request and reused by later calls on
     * the same instance.
     */
    public void requestTimeData() {
        if (tryLoadAlscTimeTab()) return;

        if (null == loadingDialog) {
            loadingDialog = new EccBlackLoadingDialog(this.context);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The loading message is shown only when a picker may follow; request scenes fetch
        // silently, but the dialog is still dismissed in both callbacks.
        if (!isTimeRequestScene()) {
            loadingDialog.showMessage("加载中");
        }
        // Records diagnostics about the request body before the call is sent.
        logRequestParams(this.params);
        DeliveryTimeFeeApi.queryDeliveryTimeFee(this.params, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int actionType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(actionType, mtopResponse, baseOutDo);
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                    // Stored before parsing, so getDataJson returns the raw data even when it
                    // yields no items.
                    DeliveryTimeBiz.this.dataJson = mtopResponse.getDataJsonObject();
                    List<TimeSelection.TimeItem> parseTimes = parseTimeTabs(mtopResponse.getDataJsonObject());
                    // Outside request scenes a non-empty result opens the picker directly, and the
                    // callback is notified as well; request scenes rely on the callback alone.
                    if (!isTimeRequestScene() && parseTimes.size() > 0) {
                        showTimeList(parseTimes);
                    }
                    if (callback != null && parseTimes.size() > 0) {
                        callback.onTimeDataLoaded(componentId, parseTimes, scene);
                    }
                    if (parseTimes == null || parseTimes.size() == 0) {
                        logFetchFailure("empty_response_size", "");
                    }
                } else {
                    // A missing data object toasts only in request scenes; other scenes just
                    // record the failure and close the loading dialog.
                    if (isTimeRequestScene()) {
                        AlscToast.showText(context, "时间获取失败，请稍后重试", null);
                    }
                    logFetchFailure("empty_response", "");
                }
                // Reached after either branch, so the loading dialog created above is always
                // closed on success.
                DeliveryTimeBiz.this.loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int actionType, MtopResponse mtopResponse) {
                super.onFailed(actionType, mtopResponse);
                // Unlike the empty-data branch, a network failure toasts in every scene.
                AlscToast.showText(context, "时间获取失败，请稍后重试", null);
                logFetchFailure("net_error", mtopResponse.getRetMsg());
                NrLog.error(LOG_TAG, "---[requestTimeData]---onFailed---" + mtopResponse.getRetMsg());
                DeliveryTimeBiz.this.loadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds a TimeSelection with a preselected item and time, then picks either the new-style
     * dialog or the checkout's own picker. A null list triggers a fresh fetch instead, which may
     * call back into this method.
     */
    public void showTimeList(List<TimeSelection.TimeItem> timeItemList) {
        if (timeItemList == null) {
            // re-request the time selection
            requestTimeData();
            return;
        }
        TimeSelection timeSelection = new TimeSelection();
        timeSelection.setSelected(SwitchHelper.isEnabled());
        int selectedIndex = 0;
        try {
            long productId = 0;
            if (orderParams != null && orderParams.containsKey("productId")) {
                productId = orderParams.getLong("productId");
            }
            // Selects the last item whose payload equals orderParams.productId (0 when absent) and
            // clears every item's selected begin time, so only the chosen item carries one
            // afterwards. Example: payloads [11, 22] with productId 22 give selectedIndex 1.
            for (int i = 0; i < timeItemList.size(); i++) {
                if (timeItemList.get(i).getPayload() != null
                        && ((Long) timeItemList.get(i).getPayload()).longValue() == productId) {
                    selectedIndex = i;
                }

                if (timeItemList.get(i) != null && timeItemList.get(i).getExtra() != null) {
                    timeItemList.get(i).getExtra().setSelectedBeginTimeMillis(0l);
                }
            }
            // Restores the previously chosen delivery time onto the selected item.
            if (timeItemList.get(selectedIndex) != null
                    && timeItemList.get(selectedIndex).getExtra() != null
                    && orderParams != null) {
                if (orderParams.containsKey("deliveryReachTimeInMills")) {
                    timeItemList.get(selectedIndex).getExtra().setSelectedBeginTimeMillis(orderParams.getLong("deliveryReachTimeInMills"));
                }
            }
            // With a single item, the scene decides both the preselected time and the title:
            // deliveryReachTimeInMills with a delivery-booking title for openDeliveryTime,
            // otherwise selfPickTime with a self-pick title.
            if (timeItemList.size() == 1) {
                if (timeItemList.get(0).getExtra() != null) {
                    if ("openDeliveryTime".equals(scene)) {
                        if (orderParams != null
                                && orderParams.containsKey("deliveryReachTimeInMills")) {
                            timeItemList.get(0).getExtra().setSelectedBeginTimeMillis(orderParams.getLong("deliveryReachTimeInMills"));
                        }
                        timeItemList.get(0).setTitle("选择预订送达时间");
                    } else {
                        if (orderParams != null
                                && orderParams.containsKey("selfPickTime")) {
                            timeItemList.get(0).getExtra().setSelectedBeginTimeMillis(orderParams.getLong("selfPickTime"));
                        }
                        timeItemList.get(0).setTitle("选择自取时间");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeSelection.setIndex(selectedIndex);
        timeSelection.setStatus(OrderType.NEW_RETAIL);
        timeSelection.setItems(timeItemList);
        boolean isNewSmartType = false;
        // Smart mode only applies when the context is the retail submit activity; any other
        // context counts as not smart.
        if (context != null && context instanceof RetailSubmitActivity) {
            isNewSmartType = ((RetailSubmitActivity) context).isSmartEnabled();
        }
        // The new dialog is used only when the legacy-forced switch is on, smart mode is off,
        // there is exactly one item and it holds more than ten slots. Example: three dates with
        // four slots each (12) qualify, while two dates with five each (10) do not.
        if (RetailSwitches.isLegacyFlowForced() && !isNewSmartType && 1 == timeItemList.size() && shouldUseNewDialog(timeSelection)) {
            try {
                showNewTimeDialog(timeSelection);
            } catch (Exception e) {
                showOldTimeDialog(timeSelection);
                NrLog.error(LOG_TAG, e.getMessage());
                Tracking.newCountEvent("nr_select_time_err").putStringParam("type", "show").addArg("err", (Object) e.getMessage()).send();
                SubmitTracker.trackSubmitError(LOG_TAG, "showTime");
            }
        } else {
            showOldTimeDialog(timeSelection);
        }
        // The exposure is tracked after the picker is opened and describes the preselected item.
        trackTimeExpose(timeItemList, selectedIndex);
    }

    /**
     * Whether the single time item has more than 10 time slots in total.
     */
    private boolean shouldUseNewDialog(TimeSelection timeSelection) {
        int count = 0;
        try {
            List<TimeSelection.TimeItem> items = timeSelection.getItems();
            if (items != null && items.size() == 1) {
                TimeSelection.TimeItem timeItem = timeSelection.getItems().get(0);
                List<DeliveryDate2> dates = timeItem.getExtra().getDeliveryDates();
                for (int i = 0; i < dates.size(); i++) {
                    count += dates.get(i).getTimeList().size();
                }
            }
        } catch (Exception e) {
            // On an exception, such as a missing extra or date list, the error is tracked and the
            // count summed so far still decides the result.
            e.printStackTrace();
            Tracking.newCountEvent("nr_select_time_err").putStringParam("type", "isNewTime").addArg("err", (Object) e.getMessage()).send();
            SubmitTracker.trackSubmitError(LOG_TAG, "isNewTime");
        }

        return count > 10;
    }

    /**
     * display() fills the dialog before the listeners are attached, and show() comes last.
     * Confirmations carrying both an item and a slot go to onSelectTime, and retry does nothing.
     * The dismiss listener tracks a cancel click whenever this dialog is dismissed. Any exception
     * falls back to the old picker and is counted.
     */
    private void showNewTimeDialog(TimeSelection timeSelection) {
        try {
            NRDeliveryTimeSelectionDialog dialog = new NRDeliveryTimeSelectionDialog(context);
            dialog.display(timeSelection);
            dialog.setSelectionListener(new NRDeliveryTimeSelectionDialog.SelectionListener() {
                @Override
                public void onTimeSelected(Dialog dialog2, TimeSelection.TimeItem item, DeliveryTimeSlot deliveryTimeSlot) {
                    if (deliveryTimeSlot != null && item != null) {
                        onSelectTime(dialog2, item, deliveryTimeSlot);
                    }
                }

                @Override
                public void onRetry() {

                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    trackCancelClick();
                }
            });

            dialog.show();
        } catch (Exception e) {
            NrLog.error(LOG_TAG, e.getMessage());
            // fall back to the old dialog
            showOldTimeDialog(timeSelection);
            Tracking.newCountEvent("nr_select_time_err").putStringParam("type", "showTimeSelectNew").addArg("err", (Object) e.getMessage()).send();
        }
    }

    /**
     * Delegates to the checkout's subpage picker. Only onDialogConfirmed acts: it forwards the
     * dialog so onSelectTime can dismiss it after writeback. onTimeConfirmed is left empty, and
     * onCancel tracks the cancel click.
     */
    private void showOldTimeDialog(TimeSelection timeSelection) {
        checkoutApi.getSubpageActions().showTimeSelection(context, timeSelection, new TimeSelectionCallback() {
            @Override
            public void onTimeConfirmed(TimeSelection.TimeItem item, DeliveryTimeSlot deliveryTimeSlot) {
            }

            @Override
            public void onDialogConfirmed(Dialog dialog, TimeSelection.TimeItem item, DeliveryTimeSlot deliveryTimeSlot) {
                if (deliveryTimeSlot != null && item != null) {
                    onSelectTime(dialog, item, deliveryTimeSlot);
                }
            }

            @Override
            public void onCancel() {
                trackCancelClick();
            }
        });
    }

    /**
     * Reports up to the first six slots of a date that contains the preselected time, or of the
     * first date when nothing is preselected or no slot matches. Each RetailTimeSlot appends
     * "^start||end|tip", and the leading caret is then removed. Example:
     * "09:00||09:30|a^09:30||10:00|b" is URL-encoded into delivery_time_list. Exceptions are
     * printed and nothing is sent.
     */
    private void trackTimeExpose(List<TimeSelection.TimeItem> timeItemList, int selectedIndex) {
        try {
            // Without a tracker nothing is built or sent.
            if (this.tracker == null) {
                return;
            }
            TimeSelection.TimeItem item = timeItemList.get(selectedIndex);
            List<DeliveryDate2> deliveryDate2s = item.getExtra().getDeliveryDates();
            Long selectedBeginTimeMillis = item.getExtra().getSelectedBeginTimeMillis();
            StringBuilder joinStr = new StringBuilder();
            DeliveryDate2 selectDate = null;
            if (deliveryDate2s != null && !deliveryDate2s.isEmpty()) {
                DeliveryDate2 deliveryDate2 = deliveryDate2s.get(0);
                selectDate = deliveryDate2;
            }
            if (selectedBeginTimeMillis != null && deliveryDate2s != null) {
                // The break leaves only the inner loop, so later dates are still scanned and a
                // later match replaces an earlier one.
                for (DeliveryDate2 deliveryDate2 : deliveryDate2s) {
                    for (DeliveryTimeSlot timeSlot : deliveryDate2.getTimeList()) {
                        if (timeSlot.getTimeInMills().equals(selectedBeginTimeMillis)) {
                            selectDate = deliveryDate2;
                            break;
                        }
                    }
                }
            }
            if (selectDate != null) {
                List<DeliveryTimeSlot> deliveryTimeSlots = selectDate.getTimeList();
                for (int i = 0, maxDisplayCount = Math.min(deliveryTimeSlots.size(), 6); i < maxDisplayCount; i++) {
                    DeliveryTimeSlot timeSlot = deliveryTimeSlots.get(i);
                    if (timeSlot instanceof RetailTimeSlot) {
                        String start = ((RetailTimeSlot) timeSlot).getDeliveryTime();
                        String end = ((RetailTimeSlot) timeSlot).getDeliveryEndTime();
                        String tip = ((RetailTimeSlot) timeSlot).getPromoTips();
                        joinStr.append("^" + start + "||" + end + "|" + tip);
                    }
                }
            }
            if (joinStr.length() >= 1) {
                joinStr.deleteCharAt(0);
            }
            Map<String, String> utArgs = new HashMap<>();
            utArgs.put("delivery_time_list", URLEncodeUtils.encodeURIComponent(joinStr.toString()));
            this.tracker.trackExpose("/eleme-nr-tb-trade.checkout.delivery-time-dialog-ok-btn--expose", utArgs, "delivery-time-dialog-ok-btn");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects items without dates, then takes the first date; the writeback methods compare the
     * chosen slot against that date's first slot to decide between now and a booking.
     */
    private void onSelectTime(final Dialog dialog, final TimeSelection.TimeItem item, DeliveryTimeSlot selectedSlot) {
        if (item == null || item.getExtra() == null || item.getExtra().getDeliveryDates() == null || item.getExtra().getDeliveryDates().size() <= 0) {
            NrLog.error(LOG_TAG, "---[onSelectTime]---select data is empty");
            return;
        }
        final DeliveryDate2 deliveryDate = ((List<DeliveryDate2>) item.getExtra().getDeliveryDates()).get(0);
        if (deliveryDate == null || deliveryDate.getTimeList() == null || deliveryDate.getTimeList().size() <= 0) {
            return;
        }
        // The OK click is tracked before any pin-tuan confirmation, so it is recorded even when
        // the user then cancels.
        if (selectedSlot instanceof RetailTimeSlot) {
            trackOkClick((RetailTimeSlot) selectedSlot);
        }
        // Only delivery passes through the pin-tuan guard; self-pick writes back at once. In both
        // cases the picker is dismissed only after writeback, so cancelling the guard dialog
        // leaves the picker open.
        if ("openDeliveryTime".equals(this.scene)) {
            guardPinTuan(selectedSlot, new Runnable() {
                @Override
                public void run() {
                    writebackDeliverTime(item, deliveryDate, selectedSlot);
                    dismissDialog(dialog);
                }
            });
        } else {
            writebackSelfPick(item, deliveryDate, selectedSlot);
            dismissDialog(dialog);
        }
    }

    /**
     * Posts the dismissal to a Handler on the calling thread's looper, so it runs after the
     * current click callback returns rather than inside it.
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
     * Runs onProceed at once unless all of these hold: the slot is a RetailTimeSlot marked as a
     * booking, context is non-null, the shown-flag preference is unset and the current cache's
     * isPinTuan equals the string "1". Otherwise it shows a confirmation whose cancel button only
     * tracks and whose continue button clears isPinTuan in all scopes, tracks and then proceeds.
     */
    private void guardPinTuan(DeliveryTimeSlot selectedSlot, final Runnable onProceed) {
        if (!(selectedSlot instanceof RetailTimeSlot)
                || !((RetailTimeSlot) selectedSlot).isBookOrder() || this.context == null) {
            onProceed.run();
            return;
        }
        boolean isShowed = SharedPreferencesUtils2.getBoolean("nr_tuan_dia_shown", this.context);
        if (isShowed) {
            onProceed.run();
            return;
        }
        Object isPinTuan = CacheManager.getInstance().getCurrentCacheMap().get("isPinTuan");
        if (!"1".equals(isPinTuan)) {
            onProceed.run();
            return;
        }
        // The flag is stored before the dialog is shown, so the dialog appears at most once even
        // if the user cancels.
        SharedPreferencesUtils2.putBoolean("nr_tuan_dia_shown", true, this.context);

        DesignDialog.builder(this.context)
                .title((CharSequence) this.context.getString(R.string.dialog_pintuan_not_available_title))
                .content(this.context.getString(R.string.dialog_pintuan_not_available_content))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowClose(false)
                .negativeText(this.context.getString(R.string.dialog_cancel))
                .negativeClickListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        if (tracker != null) {
                            tracker.trackClick("/eleme-nr-tb-trade.checkout.pintuan-advance-order-cancel--click", null, "pintuan-advance-order-cancel");
                        }
                    }
                })
                .positiveText(this.context.getString(R.string.dialog_continue_select))
                .positiveClickListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        // After this, isPinTuan holds false rather than "1", so the check above
                        // lets later bookings through.
                        CacheManager.getInstance().putValueForAllScopes("isPinTuan", false);
                        dialog.dismiss();
                        if (tracker != null) {
                            tracker.trackClick("/eleme-nr-tb-trade.checkout.pintuan-advance-order-ok--click", null, "pintuan-advance-order-ok");
                        }
                        onProceed.run();
                    }
                })
                .build()
                .show();
        // The exposure is tracked right after the dialog is shown.
        if (tracker != null) {
            tracker.trackExpose("/eleme-nr-tb-trade.checkout.pintuan-not-support-reserve--expose", null, "pintuan-not-support-reserve");
        }
    }

    /**
     * The chosen slot counts as "now" when its time equals the first slot of the given date.
     * Example: slots [1000, 2000] with 2000 chosen give isDeliverNow 0 and isBookOrder 1. The
     * writeback carries selectedDaytime, both flags and, when an item is given, its payload as
     * productId.
     */
    private void writebackDeliverTime(TimeSelection.TimeItem item, DeliveryDate2 deliveryDate2, final DeliveryTimeSlot selectedSlot) {
        DeliveryTimeSlot first = deliveryDate2.getTimeList().get(0);
        final int isDeliverNow = selectedSlot.getTimeInMills().equals(first.getTimeInMills()) ? 1 : 0;
        final int isBookOrder = selectedSlot.getTimeInMills().equals(first.getTimeInMills()) ? 0 : 1;
        checkoutApi.getWritebacker().writebackComponent(componentId, new HashMap<String, Object>() {
            {
                put("selectedDaytime", selectedSlot.getTimeInMills());
                put("isDeliverNow", isDeliverNow);
                put("isBookOrder", isBookOrder);
                if (item != null) {
                    put("productId", item.getPayload());
                }
            }
        });
        // Cache values change only when adjust reports true: promiseBeginTime and productId are
        // put, the caches are reset, and then isBookOrder is put for all scopes, in that order.
        checkoutApi.getWritebacker().adjust(componentId, new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                handleAdjustResult((Boolean) o);
            }

            void handleAdjustResult(Boolean result) {
                if (result) {
                    CacheManager.getInstance().putValue("promiseBeginTime", selectedSlot.getTimeInMills());
                    if (item != null && item.getPayload() != null) {
                        CacheManager.getInstance().putValue("productId", item.getPayload());
                    }
                    CacheManager.getInstance().resetCaches();
                    CacheManager.getInstance().putValueForAllScopes("isBookOrder", isBookOrder);
                }
            }
        });

        // The popup presenter is shown right after adjust is requested, without waiting for its
        // result.
        checkoutApi.getPopupPresenter().show();
    }

    /**
     * Uses the same now-or-later rule as the delivery writeback but writes isSelfPickNow and
     * selfPickTime. Every writebackData entry is then added with putAll, so an entry with one of
     * those names overrides the computed value.
     */
    private void writebackSelfPick(TimeSelection.TimeItem item, DeliveryDate2 deliveryDate2, final DeliveryTimeSlot selectedSlot) {
        DeliveryTimeSlot first = deliveryDate2.getTimeList().get(0);
        final int isDeliverNow = selectedSlot.getTimeInMills().equals(first.getTimeInMills()) ? 1 : 0;
        final int isBookOrder = selectedSlot.getTimeInMills().equals(first.getTimeInMills()) ? 0 : 1;
        checkoutApi.getWritebacker().writebackComponent(componentId, new HashMap<String, Object>() {
            {
                put("isSelfPickNow", isDeliverNow);
                put("selfPickTime", selectedSlot.getTimeInMills());
                putAll(MapUtils2.toMap(writebackData));
            }
        });
        checkoutApi.getWritebacker().adjust(componentId, new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                handleAdjustResult((Boolean) o);
            }

            void handleAdjustResult(Boolean result) {
                if (result) {
                    CacheManager.getInstance().putValue("selfPickTime", selectedSlot.getTimeInMills());
                    CacheManager.getInstance().resetCaches();
                    // reservePhone is taken from writebackData and cached after the reset, next to
                    // the chosen self-pick time.
                    CacheManager.getInstance().putValue("reservePhone", writebackData.get("reservePhone"));
                    CacheManager.getInstance().putValueForAllScopes("isBookOrder", isBookOrder);
                }
            }
        });
        checkoutApi.getPopupPresenter().show();
    }

    /**
     * Turns {data:{bookTimeList:[...]}} into one TimeItem per entry. Each item gets
     * timeTabWindowTitle from orderParams.timeExtInfo as its description, a fixed colour as its
     * value, productId as its payload when present, and its parsed dates. The list is never null;
     * on an exception the items added so far are returned.
     */
    private List<TimeSelection.TimeItem> parseTimeTabs(JSONObject data) {
        List<TimeSelection.TimeItem> items = new ArrayList<>();
        try {
            String prompt = "", title = "";
            com.alibaba.fastjson.JSONObject timeExtInfo = JsonUtils2.getJsonObject(orderParams, "timeExtInfo");
            if (timeExtInfo != null) {
                prompt = JsonUtils2.getString(timeExtInfo, "timeTabWindowTitle");
            }
            title = prompt;
            // The subtitle exposure is sent only when a window title exists, using the tracker's
            // common params.
            if (StringUtils2.isNotEmpty(prompt)) {
                SubmitTracker.trackExposure("/eleme-nr-tb-trade.checkout.over-time-subtitle--expose",
                        tracker.getCommonParams(),
                        "over-time-subtitle");
            }
            // Input without a "data" key gives an empty list with no failure recorded here;
            // requestTimeData then records empty_response_size.
            if (data != null && data.has("data")) {
                JSONObject data2 = data.optJSONObject("data");
                if (data2 != null) {
                    JSONArray bookTimeList = data2.optJSONArray("bookTimeList");
                    if (bookTimeList != null && bookTimeList.length() > 0) {
                        for (int i = 0; i < bookTimeList.length(); i++) {
                            TimeSelection.TimeItem item = new TimeSelection.TimeItem();
                            item.setDescription(title);
                            item.setValue(ColorUtils2.parseColor("ff4b33"));
                            JSONObject itemData = bookTimeList.optJSONObject(i);
                            // A null entry is still added, as an item with no payload or extra.
                            if (itemData != null) {
                                if (itemData.has("productId")) {
                                    item.setPayload(itemData.optLong("productId"));
                                }
                                List<DeliveryDate2> deliveryDates = parseDeliveryDates(itemData);
                                StoreDeliveryTimes times = new StoreDeliveryTimes();
                                times.setDeliveryDates(deliveryDates);
                                // Labels are shown only when there are several entries; a single
                                // entry gets an empty title here, which showTimeList may replace.
                                item.setTitle(bookTimeList.length() > 1 ? itemData.optString("deliveryLabel") : "");
                                item.setExtra(times);
                            }
                            items.add(item);
                        }
                    } else {
                        logFetchFailure("empty_bookTimeList", "");
                    }
                } else {
                    logFetchFailure("empty_data", "");
                }
            }
        } catch (Exception e) {
            NrLog.error(LOG_TAG, "timeTabWindowTitle error:" + e);
        }
        return items;
    }

    /**
     * Counts one event when the request body is null or empty, and another when both
     * promiseTimeRequestStr and promiseTimeResponseStr are empty.
     */
    private void logRequestParams(com.alibaba.fastjson.JSONObject requestParams) {
        try {
            if (requestParams == null || requestParams.size() == 0) {
                Tracking.newCountEvent("nr_get_time_request_params").putStringParam("type", "empty_mist").send();
            } else {
                String promiseTimeRequestStr = JsonUtils2.getString(requestParams, "promiseTimeRequestStr");
                String promiseTimeResponseStr = JsonUtils2.getString(requestParams, "promiseTimeResponseStr");
                if (TextUtils.isEmpty(promiseTimeRequestStr) && TextUtils.isEmpty(promiseTimeResponseStr)) {
                    Tracking.newCountEvent("nr_get_time_request_params").putStringParam("type", "empty_str").send();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a failure reason tag with optional detail; errors from the tracking call are
     * printed, so logging never interrupts the load.
     */
    private void logFetchFailure(String msg, String extra) {
        try {
            Tracking.newCountEvent("nr_get_time_fail").putStringParam("msg", msg).addArg("extra", (Object) extra).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry passed in has its own nested bookTimeList, one element per date tab. tab and
     * tabAtmo become the date and its atmosphere, and each bookTimePointList element becomes a
     * RetailTimeSlot with its invalid points attached. A missing array throws inside the try and
     * is logged, and the dates built so far are returned.
     */
    private List<DeliveryDate2> parseDeliveryDates(JSONObject openTime) {
        List<DeliveryDate2> dates = new ArrayList<>();
        if (openTime == null) {
            return dates;
        }
        try {
            JSONArray bookTimeList = openTime.optJSONArray("bookTimeList");
            for (int j = 0; j < bookTimeList.length(); j++) {
                DeliveryTimeTabInfo item = new DeliveryTimeTabInfo();
                JSONObject data = bookTimeList.optJSONObject(j);
                if (data != null) {
                    item.setTab(data.optString("tab"));
                    item.setTabAtmo(data.optString("tabAtmo"));
                    List<RetailTimeSlot> bookTimePointList = new ArrayList<>();
                    JSONArray bookTimePoints = data.optJSONArray("bookTimePointList");
                    for (int i2 = 0; i2 < bookTimePoints.length(); i2++) {
                        // Each point is parsed from its JSON text, and the same element is then
                        // read again as an object for its invalid points.
                        RetailTimeSlot td = JsonUtils2.parseObject(
                                bookTimePoints.optString(i2), RetailTimeSlot.class);
                        if (td != null) {
                            // Invalid points get their display fields filled here; valid points
                            // get theirs in toTimeList.
                            td.setInvalidBookTimePointList(parseInvalidTimePoints(bookTimePoints.optJSONObject(i2)));
                            bookTimePointList.add(td);
                        }
                    }
                    item.setBookTimeList(bookTimePointList);
                    DeliveryDate2 date = new DeliveryDate2();
                    date.setDate(item.getTab());
                    date.setTabAtmo(item.getTabAtmo());
                    date.setTimeList(toTimeList(item));
                    dates.add(date);
                }
            }
        } catch (Exception e) {
            NrLog.error(LOG_TAG, "convertDeliveryDateList error:" + e);
        }
        return dates;
    }

    private List<RetailTimeSlot> parseInvalidTimePoints(JSONObject timePoints) {
        List<RetailTimeSlot> timePointList = new ArrayList<>();
        try {
            if (timePoints != null) {
                JSONArray invalidTimePoints = timePoints.optJSONArray("invalidBookTimePointList");
                if (invalidTimePoints != null) {
                    for (int i = 0; i < invalidTimePoints.length(); i++) {
                        RetailTimeSlot td = JsonUtils2.parseObject(
                                invalidTimePoints.optString(i), RetailTimeSlot.class);
                        if (td != null) {
                            fillDisplayFields(td);
                            timePointList.add(td);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timePointList;
    }

    /**
     * Fills display fields on each parsed slot in place and returns them as plain
     * DeliveryTimeSlot; an empty list comes back when there is no tab or slot list.
     */
    private List<DeliveryTimeSlot> toTimeList(DeliveryTimeTabInfo item) {
        List<DeliveryTimeSlot> slots = new ArrayList<>();
        if (item == null || item.getBookTimeList() == null) {
            return slots;
        }
        for (RetailTimeSlot td : item.getBookTimeList()) {
            fillDisplayFields(td);
            slots.add(td);
        }
        return slots;
    }

    /**
     * Mutates the slot for display. The display time comes from time. Fee tips are blank when
     * deliveryMode is 1 or params.shoploc equals "shoploc" ignoring case, and otherwise copy
     * promoTips. Detail tips prefer secondTips and fall back to tips. Every slot is marked as a
     * booking.
     */
    private void fillDisplayFields(RetailTimeSlot td) {
        if (td == null) {
            return;
        }
        String timeDisplay = td.getTime();
        td.setTimeDisplay(timeDisplay);
        if (deliveryMode == 1) {
            td.setDeliveryFeeTips("");
        } else {
            // With no params the value is empty and never matches, so the promo tips are used.
            String shoploc = params != null ? params.getString("shoploc") : "";
            if ("shoploc".equalsIgnoreCase(shoploc)) {
                td.setDeliveryFeeTips("");
            } else {
                td.setDeliveryFeeTips(td.getPromoTips());
            }
        }

        if (!TextUtils.isEmpty(td.getSecondTips())) {
            td.setDetailTips(td.getSecondTips());
        } else {
            td.setDetailTips(td.getTips());
        }
        td.setBook(true);
    }

    /**
     * In these two scenes the data is fetched for the caller alone: no loading message and no
     * automatic picker.
     */
    private boolean isTimeRequestScene() {
        return "requestTimeData".equals(scene)
                || "requestSelfTimeData".equals(scene);
    }

    /**
     * Only non-empty fields become separate args. delivery_time_list repeats the exposure's
     * "start||end|tip" format with empty parts kept, e.g. "||10:00|" when start and tip are empty.
     * Exceptions are printed, and without a tracker nothing is sent.
     */
    private void trackOkClick(RetailTimeSlot timeSlot) {
        if (timeSlot == null) {
            return;
        }
        try {
            Map<String, String> utArgs = new HashMap<>();
            utArgs.put("delivery_time", String.valueOf(timeSlot.getTimeInMills()));
            String start = "", end = "", tip = "";
            if (StringUtils2.isNotEmpty(timeSlot.getDeliveryTime())) {
                utArgs.put("delivery_start_time", timeSlot.getDeliveryTime());
                start = timeSlot.getDeliveryTime();
            }
            if (StringUtils2.isNotEmpty(timeSlot.getDeliveryEndTime())) {
                utArgs.put("delivery_end_time", timeSlot.getDeliveryEndTime());
                end = timeSlot.getDeliveryEndTime();
            }
            if (StringUtils2.isNotEmpty(timeSlot.getPromoTips())) {
                utArgs.put("after_delivery_fee", timeSlot.getPromoTips());
                tip = timeSlot.getPromoTips();
            }
            utArgs.put("delivery_time_list", URLEncodeUtils.encodeURIComponent(start + "||" + end + "|" + tip));
            if (this.tracker != null) {
                this.tracker.trackClick("/eleme-nr-tb-trade.checkout.delivery-time-dialog-ok-btn--click", utArgs, "delivery-time-dialog-ok-btn");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackCancelClick() {
        Map<String, String> args = new HashMap<>();
        // The reported time is the previously chosen delivery time in the delivery scene and the
        // self-pick time otherwise, both read from orderParams.
        args.put("delivery_time", "openDeliveryTime".equals(scene) ? orderParams.getLong("deliveryReachTimeInMills") + "" : orderParams.getLong("selfPickTime") + "");
        if (tracker != null) {
            // Common tracker params are added after delivery_time, so a common param with that
            // name replaces it.
            args.putAll(tracker.getCommonParams());
        }
        UTTrackerUtil.trackClick("/eleme-nr-tb-trade.checkout.delivery-time-dialog-cancel-btn--click", args,
                new UTTrackerUtil.SpmSource() {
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
     * Returns the data of the last response that carried a data object, or null if there was none.
     */
    public JSONObject getDataJson() {
        return dataJson;
    }

    public com.alibaba.fastjson.JSONObject getParams() {
        return params;
    }
}
