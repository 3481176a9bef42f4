/*
 * Wires the retail checkout page's components to app-wide bus events. createComponents builds the
 * page's listener list and keeps six handlers (consultation, self-pickup time, delivery time,
 * invoice, order note, blessing) in fields so later events can reach them; it must run before
 * those events arrive. start registers this object on the event bus and starts the red-package
 * exchange, and stop undoes both in reverse order. The onEvent overloads turn web notifications,
 * address picks, close requests and context reports into component write-backs through the
 * PlaceOrderApi writebacker and into CheckoutCache entries.
 */
package me.ele.newretail.submit;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.address.entity.event.AddressEvent;
import me.ele.base.EventBusManager;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventListener2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeState;
import me.ele.echeckout.ultronage.base.DMContextHolder;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.order.ui.detail.holder.CallTimeStubB;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.biz.address.AddressEventHandler;
import me.ele.newretail.submit.biz.address.AddressSuggestedEventHandler;
import me.ele.newretail.submit.biz.blessing.BlessingHandler;
import me.ele.newretail.submit.biz.businesstype.BusinessTypeHandler;
import me.ele.newretail.submit.biz.delivery.ClickFlatInfoTimeHandler;
import me.ele.newretail.submit.biz.delivery.RetailTimeEventHandler;
import me.ele.newretail.submit.biz.delivery.callback.TimeDataCallback;
import me.ele.newretail.submit.biz.delivery.openTime.OpenDeliveryTimeHandler;
import me.ele.newretail.submit.biz.delivery.openTime.RequestTimeDataHandler;
import me.ele.newretail.submit.biz.delivery.selfTime.ClickSelfTimeHandler;
import me.ele.newretail.submit.biz.delivery.selfTime.RequestSelfTimeDataHandler;
import me.ele.newretail.submit.biz.input.InputEventHandler;
import me.ele.newretail.submit.biz.invoice.EInvoiceEventHandler;
import me.ele.newretail.submit.biz.medical.EpidemicRegisterEventHandler;
import me.ele.newretail.submit.biz.medical.MedicalEventHandler;
import me.ele.newretail.submit.biz.note.OrderRemarkHandler;
import me.ele.newretail.submit.biz.redpackage.ExchangeBiz;
import me.ele.newretail.submit.biz.ultstatus.UpdateUltStatusHandler;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.newretail.submit.wv.OpenMarkDownEventHandler;
import me.ele.service.tuple.StringTriple;

public class NewRetailOrderBizHandler {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String EMPTY = "";
    private static final String TAG = "NewRetailOrderBizHandler";
    /**
     * Matched against the first element of a StringTriple, as is CONSULTATION_INFO_EVENT;
     * DRUG_REGISTRY_EVENT is matched against the second element.
     */
    private static final String SELECTED_ADDRESS_EVENT = "retailSelectedAddressEvent";
    private static final String DRUG_REGISTRY_EVENT = "drugRegistry";
    private static final String CONSULTATION_INFO_EVENT = "retailConsultationInfoEvent";
    /**
     * Supplies the component-key suffix for the epidemic and medical components and is passed to
     * the time, note and blessing handlers.
     */
    private final SubmitParams bridge;
    private final PlaceOrderApi placeOrderApi;
    private final Activity activity;
    /**
     * Built in the constructor, so unlike the other handler fields it exists before
     * createComponents and is driven only by start and stop.
     */
    private final ExchangeBiz redPackageComponent;
    /**
     * Assigned only by createComponents and null until then; the consultation branch of onEvent
     * calls it without a null check, so createComponents must run first.
     */
    private MedicalEventHandler consultationComponent;
    private ClickSelfTimeHandler selfTimeComponent;
    private RetailTimeEventHandler deliveryTimeComponent;
    private EInvoiceEventHandler invoiceComponent;
    private OrderRemarkHandler orderNoteComponent;
    private BlessingHandler blessingComponent;

    static {
        ReportUtil.addClassCallTime(-322884911);
    }

