/*
 * Static helpers that read the current coordinates from AddressManager, ask the server whether the
 * address book has reached its count limit, and build the dialogs shown when a chosen address
 * changes the delivery range, the minimum order amount or the delivery fee. The limit checks build
 * one mtop request and hand its CountLimit result to AddAddressCallback or DeleteAddressCallback,
 * but send nothing when AddressConfig reports the limit switched off. Each popup method reads
 * flags from a DeliverInfo and returns true only when it builds and shows an ElemeDialog. Most
 * buttons go to private handlers that dismiss the dialog, log a UT click and then run the caller's
 * Runnable if one was given. Prices are highlighted by span offsets counted against the fixed
 * Chinese templates, so editing a template means recounting its offsets.
 */
package me.ele.address.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.ele.address.address.AddressManager;
import me.ele.address.entity.AddressExtras;
import me.ele.address.entity.CountLimit;
import me.ele.address.util.limit.AddAddressCallback;
import me.ele.address.util.limit.DeleteAddressCallback;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.Async;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopFastjsonMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.track.ParamBuilder;
import me.ele.base.track.SpmInfo2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.ElemeDialog;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.Poi2;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.DeliverInfo;
import me.ele.service.booking.model.PopupSegment;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Address helpers: current location, address count limits and address change popups.
 */
public class AddressHelper {

    public static final String STATUS_SUCCESS = "SUCCESS";

    public static final String ADDRESS_TAG = "Address";

    /**
     * Same as getLocation(false), so the empty array never comes back here: the result is a real
     * position or the {0.0, 0.0} fallback.
     */
    public static double[] getCurrentLocation() {
        return getLocation(false);
    }

    /**
     * Returns {lat, lng} from the first usable source: the POI's own coordinates, then the POI's
     * geohash, then the manager's geohash, and finally {0.0, 0.0}. With checkRealPoi set, an
     * unknown, default or cached address type yields an empty array instead, so callers must check
     * the length before indexing.
     */
    public static double[] getLocation(boolean checkRealPoi) {
        final AddressManager manager = AddressManager.getInstance();
        if (checkRealPoi) {
            AddressType addressType = manager.getAddressType();
            if (addressType == AddressType.UNKNOWN || addressType == AddressType.DEFAULT
                    || addressType == AddressType.CACHE_ADDRESS
                    || addressType == AddressType.CACHE_POI) {
                return new double[0];
            }
        }
        Poi2 poi = manager.getPoi();
        if (poi != null) {
            double latitude = poi.getLatitude();
            double longitude = poi.getLongitude();
            // Both coordinates must be nonzero; a POI with latitude 30.2 but longitude 0 falls
            // through to its geohash.
            if (isValidLatLng(latitude, longitude)) {
                return new double[]{latitude, longitude};
            }
            double[] pos = GeoHashUtil.decode(poi.getGeoHash());
            if (isValidLocation(pos)) {
                // Only the first two decoded values are copied out, since isValidLocation also
                // accepts arrays longer than two.
                return new double[]{pos[0], pos[1]};
            }
        }
        // Reached when there is no POI, or when neither its coordinates nor its geohash gave a
        // valid point.
        double[] pos = GeoHashUtil.decode(manager.getGeoHash());
        return isValidLocation(pos) ? new double[]{pos[0], pos[1]} : new double[]{0.0, 0.0};
    }

    /**
     * Rejects null and arrays shorter than two before indexing, so a decode result can be passed
     * in directly.
     */
    public static boolean isValidLocation(double[] latlng) {
        return latlng != null && latlng.length >= 2 && isValidLatLng(latlng[0], latlng[1]);
    }

    /**
     * 判断地址簿是否超过限制个数
     *
     * @param context  上下文
     */
    public static void checkAddressNumLimit(Context context, boolean needBack, String bizType,
                                            Runnable runnable) {
        // When AddressConfig has count limits turned off, the runnable runs at once and no request
        // is sent.
        if (handleNotLoggedIn(runnable)) {
            return;
        }

        // The async callback keeps the context after this method returns, so it gets the
        // application context rather than the caller's one.
        context = context.getApplicationContext();
        fetchAddressNumLimit(bizType).execute(
                new AddAddressCallback(context, needBack, bizType, runnable));
    }

