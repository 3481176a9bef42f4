/*
 * Holds an order-detail payload that Gson fills from JSON through the @SerializedName keys, and
 * turns its raw integer flags and nested objects into plain answers for the order screens. Most
 * int fields are server flags read as booleans, either as non-zero or as equal to one particular
 * value. A few fields, such as the cancel, refund and claim operations, carry several states that
 * separate methods split into exclusive checks. Nested static classes and enums model sub-objects
 * like the status remark, remind info, claim and refund cards and timeline node, and map numeric
 * or string codes to constants. Most accessors first offer the call to the $ipChange hook and read
 * the field only when the hook declines it.
 */
package me.ele.order.biz.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.booking.model.OrderRequest;

/**
 * Gson builds instances through the implicit no-arg constructor, so field initializers run first;
 * restaurantValid therefore stays 1 when its key is missing from the JSON.
 */
public class OrderDetail2 {
    // Hot-patch hook, set by the patch runtime; when it supports a method key the call is dispatched to it
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is loaded and reports it to ReportUtil with a fixed id; each
        // nested class below does the same in its own static block with its own id.
        ReportUtil.addClassCallTime(1246374517);
    }

    /**
     * Styled segments returned as they are by cancelDialogDescription(); there is no default, so
     * this is null when the key is absent.
     */
    @SerializedName("cancelDialogDescription")
    private List<StyledText> cancelDialogDescription;

    /**
     * Read only as a flag: any non-zero value makes needAlertCancellationRejection2() true, and 0
     * or a missing key makes it false.
     */
    @SerializedName("need_alert_cancellation_rejection")
    private int needAlertCancellationRejection;

    /**
     * Nested TimelineNode returned unchanged by timelineNode(); null when the payload omits it.
     */
    @SerializedName("timeline_node")
    private OrderDetail2.TimelineNode timelineNode;

    @SerializedName("pay_scheme")
    private String payScheme;

    @SerializedName("arbitrate_url")
    private String arbitrateUrl;
    /**
     * Replaced as a whole by setMapBusinessInfo(); hasBusinessIconUrl() inspects its icon URL and
     * tolerates this being null.
     */
    @SerializedName("mapBusinessInfoV2")
    private TextBlock mapBusinessInfoV2;

    /**
     * Flag behind isNewPay(): non-zero means true, so 0 and an absent key both read as false.
     */
    @SerializedName("is_new_pay")
    private int newPay;

    /**
     * Flag behind inProcessing2(), read as non-zero.
     */
    @SerializedName("in_processing")
    private int inProcessing;

    /**
     * Passed through raw by ratedPoint(); no range is checked here.
     */
    @SerializedName("rated_point")
    private int ratedPoint;

    /**
     * Non-zero enables canRate(), which isRatable() then combines with the rated status.
     */
    @SerializedName("operation_rate")
    private int operationRate;

    /**
     * Gson matches only the "1" and "2" codes declared on ModifyOrderType; any other value, or a
     * missing key, leaves this null.
     */
    @SerializedName("operation_modify_order")
    private OrderDetail2.ModifyOrderType operationModifyOrder;

    /**
     * Multi-state code: 1 or 2 makes canCancel() true, 3 makes canRequestCancel() true, and every
     * other value, 0 included, makes both false.
     */
    @SerializedName("operation_cancel")
    private int operationCancel;

    /**
     * Defaults to 1 so that an order whose payload omits the key still counts as valid in
     * isRestaurantValid(); only an explicit value other than 1 turns it off.
     */
    @SerializedName("restaurant_valid")
    private int restaurantValid = 1;

    /**
     * Flag behind canPay(), read as non-zero.
     */
    @SerializedName("operation_pay")
    private int operationPay;

    @SerializedName("operation_upload_photo")
    private int operationUploadPhoto;

    /**
     * Raw status code; isStatusClosed() treats only -1 and 9 as closed, and statusCodeV2() hands
     * back the number unchanged.
     */
    @SerializedName("status_code_v2")
    private int statusCodeV2;

    /**
     * Multi-state code: 1 shows a refund button when refundButtonType2 is also set, and 2 makes
     * canRefund() true, so the two checks never hold together.
     */
    @SerializedName("operation_refund_v2")
    private int operationRefundV2;

    @SerializedName("operation_rebuy")
    private int operationRebuy;

    /**
     * Null when the value is absent or is not one of the declared codes, and a null here makes
     * isRatable() false.
     */
    @SerializedName("rated_status")
    private OrderDetail2.RatedStatus ratedStatus2;

    /**
     * Seconds as sent by the server; payRemainSeconds() returns the number without counting down,
     * and an absent key gives 0.
     */
    @SerializedName("pay_remain_seconds")
    private long payRemainSeconds2;

    /**
     * Nested remark block returned unchanged by statusRemark().
     */
    @SerializedName("status_remark")
    private OrderDetail2.StatusRemark statusRemark;

    /**
     * Gson maps "restaurant", "rider" and "station" to SHOP, RIDER and STATION; other strings
     * leave this null, and couldContact2() does not substitute NONE.
     */
    @SerializedName("could_contact")
    private ContactType couldContact;

    /**
     * "0" maps to AFTER_SALE and "1" to REFUND; hasRefundButton() also needs this to be non-null.
     */
    @SerializedName("refund_button_type")
    private RefundButtonType refundButtonType2;

    /**
     * Flag behind canConfirm(), read as non-zero.
     */
    @SerializedName("operation_confirm")
    private int operationConfirm;

    /**
     * Compared with 1 exactly in isCustomerPick(), so a value such as 2 counts as false.
     */
    @SerializedName("is_customer_pick")
    private int isCustomerPick2;

    /**
     * Compared with 1 exactly in isOperationConfirmPick().
     */
    @SerializedName("operation_confirm_pick")
    private int operationConfirmPick;

    /**
     * Seconds passed through raw by rstProcessSeconds(); 0 when the key is absent.
     */
    @SerializedName("rst_process_seconds")
    private long rstProcessSeconds;

    /**
     * Compared with 1 exactly in hasDetailImButton(), unlike the non-zero flags above.
     */
    @SerializedName("detail_im_button")
    private int detailImButton;
    /**
     * Compared with 1 exactly in isContactMerchantViaXiaomi().
     */
    @SerializedName("contact_merchant_via_xiaomi")
    private int contactMerchantViaXiaomi;

    /**
     * Replaced by setRemind(); RemindInfo substitutes NONE for its own missing status and contact
     * type, but this reference itself can be null.
     */
    @SerializedName("remind")
    private RemindInfo remind;

    /**
     * Returned as the same list instance, so a caller that changes it changes this object.
     */
    @SerializedName("rst_process_subtitle")
    private List<StyledText> rstProcessSubtitle;

    /**
     * Flag behind canRandomGame(), read as non-zero.
     */
    @SerializedName("operation_random_game")
    private int operationRandomGame;

    /**
     * Flag behind canCancelCancellation(), read as non-zero.
     */
    @SerializedName("operation_cancellation_cancel")
    private int operationCancellationCancel;

    /**
     * Flag behind canRefundCancel(), read as non-zero.
     */
    @SerializedName("operation_refund_cancel")
    private int operationRefundCancel;

    /**
     * Compared with 1 exactly in supportOnlineRefund().
     */
    @SerializedName("support_online_refund")
    private int onlineRefundSupported;

    /**
     * Nested ClaimCard returned unchanged by claimCard().
     */
    @SerializedName("claim_card")
    private OrderDetail2.ClaimCard claimCard;

    @SerializedName("refund_url")
    private String refundUrl;

    /**
     * Multi-state code: 1 means canClaim() and 2 means isClaimed(), so at most one of them holds
     * and 0 gives neither.
     */
    @SerializedName("operation_claim")
    private int operationClaim;

    @SerializedName("confirm_description")
    private String confirmDescription;

    @SerializedName("cancel_url")
    private String cancelUrl;

    /**
     * Replaced by setRecommendAwardInfo() as well as by deserialization.
     */
    @SerializedName("recommendAwardInfo")
    private SchemeImage recommendAwardInfo;
    /**
     * Unlike the int flags, this is a real JSON boolean, false when absent, and
     * setRefundAllOrder() can overwrite it.
     */
    @SerializedName("refundAllOrder")
    private boolean refundAllOrder;
    /**
     * Replaced by setRateButtonText() as well as by deserialization.
     */
    @SerializedName("rate_button_text")
    private String rateButtonText;
    @SerializedName("refund_card")
    private OrderDetail2.RefundCard refundCard;
    /**
     * Chat state returned unchanged by chatStatus().
     */
    @SerializedName("chat_status")
    private ChatInfo chatStatus;
    /**
     * hasRefundDetailUrl() tests this string, and refundDetailUrl() returns it as it is.
     */
    @SerializedName("refund_detail_url")
    private String refundDetailUrl;

    @SerializedName("open_cabinet_url")
    private String openCabinetUrl;
    /**
     * Flag behind openCabinet(), read as non-zero; the matching target is openCabinetUrl.
     */
    @SerializedName("operation_open_cabinet")
    private int openCabinetOperation;

    /**
     * Nested titles for cancelling a refund request, returned unchanged by refundExtraInfo().
     */
    @SerializedName("refund_extra_info")
    private OrderDetail2.RefundExtraInfo refundExtraInfo;

    /**
     * Nested button data returned unchanged by interventionButton(); its own isDisplay() decides
     * visibility.
     */
    @SerializedName("intervention_button")
    private InterventionButton interventionButton;

    /**
     * hasCsInterventionContent() requires all four of its strings before the block counts as
     * present.
     */
    @SerializedName("cs_intervention")
    private CsIntervention csIntervention;

    /**
     * hasCreditCardInfo() requires both its button text and card URL.
     */
    @SerializedName("credit_card_info")
    private CreditCardInfo creditCardInfo;
    /**
     * Deserialized straight into the booking module's OrderRequest type under the "transactions"
     * key.
     */
    @SerializedName("transactions")
    private OrderRequest transactions;
    /**
     * Compared with 1 exactly in isOperationCallRider().
     */
    @SerializedName("operation_call_rider")
    private int operationCallRider;

    /**
     * Returns the field without copying; null when the payload has no rst_process_subtitle.
     */
    public List<StyledText> rstProcessSubtitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38584")) {
            return (List) change.ipc$dispatch("38584", new Object[]{this});
        }
        return rstProcessSubtitle;
    }

    /**
     * Reads riderConfirmEarly, which is declared further down; any non-zero value means true.
     */
    public boolean isRiderConfirmEarly() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38772")) {
            return (Boolean) change.ipc$dispatch("38772", new Object[]{this});
        }
        return riderConfirmEarly != 0;
    }

    public String confirmDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38459")) {
            return (String) change.ipc$dispatch("38459", new Object[]{this});
        }
        return confirmDescription;
    }

    /**
     * Null-safe check that a business info block exists and that StringUtils2 reports its icon URL
     * as not empty.
     */
    public boolean hasBusinessIconUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38614")) {
            return (Boolean) change.ipc$dispatch("38614", new Object[]{this});
        }
        // The null test must come first because the && short-circuits; without it a payload
        // without mapBusinessInfoV2 would throw here.
        return mapBusinessInfoV2 != null && StringUtils2.isNotEmpty(mapBusinessInfoV2.getIconUrl());
    }

    public TextBlock mapBusinessInfoV2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38401")) {
            return (TextBlock) change.ipc$dispatch("38401", new Object[]{this});
        }
        return mapBusinessInfoV2;
    }

    /**
     * Overwrites the deserialized block; passing null makes hasBusinessIconUrl() false and
     * mapBusinessInfoV2() return null.
     */
    public void setMapBusinessInfo(TextBlock businessInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38788")) {
            change.ipc$dispatch("38788", new Object[]{this, businessInfo});
            return;
        }
        this.mapBusinessInfoV2 = businessInfo;
    }

    /**
     * Declared among the methods but deserialized like every other field; isRiderConfirmEarly()
     * treats non-zero as true.
     */
    @SerializedName("rider_confirm_early")
    private int riderConfirmEarly;

    public List<StyledText> cancelDialogDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38418")) {
            return (List) change.ipc$dispatch("38418", new Object[]{this});
        }
        return cancelDialogDescription;
    }

    /**
     * Returns pay_scheme exactly as sent; no check is made that it is present.
     */
    public String payScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38504")) {
            return (String) change.ipc$dispatch("38504", new Object[]{this});
        }
        return payScheme;
    }

    public String cancelUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38426")) {
            return (String) change.ipc$dispatch("38426", new Object[]{this});
        }
        return cancelUrl;
    }
    public String refundUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38569")) {
            return (String) change.ipc$dispatch("38569", new Object[]{this});
        }
        return refundUrl;
    }
    public String arbitrateUrl(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38408")) {
            return (String) change.ipc$dispatch("38408", new Object[]{this});
        }
        return arbitrateUrl;
    }

    /**
     * True for any non-zero operation_open_cabinet; the URL to use comes separately from
     * openCabinetUrl().
     */
    public boolean openCabinet() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38705")) {
            return (Boolean) change.ipc$dispatch("38705", new Object[]{this});
        }
        return openCabinetOperation != 0;
    }

    public String openCabinetUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38495")) {
            return (String) change.ipc$dispatch("38495", new Object[]{this});
        }
        return openCabinetUrl;
    }

    public OrderDetail2.RefundExtraInfo refundExtraInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38555")) {
            return (OrderDetail2.RefundExtraInfo) change.ipc$dispatch("38555", new Object[]{this});
        }
        return refundExtraInfo;
    }

    /**
     * Returns the raw code; isStatusClosed() is the place that interprets -1 and 9.
     */
    public int statusCodeV2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38589")) {
            return (Integer) change.ipc$dispatch("38589", new Object[]{this});
        }
        return statusCodeV2;
    }

    public RefundCard refundCard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38545")) {
            return (RefundCard) change.ipc$dispatch("38545", new Object[]{this});
        }
        return refundCard;
    }

    public int ratedPoint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38533")) {
            return (Integer) change.ipc$dispatch("38533", new Object[]{this});
        }
        return ratedPoint;
    }

    /**
     * Only reports that the server allows rating; isRatable() also requires that nothing has been
     * rated yet.
     */
    public boolean canRate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38683")) {
            return (Boolean) change.ipc$dispatch("38683", new Object[]{this});
        }
        return operationRate != 0;
    }

    /**
     * Requires both a non-zero operation_rate and a rated status of NOT_RATED, so PARTLY_RATED,
     * ALL_RATED, RATED_DELETED or a null status all give false.
     */
    public boolean isRatable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38709")) {
            return (Boolean) change.ipc$dispatch("38709", new Object[]{this});
        }
        // Goes through canRate() and ratedStatus() rather than the fields, so a hook that answers
        // either accessor also changes this result; for example operation_rate 1 with rated_status
        // "0" gives true, and with "1" gives false.
        return canRate() && ratedStatus() == OrderDetail2.RatedStatus.NOT_RATED;
    }

    /**
     * True for any non-zero operation_upload_photo.
     */
    public boolean canUploadPhoto() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38691")) {
            return (Boolean) change.ipc$dispatch("38691", new Object[]{this});
        }
        return operationUploadPhoto != 0;
    }

    public OrderDetail2.TimelineNode timelineNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38606")) {
            return (OrderDetail2.TimelineNode) change.ipc$dispatch("38606", new Object[]{this});
        }
        return timelineNode;
    }

    /**
     * True for any non-zero in_processing.
     */
    public boolean inProcessing2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38725")) {
            return (Boolean) change.ipc$dispatch("38725", new Object[]{this});
        }
        return inProcessing != 0;
    }

    /**
     * Can return null when the contact key is absent or holds an unknown string; callers must
     * handle that, as no NONE fallback is applied here.
     */
    public ContactType couldContact2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38374")) {
            return (ContactType) change.ipc$dispatch("38374", new Object[]{this});
        }
        return couldContact;
    }

    public boolean needAlertCancellationRejection2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38360")) {
            return (Boolean) change.ipc$dispatch("38360", new Object[]{this});
        }
        return needAlertCancellationRejection != 0;
    }

    /**
     * True for any non-zero operation_pay.
     */
    public boolean canPay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38719")) {
            return (Boolean) change.ipc$dispatch("38719", new Object[]{this});
        }
        return operationPay != 0;
    }

    /**
     * True for any non-zero operation_confirm.
     */
    public boolean canConfirm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38657")) {
            return (Boolean) change.ipc$dispatch("38657", new Object[]{this});
        }
        return operationConfirm != 0;
    }

    /**
     * For example operationCancel 2 gives true here while 3 gives false here and true in
     * canRequestCancel(); 0 and 4 give false in both.
     */
    public boolean canCancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38634")) {
            return (Boolean) change.ipc$dispatch("38634", new Object[]{this});
        }
        return operationCancel == 1 || operationCancel == 2;
    }

    /**
     * Only the value 3 counts, which keeps this exclusive with canCancel().
     */
    public boolean canRequestCancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38620")) {
            return (Boolean) change.ipc$dispatch("38620", new Object[]{this});
        }
        return operationCancel == 3;
    }

    /**
     * Only the value 2 counts, so whenever this is true hasRefundButton() is false.
     */
    public boolean canRefund() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38674")) {
            return (Boolean) change.ipc$dispatch("38674", new Object[]{this});
        }
        return operationRefundV2 == 2;
    }

    /**
     * Only the value 1 counts; any other number, including 2, means no online refund.
     */
    public boolean supportOnlineRefund() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38700")) {
            return (Boolean) change.ipc$dispatch("38700", new Object[]{this});
        }
        return onlineRefundSupported == 1;
    }

    public RefundButtonType refundButtonType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38562")) {
            return (RefundButtonType) change.ipc$dispatch("38562", new Object[]{this});
        }
        return refundButtonType2;
    }

    /**
     * Needs operation_refund_v2 equal to 1 and a recognised refund_button_type; for example 1 with
     * type "0" gives true, and 1 with a missing type gives false.
     */
    public boolean hasRefundButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38751")) {
            return (Boolean) change.ipc$dispatch("38751", new Object[]{this});
        }
        return operationRefundV2 == 1 && refundButtonType2 != null;
    }

    /**
     * Returns the seconds exactly as received, without counting down; callers that show a
     * countdown must track elapsed time themselves.
     */
    public long payRemainSeconds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38499")) {
            return (Long) change.ipc$dispatch("38499", new Object[]{this});
        }
        return payRemainSeconds2;
    }

    public long rstProcessSeconds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38386")) {
            return (Long) change.ipc$dispatch("38386", new Object[]{this});
        }
        return rstProcessSeconds;
    }

    /**
     * Null when rated_status is missing or not one of "0" to "3".
     */
    public OrderDetail2.RatedStatus ratedStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38524")) {
            return (OrderDetail2.RatedStatus) change.ipc$dispatch("38524", new Object[]{this});
        }
        return ratedStatus2;
    }

    public RemindInfo remind() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38576")) {
            return (RemindInfo) change.ipc$dispatch("38576", new Object[]{this});
        }
        return remind;
    }

    /**
     * Replaces the whole RemindInfo, and null is accepted.
     */
    public void setRemind(RemindInfo remind) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38802")) {
            change.ipc$dispatch("38802", new Object[]{this, remind});
            return;
        }
        this.remind = remind;
    }

    /**
     * True for any non-zero operation_rebuy.
     */
    public boolean canRebuy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38731")) {
            return (Boolean) change.ipc$dispatch("38731", new Object[]{this});
        }
        return operationRebuy != 0;
    }

    /**
     * True for any non-zero operation_random_game.
     */
    public boolean canRandomGame() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38776")) {
            return (Boolean) change.ipc$dispatch("38776", new Object[]{this});
        }
        return operationRandomGame != 0;
    }

    public boolean isNewPay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38694")) {
            return (Boolean) change.ipc$dispatch("38694", new Object[]{this});
        }
        return newPay != 0;
    }

    /**
     * True for any non-zero operation_cancellation_cancel.
     */
    public boolean canCancelCancellation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38626")) {
            return (Boolean) change.ipc$dispatch("38626", new Object[]{this});
        }
        return operationCancellationCancel != 0;
    }

    /**
     * True for any non-zero operation_refund_cancel.
     */
    public boolean canRefundCancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38758")) {
            return (Boolean) change.ipc$dispatch("38758", new Object[]{this});
        }
        return operationRefundCancel != 0;
    }

    /**
     * True only when operation_claim is 1; isClaimed() covers 2.
     */
    public boolean canClaim() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38645")) {
            return (Boolean) change.ipc$dispatch("38645", new Object[]{this});
        }
        return operationClaim == 1;
    }

    /**
     * True only when operation_claim is 2, so it never agrees with canClaim().
     */
    public boolean isClaimed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38639")) {
            return (Boolean) change.ipc$dispatch("38639", new Object[]{this});
        }
        return operationClaim == 2;
    }

    /**
     * Uses StringUtils2.isNotEmpty, so that helper's notion of empty decides the result;
     * refundDetailUrl() returns the raw string.
     */
    public boolean hasRefundDetailUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38743")) {
            return (Boolean) change.ipc$dispatch("38743", new Object[]{this});
        }
        return StringUtils2.isNotEmpty(refundDetailUrl);
    }

    public String refundDetailUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38548")) {
            return (String) change.ipc$dispatch("38548", new Object[]{this});
        }
        return refundDetailUrl;
    }

    /**
     * Because restaurantValid defaults to 1, a missing key reads as valid, while an explicit 0 or
     * 2 reads as invalid.
     */
    public boolean isRestaurantValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38767")) {
            return (Boolean) change.ipc$dispatch("38767", new Object[]{this});
        }
        return restaurantValid == 1;
    }

    /**
     * Every one of the four strings must be non-empty; if any one is empty the whole block counts
     * as absent, so a caller that checks this first can render all four parts.
     */
    public boolean hasCsInterventionContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38667")) {
            return (Boolean) change.ipc$dispatch("38667", new Object[]{this});
        }
        return csIntervention != null && StringUtils2.isNotEmpty(csIntervention.getFirstLine())
                && StringUtils2.isNotEmpty(csIntervention.getSecondLine())
                && StringUtils2.isNotEmpty(csIntervention.getHighlightText())
                && StringUtils2.isNotEmpty(csIntervention.getUrl());
    }

    public CsIntervention csIntervention() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38471")) {
            return (CsIntervention) change.ipc$dispatch("38471", new Object[]{this});
        }
        return csIntervention;
    }
    public CreditCardInfo creditCardInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38465")) {
            return (CreditCardInfo) change.ipc$dispatch("38465", new Object[]{this});
        }
        return creditCardInfo;
    }
    public OrderRequest transactions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38510")) {
            return (OrderRequest) change.ipc$dispatch("38510", new Object[]{this});
        }
        return transactions;
    }
    /**
     * Both the button text and the card URL must be non-empty; either missing makes this false
     * even when the object exists.
     */
    public boolean hasCreditCardInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38808")) {
            return (Boolean) change.ipc$dispatch("38808", new Object[]{this});
        }
        return creditCardInfo != null && StringUtils2.isNotEmpty(creditCardInfo.getButtonText())
                && StringUtils2.isNotEmpty(creditCardInfo.getCardUrl());
    }
    /**
     * Compared with 1 exactly, so other non-zero values do not count.
     */
    public boolean isOperationCallRider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38803")) {
            return (Boolean) change.ipc$dispatch("38803", new Object[]{this});
        }
        return operationCallRider == 1;
    }
    /**
     * Compared with 1 exactly, so other non-zero values do not count.
     */
    public boolean hasDetailImButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38812")) {
            return (Boolean) change.ipc$dispatch("38812", new Object[]{this});
        }
        return detailImButton == 1;
    }
    /**
     * Compared with 1 exactly, so other non-zero values do not count.
     */
    public boolean isContactMerchantViaXiaomi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38816")) {
            return (Boolean) change.ipc$dispatch("38816", new Object[]{this});
        }
        return contactMerchantViaXiaomi == 1;
    }

    public ChatInfo chatStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38432")) {
            return (ChatInfo) change.ipc$dispatch("38432", new Object[]{this});
        }
        return chatStatus;
    }

    public InterventionButton interventionButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38477")) {
            return (InterventionButton) change.ipc$dispatch("38477", new Object[]{this});
        }
        return interventionButton;
    }

    public ClaimCard claimCard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38443")) {
            return (ClaimCard) change.ipc$dispatch("38443", new Object[]{this});
        }
        return claimCard;
    }

    public OrderDetail2.StatusRemark statusRemark() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38597")) {
            return (OrderDetail2.StatusRemark) change.ipc$dispatch("38597", new Object[]{this});
        }
        return statusRemark;
    }

    /**
     * Only the codes -1 and 9 count as closed; every other status code, including the default 0,
     * counts as open.
     */
    public boolean isStatusClosed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38716")) {
            return (Boolean) change.ipc$dispatch("38716", new Object[]{this});
        }
        return statusCodeV2 == -1 || statusCodeV2 ==9;
    }

    /**
     * Compared with 1 exactly; 0, a missing key or any other value gives false.
     */
    public boolean isCustomerPick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38781")) {
            return (Boolean) change.ipc$dispatch("38781", new Object[]{this});
        }
        return isCustomerPick2 == 1;
    }

    /**
     * Compared with 1 exactly; other values give false.
     */
    public boolean isOperationConfirmPick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38651")) {
            return (Boolean) change.ipc$dispatch("38651", new Object[]{this});
        }
        return operationConfirmPick == 1;
    }

    /**
     * Null when operation_modify_order is missing or is neither "1" nor "2".
     */
    public OrderDetail2.ModifyOrderType modifyOrderType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38486")) {
            return (OrderDetail2.ModifyOrderType) change.ipc$dispatch("38486", new Object[]{this});
        }
        return operationModifyOrder;
    }

    public SchemeImage recommendAwardInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38540")) {
            return (SchemeImage) change.ipc$dispatch("38540", new Object[]{this});
        }
        return recommendAwardInfo;
    }

    /**
     * Replaces the deserialized award info, and null is accepted.
     */
    public void setRecommendAwardInfo(SchemeImage recommendAwardInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38794")) {
            change.ipc$dispatch("38794", new Object[]{this, recommendAwardInfo});
            return;
        }
        this.recommendAwardInfo = recommendAwardInfo;
    }

    public boolean isRefundAllOrder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38737")) {
            return (Boolean) change.ipc$dispatch("38737", new Object[]{this});
        }
        return refundAllOrder;
    }

    /**
     * Overwrites the value deserialized from refundAllOrder.
     */
    public void setRefundAllOrder(boolean refundAllOrder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38797")) {
            change.ipc$dispatch("38797", new Object[]{this, refundAllOrder});
            return;
        }
        this.refundAllOrder = refundAllOrder;
    }

    public String rateButtonText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38517")) {
            return (String) change.ipc$dispatch("38517", new Object[]{this});
        }
        return rateButtonText;
    }

    /**
     * Overwrites the value deserialized from rate_button_text.
     */
    public void setRateButtonText(String rateButtonText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38791")) {
            change.ipc$dispatch("38791", new Object[]{this, rateButtonText});
            return;
        }
        this.rateButtonText = rateButtonText;
    }

    public enum ContactType {
        @SerializedName("restaurant")
        SHOP,
        @SerializedName("rider")
        RIDER,
        @SerializedName("station")
        STATION,
        NONE;
    }

    @Getter
    public enum RefundButtonType {
        @SerializedName("0")
        AFTER_SALE("申请售后"),

        @SerializedName("1")
        REFUND("申请退款");

        private String text;

        /**
         * Stores the display label given by each constant.
         */
        RefundButtonType(String text2) {
            text = text2;
        }
    }

    /**
     * Remind state nested in the order; its getters substitute NONE constants for missing values
     * so callers do not have to check for null.
     */
    public static class RemindInfo {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-607372748);
        }

        /**
         * True for any non-zero is_available; a missing key gives false.
         */
        public boolean isAvailable() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39027")) {
                return (Boolean) change.ipc$dispatch("39027", new Object[]{this});
            }
            return available != 0;
        }

        public enum RemindStatus {
            @SerializedName("0")
            REMIND_ABLE,
            @SerializedName("11")
            REMIND_NOT_ALLOW,
            @SerializedName("12")
            REMIND_BOOKING_ORDER,
            @SerializedName("2")
            REMIND_TOO_FREQUENT,
            @SerializedName("3")
            MULTI_REMIND,
            NONE;

            /**
             * Numeric lookup that never returns null; for example get(12) gives
             * REMIND_BOOKING_ORDER, and an undeclared code such as 1 falls to NONE.
             */
            public static RemindStatus get(int status) {
                switch (status) {
                    case 0:
                        return REMIND_ABLE;
                    case 11:
                        return REMIND_NOT_ALLOW;
                    case 12:
                        return REMIND_BOOKING_ORDER;
                    case 3:
                        return MULTI_REMIND;
                    case 2:
                        return REMIND_TOO_FREQUENT;
                    default:
                        return NONE;
                }
            }
        }

        /**
         * Null when the JSON status is missing or not one of the declared strings; getStatus()
         * then reports NONE.
         */
        @SerializedName("status")
        private RemindStatus status;

        @SerializedName("is_available")
        private int available;

        /**
         * Parsed with the outer ContactType mapping, so "restaurant", "rider" and "station" are
         * the recognised strings.
         */
        @SerializedName("contact_type")
        private ContactType contactType;

        /**
         * Never returns null: a missing or unrecognised status comes back as NONE.
         */
        public RemindStatus getStatus() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39025")) {
                return (RemindStatus) change.ipc$dispatch("39025", new Object[]{this});
            }
            return null == status ? RemindStatus.NONE : status;
        }

        /**
         * Never returns null: a missing or unrecognised contact type comes back as
         * ContactType.NONE.
         */
        public ContactType getContactType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39023")) {
                return (ContactType) change.ipc$dispatch("39023", new Object[]{this});
            }
            return null == contactType ? ContactType.NONE : contactType;
        }
    }

    /**
     * Gson maps the codes "0" to "3"; isRatable() accepts only NOT_RATED.
     */
    public enum RatedStatus {
        @SerializedName("0")
        NOT_RATED,
        @SerializedName("1")
        PARTLY_RATED,
        @SerializedName("2")
        ALL_RATED,
        @SerializedName("3")
        RATED_DELETED;
    }

    /**
     * Status banner data with a highlighted title, remark text, on-time guarantee details and
     * extra info lists.
     */
    public static class StatusRemark {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-370557951);
        }

        /**
         * Exposed through getRemarkDescription() rather than a getter named after the field.
         */
        @SerializedName("description")
        private RemarkContent description;
        @SerializedName("operator")
        private OrderDetail2.StatusRemark.OperatorType operator;
        @SerializedName("claim_type")
        private OrderDetail2.StatusRemark.ClaimType claimType;
        /**
         * Parsed from codes "0" to "2"; other values leave it null.
         */
        @SerializedName("ontime_label")
        private OrderDetail2.StatusRemark.PayBackStatus ontimeLabel;
        /**
         * isDisplayOntimeIcon() treats only positive values as true.
         */
        @SerializedName("display_ontime_icon")
        private int displayOntimeIcon;
        @SerializedName("e_ontime_status")
        private OrderDetail2.StatusRemark.OntimeStatus eOntimeStatus;
        @SerializedName("ontime_protocol_scheme")
        private String ontimeProtocolScheme;
        @SerializedName("ontime_detail_scheme")
        private String ontimeDetailScheme;
        /**
         * getTitle() renders this through HighlightText, applying its own color map.
         */
        @SerializedName("title_v2")
        private HighlightText titleV2;
        @SerializedName("title_tip")
        private StyledText titleTip;
        @SerializedName("title_v3")
        private List<StyledText> titleV3;
        @SerializedName("description_v3")
        private List<StyledText> descriptionV3;
        @SerializedName("misc_infos")
        private List<MiscInfo> miscInfos;
        @SerializedName("title_highlight_map")
        private Map<String, String> titleHighlightMap;

        public List<MiscInfo> getMiscInfos() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39042")) {
                return (List) change.ipc$dispatch("39042", new Object[]{this});
            }
            return miscInfos;
        }

        public String getOntimeDetailScheme() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39049")) {
                return (String) change.ipc$dispatch("39049", new Object[]{this});
            }
            return ontimeDetailScheme;
        }

        /**
         * Returns "" instead of null when title_v2 is absent; otherwise the result is whatever
         * highlightedText() builds, a SpannableString or the plain text.
         */
        public CharSequence getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39059")) {
                return (CharSequence) change.ipc$dispatch("39059", new Object[]{this});
            }
            if (titleV2 == null) return "";
            return titleV2.highlightedText();
        }

        public String getOntimeProtocolScheme() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39055")) {
                return (String) change.ipc$dispatch("39055", new Object[]{this});
            }
            return this.ontimeProtocolScheme;
        }

        public RemarkContent getRemarkDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39037")) {
                return (RemarkContent) change.ipc$dispatch("39037", new Object[]{this});
            }
            return this.description;
        }

        public OrderDetail2.StatusRemark.OperatorType getOperator() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39052")) {
                return (OrderDetail2.StatusRemark.OperatorType) change.ipc$dispatch("39052", new Object[]{this});
            }
            return this.operator;
        }

        public OrderDetail2.StatusRemark.ClaimType getClaimType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39035")) {
                return (OrderDetail2.StatusRemark.ClaimType) change.ipc$dispatch("39035", new Object[]{this});
            }
            return this.claimType;
        }

        public OrderDetail2.StatusRemark.PayBackStatus getOntimeLabel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39044")) {
                return (OrderDetail2.StatusRemark.PayBackStatus) change.ipc$dispatch("39044", new Object[]{this});
            }
            return this.ontimeLabel;
        }

        /**
         * Only values above zero count, so 0 and negative numbers both hide the icon.
         */
        public boolean isDisplayOntimeIcon() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39064")) {
                return (Boolean) change.ipc$dispatch("39064", new Object[]{this});
            }
            return this.displayOntimeIcon > 0;
        }

        public OrderDetail2.StatusRemark.OntimeStatus getEOntimeStatus() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39046")) {
                return (OrderDetail2.StatusRemark.OntimeStatus) change.ipc$dispatch("39046", new Object[]{this});
            }
            return this.eOntimeStatus;
        }

        public StyledText getTitleTip() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39060")) {
                return (StyledText) change.ipc$dispatch("39060", new Object[]{this});
            }
            return titleTip;
        }

        public List<StyledText> getTitleV3() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39062")) {
                return (List) change.ipc$dispatch("39062", new Object[]{this});
            }
            return titleV3;
        }

        public List<StyledText> getDescriptionV3() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39040")) {
                return (List) change.ipc$dispatch("39040", new Object[]{this});
            }
            return descriptionV3;
        }

        /**
         * On-time status text with a highlight flag; isHighlight() treats only positive values as
         * true.
         */
        public static class OntimeStatus {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(650300155);
            }

            @SerializedName("description")
            private String description;
            @SerializedName("highlight")
            private int highlight;

            public String getDescription() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38997")) {
                    return (String) change.ipc$dispatch("38997", new Object[]{this});
                }
                return this.description;
            }

            /**
             * Only values above zero count as highlighted.
             */
            public boolean isHighlight() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39001")) {
                    return (Boolean) change.ipc$dispatch("39001", new Object[]{this});
                }
                return this.highlight > 0;
            }
        }

        /**
         * Remark text with an optional second line and a list of highlight strings, all returned
         * as they are.
         */
        public static class RemarkContent {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1298375308);
            }

            @SerializedName("text")
            private String text;

            @SerializedName("text_second_line")
            private String textSecondLine;

            @SerializedName("highlight_fields")
            private List<String> highlightFields;

            /**
             * Returns the text field; the getter name differs from the field name.
             */
            public String getText3() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38938")) {
                    return (String) change.ipc$dispatch("38938", new Object[]{this});
                }
                return this.text;
            }

            public String getTextSecondLine() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38931")) {
                    return (String) change.ipc$dispatch("38931", new Object[]{this});
                }
                return this.textSecondLine;
            }

            /**
             * Returns the list instance itself; null when the key is absent.
             */
            public List<String> getHighlightFields() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38929")) {
                    return (List) change.ipc$dispatch("38929", new Object[]{this});
                }
                return this.highlightFields;
            }
        }

        /**
         * Parsed from codes "0" to "2"; an unknown code deserializes to null.
         */
        public enum PayBackStatus {
            @SerializedName("0")
            NOT_SUPPORTED,
            @SerializedName("1")
            PAY_BACK_DISABLE,
            @SerializedName("2")
            PAY_BACK_ENABLE;
        }

        /**
         * Gson matches only these exact strings, so any other code, such as "3", deserializes to
         * null.
         */
        public enum ClaimType {
            @SerializedName("0")
            ON_TIME,
            @SerializedName("1")
            ON_TIME_PLUS,
            @SerializedName("2")
            MBP,
            @SerializedName("4")
            STAR,
            @SerializedName("8")
            VIP;
        }

        /**
         * Parsed from codes "0" to "3"; NONE here is bound to "0", unlike ContactType.NONE.
         */
        public enum OperatorType {
            @SerializedName("0")
            NONE,
            @SerializedName("1")
            SHOP,
            @SerializedName("2")
            RIDER,
            @SerializedName("3")
            CUSTOMER_SERVICE;
        }
    }

    /**
     * "1" and "2" map to ORDER and PHONE, each carrying a Chinese label returned by getText().
     */
    public enum ModifyOrderType {
        @SerializedName("1")
        ORDER("修改订单信息"),

        @SerializedName("2")
        PHONE("修改收餐电话");

        String text;

        ModifyOrderType(String text) {
            this.text = text;
        }

        /**
         * Plain getter with no $ipChange check, written out by hand since this enum has no Lombok
         * annotation.
         */
        public String getText() {
            return text;
        }
    }

    /**
     * Credit card entry data; the outer hasCreditCardInfo() needs both strings to be non-empty.
     */
    public static class CreditCardInfo {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(732695590);
        }

        @SerializedName("button_text")
        private String buttonText;

        @SerializedName("card_url")
        private String cardUrl;

        public String getButtonText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38264")) {
                return (String) change.ipc$dispatch("38264", new Object[]{this});
            }
            return buttonText;
        }

        public String getCardUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38271")) {
                return (String) change.ipc$dispatch("38271", new Object[]{this});
            }
            return cardUrl;
        }
    }
    /**
     * Fields are package-private rather than private, so other classes in this package can read
     * them directly without the accessors.
     */
    public static class CsIntervention {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2016507048);
        }

        @SerializedName("line1")
        String firstLine;
        @SerializedName("line2")
        String secondLine;
        @SerializedName("highlight_text")
        String highlightText;
        @SerializedName("url")
        String url;

        public String getFirstLine() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38838")) {
                return (String) change.ipc$dispatch("38838", new Object[]{this});
            }
            return firstLine;
        }

        public String getSecondLine() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38860")) {
                return (String) change.ipc$dispatch("38860", new Object[]{this});
            }
            return secondLine;
        }

        public String getHighlightText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38852")) {
                return (String) change.ipc$dispatch("38852", new Object[]{this});
            }
            return highlightText;
        }

        public String getUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38867")) {
                return (String) change.ipc$dispatch("38867", new Object[]{this});
            }
            return url;
        }
    }

    /**
     * Intervention button data; visibility comes from is_display and the target from url.
     */
    public static class InterventionButton {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1786920856);
        }

        @SerializedName("is_display")
        private int display;

        @SerializedName("url")
        private String url;

        /**
         * Only values above zero mean the button is shown.
         */
        public boolean isDisplay() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39090")) {
                return (Boolean) change.ipc$dispatch("39090", new Object[]{this});
            }
            return display > 0;
        }

        public String getUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39088")) {
                return (String) change.ipc$dispatch("39088", new Object[]{this});
            }
            return url;
        }
    }

    /**
     * Claim card content; urlTextColor is kept as a raw string and not parsed here.
     */
    public static class ClaimCard {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-949453347);
        }

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("url")
        private String url;

        @SerializedName("is_display")
        private int display;

        @SerializedName("is_claiming")
        private int claiming;

        @SerializedName("url_text")
        private String urlText;

        @SerializedName("url_text_color")
        private String urlTextColor;

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39106")) {
                return (String) change.ipc$dispatch("39106", new Object[]{this});
            }
            return title;
        }

        public String getDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39101")) {
                return (String) change.ipc$dispatch("39101", new Object[]{this});
            }
            return description;
        }

        public String getUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39111")) {
                return (String) change.ipc$dispatch("39111", new Object[]{this});
            }
            return url;
        }

        public String getUrlText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39114")) {
                return (String) change.ipc$dispatch("39114", new Object[]{this});
            }
            return urlText;
        }

        public String getUrlTextColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39116")) {
                return (String) change.ipc$dispatch("39116", new Object[]{this});
            }
            return urlTextColor;
        }

        /**
         * Only values above zero mean the card is shown.
         */
        public boolean isDisplay() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39126")) {
                return (Boolean) change.ipc$dispatch("39126", new Object[]{this});
            }
            return display > 0;
        }

        /**
         * Only values above zero mean a claim is in progress.
         */
        public boolean isClaiming() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39121")) {
                return (Boolean) change.ipc$dispatch("39121", new Object[]{this});
            }
            return claiming > 0;
        }
    }

    /**
     * Plain text plus a map from substrings to color strings, used to color parts of a status
     * title.
     */
    public static class HighlightText {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(536569673);
        }

        @SerializedName("text")
        private String text;
        @SerializedName("title_highlight_map")
        private Map<String, String> titleHighlightMap;

        /**
         * Returns the plain text when the map is empty, a SpannableString with colored spans when
         * every span can be applied, and "" when span building throws.
         */
        public CharSequence highlightedText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39082")) {
                return (CharSequence) change.ipc$dispatch("39082", new Object[]{this});
            }
            // With no highlight map this returns text as it is, which may be null.
            if (CollectionUtils2.isEmpty(titleHighlightMap)) return text;
            try {
                // SpannableString throws on null text, so a null text with a non-empty map lands
                // in the catch and yields "".
                SpannableString spannableString = new SpannableString(text);
                for (String key : titleHighlightMap.keySet()) {
                    // indexOf finds the first occurrence only; for example text "Arrives in 30
                    // min" with key "30 min" gives start 11 and end 17, and later repeats stay
                    // uncolored.
                    int start = text.indexOf(key);
                    int end = start + key.length();
                    // If a key is not in the text, start is -1 and setSpan throws; if parseColor
                    // rejects the value, that also throws, and either case ends in the catch.
                    spannableString.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(titleHighlightMap.get(key))), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return spannableString;
            } catch (Exception e) {
                // Any failure drops all highlighting; the stack trace is printed and the method
                // falls through to return "".
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Refund card content: title, description, status text and scheme, each returned as sent.
     */
    public static class RefundCard {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-306283433);
        }

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("refund_status_text")
        private String refundStatusText;

        @SerializedName("scheme")
        private String scheme;

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39077")) {
                return (String) change.ipc$dispatch("39077", new Object[]{this});
            }
            return this.title;
        }

        public String getDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39070")) {
                return (String) change.ipc$dispatch("39070", new Object[]{this});
            }
            return this.description;
        }

        public String getRefundStatusText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39075")) {
                return (String) change.ipc$dispatch("39075", new Object[]{this});
            }
            return this.refundStatusText;
        }

        public String getScheme() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39073")) {
                return (String) change.ipc$dispatch("39073", new Object[]{this});
            }
            return this.scheme;
        }


    }

    /**
     * Titles for the cancel-refund-request prompt, both returned as sent.
     */
    public static class RefundExtraInfo {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(726833143);
        }

        @SerializedName("cancel_refund_apply_title")
        private String cancelRefundApplyTitle;

        @SerializedName("cancel_refund_apply_sub_title")
        private String cancelRefundApplySubTitle;

        public String getCancelRefundApplyTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38331")) {
                return (String) change.ipc$dispatch("38331", new Object[]{this});
            }
            return this.cancelRefundApplyTitle;
        }

        public String getCancelRefundApplySubTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38319")) {
                return (String) change.ipc$dispatch("38319", new Object[]{this});
            }
            return this.cancelRefundApplySubTitle;
        }
    }

    /**
     * Timeline entry text plus delivery info, returned unchanged by its getters.
     */
    public static class TimelineNode {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-955815982);
        }

        @SerializedName("title")
        String title;
        @SerializedName("description")
        String description;
        @SerializedName("sub_description")
        String subDescription;

        /**
         * Returned as is by getDeliverInfo(); null when deliver_info is absent.
         */
        @SerializedName("deliver_info")
        private NinjaInfo deliverInfo;

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38987")) {
                return (String) change.ipc$dispatch("38987", new Object[]{this});
            }
            return title;
        }

        public String getDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38976")) {
                return (String) change.ipc$dispatch("38976", new Object[]{this});
            }
            return description;
        }

        public String getSubDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38981")) {
                return (String) change.ipc$dispatch("38981", new Object[]{this});
            }
            return subDescription;
        }

        public NinjaInfo getDeliverInfo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38968")) {
                return (NinjaInfo) change.ipc$dispatch("38968", new Object[]{this});
            }
            return deliverInfo;
        }
    }
}
