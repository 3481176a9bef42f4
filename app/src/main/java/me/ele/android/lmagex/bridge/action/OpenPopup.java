/*
 * Handles the openPopup action by turning a parameter map into an OpenPopupModel and dispatching
 * it through the root page's renderer. parsePopupModel reads the popup name, id and force flag,
 * plus an optional style map that becomes a PopupCardStyle with duration, margin, mask, corner
 * radius and closing behaviour. readIntParam turns the numeric values in the margin and corner
 * radius maps into ints. execute takes the Mist NodeEvent from env, so lambdas inside extraData
 * can be resolved against that event's expression context.
 */
package me.ele.android.lmagex.bridge.action;

import com.lorrezo.android.mist.core.expression.ContextCapturedLambdaNode;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.error.PopupCardNotFoundException;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.OpenPopupModel;
import me.ele.android.lmagex.model.Padding;
import me.ele.android.lmagex.model.PopupCardStyle;
import me.ele.android.lmagex.utils.MagexLogger;

public class OpenPopup extends AsyncAction<Object> {
    private final static String ACTION_NAME = "OpenPopup";

    /**
     * A missing key gives 0. A Double is rounded, so 12.6 gives 13 and 12.5 gives 13. Any other
     * Number goes through intValue, so a Float 12.6 gives 12.
     */
    private int readIntParam(Map<String, Object> rawStyle, String key) {
        Number num = (Number) rawStyle.get(key);
        if (num == null) {
            return 0;
        }

        if (num instanceof Double) {
            return (int) Math.round((double) num);
        } else {
            return num.intValue();
        }
    }

    private OpenPopupModel parsePopupModel(NodeEvent event, Object params) {
        // Returning null here is how execute knows to report ERROR_PARAMS.
        if (!(params instanceof Map)) {
            return null;
        }

        Map<String, Object> originParams = (Map<String, Object>) params;

        OpenPopupModel popupModel = new OpenPopupModel();
        popupModel.popupName = (String) originParams.get("popupName");
        popupModel.id = (String) originParams.get("uniqueId");
        Object forceOpen = originParams.get("forceOpen");
        // Any non-Boolean forceOpen value, including a missing one, means false.
        popupModel.forceOpen = forceOpen instanceof Boolean ? (boolean) forceOpen : false;

        if (originParams.containsKey("style")) {
            PopupCardStyle style = new PopupCardStyle();
            popupModel.style = style;

            Map<String, Object> rawStyle = (Map<String, Object>) originParams.get("style");
            // The duration may come as a number (300.7 becomes 300 through longValue) or as a
            // numeric string such as "300". A string that won't parse leaves the field unset and
            // only prints the error.
            if (rawStyle.containsKey("popupDuration")) {
                Object duration = rawStyle.get("popupDuration");
                if (duration instanceof Number) {
                    style.popupDuration = ((Number) rawStyle.get("popupDuration")).longValue();
                } else if (duration instanceof String) {
                    try {
                        style.popupDuration = Long.parseLong((String) duration);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            style.level = (String) rawStyle.get("level");
            style.animationType = (String) rawStyle.get("animationType");
            style.contentBackgroundColor = (String) rawStyle.get("contentBackgroundColor");
            // A missing disableAutoClose means false.
            style.disableAutoClose = rawStyle.get("disableAutoClose") == null ? false : (boolean) rawStyle.get("disableAutoClose");

            // This flag is stored on the popup model, not the style, and only when it is a real
            // Boolean.
            Object forbidMarginEventThrough = rawStyle.get("forbidMarginEventThrough");
            if(forbidMarginEventThrough instanceof Boolean) {
                popupModel.forbidMarginEventThrough = (Boolean) forbidMarginEventThrough;
            }

            // A margin object is created only when the key maps to a non-null map. Any side
            // missing from that map becomes 0.
            if (rawStyle.containsKey("margin")) {
                Map<String, Object> rawStyleMargin = (Map<String, Object>) rawStyle.get("margin");
                if (rawStyleMargin != null) {
                    Padding padding = new Padding();
                    style.margin = padding;
                    padding.setTop(readIntParam(rawStyleMargin, "top"));
                    padding.setLeft(readIntParam(rawStyleMargin, "left"));
                    padding.setRight(readIntParam(rawStyleMargin, "right"));
                    padding.setBottom(readIntParam(rawStyleMargin, "bottom"));
                }
            }

            // Only the mask colour is read from the mask map.
            if (rawStyle.containsKey("mask")) {
                Map<String, Object> rawMask = (Map<String, Object>) rawStyle.get("mask");
                PopupCardStyle.Mask mask = new PopupCardStyle.Mask();
                style.mask = mask;
                mask.color = (String) rawMask.get("color");
            }

            style.initValue = (Map<String, Object>) rawStyle.get("initValue");
            // The initValue map is also sent as an "onOpenPopupApi" tracking event whenever a
            // style is given.
            MagexLogger.trackEvent("onOpenPopupApi", style.initValue);

            Map<String, Object> extraData = (Map<String, Object>) rawStyle.get("extraData");
            // With a Mist event, lambdas in extraData are replaced using a snapshot of that
            // event's expression context. Without one, extraData is passed on unchanged.
            if (event != null) {
                style.extraData = ContextCapturedLambdaNode.replaceLambdaInObjectParams(event.expressionContext.snapshot(), extraData);
            } else {
                style.extraData = extraData;
            }

            // Corner radius keys use hyphenated names such as "top-left". Absent corners become 0
            // through readIntParam.
            if (rawStyle.containsKey("cornerRadius")) {
                Map<String, Object> rawRadius = (Map<String, Object>) rawStyle.get("cornerRadius");
                if (rawRadius != null) {
                    CornerRadius radius = new CornerRadius();
                    style.cornerRadius = radius;
                    radius.setTopLeft(readIntParam(rawRadius, "top-left"));
                    radius.setTopRight(readIntParam(rawRadius, "top-right"));
                    radius.setBottomLeft(readIntParam(rawRadius, "bottom-left"));
                    radius.setBottomRight(readIntParam(rawRadius, "bottom-right"));
                }
            }

            Object pullDownToClose = rawStyle.get("pullDownToClose");
            style.pullDownToClose = pullDownToClose instanceof Boolean ? (Boolean) pullDownToClose : false;
        }

        return popupModel;
    }

    @Override
    protected void execute(PageContext2 pageContext, Object params,
                           Map<String, Object> env, ActionCallback callback) {
        // Null params are only logged and the callback is not called.
        if (params == null) {
            MagexLogger.logDebugPlain(ACTION_NAME, "参数为空");
            return;
        }

        // The event is null when env has no "MistEvent", and then extraData goes through without
        // lambda replacement.
        NodeEvent event = (NodeEvent) env.get("MistEvent");

        OpenPopupModel popupModel = parsePopupModel(event, params);
        if (popupModel == null) {
            MagexLogger.logDebugPlain(ACTION_NAME, "参数 JSON 转换模型失败");
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }

        try {
            // The root page's renderer does the dispatch, so a popup opened from a nested page
            // context is shown at the root level.
            pageContext.getRootPage().getRenderer().dispatchRenderEvent(pageContext, popupModel);

        } catch (PopupCardNotFoundException e) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_POPUP_CARD", Collections.singletonMap("throwable", e));
            }
        }

        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
    }

    @Override
    public String getName() {
        return "openPopup";
    }
}
