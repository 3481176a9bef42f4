/*
 * Handles the partialRefresh action, which asks one named card to reload its data. While the Mist
 * controller builds the page, the request goes to a Mist expression action. Otherwise every option
 * is read from the parameter map, and each boolean option is false unless it is a real Boolean. A
 * RefreshCancelCallback turns the refresh's cancel, failure and success into calls on the action
 * callback, and its return value tells the refresh code whether default processing is forbidden.
 * With forbidDefaultProcess the refresh item is bound as an event on the page context. Without it,
 * the item is passed straight to the refresh of the card bound to cardName. Any Throwable thrown
 * here is reported as errorCode "UNKNOW".
 */
package me.ele.android.lmagex.bridge.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.action.card.MistExpressionAction;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.error.PartialDataException;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;

public class PartialRefresh extends AsyncAction<Object> {

    private static final String ACTION_NAME = "partialRefresh";

    @Override
    protected void execute(PageContext2 pageContext, Object params,
                           Map<String, Object> env, ActionCallback callback) {
        if(pageContext.getMistController() != null && pageContext.getMistController().isBuildPage()) {
            new MistExpressionAction("partialRefresh").invoke(pageContext, params, env, callback);
            return;
        }
        try {
            if (!(params instanceof Map)) {
                if (callback != null) {
                    callback.onError(pageContext, "ERROR_PARAMS", null);
                }
                return;
            }

            Map originParams = (Map) params;
            String cardName = (String) originParams.get("cardName");
            String eventName = (String) originParams.get("eventName");
            Object orignRawParams = originParams.get("params");
            Object rawCollectExtendBlock = originParams.get("collectExtendBlock");
            // Each flag counts only when it is an actual Boolean. A string "true" or a missing key
            // gives false.
            boolean collectExtendBlock = rawCollectExtendBlock instanceof Boolean ? (boolean) rawCollectExtendBlock : false;

            Object supportBusinessErrorRaw = originParams.get("supportBusinessError");
            boolean supportBusinessError = supportBusinessErrorRaw instanceof Boolean ? (boolean) supportBusinessErrorRaw : false;

            Object needRefreshCardRaw = originParams.get("needRefreshCard");
            boolean needRefreshCard = needRefreshCardRaw instanceof Boolean ? (boolean) needRefreshCardRaw : false;

            JSONObject itemParams = null;
            // Extra request parameters are forwarded only when "params" is a map, copied into a
            // JSONObject. Otherwise putAll receives null.
            if(orignRawParams instanceof Map) {
                itemParams = new JSONObject((Map) orignRawParams);
            }

            // forbidDefaultProcess chooses how the refresh is started below. It is also the value
            // most callback methods return.
            boolean forbidDefaultProcess = originParams.containsKey("forbidDefaultProcess") && originParams.get("forbidDefaultProcess") instanceof Boolean ?
                    (boolean)originParams.get("forbidDefaultProcess") : false;

            boolean forbidAutoScroll = originParams.containsKey("forbidAutoScroll") && originParams.get("forbidAutoScroll") instanceof Boolean ? (boolean)originParams.get("forbidAutoScroll") : false;

            Object mergeData = originParams.get("listPartialRefreshType");
            boolean merge;

            // Merging is the default. Only the exact string "replace" turns it off, so "merge", ""
            // or a non-string value all give merge = true.
            if(mergeData instanceof String) {
                merge = !TextUtils.equals((CharSequence) mergeData, "replace");
            } else {
                merge = true;
            }

            Object forbidAllFieldsEmptyErrorRaw = originParams.get("forbidAllFieldsEmptyError");
            boolean forbidAllFieldsEmptyError = forbidAllFieldsEmptyErrorRaw instanceof Boolean ? (boolean) forbidAllFieldsEmptyErrorRaw : false;

            RefreshItem.RefreshCancelCallback refreshCancelCallback = new RefreshItem.RefreshCancelCallback() {
                @Override
                public boolean onRefreshCancel(PageStateModel pageStateModel, RefreshItem refreshItem) {
                    // A cancel is reported as a failure with errorCode "PARTIAL_CANCEL". It takes
                    // the LMagexException branch of onRefreshFailed and returns the same value.
                    LMagexException e = new LMagexException("partial refresh is cancel");
                    e.setErrorCode("PARTIAL_CANCEL");
                    return onRefreshFailed(e, refreshItem);
                }

                @Override
                public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
                    Map feedback = new HashMap();
                    // For a partial data error, the feedback also carries the card model's
                    // business error. This branch always returns true, whatever
                    // forbidDefaultProcess is.
                    if(throwable instanceof PartialDataException) {
                        final PartialDataException e = (PartialDataException) throwable;
                        feedback.put("errorCode", e.getErrorCode());
                        feedback.put("msg", e.getMessage());
                        feedback.put("businessError", e.getCardModel().getError());

                        callback.onError(pageContext, feedback, null);
                        return true;
                    } else if(throwable instanceof NetworkException) {
                        final NetworkException e = (NetworkException) throwable;
                        final ApiResponse response = e.getResponse();
                        // The server's status code and message are used when the exception has a
                        // response. Otherwise the exception's own error code is used with a
                        // generic message.
                        final String errorCode = response != null ? response.statusCode : e.getErrorCode();
                        final String errorMsg = response != null ? response.retMsg : "系统错误";

                        feedback.put("errorCode", errorCode);
                        feedback.put("msg", errorMsg);

                        callback.onError(pageContext, feedback , null);
                    } else if(throwable instanceof LMagexException) {
                        feedback.put("errorCode", ((LMagexException)throwable).getErrorCode());
                        feedback.put("msg", "系统错误");
                        callback.onError(pageContext, feedback, null);
                    } else {
                        feedback.put("errorCode", "UNKNOW");
                        feedback.put("msg", "系统错误");
                        // Only an unrecognised throwable is attached to the error callback under
                        // "throwable". The other branches pass no extra data.
                        callback.onError(pageContext, feedback, Collections.singletonMap("throwable", throwable));
                    }

                    return forbidDefaultProcess;
                }

                @Override
                public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
                    Map feedback = new HashMap();
                    // On success the feedback holds the card looked up by cardName in the
                    // refreshed page data, so the caller gets the updated model.
                    feedback.put("cardModel", pageStateModel.getPageData().getCardModelById(cardName));
                    callback.onComplete(pageContext, feedback, null);
                    return forbidDefaultProcess;
                }
            };

