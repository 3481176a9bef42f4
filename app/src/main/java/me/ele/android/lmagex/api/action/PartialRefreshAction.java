/*
 * Handles the "partialRefresh" action. It reads a Map of options, builds a RefreshItem for the
 * named card and hands it either to the page's loadCard or to the card's bound renderer. Boolean
 * options count only as real Booleans and default to false. The list refresh merges unless
 * listPartialRefreshType is the string "replace". A single anonymous RefreshCancelCallback turns
 * the outcome (success, cancel or failure) into callback calls, and maps failures to an
 * errorCode/msg map according to the exception type. Any Throwable thrown while preparing the
 * request is reported as UNKNOW.
 */
package me.ele.android.lmagex.api.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ActionHandler;
import me.ele.android.lmagex.api.BaseAction;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.error.PartialDataException;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;

public class PartialRefreshAction extends BaseAction<Object> {


	private final static String NAME = "partialRefresh";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected void doInvoke(PageContext2 pageHost, Object params, Map<String, Object> attach, ActionHandler.ActionCallback callback) {
		try {
			if (!(params instanceof Map)) {
				// 参数错误
				if (callback != null) {
					callback.onFail(pageHost, "ERROR_PARAMS", null);
				}
				return;
			}

			Map data = (Map) params;
			String cardName = (String) data.get("cardName");
			String eventName = (String) data.get("eventName");
			Object reqParam = data.get("params");
			Object tempCollectExtendBlock = data.get("collectExtendBlock");
			Object tempSupportBusinessError = data.get("supportBusinessError");
			Object tempNeedRefreshCard = data.get("needRefreshCard");

			// Flags given as strings, such as "true", are not Booleans and so read as false.
			boolean collectExtendBlock = tempCollectExtendBlock instanceof Boolean ?
				(Boolean) tempCollectExtendBlock : false;
			boolean supportBusinessError = tempSupportBusinessError instanceof Boolean ?
				(Boolean) tempSupportBusinessError : false;
			boolean needRefreshCard = tempNeedRefreshCard instanceof Boolean ? (Boolean) tempNeedRefreshCard : false;

			JSONObject postData = null;
			// Request parameters are forwarded only when they are a Map, wrapped in a JSONObject;
			// otherwise postData stays null when passed to putAll.
			if (reqParam instanceof Map) {
				postData = new JSONObject((Map) reqParam);
			}

			boolean forbidDefaultProcess = data.containsKey("forbidDefaultProcess") && data.get(
				"forbidDefaultProcess") instanceof Boolean && (Boolean) data.get("forbidDefaultProcess");

			boolean forbidAutoScroll = data.containsKey("forbidAutoScroll") && data.get(
				"forbidAutoScroll") instanceof Boolean && (Boolean) data.get("forbidAutoScroll");

			// 默认为增量刷新
			Object tmp = data.get("listPartialRefreshType");
			// Examples: absent gives merge true, "merge" gives true, a non-string gives true, and
			// only exactly "replace" gives false.
			boolean merge = !(tmp instanceof String) || !TextUtils.equals(((String) tmp), "replace");

			Object forbidAllFieldsEmptyError = data.get("forbidAllFieldsEmptyError");

			RefreshItem.RefreshCancelCallback cancelCallback = new RefreshItem.RefreshCancelCallback() {

				@Override
				public boolean onRefreshCancel(PageStateModel localPageStateModel, RefreshItem refreshItem) {
					// A cancel becomes an LMagexException with code PARTIAL_CANCEL and goes
					// through onRefreshFailed, so the caller gets a failure with that code and the
					// generic message.
					LMagexException e = new LMagexException("partial refresh is cancel");
					e.setErrorCode("PARTIAL_CANCEL");
					return onRefreshFailed(e, refreshItem);
				}

				@Override
				public boolean onRefreshSuccess(PageStateModel localPageStateModel, RefreshItem refreshItem) {
					Map<String, Object> payload = new HashMap<>();
					// The success payload carries the card model looked up by cardName in the
					// refreshed page state.
					payload.put("cardModel", localPageStateModel.getPageData().getCardModelById(cardName));
					callback.onSuccess(pageHost, payload, null);
					return forbidDefaultProcess;
				}

				@Override
				public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
					Map<String, Object> errorMap = new HashMap<>();
					// A PartialDataException also passes on the card's business error and returns
					// true whatever forbidDefaultProcess is.
					if (throwable instanceof PartialDataException) {
						PartialDataException ex = ((PartialDataException) throwable);
						errorMap.put("errorCode", ex.getErrorCode());
						errorMap.put("msg", ex.getMessage());
						errorMap.put("businessError", ex.getCardModel().getError());
						callback.onFail(pageHost, errorMap, null);
						return true;
					} else if (throwable instanceof NetworkException) {
						NetworkException networkException = (NetworkException) throwable;
						ApiResponse response = networkException.getResponse();

						// With a response, the server status code and retMsg are reported; without
						// one, the exception's own code and a generic message are used.
						String errorCode = response != null ? response.statusCode : networkException.getErrorCode();
						String msg = response != null ? response.retMsg : "系统错误";

						errorMap.put("errorCode", errorCode);
						errorMap.put("msg", msg);
						callback.onFail(pageHost, errorMap, null);
					} else if (throwable instanceof LMagexException) {
						LMagexException e = (LMagexException) throwable;
						errorMap.put("errorCode", e.getErrorCode());
						errorMap.put("msg", "系统错误");
						callback.onFail(pageHost, errorMap, null);
					} else {
						// Unrecognised throwables are reported as UNKNOW, with the throwable under
						// "throwable" in the extra map.
						errorMap.put("errorCode", "UNKNOW");
						errorMap.put("msg", "系统错误");
						callback.onFail(pageHost, errorMap, Collections.singletonMap("throwable", throwable));
					}
					return forbidDefaultProcess;
				}
			};

			// With forbidDefaultProcess, the item goes to the page's loadCard without first
			// checking that the card exists; otherwise the card must be found below.
			if (forbidDefaultProcess) {
				pageHost.loadCard(RefreshItem.createRefreshCard(cardName)
					.setEventName(eventName)
					.setCallback(cancelCallback)
					.setForbidDefaultProcess(forbidDefaultProcess)
					.setCollectExtendBlock(collectExtendBlock)
					.setSupportBusinessError(supportBusinessError)
					.setNeedRefreshCard(needRefreshCard)
					.setForbidAutoScroll(forbidAutoScroll)
					.setMerge(merge)
					.setForbidAllFieldsEmptyError(forbidAllFieldsEmptyError instanceof Boolean ? (Boolean) forbidAllFieldsEmptyError : false)
					.putAll(postData));
				return;
			}

			CardModel targetCard = pageHost.getComponent(cardName);
			// A card name that is not found on the page fails with PARTIAL_NOT_FOUND_CARD, and no
			// refresh is started.
			if (targetCard == null) {
				Map<String, Object> errorMap = new HashMap<>();
				errorMap.put("errorCode", "PARTIAL_NOT_FOUND_CARD");
				errorMap.put("msg", "系统错误");
				callback.onFail(pageHost, errorMap, null);
				return;
			}

			RefreshItem item = RefreshItem.createRefreshCard(cardName).setEventName(eventName)
				.setCallback(cancelCallback)
				.setForbidDefaultProcess(forbidDefaultProcess)
				.setCollectExtendBlock(collectExtendBlock)
				.setSupportBusinessError(supportBusinessError)
				.setNeedRefreshCard(needRefreshCard)
				.setForbidAutoScroll(forbidAutoScroll)
				.setMerge(merge)
				.setForbidAllFieldsEmptyError(forbidAllFieldsEmptyError instanceof Boolean ? (Boolean) forbidAllFieldsEmptyError : false)
				.putAll(postData);
			// The refresh runs through the renderer bound to the target card, and its result
			// arrives later through cancelCallback.
			targetCard.getBindCard().refresh(item);
		} catch (Throwable e) {
			Map<String, Object> errorMap = new HashMap<>();
			errorMap.put("errorCode", "UNKNOW");
			errorMap.put("msg", "系统错误");
			callback.onFail(pageHost, errorMap, Collections.singletonMap("throwable", e));
		}
	}
}