    /**
     * 判断地址簿是否超过限制个数
     *
     * @param context   上下文
     * @param lifecycle 声明周期绑定
     */
    public static void checkAddressNumLimitWithLifecycle(Context context,
                                                         Lifecycle lifecycle, boolean needBack, String bizType,
                                                         Runnable runnable) {
        if (handleNotLoggedIn(runnable)) {
            return;
        }

        // Unlike checkAddressNumLimit, the caller's context goes to the callback unchanged and the
        // request is handed the given lifecycle.
        fetchAddressNumLimit(bizType).executeWithLifecycle(
                lifecycle,
                new AddAddressCallback(context, needBack, bizType, runnable));
    }

    /**
     * 是否允许删除地址簿
     *
     * @param context 上下文
     */
    public static void checkDeleteAddressLimit(Context context, String bizType) {
        // With null there is nothing to run, so a disabled limit simply returns without any
        // callback.
        if (handleNotLoggedIn(null)) {
            return;
        }

        context = context.getApplicationContext();
        // DeleteAddressCallback receives only the context; needBack and bizType play no part on
        // the delete path.
        fetchAddressNumLimit(bizType).execute(new DeleteAddressCallback(context));
    }

    /**
     * Shared by the add and delete checks; the returned Async is not yet running, and each caller
     * starts it with its own callback.
     */
    private static Async<MtopResponse, CountLimit> fetchAddressNumLimit(String bizType) {
        // The builder's biz type is fixed to guide, while the caller's bizType travels as a
        // request parameter. The empty braces below make an anonymous mapper subclass, which keeps
        // CountLimit as a generic argument past type erasure.
        return MtopRequestBuilder.createFor("mtop.alsc.personal.address.numLimit")
                .setBizType("guide")
                .addParam("sourceFrom", "ELEME")
                .addParam("bizType", bizType)
                .asAsync()
                .execute(new MtopFastjsonMapper<CountLimit>() {
                });
    }

    /**
     * Returns true when the count-limit feature is off, after running the runnable if one was
     * given. Only the count-limit switch is read here.
     */
    private static boolean handleNotLoggedIn(Runnable runnable) {
        if (!AddressConfig.getInstance().isCountLimit()) {
            if (runnable != null) {
                runnable.run();
            }
            return true;
        }
        return false;
    }

    /**
     * Null delivery info counts as in area; the address itself must not be null.
     */
    public static boolean isInDeliverArea(DeliverAddress address) {
        final DeliverInfo info = address.getDeliverInfo();
        return info == null || info.isInDeliverArea;
    }

    /**
     * Null info counts as deliverable. Otherwise the address must be in area, have
     * overDeliverAmount set and carry no extra agent fee.
     */
    public static boolean isDeliverable(DeliverAddress address) {
        final DeliverInfo info = address.getDeliverInfo();
        return info == null || isDeliverableWithoutAgentFee(info);
    }

    /**
     * Info must not be null here; the DeliverAddress wrappers above do that check.
     */
    public static boolean isDeliverableWithoutAgentFee(DeliverInfo info) {
        return isInDeliverAreaAndAmount(info) && !info.moreAgentFee;
    }

    /**
     * Performs the same test as isDeliverable.
     */
    public static boolean isDeliverableInfo(DeliverAddress address) {
        final DeliverInfo info = address.getDeliverInfo();
        return info == null || isDeliverableWithoutAgentFee(info);
    }

    /**
     * True only when both isInDeliverArea and overDeliverAmount are set. For example, an address
     * in area whose overDeliverAmount is false gives false.
     */
    public static boolean isInDeliverAreaAndAmount(DeliverInfo info) {
        if (!info.isInDeliverArea) {
            return false;
        }
        if (!info.overDeliverAmount) {
            return false;
        }

        return true;
    }

