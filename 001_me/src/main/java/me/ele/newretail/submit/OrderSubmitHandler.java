/*
 * Connects the order-submit page to its event handlers and to bus events from other pages. Each
 * event becomes field writes on named page components, followed where needed by an adjust request
 * through the PlaceOrderDelegate writebacker. register and unregister subscribe this object and
 * the red-package helper to the event bus. createComponents builds the handler list and keeps the
 * medical, invoice, remark, blessing and time handlers that later onEvent methods read. Values
 * that must survive a re-render go into the CacheManager singleton, and onEvent(ContextHolder)
 * replays them onto the components on a non-refresh render.
 */
package me.ele.newretail.submit;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.address.entity.CollectionPoi;
import me.ele.address.entity.event.AddressIndexEvent;
import me.ele.address.entity.event.AddressSelectEvent2;
import me.ele.address.entity.event.DeliverAddressEvent;
import me.ele.address.entity.event.FlaggedAddressEvent;
import me.ele.address.entity.event.SimpleAddressEvent;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelection;
import me.ele.echeckout.ultronage.base.ContextHolder;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.muise.bridge.CallbackHolder;
import me.ele.newretail.order.ui.detail.holder.DetailUtils;
import me.ele.newretail.submit.biz.event.AddressEventHandler;
import me.ele.newretail.submit.biz.event.SuggestedAddressHandler;
import me.ele.newretail.submit.biz.blessing.BlessingRemarkPresenter;
import me.ele.newretail.submit.biz.addbuildparams.AddBuildParamEventHandler;
import me.ele.newretail.submit.biz.addbuildparams.BusinessTypeEventHandler;
import me.ele.newretail.submit.biz.buybuildparams.BuildBuyParamsEventHandler;
import me.ele.newretail.submit.biz.deliverytime.DeliveryTimeEventHandler;
import me.ele.newretail.submit.biz.deliverytime.DeliveryTimeHandler;
import me.ele.newretail.submit.biz.deliverytime.callback.DeliveryTimeCallback;
import me.ele.newretail.submit.biz.deliverytime.delivery.DeliveryTimeRequestHandler;
import me.ele.newretail.submit.biz.deliverytime.delivery.OpenDeliveryTimeHandler;
import me.ele.newretail.submit.biz.deliverytime.selfpick.ClickSelfTimeHandler;
import me.ele.newretail.submit.biz.deliverytime.selfpick.SelfTimeRequestHandler;
import me.ele.newretail.submit.biz.inputpopup.InputPopupRetailHandler;
import me.ele.newretail.submit.biz.invoice.EInvoiceEventHandler;
import me.ele.newretail.submit.biz.medical.AddEpiRegisterEventHandler;
import me.ele.newretail.submit.biz.medical.MedAuthEventHandler;
import me.ele.newretail.submit.biz.medical.MedicalEventHandler;
import me.ele.newretail.submit.biz.medical.OpenMedUrlEventHandler;
import me.ele.newretail.submit.biz.note.OrderRemarkPresenter;
import me.ele.newretail.submit.biz.handler.RecommendMedPayEventHandler;
import me.ele.newretail.submit.biz.handler.SelectPaymentEventHandler;
import me.ele.newretail.submit.biz.pintuan.PinTuanEventHandler;
import me.ele.newretail.submit.biz.redpackage.RedPackageExchangeBiz;
import me.ele.newretail.submit.biz.redpackage.RedPackageParams;
import me.ele.newretail.submit.biz.ultstatus.UltStatusEventHandler;
import me.ele.newretail.submit.biz.track.TrackEventHandler;
import me.ele.newretail.submit.biz.tying.TyingEventHandler;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.cache.CacheUpdateHandler;
import me.ele.newretail.submit.checkout.CheckoutFileUtils;
import me.ele.newretail.submit.checkout.MapUtils2;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.submit.wv.BetaWvEventHandler;
import me.ele.service.address.AddressService;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.bridge.StringTriple;
import me.ele.service.booking.model.DeliverAddress;

/**
 * Holds the delegate, page parameters and activity as final state fixed in the constructor; the
 * handler fields stay null until createComponents runs, so bus events that read them only reach
 * working handlers after that call.
 */
public class OrderSubmitHandler {

    public static final String OPEN_POPUP_WINDOW = "openPopupWindow";
    /**
     * Used both as the NrLog tag and as the error source passed to SubmitTracker.trackSubmitError.
     */
    private static final String LOG_TAG = "NewRetailOrderBizHandler";
    /**
     * Compared with the primary value of an incoming StringTriple; a match writes the address JSON
     * into the address component and adjusts it.
     */
    private static final String SELECTED_ADDRESS_EVENT = "retailSelectedAddressEvent";
    /**
     * Supplies the component id suffix, the page name used as adjust trigger key and the submit
     * flag, and receives protocol info read from the render context.
     */
    private final OrderSubmitParams pageHost;
    private final PlaceOrderDelegate placeOrderApi;
    private final Activity activity;
    /**
     * Built in the constructor, so it exists before register and is registered and unregistered
     * together with this handler.
     */
    private final RedPackageExchangeBiz redPackageHelper;
    /**
     * Holds the BlessingRemarkPresenter created in createComponents; its blessing text is restored
     * on each non-refresh render.
     */
    private BlessingRemarkPresenter paymentHandler;
    /**
     * Order remark presenter from createComponents; its remark is restored on each non-refresh
     * render.
     */
    private OrderRemarkPresenter noteHandler;
    /**
     * Read when an invoice selection arrives, for its component key and invoice medium, and asked
     * to write back invoices after a render.
     */
    private EInvoiceEventHandler invoiceHandler;
    /**
     * Receives delivery time lists routed by the shared DeliveryTimeCallback; typed as
     * DeliveryTimeHandler while an OpenDeliveryTimeHandler is stored.
     */
    private DeliveryTimeHandler deliveryTimeHandler;
    /**
     * Receives self-pick time lists from the same shared callback.
     */
    private ClickSelfTimeHandler selfTimeHandler;
    /**
     * Its task's request data, response data and reach time are reported to CallbackHolder callers
     * when the cached business type index is 0.
     */
    private DeliveryTimeRequestHandler deliveryTimeSelectHandler;
    /**
     * Same role as deliveryTimeSelectHandler for any non-zero business type index, reporting the
     * self-pick time instead.
     */
    private SelfTimeRequestHandler selfTimeSelectHandler;
    /**
     * Matched against the secondary value of a StringTriple, unlike the address and consultation
     * names, which are matched against the primary value.
     */
    private static final String DRUG_REGISTRY_EVENT = "drugRegistry";
    private static final String CONSULTATION_INFO_EVENT = "retailConsultationInfoEvent";
    /**
     * The same instance sits in the handler list and later receives the diagnosis id parsed from
     * consultation info.
     */
    private MedicalEventHandler medicalHandler;

