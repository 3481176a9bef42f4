/*
 * Turns a failed checkout submit, described by a PopupInfo, into feedback for the user plus
 * logging and tracking. handleSubmitError logs the popup and raises an alarm. It then shows either
 * a toast or a CommonDialog built by showErrorDialog, and last records an exposure event chosen by
 * the error type. The dialog body is either a styled plain message or, in detail mode, a
 * scrollable list built from a JSON array of items grouped by groupId; group titles can take a
 * suffix from the CacheManager global cache. A button click dismisses the dialog and records a
 * click event. It then either passes an ActionCodes to the caller's ActionCallback or opens the
 * button's URL through SchemeDispatcher.
 */
package me.ele.newretail.submit.action;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.CommonDialog;
import me.ele.design.toast.IconToast;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.monitor.log.AppLogHolder;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.dialog.model.ActionCodes;
import me.ele.newretail.submit.dialog.model.ClickTrackData;
import me.ele.newretail.submit.dialog.model.DialogButton;
import me.ele.newretail.submit.dialog.model.PopupInfo;
import me.ele.newretail.widget.MaxHeightScrollView;

public class RetailErrorMsgUtil {
    /**
     * Every static method of this class starts with the same check: when
     * AndroidInstantRuntime.support accepts this field together with the method's string key, the
     * method hands its arguments to ipc$dispatch and returns without running its own body. Methods
     * with a return value return the dispatch result. Each anonymous class below holds its own
     * field of this kind.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "RetailErrorMsgUtil";
    /**
     * Used as the tag of both warning logs and as the monitor point name of the failure alarm in
     * handleSubmitError.
     */
    private static final String submitErrorEvent = "submit_order_server_error";

    /**
     * Error type codes compared with == in dispatchErrorTrack: 1 selects the build-error event, 2
     * the adjust-error event and 3 the create-error event. Any other value passed to
     * handleSubmitError records no error exposure.
     */
    public static int buildErrorType = 1;
    public static int adjustErrorType = 2;
    public static int createErrorType = 3;

    /**
     * Entry point for a failed submit. A null popupInfo does nothing at all, not even logging.
     * Otherwise the order is log, alarm, show feedback, then track, and the error-type event is
     * recorded whichever feedback path was taken.
     */
    public static void handleSubmitError(Activity activity, PopupInfo popupInfo, @NonNull ActionCallback actionCallback,
            SubmitParams submitParams, int errorType) {
        if (AndroidInstantRuntime.support($ipChange, "10023")) {
            $ipChange.ipc$dispatch("10023",
                    new Object[]{activity, popupInfo, actionCallback, submitParams, errorType});
            return;
        }
        if (popupInfo == null) {
            return;
        }
        // The same JSON snapshot of the popup goes to both log channels and to the alarm, so all
        // three record the full popup payload.
        AppLogHolder.warn(submitErrorEvent, JsonUtils2.toJsonString(popupInfo));
        AppLogHolder.warnAlt(submitErrorEvent, JsonUtils2.toJsonString(popupInfo));
        // A null or empty error code is replaced by the literal error_code, so the alarm's code
        // argument is never empty.
        AppMonitor.Alarm.commitFail("NewRetail", submitErrorEvent,
                StringUtils2.isEmpty(popupInfo.getErrCode()) ? "error_code" : popupInfo.getErrCode(),
                JsonUtils2.toJsonString(popupInfo));
        // A toast is used only when the popup asks for it and has text to show; showToast with
        // empty content still gets the dialog. The toast path skips showErrorDialog and therefore
        // clearRemovedButtons, so no removal data reaches the cache on that path.
        if (popupInfo.isShowToast() && StringUtils2.isNotEmpty(popupInfo.getContent())) {
            IconToast.show(activity, popupInfo.getContent());
        } else {
            showErrorDialog(activity, popupInfo, actionCallback, submitParams);
        }
        dispatchErrorTrack(errorType, popupInfo, submitParams);
    }

