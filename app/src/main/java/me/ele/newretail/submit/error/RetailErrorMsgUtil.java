package me.ele.newretail.submit.error;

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
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.toast.AlscToast;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.error.model.ActionButtonInfo;
import me.ele.newretail.submit.error.model.ActionButtonWrapper;
import me.ele.newretail.submit.error.model.ClickTrackingData;
import me.ele.newretail.submit.error.model.SubmitDialogInfo;
import me.ele.newretail.widget.MaxHeightScrollView;

/**
 * Shows, logs and tracks order-submit errors described by a SubmitDialogInfo, either as a toast or
 * as a blocking dialog.
 */
public class RetailErrorMsgUtil {
    private static transient /* synthetic */ IpChange $ipChange;
    public static int adjustType = 2;
    public static int createType = 3;
    private static final String TAG = "RetailErrorMsgUtil";
    public static int submitType = 1;
    private static final String submitErrorEvent = "submit_order_server_error";

    /**
     * Does nothing at all when dialogInfo is null: no log, no UI and no tracking. errorType
     * selects the tracking event and should be submitType, adjustType or createType.
     */
    public static void handleError(Activity ctx, SubmitDialogInfo dialogInfo, @NonNull ResultListener listener, OrderSubmitParams oPrams, int errorType) {
        if (AndroidInstantRuntime.support($ipChange, "10482")) {
            $ipChange.ipc$dispatch("10482", new Object[]{ctx, dialogInfo, listener, oPrams, errorType});
            return;
        }
        if (dialogInfo != null) {
            NrLog.warn(submitErrorEvent, JsonUtils2.toJsonString(dialogInfo));
            NrLog.remoteWarn(submitErrorEvent, JsonUtils2.toJsonString(dialogInfo));
            // An empty error code is reported to the monitor as "error_code", so the alarm always
            // has a non-empty code.
            AppMonitor.Alarm.commitFail("NewRetail", submitErrorEvent, StringUtils2.isEmpty(dialogInfo.getErrCode()) ? "error_code" : dialogInfo.getErrCode(), JsonUtils2.toJsonString(dialogInfo));
            // A toast is used only when showToast is set and there is content to show. If
            // showToast is set but content is empty, the dialog is shown instead.
            if (dialogInfo.isShowToast() && StringUtils2.isNotEmpty(dialogInfo.getContent())) {
                AlscToast.showText(ctx, dialogInfo.getContent());
            } else {
                showErrorDialog(ctx, dialogInfo, listener, oPrams);
            }
            // Error tracking runs whether a toast or a dialog was chosen, and after it.
            dispatchErrorTrack(errorType, dialogInfo, oPrams);
        }
    }