    /**
     * Event name an AddressIndexEvent must carry for its POI to be written to the tile address
     * component.
     */
    private static final String SELECT_POI_EVENT = "newretail_select_poi";

    /**
     * Only the red-package helper is created here; every other handler waits for createComponents.
     */
    public OrderSubmitHandler(PlaceOrderDelegate placeOrderApi, OrderSubmitParams pageHost, Activity activity) {
        this.placeOrderApi = placeOrderApi;
        this.pageHost = pageHost;
        this.activity = activity;
        this.redPackageHelper = new RedPackageExchangeBiz(activity, placeOrderApi);
    }

    /**
     * Subscribes the red-package helper and then this object to the default EventBusWrapper;
     * unregister undoes both in reverse order.
     */
    public void register() {
        redPackageHelper.register();
        EventBusWrapper.getDefault().register(this);
    }

    public void unregister() {
        EventBusWrapper.getDefault().unregister(this);
        redPackageHelper.unregister();
    }

    /**
     * Creates the page's event handler list and, as a side effect, assigns the handler fields that
     * the bus event methods use later; calling it again replaces those fields with fresh
     * instances.
     */
    public List<EventHandler2> createComponents() {
        medicalHandler = new MedicalEventHandler(getPlaceOrderApi());

        // 时间选择器
        final DeliveryTimeCallback timeDataListener = new DeliveryTimeCallback() {
            @Override
            public void onTimeDataLoaded(String action, List<TimeSelection.TimeItem> timeItems, String title) {
                if ("openDeliveryTime".equals(title) || "requestTimeData".equals(title)) {
                    // The null checks cover lists that arrive before the matching field has been
                    // assigned.
                    if (deliveryTimeHandler != null) {
                        deliveryTimeHandler.putTimeList(action, timeItems);
                    }
                }
                if ("clickHimselfTime".equals(title) || "requestSelfTimeData".equals(title)) {
                    if (selfTimeHandler != null) {
                        selfTimeHandler.putTimeList(action, timeItems);
                    }
                }
            }
        };
        // The callback reads these fields when it fires, not when it is created, so assigning them
        // after building it is enough.
        selfTimeHandler = new ClickSelfTimeHandler(getPlaceOrderApi(), timeDataListener, pageHost);
        deliveryTimeHandler = new OpenDeliveryTimeHandler(getPlaceOrderApi(), timeDataListener, pageHost);
        invoiceHandler = new EInvoiceEventHandler(getPlaceOrderApi());
        noteHandler = new OrderRemarkPresenter(getPlaceOrderApi(), pageHost, activity);
        paymentHandler = new BlessingRemarkPresenter(getPlaceOrderApi(), pageHost, activity);
        deliveryTimeSelectHandler = new DeliveryTimeRequestHandler(getPlaceOrderApi(), timeDataListener, pageHost);
        selfTimeSelectHandler = new SelfTimeRequestHandler(getPlaceOrderApi(), timeDataListener, pageHost);
        // Double-brace initialisation: an anonymous ArrayList subclass whose instance block adds
        // every handler. The stored fields go into the list, so the same instances both handle
        // page events and serve the bus methods.
        return new ArrayList<EventHandler2>() {
            {
                //处理地址的事件
                add(new AddressEventHandler(getPlaceOrderApi()));
                add(medicalHandler);
                add(new AddEpiRegisterEventHandler(getPlaceOrderApi()));
                add(invoiceHandler);
                add(selfTimeHandler);
                add(deliveryTimeHandler);
                add(deliveryTimeSelectHandler);
                add(selfTimeSelectHandler);
                add(new DeliveryTimeEventHandler(getPlaceOrderApi()));


                add(new InputPopupRetailHandler(getPlaceOrderApi()));
                add(new BusinessTypeEventHandler(getPlaceOrderApi()));
                add(new BetaWvEventHandler(getPlaceOrderApi()));
                add(new UltStatusEventHandler(getPlaceOrderApi()));
                // 推荐地址
                add(new SuggestedAddressHandler(getPlaceOrderApi()));
                // 拼团
                add(new PinTuanEventHandler(getPlaceOrderApi(), pageHost));
                // 更新缓存handler
                add(new CacheUpdateHandler(getPlaceOrderApi()));
                // 搭售商品
                add(new TyingEventHandler(getPlaceOrderApi(), pageHost));
                add(new AddBuildParamEventHandler(getPlaceOrderApi(), pageHost));
                add(new BuildBuyParamsEventHandler(getPlaceOrderApi(), pageHost));
                add(new RecommendMedPayEventHandler(getPlaceOrderApi()));

                //处理订单备注的事件
                add(noteHandler);
                //处理祝福语的卡片
                add(paymentHandler);

                add(new SelectPaymentEventHandler(getPlaceOrderApi(), pageHost));

                // 医保组件
                add(new MedAuthEventHandler(getPlaceOrderApi(), activity));
                add(new OpenMedUrlEventHandler(getPlaceOrderApi(), activity));

                // 埋点Handler
                add(new TrackEventHandler(getPlaceOrderApi()));
            }
        };
    }