    /**
     * Shared by all four time handlers, with the tag naming the request that produced the dates.
     * "openDeliveryTime" and "requestTimeData" fill the delivery-time handler, and
     * "clickHimselfTime" and "requestSelfTimeData" fill the self-pickup handler. Any other tag is
     * ignored, and a handler that is still null is skipped.
     */
    private final TimeDataCallback timeSelectionListener = new TimeDataCallback() {

        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1054752992);
            ReportUtil.addClassCallTime(1599182165);
        }

        @Override
        public void onTimeDataLoaded(List<DeliveryTimeState.DateEntry> dateList, String tag) {
            // When the instant runtime reports a replacement for this method id, the call goes to
            // it with the receiver and arguments and the local body is skipped; every method here
            // starts this way.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16505")) {
                change.ipc$dispatch("16505", new Object[]{this, dateList, tag});
                return;
            }

            if ("openDeliveryTime".equals(tag) || "requestTimeData".equals(tag)) {
                if (deliveryTimeComponent != null) {
                    deliveryTimeComponent.setTimeItems(dateList);
                }
            }

            if ("clickHimselfTime".equals(tag) || "requestSelfTimeData".equals(tag)) {
                if (selfTimeComponent != null) {
                    selfTimeComponent.setTimeItems(dateList);
                }
            }
        }
    };

    /**
     * Only the red-package exchange is built here; the other handlers wait for createComponents.
     */
    public NewRetailOrderBizHandler(PlaceOrderApi placeOrderApi, SubmitParams bridge, Activity activity) {
        this.placeOrderApi = placeOrderApi;
        this.bridge = bridge;
        this.activity = activity;
        redPackageComponent = new ExchangeBiz(this.activity, placeOrderApi);
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16428")) {
            change.ipc$dispatch("16428", new Object[]{this});
            return;
        }

        // Starts the exchange before registering on the bus; stop reverses this order.
        redPackageComponent.start();
        EventBusManager.getDefault().register(this);
    }

    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16398")) {
            change.ipc$dispatch("16398", new Object[]{this});
            return;
        }
        EventBusManager.getDefault().unregister(this);
        redPackageComponent.stop();
    }

    /**
     * Each call builds a fresh list and overwrites the six handler fields, so the fields point at
     * the handlers in the most recently returned list. Handlers that bus events never reach
     * directly are created inline and not kept. The list order follows the add calls, from address
     * first to blessing last.
     */
    public List<EventListener2> createComponents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16412")) {
            return (List<EventListener2>) change.ipc$dispatch("16412", new Object[]{this});
        }
        consultationComponent = new MedicalEventHandler(getPlaceOrderApi());
        selfTimeComponent = new ClickSelfTimeHandler(getPlaceOrderApi(), timeSelectionListener, bridge);
        deliveryTimeComponent = new OpenDeliveryTimeHandler(getPlaceOrderApi(), timeSelectionListener, bridge);
        invoiceComponent = new EInvoiceEventHandler(getPlaceOrderApi());
        orderNoteComponent = new OrderRemarkHandler(getPlaceOrderApi(), bridge);
        blessingComponent = new BlessingHandler(getPlaceOrderApi(), bridge);
        // Anonymous ArrayList subclass whose instance initializer adds the sixteen listeners.
        return new ArrayList<EventListener2>() {
            static {
                ReportUtil.addClassCallTime(-1054752994);
            }

            {
                add(new AddressEventHandler(getPlaceOrderApi()));
                add(consultationComponent);
                add(new EpidemicRegisterEventHandler(getPlaceOrderApi()));
                add(invoiceComponent);
                add(selfTimeComponent);
                add(deliveryTimeComponent);
                add(new RequestTimeDataHandler(getPlaceOrderApi(), timeSelectionListener, bridge));
                add(new RequestSelfTimeDataHandler(getPlaceOrderApi(), timeSelectionListener, bridge));
                add(new ClickFlatInfoTimeHandler(getPlaceOrderApi()));
                add(new InputEventHandler(getPlaceOrderApi()));
                add(new BusinessTypeHandler(getPlaceOrderApi()));
                add(new OpenMarkDownEventHandler(getPlaceOrderApi()));
                add(new UpdateUltStatusHandler(getPlaceOrderApi()));
                add(new AddressSuggestedEventHandler(getPlaceOrderApi()));
                add(orderNoteComponent);
                add(blessingComponent);
            }
        };
    }

    /**
     * Handles web notifications carried as string triples, with the JSON payload in the third
     * element; nothing happens when the triple or its third element is null. The branches are
     * tried in order and at most one runs.
     */
    public void onEvent(final StringTriple stringTriple) {
        IpChange change = $ipChange;
        boolean hasPatch = AndroidInstantRuntime.support(change, "16433");
        // A boxed true, reused as the value of every registration flag below.
        Boolean trueValue = true;
        if (hasPatch) {
            change.ipc$dispatch("16433", new Object[]{this, stringTriple});
            return;
        }
        if (stringTriple != null && stringTriple.getThird() != null) {
            if (SELECTED_ADDRESS_EVENT.equals(stringTriple.getFirst())) {
                // The payload is written into the address component, and then adjust asks the page
                // to apply it; the callback receives whether that succeeded.
                final JSONObject addressJson = JsonUtils2.parseObject(stringTriple.getThird());
                RetailLogUtils.info(TAG,
                        "---[onEvent]---OnWebNotification---Address---" + stringTriple.getThird());
                if (addressJson != null) {
                    Map<String, Object> addressMap = JsonMapUtils.toMap(addressJson);
                    getPlaceOrderApi().getWritebacker().writebackComponent("alscNrAddress_alscNrAddress", addressMap);
                    getPlaceOrderApi().getWritebacker().adjust("alscNrAddress_alscNrAddress", new ValueCallback<Boolean>() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1054752993);
                            ReportUtil.addClassCallTime(2046855177);
                        }

                        @Override
                        public void onReceiveValue(Boolean value) {
                            handleResult(value);
                        }

                        public void handleResult(Boolean value) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "16390")) {
                                ipChange.ipc$dispatch("16390", new Object[]{this, value});
                                return;
                            }
                            // Cache the address only once the component accepted it without an error protocol
                            if (value && !hasErrorProtocol()) {
                                // addressJson is the parsed payload captured from the enclosing
                                // call, so the cached id is the one that was written back, not one
                                // read from the component.
                                CheckoutCache.getInstance().putParam("addressId", addressJson.get("addressId"));
                            }
                        }
                    });
                }
            } else if (DRUG_REGISTRY_EVENT.equals(stringTriple.getSecond())) {
                if (stringTriple.getThird() == null) {
                    return;
                }
                RetailLogUtils.info(TAG,
                        "---[onEvent]---OnWebNotification---epidemicInfo---" + stringTriple.getThird());
                // A null parse result ends handling before anything is written.
                JSONObject epidemicJson = JSONObject.parseObject(stringTriple.getThird());
                if (epidemicJson == null) {
                    return;
                }
                Map<String, Object> epidemicMap = JsonMapUtils.toMap(epidemicJson);
                // The raw payload string is kept under epidemicInfo alongside its parsed fields.
                epidemicMap.put("epidemicInfo", stringTriple.getThird());
                // isRegistered is added only when userName is present and non-empty; otherwise the
                // key is absent rather than false.
                if (epidemicJson.containsKey("userName") && StringUtils2.isNotEmpty(epidemicJson.getString("userName"))) {
                    epidemicMap.put("isRegistered", trueValue);
                }
                refreshComponent("alscNrEpidemicArea_" + bridge.getComponentSuffix(), epidemicMap);
                // The submit component is marked with isMedRegister whether or not userName was
                // found.
                Map<String, Object> submitMap = new HashMap<>();
                submitMap.put("isMedRegister", trueValue);
                refreshComponent("alscNrSubmit_alscNrSubmit", submitMap);
                CheckoutCache.getInstance().putParam("epidemicInfo", stringTriple.getThird());
            } else if (CONSULTATION_INFO_EVENT.equals(stringTriple.getFirst())) {
                // An empty payload skips the whole branch.
                if (StringUtils2.isNotEmpty(stringTriple.getThird())) {
                    RetailLogUtils.info(TAG,
                            "---[onEvent]---OnWebNotification---patientInfo---" + stringTriple.getThird());
                    JSONObject patientJson = JSONObject.parseObject(stringTriple.getThird());
                    if (patientJson != null) {
                        String diagnosisId = patientJson.getString("diagnosisId");
                        // The diagnosis id goes to the medical handler kept by createComponents; a
                        // payload without diagnosisId passes null.
                        consultationComponent.setDiagnosisId(diagnosisId);
                    }
                    Map<String, Object> patientMap = JsonMapUtils.toMap(patientJson);
                    patientMap.put("patientInfo", stringTriple.getThird());
                    refreshComponent("alscNrMedical_" + bridge.getComponentSuffix(), patientMap);
                    // The existing submitCommon fields are read back, so isPatientRegister is
                    // merged into them rather than replacing them. If the submit component has no
                    // submitCommon key, an empty object is sent without the flag.
                    JSONObject submitFields = getPlaceOrderApi().getWritebacker().queryComponentFields("alscNrSubmit_alscNrSubmit");
                    JSONObject submitCommon = new JSONObject();
                    if (submitFields != null && submitFields.containsKey("submitCommon")) {
                        JSONObject existingCommon = JsonUtils2.getJSONObject(submitFields, "submitCommon");
                        // getJSONObject can give null for the key, and in that case a fresh object
                        // receives the flag.
                        submitCommon = existingCommon == null ? new JSONObject() : existingCommon;
                        submitCommon.put("isPatientRegister", trueValue);
                    }
                    Map<String, Object> submitMap = new HashMap<>();
                    submitMap.put("submitCommon", submitCommon);
                    refreshComponent("alscNrSubmit_alscNrSubmit", submitMap);
                    CheckoutCache.getInstance().putParam("patientInfo", stringTriple.getThird());
                }
            } else if ("selectInvoice".equals(stringTriple.getSecond())) {
                // The whole invoice branch is wrapped, so a malformed payload or a non-numeric
                // invoice_id only logs a warning and writes nothing.
                try {
                    if (StringUtils2.isNotEmpty(stringTriple.getThird())) {
                        JSONObject invoiceJson = JSONObject.parseObject(stringTriple.getThird());
                        if (invoiceJson != null) {
                            Map<String, Object> invoiceMap = new HashMap<>();
                            String taxNumber = JsonUtils2.getString(invoiceJson, "tax_number");
                            String invoicePayTo = JsonUtils2.getString(invoiceJson, "invoice_pay_to");
                            String invoiceId = JsonUtils2.getString(invoiceJson, "invoice_id");
                            int invoiceType = JsonUtils2.getInt(invoiceJson, "invoice_type", 0);
                            // A missing invoice_id blanks all five fields, including
                            // placeholderText, which the selected case never sets.
                            if (StringUtils2.isEmpty(invoiceId)) {
                                invoiceMap.put("taxNumber", "");
                                invoiceMap.put("invoicePayTo", "");
                                invoiceMap.put("invoiceId", "");
                                invoiceMap.put("placeholderText", "");
                                invoiceMap.put("invoiceType", "");
                            } else {
                                invoiceMap.put("taxNumber", StringUtils2.isEmpty(taxNumber) ? "" : taxNumber);
                                invoiceMap.put("invoicePayTo", StringUtils2.isEmpty(invoicePayTo) ? "" : invoicePayTo);
                                // invoiceId is sent as a number, for example "123" becomes 123L;
                                // invoice_type defaults to 0 when it is missing.
                                invoiceMap.put("invoiceId", Long.parseLong(invoiceId));
                                invoiceMap.put("invoiceType", invoiceType);
                            }
                            // Without the invoice handler from createComponents, the built map is
                            // discarded and nothing is cached.
                            if (invoiceComponent != null) {
                                invoiceMap.put("invoiceMedium", invoiceComponent.getInvoiceMedium());
                                refreshComponent(invoiceComponent.getComponentKey(), invoiceMap);
                                // Cached under the fixed key ALSC_INVOICE rather than under the
                                // handler's component key.
                                CheckoutCache.getInstance().putComponentParams("ALSC_INVOICE", invoiceMap);
                            }
                        }
                    }
                } catch (Exception ex) {
                    RetailLogUtils.warn(TAG, "selectInvoice error:" + ex);
                }
            }
        }
    }

    private PlaceOrderApi getPlaceOrderApi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16407")) {
            return (PlaceOrderApi) change.ipc$dispatch("16407", new Object[]{this});
        }
        return placeOrderApi;
    }

    /**
     * Any non-null CallTimeStubB event closes the hosting activity unless it is already finishing;
     * exceptions from finish are logged, not rethrown.
     */
    public void onEvent(final CallTimeStubB callTimeStubB) {
        final IpChange change = $ipChange;
        final boolean hasPatch = AndroidInstantRuntime.support(change, "16449");
        if (hasPatch) {
            change.ipc$dispatch("16449", new Object[]{this, callTimeStubB});
            return;
        }
        try {
            if (callTimeStubB != null && activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception ex) {
            RetailLogUtils.warn(TAG, "CloseSubmitEvent error:" + ex);
        }
    }

    /**
     * When the reported context is disabled, the current step's cached remark and blessing are
     * pushed back into the note and blessing handlers. A missing key leaves that handler
     * untouched. A non-String value throws ClassCastException, which is caught and printed along
     * with any other failure, including a null report.
     */
    public void onEvent(final DMContextHolder dmContextReport) {
        final IpChange change = $ipChange;
        final boolean hasPatch = AndroidInstantRuntime.support(change, "16458");
        if (hasPatch) {
            change.ipc$dispatch("16458", new Object[]{this, dmContextReport});
            return;
        }

        try {
            if (!dmContextReport.enabled) {
                Map<String, Object> currentStepParams = CheckoutCache.getInstance().getCurrentStepParams();
                if (currentStepParams.containsKey("orderRemarkText")) {
                    String currentRemarkText = (String) currentStepParams.get("orderRemarkText");
                    orderNoteComponent.setOrderRemark(currentRemarkText);
                }
                if (currentStepParams.containsKey("ALSC_GIFTER_BLESSING")) {
                    String currentBlessing = (String) currentStepParams.get("ALSC_GIFTER_BLESSING");
                    blessingComponent.saveBlessing(currentBlessing);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the fields in two steps with the same map: updateComponent, then writebackComponent.
     * The epidemic, consultation and invoice branches use this, while the address paths call
     * writeback and adjust directly.
     */
    public void refreshComponent(String component, Map<String, Object> fields) {
        IpChange ipChange = $ipChange;
        boolean b = AndroidInstantRuntime.support(ipChange, "16472");
        if (b) {
            ipChange.ipc$dispatch("16472", new Object[]{this, component, fields});
        } else {
            getPlaceOrderApi().getWritebacker().updateComponent(component, fields);
            getPlaceOrderApi().getWritebacker().writebackComponent(component, fields);
        }
    }

    /**
     * The error-protocol component counts as an error only when it has at least one field. For
     * example, null or {} gives false, and {"msg":"x"} gives true.
     */
    private boolean hasErrorProtocol() {
        IpChange ipChange = $ipChange;
        boolean b = AndroidInstantRuntime.support(ipChange, "16421");
        boolean isError = false;
        if (b) {
            return (boolean) ipChange.ipc$dispatch("16421", new Object[]{this});
        } else {
            JSONObject errorProtocol = getPlaceOrderApi().getWritebacker().queryComponentFields("alscNrErrorProtocal_alscNrErrorProtocal");
            if (errorProtocol != null && errorProtocol.size() > 0) {
                isError = true;
            }
        }

        return isError;
    }

    /**
     * Reacts only to events whose source is the select-address page. A POI-type pick closes the
     * checkout activity and caches the picked id directly, without touching any component. Any
     * other type writes the address back and caches its id only after adjust succeeds with no
     * error protocol.
     */
    public void onEvent(AddressEvent event) {
        IpChange ipChange = $ipChange;
        boolean b = AndroidInstantRuntime.support(ipChange, "16465");
        if (b) {
            ipChange.ipc$dispatch("16465", new Object[]{this, event});
        } else if (AddressEventHandler.selectAddressPage.equals(event.getSource())) {
            if (event.isPoiType()) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                if (event.getAddress() != null) {
                    CheckoutCache.getInstance().putParam("addressId", event.getAddress().getAddressId());
                }
            } else {
                Map<String, Object> addressMap = new HashMap<>();
                // Kept in a one-element array because the flag is assigned after its declaration,
                // and the anonymous callback can only capture effectively final locals.
                boolean[] emptyAddress = {false};
                // Unknown and airport types send an empty addressId and no coordinates; an airport
                // pick writes {addressId:""} and later caches "" as the id.
                if (!event.isUnknownType() && !event.isAirportType()) {
                    addressMap.put("addressId", event.getAddress().getAddressId());
                    addressMap.put("lat", event.getAddress().getLatitude());
                    addressMap.put("lng", event.getAddress().getLongitude());
                } else {
                    addressMap.put("addressId", "");
                    emptyAddress[0] = true;
                }
                getPlaceOrderApi().getWritebacker().writebackComponent("alscNrAddress_alscNrAddress", addressMap);
                getPlaceOrderApi().getWritebacker().adjust("alscNrAddress_alscNrAddress", new ValueCallback<Boolean>() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1054752991);
                        ReportUtil.addClassCallTime(2046855177);
                    }

                    @Override
                    public void onReceiveValue(Boolean value) {
                        handleResult(value);
                    }

                    public void handleResult(Boolean value) {
                        IpChange ipChange = $ipChange;
                        final boolean b = AndroidInstantRuntime.support(ipChange, "16370");
                        if (b) {
                            ipChange.ipc$dispatch("16370", new Object[]{this, value});
                        } else if (value) {
                            if (!hasErrorProtocol()) {
                                // The cached id comes from the event itself, not from the adjusted
                                // component.
                                CheckoutCache.getInstance().putParam("addressId", emptyAddress[0] ? "" : event.getAddress().getAddressId());
                            }
                        }
                    }
                });
            }
        }
    }
}