    /**
     * Builds and shows the error dialog. The dialog cannot be closed by back press or outside
     * touch, so only the configured buttons can close it.
     */
    public static void showErrorDialog(Activity ctx, SubmitDialogInfo dialogInfo, @NonNull ResultListener listener, OrderSubmitParams oPrams) {
        if (AndroidInstantRuntime.support($ipChange, "10461")) {
            $ipChange.ipc$dispatch("10461", new Object[]{ctx, dialogInfo, listener, oPrams});
            return;
        }
        // A dialog cannot be attached to the window of a finishing or destroyed activity, so such
        // a call is only logged and counted.
        if (dialogInfo == null || ctx == null || ctx.isFinishing() || ctx.isDestroyed()) {
            NrLog.remoteInfo("showEleCommonDialog", "invalid activity context");
            // With a null ctx both flags are reported as "0".
            Tracking.newCountEvent("nr_checkout_dialog_error").putParam("isFinishing", (ctx == null || !ctx.isFinishing()) ? "0" : "1").putParam("isDestroyed", ctx != null && ctx.isDestroyed() ? "1" : "0").commit();
            return;
        }
        // Cache removals for both buttons are applied as soon as the dialog is about to show, not
        // when a button is tapped. They happen whichever button the user picks.
        clearRemovedData(dialogInfo);
        if (StringUtils2.isEmpty(dialogInfo.getTitle())) {
            dialogInfo.setTitle("温馨提示");
        }
        // setAutoDismiss(false) means a tap does not close the dialog by itself. Each button
        // listener must call dismiss().
        DesignDialog.Builder builder = DesignDialog.builder(ctx).setTitle((CharSequence) dialogInfo.getTitle()).setSubtitle(dialogInfo.getSubtitle()).setCancelable(false).setCanceledOnTouchOutside(false).setAutoDismiss(false);
        if (StringUtils2.isNotEmpty(dialogInfo.getContent())) {
            // With showDetail, content is read as a JSON array of detail items. Otherwise it is
            // shown as plain text.
            if (!dialogInfo.isShowDetail() || !StringUtils2.isNotEmpty(dialogInfo.getContent())) {
                builder.setContentView(createMessageView(ctx, dialogInfo.getContent()));
            } else {
                builder.setContentView(createDetailView(ctx, dialogInfo.getContent(), oPrams));
            }
        }
        if (dialogInfo.getNegativeBtn() != null) {
            builder.setNegativeText(dialogInfo.getNegativeBtn().getBtnText());
            builder.setNegativeListener(new DesignDialog.DialogClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(DesignDialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "10698")) {
                        $ipChange.ipc$dispatch("10698", new Object[]{this, dialog});
                        return;
                    }
                    // Dismiss first, because the dialog was built without auto-dismiss.
                    dialog.dismiss();
                    // The click is tracked before the action runs, so the event is sent even if
                    // the action starts another screen.
                    trackClick(dialogInfo.getNegativeBtn().getClickData(), oPrams);
                    handleButtonAction(ctx, dialogInfo.getNegativeBtn(), listener);
                }
            });
        }
        if (dialogInfo.getPositiveBtn() != null) {
            builder.setPositiveText(dialogInfo.getPositiveBtn().getBtnText());
            builder.setPositiveListener(new DesignDialog.DialogClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(DesignDialog dialog) {
                    if (AndroidInstantRuntime.support($ipChange, "10741")) {
                        $ipChange.ipc$dispatch("10741", new Object[]{this, dialog});
                        return;
                    }
                    dialog.dismiss();
                    trackClick(dialogInfo.getPositiveBtn().getClickData(), oPrams);
                    handleButtonAction(ctx, dialogInfo.getPositiveBtn(), listener);
                }
            });
        }
        builder.build().show();
        // Exposure is tracked only after show(), so a dialog rejected by the guard above is never
        // counted as exposed.
        trackExposure(dialogInfo.getExposeData(), oPrams);
    }

    /**
     * Renders priceText1 + priceText2 + "元". The prefix is grey, the amount is red, and the
     * trailing "元" keeps the view's default colour. Example: "合计" and "12.5" give "合计12.5元"
     * (length 8): grey covers 0..2, red covers 2..7, and "元" at index 7 gets no colour span.
     */
    public static TextView createPriceView(Context ctx, String priceText1, String priceText2) {
        if (AndroidInstantRuntime.support($ipChange, "10312")) {
            return (TextView) $ipChange.ipc$dispatch("10312", new Object[]{ctx, priceText1, priceText2});
        }
        // A null or empty prefix becomes "", so its length is 0 and the red span starts at index
        // 0.
        if (StringUtils2.isEmpty(priceText1)) {
            priceText1 = "";
        }
        TextView textView = createTextView(ctx);
        SpannableString priceSpan = new SpannableString(priceText1 + priceText2 + "元");
        // 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
        priceSpan.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0, priceSpan.length(), 33);
        priceSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_666)), 0, priceText1.length(), 33);
        priceSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.red3)), priceText1.length(), priceSpan.length() - 1, 33);
        textView.setText(priceSpan);
        return textView;
    }

    private static TextView createMessageView(Context ctx, String message) {
        if (AndroidInstantRuntime.support($ipChange, "10319")) {
            return (TextView) $ipChange.ipc$dispatch("10319", new Object[]{ctx, message});
        }
        TextView textView = createTextView(ctx);
        SpannableString msgSpan = new SpannableString(message);
        msgSpan.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(15.0f)), 0, msgSpan.length(), 33);
        msgSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_666)), 0, msgSpan.length(), 33);
        textView.setText(msgSpan);
        return textView;
    }

    private static TextView createTextView(Context ctx) {
        if (AndroidInstantRuntime.support($ipChange, "10367")) {
            return (TextView) $ipChange.ipc$dispatch("10367", new Object[]{ctx});
        }
        TextView view = new TextView(ctx);
        // Gravity 17 is Gravity.CENTER. The params below are MATCH_PARENT width and WRAP_CONTENT
        // height.
        view.setGravity(17);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        params.setMargins(0, ScreenUtil2.dpToPx(6.0f), 0, ScreenUtil2.dpToPx(7.0f));
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Expects jsonArray to be a JSON array of item objects. Items are grouped by groupId, and
     * items without one share the "default" group. Inside a group the input order is kept. Group
     * order follows HashMap iteration, so it is not the input order.
     */
    private static View createDetailView(Context ctx, String jsonArray, OrderSubmitParams oPrams) {
        if (AndroidInstantRuntime.support($ipChange, "10337")) {
            return (View) $ipChange.ipc$dispatch("10337", new Object[]{ctx, jsonArray, oPrams});
        }
        MaxHeightScrollView scrollableView = new MaxHeightScrollView(ctx);
        scrollableView.setFillViewport(true);
        LinearLayout layout = new LinearLayout(ctx);
        // 1 is LinearLayout.VERTICAL.
        layout.setOrientation(1);
        // Any parse or view failure is swallowed. If it happens before the layout is added, an
        // empty scroll view is returned.
        try {
            JSONArray orderDetails = JsonUtils2.parseArray(jsonArray);
            if (orderDetails != null) {
                // group the detail items by their groupId
                Map<String, List<JSONObject>> groupMap = new HashMap();
                for (int index = 0; index < orderDetails.size(); index++) {
                    JSONObject jsonObject = JsonUtils2.getJsonObject(orderDetails, index);
                    if (jsonObject != null) {
                        String groupKey = jsonObject.getString("groupId");
                        if (groupKey == null) {
                            groupKey = "default";
                        }
                        List<JSONObject> groupList = (List) groupMap.get(groupKey);
                        if (groupList == null) {
                            groupList = new ArrayList();
                            groupMap.put(groupKey, groupList);
                        }
                        groupList.add(jsonObject);
                    }
                }
                // May be null. It is only consulted for auto-submit headers.
                JSONObject globalCache = (JSONObject) CacheManager.getInstance().getCurrentCacheMap().get("globalCache");
                Set<String> groupKeys = groupMap.keySet();
                for (String groupKey2 : groupKeys) {
                    List<JSONObject> itemArray = (List) groupMap.get(groupKey2);

                    if (itemArray != null && !itemArray.isEmpty()) {
                        for (int idx = 0; idx < itemArray.size(); idx++) {
                            JSONObject item = (JSONObject) itemArray.get(idx);
                            if (item != null) {
                                // the first item of a group carries the group header
                                if (idx == 0) {
                                    String groupText = JsonUtils2.getString(item, "groupName");
                                    // The package suffix is added only for auto-submit orders
                                    // whose global cache has a non-empty
                                    // "alscNrShopBlock_<groupId>" entry. The "default" group is
                                    // looked up under "alscNrShopBlock_default". Example:
                                    // groupName "店铺A" with entry "2" gives the header "店铺A-包裹2".
                                    if (!(oPrams == null || !oPrams.isAutoSubmit() || globalCache == null)) {
                                        if (globalCache.containsKey("alscNrShopBlock_" + groupKey2)) {
                                            String alscNrShopBlock = globalCache.getString("alscNrShopBlock_" + groupKey2);
                                            if (!TextUtils.isEmpty(alscNrShopBlock)) {
                                                groupText = groupText + "-" + "包裹" + alscNrShopBlock;
                                            }
                                        }
                                    }
                                    // A group whose first item has no groupName gets no header,
                                    // but its items are still listed.
                                    if (StringUtils2.isNotEmpty(groupText)) {
                                        layout.addView(createGroupHeaderView(ctx, groupText));
                                    }
                                }
                                String msgType = item.getString("type");
                                // Type "1" uses the layout with image and quantity. Any other or
                                // missing type uses the plain key/value row.
                                layout.addView((StringUtils2.isNotEmpty(msgType) && "1".equals(msgType)) ? createMedDetailItemView(ctx, item) : createDetailItemView(ctx, item));
                            }
                        }
                    }
                }
            }
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -2);
            contentParams.topMargin = ScreenUtil2.dpToPxRounded(16.0f);
            scrollableView.addView(layout, contentParams);
        } catch (Exception ex) {
        }
        return scrollableView;
    }

    private static View createGroupHeaderView(Context context, String text) {
        if (AndroidInstantRuntime.support($ipChange, "10386")) {
            return (View) $ipChange.ipc$dispatch("10386", new Object[]{context, text});
        }
        // Inflated with a null root, so layout params declared on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.newretail_err_detail_group_item, null);

        try {
            ((TextView) view.findViewById(R.id.tv_err_detail_msg_section_title)).setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private static View createDetailItemView(Context context, JSONObject json) {
        if (AndroidInstantRuntime.support($ipChange, "10400")) {
            return (View) $ipChange.ipc$dispatch("10400", new Object[]{context, json});
        }
        View view = LayoutInflater.from(context).inflate(R.layout.newretail_err_detail_msg_item, null);

        try {
            TextView titleText = (TextView) view.findViewById(R.id.tv_err_detail_msg_item_title);
            TextView descText = (TextView) view.findViewById(R.id.tv_err_detail_msg_item_desc);
            String title = JsonUtils2.getString(json, "key");
            String desc = JsonUtils2.getString(json, "value");
            // Items that belong to a group get a lighter title colour than ungrouped ones.
            if (StringUtils2.isNotEmpty(JsonUtils2.getString(json, "groupId"))) {
                titleText.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                titleText.setTextColor(context.getResources().getColor(R.color.color_191919));
            }
            titleText.setText(title == null ? "" : title);
            descText.setText(desc == null ? "" : desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private static View createMedDetailItemView(Context context, JSONObject json) {
        if (AndroidInstantRuntime.support($ipChange, "10428")) {
            return (View) $ipChange.ipc$dispatch("10428", new Object[]{context, json});
        }
        View view = LayoutInflater.from(context).inflate(R.layout.newretail_err_detail_med_msg_item, null);

        try {
            TextView titleText = (TextView) view.findViewById(R.id.tv_err_detail_med_msg_item_title);
            TextView descText = (TextView) view.findViewById(R.id.tv_err_detail_med_msg_item_desc);
            TextView medCount = (TextView) view.findViewById(R.id.tv_err_detail_med_msg_item_num);
            TUrlImageView imageView = (TUrlImageView) view.findViewById(R.id.iv_err_detail_med_msg_item_icon);
            String title = JsonUtils2.getString(json, "key");
            String desc = JsonUtils2.getString(json, "value");
            String medCountStr = JsonUtils2.getString(json, "num");
            String imgUrl = JsonUtils2.getString(json, "img");
            // A missing quantity is shown as "-" rather than left blank.
            medCount.setText(StringUtils2.isNotEmpty(medCountStr) ? "数量：x " + medCountStr : "数量：x -");
            titleText.setText(StringUtils2.isNotEmpty(title) ? title : "");
            descText.setText(StringUtils2.isNotEmpty(desc) ? desc : "");
            // Without an img value the image view keeps whatever its layout sets.
            if (StringUtils2.isNotEmpty(imgUrl)) {
                imageView.setImageUrl(imgUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * An action code takes precedence: the listener handles it and the URL is ignored. With
     * neither code nor URL, the tap only closes the dialog.
     */
    private static void handleButtonAction(Activity ctx, ActionButtonInfo btnInfo, @NonNull ResultListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "10375")) {
            $ipChange.ipc$dispatch("10375", new Object[]{ctx, btnInfo, listener});
            return;
        }
        if (btnInfo != null) {
            if (StringUtils2.isNotEmpty(btnInfo.getBtnActionCode())) {
                listener.handle(new ActionButtonWrapper(btnInfo));
            } else if (StringUtils2.isNotEmpty(btnInfo.getBtnActionUrl())) {
                SchemeDispatcher.dispatchUrl(ctx, btnInfo.getBtnActionUrl());
            }
        }
    }

    /**
     * Applies the cache side effects both buttons declare. When both buttons carry removeData, the
     * negative button's value overwrites the positive one under "rmvAct" because it is written
     * second.
     */
    public static void clearRemovedData(SubmitDialogInfo dialogInfo) {
        if (AndroidInstantRuntime.support($ipChange, "10450")) {
            $ipChange.ipc$dispatch("10450", new Object[]{dialogInfo});
            return;
        }
        if (dialogInfo != null) {
            if (dialogInfo.getPositiveBtn() != null) {
                if (StringUtils2.isNotEmpty(dialogInfo.getPositiveBtn().getRemoveData())) {
                    CacheManager.getInstance().putValue("rmvAct", (Object) dialogInfo.getPositiveBtn().getRemoveData());
                }
                if (StringUtils2.isNotEmpty(dialogInfo.getPositiveBtn().getRemoveBuyParam())) {
                    CacheManager.getInstance().removeKeyFromAllMaps(dialogInfo.getPositiveBtn().getRemoveBuyParam());
                }
            }
            if (dialogInfo.getNegativeBtn() != null) {
                if (StringUtils2.isNotEmpty(dialogInfo.getNegativeBtn().getRemoveData())) {
                    CacheManager.getInstance().putValue("rmvAct", (Object) dialogInfo.getNegativeBtn().getRemoveData());
                }
                if (StringUtils2.isNotEmpty(dialogInfo.getNegativeBtn().getRemoveBuyParam())) {
                    CacheManager.getInstance().removeKeyFromAllMaps(dialogInfo.getNegativeBtn().getRemoveBuyParam());
                }
            }
        }
    }

    /**
     * Adds the order's common params into the map returned by getTrackInfoParams. Common params
     * win on duplicate keys. oParams must be non-null whenever clickData is.
     */
    private static void trackExposure(final ClickTrackingData clickData, OrderSubmitParams oParams) {
        if (AndroidInstantRuntime.support($ipChange, "10551")) {
            $ipChange.ipc$dispatch("10551", new Object[]{clickData, oParams});
            return;
        }
        if (clickData != null) {
            Map<String, String> params = clickData.getTrackInfoParams();
            params.putAll(oParams.getCommonParams());
            UTTrackerUtil.trackExpo(clickData.getEventName(), params, new UTTrackerUtil.SpmSource() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public String getSpmc() {
                    if (AndroidInstantRuntime.support($ipChange, "10592")) {
                        return (String) $ipChange.ipc$dispatch("10592", new Object[]{this});
                    }
                    return clickData.getSpmc();
                }

                @Override
                public String getSpmd() {
                    if (AndroidInstantRuntime.support($ipChange, "10606")) {
                        return (String) $ipChange.ipc$dispatch("10606", new Object[]{this});
                    }
                    // No spmd is supplied for dialog exposure.
                    return null;
                }
            });
        }
    }

    /**
     * Same merge as trackExposure: the clickData map gets the common params, and oPrams must be
     * non-null whenever clickData is.
     */
    private static void trackClick(final ClickTrackingData clickData, OrderSubmitParams oPrams) {
        if (AndroidInstantRuntime.support($ipChange, "10522")) {
            $ipChange.ipc$dispatch("10522", new Object[]{clickData, oPrams});
            return;
        }
        if (clickData != null) {
            Map<String, String> params = clickData.getTrackInfoParams();
            params.putAll(oPrams.getCommonParams());
            UTTrackerUtil.trackClick(clickData.getEventName(), params, new UTTrackerUtil.SpmSource() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public String getSpmc() {
                    if (AndroidInstantRuntime.support($ipChange, "10294")) {
                        return (String) $ipChange.ipc$dispatch("10294", new Object[]{this});
                    }
                    return clickData.getSpmc();
                }

                @Override
                public String getSpmd() {
                    if (AndroidInstantRuntime.support($ipChange, "10303")) {
                        return (String) $ipChange.ipc$dispatch("10303", new Object[]{this});
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Maps submitType, adjustType and createType to the build, adjust and create error events. Any
     * other errorType sends no error event.
     */
    private static void dispatchErrorTrack(int errorType, SubmitDialogInfo errModel, OrderSubmitParams oPrams) {
        if (AndroidInstantRuntime.support($ipChange, "10530")) {
            $ipChange.ipc$dispatch("10530", new Object[]{errorType, errModel, oPrams});
            return;
        }
        if (errorType == submitType) {
            trackBuildError(errModel, oPrams);
        } else if (errorType == adjustType) {
            trackAdjustError(errModel, oPrams);
        } else if (errorType == createType) {
            trackCreateError(errModel, oPrams);
        }
    }

    private static void trackBuildError(SubmitDialogInfo errModel, OrderSubmitParams oPrams) {
        if (AndroidInstantRuntime.support($ipChange, "10514")) {
            $ipChange.ipc$dispatch("10514", new Object[]{errModel, oPrams});
            return;
        }
        // Every error event uses spmd "1". The spmc matches the event name.
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.na_submit_build_error--expose", buildErrorTrackParams(errModel, oPrams), new UTTrackerUtil.SpmSource() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getSpmc() {
                if (AndroidInstantRuntime.support($ipChange, "10711")) {
                    return (String) $ipChange.ipc$dispatch("10711", new Object[]{this});
                }
                return "na_submit_build_error";
            }

            @Override
            public String getSpmd() {
                if (AndroidInstantRuntime.support($ipChange, "10717")) {
                    return (String) $ipChange.ipc$dispatch("10717", new Object[]{this});
                }
                return "1";
            }
        });
    }

    private static void trackAdjustError(SubmitDialogInfo errModel, OrderSubmitParams oPrams) {
        if (AndroidInstantRuntime.support($ipChange, "10507")) {
            $ipChange.ipc$dispatch("10507", new Object[]{errModel, oPrams});
            return;
        }
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.na_submit_adjust_error--expose", buildErrorTrackParams(errModel, oPrams), new UTTrackerUtil.SpmSource() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getSpmc() {
                if (AndroidInstantRuntime.support($ipChange, "10626")) {
                    return (String) $ipChange.ipc$dispatch("10626", new Object[]{this});
                }
                return "na_submit_adjust_error";
            }

            @Override
            public String getSpmd() {
                if (AndroidInstantRuntime.support($ipChange, "10641")) {
                    return (String) $ipChange.ipc$dispatch("10641", new Object[]{this});
                }
                return "1";
            }
        });
    }

    private static void trackCreateError(SubmitDialogInfo errModel, OrderSubmitParams oPrams) {
        if (AndroidInstantRuntime.support($ipChange, "10528")) {
            $ipChange.ipc$dispatch("10528", new Object[]{errModel, oPrams});
            return;
        }
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.na_submit_create_error--expose", buildErrorTrackParams(errModel, oPrams), new UTTrackerUtil.SpmSource() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getSpmc() {
                if (AndroidInstantRuntime.support($ipChange, "10676")) {
                    return (String) $ipChange.ipc$dispatch("10676", new Object[]{this});
                }
                return "na_submit_create_error";
            }

            @Override
            public String getSpmd() {
                if (AndroidInstantRuntime.support($ipChange, "10684")) {
                    return (String) $ipChange.ipc$dispatch("10684", new Object[]{this});
                }
                return "1";
            }
        });
    }

    /**
     * UT params are added after the general track params, so UT values win on duplicate keys.
     * errorCode is put even when null. errorMsg prefers the error message and falls back to
     * content, and is omitted when both are empty.
     */
    private static Map<String, String> buildErrorTrackParams(SubmitDialogInfo errModel, OrderSubmitParams oPrams) {
        if (AndroidInstantRuntime.support($ipChange, "10327")) {
            return (Map) $ipChange.ipc$dispatch("10327", new Object[]{errModel, oPrams});
        }
        Map<String, String> params = new HashMap();
        if (oPrams != null) {
            params.putAll(oPrams.getAllTrackParams());
            params.putAll(oPrams.getUtParams());
        }
        if (errModel != null) {
            params.put("errorCode", errModel.getErrCode());
            if (StringUtils2.isNotEmpty(errModel.getErrorMsg())) {
                params.put("errorMsg", errModel.getErrorMsg());
            } else if (StringUtils2.isNotEmpty(errModel.getContent())) {
                params.put("errorMsg", errModel.getContent());
            }
        }
        return params;
    }
}
