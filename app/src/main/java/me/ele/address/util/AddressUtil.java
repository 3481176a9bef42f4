/*
 * Shared helpers for the address flow: resolving the current coordinates, gating add, edit and
 * delete on a server-side address count limit, and showing dialogs when a newly chosen address
 * changes delivery terms. The limit checks consult AddressSwitcher first. When that switch is off,
 * the caller's runnable runs at once; otherwise a numLimit MTOP request is queued with a callback
 * object. Each dialog method returns whether it showed a dialog and logs an exposure event when it
 * does. Its buttons go to a private cancel/confirm pair that dismisses the dialog, logs a click
 * and, on confirm, runs the caller's runnable.
 */
package me.ele.address.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.lifecycle.Lifecycle;

import java.math.BigDecimal;

import me.ele.address.address.AddressManager;
import me.ele.address.entity.CountLimit;
import me.ele.address.util.limit.AddAddressCallback;
import me.ele.address.util.limit.DeleteAddressCallback;
import me.ele.base.http.mtop.Async;
import me.ele.base.http.mtop.FastjsonMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmTracker;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.service.booking.model.DeliveryFeeInfo;
import me.ele.service.address2.Poi2;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 工具类通用方法
 */
public class AddressUtil {

    public static final String ADDRESS_TAG = "Address";

    public static final String SUCCESS_CODE = "SUCCESS";

    /**
     * Returns {latitude, longitude} from the first usable source: the POI's own coordinates, then
     * its decoded geohash, then the manager's decoded geohash. If none is usable it returns {0,
     * 0}. A source counts only when both values are nonzero, so a POI with latitude 0 and a valid
     * geohash uses the geohash. When the POI is null, the first two steps are skipped.
     */
    public static double[] getCurrentLocation() {
        double[] location;
        AddressManager manager = AddressManager.getInstance();
        Poi2 poi2 = manager.getPoi();

        if (poi2 != null) {
            // 1.poi2的经纬度不为0时直接使用
            double latitude = poi2.getLatitude();
            double longitude = poi2.getLongitude();
            if (isNonZeroLatLng(latitude, longitude)) {
                location = new double[] {latitude, longitude};
                return location;
            }
            // 2.poi2的经纬度为0，但geohash有效，应该使用geohash解码经纬度
            double[] locFromGeoHash = LocationUtils.decodeGeoHash(poi2.getGeoHash());
            if (isValidCoordinate(locFromGeoHash)) {
                // Copies only the first two entries, so any extra entries from the decoder are
                // dropped.
                location = new double[] {locFromGeoHash[0], locFromGeoHash[1]};
                return location;
            }
        }
        // 3.poi2的geohash无效时，使用manager的geohash解码经纬度
        double[] locFromGeoHash = LocationUtils.decodeGeoHash(manager.getGeoHash());
        if (isValidCoordinate(locFromGeoHash)) {
            location = new double[] {locFromGeoHash[0], locFromGeoHash[1]};
            return location;
        }
        return new double[] {0, 0};
    }

    /**
     * Accepts only an array with at least two entries whose first two values are both nonzero.
     * Null or shorter arrays return false before any indexing.
     */
    public static boolean isValidCoordinate(double[] coordinate) {
        return coordinate != null && coordinate.length >= 2 && isNonZeroLatLng(coordinate[0], coordinate[1]);
    }

    /**
     * When the count-limit switch is off, dataRunnable runs synchronously and no request is made.
     * Otherwise dataRunnable is handed to AddAddressCallback along with the request, and the
     * callback receives the application context rather than the given one.
     */
    public static void checkAddressLimit(Context context, boolean isEdit, String address, Runnable dataRunnable) {
        if (runIfLimitDisabled(dataRunnable)) {
            return;
        }
        requestAddressNumLimit(address).enqueue(new AddAddressCallback(context.getApplicationContext(),
                isEdit, address, dataRunnable));
    }

    /**
     * Same gate as checkAddressLimit, but the request is queued with enqueueBound on the given
     * lifecycle, and the callback gets the context as passed.
     */
    public static void checkAddressLimitLifecycle(Context context, Lifecycle lifecycle, boolean isEdit, String address,
                                                  Runnable dataRunnable) {
        if (runIfLimitDisabled(dataRunnable)) {
            return;
        }
        requestAddressNumLimit(address).enqueueBound(lifecycle, new AddAddressCallback(context, isEdit, address,
                dataRunnable));
    }

