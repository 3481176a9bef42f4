/*
 * Collects the order-submission state of a dynamic checkout page into one serializable holder.
 * update(IDMContext) looks up each known checkout component by its key through ComponentFinder and
 * reads values out of their JSON fields: address, self-take phone, payment, giver phone, notes,
 * serve, coupon, agreement and submit dialog. It stores them in fields and writes the giver phone
 * and the anonymous flag into the shared OrderCache singleton as well. The getters and predicates
 * answer the submit flow from that snapshot, so they reflect the most recent update call. Each
 * method except the constructor first asks AndroidInstantRuntime whether ipChange handles its key;
 * if so, it returns that dispatch's result instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.model.makeorder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.checkout.dynamic.event.helper.DinnerwareHelper;
import me.ele.booking.ui.checkout.dynamic.event.helper.GiverPhoneHelper;
import me.ele.booking.ui.checkout.dynamic.event.helper.InvoiceHelper;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.Dinnerware;
import me.ele.booking.ui.checkout.dynamic.model.Dinnerware2;
import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;
import me.ele.booking.ui.checkout.dynamic.util.ComponentFinder;
import me.ele.newbooking.checkout.biz.CheckoutAddressDTO;
import me.ele.service.shopping.CartChecker;
import me.ele.wm.utils.WmLogger;

public class MakeOrderData implements Serializable {
    /**
     * Component keys passed to ComponentFinder.findComponent in update; each key repeats one name
     * around an underscore, and the lookup is by the exact string.
     */
    public static final String ELEMECHECKOUTPAYMENT_ELEMECHECKOUTPAYMENT = "elemeCheckoutPayment_elemeCheckoutPayment";
    public static final String ELEMECHECKOUTCHIBEI_ELEMECHECKOUTCHIBEI = "elemeCheckoutChibei_elemeCheckoutChibei";
    public static final String ELEMECHECKOUTPICKUPAGREEMENT_ELEMECHECKOUTPICKUPAGREEMENT = "elemeCheckoutPickupAgreement_elemeCheckoutPickupAgreement";
    public static final String ELEMECHECKOUTSELFTAKE_ELEMECHECKOUTSELFTAKE = "elemeCheckoutSelfTake_elemeCheckoutSelfTake";
    public static final String ELEMECHECKOUTORDERSUBMIT_ELEME_CHECKOUT_ORDER_SUBMIT = "elemeCheckoutOrderSubmit_eleme_checkout_order_submit";
    public static final String ELEMECHECKOUTPAYEMNTPAYMETHOD_ELEMECHECKOUTPAYMENTPAYMETHOD = "elemeWMCheckoutPaymethod_elemeWMCheckoutPaymethod";
    public static final String ELEMECHECKOUTTAKEOUT_ELEMECHECKOUTTAKEOUT = "elemeCheckoutTakeout_elemeCheckoutTakeout";
    private static final String ELEMECHECKOUTGIVERPHONE_ELEMECHECKOUTGIVERPHONE = "elemeCheckoutGiverPhone_elemeCheckoutGiverPhone";
    private static final String ELEMECHECKOUTSERVE_ELEMECHECKOUTSERVE = "elemeCheckoutServe_elemeCheckoutServe";
    public static final String ELEMECHECKOUTNOTES_ELEMECHECKOUTNOTES = "elemeCheckoutNotes_elemeCheckoutNotes";
    public static final String ELEMECHECKOUTCOUPON_ELEMECHECKOUTCOUPON = "elemeCheckoutCoupon_elemeCheckoutCoupon";
    public static final String LAZY_NOTES = "elemeCheckoutLazyNotes_elemeCheckoutLazyNotes";
    public static final String LAZY_SERVE = "elemeCheckoutLazyServe_elemeCheckoutLazyServe";
    public static final String GLOBAL_GLOBAL = "global_global";
    /**
     * Key read from the payment JSON in update; the value PRE_STANDARD below is compared
     * case-insensitively in isCashierModePre.
     */
    private static final String CASHIER_MODE = "cashierMode";
    private static final String CASHIER_MODE_PRE = "PRE_STANDARD";
    /**
     * Consulted at the top of every method except the constructor; while it has no handler for a
     * method's key, that method runs its own body.
     */
    private static transient IpChange $ipChange;
    private String TAG = "MakeOrderData";
    /**
     * Taken from the OrderCache singleton, so every MakeOrderData instance reads and writes the
     * same cache; update stores the giver phone and anonymous flag there, and getInvoiceId and
     * isAnonymous read back from it.
     */
    protected OrderCache orderCache = OrderCache.getInstance();
    private Dinnerware dinnerware;
    private Dinnerware2 dinnerware2;
    private String remarks;
    /**
     * Set only from the takeout component; update resets it to false before reading, but only when
     * that component exists.
     */
    private boolean isSelectedTimeEmpty;
    private String cashierMode;
    /**
     * Boxed so it can stay null when no coupon component has supplied a count;
     * JSONObject.getInteger can also return null.
     */
    private Integer availableCount;
    private PayMethod selectedBizPayMethod;
    /**
     * Set to true by update when the matching component is found and never set back to false, so
     * once true it stays true for this instance.
     */
    private boolean takeoutComponentExist;
    private boolean selftakeComponentExist;
    private CheckoutAddressDTO selectedDeliverAddress;
    private String reservePhone;
    /**
     * Raw flag from the ninjaPhone JSON; any value above 0 counts as checked when update writes
     * the anonymous flag to OrderCache.
     */
    private int isCheckedNinjaPhone;
    /**
     * Raw isChecked value from the pickup agreement; isAgreeProtocol treats any value above 0 as
     * agreed, so 0 and negatives both mean not agreed.
     */
    private int isAgreeProtocol;
    private String payCode;
    private EleCommonDialogModel chibeiDialogModel;
    /**
     * Defaults to true so that, without a self-take enableModify flag, isCellPhone checks the
     * phone format; only an explicit false skips that check.
     */
    private boolean reversePhoneEnableModify = true;
    /**
     * Invoice medium read through InvoiceHelper when the notes component shows an invoice; stays 0
     * until then and is returned by getEinvoiceFlag.
     */
    private int invoiceMedium = 0;
    private CheckoutCommentModel checkoutCommentModel;
    private GiverPhone giverPhoneData;

    public MakeOrderData() {
        // Registers this instance with LeakWatcher as soon as it is constructed.
        LeakWatcher.watchObject(this);
    }

    public CheckoutCommentModel getCheckoutCommentModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30720")) {
            return (CheckoutCommentModel) ipChange.ipc$dispatch("30720", new Object[]{this});
        }
        return checkoutCommentModel;
    }

    public void setCheckoutCommentModel(CheckoutCommentModel checkoutCommentModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30983")) {
            ipChange.ipc$dispatch("30983", new Object[]{this, checkoutCommentModel});
            return;
        }
        this.checkoutCommentModel = checkoutCommentModel;
    }

    /**
     * Reports whether a comment model has been set; isSelfTakeOrder, isTakeOutOrder, isPindan and
     * isBookOnly dereference that model, so they need this to be true first.
     */
    public boolean isAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30936")) {
            return ((Boolean) ipChange.ipc$dispatch("30936", new Object[]{this})).booleanValue();
        }
        return checkoutCommentModel != null;
    }

    public boolean isAliDirectPay2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30928")) {
            return ((Boolean) ipChange.ipc$dispatch("30928", new Object[]{this})).booleanValue();
        }
        // True for exactly two payCode values; a null payCode gives false because equals is called
        // on the constant.
        return "ALI_DIRECT_PAY".equals(payCode) || "ALIPAY_AGREEMENTPAY_ESCROW".equals(payCode);
    }

    public boolean isFirstAliDirectPay2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30954")) {
            return ((Boolean) ipChange.ipc$dispatch("30954", new Object[]{this})).booleanValue();
        }
        // Has a side effect: the first time the pay code qualifies, it stores true under
        // first_ali_direct_pay in Hawk, so this call returns true and every later call returns
        // false. Example: with payCode ALI_DIRECT_PAY, the first call gives true and a second call
        // gives false; a non-qualifying payCode never touches the stored flag.
        boolean isFirst = isAliDirectPay2() && !Hawk.get("first_ali_direct_pay", false);
        if (isFirst) {
            Hawk.put("first_ali_direct_pay", true);
        }
        return isFirst;
    }

    public Long getDeliverAddressId() {
        IpChange ipChange = $ipChange;
        // Returns 0L rather than null when no address is selected, so callers cannot tell an
        // address with id 0 from no address.
        return AndroidInstantRuntime.support(ipChange, "30798") ? (Long) ipChange.ipc$dispatch("30798", new Object[]{this}) : this.selectedDeliverAddress == null ? 0L : this.selectedDeliverAddress.id;
    }

    public String getDeliverAddressName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30815") ? (String) ipChange.ipc$dispatch("30815", new Object[]{this}) : this.selectedDeliverAddress == null ? "" : this.selectedDeliverAddress.address;
    }

    public String getDeliverAddressFrom() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30783") ? (String) ipChange.ipc$dispatch("30783", new Object[]{this}) : this.selectedDeliverAddress == null ? "" : this.selectedDeliverAddress.addressFrom;
    }

    public int getEinvoiceFlag() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30855") ? ((Integer) ipChange.ipc$dispatch("30855", new Object[]{this})).intValue() : this.invoiceMedium;
    }

    public PayMethod getSelectedPayMethod() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30910") ? (PayMethod) ipChange.ipc$dispatch("30910", new Object[]{this}) : this.selectedBizPayMethod;
    }

    public boolean isSelfTakeOrder() {
        IpChange ipChange = $ipChange;
        // Business type 1 means self-take and 0 means takeout (see isTakeOutOrder); any other
        // value makes both predicates false.
        return AndroidInstantRuntime.support(ipChange, "30965") ? ((Boolean) ipChange.ipc$dispatch("30965", new Object[]{this})).booleanValue() : 1 == getCheckoutCommentModel().getBusinessType();
    }

    public boolean isTakeOutOrder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30974") ? ((Boolean) ipChange.ipc$dispatch("30974", new Object[]{this})).booleanValue() : 0 == getCheckoutCommentModel().getBusinessType();
    }

    public boolean isAgreeProtocol() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30923") ? ((Boolean) ipChange.ipc$dispatch("30923", new Object[]{this})).booleanValue() : this.isAgreeProtocol > 0;
    }

    public void setIsAgreeProtocol(int isAgreeProtocol) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30990")) {
            ipChange.ipc$dispatch("30990", new Object[]{this, Integer.valueOf(isAgreeProtocol)});
        } else {
            this.isAgreeProtocol = isAgreeProtocol;
        }
    }

    /**
     * Passes when the phone cannot be changed, whatever its content, because the short-circuit
     * skips the format check; otherwise StringUtils2.isPhoneNumber decides. Example: enableModify
     * false with reservePhone null gives true, while enableModify true with null gives the result
     * of isPhoneNumber(null).
     */
    public boolean isCellPhone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30952")) {
            return ((Boolean) ipChange.ipc$dispatch("30952", new Object[]{this})).booleanValue();
        }
        WmLogger.log(this.TAG, "reservePhone=" + this.reservePhone);
        return !this.reversePhoneEnableModify || StringUtils2.isPhoneNumber(this.reservePhone);
    }

    public boolean hasSelectedDeliverAddress() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30915") ? ((Boolean) ipChange.ipc$dispatch("30915", new Object[]{this})).booleanValue() : this.selectedDeliverAddress != null;
    }

    public boolean isAddressTooFar() {
        IpChange ipChange = $ipChange;
        // Gives false unless a handler is dispatched for its key.
        return AndroidInstantRuntime.support(ipChange, "30918") ? ((Boolean) ipChange.ipc$dispatch("30918", new Object[]{this})).booleanValue() : false;
    }

    public CheckoutAddressDTO getDeliverAddress() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30763") ? (CheckoutAddressDTO) ipChange.ipc$dispatch("30763", new Object[]{this}) : this.selectedDeliverAddress;
    }

    public boolean isPindan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30959")) {
            return ((Boolean) ipChange.ipc$dispatch("30959", new Object[]{this})).booleanValue();
        }
        // Asks the CartChecker instance from BaseApplication to checkItem the restaurant id of the
        // current comment model.
        return BaseApplication.getInstance(CartChecker.class).checkItem(getCheckoutCommentModel().getRestaurantId());
    }

    public boolean isBookOnly() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30943") ? ((Boolean) ipChange.ipc$dispatch("30943", new Object[]{this})).booleanValue() : this.checkoutCommentModel.isBookOnly();
    }

    public Dinnerware getDinnerware() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30824") ? (Dinnerware) ipChange.ipc$dispatch("30824", new Object[]{this}) : this.dinnerware;
    }

    public String getReservePhone() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30903") ? (String) ipChange.ipc$dispatch("30903", new Object[]{this}) : this.reservePhone;
    }

    public void setReservePhone(String reservePhone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30993")) {
            ipChange.ipc$dispatch("30993", new Object[]{this, reservePhone});
            return;
        }
        this.reservePhone = reservePhone;
    }

    /**
     * Rebuilds the snapshot from the components in context. Only the selected pay method, the
     * selected address and the chibei dialog are cleared on each call. Dinnerware, remarks,
     * invoice medium, phone, ninja flag, coupon count and agreement keep their previous values
     * when their component or key is absent. Call it again after the page data changes so the
     * getters see the new state.
     */
    public void update(IDMContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30997")) {
            ipChange.ipc$dispatch("30997", new Object[]{this, context});
            return;
        }
        WmLogger.log(this.TAG, "update");
        // Cleared first so a missing payment match or a missing currentAddress leaves null, not a
        // value from an earlier call.
        this.selectedBizPayMethod = null;
        this.selectedDeliverAddress = null;
        IDMComponent takeoutComponent = ComponentFinder.findComponent(context, "elemeCheckoutTakeout_elemeCheckoutTakeout");
        if (takeoutComponent != null) {
            this.takeoutComponentExist = true;
            // The address is read only when takeout.currentAddress is present and non-null; it is
            // turned back into a JSON string and parsed with Gson into CheckoutAddressDTO.
            if (takeoutComponent.getFields().getJSONObject("takeout").containsKey("currentAddress")) {
                JSONObject currentAddress = takeoutComponent.getFields().getJSONObject("takeout").getJSONObject("currentAddress");
                if (currentAddress != null) {
                    this.selectedDeliverAddress = (CheckoutAddressDTO) GsonProvider.getGson().fromJson(currentAddress.toJSONString(), CheckoutAddressDTO.class);
                }
            }
            // Reset inside the takeout branch only, so without a takeout component the previous
            // value stays.
            this.isSelectedTimeEmpty = false;
            if (takeoutComponent.getFields().getJSONObject("takeout").containsKey("isSelectedTimeEmpty")) {
                this.isSelectedTimeEmpty = takeoutComponent.getFields().getJSONObject("takeout").getBooleanValue("isSelectedTimeEmpty");
            }
        }
        IDMComponent selfTakeComponent = ComponentFinder.findComponent(context, "elemeCheckoutSelfTake_elemeCheckoutSelfTake");
        if (selfTakeComponent != null) {
            this.selftakeComponentExist = true;
            JSONObject writeback = selfTakeComponent.getFields().getJSONObject("writeback");
            JSONObject selfTake = selfTakeComponent.getFields().getJSONObject("selfTake");
            // A phone in writeback wins over the one in selfTake; if neither holds a phone key,
            // reservePhone keeps its earlier value. Example: writeback {phone:A} and selfTake
            // {phone:B} give A; a writeback without phone falls back to B.
            if (writeback == null || !writeback.containsKey("phone")) {
                if (selfTake != null && selfTake.containsKey("phone")) {
                    this.reservePhone = selfTake.getString("phone");
                }
            } else {
                this.reservePhone = writeback.getString("phone");
            }
            // enableModify is taken only from selfTake, not writeback; when the key is missing the
            // field keeps its earlier or default value.
            if (selfTake != null && selfTake.containsKey("enableModify")) {
                this.reversePhoneEnableModify = selfTake.getBooleanValue("enableModify");
            }
        }
        IDMComponent paymentComponent = ComponentFinder.findComponent(context, ELEMECHECKOUTPAYMENT_ELEMECHECKOUTPAYMENT);
        if (paymentComponent != null) {
            JSONObject payment = paymentComponent.getFields().getJSONObject("payment");
            if (payment != null) {
                this.cashierMode = payment.getString(CASHIER_MODE);
                // fastjson getLongValue yields 0 when paymentId is absent, so the loop below then
                // looks for a pay method whose id is 0.
                long longValue = payment.getLongValue("paymentId");
                this.payCode = payment.getString("payCode");
                JSONArray payMethodsList = payment.getJSONArray("payMethodsList");
                if (payMethodsList != null && !payMethodsList.isEmpty()) {
                    String payMethodsJson = payMethodsList.toJSONString();
                    if (StringUtils2.isNotEmpty(payMethodsJson)) {
                        // Parses payMethodsList into PayMethod objects with Gson and keeps the
                        // first one whose id equals paymentId. Example: paymentId 3 with ids [1,
                        // 3, 3] selects the first method with id 3; with ids [1, 2] nothing
                        // matches and selectedBizPayMethod stays null from the reset above.
                        Iterator it = ((List) GsonProvider.getGson().fromJson(payMethodsJson, new TypeToken<List<PayMethod>>() {
                        }.getType())).iterator();
                        while (it.hasNext()) {
                            PayMethod payMethod = (PayMethod) it.next();
                            if (payMethod != null && longValue == payMethod.getId()) {
                                this.selectedBizPayMethod = payMethod;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // Used only when there is no payment component; this path updates payCode alone, so
            // cashierMode and the selected pay method are not set here.
            IDMComponent payMethodComponent = ComponentFinder.findComponent(context, ELEMECHECKOUTPAYEMNTPAYMETHOD_ELEMECHECKOUTPAYMENTPAYMETHOD);
            if (payMethodComponent != null) {
                this.payCode = payMethodComponent.getFields().getString("payCode");
            }
        }
        IDMComponent giverPhoneComponent = ComponentFinder.findComponent(context, ELEMECHECKOUTGIVERPHONE_ELEMECHECKOUTGIVERPHONE);
        if (giverPhoneComponent != null) {
            // Stored both here and in the shared OrderCache, so other readers of the cache see the
            // same giver phone.
            this.giverPhoneData = GiverPhoneHelper.getGiverPhone(giverPhoneComponent);
            this.orderCache.setGiverPhone(this.giverPhoneData);
            WmLogger.log(this.TAG, "save greeting");
        }
        // The regular notes component is preferred; the lazy variant is looked up only when the
        // regular one is missing.
        IDMComponent notesComponent = ComponentFinder.findComponent(context, "elemeCheckoutNotes_elemeCheckoutNotes");
        if (notesComponent == null) {
            notesComponent = ComponentFinder.findComponent(context, LAZY_NOTES);
        }
        if (notesComponent != null) {
            JSONObject fields = notesComponent.getFields();
            if (fields != null) {
                // Each part is read only when its show flag is true; getBooleanValue treats a
                // missing flag as false, so hidden parts keep their earlier values.
                if (fields.getBooleanValue("isShowDinnerware")) {
                    this.dinnerware = DinnerwareHelper.getDinnerware(notesComponent);
                    this.dinnerware2 = DinnerwareHelper.getDinnerware2(notesComponent);
                }
                if (fields.getBooleanValue("isShowOrderNotes")) {
                    // Remarks come from OrderCache, not from the component fields; the component
                    // only decides whether they are picked up.
                    this.remarks = this.orderCache.getRemarksOrEmpty();
                }
                if (fields.getBooleanValue("isShowInvoice")) {
                    this.invoiceMedium = InvoiceHelper.getInstance().getInvoiceMedium(notesComponent);
                }
            }
        }
        // Same preference as notes: the regular serve component first, the lazy one as a fallback.
        IDMComponent serveComponent = ComponentFinder.findComponent(context, ELEMECHECKOUTSERVE_ELEMECHECKOUTSERVE);
        if (serveComponent == null) {
            serveComponent = ComponentFinder.findComponent(context, LAZY_SERVE);
        }
        if (serveComponent != null) {
            JSONObject fields = serveComponent.getFields();
            if (fields != null && fields.getBooleanValue("isShowNinjaPhone")) {
                JSONObject ninjaPhone = fields.getJSONObject("ninjaPhone");
                if (ninjaPhone != null) {
                    this.isCheckedNinjaPhone = ninjaPhone.getIntValue("isChecked");
                }
            }
        }
        // Runs even when no serve component exists, so OrderCache's anonymous flag is then
        // rewritten from the previous isCheckedNinjaPhone value (0 on a fresh instance).
        this.orderCache.setAnonymous(this.isCheckedNinjaPhone > 0);
        IDMComponent couponComponent = ComponentFinder.findComponent(context, "elemeCheckoutCoupon_elemeCheckoutCoupon");
        if (couponComponent != null) {
            JSONObject fields = couponComponent.getFields();
            // Read only when the key exists, so a component without availableCount leaves the
            // previous count in place.
            if (fields != null && fields.containsKey("availableCount")) {
                this.availableCount = fields.getInteger("availableCount");
            }
        }
        IDMComponent agreementComponent = ComponentFinder.findComponent(context, "elemeCheckoutPickupAgreement_elemeCheckoutPickupAgreement");
        if (agreementComponent != null) {
            JSONObject fields = agreementComponent.getFields();
            if (fields != null) {
                // A top-level isChecked of the agreement is replaced by writeback.isChecked when
                // that is present. Example: isChecked 0 with writeback {isChecked:1} gives 1, so
                // isAgreeProtocol becomes true.
                this.isAgreeProtocol = fields.getIntValue("isChecked");
                if (fields.containsKey("writeback")) {
                    JSONObject writeback = fields.getJSONObject("writeback");
                    if (writeback != null && writeback.containsKey("isChecked")) {
                        this.isAgreeProtocol = writeback.getIntValue("isChecked");
                    }
                }
            }
        }
        IDMComponent submitComponent = ComponentFinder.findComponent(context, "elemeCheckoutOrderSubmit_eleme_checkout_order_submit");
        // Cleared on every update, so the dialog is only present when the current submit component
        // carries chibeiDialogModel.
        this.chibeiDialogModel = null;
        if (submitComponent != null) {
            JSONObject fields = submitComponent.getFields();
            if (fields != null) {
                JSONObject dialogModel = fields.getJSONObject("chibeiDialogModel");
                if (dialogModel != null) {
                    // Converted with fastjson toJavaObject, unlike the address and pay methods,
                    // which go through Gson.
                    this.chibeiDialogModel = (EleCommonDialogModel) dialogModel.toJavaObject(EleCommonDialogModel.class);
                }
            }
        }
    }

    /**
     * Applies the same agreement rule as update to a single component, for when only the agreement
     * changes: top-level isChecked first, then writeback.isChecked if present. A null component or
     * null fields leave isAgreeProtocol unchanged.
     */
    public void updateSelfTakeAgreement(IDMComponent component) {
        JSONObject fields;
        JSONObject writeback;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31075")) {
            ipChange.ipc$dispatch("31075", new Object[]{this, component});
        } else if (!(component == null || (fields = component.getFields()) == null)) {
            this.isAgreeProtocol = fields.getIntValue("isChecked");
            if (fields.containsKey("writeback") && (writeback = fields.getJSONObject("writeback")) != null && writeback.containsKey("isChecked")) {
                this.isAgreeProtocol = writeback.getIntValue("isChecked");
            }
        }
    }

    public GiverPhone getGiverPhone() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30863") ? (GiverPhone) ipChange.ipc$dispatch("30863", new Object[]{this}) : this.giverPhoneData;
    }

    public String getRemarksString() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30898") ? (String) ipChange.ipc$dispatch("30898", new Object[]{this}) : this.remarks;
    }

    public long getInvoiceId() {
        IpChange ipChange = $ipChange;
        // Reads the invoice from OrderCache on each call and gives 0L when none is set there.
        return AndroidInstantRuntime.support(ipChange, "30869") ? ((Long) ipChange.ipc$dispatch("30869", new Object[]{this})).longValue() : this.orderCache.getInvoice() != null ? this.orderCache.getInvoice().getId() : 0L;
    }

    public boolean isAnonymous() {
        IpChange ipChange = $ipChange;
        // Reads OrderCache rather than isCheckedNinjaPhone, so it also reflects any other writer
        // of that shared cache after the last update.
        return AndroidInstantRuntime.support(ipChange, "30933") ? ((Boolean) ipChange.ipc$dispatch("30933", new Object[]{this})).booleanValue() : this.orderCache.isAnonymous();
    }

    public Integer getAvailableCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30703") ? (Integer) ipChange.ipc$dispatch("30703", new Object[]{this}) : this.availableCount;
    }

    public OrderCache getOrderCache() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30883") ? (OrderCache) ipChange.ipc$dispatch("30883", new Object[]{this}) : this.orderCache;
    }

    public boolean isCashierModePre() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30947")) {
            return ((Boolean) ipChange.ipc$dispatch("30947", new Object[]{this})).booleanValue();
        }
        // A non-empty cashierMode decides alone, compared case-insensitively with PRE_STANDARD;
        // only when it is empty does any non-empty payCode count. Example: cashierMode
        // pre_standard gives true, cashierMode OTHER gives false even with a payCode, and no
        // cashierMode with payCode ALI_DIRECT_PAY gives true.
        if (StringUtils2.isNotEmpty(this.cashierMode)) {
            return "PRE_STANDARD".equalsIgnoreCase(this.cashierMode);
        }
        return !TextUtils.isEmpty(this.payCode);
    }

    public EleCommonDialogModel getChibeiDialogModel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30746") ? (EleCommonDialogModel) ipChange.ipc$dispatch("30746", new Object[]{this}) : this.chibeiDialogModel;
    }

    public String getPayCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30885") ? (String) ipChange.ipc$dispatch("30885", new Object[]{this}) : this.payCode;
    }

    public boolean isSelectedTimeEmpty() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30963") ? ((Boolean) ipChange.ipc$dispatch("30963", new Object[]{this})).booleanValue() : this.isSelectedTimeEmpty;
    }

    public Dinnerware2 getDinnerware2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30837") ? (Dinnerware2) ipChange.ipc$dispatch("30837", new Object[]{this}) : this.dinnerware2;
    }

    public void setDinnerware2(Dinnerware2 dinnerware2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30986")) {
            ipChange.ipc$dispatch("30986", new Object[]{this, dinnerware2});
        } else {
            this.dinnerware2 = dinnerware2;
        }
    }

    public boolean isTakeoutComponentExist() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30979") ? ((Boolean) ipChange.ipc$dispatch("30979", new Object[]{this})).booleanValue() : this.takeoutComponentExist;
    }

    public boolean isSelftakeComponentExist() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "30966") ? ((Boolean) ipChange.ipc$dispatch("30966", new Object[]{this})).booleanValue() : this.selftakeComponentExist;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        // Gives an empty string unless a handler is dispatched for its key.
        return AndroidInstantRuntime.support(ipChange, "30890") ? (String) ipChange.ipc$dispatch("30890", new Object[]{this}) : "";
    }

    public Object getShopName() {
        IpChange ipChange = $ipChange;
        // Declared as Object but gives an empty string unless a handler is dispatched for its key.
        return AndroidInstantRuntime.support(ipChange, "30912") ? ipChange.ipc$dispatch("30912", new Object[]{this}) : "";
    }

    public boolean isNeedBuyerPhone() {
        IpChange ipChange = $ipChange;
        // Gives true unless a handler is dispatched for its key.
        return AndroidInstantRuntime.support(ipChange, "30955") ? ((Boolean) ipChange.ipc$dispatch("30955", new Object[]{this})).booleanValue() : true;
    }
}
