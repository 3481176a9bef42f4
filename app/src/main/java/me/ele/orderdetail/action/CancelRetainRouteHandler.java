/*
 * Shows a cancel-retention action sheet when the cancel-popup route fires. The "params" route
 * string is parsed as JSON into OrderDetailCancelRetain, which supplies the header image, a rich
 * or plain title, the action buttons, the cancel-button text and the tracking maps. Choosing an
 * item dispatches that action's scheme, logs a click and dismisses the sheet. Dismissal logs a
 * click for the cancel or close button, depending on the reason. After show(), exposures are
 * logged for the popup and for each button that carries tracking data, using the same map format
 * that click tracking reads.
 */
package me.ele.orderdetail.action;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.GsonProvider;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.AlscActionSheetDialog;
import me.ele.orderdetail.mtop.model.CommonText;
import me.ele.orderdetail.mtop.model.OrderDetailCancelRetain;
import me.ele.orderdetail.mtop.model.OrderDetailCancelRetainAction;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://wm_order_detail_cancel_popup")
@Params(":S{params}")
public class CancelRetainRouteHandler implements Executor2 {

    @Override
    public void execute(RouteRequest parsedRequest) throws Exception {
        // A null request or context shows nothing and logs nothing.
        if (parsedRequest != null && parsedRequest.getContext() != null) {
            String params = parsedRequest.getString("params");
            // Missing or empty params means there is no popup to build.
            if (StringUtils2.isEmpty(params)) {
                return;
            }
            OrderDetailCancelRetain retain = null;
            // Malformed JSON is printed and swallowed, so retain stays null and no dialog appears.
            try{
                Type type = new TypeToken<OrderDetailCancelRetain>(){}.getType();
                retain = GsonProvider.getGson().fromJson(params, type);
            }catch (Throwable e) {
                e.printStackTrace();
            }
            if (retain != null) {
                Context ctx = parsedRequest.getContext();
                AlscActionSheetDialog.ImageHeader header = null;
                // The header is set only for a non-empty image URL; otherwise null is passed to
                // setHeader.
                if (retain.getTitleImage() != null && retain.getTitleImage().length() > 0) {
                    header = new AlscActionSheetDialog.ImageHeader().setUrl(retain.getTitleImage());
                }
                final List<OrderDetailCancelRetainAction> allActions = retain.getActions();
                // The model's close action supplies the bottom cancel text and the CANCEL_ACTION
                // click, while its close-top entry supplies the CLOSE_BTN click.
                final OrderDetailCancelRetainAction cancelAction = retain.getCloseAction();
                final OrderDetailCancelRetainAction closeAction = retain.getCloseTop();

                // Items are added in the same order as allActions, so the position reported by the
                // select listener indexes allActions directly; reordering or filtering here would
                // pair clicks with the wrong action.
                List<AlscActionSheetDialog.ActionItem> actions = new ArrayList<>();
                if (allActions != null && allActions.size() > 0) {
                    for (OrderDetailCancelRetainAction action : allActions) {
                        // A missing flag or flag text becomes an empty badge string.
                        actions.add(new AlscActionSheetDialog.ActionItem(action.getText(), action.getFlag() != null && action.getFlag().getText() != null ? action.getFlag().getText() : ""));
                    }
                }
                SpannableStringBuilder richTitle = new SpannableStringBuilder();
                String title = retain != null && retain.getTitle() != null ? retain.getTitle() : "";
                // Segments are concatenated, and each one is coloured over its full length; a
                // colour string that Color.parseColor cannot read throws out of execute, because
                // this part is not inside the try.
                if (retain != null && retain.getRichTitle() != null && retain.getRichTitle().size() > 0) {
                    for (CommonText commonText : retain.getRichTitle()) {
                        SpannableString spanString = new SpannableString(commonText.text);
                        if (StringUtils2.isNotEmpty(commonText.getColor())) {
                            spanString.setSpan(new ForegroundColorSpan(Color.parseColor(commonText.color)), 0, commonText.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (StringUtils2.isNotEmpty(commonText.getBackgroundColor())) {
                            spanString.setSpan(new BackgroundColorSpan(Color.parseColor(commonText.backgroundColor)), 0, commonText.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        richTitle.append(spanString);
                    }
                }
                // Falls back to the plain title when no segment added text; for example, a single
                // segment with text "" gives length 0, so the plain title is used.
                if (richTitle.length() <= 0) {
                    richTitle.append(title);
                }

                // With no cancel action, the cancel button text is empty.
                String cancelText = cancelAction != null && cancelAction.getText() != null ? cancelAction.getText() : "";

                // The sheet can be dismissed by back press or by tapping outside, and the dismiss
                // listener runs for every dismissal, including the one that handleActionClick
                // triggers.
                AlscActionSheetDialog.create(ctx).setHeader(header).setTitle(richTitle).setItems(actions).setCancelText(cancelText)
                        .setCancelable(true).setCancelOutside(true).setOnSelectListener((dialog, position, actionItem) -> {
                    handleActionClick(allActions, ctx, dialog, position, actionItem);
                }).setOnDismissListener((dialog, dismissReason) -> {
                    handleCloseClick(cancelAction, closeAction, dialog, dismissReason);
                }).show();
                // exposure tracking for the popup and every button shown in it
                if (retain.getUserTrack() != null) {
                    // Exposures are sent only after show(), once for the popup and once for each
                    // tracked button.
                    trackExposure(retain.getUserTrack());
                }
                if (cancelAction != null && cancelAction.getUserTrack() != null) {
                    trackExposure(cancelAction.getUserTrack());
                }
                if (closeAction != null && closeAction.getUserTrack() != null) {
                    trackExposure(closeAction.getUserTrack());
                }
                if (allActions != null && allActions.size() > 0) {
                    for (OrderDetailCancelRetainAction action : allActions) {
                        if(action.getUserTrack() != null ){
                            trackExposure(action.getUserTrack());
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the position to pick the model action, relying on the ordering set up when the items
     * were built.
     */
    private void handleActionClick(List<OrderDetailCancelRetainAction> items, Context ctx, AlscActionSheetDialog dialog, int position, AlscActionSheetDialog.ActionItem item) {
        OrderDetailCancelRetainAction it = items.get(position);
        // The scheme is dispatched before tracking and dismissal, so a failing dispatch would skip
        // both.
        if (it.getScheme() != null) {
            SchemeDispatcher.dispatchUrl(ctx, it.getScheme());
        }
        if (it.getUserTrack() != null) {
            trackClick(it.getUserTrack());
        }
        dialog.dismiss();
    }

    /**
     * Only CANCEL_ACTION and CLOSE_BTN log a click, each from its own action's tracking map; any
     * other dismiss reason logs nothing.
     */
    private void handleCloseClick(OrderDetailCancelRetainAction cancelAction, OrderDetailCancelRetainAction closeAction, AlscActionSheetDialog dialog, AlscActionSheetDialog.DismissReason dismissReason) {
        if (dismissReason == AlscActionSheetDialog.DismissReason.CANCEL_ACTION && cancelAction != null && cancelAction.getUserTrack() != null) {
            trackClick(cancelAction.getUserTrack());
        }
        if (dismissReason == AlscActionSheetDialog.DismissReason.CLOSE_BTN && closeAction != null && closeAction.getUserTrack() != null) {
            trackClick(closeAction.getUserTrack());
        }

    }

    /**
     * Reads bizParams, controlName, spmc and spmd from the tracking map and copies only the
     * String-valued entries of bizParams; for example, {"a":"1","b":2} becomes {"a":"1"}. Nothing
     * is sent when bizParams is absent or is not a Map. A cast failure, such as a non-String
     * controlName, is caught and printed.
     */
    void trackClick(Map<String, Object> userTrackInfo){
        try {
            Object bizParams = userTrackInfo.get("bizParams");
            String ctrlName = (String) userTrackInfo.get("controlName");
            final String spmc = (String) userTrackInfo.get("spmc");
            final String spmd = (String) userTrackInfo.get("spmd");
            Map trackArgs = new HashMap<>();
            if (bizParams instanceof Map) {
                Set<Map.Entry> entrySet = ((Map) bizParams).entrySet();
                for (Map.Entry entry : entrySet) {
                    if (entry.getValue() instanceof String) {
                        trackArgs.put(entry.getKey(), (String) entry.getValue());
                    }

                }
            }

            if (bizParams instanceof Map) {
                // spmc and spmd are captured as finals and supplied on demand through the
                // SpmSource callback.
                UTTrackerUtil.trackClick(ctrlName, trackArgs, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors trackClick, but reads exposureName and reports through trackExpo, with the same
     * String-only filtering and the same requirement that bizParams be a Map.
     */
    void trackExposure(Map<String, Object> userTrackInfo){
        try {
            Object bizParams = userTrackInfo.get("bizParams");
            String exposureName = (String) userTrackInfo.get("exposureName");
            final String spmc = (String) userTrackInfo.get("spmc");
            final String spmd = (String) userTrackInfo.get("spmd");
            Map trackArgs = new HashMap<>();
            if (bizParams instanceof Map) {
                Set<Map.Entry> entrySet = ((Map) bizParams).entrySet();
                for (Map.Entry entry : entrySet) {
                    if (entry.getValue() instanceof String) {
                        trackArgs.put(entry.getKey(), (String) entry.getValue());
                    }
                }
            }

            if (bizParams instanceof Map) {
                UTTrackerUtil.trackExpo(exposureName, trackArgs, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
