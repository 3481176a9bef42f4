/*
 * Handles the "openPopup" action by turning a Map of parameters into an OpenPopupModel and asking
 * the parent page's renderer to open it. parsePopupModel reads the popup name, unique id and
 * forceOpen flag. When a "style" map is present, it also builds a PopupCardStyle with duration,
 * level, animation, colours, margin, mask, corner radii, initial values and extra data.
 * getIntParam converts the numeric margin and radius entries to ints. When the action comes from a
 * node event, lambdas inside the extra data are resolved against a snapshot of that event's
 * expression context.
 */
package me.ele.android.lmagex.api.action;

import com.lorrezo.android.mist.core.expression.ContextCapturedLambdaNode;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ActionHandler;
import me.ele.android.lmagex.api.BaseAction;
import me.ele.android.lmagex.error.PageStateException;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.Margin;
import me.ele.android.lmagex.model.OpenPopupModel;
import me.ele.android.lmagex.model.PopupCardStyle;
import me.ele.android.lmagex.utils.MistLogger;

public class OpenPopupAction extends BaseAction<Object> {

	/**
	 * Used only as the log tag; the name the action is registered under comes from getName.
	 */
	private final static String NAME = "OpenPopup";

	@Override
	public String getName() {
		return "openPopup";
	}

	/**
	 * Missing keys give 0. Doubles are rounded, so 12.5 gives 13 and 12.4 gives 12. Any other
	 * Number is cast to Integer.
	 */
	private int getIntParam(Map<String, Object> data, String key) {
		Number number = (Number) data.get(key);
		if (number == null) {
			return 0;
		}
		if (number instanceof Double) {
			return (int) Math.round(((Double) number));
		} else {
			return (Integer) number;
		}
	}

	private OpenPopupModel parsePopupModel(NodeEvent nodeEvent, Object params) {
		if (!(params instanceof Map)) {
			return null;
		}
		Map param = (Map) params;
		OpenPopupModel openModel = new OpenPopupModel();
		openModel.popupName = (String) param.get("popupName");
		openModel.id = (String) param.get("uniqueId");
		Object forceOpen = param.get("forceOpen");
		// Only a real Boolean true opens by force; a string "true" or a missing value counts as
		// false.
		openModel.forceOpen = (forceOpen instanceof Boolean) && ((Boolean) forceOpen);

		if (param.containsKey("style")) {
			PopupCardStyle style = new PopupCardStyle();
			openModel.style = style;
			Map rawStyle = (Map) param.get("style");
			// The duration may be a number, truncated by longValue (300.7 gives 300), or a numeric
			// string such as "300"; an unparsable string leaves the style's default.
			if (rawStyle.containsKey("popupDuration")) {
				Object popupDuration = rawStyle.get("popupDuration");
				if (popupDuration instanceof Number) {
					Number d = (Number) rawStyle.get("popupDuration");
					style.popupDuration = d.longValue();
				} else if (popupDuration instanceof String) {
					// 还需兼容下参数为字符串
					try {
						style.popupDuration = Long.parseLong((String) popupDuration);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			style.level = (String) rawStyle.get("level");
			style.animationType = (String) rawStyle.get("animationType");
			style.contentBackgroundColor = (String) rawStyle.get("contentBackgroundColor");
			// An absent disableAutoClose means auto close stays enabled.
			style.disableAutoClose = rawStyle.get("disableAutoClose") != null
				&& (Boolean) rawStyle.get("disableAutoClose");
			// Non-Boolean values are ignored, so the model keeps its own default for this flag.
			if (rawStyle.get("forbidMarginEventThrough") instanceof Boolean) {
				openModel.forbidMarginEventThrough = (Boolean) rawStyle.get("forbidMarginEventThrough");
			}

			// margin
			if (rawStyle.containsKey("margin")) {
				Map margin = (Map) rawStyle.get("margin");
				if (margin != null) {
					Margin margin1 = new Margin();
					style.margin = margin1;
					margin1.setTop(getIntParam(margin, "top"));
					margin1.setLeft(getIntParam(margin, "left"));
					margin1.setRight(getIntParam(margin, "right"));
					margin1.setBottom(getIntParam(margin, "bottom"));
				}
			}

			// mask
			if (rawStyle.containsKey("mask")) {
				Map mask = (Map) rawStyle.get("mask");
				style.mask = new PopupCardStyle.PopupMask();
				style.mask.color = (String) mask.get("color");
			}

			// initValue
			style.initValue = (Map) rawStyle.get("initValue");
			MistLogger.logEvent("onOpenPopupApi", style.initValue);

			Map extraDataMap = (Map) rawStyle.get("extraData");
			// With an event attached, lambdas inside extraData are replaced using the event's
			// expression context; without one, the raw map is passed through.
			if (nodeEvent != null) {
				style.extraData =
					ContextCapturedLambdaNode.replaceLambdaInObjectParams(nodeEvent.expressionContext.snapshot(),
						extraDataMap);
			} else {
				style.extraData = extraDataMap;
			}

			// corner radius
			if (rawStyle.containsKey("cornerRadius")) {
				Map cornerRadius = (Map) rawStyle.get("cornerRadius");
				if (cornerRadius != null) {
					CornerRadius corner = new CornerRadius();
					style.cornerRadius = corner;
					// Corner keys use hyphenated names such as "top-left", and each missing corner
					// becomes 0 through getIntParam.
					corner.setTopLeft(getIntParam(cornerRadius, "top-left"));
					corner.setTopRight(getIntParam(cornerRadius, "top-right"));
					corner.setBottomLeft(getIntParam(cornerRadius, "bottom-left"));
					corner.setBottomRight(getIntParam(cornerRadius, "bottom-right"));
				}
			}

			Object pullDownToClose = rawStyle.get("pullDownToClose");
			// Pulling down to close is off unless a real Boolean true is given.
			style.pullDownToClose = pullDownToClose instanceof Boolean ? (Boolean) pullDownToClose : false;
		}
		return openModel;
	}

	@Override
	protected void doInvoke(PageContext2 pageHost, Object params, Map<String, Object> attach, ActionHandler.ActionCallback callback) {
		// A null parameter is only logged, and the callback is not called at all in this case.
		if (params == null) {
			MistLogger.logError(NAME, "参数为空");
			return;
		}
		NodeEvent nodeEvent = (NodeEvent) attach.get("MistEvent");
		OpenPopupModel model = parsePopupModel(nodeEvent, params);
		if (model == null) {
			MistLogger.logError(NAME, "参数 JSON 转换模型失败");
			if (callback != null) {
				callback.onFail(pageHost, "ERROR_PARAMS", null);
			}
			return;
		}
		try {
			pageHost.getParent2().getRenderer().openPopup(pageHost, model);
		} catch (PageStateException ex) {
			if (callback != null) {
				callback.onFail(pageHost, "NOT_FOUND_POPUP_CARD", Collections.singletonMap("throwable", ex));
			}
		}
		if (callback != null) {
			callback.onSuccess(pageHost, null, null);
		}
	}
}