    /**
     * With the switch off, this returns without any call, since there is no runnable to run.
     * Otherwise the same numLimit request is sent, and its result goes to DeleteAddressCallback.
     */
    public static void deleteAddress(Context context, String address) {
        if (runIfLimitDisabled(null)) {
            return;
        }
        requestAddressNumLimit(address).enqueue(new DeleteAddressCallback(context.getApplicationContext()));
    }

    private static Async<MtopResponse, CountLimit> requestAddressNumLimit(String address) {
        // The address argument is sent as bizType next to a fixed sourceFrom, and the response is
        // mapped to CountLimit. The empty braces create an anonymous subclass, which keeps the
        // type argument CountLimit in its generic superclass at runtime.
        return MtopRequestBuilder.createWithApiName("mtop.alsc.personal.address.numLimit")
                .setBusinessType("guide")
                .addData("sourceFrom", "ELEME")
                .addData("bizType", address)
                .asyncCall()
                .map(new FastjsonMapper<CountLimit>() {
                });
    }

    /**
     * Returns true when the caller should stop because the limit check is disabled; by then
     * dataRunnable has already run if it was non-null. False means the request must still be made.
     */
    private static boolean runIfLimitDisabled(Runnable dataRunnable) {
        if (!AddressSwitcher.getInstance().isCountLimit()) {
            if (dataRunnable != null) {
                dataRunnable.run();
            }
            return true;
        }
        return false;
    }

    /**
     * 超出配送范围 弹窗
     *
     * @param activity    上下文
     * @param deliverInfo 地址配送消息
     * @param message     提示语
     * @return true ： 会弹窗
     * false : 不会弹窗
     */
    public static boolean showOutOfDeliveryAreaDialog(Context activity, DeliveryFeeInfo deliverInfo, CharSequence message,
                                                      String btnText, Runnable dataRunnable) {
        // Returns false for null info or an address inside the delivery area. Any Throwable while
        // building or showing the dialog is printed and also yields false.
        if (deliverInfo == null) {
            return false;
        }
        try {
            if (!deliverInfo.isInDeliverArea) {
                // The dialog is built on each call, and its click lambdas capture activity and
                // dataRunnable for the handlers below.
                final DesignDialog dialog = DesignDialog.builder(activity)
                        .setTitle("超出配送范围")
                        .setMessage(message)
                        .setNegativeText("取消").setPositiveText(btnText)
                        .setOnNegativeClick(target -> onOverMatchCancel(activity, target))
                        .setOnPositiveClick(target -> onOverMatchConfirm(activity, dataRunnable, target))
                        .build();
                DialogDisplayer.showDialog(dialog);
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(activity), "exposure_overmatchpop",
                        ParamsBuilder.create().build(),
                        new SpmTracker(UTTrackerUtil.getB(activity), "overmatchpop", 1));
                // True means the next step now depends on the user: dataRunnable runs only if the
                // positive button is tapped.
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * Cancel dismisses the dialog and logs the click but never runs dataRunnable.
     */
    private static void onOverMatchCancel(Context activity, DesignDialog target) {
        DialogDisplayer.dismissDialog(target);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(activity), "click_overmatchpopcancel",
                ParamsBuilder.create().build(),
                new SpmTracker(UTTrackerUtil.getB(activity), "overmatchpopcancel", 1));
    }

    private static void onOverMatchConfirm(Context activity, Runnable dataRunnable, DesignDialog target) {
        DialogDisplayer.dismissDialog(target);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(activity), "click_overmatchpopuse",
                ParamsBuilder.create().build(),
                new SpmTracker(UTTrackerUtil.getB(activity), "overmatchpopuse", 1));
        // Runs last, after the dialog is dismissed and the click is logged.
        dataRunnable.run();
    }