    /**
     * Shows the event's value as a toast through the red-package helper; a null event or empty
     * value is ignored, and any exception is printed rather than passed back to the bus.
     */
    public void onEvent(RedPackageParams params) {
        try {
            if (params != null && redPackageHelper != null && !TextUtils.isEmpty(params.value)) {
                redPackageHelper.showToast(params.value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches web notifications packed as a StringTriple, where one value names the event and
     * the tertiary value carries a JSON string. Address, consultation and medPayClose are picked
     * by the primary value; drug registry and invoice selection are picked by the secondary value.
     */
    public void onEvent(StringTriple triple) {

        // Only triples with a payload enter the named branches; a null triple or null payload
        // falls to the else branch, which handles only medPayClose.
        if (triple != null && triple.getTertiary() != null) {
            if (SELECTED_ADDRESS_EVENT.equals(triple.getPrimary())) {
                // A null parse result skips both the write and the adjust.
                final JSONObject addressJson = JsonUtils2.parseObject(triple.getTertiary());
                NrLog.info(LOG_TAG, "---[onEvent]---OnWebNotification---Address---" + triple.getTertiary());
                if (addressJson != null) {
                    Map<String, Object> data = MapUtils2.toMap(addressJson);
                    // The fields are written back first and then an adjust is requested for the
                    // same component; the callback result decides whether the address id is
                    // cached.
                    getPlaceOrderApi().getWritebacker().writebackComponent("alscNrAddress_alscNrAddress", data);
                    getPlaceOrderApi().getWritebacker().adjust("alscNrAddress_alscNrAddress", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object result) {
                            saveAddress((Boolean) result);
                        }

                        public void saveAddress(Boolean result) {
                            // The address id is cached only when adjust reports true and the error
                            // protocol component has no fields, so a failed adjust leaves the
                            // previously cached id in place.
                            if (result && !hasErrorProtocol()) {
                                CacheManager.getInstance().putValue("addressId", addressJson.get("addressId"));
                            }
                        }
                    });
                }
            } else if (DRUG_REGISTRY_EVENT.equals(triple.getSecondary())) {
                if (triple.getTertiary() == null) {
                    return;
                }
                NrLog.info(LOG_TAG, "---[onEvent]---OnWebNotification---epidemicInfo---" + triple.getTertiary());
                JSONObject data = JSONObject.parseObject(triple.getTertiary());
                if (data == null) {
                    return;
                }
                Map<String, Object> jsonData = MapUtils2.toMap(data);
                // The raw payload string is kept in the map beside its parsed fields.
                jsonData.put("epidemicInfo", triple.getTertiary());
                // 如果带名字，则是已经激活
                if (data.containsKey("userName") && StringUtils2.isNotEmpty(data.getString("userName"))) {
                    jsonData.put("isRegistered", true);
                }
                // Component keys join a name prefix with the page's component id, e.g. an id "A"
                // gives "alscNrEpidemicArea_A".
                writeComponent("alscNrEpidemicArea_" + pageHost.getComponentId(), jsonData);
                Map<String, Object> fields2 = new HashMap<>();
                // Sets isMedRegister on the submit component once the registration payload has
                // been written.
                fields2.put("isMedRegister", true);
                writeComponent("alscNrSubmit_alscNrSubmit", fields2);
                //缓存
                CacheManager.getInstance().putValue("epidemicInfo", triple.getTertiary());
            } else if (CONSULTATION_INFO_EVENT.equals(triple.getPrimary())) {
                // An empty payload is only tracked as an empty_data adjust error and changes
                // nothing on the page.
                if (StringUtils2.isNotEmpty(triple.getTertiary())) {
                    try {
                        NrLog.info(LOG_TAG, "---[onEvent]---OnWebNotification---patientInfo---" + triple.getTertiary());
                        JSONObject data = JSONObject.parseObject(triple.getTertiary());
                        //处方ID
                        if (data != null) {
                            String diagnosisId = data.getString("diagnosisId");
                            // The prescription id goes to the medical handler kept from
                            // createComponents.
                            medicalHandler.setDiagnosisId(diagnosisId);
                        }
                        Map<String, Object> jsonData = MapUtils2.toMap(data);
                        jsonData.put("patientInfo", triple.getTertiary());
                        writeComponent("alscNrMedical_" + pageHost.getComponentId(), jsonData);
                        //需要更新submitCommon字段的isPatientRegister
                        final String componentKey = "alscNrSubmit_alscNrSubmit";
                        // Reads the current submit fields so an existing submitCommon object is
                        // extended rather than replaced. Example: fields {submitCommon:{a:1}}
                        // yield {a:1, isPatientRegister:true}, while fields without submitCommon
                        // yield an empty object with no flag.
                        JSONObject fields = getPlaceOrderApi().getWritebacker().queryComponentFields(componentKey);
                        JSONObject submitCommon = new JSONObject();
                        if (fields != null && fields.containsKey("submitCommon")) {
                            submitCommon = JsonUtils2.getJsonObject(fields, "submitCommon");
                            if (submitCommon == null) {
                                submitCommon = new JSONObject();
                            }
                            submitCommon.put("isPatientRegister", true);
                        }
                        Map<String, Object> fields2 = new HashMap<>();
                        fields2.put("submitCommon", submitCommon);
                        //更新submit
                        writeComponent(componentKey, fields2);
                        //缓存patientInfo
                        CacheManager.getInstance().putValue("patientInfo", triple.getTertiary());
                        //缓存是否是激活状态
                        CacheManager.getInstance().putValue("submitCommon", fields2);
                        // Success and both failure kinds are tracked under the alscNrMedical name.
                        SubmitTracker.trackAdjust("alscNrMedical");
                    } catch (Exception e) {
                        e.printStackTrace();
                        SubmitTracker.trackAdjustError("alscNrMedical", "error_data", e.getMessage());
                        SubmitTracker.trackSubmitError(LOG_TAG, "OnWebNotificationConsultationInfo");
                    }
                } else {
                    SubmitTracker.trackAdjustError("alscNrMedical", "empty_data", "");
                }
            } else if ("selectInvoice".equals(triple.getSecondary())) {
                try {
                    if (StringUtils2.isNotEmpty(triple.getTertiary())) {
                        JSONObject invoiceResultData = JSONObject.parseObject(triple.getTertiary());
                        if (invoiceResultData != null) {
                            Map<String, Object> uiData = new HashMap<>();
                            String notInvoiceText = "不需要发票";
                            String taxNumber = JsonUtils2.getString(invoiceResultData, "tax_number");
                            String invoicePayTo = JsonUtils2.getString(invoiceResultData, "invoice_pay_to");
                            String invoiceId = JsonUtils2.getString(invoiceResultData, "invoice_id");
                            // A missing invoice_type defaults to 0.
                            int invoiceType = JsonUtils2.getInteger(invoiceResultData, "invoice_type", 0);
                            // An empty invoice id means no invoice was chosen, so every field is
                            // cleared and the placeholder is set. Otherwise an empty tax number or
                            // payee becomes "" and the id is stored as a long.
                            if (StringUtils2.isEmpty(invoiceId)) {
                                uiData.put("taxNumber", "");
                                uiData.put("invoicePayTo", "");
                                uiData.put("invoiceId", "");
                                uiData.put("placeholderText", notInvoiceText);
                                uiData.put("invoiceType", "");
                            } else {
                                uiData.put("taxNumber", StringUtils2.isEmpty(taxNumber) ? "" : taxNumber);
                                uiData.put("invoicePayTo", StringUtils2.isEmpty(invoicePayTo) ? "" : invoicePayTo);
                                // A non-numeric invoice id throws NumberFormatException here,
                                // which the catch below logs and tracks as error_data.
                                uiData.put("invoiceId", Long.parseLong(invoiceId));
                                uiData.put("invoiceType", invoiceType);
                            }
                            // Without the invoice handler nothing is written or cached, but the
                            // adjust is still tracked as a success.
                            if (invoiceHandler != null) {
                                uiData.put("invoiceMedium", invoiceHandler.getInvoiceMedium());
                                writeComponent(invoiceHandler.getComponentKey(), uiData);
                                // Cached for all scopes under a key derived from the component key
                                // and "ALSC_INVOICE".
                                CacheManager.getInstance().putValueForAllScopes(
                                        CacheManager.identifyKey(invoiceHandler.getComponentKey(), "ALSC_INVOICE"), uiData);
                            }
                            SubmitTracker.trackAdjust("alscNrInvoice");
                        }
                    } else {
                        SubmitTracker.trackAdjustError("alscNrInvoice", "empty_data", "");
                    }
                } catch (Exception e) {
                    NrLog.error(LOG_TAG, "selectInvoice error:" + e);
                    SubmitTracker.trackAdjustError("alscNrInvoice", "error_data", e.getMessage());
                    SubmitTracker.trackSubmitError(LOG_TAG, "OnWebNotificationSelectInvoice");
                }
            }
        } else {
            try {
                // Acts only when the medpay-closed switch is on. The activity is finished only if
                // it is a RetailSubmitActivity that is neither destroyed nor finishing.
                if (RetailSwitches.isSubmitMedpayClosed() && triple != null && "medPayClose".equals(triple.getPrimary())) {
                    if (activity != null && activity instanceof RetailSubmitActivity && !activity.isDestroyed() && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers a bridge callback with the current time selection state: businessType plus, when a
     * time task exists, its request JSON, the data object of its response and the selected time.
     */
    public void onEvent(CallbackHolder holder) {
        if (holder != null && holder.callback != null) {
            JSONObject data = new JSONObject();
            try {
                // Cache index 0 selects the delivery-time handler; any other value selects the
                // self-pick handler.
                int businessType = CacheManager.getInstance().getCacheIndex();
                data.put("businessType", businessType);
                if (businessType == 0) {
                    if (deliveryTimeSelectHandler != null && deliveryTimeSelectHandler.getTask() != null) {
                        JSONObject requestData = deliveryTimeSelectHandler.getTask().getRequestData();
                        if (requestData != null) {
                            data.put("requestData", requestData.toJSONString());
                        }
                        org.json.JSONObject responseData = deliveryTimeSelectHandler.getTask().getResponseData();
                        // The response is an org.json object and only its "data" member is sent,
                        // as a string; a data member that is not an object throws JSONException,
                        // which is caught below.
                        if (responseData != null && responseData.has("data")) {
                            org.json.JSONObject dataResponse = responseData.getJSONObject("data");
                            if (dataResponse != null) {
                                data.put("reponseData", dataResponse.toString());
                            }
                        }
                        // Delivery reports the reach time in milliseconds; self-pick reports
                        // getSelfPickTime.
                        data.put("selectTime", deliveryTimeSelectHandler.getReachTimeInMills());
                    }
                } else {
                    if (selfTimeSelectHandler != null && selfTimeSelectHandler.getTask() != null) {
                        JSONObject requestData = selfTimeSelectHandler.getTask().getRequestData();
                        if (requestData != null) {
                            data.put("requestData", requestData.toJSONString());
                        }
                        org.json.JSONObject responseData = selfTimeSelectHandler.getTask().getResponseData();
                        if (responseData != null && responseData.has("data")) {
                            org.json.JSONObject dataResponse = responseData.getJSONObject("data");
                            if (dataResponse != null) {
                                data.put("reponseData", dataResponse.toString());
                            }
                        }
                        data.put("selectTime", selfTimeSelectHandler.getSelfPickTime());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback is invoked even after an exception, with whatever fields were filled
            // before it.
            holder.callback.invoke(data);
            //产生一个埋点，看下数据是否有问题
            reportSelectTimeToH5();
        }

    }

    /**
     * Emits a count event with type "empty" and request "null" when the chosen task's request data
     * is null, otherwise "no_empty" with the request JSON. With no handler or task, data stays the
     * new empty object and is counted as "no_empty" with "{}".
     */
    private void reportSelectTimeToH5() {
        try {
            int businessType = CacheManager.getInstance().getCacheIndex();
            JSONObject data = new JSONObject();
            if (businessType == 0) {
                if (deliveryTimeSelectHandler != null && deliveryTimeSelectHandler.getTask() != null) {
                    data = deliveryTimeSelectHandler.getTask().getRequestData();
                }
            } else {
                if (selfTimeSelectHandler != null && selfTimeSelectHandler.getTask() != null) {
                    data = selfTimeSelectHandler.getTask().getRequestData();
                }
            }
            String type = "no_empty";
            if (data == null) {
                type = "empty";
            }
            Tracking.newCountEvent("nr_time_select_send_h5").putStringParam("type", type).addParam("request", data == null ? "null" : data.toJSONString()).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PlaceOrderDelegate getPlaceOrderApi() {
        return placeOrderApi;
    }

    /**
     * Any non-null DetailUtils event closes this page if the activity is not already finishing;
     * errors are only logged.
     */
    public void onEvent(DetailUtils event) {
        try {
            if (event != null) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            NrLog.error(LOG_TAG, "CloseSubmitEvent error:" + e);
        }
    }

    /**
     * Replays cached state onto the components after a render. All work is skipped when
     * holder.refresh is true, so restoring happens only on non-refresh renders, and every failure
     * is tracked rather than thrown.
     */
    public void onEvent(ContextHolder holder) {
        try {
            Map<String, Object> map = CacheManager.getInstance().getCurrentCacheMap();
            // 备注/祝福语回显
            if (!holder.refresh) {
                // These presenters come from createComponents and are called without null checks,
                // so that method has to run before this event.
                noteHandler.restoreOrderRemark();
                paymentHandler.restoreBlessing();

                // A cached non-null epidemicInfo sets isMedRegister on the submit component again.
                if (map.containsKey("epidemicInfo")) {//疫情登记
                    if (map.get("epidemicInfo") != null) {
                        Map<String, Object> fields2 = new HashMap<>();
                        fields2.put("isMedRegister", true);
                        writeComponent("alscNrSubmit_alscNrSubmit", fields2);
                    }
                }

                try {//互联网复诊
                    if (map.containsKey("patientInfo")) {
                        Object data = map.get("patientInfo");
                        if (data != null) {
                            // The cached patientInfo string is parsed again and written together
                            // with itself under patientInfo, matching what the consultation event
                            // wrote.
                            Map<String, Object> jsonData = MapUtils2.toMap(JSONObject.parseObject(String.valueOf(data)));
                            jsonData.put("patientInfo", data);
                            writeComponent("alscNrMedical_" + pageHost.getComponentId(), jsonData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (map.containsKey("submitCommon")) {//互联网复诊
                    Object data = map.get("submitCommon");
                    if (data instanceof Map) {
                        writeComponent("alscNrSubmit_alscNrSubmit", (Map<String, Object>) data);
                    }
                }

                // Runs the post-adjust sync with this handler's own delegate before invoices are
                // written back.
                onGlobalAdjustCompleted(getPlaceOrderApi());
                if (invoiceHandler != null) {
                    invoiceHandler.writebackInvoices();
                }

                // 回传协议组件中的serverRecycle信息
                if (holder != null) {
                    try {
                        IDMContext context = holder.context;
                        if (context != null) {
                            // Reads extInfo.serverRecycle from the protocol component in the
                            // render context and passes it to pageHost; a missing level at any
                            // point ends the chain quietly.
                            IDMComponent serverRecycleComponent = context.getComponentByName("alscNrCommonProtocal_alscNrCommonProtocal");
                            if (serverRecycleComponent != null) {
                                JSONObject fields = serverRecycleComponent.getFields();
                                if (fields != null) {
                                    JSONObject extInfo = fields.getJSONObject("extInfo");
                                    if (extInfo != null && extInfo.containsKey("serverRecycle")) {
                                        JSONObject replaceProperty = JsonUtils2.getJsonObject(extInfo, "serverRecycle");
                                        if (replaceProperty != null && pageHost != null) {
                                            pageHost.setProtocolInfo(replaceProperty);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SubmitTracker.trackSubmitError(LOG_TAG, "serverRecycle");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SubmitTracker.trackSubmitError(LOG_TAG, "AlscUltronRendererParam");
        }
    }

    /**
     * 全局调整成功
     */
    public void onGlobalAdjustCompleted(PlaceOrderDelegate api) {
        // Syncs cached POI info with the address components after an adjust, updates health-kit
        // cache entries and may rewrite the address cache file. The page name serves as the key of
        // the component that triggered the adjust. An empty name skips the first part, and a null
        // api skips everything.
        NrLog.remoteInfo("event_center", "onGlobalAdjustCompleted");
        if (api != null) {
            String adjustTriggerKey = pageHost.getPageName();
            NrLog.remoteInfo("event_center", "onGlobalAdjustCompleted adjustTriggerKey=%s", adjustTriggerKey);
            if (StringUtils2.isNotEmpty(adjustTriggerKey)) {
                Map<String, Object> currentCacheMap = CacheManager.getInstance().getCurrentCacheMap();
                // Runs only when the trigger component exists in the writebacker.
                if (api.getWritebacker().queryComponent(adjustTriggerKey) != null) {
                    // 回写POI信息
                    Object object = currentCacheMap.get("alscNrPoiInfo");
                    // Only a cached JSONObject under alscNrPoiInfo is synced.
                    if (object instanceof JSONObject) {
                        JSONObject fields = (JSONObject) object;
                        // When the tile address triggered the adjust, its fields are merged into
                        // the cached object in place and written back with updateFields. For any
                        // other trigger, the cached POI fields are pushed into the tile address
                        // component.
                        if ("alscNrTileAddress_alscNrTileAddress".equals(adjustTriggerKey)) {
                            fields.putAll(api.getWritebacker().queryComponentFields(adjustTriggerKey));
                            Map<String, Object> data = MapUtils2.toMap(fields);
                            NrLog.remoteInfo("event_center", "adjust by %s, read fields to cache =%s", adjustTriggerKey, fields);
                            api.getWritebacker().updateFields(adjustTriggerKey, data);
                        } else {
                            Map<String, Object> data = MapUtils2.toMap(fields);
                            NrLog.remoteInfo("event_center", "adjust by %s, write cache to fields map=%s", adjustTriggerKey, data);
                            api.getWritebacker().updateComponent("alscNrTileAddress_alscNrTileAddress", data);
                        }
                    }
                    // 健康套装--adjust完成后更新缓存
                    if ("alscNrMedicalHealthKit_HealthKitTyingVO".equals(adjustTriggerKey)) {
                        JSONObject fields = api.getWritebacker().queryComponentFields(adjustTriggerKey);
                        String tyingParams = fields.getString("tyingParams");
                        boolean checked = fields.getBooleanValue("checked");
                        if (StringUtils2.isNotEmpty(tyingParams)) {
                            CacheManager.getInstance().putValueWithLifecycle("healthKitParams", tyingParams, "page");
                        }
                        // 回写测算时是否选中
                        CacheManager.getInstance().putValueWithLifecycle("healthKitChecked", checked, "page");
                    }
                }
            }

            try {
                // 地址信息变化时写入地址缓存文件
                if (!hasErrorProtocol() && pageHost.isSubmitFlag()) {
                    AddressService addressService = BaseApplication.getInstance(AddressService.class);
                    if (addressService != null && addressService.getTrackParams() != null
                            && addressService.getTrackParams().size() > 0) {
                        String chosenAddressInfo = JsonUtils2.toJsonString(addressService.getTrackParams());
                        // The value read through getSessionTime holds the last address info
                        // written here, so the file is rewritten only when the serialized track
                        // params change.
                        String existAddressInfo = CacheManager.getInstance().getSessionTime();
                        if (!TextUtils.isEmpty(chosenAddressInfo) && !chosenAddressInfo.equals(existAddressInfo)) {
                            CacheManager.getInstance().setSessionTime(chosenAddressInfo);
                            writeAddressCache(chosenAddressInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.trackSubmitError(LOG_TAG, "onGlobalAdjustCompleted");
            }
        }
    }

    /**
     * Updates the component's fields and writes them back, without requesting an adjust.
     */
    public void writeComponent(String crossComponentKey, Map<String, Object> data) {
        getPlaceOrderApi().getWritebacker().updateComponent(crossComponentKey, data);
        getPlaceOrderApi().getWritebacker().writebackComponent(crossComponentKey, data);
    }

    /**
     * 判断协议层是否包含error字段
     */
    private boolean hasErrorProtocol() {
        // True when the error protocol component has at least one field; a null or empty field
        // object counts as no error.
        JSONObject errorFields = getPlaceOrderApi().getWritebacker().queryComponentFields("alscNrErrorProtocal_alscNrErrorProtocal");
        if (errorFields != null && errorFields.size() > 0) {
            return true;
        }
        return false;
    }

    // 选择地址事件
    public void onEvent(AddressSelectEvent2 event) {

        // Address selection is ignored while the submit flag is set, and so are selections that
        // carry a recommendation.
        if (pageHost != null && pageHost.isSubmitFlag()) {
            return;
        }

        if (event.isWithRecommend()) {
            return;
        }

        // Only the plain and tile select-address pages are handled; the event name later also
        // picks which component receives the fields.
        if (AddressEventHandler.SELECT_ADDRESS_PAGE.equals(event.getEventName()) || AddressEventHandler.TILE_SELECT_ADDRESS_PAGE.equals(event.getEventName())) {
            // 放弃选择
            if (event.isCancel()) {
                // On cancel the page is closed, and the cancelled event's address id, if any, is
                // still cached.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                if (event.getAddress() != null) {
                    CacheManager.getInstance().putValue("addressId", event.getAddress().getAddressId());
                }
                return;
            }

            final Map<String, Object> fields = new HashMap<>();
            // A one-element array lets the adjust callbacks read the flag set below, since
            // anonymous classes can only capture effectively final locals.
            final boolean[] isSelectAddressTop = {false};
            // Editing or airport selection clears addressId and sets the flag, which later makes
            // the cached addressId "" and skips the address file.
            if (event.isEdit() || event.isAirport()) {
                fields.put("addressId", "");
                isSelectAddressTop[0] = true;
            } else {
                JSONObject map = event.getExtra();
                // needContactless is false only when the extra object exists and feedbackPoi is
                // true; a null extra gives true.
                fields.put("needContactless", (map != null && map.getBooleanValue("feedbackPoi")) ? false : true);

                // extraInfo only builds the remote log line and has no effect on the fields.
                StringBuilder extraInfo = new StringBuilder();
                extraInfo.append("extInfo=").append(map);
                DeliverAddress address = event.getAddress();
                // An address id of 0 is left out of the fields.
                if (address.getAddressId() != 0) {
                    fields.put("addressId", address.getAddressId());
                }
                fields.put("operationType", "SELECTE");
                extraInfo.append("addressId=").append(address.getAddressId());

                // A recommended POI supplies the collection id and coordinates; otherwise
                // collectionId is "" and the address's own coordinates are used.
                CollectionPoi collectionPoi = event.getRecommendPoi();
                if (collectionPoi != null) {
                    fields.put("collectionId", collectionPoi.getCollectionId());
                    fields.put("lat", collectionPoi.getLatitude());
                    fields.put("lng", collectionPoi.getLongitude());

                } else {
                    fields.put("collectionId", "");
                    fields.put("lat", address.getLatitude());
                    fields.put("lng", address.getLongitude());
                }

                extraInfo.append("collectionId=").append(fields.get("collectionId"));
                extraInfo.append("lat=").append(fields.get("lat"));
                extraInfo.append("lng=").append(fields.get("lng"));
                NrLog.remoteInfo("onEvent-AddressSelect", "info: %s", extraInfo.toString());
            }

            // Both pages share the same write-then-adjust flow and differ only in component key.
            if (AddressEventHandler.SELECT_ADDRESS_PAGE.equals(event.getEventName())) {
                getPlaceOrderApi().getWritebacker().writebackComponent("alscNrAddress_alscNrAddress", fields);
                getPlaceOrderApi().getWritebacker().adjust("alscNrAddress_alscNrAddress", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object result) {
                        saveAddress((Boolean) result);
                    }

                    public void saveAddress(Boolean result) {
                        if (result && !hasErrorProtocol()) {
                            // After a successful adjust with no error protocol, addressId is
                            // cached as "" for edit or airport, or as the selected id otherwise;
                            // only a real selection goes on to the address file.
                            CacheManager.getInstance().putValue("addressId", isSelectAddressTop[0] ? ""
                                    : event.getAddress().getAddressId());
                            if (!isSelectAddressTop[0]) {//空的Id不用存储
                                saveSelectedAddress(event.getAddress().getAddressId(),
                                        event.getAddress().getId(),
                                        event.getAddress().getGeoHash());
                            }
                        }
                    }
                });
            } else if (AddressEventHandler.TILE_SELECT_ADDRESS_PAGE.equals(event.getEventName())) {
                getPlaceOrderApi().getWritebacker().writebackComponent("alscNrTileAddress_alscNrTileAddress", fields);
                getPlaceOrderApi().getWritebacker().adjust("alscNrTileAddress_alscNrTileAddress", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object result) {
                        saveAddress((Boolean) result);
                    }

                    public void saveAddress(Boolean result) {
                        if (result && !hasErrorProtocol()) {
                            CacheManager.getInstance().putValue("addressId", isSelectAddressTop[0] ? ""
                                    : event.getAddress().getAddressId());
                            if (!isSelectAddressTop[0]) {//空的Id不用存储
                                saveSelectedAddress(event.getAddress().getAddressId(),
                                        event.getAddress().getId(),
                                        event.getAddress().getGeoHash());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes the selected uic and ele address ids and the geohash to the address file; a uic id of
     * 0 writes nothing.
     */
    private void saveSelectedAddress(long selectedUicAddressId, long selectedEleAddressId, String geoHash) {
        if (selectedUicAddressId != 0) {
            try {
                JSONObject data = new JSONObject();
                data.put("selectedUicAddressId", selectedUicAddressId);
                data.put("selectedEleAddressId", selectedEleAddressId);
                data.put("geohash", geoHash);
                writeAddressCache(data.toJSONString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the checkout address file with the given string through CheckoutFileUtils, with
     * sharing off; failures are tracked, not thrown.
     */
    private void writeAddressCache(String data) {
        try {
            JSONObject params = new JSONObject();
            params.put("mode", "overwrite");
            params.put("share", false);
            params.put("data", data);
            params.put("fileName", "eleme_nr_checkout_address_info.txt");
            CheckoutFileUtils.writeFile(params.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            SubmitTracker.trackSubmitError(LOG_TAG, "writeAddressCache");
        }
    }

    // 地址反馈事件的回写
    public void onEvent(FlaggedAddressEvent event) {
        // Feedback address events are ignored while the submit flag is set.
        if (pageHost != null && pageHost.isSubmitFlag()) {
            return;
        }
        if (event.matchesName(AddressEventHandler.FEEDBACK_ADDRESS_PAGE)) {
            JSONObject data = event.getData();
            if (data == null) {
                return;
            }
            try {
                // A missing bizCustomInfos throws here and lands in the catch, which logs the raw
                // event data remotely; getLongValue gives 0 for a missing uicAddressId.
                JSONObject bizCustomInfos = data.getJSONObject("bizCustomInfos");
                long addressId = bizCustomInfos.getLongValue("uicAddressId");
                String latitude = bizCustomInfos.getString("latitude");
                String longitude = bizCustomInfos.getString("longitude");

                Map<String, Object> fieldsMap = new HashMap<>();
                fieldsMap.put("addressId", addressId);
                fieldsMap.put("lat", latitude);
                fieldsMap.put("lng", longitude);
                // needContactless is always false for a feedback address.
                fieldsMap.put("needContactless", false);
                NrLog.remoteInfo("onEvent-AddressFeedback", fieldsMap);

                getPlaceOrderApi().getWritebacker().writebackComponent("alscNrAddress_alscNrAddress", fieldsMap);
                // Adjust is requested without a callback, so nothing is cached from this flow.
                getPlaceOrderApi().getWritebacker().adjust("alscNrAddress_alscNrAddress");
            } catch (Exception e) {
                NrLog.remoteError("onEvent-AddressFeedback-error", data);
            }
        }
    }


    // POI选择确认事件
    public void onEvent(AddressIndexEvent event) {

        // POI confirmation is ignored while the submit flag is set.
        if (pageHost != null && pageHost.isSubmitFlag()) {
            return;
        }

        if (SELECT_POI_EVENT.equals(event.getEventName())) {
            PoiSearchResult poi = event.getPoi();
            // 放弃
            if (event.getIndex() == 1) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                return;
            }
            Map<String, Object> fieldsMap = new HashMap<>();
            fieldsMap.put("poiId", poi.getId());
            fieldsMap.put("lat", poi.getLatitude());
            fieldsMap.put("lng", poi.getLongitude());
            fieldsMap.put("poiName", poi.getName());
            fieldsMap.put("fullAddress", poi.getAddress());
            // The whole POI is also sent, serialized, as selectedPoiJson.
            fieldsMap.put("selectedPoiJson", JsonUtils2.toJsonString(poi));
            NrLog.remoteInfo("onEvent-AddressConfirmPoiEvent", fieldsMap);
            getPlaceOrderApi().getWritebacker().writebackComponent("alscNrTileAddress_alscNrTileAddress", fieldsMap);
            // The adjust result is only logged; no cache is updated.
            getPlaceOrderApi().getWritebacker().adjust("alscNrTileAddress_alscNrTileAddress", new ValueCallback() {
                @Override
                public void onReceiveValue(Object result) {
                    saveAddress((Boolean) result);
                }

                public void saveAddress(Boolean result) {
                    NrLog.remoteInfo("onEvent-AddressConfirmPoiEvent", "adjust result: %b", result);
                }
            });
        }
    }

    // 新增地址事件
    public void onEvent(SimpleAddressEvent event) {

        // New-address events are ignored while the submit flag is set.
        if (pageHost != null && pageHost.isSubmitFlag()) {
            return;
        }
        String componentKey = "";
        // Tile select page events go to the tile address component; every other name goes to the
        // standard address component.
        if (event.matchesName(AddressEventHandler.TILE_SELECT_ADDRESS_PAGE)) {
            componentKey = "alscNrTileAddress_alscNrTileAddress";
        } else {
            componentKey = "alscNrAddress_alscNrAddress";
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        // Only operationType CREATE is sent, and the adjust result is only logged.
        fieldsMap.put("operationType", "CREATE");
        getPlaceOrderApi().getWritebacker().writebackComponent(componentKey, fieldsMap);
        getPlaceOrderApi().getWritebacker().adjust(componentKey, new ValueCallback() {
            @Override
            public void onReceiveValue(Object result) {
                saveAddress((Boolean) result);
            }

            public void saveAddress(Boolean result) {
                NrLog.remoteInfo("onEvent-AddressBackAddEvent", "adjust result: %b", result);
            }
        });
    }

    // 修改地址事件
    public void onEvent(DeliverAddressEvent event) {

        // Edit-address events are ignored while the submit flag is set.
        if (pageHost != null && pageHost.isSubmitFlag()) {
            return;
        }

        String componentKey = "";
        if (event.matchesName(AddressEventHandler.TILE_SELECT_ADDRESS_PAGE)) {
            componentKey = "alscNrTileAddress_alscNrTileAddress";
        } else {
            componentKey = "alscNrAddress_alscNrAddress";
        }
        Map<String, Object> fieldsMap = new HashMap<>();
        // MODIFY is sent together with the edited address id when the event carries an address;
        // otherwise only the operation type goes out.
        fieldsMap.put("operationType", "MODIFY");
        // 带上addressId
        DeliverAddress deliverAddress = event.getDeliverAddress();
        if (deliverAddress != null) {
            fieldsMap.put("addressId", deliverAddress.getAddressId());
        }
        getPlaceOrderApi().getWritebacker().writebackComponent(componentKey, fieldsMap);
        getPlaceOrderApi().getWritebacker().adjust(componentKey, new ValueCallback() {
            @Override
            public void onReceiveValue(Object result) {
                saveAddress((Boolean) result);
            }

            public void saveAddress(Boolean result) {
                NrLog.remoteInfo("onEvent-AddressBackAddEvent", "adjust result: %b", result);
            }
        });
    }
}
