/*
 * Triggers a partial refresh of one card and reports the outcome through the callback. Params give
 * the card name, the event name, optional template data and a forbidDefaultProcess flag. An
 * anonymous RefreshCancelCallback turns cancel, failure and success into error maps or the
 * refreshed card model. With the flag set, the refresh is bound on the page context as a
 * RefreshItem; otherwise the card's render is refreshed directly.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.exception.LMagexException;
import me.ele.android.lmagex.exception.NetworkException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.RefreshItem.RefreshCancelCallback;
import me.ele.android.lmagex.render.CardRender;

public class PartialRefreshAction implements Handler2<Object> {

    private static final String NAME = "partialRefresh";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> env, Callback2 callback) {
        try {
            if (params instanceof Map) {
                Map paramMap = (Map) params;

                String cardName = (String) paramMap.get("cardName");
                String eventName = (String) paramMap.get("eventName");
                Object params2 = paramMap.get("params");
                JSONObject originData = null;
                // Only a TemplateObject is copied into originData; any other value leaves it null.
                if (params2 instanceof TemplateObject) {
                    originData = new JSONObject((TemplateObject) params2);
                }

                boolean forbidDefaultProcess = false;
                // The flag is read only when it is a Boolean, so any other type keeps the default
                // false.
                if (paramMap.containsKey("forbidDefaultProcess") && paramMap.get("forbidDefaultProcess") instanceof Boolean) {
                    forbidDefaultProcess = (boolean) paramMap.get("forbidDefaultProcess");
                }
                // This effectively final copy lets the anonymous callback return the flag.
                boolean finalForbidDefaultProcess = forbidDefaultProcess;

                RefreshCancelCallback partialRefreshCallback = new RefreshCancelCallback() {
                    @Override
                    public boolean onRefreshCancel(PageStateModel loadTask, RefreshItem refreshItem) {
                        // Cancellation is routed through the failure path as an LMagexException.
                        return onRefreshFailed(new LMagexException("partial refresh is cancel"), refreshItem);
                    }


                    @Override
                    public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {

                        Map<String, Object> data = new HashMap<>();

                        if (throwable instanceof NetworkException) {
                            NetworkException cause = (NetworkException) throwable;
                            MagexResponse magexResponse = cause.getResponse();
                            // When the exception carries a response, its status code and message
                            // are used; otherwise the exception's own error code and a generic
                            // message apply.
                            String errorCode = magexResponse != null ? magexResponse.statusCode : cause.getErrorCode();
                            String msg = magexResponse != null ? magexResponse.retMsg : "系统错误";
                            data.put("errorCode", errorCode);
                            data.put("msg", msg);
                            // In this path the error map is passed in the error-code argument, and
                            // the extra data is null.
                            callback.onError(pageContext, data, null);
                        } else if (throwable instanceof LMagexException) {
                            LMagexException cause = (LMagexException) throwable;
                            data.put("errorCode", cause.getErrorCode());
                            data.put("msg", "系统错误");
                            callback.onError(pageContext, data, null);
                        } else {
                            data.put("errorCode", "UNKNOW");
                            data.put("msg", "系统错误");
                            callback.onError(pageContext, data, null);
                        }
                        // Failure and success both hand the forbidDefaultProcess flag back to the
                        // refresh caller.
                        return finalForbidDefaultProcess;
                    }

                    @Override
                    public boolean onRefreshSuccess(PageStateModel loadTask, RefreshItem refreshItem) {
                        Map<String, Object> data = new HashMap<>();
                        // The refreshed card is looked up by the same cardName in the page data of
                        // the finished task.
                        data.put("cardModel", loadTask.getPageData().getCardModelById(cardName));
                        callback.onSuccess(pageContext, data, null);
                        return finalForbidDefaultProcess;
                    }
                };


                // With the flag set, a RefreshItem carrying the event name, callback, flag and
                // originData is bound to the page context instead of refreshing here.
                if (forbidDefaultProcess) {
                    RefreshItem refreshItem = RefreshItem.createRefreshCard(cardName)
                            .setEventName(eventName)
                            .setCallback(partialRefreshCallback)
                            .setForbidDefaultProcess(forbidDefaultProcess)
                            .putAll(originData);
                    pageContext.bindEvent(refreshItem);
                } else {

                    // On the direct path, the Mist card model for cardName must exist; otherwise
                    // PARTIAL_NOT_FOUND_CARD is reported.
                    CardModel cardModel = pageContext.getMistCardModel(cardName);
                    if (cardModel == null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("errorCode", "PARTIAL_NOT_FOUND_CARD");
                        data.put("msg", "系统错误");
                        callback.onError(pageContext, data, null);
                        return null;
                    }
                    CardRender bindCard = cardModel.getBindCard();
                    bindCard.refresh(eventName, originData, false, partialRefreshCallback);

                }
            } else {
                if (callback != null) {
                    callback.onError(pageContext, "ERROR_PARAMS", null);
                }
            }
        } catch (Throwable throwable) {
            Map<String, Object> data = new HashMap<>();
            data.put("errorCode", "UNKNOW");
            data.put("msg", "系统错误");
            callback.onError(pageContext, data, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
