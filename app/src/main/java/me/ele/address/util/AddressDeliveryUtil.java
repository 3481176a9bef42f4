/*
 * Gathers address helpers used around the delivery flow: resolving a coordinate pair from
 * AddressManager with fallbacks, gating an address count-limit request behind a config switch,
 * yes/no checks on DeliveryFeeInfo flags, and a set of confirmation dialogs for when switching
 * address changes the delivery area, the minimum order amount or the delivery fee. Each dialog
 * method builds its text as a SpannableString with price spans coloured red, shows a DesignDialog
 * through DialogDisplayer and logs an exposure event. Its buttons go to private handlers that
 * dismiss the dialog, log a click and then run the caller's Runnable. A dialog method returns true
 * only when it has shown a dialog. A false result tells the caller it has nothing to wait for.
 */
package me.ele.address.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.ele.address.address.AddressManager;
import me.ele.address.entity.AddressShadingInfo;
import me.ele.address.entity.CountLimit;
import me.ele.address.util.limit.AddAddressCallback;
import me.ele.address.util.limit.DeleteAddressCallback;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.Async;
import me.ele.base.http.mtop.FastjsonResponseMapper;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.DeliveryFeeInfo;
import me.ele.service.booking.model.PopupTextItem;

import mtopsdk.mtop.domain.MtopResponse;