            // With default processing forbidden, the refresh goes through the page's event binding
            // and needs no bound card here. Otherwise the card must already be bound under
            // cardName.
            if(forbidDefaultProcess) {
                pageContext.bindEvent(
                        RefreshItem.createRefreshCard(cardName)
                                .setEventName(eventName)
                                .setCallback(refreshCancelCallback)
                                .setForbidDefaultProcess(forbidDefaultProcess)
                                .setCollectExtendBlock(collectExtendBlock)
                                .setSupportBusinessError(supportBusinessError)
                                .setNeedRefreshCard(needRefreshCard)
                                .setForbidAutoScroll(forbidAutoScroll)
                                .setMerge(merge)
                                .setForbidAllFieldsEmptyError(forbidAllFieldsEmptyError)
                                .putAll(itemParams));
            } else {

                CardModel cardModel = pageContext.getBinding(cardName);
                // An unknown cardName on the direct path is reported as "PARTIAL_NOT_FOUND_CARD"
                // before any refresh starts.
                if (cardModel == null) {
                    final Map errorMap = new HashMap();
                    errorMap.put("errorCode", "PARTIAL_NOT_FOUND_CARD");
                    errorMap.put("msg", "系统错误");
                    callback.onError(pageContext, errorMap, null);
                    return;
                }

                cardModel.getBindCard()
                        .refresh(
                                RefreshItem.createRefreshCard(cardName)
                                        .setEventName(eventName)
                                        .setCallback(refreshCancelCallback)
                                        .setForbidDefaultProcess(forbidDefaultProcess)
                                        .setCollectExtendBlock(collectExtendBlock)
                                        .setSupportBusinessError(supportBusinessError)
                                        .setNeedRefreshCard(needRefreshCard)
                                        .setForbidAutoScroll(forbidAutoScroll)
                                        .setMerge(merge)
                                        .setForbidAllFieldsEmptyError(forbidAllFieldsEmptyError)
                                        .putAll(itemParams));
            }
        } catch (Throwable e) {
            // Anything thrown while reading parameters or starting the refresh ends up here as
            // "UNKNOW", with the throwable attached.
            Map errorMap = new HashMap();
            errorMap.put("errorCode", "UNKNOW");
            errorMap.put("msg", "系统错误");
            callback.onError(pageContext, errorMap , Collections.singletonMap("throwable", e));
        }

    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