    /**
     * Builds and shows a dialog for the popup. Each button listener dismisses first, then records
     * that button's click data, then runs the button's action. Any screen or dialog the action
     * opens therefore starts after this dialog is gone.
     */
    public static void showErrorDialog(Activity activity, PopupInfo popupInfo, @NonNull ActionCallback actionCallback,
            SubmitParams submitParams) {
        if (AndroidInstantRuntime.support($ipChange, "10016")) {
            $ipChange.ipc$dispatch("10016", new Object[]{activity, popupInfo, actionCallback, submitParams});
            return;
        }
        // A finishing or destroyed activity cannot host a dialog, so the call is dropped and an
        // event is recorded with 1/0 flags for the two states. Both flags read 0 when the activity
        // is null, and also when only popupInfo was null on a live activity.
        if (popupInfo == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppLogHolder.infoAlt("showEleCommonDialog", "invalid activity context");
            Track.event("nr_checkout_dialog_error")
                    .put("isFinishing", activity != null && activity.isFinishing() ? "1" : "0")
                    .put("isDestroyed", activity != null && activity.isDestroyed() ? "1" : "0").commit();
            return;
        }
        // Runs before the dialog is built, so the buttons' removal data reaches CacheManager as
        // soon as the dialog is shown, not when a button is tapped.
        clearRemovedButtons(popupInfo);
        // The popup object is changed in place, so later readers of its title see the fixed
        // default instead of an empty value.
        if (StringUtils2.isEmpty(popupInfo.getTitle())) {
            popupInfo.setTitle("温馨提示");
        }
        // Outside touch, cancel and the close button are all turned off, which leaves the
        // configured buttons as the way out. The subtitle is passed as the builder's content, and
        // the popup content, when present, goes in as the custom view.
        CommonDialog.Builder builder = CommonDialog.newBuilder(activity).setTitle((CharSequence) popupInfo.getTitle())
                .setContent(popupInfo.getSubtitle()).setCanceledOnTouchOutside2(false)
                .setCloseButtonVisible(false).setCancelable3(false);
        if (StringUtils2.isNotEmpty(popupInfo.getContent())) {
            // With showDetail set, the content is treated as a JSON array of detail items. If it
            // cannot be parsed, the detail view comes back empty; there is no fallback to the
            // plain message.
            if (popupInfo.isShowDetail() && StringUtils2.isNotEmpty(popupInfo.getContent())) {
                builder.setCustomView(buildDetailView(activity, popupInfo.getContent(), submitParams));
            } else {
                builder.setCustomView(buildMessageView(activity, popupInfo.getContent()));
            }
        }
        if (popupInfo.getNegativeBtn() != null) {
            builder.setNegativeText(popupInfo.getNegativeBtn().getBtnText());
            builder.setNegativeListener(new CommonDialog.ButtonClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(CommonDialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "9684")) {
                        $ipChange.ipc$dispatch("9684", new Object[]{this, dialog});
                        return;
                    }
                    // Dismissal comes before tracking and the action, so the dialog is already
                    // closed even if a later step throws.
                    dialog.dismiss();
                    trackClick(popupInfo.getNegativeBtn().getClickData(), submitParams);
                    handleButtonAction(activity, popupInfo.getNegativeBtn(), actionCallback);
                }
            });
        }
        if (popupInfo.getPositiveBtn() != null) {
            builder.setPositiveText(popupInfo.getPositiveBtn().getBtnText());
            builder.setPositiveListener(new CommonDialog.ButtonClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(CommonDialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "10052")) {
                        $ipChange.ipc$dispatch("10052", new Object[]{this, dialog});
                        return;
                    }
                    // Same order as the negative button: dismiss, then click tracking with this
                    // button's data, then its action code or URL.
                    dialog.dismiss();
                    trackClick(popupInfo.getPositiveBtn().getClickData(), submitParams);
                    handleButtonAction(activity, popupInfo.getPositiveBtn(), actionCallback);
                }
            });
        }
        // Exposure is tracked only after show(), with the popup's own exposure data; trackExposure
        // does nothing when that data is null.
        builder.build().show();
        trackExposure(popupInfo.getExposeData(), submitParams);
    }

    /**
     * Builds a centered price line at 15sp: the prefix in gray, the amount in red, and a fixed
     * one-character suffix with no color span. For prefix Total and amount 12 the text has 8
     * characters: gray covers 0 to 5, red covers 5 to 7, and the last character keeps the default
     * color. A null or empty prefix becomes empty, so the red span starts at 0.
     */
    public static TextView buildPriceView(Context context, String str, String str2) {
        if (AndroidInstantRuntime.support($ipChange, "9823")) {
            return (TextView) $ipChange.ipc$dispatch("9823", new Object[]{context, str, str2});
        }
        String str3 = StringUtils2.isEmpty(str) ? "" : str;
        TextView createTextView = createTextView(context);
        SpannableString spannableString = new SpannableString(str3 + str2 + "元");
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at a span's edges
        // does not take on its size or color.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0,
                spannableString.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0,
                str3.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.red3)), str3.length(),
                spannableString.length() - 1, 33);
        createTextView.setText(spannableString);
        return createTextView;
    }

    /**
     * Plain message body used when detail mode is off. The whole string gets one 15sp size span
     * and one gray color span on a view from createTextView.
     */
    private static TextView buildMessageView(Context context, String str) {
        if (AndroidInstantRuntime.support($ipChange, "9835")) {
            return (TextView) $ipChange.ipc$dispatch("9835", new Object[]{context, str});
        }
        TextView createTextView = createTextView(context);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0, spannableString.length(),
                33);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0,
                spannableString.length(), 33);
        createTextView.setText(spannableString);
        return createTextView;
    }

    /**
     * Shared base for the message and price views. It centers the text with Gravity.CENTER (17),
     * takes full parent width with wrapped height (-1 and -2), and sets 6dp of margin above and
     * 7dp below.
     */
    private static TextView createTextView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "9975")) {
            return (TextView) $ipChange.ipc$dispatch("9975", new Object[]{context});
        }
        TextView textView = new TextView(context);
        textView.setGravity(17);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        marginLayoutParams.setMargins(0, ScreenUtil2.dpToPx(6.0f), 0, ScreenUtil2.dpToPx(7.0f));
        textView.setLayoutParams(marginLayoutParams);
        return textView;
    }

    /**
     * Renders a JSON array of detail items as a vertical list inside a MaxHeightScrollView. Items
     * are bucketed by groupId. Each bucket adds an optional title row, then one row per item:
     * buildMedMsgItemView when type equals 1, buildMsgItemView otherwise.
     */
    private static View buildDetailView(Context context, String str, SubmitParams submitParams) {
        if (AndroidInstantRuntime.support($ipChange, "9848")) {
            return (View) $ipChange.ipc$dispatch("9848", new Object[]{context, str, submitParams});
        }
        MaxHeightScrollView maxHeightScrollView = new MaxHeightScrollView(context);
        maxHeightScrollView.setFillViewport(true);
        LinearLayout linearLayout = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL, which stacks titles and rows top to bottom.
        linearLayout.setOrientation(1);
        // Any exception during parsing or view building is swallowed. If it happens before the
        // list is attached below, the caller gets an empty scroll view, and rows built before the
        // failure are not shown.
        try {
            JSONArray parseArray = JsonUtils2.parseArray(str);
            if (parseArray != null) {
                // group the detail items by groupId, items without one go to "default"
                Map hashMap = new HashMap();
                for (int i = 0; i < parseArray.size(); i++) {
                    JSONObject jsonObjectAt = JsonUtils2.getJsonObjectAt(parseArray, i);
                    if (jsonObjectAt != null) {
                        String string = jsonObjectAt.getString("groupId");
                        // A missing groupId goes to the default bucket, which also holds any item
                        // whose groupId is literally default.
                        if (string == null) {
                            string = "default";
                        }
                        List list = (List) hashMap.get(string);
                        if (list == null) {
                            list = new ArrayList();
                            hashMap.put(string, list);
                        }
                        list.add(jsonObjectAt);
                    }
                }
                // The global cache is read once for all groups and is only consulted when
                // submitParams needs confirmation.
                JSONObject jSONObject = (JSONObject) CacheManager.getInstance().getCurrentScopeCache().get("globalCache");
                // Buckets come out in HashMap key order, which need not match the array order;
                // within a bucket, items keep their array order. Example: groupIds a, b, a give
                // bucket a with the first and third items and bucket b with the second, and the
                // hashing decides which bucket is drawn first.
                for (String str2 : (Set<String>) hashMap.keySet()) {
                    List list2 = (List) hashMap.get(str2);
                    if (list2 != null) {
                        if (!list2.isEmpty()) {
                            for (int i2 = 0; i2 < list2.size(); i2++) {
                                JSONObject jSONObject2 = (JSONObject) list2.get(i2);
                                if (jSONObject2 != null) {
                                    String string2;
                                    // Only the first item of a bucket produces the title, from its
                                    // own groupName; the groupName of later items is ignored.
                                    if (i2 == 0) {
                                        string2 = JsonUtils2.getString(jSONObject2, "groupName");
                                        // The suffix is added only when confirmation is needed and
                                        // the global cache holds a non-empty value under
                                        // alscNrShopBlock_ plus the bucket key. Example: bucket g1
                                        // with groupName Shop A and cached value 2 gives Shop A, a
                                        // fixed suffix, then 2. For the default bucket the key
                                        // looked up is alscNrShopBlock_default.
                                        if (!(submitParams == null || !submitParams.isNeedConfirm() || jSONObject == null
                                                || !jSONObject.containsKey("alscNrShopBlock_" + str2))) {
                                            String string3 = jSONObject.getString("alscNrShopBlock_" + str2);
                                            if (!TextUtils.isEmpty(string3)) {
                                                string2 = string2 + "-包裹" + string3;
                                            }
                                        }
                                        // An empty title adds no row, and the bucket's items still
                                        // follow.
                                        if (StringUtils2.isNotEmpty(string2)) {
                                            linearLayout.addView(buildGroupTitleView(context, string2));
                                        }
                                    }
                                    // The variable is reused for the item type, and only the exact
                                    // string 1 selects buildMedMsgItemView.
                                    string2 = jSONObject2.getString("type");
                                    linearLayout.addView(StringUtils2.isNotEmpty(string2) && "1".equals(string2) ? buildMedMsgItemView(context, jSONObject2) : buildMsgItemView(context, jSONObject2));
                                }
                            }
                        }
                    }
                }
            }
            // The list is added at full width and wrapped height with a 16dp top margin. This also
            // runs when the array parsed as null, which gives an empty list.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = ScreenUtil2.dpToPxDirect(16.0f);
            maxHeightScrollView.addView(linearLayout, layoutParams);
        } catch (Exception e) {
        }
        return maxHeightScrollView;
    }

    /**
     * Inflated with a null parent, so the layout root's own layout_ attributes are not applied and
     * the LinearLayout's default params take over. A failed lookup is printed, and the inflated
     * view is still returned.
     */
    private static View buildGroupTitleView(Context context, String str) {
        if (AndroidInstantRuntime.support($ipChange, "9989")) {
            return (View) $ipChange.ipc$dispatch("9989", new Object[]{context, str});
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.newretail_err_detail_group_item, null);
        try {
            ((TextView) inflate.findViewById(R.id.tv_err_detail_msg_section_title)).setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }

    /**
     * Plain key/value row. The key is grey when the item has a non-empty groupId and dark
     * otherwise, so items in the default bucket look different from grouped ones. A null key or
     * value shows as empty text.
     */
    private static View buildMsgItemView(Context context, JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "9993")) {
            return (View) $ipChange.ipc$dispatch("9993", new Object[]{context, jSONObject});
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.newretail_err_detail_msg_item, null);
        try {
            TextView textView = (TextView) inflate.findViewById(R.id.tv_err_detail_msg_item_title);
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_err_detail_msg_item_desc);
            String string = JsonUtils2.getString(jSONObject, "key");
            String string2 = JsonUtils2.getString(jSONObject, "value");
            if (StringUtils2.isNotEmpty(JsonUtils2.getString(jSONObject, "groupId"))) {
                textView.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_191919));
            }
            textView.setText(string == null ? "" : string);
            textView2.setText(string2 == null ? "" : string2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }

    /**
     * Row with key, value, quantity and image. A missing num shows a dash after the fixed quantity
     * label. The image URL is set only when img is non-empty; otherwise the layout's own image
     * state stays.
     */
    private static View buildMedMsgItemView(Context context, JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "10001")) {
            return (View) $ipChange.ipc$dispatch("10001", new Object[]{context, jSONObject});
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.newretail_err_detail_med_msg_item, null);
        try {
            TextView textView = (TextView) inflate.findViewById(R.id.tv_err_detail_med_msg_item_title);
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_err_detail_med_msg_item_desc);
            TextView textView3 = (TextView) inflate.findViewById(R.id.tv_err_detail_med_msg_item_num);
            TUrlImageView tUrlImageView = (TUrlImageView) inflate.findViewById(R.id.iv_err_detail_med_msg_item_icon);
            String string = JsonUtils2.getString(jSONObject, "key");
            String string2 = JsonUtils2.getString(jSONObject, "value");
            String string3 = JsonUtils2.getString(jSONObject, "num");
            String string4 = JsonUtils2.getString(jSONObject, "img");
            textView3.setText(StringUtils2.isNotEmpty(string3) ? "数量：x " + string3 : "数量：x -");
            textView.setText(StringUtils2.isNotEmpty(string) ? string : "");
            textView2.setText(StringUtils2.isNotEmpty(string2) ? string2 : "");
            if (StringUtils2.isNotEmpty(string4)) {
                tUrlImageView.setImageUrl(string4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }

    /**
     * The action code wins over the URL, so a button with both only calls actionCallback. A null
     * button, or one with neither, does nothing, and the dialog is already closed by then.
     */
    private static void handleButtonAction(Activity activity, DialogButton dialogButton, @NonNull ActionCallback actionCallback) {
        if (AndroidInstantRuntime.support($ipChange, "9981")) {
            $ipChange.ipc$dispatch("9981", new Object[]{activity, dialogButton, actionCallback});
            return;
        }
        if (dialogButton != null) {
            if (StringUtils2.isNotEmpty(dialogButton.getBtnActionCode())) {
                actionCallback.onAction(new ActionCodes(dialogButton));
            } else if (StringUtils2.isNotEmpty(dialogButton.getBtnActionUrl())) {
                SchemeDispatcher.dispatch(activity, dialogButton.getBtnActionUrl());
            }
        }
    }

    /**
     * Called when the dialog is shown. It copies each button's non-empty removeData into the
     * CacheManager cache under rmvAct, and its non-empty removeBuyParam into the config id list.
     * The negative button is handled after the positive one, so when both carry data its values
     * are written last.
     */
    public static void clearRemovedButtons(PopupInfo popupInfo) {
        if (AndroidInstantRuntime.support($ipChange, "10011")) {
            $ipChange.ipc$dispatch("10011", new Object[]{popupInfo});
        } else if (popupInfo != null) {
            if (popupInfo.getPositiveBtn() != null) {
                if (StringUtils2.isNotEmpty(popupInfo.getPositiveBtn().getRemoveData())) {
                    CacheManager.getInstance().putCache("rmvAct", (Object) popupInfo.getPositiveBtn().getRemoveData());
                }
                if (StringUtils2.isNotEmpty(popupInfo.getPositiveBtn().getRemoveBuyParam())) {
                    CacheManager.getInstance().setConfigIdList(popupInfo.getPositiveBtn().getRemoveBuyParam());
                }
            }
            if (popupInfo.getNegativeBtn() != null) {
                if (StringUtils2.isNotEmpty(popupInfo.getNegativeBtn().getRemoveData())) {
                    CacheManager.getInstance().putCache("rmvAct", (Object) popupInfo.getNegativeBtn().getRemoveData());
                }
                if (StringUtils2.isNotEmpty(popupInfo.getNegativeBtn().getRemoveBuyParam())) {
                    CacheManager.getInstance().setConfigIdList(popupInfo.getNegativeBtn().getRemoveBuyParam());
                }
            }
        }
    }

    /**
     * Merges the submit base params into the exposure data's parameter map, then sends an exposure
     * with the data's spmc and a null spmd. Keys present in both maps take the base param value,
     * because Map.putAll replaces existing entries. Null exposure data skips tracking.
     */
    private static void trackExposure(ClickTrackData clickTrackData, SubmitParams submitParams) {
        if (AndroidInstantRuntime.support($ipChange, "10047")) {
            $ipChange.ipc$dispatch("10047", new Object[]{clickTrackData, submitParams});
        } else if (clickTrackData != null) {
            Map<String, String> trackInfoParams = clickTrackData.getTrackInfoParams();
            trackInfoParams.putAll(submitParams.getBaseParams());
            UTTrackerUtil.trackExpo(clickTrackData.getEventName(), trackInfoParams, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    return AndroidInstantRuntime.support($ipChange, "9654") ? (String) $ipChange.ipc$dispatch("9654",
                            new Object[]{this}) : clickTrackData.getSpmc();
                }

                @Override
                public String getSpmd() {
                    return AndroidInstantRuntime.support($ipChange, "9667") ? (String) $ipChange.ipc$dispatch("9667",
                            new Object[]{this}) : null;
                }
            });
        }
    }

    /**
     * Same steps as trackExposure, but sends a click event; the button listeners call it with the
     * clicked button's click data.
     */
    private static void trackClick(ClickTrackData clickTrackData, SubmitParams submitParams) {
        if (AndroidInstantRuntime.support($ipChange, "10037")) {
            $ipChange.ipc$dispatch("10037", new Object[]{clickTrackData, submitParams});
        } else if (clickTrackData != null) {
            Map<String, String> trackInfoParams = clickTrackData.getTrackInfoParams();
            trackInfoParams.putAll(submitParams.getBaseParams());
            UTTrackerUtil.trackClick(clickTrackData.getEventName(), trackInfoParams, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    return AndroidInstantRuntime.support($ipChange, "9762") ? (String) $ipChange.ipc$dispatch("9762",
                            new Object[]{this}) : clickTrackData.getSpmc();
                }

                @Override
                public String getSpmd() {
                    return AndroidInstantRuntime.support($ipChange, "9768") ? (String) $ipChange.ipc$dispatch("9768",
                            new Object[]{this}) : null;
                }
            });
        }
    }

    /**
     * A plain if-chain over the current field values, so the three type codes must stay distinct
     * for each event to be reachable.
     */
    private static void dispatchErrorTrack(int i, PopupInfo popupInfo, SubmitParams submitParams) {
        if (AndroidInstantRuntime.support($ipChange, "10042")) {
            $ipChange.ipc$dispatch("10042", new Object[]{Integer.valueOf(i), popupInfo, submitParams});
        } else if (i == buildErrorType) {
            trackBuildError(popupInfo, submitParams);
        } else if (i == adjustErrorType) {
            trackAdjustError(popupInfo, submitParams);
        } else if (i == createErrorType) {
            trackCreateError(popupInfo, submitParams);
        }
    }


    /**
     * The three error trackers differ only in event name and spmc. Each sends an exposure with
     * spmd 1 and the parameters from buildTrackParams.
     */
    private static void trackBuildError(PopupInfo popupInfo, SubmitParams submitParams) {
        if (AndroidInstantRuntime.support($ipChange, "10034")) {
            $ipChange.ipc$dispatch("10034", new Object[]{popupInfo, submitParams});
            return;
        }
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.na_submit_build_error--expose",
                buildTrackParams(popupInfo, submitParams), new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        return AndroidInstantRuntime.support($ipChange, "9781") ? (String) $ipChange.ipc$dispatch(
                                "9781", new Object[]{this}) : "na_submit_build_error";
                    }

                    @Override
                    public String getSpmd() {
                        return AndroidInstantRuntime.support($ipChange, "9795") ? (String) $ipChange.ipc$dispatch(
                                "9795", new Object[]{this}) : "1";
                    }
                });
    }

    private static void trackAdjustError(PopupInfo popupInfo, SubmitParams submitParams) {
        if (AndroidInstantRuntime.support($ipChange, "10029")) {
            $ipChange.ipc$dispatch("10029", new Object[]{popupInfo, submitParams});
            return;
        }
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.na_submit_adjust_error--expose",
                buildTrackParams(popupInfo, submitParams), new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        return AndroidInstantRuntime.support($ipChange, "9708") ? (String) $ipChange.ipc$dispatch(
                                "9708", new Object[]{this}) : "na_submit_adjust_error";
                    }

                    @Override
                    public String getSpmd() {
                        return AndroidInstantRuntime.support($ipChange, "9717") ? (String) $ipChange.ipc$dispatch(
                                "9717", new Object[]{this}) : "1";
                    }
                });
    }

    private static void trackCreateError(PopupInfo popupInfo, SubmitParams submitParams) {
        if (AndroidInstantRuntime.support($ipChange, "10039")) {
            $ipChange.ipc$dispatch("10039", new Object[]{popupInfo, submitParams});
            return;
        }
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.na_submit_create_error--expose",
                buildTrackParams(popupInfo, submitParams), new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        return AndroidInstantRuntime.support($ipChange, "9738") ? (String) $ipChange.ipc$dispatch(
                                "9738", new Object[]{this}) : "na_submit_create_error";
                    }

                    @Override
                    public String getSpmd() {
                        return AndroidInstantRuntime.support($ipChange, "9745") ? (String) $ipChange.ipc$dispatch(
                                "9745", new Object[]{this}) : "1";
                    }
                });
    }

    /**
     * Submit track params go in first and multi-store params second, overwriting shared keys. Then
     * errorCode is put, even when null, replacing any errorCode from the submit params. errorMsg
     * prefers the popup's errorMsg and falls back to its content. Example: an empty errorMsg with
     * content Out of stock gives errorMsg Out of stock, and when both are empty errorMsg is left
     * out.
     */
    private static Map<String, String> buildTrackParams(PopupInfo popupInfo,
            SubmitParams submitParams) {
        if (AndroidInstantRuntime.support($ipChange, "9840")) {
            return (Map) $ipChange.ipc$dispatch("9840", new Object[]{popupInfo, submitParams});
        }
        Map<String, String> hashMap = new HashMap<>();
        if (submitParams != null) {
            hashMap.putAll(submitParams.getTrackParams());
            hashMap.putAll(submitParams.getMultiStoreParams());
        }
        if (popupInfo != null) {
            hashMap.put("errorCode", popupInfo.getErrCode());
            if (StringUtils2.isNotEmpty(popupInfo.getErrorMsg())) {
                hashMap.put("errorMsg", popupInfo.getErrorMsg());
            } else if (StringUtils2.isNotEmpty(popupInfo.getContent())) {
                hashMap.put("errorMsg", popupInfo.getContent());
            }
        }
        return hashMap;
    }
}