public class AddressDeliveryUtil {
    /**
     * Most methods below begin the same way. When AndroidInstantRuntime.support accepts this field
     * for the method's key, the call goes to ipc$dispatch with the arguments boxed into an Object
     * array, and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String ADDRESS_TAG = "Address";

    public static final String SUCCESS_CODE = "SUCCESS";

    /**
     * Calls resolveLocation with false, so the address-type filter never applies and the result is
     * never the empty array. When nothing valid is found the result is the {0, 0} fallback.
     */
    public static double[] getLocation() {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90561")) {
            return (double[]) $ipChange.ipc$dispatch("90561", new Object[0]);
        }
        return resolveLocation(false);
    }

    /**
     * Returns {lat, lng} from the first source that passes validation, in this order: the POI's
     * own coordinates, the POI's geohash decoded, the manager's geohash decoded, and finally {0,
     * 0}. When forCartSubmit is true, four address types give a zero-length array instead, so
     * callers must check the length before indexing.
     */
    public static double[] resolveLocation(boolean forCartSubmit) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90565")) {
            return (double[]) $ipChange.ipc$dispatch("90565", new Object[]{Boolean.valueOf(forCartSubmit)});
        }
        AddressManager addressManager = AddressManager.getInstance();

        // The empty array lets a cart submission tell these four address types apart from the {0,
        // 0} result for missing coordinates. Any other type, including REAL_POI, goes on to the
        // lookups below.
        if (forCartSubmit) {
            AddressType addressType = addressManager.getAddressType();
            if (addressType == AddressType.UNKNOWN ||
                    addressType == AddressType.DEFAULT ||
                    addressType == AddressType.CACHE_ADDRESS ||
                    addressType == AddressType.CACHE_POI) {
                return new double[0];
            }
        }

        Poi2 poi = addressManager.getPoi();
        if (poi != null) {
            double lat = poi.getLatitude();
            double lng = poi.getLongitude();
            // A value of exactly zero on either axis counts as missing. For example, a POI with
            // lat 31.2 and lng 0 falls through to decoding its geohash.
            if (isValidCoordinate(lat, lng))
                return new double[]{lat, lng};

            // The decoded array is used only if isValidLocation accepts it. That check also turns
            // away a null or one-element result, so the method falls through instead of indexing
            // it.
            double[] decoded = LocationUtils2.decodeGeoHash(poi.getGeoHash());
            if (isValidLocation(decoded))
                return new double[]{decoded[0], decoded[1]};
        }
        double[] decoded = LocationUtils2.decodeGeoHash(addressManager.getGeoHash());
        if (isValidLocation(decoded))
            return new double[]{decoded[0], decoded[1]};
        // This fallback fails isValidCoordinate itself, so a caller that validates the result will
        // treat it as having no location.
        return new double[]{0, 0};
    }

    /**
     * Returns false for null, for fewer than two elements, or when either of the first two values
     * is zero. Further elements are ignored, so {30.5, 120.1, 9} is valid and {30.5, 0} is not.
     */
    public static boolean isValidLocation(double[] location) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support($ipChange, "90686")) {
            return ((Boolean) $ipChange.ipc$dispatch("90686", new Object[]{location})).booleanValue();
        }
        if (location != null && location.length >= 2) {
            if (isValidCoordinate(location[0], location[1])) z = true;
            return z;
        }
        return false;
    }

    /**
     * Runs onContinue right away when the count limit is switched off. Otherwise it sends the
     * numLimit request for this source and hands the outcome, together with forAdd, source and
     * onContinue, to AddAddressCallback.
     */
    public static void checkAddressLimit(Context ctx, boolean forAdd, String source, Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90682")) {
            $ipChange.ipc$dispatch("90682", new Object[]{ctx, Boolean.valueOf(forAdd), source, onContinue});
            return;
        }

        boolean noLogin = handleNotLoggedIn(onContinue);
        if (noLogin) {
            return;
        }

        // The callback gets the application context rather than ctx, so the pending request keeps
        // no reference to the caller's Context.
        requestNumLimit(source).execute(
                new AddAddressCallback(ctx.getApplicationContext(), forAdd, source, onContinue));
    }

    /**
     * Same gate as checkAddressLimit. Here the request is run through executeWithLifecycle with
     * the given Lifecycle, and the callback receives ctx itself rather than its application
     * context.
     */
    public static void checkAddressLimitWithLifecycle(Context ctx, Lifecycle lifecycle, boolean forAdd, String source, Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90684")) {
            $ipChange.ipc$dispatch("90684", new Object[]{ctx, lifecycle, Boolean.valueOf(forAdd), source, onContinue});
            return;
        }

        boolean noLogin = handleNotLoggedIn(onContinue);
        if (noLogin) {
            return;
        }

        requestNumLimit(source).executeWithLifecycle(lifecycle,
                new AddAddressCallback(ctx, forAdd, source, onContinue));
    }

    /**
     * Passes a null Runnable to the gate, so nothing runs when the count limit is off. Otherwise
     * the numLimit result goes to DeleteAddressCallback.
     */
    public static void deleteAddress(Context ctx, String source) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90523")) {
            $ipChange.ipc$dispatch("90523", new Object[]{ctx, source});
            return;
        }

        boolean noLogin = handleNotLoggedIn((Runnable) null);
        if (noLogin) {
            return;
        }

        requestNumLimit(source).execute(new DeleteAddressCallback(ctx.getApplicationContext()));
    }

    /**
     * Only builds the request; each caller starts it with execute or executeWithLifecycle. The
     * source string is sent as bizType, and sourceFrom is fixed.
     */
    private static Async<MtopResponse, CountLimit> requestNumLimit(String source) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90536")) {
            return (Async) $ipChange.ipc$dispatch("90536", new Object[]{source});
        }
        // The empty anonymous subclass records CountLimit as the type argument of its generic
        // superclass, which a plain instance of the mapper would lose to erasure.
        return MtopRequestBuilder.create("mtop.alsc.personal.address.numLimit")
                .setBusinessType("guide")
                .addData("sourceFrom", "ELEME")
                .addData("bizType", source)
                .toAsync()
                .then(new FastjsonResponseMapper<CountLimit>() {
                });
    }

    /**
     * Despite its name, this only reads AddressConfig's count-limit switch. A true result means
     * the caller must return, because onContinue (when non-null) has already run. False means the
     * limit request should go ahead.
     */
    private static boolean handleNotLoggedIn(Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90675")) {
            return ((Boolean) $ipChange.ipc$dispatch("90675", new Object[]{onContinue})).booleanValue();
        }
        // When the check is off, the next action runs at once and no limit request is made
        if (!AddressConfig.getInstance().isCountLimitEnabled()) {
            if (onContinue != null) {
                onContinue.run();
            }
            return true;
        }
        return false;
    }

    /**
     * A missing DeliveryFeeInfo counts as in the area; otherwise the isInDeliverArea flag decides.
     * The address itself must be non-null, because getDeliverInfo is called on it directly.
     */
    public static boolean isInDeliverArea(DeliverAddress address) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90689")) {
            return ((Boolean) $ipChange.ipc$dispatch("90689", new Object[]{address})).booleanValue();
        }
        DeliveryFeeInfo deliverInfo = address.getDeliverInfo();
        return deliverInfo == null || deliverInfo.isInDeliverArea;
    }

    /**
     * A missing DeliveryFeeInfo gives true. Otherwise the result is true only when isInDeliverArea
     * and overDeliverAmount are both set and moreAgentFee is clear, through isAgentFeeFree.
     */
    public static boolean isDeliverAddressValid(DeliverAddress address) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90693")) {
            return ((Boolean) $ipChange.ipc$dispatch("90693", new Object[]{address})).booleanValue();
        }
        DeliveryFeeInfo deliverInfo = address.getDeliverInfo();
        return deliverInfo == null || isAgentFeeFree(deliverInfo);
    }

    /**
     * Builds on isDeliverable and adds the moreAgentFee flag. For example, in area = true,
     * overDeliverAmount = true and moreAgentFee = false gives true; flipping any one of the three
     * gives false.
     */
    public static boolean isAgentFeeFree(DeliveryFeeInfo deliverInfo) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90694")) {
            return ((Boolean) $ipChange.ipc$dispatch("90694", new Object[]{deliverInfo})).booleanValue();
        }
        if (!isDeliverable(deliverInfo))
            return false;
        return !deliverInfo.moreAgentFee;
    }

    /**
     * Same body as isDeliverAddressValid: true for missing fee info, otherwise the isAgentFeeFree
     * result.
     */
    public static boolean isWithinDeliverRange(DeliverAddress address) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90690")) {
            return ((Boolean) $ipChange.ipc$dispatch("90690", new Object[]{address})).booleanValue();
        }
        DeliveryFeeInfo deliverInfo = address.getDeliverInfo();
        return deliverInfo == null || isAgentFeeFree(deliverInfo);
    }

    /**
     * True only when isInDeliverArea and overDeliverAmount are both true; in area with
     * overDeliverAmount false returns false. The argument must be non-null, since its fields are
     * read without a check.
     */
    public static boolean isDeliverable(DeliveryFeeInfo deliverInfo) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90692")) {
            return ((Boolean) $ipChange.ipc$dispatch("90692", new Object[]{deliverInfo})).booleanValue();
        }
        if (!deliverInfo.isInDeliverArea) {
            return false;
        } else if (!deliverInfo.overDeliverAmount) {
            return false;
        }
        return true;
    }

    /**
     * Delegates with no negative label or action. The negative button therefore shows the default
     * text and only dismisses the dialog, because dismissAndRun skips a null runnable.
     * actionLabelTip becomes the positive label, and onContinue runs when the positive button is
     * pressed.
     */
    public static boolean showOverMatchDialog(final Context context, DeliveryFeeInfo deliverInfo, CharSequence content, boolean queryDeliverByDefaultAddress, String defaultAddressId, final String defaultPoiId, String actionLabelTip, final Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90613")) {
            return ((Boolean) $ipChange.ipc$dispatch("90613", new Object[]{context, deliverInfo, content, Boolean.valueOf(queryDeliverByDefaultAddress), defaultAddressId, defaultPoiId, actionLabelTip, onContinue})).booleanValue();
        }
        return showOverMatchDialogWithActions(context, deliverInfo, content, queryDeliverByDefaultAddress, defaultAddressId, defaultPoiId, null, null, actionLabelTip, onContinue);
    }

    /**
     * Shows the out-of-range dialog only when deliverInfo is non-null and isInDeliverArea is
     * false, and then returns true. It returns false for null info, for an address inside the
     * area, or when anything throws while the dialog is built or shown. The close control,
     * negative, secondary and positive listeners each dismiss the dialog. Only the negative and
     * positive ones run a caller Runnable.
     */
    public static boolean showOverMatchDialogWithActions(final Context context, DeliveryFeeInfo deliverInfo, CharSequence content, boolean queryDeliverByDefaultAddress, String defaultAddressId, final String defaultPoiId, String negativeActionLabel, final Runnable negativeAction, String actionLabel, final Runnable positiveAction) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90618")) {
            return ((Boolean) $ipChange.ipc$dispatch("90618", new Object[]{context, deliverInfo, content, Boolean.valueOf(queryDeliverByDefaultAddress), defaultAddressId, defaultPoiId, negativeActionLabel, negativeAction, actionLabel, positiveAction})).booleanValue();
        }
        if (deliverInfo == null) {
            return false;
        }
        try {
            if (deliverInfo.isInDeliverArea)
                return false;
            // Holds the dialog so the clickable text can dismiss it
            final List<Dialog> dialogList = new ArrayList<>(1);
            SpannableString spannableString = null;
            // With queryDeliverByDefaultAddress, a sentence inviting the user to add or edit an
            // address is appended to content, and the address phrase becomes a tappable link.
            // Without it, content is shown unchanged.
            if (queryDeliverByDefaultAddress) {
                String tip = "新增收货地址";
                // An empty id or "0" means there is no saved address, so the tip reads as adding a
                // new delivery address; any other id makes it editing the address. The click
                // handler and the exposure logging below use the same rule.
                if (!TextUtils.isEmpty(defaultAddressId) && !"0".equals(defaultAddressId)) {
                    tip = "修改收货地址";
                }
                String s = content + "您还可以先完成" + tip + "，稍后再返回首页";

                // indexOf takes the first occurrence, so startIndex is never -1, because the
                // appended sentence contains tip. If content already contains the same words,
                // though, the link covers that earlier copy. Example: tip found at offset 20 with
                // length 6 gives a span of 20 to 26.
                int startIndex = s.indexOf(tip);
                int endIndex = startIndex + tip.length();
                spannableString = new SpannableString(s);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(@NonNull View widget) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "90702")) {
                            change.ipc$dispatch("90702", new Object[]{this, widget});
                            return;
                        }
                        // Opens the address edit page with an encoded finishUrl and the POI id.
                        // uic_address_id is added only for an existing address. The click is
                        // logged with the same spm code as the matching exposure logged after the
                        // dialog is shown.
                        if (TextUtils.isEmpty(defaultAddressId) || "0".equals(defaultAddressId)) {
                            SchemeDispatcher.dispatchUrl(context, "eleme://edit_address?finishUrl=eleme%3A%2F%2Fhome&poiId=" + defaultPoiId);
                            UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "POP", "dx202907"));
                        } else {
                            SchemeDispatcher.dispatchUrl(context, "eleme://edit_address?finishUrl=eleme%3A%2F%2Fhome&poiId=" + defaultPoiId + "&uic_address_id=" + defaultAddressId);
                            UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "POP", "dx202891"));
                        }
                        // dialogList is filled before the dialog is shown, so the dialog is
                        // already at index 0 by the time the link can be tapped. Calling get(0) on
                        // an empty list would throw instead of returning null.
                        if (dialogList.get(0) != null) {
                            DialogDisplayer.dismissDialog(dialogList.get(0));
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "90704")) {
                            change.ipc$dispatch("90704", new Object[]{this, ds});
                            return;
                        }
                        // Replaces ClickableSpan's default link styling with a fixed opaque colour
                        // and no underline.
                        ds.setColor(0xFFFF6200);
                        ds.setUnderlineText(false);
                    }
                };
                // EXCLUSIVE_EXCLUSIVE keeps characters inserted at either edge of the phrase out
                // of the link.
                spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The title means out of delivery range. The span-built text is used when one was
            // made; otherwise the caller's content is used. Empty labels fall back to cancel for
            // the negative button and to return home for the positive one. The secondary listener
            // goes to dismissOverMatchDialog, which runs no caller action.
            DesignDialog designDialog = DesignDialog.builder(context).setTitle("超出配送范围").setContent(spannableString != null ? spannableString : content)
                    .setCloseListener(new DesignDialog.DialogClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DesignDialog dialog) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "90451")) {
                                change.ipc$dispatch("90451", new Object[]{this, dialog});
                                return;
                            }
                            DialogDisplayer.dismissDialog(dialog);
                            UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "POP", "dx202899"));
                        }
                    })
                    .setNegativeText(TextUtils.isEmpty(negativeActionLabel) ? "取消" : negativeActionLabel)
                    .setNegativeListener(dialog -> dismissAndRun(negativeAction, dialog))
                    .setPositiveText(TextUtils.isEmpty(actionLabel) ? "返回首页" : actionLabel)
                    .setSecondaryListener(dialog -> dismissOverMatchDialog(context, dialog))
                    .setPositiveListener(dialog -> onOverMatchUse(context, positiveAction, dialog)).build();

            // Must run before showDialog so the link's click handler can reach the dialog through
            // dialogList.
            dialogList.add(designDialog);

            DialogDisplayer.showDialog(designDialog);

            // Three or four exposures are logged: one for the popup, one under the close control's
            // code, and one link code picked by the same empty-or-"0" rule as the tip. The link
            // code is logged even when no link was added because queryDeliverByDefaultAddress was
            // false.
            UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "exposure_overmatchpop", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "overmatchpop", 1));
            UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "POP", "dx202899"));

            if (TextUtils.isEmpty(defaultAddressId) || "0".equals(defaultAddressId)) {
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "POP", "dx202907"));
            } else {
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "POP", "dx202891"));
            }
            // True tells the caller the dialog now owns the flow; the caller's positive action
            // continues it if the user accepts.
            return true;
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses first, then runs the runnable if there is one, so anything the runnable opens
     * appears after this dialog starts closing. A null runnable just dismisses.
     */
    private static void dismissAndRun(Runnable runnable, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90666")) {
            $ipChange.ipc$dispatch("90666", new Object[]{runnable, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Wired as the secondary listener: it dismisses and logs the cancel click, and runs no caller
     * action.
     */
    private static void dismissOverMatchDialog(final Context context, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90668")) {
            $ipChange.ipc$dispatch("90668", new Object[]{context, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_overmatchpopcancel", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "overmatchpopcancel", 1));
    }

    /**
     * Dismisses, logs the use click, then runs onContinue. A null onContinue only closes the
     * dialog.
     */
    private static void onOverMatchUse(final Context context, Runnable onContinue, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90672")) {
            $ipChange.ipc$dispatch("90672", new Object[]{context, onContinue, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_overmatchpopuse", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "overmatchpopuse", 1));
        if (onContinue != null)
            onContinue.run();
    }

    /**
     * Shows the minimum-amount change prompt only when deliverInfo is non-null and
     * overDeliverAmount is false. Cancel runs onBeforePrompt and confirm runs onContinue. It
     * returns false for null info, when overDeliverAmount is set, or on any exception.
     */
    public static boolean showDeliverAmountChangeDialog(Context context, DeliveryFeeInfo deliverInfo, Runnable onBeforePrompt, Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90608")) {
            return ((Boolean) $ipChange.ipc$dispatch("90608", new Object[]{context, deliverInfo, onBeforePrompt, onContinue})).booleanValue();
        }
        if (deliverInfo == null) {
            return false;
        }
        try {
            if (deliverInfo.overDeliverAmount) {
                return false;
            }
            // Text supplied in popupText takes priority. buildPopupText returns null when the list
            // is missing or empty, when all titles are empty, or when any item fails, and the
            // default template is used then.
            SpannableString content = buildPopupText(deliverInfo.popupText);
            if (content == null) {
                String deliverAmount = formatPrice(deliverInfo.deliverAmount);
                String totalContent = String.format("切换地址后，起送价将变为\u00a5%s，需进店继续选购商品", deliverAmount);
                int color = ColorUtils2.parseColor("#FF352E");
                content = new SpannableString(totalContent);
                // In the template, index 12 is the yen sign after the twelve leading characters.
                // The span covers the sign plus the amount, so an amount of "20" colours offsets
                // 12 to 15.
                int startIndex = 12;
                int endIndex = startIndex + 1 + deliverAmount.length();
                content.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // The title means minimum order change reminder. Cancel and confirm go to the two
            // handlers below; each dismisses, logs its own click and runs its runnable.
            DialogDisplayer.showDialog(DesignDialog.builder(context).setTitle("起送费变化提醒").setContent(content)
                    .setNegativeText("取消").setNegativeListener(dialog -> onDeliverAmountCancel(context, onBeforePrompt, dialog))
                    .setPositiveText("确认").setPositiveListener(dialog -> onDeliverAmountGoShop(context, onContinue, dialog))
                    .build());
            UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "exposure_deliveryfeechangepop", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "deliveryfeechangepop", 1));
            return true;
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses, logs the cancel click, then runs onBeforePrompt. That runnable is what the caller
     * gets when the user declines.
     */
    private static void onDeliverAmountCancel(Context context, Runnable onBeforePrompt, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90661")) {
            $ipChange.ipc$dispatch("90661", new Object[]{context, onBeforePrompt, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_deliveryfeechangepopcancel", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "deliveryfeechangepopcancel", 1));
        if (onBeforePrompt != null)
            onBeforePrompt.run();

    }

    /**
     * Dismisses, logs the go-shop click, then runs onContinue if it is non-null.
     */
    private static void onDeliverAmountGoShop(Context context, Runnable onContinue, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90662")) {
            $ipChange.ipc$dispatch("90662", new Object[]{context, onContinue, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_deliveryfeechangepopgoshop", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "deliveryfeechangepopgoshop", 1));

        if (onContinue != null)
            onContinue.run();
    }

    /**
     * The CART_SUBMIT_ORDER scene gets the minimum-amount prompt, which can use popupText. Every
     * other scene, including a null one, gets the fee-change prompt. Both pass null for
     * onBeforePrompt, so cancelling only closes the dialog.
     */
    public static boolean showDeliverDialog(String scene, Context context, DeliveryFeeInfo deliverInfo, Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90598")) {
            return ((Boolean) $ipChange.ipc$dispatch("90598", new Object[]{scene, context, deliverInfo, onContinue})).booleanValue();
        }
        if ("CART_SUBMIT_ORDER".equals(scene)) {
            return showDeliverAmountChangeDialog(context, deliverInfo, null, onContinue);
        }

        return showDeliveryFeeChangeDialog(context, deliverInfo, null, onContinue);
    }

    /**
     * Works in two passes over items. The first joins the non-empty titles and writes each item's
     * startIndex and endIndex into the item itself. The second colours those ranges with the
     * item's titleColor. Example: titles "A" and "bc" give the text "Abc" with ranges 0 to 1 and 1
     * to 3.
     */
    private static SpannableString buildPopupText(List<PopupTextItem> items) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90543")) {
            return (SpannableString) $ipChange.ipc$dispatch("90543", new Object[]{items});
        }
        try {
            if (items == null || items.size() <= 0) {
                return null;
            }
            StringBuilder content = new StringBuilder();
            int currentIndex = 0;
            for (PopupTextItem item : items) {
                if (!TextUtils.isEmpty(item.title)) {
                    content.append(item.title);
                    // Offsets are stored on the items so the second loop can reuse them. Items
                    // with an empty title are skipped in both loops, and whatever offsets they
                    // already held are left as they were.
                    item.startIndex = currentIndex;
                    item.endIndex = item.startIndex + item.title.length();
                    currentIndex = item.endIndex;
                }
            }
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            SpannableString dialogContent = new SpannableString(content);
            for (PopupTextItem item : items) {
                if (!TextUtils.isEmpty(item.title)) {
                    // If any titleColor fails to parse, or an item is null, the catch below
                    // returns null for the whole text. The caller then falls back to its default
                    // template.
                    int color = ColorUtils2.parseColor(item.titleColor);
                    dialogContent.setSpan(new ForegroundColorSpan(color), item.startIndex, item.endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            return dialogContent;
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return null;
    }

    /**
     * Makes up to two attempts. With overDeliverAmount false and moreAgentFee true it shows a
     * combined minimum-and-fee dialog. Otherwise, or if that attempt throws, it shows the
     * minimum-only dialog unless overDeliverAmount is true. Truth table: over = true gives false;
     * over = false with more = true gives the combined dialog; over = false with more = false
     * gives the minimum-only dialog.
     */
    public static boolean showDeliveryFeeChangeDialog(Context context, DeliveryFeeInfo deliverInfo, Runnable onBeforePrompt, Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90602")) {
            return ((Boolean) $ipChange.ipc$dispatch("90602", new Object[]{context, deliverInfo, onBeforePrompt, onContinue})).booleanValue();
        }
        if (deliverInfo == null) {
            return false;
        }
        try {
            if (!deliverInfo.overDeliverAmount && deliverInfo.moreAgentFee) {
                String deliverAmount = formatPrice(deliverInfo.deliverAmount);
                String deliverFee = formatPrice(deliverInfo.deliverFee);
                String totalContent = String.format("切换地址后，起送价将变为\u00a5%s，配送费原价将变为\u00a5%s，需进店继续选购商品", deliverAmount, deliverFee);
                int color = ColorUtils2.parseColor("#FF352E");
                SpannableString content = new SpannableString(totalContent);
                int startIndex = 12;
                int endIndex = startIndex + 1 + deliverAmount.length();
                content.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // After the first span, nine characters of fixed text come before the next yen
                // sign. With amount "20" (end 15) and fee "3.5", the second span runs from 24 to
                // 28.
                startIndex = endIndex + 9;
                endIndex = startIndex + 1 + deliverFee.length();
                content.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                DialogDisplayer.showDialog(DesignDialog.builder(context).setTitle("起送价与配送费变化").setContent(content)
                        .setNegativeText("取消").setNegativeListener(dialog -> onImproveCancel(context, onBeforePrompt, dialog))
                        .setPositiveText("进店选购").setPositiveListener(dialog -> onImproveGoShop(context, onContinue, dialog))
                        .build());

                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "exposure_improveatthesametimepop", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "improveatthesametimepop", 1));
                return true;
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }

        // Reached when the combined condition did not hold, or when the first block threw part-way
        // through.
        try {
            if (deliverInfo.overDeliverAmount) {
                return false;
            }

            String deliverAmount = formatPrice(deliverInfo.deliverAmount);
            String totalContent = String.format("切换地址后，起送价将变为\u00a5%s，需进店继续选购商品", deliverAmount);
            int color = ColorUtils2.parseColor("#FF352E");
            SpannableString content = new SpannableString(totalContent);
            int startIndex = 12;
            int endIndex = startIndex + 1 + deliverAmount.length();
            content.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            DialogDisplayer.showDialog(DesignDialog.builder(context).setTitle("起送价变化").setContent(content)
                    .setNegativeText("取消").setNegativeListener(dialog -> onDeliveryFeeCancel(context, onBeforePrompt, dialog))
                    .setPositiveText("进店选购").setPositiveListener(dialog -> onDeliveryFeeGoShop(context, onContinue, dialog))
                    .build());
            UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "exposure_deliveryfeechangepop", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "deliveryfeechangepop", 1));
            return true;
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses the combined dialog, logs its cancel click, then runs onBeforePrompt if it is set.
     */
    private static void onImproveCancel(Context context, Runnable onBeforePrompt, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90646")) {
            $ipChange.ipc$dispatch("90646", new Object[]{context, onBeforePrompt, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_improveatthesametimepopcancel", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "improveatthesametimepopcancel", 1));
        if (onBeforePrompt != null)
            onBeforePrompt.run();

    }

    /**
     * Dismisses the combined dialog, logs its go-shop click, then runs onContinue if it is set.
     */
    private static void onImproveGoShop(Context context, Runnable onContinue, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90652")) {
            $ipChange.ipc$dispatch("90652", new Object[]{context, onContinue, dialog});
            return;
        }

        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_improveatthesametimepopgoshop", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "improveatthesametimepopgoshop", 1));
        if (onContinue != null)
            onContinue.run();
    }

    /**
     * Cancel handler for the minimum-only dialog: it logs the same click name as
     * onDeliverAmountCancel.
     */
    private static void onDeliveryFeeCancel(Context context, Runnable onBeforePrompt, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90655")) {
            $ipChange.ipc$dispatch("90655", new Object[]{context, onBeforePrompt, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_deliveryfeechangepopcancel", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "deliveryfeechangepopcancel", 1));
        if (onBeforePrompt != null)
            onBeforePrompt.run();

    }

    /**
     * Go-shop handler for the minimum-only dialog: it logs the same click name as
     * onDeliverAmountGoShop.
     */
    private static void onDeliveryFeeGoShop(Context context, Runnable onContinue, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90657")) {
            $ipChange.ipc$dispatch("90657", new Object[]{context, onContinue, dialog});
            return;
        }

        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_deliveryfeechangepopgoshop", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "deliveryfeechangepopgoshop", 1));
        if (onContinue != null)
            onContinue.run();
    }

    /**
     * The CART_SUBMIT_ORDER scene gets the fee-change reminder, which can use popupText. Every
     * other scene gets the variant whose positive button means use this address. onBeforePrompt is
     * null in both, so cancelling only closes the dialog.
     */
    public static boolean showCartDeliverDialog(String scene, Context context, DeliveryFeeInfo deliverInfo, Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90577")) {
            return ((Boolean) $ipChange.ipc$dispatch("90577", new Object[]{scene, context, deliverInfo, onContinue})).booleanValue();
        }
        if ("CART_SUBMIT_ORDER".equals(scene)) {
            return showDistributionFeeDialog(context, deliverInfo, null, onContinue);
        }
        return showDistributionFeeChangeDialog(context, deliverInfo, null, onContinue);
    }

    /**
     * Shows the fee reminder only when deliverInfo is non-null and moreAgentFee is true. It
     * prefers popupText and otherwise states the original fee and the new fee.
     */
    public static boolean showDistributionFeeDialog(Context context, DeliveryFeeInfo deliverInfo, Runnable onBeforePrompt, Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90586")) {
            return ((Boolean) $ipChange.ipc$dispatch("90586", new Object[]{context, deliverInfo, onBeforePrompt, onContinue})).booleanValue();
        }
        if (deliverInfo == null) {
            return false;
        }
        try {
            if (!deliverInfo.moreAgentFee) {
                return false;
            }
            SpannableString content = buildPopupText(deliverInfo.popupText);
            if (content == null) {
                String initializedAgentFee = formatPrice(deliverInfo.initialAgentFee);
                String deliverFee = formatPrice(deliverInfo.deliverFee);
                String totalContent = String.format("切换地址后，配送费原价将由\u00a5%s变为\u00a5%s", initializedAgentFee, deliverFee);
                int color = ColorUtils2.parseColor("#FF352E");
                content = new SpannableString(totalContent);
                // In the template, index 13 is the first yen sign. Two fixed characters separate
                // the end of the first span from the second yen sign. Example: initial fee "5"
                // gives a span of 13 to 15; then fee "3.5" gives 17 to 21.
                int startIndex = 13;
                int endIndex = startIndex + 1 + initializedAgentFee.length();
                content.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                startIndex = endIndex + 2;
                endIndex = startIndex + 1 + deliverFee.length();
                content.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            DialogDisplayer.showDialog(DesignDialog.builder(context).setTitle("配送费变化提醒").setContent(content)
                    .setNegativeText("取消").setNegativeListener(dialog -> onDistributionCancel(context, onBeforePrompt, dialog))
                    .setPositiveText("确认").setPositiveListener(dialog -> onDistributionUse(context, onContinue, dialog))
                    .build());

            UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "exposure_distributionfeechange", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "distributionfeechangepop", 1));
            return true;
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses, logs the fee-change cancel click, then runs onBeforePrompt if it is set.
     */
    private static void onDistributionCancel(Context context, Runnable onBeforePrompt, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90645")) {
            $ipChange.ipc$dispatch("90645", new Object[]{context, onBeforePrompt, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_distributionfeechangepopcancel", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "distributionfeechangepopcancel", 1));
        if (onBeforePrompt != null)
            onBeforePrompt.run();

    }

    /**
     * Dismisses, logs the fee-change use click, then runs onContinue if it is set.
     */
    private static void onDistributionUse(Context context, Runnable onContinue, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90641")) {
            $ipChange.ipc$dispatch("90641", new Object[]{context, onContinue, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_distributionfeechangepopuse", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "distributionfeechangepopuse", 1));
        if (onContinue != null)
            onContinue.run();

    }

    /**
     * Same moreAgentFee gate as showDistributionFeeDialog, but it never uses popupText. Its title
     * means delivery fee change and its positive button means use this address. The span offsets
     * follow the same arithmetic as the default text there.
     */
    public static boolean showDistributionFeeChangeDialog(Context context, DeliveryFeeInfo deliverInfo, Runnable onBeforePrompt, Runnable onContinue) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90583")) {
            return ((Boolean) $ipChange.ipc$dispatch("90583", new Object[]{context, deliverInfo, onBeforePrompt, onContinue})).booleanValue();
        }
        if (deliverInfo == null) {
            return false;
        }
        try {
            if (!deliverInfo.moreAgentFee) {
                return false;
            }
            String initializedAgentFee = formatPrice(deliverInfo.initialAgentFee);
            String deliverFee = formatPrice(deliverInfo.deliverFee);
            String totalContent = String.format("切换地址后，配送费原价将由\u00a5%s变为\u00a5%s", initializedAgentFee, deliverFee);
            int color = ColorUtils2.parseColor("#FF352E");
            SpannableString content = new SpannableString(totalContent);
            int startIndex = 13;
            int endIndex = startIndex + 1 + initializedAgentFee.length();
            content.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            startIndex = endIndex + 2;
            endIndex = startIndex + 1 + deliverFee.length();
            content.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            DialogDisplayer.showDialog(DesignDialog.builder(context).setTitle("配送费变化").setContent(content)
                    .setNegativeText("取消").setNegativeListener(dialog -> onDistributionCancelAlt(context, onBeforePrompt, dialog))
                    .setPositiveText("使用该地址").setPositiveListener(dialog -> onDistributionUseAlt(context, onContinue, dialog))
                    .build());

            UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "exposure_distributionfeechange", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "distributionfeechangepop", 1));
            return true;
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return false;
    }

    /**
     * Logs the same click name as onDistributionCancel, so the two dialog variants cannot be told
     * apart by this event.
     */
    private static void onDistributionCancelAlt(Context context, Runnable onBeforePrompt, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90631")) {
            $ipChange.ipc$dispatch("90631", new Object[]{context, onBeforePrompt, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_distributionfeechangepopcancel", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "distributionfeechangepopcancel", 1));
        if (onBeforePrompt != null)
            onBeforePrompt.run();
    }

    /**
     * Logs the same click name as onDistributionUse before running onContinue.
     */
    private static void onDistributionUseAlt(Context context, Runnable onContinue, DesignDialog dialog) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90637")) {
            $ipChange.ipc$dispatch("90637", new Object[]{context, onContinue, dialog});
            return;
        }
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_distributionfeechangepopuse", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "distributionfeechangepopuse", 1));
        if (onContinue != null)
            onContinue.run();
    }

    /**
     * Goes through the double's decimal string, so trailing zeros are removed without scientific
     * notation. For example, 5.0 becomes "5", 3.50 becomes "3.5" and 100.0 becomes "100". NaN or
     * infinity make the BigDecimal constructor throw, and the callers' catch blocks absorb that.
     */
    private static String formatPrice(double price) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90685")) {
            return (String) $ipChange.ipc$dispatch("90685", new Object[]{Double.valueOf(price)});
        }
        BigDecimal decimal = new BigDecimal(String.valueOf(price));
        return decimal.stripTrailingZeros().toPlainString();
    }

    /**
     * Prefixes a missing '#', so "FF352E" becomes "#FF352E" before Color.parseColor. Malformed
     * input throws, and a null string fails on startsWith.
     */
    public static int parseColor(String colorString) throws Throwable {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90678")) {
            return ((Integer) $ipChange.ipc$dispatch("90678", new Object[]{colorString})).intValue();
        }
        if (!colorString.startsWith("#")) {
            colorString = "#" + colorString;
        }
        return Color.parseColor(colorString);
    }

    /**
     * Same parsing as parseColor, but any failure, including a null string, returns defaultColor.
     */
    public static int parseColorOrDefault(String colorString, int defaultColor) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90680")) {
            return ((Integer) $ipChange.ipc$dispatch("90680", new Object[]{colorString, Integer.valueOf(defaultColor)})).intValue();
        }
        try {
            if (!colorString.startsWith("#")) {
                colorString = "#" + colorString;
            }
            return Color.parseColor(colorString);
        } catch (Throwable thr) {
            return defaultColor;
        }
    }

    /**
     * Fills in POI type codes and the detail shading text on searchResult, then calls
     * callback.onComplete. A lifecycle is only available from a FragmentActivity; any other
     * context skips the request and completes at once.
     */
    public static void fetchAddressExtras(Context context, PoiSearchResult searchResult, final ActionCallback callback) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90527")) {
            $ipChange.ipc$dispatch("90527", new Object[]{context, searchResult, callback});
            return;
        }

        Lifecycle lifecycle = null;
        if (context instanceof FragmentActivity) {
            lifecycle = ((FragmentActivity) context).getLifecycle();
        }
        if (lifecycle != null) {
            AddressApiClient.getInstance().queryPoiType(lifecycle, searchResult.getId(), new LoadingCallback<AddressShadingInfo>(context) {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(AddressShadingInfo shadingInfo) {
                    applyShadingInfo(shadingInfo);
                }

                public void applyShadingInfo(AddressShadingInfo shadingInfo) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90508")) {
                        change.ipc$dispatch("90508", new Object[]{this, shadingInfo});
                        return;
                    }

                    // A null result leaves searchResult unchanged but still completes, so the
                    // caller moves on either way.
                    if (shadingInfo != null) {
                        searchResult.setPoiTypeCodes(shadingInfo.poiTypeCodes);
                        searchResult.setAddressDetailShadingDesc(shadingInfo.addressDetailShadingDesc);
                    }
                    callback.onComplete();
                }

                @Override
                public void onFailure() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "90503")) {
                        change.ipc$dispatch("90503", new Object[]{this});
                    } else {
                        // Failure also ends in onComplete, so the caller carries on without the
                        // extra fields.
                        callback.onComplete();
                    }
                }
            });
        } else {
            callback.onComplete();
        }
    }

    /**
     * Signals that fetchAddressExtras has finished, whether or not searchResult was updated.
     */
    public interface ActionCallback {
        void onComplete();
    }

    /**
     * Returns the address service's geohash, and only when the current address type is REAL_POI.
     * In every other case, including a missing service, it returns an empty string.
     */
    public static String getCurrentPoiId() {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90575")) {
            return (String) $ipChange.ipc$dispatch("90575", new Object[0]);
        }
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null && addressService.getAddressType() == AddressType.REAL_POI) {
            return addressService.getGeoHash();
        }
        return "";
    }

    /**
     * Rejects only an exact zero on either axis and does no range check. (0, 120) is invalid,
     * while (95, 200) passes.
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        IpChange $ipChange = AddressDeliveryUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "90688")) {
            return ((Boolean) $ipChange.ipc$dispatch("90688", new Object[]{Double.valueOf(lat), Double.valueOf(lng)})).booleanValue();
        }
        if (lat == 0.0d || lng == 0.0d)
            return false;
        return true;
    }
}