    /**
     * Out-of-range popup with no left action: the negative button gets its default text and runs
     * no extra runnable.
     */
    public static boolean showOutOfRangeDialog(Context context, DeliverInfo info, CharSequence message, boolean showHint,
                                               String addressId, String geoPoiId, String rightText, Runnable runnable) {
        return showOutOfRangePopup(context, info, message, showHint, addressId, geoPoiId, null, null, rightText, runnable);
    }

    public static boolean showOutOfRangePopup(Context context, DeliverInfo info, CharSequence message, boolean showHint,
                                              String addressId, String geoPoiId,
                                              String leftText, Runnable leftRunnable,
                                              String rightText, Runnable rightRunnable) {
        // Returns false, showing nothing, for null info or an address inside the delivery area.
        // True means a dialog was shown.
        if (info == null) {
            return false;
        }

        try {
            if (!info.isInDeliverArea) {
                // The clickable span is built before the dialog exists, so its click handler
                // reaches the dialog through this list, which is filled once the dialog is built.
                final List<Dialog> dialogs = new ArrayList<>(1);
                CharSequence cs = null;
                if (showHint) {
                    // An empty or "0" address id is treated as having no saved address, which
                    // selects the add wording over the edit wording.
                    String strClickable = TextUtils.isEmpty(addressId) || "0".equals(addressId) ? "新增收货地址" : "修改收货地址";
                    String tip = "您还可以先完成" + strClickable + "，稍后再返回首页";
                    String all = message + tip;
                    // indexOf finds the first match, so if message already contains the same
                    // phrase, the link lands there instead of in the tip.
                    int startSpan = all.indexOf(strClickable);
                    int endSpan = startSpan + strClickable.length();
                    SpannableString spSpan = new SpannableString(all);
                    spSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // With a saved address, the edit page opens for that id; otherwise
                            // only the POI id is passed. finishUrl is the URL-encoded form of the
                            // home scheme.
                            if (!TextUtils.isEmpty(addressId) && !"0".equals(addressId)) {
                                SchemeDispatcher.dispatch(context,
                                        "eleme://edit_address?finishUrl=eleme%3A%2F%2Fhome&poiId="
                                                + geoPoiId + "&uic_address_id=" + addressId);
                                UTTrackerUtil.trackClick(
                                        UTTrackerUtil.getPage(context), "",
                                        ParamBuilder.create().getParams(),
                                        new SpmInfo2(UTTrackerUtil.getB(context),
                                                "POP", "dx202891"));
                            } else {
                                SchemeDispatcher.dispatch(context, "eleme://edit_address?finishUrl=eleme%3A%2F%2Fhome&poiId=" + geoPoiId);
                                UTTrackerUtil.trackClick(
                                        UTTrackerUtil.getPage(context), "",
                                        ParamBuilder.create().getParams(),
                                        new SpmInfo2(UTTrackerUtil.getB(context),
                                                "POP", "dx202907"));
                            }
                            // The dialog was added to the list before it was shown, so index 0 is
                            // the dialog whose message holds this link.
                            Dialog dialog = dialogs.get(0);
                            if (dialog != null) {
                                DialogDisplayer.dismissDialog(dialog);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Gives the link its own color and removes the default underline that
                            // ClickableSpan would draw.
                            ds.setColor(0xFF02B6FD);
                            ds.setUnderlineText(false);
                        }
                    }, startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs = spSpan;
                }

                // Empty or null button texts fall back to the defaults.
                leftText = TextUtils.isEmpty(leftText) ? "取消" : leftText;
                rightText = TextUtils.isEmpty(rightText) ? "返回首页" : rightText;

                // When showHint is false or no span was built, the caller's message is shown
                // unchanged.
                ElemeDialog dialog = ElemeDialog.newBuilder(context)
                        .title((CharSequence) "超出配送范围")
                        .message(cs == null ? message : cs)
                        .onClose(popup -> {
                            // The close button dismisses and logs a click under the same spm d
                            // value that is exposed below.
                            DialogDisplayer.dismissDialog(popup);
                            UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                                    "",
                                    ParamBuilder.create().getParams(),
                                    new SpmInfo2(UTTrackerUtil.getB(context), "POP", "dx202899"));
                        })
                        .negativeText(leftText)
                        .onNegative(popup -> onOutOfRangeCancel(leftRunnable, popup))
                        .positiveText(rightText)
                        .onNegative(popup -> onOutOfRangeGoHome(context, popup))
                        .onPositive(popup -> onOutOfRangeUse(context, rightRunnable, popup))
                        .build();
                // Added before showing, so the list already holds the dialog by the time the link
                // can be tapped.
                dialogs.add(dialog);
                DialogDisplayer.showDialog(dialog);
                //曝光埋点
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context),
                        "exposure_overmatchpop",
                        ParamBuilder.create().getParams(),
                        new SpmInfo2(UTTrackerUtil.getB(context),
                                "overmatchpop", 1));
                // Exposure for the close button, matching its click spm above.
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context),
                        "",
                        ParamBuilder.create().getParams(),
                        new SpmInfo2(UTTrackerUtil.getB(context),
                                "POP",
                                "dx202899"));
                // Exposes whichever link variant was chosen for the hint, using the same spm d
                // value its click logs.
                if (TextUtils.isEmpty(addressId) || "0".equals(addressId)) {
                    UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context),
                            "",
                            ParamBuilder.create().getParams(),
                            new SpmInfo2(UTTrackerUtil.getB(context),
                                    "POP",
                                    "dx202907"));
                } else {
                    UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context),
                            "",
                            ParamBuilder.create().getParams(),
                            new SpmInfo2(UTTrackerUtil.getB(context),
                                    "POP",
                                    "dx202891"));
                }

                return true;
            }
        } catch (Throwable ex) {
            // Any failure, even one thrown after the dialog is on screen, is logged and the method
            // returns false.
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses first, then runs the optional left action.
     */
    private static void onOutOfRangeCancel(Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Logs the cancel click only; this handler takes no runnable.
     */
    private static void onOutOfRangeGoHome(Context context, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_overmatchpopcancel",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "overmatchpopcancel", 1));
    }

    /**
     * Logs the use click, then runs the optional right action.
     */
    private static void onOutOfRangeUse(Context context, Runnable rightRunnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_overmatchpopuse",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "overmatchpopuse", 1));

        if (rightRunnable != null) {
            rightRunnable.run();
        }
    }

    /**
     * 按订单类型显示起送价变化弹窗
     */
    public static boolean showOrderTypePopup(String orderType, Context context, DeliverInfo info, Runnable runnable) {
        // Only the cart submit flow gets the popup that can show server-built text; every other
        // order type, null included, gets the price change popup. Neither path passes a cancel
        // action.
        if ("CART_SUBMIT_ORDER".equals(orderType)) {
            return showDeliveryFeeChangePopup(context, info, null, runnable);
        } else {
            return showPriceChangePopup(context, info, null, runnable);
        }
    }


    /**
     * Joins the non-empty segment titles into one string and colors each title's range with its
     * own titleColor. Returns null when the list is null or empty, when every title is empty, or
     * when anything throws.
     */
    private static SpannableString buildPopupText(List<PopupSegment> items) {
        try {
            if (items != null && items.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int pos = 0;
                for (PopupSegment segment : items) {
                    if (!TextUtils.isEmpty(segment.title)) {
                        sb.append(segment.title);
                        // Offsets are written back into each segment, so the caller's list is
                        // changed. For example, titles "A" and "BC" get the ranges [0,1) and
                        // [1,3).
                        segment.startIndex = pos;
                        segment.endIndex = segment.startIndex + segment.title.length();
                        pos = segment.endIndex;
                    }
                }
                // All titles were empty, so null tells the caller to use its fallback template.
                if (TextUtils.isEmpty(sb)) {
                    return null;
                }
                SpannableString popupText = new SpannableString(sb);
                for (PopupSegment segment : items) {
                    if (!TextUtils.isEmpty(segment.title)) {
                        // Any throwable from a segment or from ColorUtils2 drops the whole result
                        // to null, which leads the caller to its default text.
                        int textColor = me.ele.base.utils.ColorUtils2.parseColor(segment.titleColor);
                        popupText.setSpan(new ForegroundColorSpan(textColor), segment.startIndex, segment.endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                return popupText;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 切换地址后，起送价变化提醒
     */
    public static boolean showDeliveryFeeChangePopup(Context context, DeliverInfo info,
                                                     Runnable cancelRunnable, Runnable rightRunnable) {
        // Shown only when overDeliverAmount is false. Server segments in info.popupText take
        // priority over the local template.
        if (info == null) {
            return false;
        }
        try {
            if (!info.overDeliverAmount) {
                SpannableString ssb = buildPopupText(info.popupText);
                // Fallback when the server sent no usable segments.
                if (ssb == null) {
                    String fee = formatPrice(info.deliverAmount);
                    String text = String.format("切换地址后，起送价将变为¥%s，需进店继续选购商品", fee);
                    int textColor = me.ele.base.utils.ColorUtils2.parseColor("#FF4B33");
                    ssb = new SpannableString(text);
                    // Index 12 is the ¥ sign in this template, and the extra 1 covers the sign
                    // itself. For fee "20", the span runs from 12 to 15 and colors "¥20".
                    int s = 12;
                    int e = s + fee.length() + 1;
                    ssb.setSpan(new ForegroundColorSpan(textColor), s, e, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                ElemeDialog dialog = ElemeDialog.newBuilder(context)
                        .title((CharSequence) "起送费变化提醒")
                        .message(ssb)
                        .negativeText("取消")
                        .onNegative(popup -> onFeeChangeCancel(context, cancelRunnable, popup))
                        .positiveText("确认")
                        .onPositive(popup -> onFeeChangeGoShop(context, rightRunnable, popup))
                        .build();
                // The exposure is logged only after showDialog returns without throwing.
                DialogDisplayer.showDialog(dialog);

                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context),
                        "exposure_deliveryfeechangepop",
                        ParamBuilder.create().getParams(),
                        new SpmInfo2(UTTrackerUtil.getB(context),
                                "deliveryfeechangepop", 1));
                return true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses, logs the cancel click, then runs the optional cancel action.
     */
    private static void onFeeChangeCancel(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_deliveryfeechangepopcancel",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "deliveryfeechangepopcancel", 1));
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Uses the same click names as onPriceChangeGoShop, so both popups report as one in tracking.
     */
    private static void onFeeChangeGoShop(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_deliveryfeechangepopgoshop",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "deliveryfeechangepopgoshop", 1));
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Tries a combined popup first, for an address below the amount that also carries an extra
     * agent fee, and then a price-only popup. Returns false when neither applies.
     */
    public static boolean showPriceChangePopup(Context context, DeliverInfo info,
                                               Runnable cancelRunnable, Runnable rightRunnable) {
        if (info == null) {
            return false;
        }
        try {
            // Both conditions must hold, or control moves on to the price-only popup below.
            if (!info.overDeliverAmount && info.moreAgentFee) {
                String fee = formatPrice(info.deliverAmount);
                String agent = formatPrice(info.deliverFee);
                String text = String.format("切换地址后，起送价将变为¥%s，配送费原价将变为¥%s，需进店继续选购商品", fee, agent);
                int textColor = me.ele.base.utils.ColorUtils2.parseColor("#FF4B33");
                SpannableString ssb = new SpannableString(text);
                int s1 = 12;
                int e1 = s1 + fee.length() + 1;
                ssb.setSpan(new ForegroundColorSpan(textColor), s1, e1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                // Nine template characters lead from the end of the first price up to the second
                // ¥. Fee "20" ends at 15, so this span starts at 24, and agent fee "3.5" makes it
                // end at 28.
                int s2 = e1 + 9;    // Skip text
                int e2 = s2 + agent.length() + 1;
                ssb.setSpan(new ForegroundColorSpan(textColor), s2, e2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                ElemeDialog dialog = ElemeDialog.newBuilder(context)
                        .title((CharSequence) "起送价与配送费变化")
                        .message(ssb)
                        .negativeText("取消")
                        .onNegative(popup -> onImproveCancel(context, cancelRunnable, popup))
                        .positiveText("进店选购")
                        .onPositive(popup -> onImproveGoShop(context, rightRunnable, popup))
                        .build();
                DialogDisplayer.showDialog(dialog);

                //曝光埋点
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context),
                        "exposure_improveatthesametimepop",
                        ParamBuilder.create().getParams(),
                        new SpmInfo2(UTTrackerUtil.getB(context),
                                "improveatthesametimepop", 1));
                return true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // Reached when the combined popup was not shown, either because moreAgentFee is false or
        // because building it threw. Unlike showDeliveryFeeChangePopup, this one ignores server
        // text.
        try {
            if (!info.overDeliverAmount) {
                String fee = formatPrice(info.deliverAmount);
                String text = String.format("切换地址后，起送价将变为¥%s，需进店继续选购商品", fee);
                int textColor = me.ele.base.utils.ColorUtils2.parseColor("#FF4B33");
                SpannableString ssb = new SpannableString(text);
                // Same offsets as the fallback in showDeliveryFeeChangePopup, because the template
                // is identical.
                int s = 12;
                int e = s + fee.length() + 1;
                ssb.setSpan(new ForegroundColorSpan(textColor), s, e, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                ElemeDialog dialog = ElemeDialog.newBuilder(context)
                        .title((CharSequence) "起送价变化")
                        .message(ssb)
                        .negativeText("取消")
                        .onNegative(popup -> onPriceChangeCancel(context, cancelRunnable, popup))
                        .positiveText("进店选购")
                        .onPositive(popup -> onPriceChangeGoShop(context, rightRunnable, popup))
                        .build();
                DialogDisplayer.showDialog(dialog);

                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context),
                        "exposure_deliveryfeechangepop",
                        ParamBuilder.create().getParams(),
                        new SpmInfo2(UTTrackerUtil.getB(context),
                                "deliveryfeechangepop", 1));
                return true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses, logs the combined popup's cancel click, then runs the optional cancel action.
     */
    private static void onImproveCancel(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_improveatthesametimepopcancel",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "improveatthesametimepopcancel", 1));

        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Dismisses, logs the combined popup's go-shop click, then runs the optional confirm action.
     */
    private static void onImproveGoShop(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_improveatthesametimepopgoshop",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "improveatthesametimepopgoshop", 1));
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Shares its click names with onFeeChangeCancel.
     */
    private static void onPriceChangeCancel(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_deliveryfeechangepopcancel",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "deliveryfeechangepopcancel", 1));
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Shares its click names with onFeeChangeGoShop.
     */
    private static void onPriceChangeGoShop(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_deliveryfeechangepopgoshop",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "deliveryfeechangepopgoshop", 1));
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Same routing as showOrderTypePopup, but for the delivery fee popups; neither path passes a
     * cancel action.
     */
    public static boolean showDistributionPopupByType(String orderType, Context context, DeliverInfo info, Runnable runnable) {
        if ("CART_SUBMIT_ORDER".equals(orderType)) {
            return showDistributionFeeChangePopup(context, info, null, runnable);
        } else {
            return showDistributionFeeChangeUsePopup(context, info, null, runnable);
        }
    }

    /**
     * 配送费变化提醒
     */
    public static boolean showDistributionFeeChangePopup(Context context, DeliverInfo info,
                                                         Runnable cancelRunnable, Runnable rightRunnable) {
        if (info == null) {
            return false;
        }
        try {
            // Shown only when moreAgentFee is set; server segments take priority over the local
            // template.
            if (info.moreAgentFee) {
                SpannableString ssb = buildPopupText(info.popupText);
                if (ssb == null) {
                    String originAgent = formatPrice(info.initialAgentFee);
                    String agent = formatPrice(info.deliverFee);
                    String text = String.format("切换地址后，配送费原价将由¥%s变为¥%s", originAgent, agent);
                    int textColor = me.ele.base.utils.ColorUtils2.parseColor("#FF4B33");
                    ssb = new SpannableString(text);
                    // Index 13 is the first ¥ in this template. Original fee "5" gives the range
                    // 13 to 15; the next two characters lead to the second ¥ at 17, and new fee
                    // "3.5" ends at 21.
                    int start1 = 13;
                    int end1 = start1 + originAgent.length() + 1;
                    ssb.setSpan(new ForegroundColorSpan(textColor), start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    int start2 = end1 + 2;
                    int end2 = start2 + agent.length() + 1;
                    ssb.setSpan(new ForegroundColorSpan(textColor), start2, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                ElemeDialog dialog = ElemeDialog.newBuilder(context)
                        .title((CharSequence) "配送费变化提醒")
                        .message(ssb)
                        .negativeText("取消")
                        .onNegative(popup -> onDistributionCancel(context, cancelRunnable, popup))
                        .positiveText("确认")
                        .onPositive(popup -> onDistributionUse(context, rightRunnable, popup))
                        .build();
                // The exposure name is shared with showDistributionFeeChangeUsePopup.
                DialogDisplayer.showDialog(dialog);

                //曝光埋点
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context),
                        "exposure_distributionfeechange",
                        ParamBuilder.create().getParams(),
                        new SpmInfo2(UTTrackerUtil.getB(context),
                                "distributionfeechangepop", 1));
                return true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses, logs the cancel click, then runs the optional cancel action.
     */
    private static void onDistributionCancel(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_distributionfeechangepopcancel",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "distributionfeechangepopcancel", 1));
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Dismisses, logs the use click, then runs the optional confirm action.
     */
    private static void onDistributionUse(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_distributionfeechangepopuse",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "distributionfeechangepopuse", 1));
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Same condition and offsets as showDistributionFeeChangePopup, but it always uses the local
     * template and labels the positive button as using this address.
     */
    public static boolean showDistributionFeeChangeUsePopup(Context context, DeliverInfo info,
                                                            Runnable cancelRunnable, Runnable rightRunnable) {
        if (info == null) {
            return false;
        }
        try {
            if (info.moreAgentFee) {
                String originAgent = formatPrice(info.initialAgentFee);
                String agent = formatPrice(info.deliverFee);
                String text = String.format("切换地址后，配送费原价将由¥%s变为¥%s", originAgent, agent);
                int textColor = me.ele.base.utils.ColorUtils2.parseColor("#FF4B33");
                SpannableString ssb = new SpannableString(text);
                int start1 = 13;
                int end1 = start1 + originAgent.length() + 1;
                ssb.setSpan(new ForegroundColorSpan(textColor), start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                int start2 = end1 + 2;
                int end2 = start2 + agent.length() + 1;
                ssb.setSpan(new ForegroundColorSpan(textColor), start2, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ElemeDialog dialog = ElemeDialog.newBuilder(context)
                        .title((CharSequence) "配送费变化")
                        .message(ssb)
                        .negativeText("取消")
                        .onNegative(popup -> onDistributionUseCancel(context, cancelRunnable, popup))
                        .positiveText("使用该地址")
                        .onPositive(popup -> onDistributionUseConfirm(context, rightRunnable, popup))
                        .build();
                DialogDisplayer.showDialog(dialog);

                //曝光埋点
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context),
                        "exposure_distributionfeechange",
                        ParamBuilder.create().getParams(),
                        new SpmInfo2(UTTrackerUtil.getB(context),
                                "distributionfeechangepop", 1));
                return true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Click names match onDistributionCancel.
     */
    private static void onDistributionUseCancel(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_distributionfeechangepopcancel",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "distributionfeechangepopcancel", 1));

        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Click names match onDistributionUse.
     */
    private static void onDistributionUseConfirm(Context context, Runnable runnable, ElemeDialog popup) {
        DialogDisplayer.dismissDialog(popup);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context),
                "click_distributionfeechangepopuse",
                ParamBuilder.create().getParams(),
                new SpmInfo2(UTTrackerUtil.getB(context), "distributionfeechangepopuse", 1));
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Goes through the double's decimal string, so 3.5 stays 3.5 rather than taking its binary
     * expansion. stripTrailingZeros turns 20.0 into 20, and toPlainString prints 100.0 as 100
     * instead of 1E+2. NaN or infinity makes BigDecimal throw, and the popup methods catch that.
     */
    private static String formatPrice(double price) {
        BigDecimal bd = new BigDecimal(String.valueOf(price));
        return bd.stripTrailingZeros().toPlainString();
    }

    /**
     * Adds a missing # before parsing, so "FF4B33" becomes "#FF4B33". Null input or a color
     * Color.parseColor rejects throws to the caller.
     */
    public static int parseColor(String colorStr) throws Throwable {
        if (!colorStr.startsWith("#")) {
            colorStr = "#" + colorStr;
        }
        return Color.parseColor(colorStr);
    }

    /**
     * Same prefixing as parseColor, but any failure, including null input, returns defColor.
     */
    public static int parseColorOrDefault(String colorStr, int defColor) {
        try {
            if (!colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
            return Color.parseColor(colorStr);
        } catch (Throwable ex) {
            return defColor;
        }
    }

    /**
     * Single completion signal for loadAddressExtras, carrying no result.
     */
    public interface Callback2 {
        void onFinish();
    }

    /**
     * Fetches extra POI data only when the context is a FragmentActivity, whose lifecycle the
     * request is tied to; otherwise it finishes at once. poi must not be null, because its id is
     * read before the request.
     */
    public static void loadAddressExtras(Context context, PoiSearchResult poi, Callback2 callback) {
        Lifecycle lifecycle = null;
        if (context instanceof FragmentActivity) {
            lifecycle = ((FragmentActivity) context).getLifecycle();
        }
        if (lifecycle != null) {
            AddressRemoteApi
                    .getInstance()
                    .queryPoiType(lifecycle, poi.getId(), new LoadingCallback<AddressExtras>(context) {
                        @Override
                        public void onSuccess(AddressExtras data) {
                            applyExtras(data);
                        }

                        // Helper that the success path calls: it copies the type codes and shading
                        // description onto poi, and still calls onFinish when data is null.
                        public void applyExtras(AddressExtras data) {
                            if (data != null) {
                                poi.setPoiTypeCodes(data.poiTypeCodes);
                                poi.setAddressDetailShadingDesc(data.addressDetailShadingDesc);
                            }
                            callback.onFinish();
                        }

                        @Override
                        public void onFailure() {
                            // On failure poi is left unchanged, but the caller is still told to
                            // continue.
                            callback.onFinish();
                        }
                    });
        } else {
            // Without a lifecycle no request is made, so onFinish runs synchronously here.
            callback.onFinish();
        }
    }

    /**
     * Returns the service token only when an AddressService exists and reports a real POI. Any
     * other case gives the initial empty string, never null.
     */
    public static String getCurrentPoiId() {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String poiId = "";
        if (addressService != null && addressService.getLocationService() == AddressType.REAL_POI) {
            poiId = addressService.getToken();
        }
        return poiId;
    }

    /**
     * A point with either coordinate exactly 0 counts as invalid, which also covers the {0.0, 0.0}
     * fallback from getLocation.
     */
    public static boolean isValidLatLng(double lat, double lng) {
        return !(lat == 0 || lng == 0);
    }

}