    /**
     * 切换地址后 起送价/配送费变化 弹窗
     *
     * @param activity        需要弹窗的页面上下文
     * @param deliveryFeeInfo 价格信息
     * @param dataRunnable    点击确认按钮后执行的runnable
     * @return true ： 会弹窗
     * false : 不会弹窗
     */
    public static boolean showDeliveryFeeChangeDialog(Context activity, DeliveryFeeInfo deliveryFeeInfo,
                                                      Runnable dataRunnable) {
        // Three outcomes. With overDeliverAmount false and moreAgentFee true, a dialog names both
        // new values. With overDeliverAmount false alone, a dialog names only the new minimum.
        // With overDeliverAmount true, no dialog is shown and false is returned.
        if (deliveryFeeInfo == null) {
            return false;
        }
        try {
            // If this first block throws, the exception is printed and the second block is still
            // tried, so a failure here can still show the simpler dialog.
            if (!deliveryFeeInfo.overDeliverAmount && deliveryFeeInfo.moreAgentFee) {
                final String migrateFee = formatPrice(deliveryFeeInfo.deliverAmount);
                final String deliveryFee = formatPrice(deliveryFeeInfo.deliverFee);
                String message = String.format(
                        "切换地址后，起送价将变为¥%s，配送费原价将变为¥%s，需进店继续选购商品",
                        migrateFee,
                        deliveryFee);
                // Both price runs in the message are drawn in this color by the spans below.
                int color = ColorUtils2.parseColor("#FF4B33");
                SpannableString spannableString = new SpannableString(message);
                // Index 12 is the ¥ sign, because the literal text before it is twelve characters.
                // Each span covers the ¥ plus the fee digits; for migrateFee "20" it covers 12 to
                // 15.
                int textIndex = 12;
                spannableString.setSpan(new ForegroundColorSpan(color), textIndex, textIndex + 1 + migrateFee.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Skips the first ¥ and fee, plus the nine characters between them and the second
                // ¥. With migrateFee "20", the second span starts at 12 + 3 + 9 = 24. These
                // offsets must be recomputed if the message text changes.
                textIndex += 1 + migrateFee.length() + 9;
                spannableString.setSpan(new ForegroundColorSpan(color), textIndex, textIndex + 1 + deliveryFee.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                final DesignDialog dialog = DesignDialog.builder(activity)
                        .setTitle("起送价与配送费变化").setMessage(spannableString)
                        .setNegativeText("取消").setPositiveText("进店选购")
                        .setOnNegativeClick(target -> onImproveSameTimeCancel(activity, target))
                        .setOnPositiveClick(target -> onImproveSameTimeConfirm(activity, dataRunnable, target))
                        .build();
                DialogDisplayer.showDialog(dialog);
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(activity), "exposure_improveatthesametimepop",
                        ParamsBuilder.create().build(),
                        new SpmTracker(UTTrackerUtil.getB(activity), "improveatthesametimepop", 1));
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            if (!deliveryFeeInfo.overDeliverAmount) {
                String migrateFee = formatPrice(deliveryFeeInfo.deliverAmount);
                String message = String.format("切换地址后，起送价将变为¥%s，需进店继续选购商品", migrateFee);
                int color = ColorUtils2.parseColor("#FF4B33");
                SpannableString spannableString = new SpannableString(message);
                // Same offset as the combined dialog, because both messages share the same
                // twelve-character prefix before the ¥.
                int textIndex = 12;
                spannableString.setSpan(new ForegroundColorSpan(color), textIndex, textIndex + 1 + migrateFee.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                final DesignDialog dialog = DesignDialog.builder(activity)
                        .setTitle("起送价变化")
                        .setMessage(spannableString)
                        .setNegativeText("取消").setPositiveText("进店选购")
                        .setOnNegativeClick(target -> onDeliveryFeeCancel(activity, target))
                        .setOnPositiveClick(target -> onDeliveryFeeConfirm(activity, dataRunnable, target))
                        .build();
                DialogDisplayer.showDialog(dialog);
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(activity), "exposure_deliveryfeechangepop",
                        ParamsBuilder.create().build(),
                        new SpmTracker(UTTrackerUtil.getB(activity), "deliveryfeechangepop", 1));
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * The combined dialog's cancel and confirm log under their own event names; confirm runs
     * dataRunnable last.
     */
    private static void onImproveSameTimeCancel(Context activity, DesignDialog target) {
        DialogDisplayer.dismissDialog(target);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(activity), "click_improveatthesametimepopcancel",
                ParamsBuilder.create().build(),
                new SpmTracker(UTTrackerUtil.getB(activity), "improveatthesametimepopcancel", 1));
    }

    private static void onImproveSameTimeConfirm(Context activity, Runnable dataRunnable, DesignDialog target) {
        DialogDisplayer.dismissDialog(target);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(activity), "click_improveatthesametimepopgoshop",
                ParamsBuilder.create().build(),
                new SpmTracker(UTTrackerUtil.getB(activity), "improveatthesametimepopgoshop", 1));
        dataRunnable.run();
    }

    private static void onDeliveryFeeCancel(Context activity, DesignDialog target) {
        DialogDisplayer.dismissDialog(target);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(activity), "click_deliveryfeechangepopcancel",
                ParamsBuilder.create().build(),
                new SpmTracker(UTTrackerUtil.getB(activity), "deliveryfeechangepopcancel", 1));
    }

    private static void onDeliveryFeeConfirm(Context activity, Runnable dataRunnable, DesignDialog target) {
        DialogDisplayer.dismissDialog(target);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(activity), "click_deliveryfeechangepopgoshop",
                ParamsBuilder.create().build(),
                new SpmTracker(UTTrackerUtil.getB(activity), "deliveryfeechangepopgoshop", 1));
        dataRunnable.run();
    }

    /**
     * 切换地址后 配送费变化 弹窗
     *
     * @param activity    上下文
     * @param deliverInfo 地址配送消息
     * @return true ： 会弹窗
     * false : 不会弹窗
     */
    public static boolean showDistributionFeeDialog(Context activity, DeliveryFeeInfo deliverInfo,
                                                    Runnable dataRunnable) {
        if (deliverInfo == null) {
            return false;
        }
        try {
            // Shown whenever moreAgentFee is true, whatever overDeliverAmount is. oldFee comes
            // from initialAgentFee and nowFee from deliverFee.
            if (deliverInfo.moreAgentFee) {
                final String oldFee = formatPrice(deliverInfo.initialAgentFee);
                final String nowFee = formatPrice(deliverInfo.deliverFee);
                String message = String.format("切换地址后，配送费原价将由¥%s变为¥%s", oldFee, nowFee);
                int color = ColorUtils2.parseColor("#FF4B33");
                SpannableString spannableString = new SpannableString(message);
                // Here the prefix before the first ¥ is thirteen characters, one more than in the
                // other messages. After the old fee, two characters separate it from the second ¥;
                // for oldFee "5", the second span starts at 13 + 2 + 2 = 18.
                int textIndex = 13;
                spannableString.setSpan(new ForegroundColorSpan(color), textIndex, textIndex + 1 + oldFee.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textIndex += 1 + oldFee.length() + 2;
                spannableString.setSpan(new ForegroundColorSpan(color), textIndex, textIndex + 1 + nowFee.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                final DesignDialog dialog = DesignDialog.builder(activity)
                        .setTitle("配送费变化")
                        .setMessage(spannableString)
                        .setNegativeText("取消").setPositiveText("使用该地址")
                        .setOnNegativeClick(target -> onDistributionFeeCancel(activity, target))
                        .setOnPositiveClick(target -> onDistributionFeeConfirm(activity, dataRunnable, target))
                        .build();
                DialogDisplayer.showDialog(dialog);
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(activity), "exposure_distributionfeechange",
                        ParamsBuilder.create().build(),
                        new SpmTracker(UTTrackerUtil.getB(activity), "distributionfeechangepop", 1));
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    private static void onDistributionFeeCancel(Context activity, DesignDialog target) {
        DialogDisplayer.dismissDialog(target);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(activity), "click_distributionfeechangepopcancel",
                ParamsBuilder.create().build(),
                new SpmTracker(UTTrackerUtil.getB(activity), "distributionfeechangepopcancel", 1));
    }

    private static void onDistributionFeeConfirm(Context activity, Runnable dataRunnable, DesignDialog target) {
        DialogDisplayer.dismissDialog(target);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(activity), "click_distributionfeechangepopuse",
                ParamsBuilder.create().build(),
                new SpmTracker(UTTrackerUtil.getB(activity), "distributionfeechangepopuse", 1));
        dataRunnable.run();
    }

    /**
     * String.valueOf gives the shortest decimal form of the double, so BigDecimal sees "3.5"
     * rather than the full binary expansion. stripTrailingZeros turns 5.0 into 5 and 3.50 into
     * 3.5. toPlainString keeps 10.0 as "10" instead of the scientific "1E+1".
     */
    private static String formatPrice(double price) {
        // 去掉价格末尾多余的0
        return new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }

    /**
     * Adds a leading # when it is missing, so "ffffff" and "#ffffff" parse the same. A malformed
     * string makes Color.parseColor throw, and a null string fails on startsWith.
     */
    public static int parseColor(String color) throws Throwable {
        return Color.parseColor(color.startsWith("#") ? color : ("#" + color));
    }

    /**
     * Rejects the pair if either value is exactly 0.0, so any point on the equator or the prime
     * meridian counts as unset.
     */
    public static boolean isNonZeroLatLng(double latitude, double longitude) {
        if (latitude == 0.0d || longitude == 0.0d) {
            return false;
        }
        return true;
    }
}
