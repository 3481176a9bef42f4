/*
 * Handles the openInputPopupWindow event by opening an input popup for the event's component. Once
 * the user's content comes back, it either writes that content into the component and runs an
 * adjust, or passes it straight to the callback. Options in the event data set the popup config,
 * the write-back key (default inputContent) and whether to adjust (default true). Content is
 * parsed as a JSON object where possible and kept as plain text otherwise, both for the write-back
 * and for the callback payload.
 */
package me.ele.echeckout.ultronage.biz.d;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AbstractUltronEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;

public final class OpenInputPopupEventHandler extends AbstractUltronEventHandler {
    public static final String EVENT_NAME = "openInputPopupWindow";

    public OpenInputPopupEventHandler(@NonNull CheckoutPage presenter) {
        super(presenter);
    }


    @Override
    protected void onEvent(EventDispatcher2.EventHost context, View view, String actionType, BaseModel2 model, JSONObject data, @NonNull CallbackWrapper callbackWrapper) {
        // If the model or its component is missing, or the context is missing, only a warning is
        // logged and the callback is never called.
        if (null != model && null != model.idmComponent) {
            String componentKey = model.idmComponent.getKey();
            logI("onEvent data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
            if (null != context && null != context.getContext()) {
                String writebackKey = null;
                if (null != data && data.containsKey("writebackKey")) {
                    writebackKey = JsonUtils2.getString(data, "writebackKey");
                }
                if (TextUtils.isEmpty(writebackKey)) {
                    writebackKey = "inputContent";
                }
                boolean needAdjust = true;
                if (null != data && data.containsKey("needAdjust")) {
                    needAdjust = JsonUtils2.getBoolean(data, "needAdjust", true);
                }
                InputPopupConfig popupConfig = null;
                if (null != data) {
                    // The whole data object is mapped onto the popup config, so config fields sit
                    // at the same level as writebackKey and needAdjust.
                    popupConfig = JsonUtils2.toJavaObject(data, InputPopupConfig.class);
                }
                if (null == popupConfig) {
                    popupConfig = new InputPopupConfig();
                }
                // These effectively final copies are needed so the lambda below can capture them.
                boolean finalNeedAdjust = needAdjust;
                String finalWritebackKey = writebackKey;
                getPresenter().getAlscUltronSubPage().openInputPopup(context.getContext(), popupConfig, content -> OpenInputPopupEventHandler.this.writebackAndAdjust(finalNeedAdjust, componentKey, finalWritebackKey, callbackWrapper, content));
            } else {
                logW_r("onEvent error context is null, contextProvider=" + context);
            }
        } else {
            logW_r("onEvent null pointer model=" + model);
        }
    }

    private void writebackAndAdjust(boolean needAdjust, String componentKey, final String finalWritebackKey, CallbackWrapper callbackWrapper, String content) {
        if (needAdjust) {
            // A parsed JSON object is merged key by key, so content {"remark":"x"} writes
            // remark=x, while text that fails to parse is stored whole under the write-back key.
            getPresenter().getWritebacker().writebackComponent(componentKey, new HashMap<String, Object>() {
                {
                    Object o1 = OpenInputPopupEventHandler.this.parseContent(content);
                    if (o1 instanceof JSONObject) {
                        putAll(((JSONObject) o1));
                    } else {
                        put(finalWritebackKey, o1);
                    }
                }
            });
            getPresenter().getWritebacker().adjust(componentKey, aBoolean -> OpenInputPopupEventHandler.this.notifyPopupResult(callbackWrapper, content, aBoolean));
        } else {
            if (null != callbackWrapper) {
                callbackWrapper.onSuccess(parseContent(content));
            }
        }
    }

    /**
     * The parsed content goes to the callback as the success or the error payload, depending on
     * the adjust result.
     */
    private void notifyPopupResult(CallbackWrapper callbackWrapper, String content, Boolean aBoolean) {
        if (null != callbackWrapper) {
            if (aBoolean) {
                callbackWrapper.onSuccess(parseContent(content));
            } else {
                callbackWrapper.onError(parseContent(content));
            }
        }
    }

    // 解析失败时返回原始字符串
    private Object parseContent(String content) {
        Object o;
        try {
            // Each call parses the string anew, so the write-back and the callback each get their
            // own object.
            o = JSON.parseObject(content);
        } catch (Exception e) {
            o = content;
        }
        return o;
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
