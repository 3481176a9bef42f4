/*
 * Decodes a JSON params string from the route into a cancel-retain model and shows it as an action
 * sheet with an optional header image, a title, one item per action and a close button. The title
 * is built from colored rich-text pieces, or falls back to the plain title when those give no
 * text. Tapping an item opens that action's scheme, records a click and dismisses the sheet. A
 * dismissal records a click for the bottom or top close control, depending on its reason. After
 * the sheet is shown, exposure events are sent for the popup, both close controls and every
 * action, all through the same map-reading tracking helpers.
 */
package me.ele.orderdetail.action;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.AlscActionSheetDialog;
import me.ele.orderdetail.mtop.model.CommonText;
import me.ele.orderdetail.mtop.model.OrderDetailCancelRetain;
import me.ele.orderdetail.mtop.model.OrderDetailCancelRetainAction;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

/**
 * The route declares a single parameter, which execute reads back under the key params.
 */
@Params(value = ":S{params}")
@RouteAlias(value = "eleme://wm_order_detail_cancel_popup")
public class CancelPopupRouteHandler implements Action3 {

    public CancelPopupRouteHandler() {
    }

    @Override
    public void execute(Request2 request) throws Exception {
        if (request == null || request.getContext() == null) {
            return;
        }

        String param = request.getString("params");
        if (StringUtils2.isEmpty(param)) {
            return;
        }

        // A parse failure is only printed and leaves data null, so a malformed payload ends the
        // route without showing anything.
        OrderDetailCancelRetain data = null;
        try {
            Type type = new TypeToken<OrderDetailCancelRetain>() {
            }.getType();
            data = GsonProvider.getGson().fromJson(param, type);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (data == null) {
            return;
        }
        Context ct = request.getContext();
        //标题图片，如没有则不显示
        AlscActionSheetDialog.ImageHeader imageHeader = null;
        // A null or empty image URL leaves the header null, and the sheet is built without an
        // image.
        if (data.getTitleImage() != null && data.getTitleImage().length() > 0) {
            imageHeader = new AlscActionSheetDialog.ImageHeader().setImageUrl(data.getTitleImage());
        }
        //功能列表
        List<OrderDetailCancelRetainAction> actionsData = data.getActions();
        //关闭按钮
        OrderDetailCancelRetainAction closeData = data.getCloseAction();
        //顶部关闭按钮
        OrderDetailCancelRetainAction closeTopData = data.getCloseTop();

        ArrayList<AlscActionSheetDialog.ActionItem> actions = new ArrayList<>();
        if (actionsData != null && actionsData.size() > 0) {
            for (OrderDetailCancelRetainAction action : actionsData) {
                // Items are added in the same order as actionsData, and handleActionClick depends
                // on this because it maps the clicked position straight back into that list. A
                // missing flag or flag text becomes an empty string.
                actions.add(new AlscActionSheetDialog.ActionItem(action.getText(),
                        (action.getFlag() != null && action.getFlag().getText() != null ? action.getFlag().getText() : "")));
            }
        }
        //拼富文本标题
        SpannableStringBuilder richTitleBuilder = new SpannableStringBuilder();
        String titleText = (data != null && data.getTitle() != null ? data.getTitle() : "");
        if (data != null && data.getRichTitle() != null && data.getRichTitle().size() > 0) {
            for (CommonText commonText : data.getRichTitle()) {

                // Each piece is colored over its full length, and Color.parseColor turns strings
                // such as "#FF5500" into ints.
                SpannableString span = new SpannableString(commonText.text);
                if (StringUtils2.isNotEmpty(commonText.getColor())) {
                    span.setSpan(new ForegroundColorSpan(Color.parseColor(commonText.color)), 0, commonText.text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (StringUtils2.isNotEmpty(commonText.getBackgroundColor())) {
                    span.setSpan(new BackgroundColorSpan(Color.parseColor(commonText.backgroundColor)), 0, commonText.text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                richTitleBuilder.append(span);
            }
        }
        // An empty length means there were no rich pieces or that every piece had empty text. For
        // example, a payload with richTitle [] and title "Sure?" ends up with the title "Sure?".
        if (richTitleBuilder.length() <= 0) {
            richTitleBuilder.append(titleText);
        }
        // With no close action, the cancel button text is the empty string.
        String closeText = (closeData != null && closeData.getText() != null ? closeData.getText() : "");
        final List<OrderDetailCancelRetainAction> finalActionsData = actionsData;
        // The sheet can be closed with back or an outside tap. Only the CANCEL_ACTION and
        // CLOSE_BTN dismiss reasons lead to a click record in handleCloseClick.
        AlscActionSheetDialog.newBuilder(ct)
                .setImageHeader(imageHeader)
                .setTitle(richTitleBuilder)
                .setActions(actions)
                .setCancelText(closeText)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setOnActionClickListener((dialog, position, actionItem) -> {
                    this.handleActionClick(finalActionsData, ct, dialog, position, actionItem);
                }).setOnDismissListener((dialog, reason) ->
                {
                    this.handleCloseClick(closeData, closeTopData, dialog, reason);
                }).show();
        // Exposure tracking runs after show, and each of the four sources is sent only if it
        // carries a userTrack map.
        final OrderDetailCancelRetain finalData = data;
        if (finalData.getUserTrack() != null) {
            trackExpo(finalData.getUserTrack());
        }
        if ( closeData!= null && closeData.getUserTrack() != null) {
            trackExpo(closeData.getUserTrack());
        }
        if ( closeTopData != null && closeTopData.getUserTrack() != null) {
            trackExpo(closeTopData.getUserTrack());
        }
        if (finalActionsData != null && finalActionsData.size() > 0) {
            for (OrderDetailCancelRetainAction action : finalActionsData) {
                if (action.getUserTrack() != null) {
                    trackExpo(action.getUserTrack());
                }
            }
        }

    }

    /**
     * The position is taken as an index into the list built in execute, so the item order and the
     * list order have to match. The scheme is dispatched before the dialog is dismissed.
     */
    private void handleActionClick(List<OrderDetailCancelRetainAction> finalActionsData, Context co, AlscActionSheetDialog dialog,
                                   int position, AlscActionSheetDialog.ActionItem item) {

        OrderDetailCancelRetainAction action = finalActionsData.get(position);
        if (action.getScheme() != null) {
            SchemeDispatcher.dispatch(co, action.getScheme());
        }
        if (action.getUserTrack() != null) {
            trackClick(action.getUserTrack());
        }
        dialog.dismiss();
    }

    private void handleCloseClick(OrderDetailCancelRetainAction closeData, OrderDetailCancelRetainAction closeTopData,
                                  AlscActionSheetDialog dialog, AlscActionSheetDialog.DismissReason reason) {
        // The two reasons are checked separately, so at most one close control records a click for
        // each dismissal.
        if (reason == AlscActionSheetDialog.DismissReason.CANCEL_ACTION) {
            if (closeData != null && closeData.getUserTrack() != null) {
                trackClick(closeData.getUserTrack());
            }
        }
        if (reason == AlscActionSheetDialog.DismissReason.CLOSE_BTN) {
            if (closeTopData != null && closeTopData.getUserTrack() != null) {
                trackClick(closeTopData.getUserTrack());
            }
        }
    }

    /**
     * Copies only the String values from bizParams into a new map and drops the rest. For example,
     * {"a":"1","b":2} becomes {"a":"1"}. If bizParams is missing or is not a Map, no event is sent
     * at all. A null map or a non-String controlName, spmc or spmd throws, and the catch block
     * only prints the error.
     */
    void trackClick(Map<String, Object> um) {
        try {
            Object bizobj = um.get("bizParams");
            String ctrl = (String) um.get("controlName");
            String spmc = (String) um.get("spmc");
            String spmd = (String) um.get("spmd");
            Map bizParams = new HashMap<>();
            if (bizobj instanceof Map) {
                for (Map.Entry en : ((Map<?,?>) bizobj).entrySet()) {
                    if (en.getValue() instanceof String) {
                        bizParams.put(en.getKey(), ((String) en.getValue()));
                    }
                }
            }
            if (bizobj instanceof Map) {
                // The spm parts are supplied lazily through the provider and return the values
                // read from the map above.
                UTTrackerUtil.trackClick(ctrl, bizParams, new UTTrackerUtil.SpmProvider() {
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
     * Works the same way as trackClick, but reads exposureName and sends an exposure event instead
     * of a click.
     */
    void trackExpo(Map<String, Object> um) {
        try {
            Object bizobj = um.get("bizParams");
            String expo = (String) um.get("exposureName");
            String spmc = (String) um.get("spmc");
            String spmd = (String) um.get("spmd");
            Map bizParams = new HashMap<>();
            if (bizobj instanceof Map) {
                for (Map.Entry en : ((Map<?,?>) bizobj).entrySet()) {
                    if (en.getValue() instanceof String) {
                        bizParams.put(en.getKey(), ((String) en.getValue()));
                    }
                }
            }
            if (bizobj instanceof Map) {
                UTTrackerUtil.trackExpo(expo, bizParams, new UTTrackerUtil.SpmProvider() {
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
