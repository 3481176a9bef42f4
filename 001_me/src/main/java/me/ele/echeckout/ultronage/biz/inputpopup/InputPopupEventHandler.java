/*
 * Opens an input popup for the openInputPopupWindow event and turns what the user enters into a
 * component update. The event data serves two purposes: its writebackKey and needAdjust fields
 * steer the update, and the whole object is also mapped onto InputPopupConfig for the popup. When
 * content comes back, applyContent either writes it into the source component and adjusts it, or
 * hands it straight to the callback. On both paths, parseContent turns JSON text into an object.
 */
package me.ele.echeckout.ultronage.biz.inputpopup;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.component.magex2.engine.event.callback.EventCallback;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.echeckout.ultronage.base.BaseEventHandler;
import me.ele.echeckout.ultronage.base.UltronPage;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;
import me.ele.echeckout.util.JsonUtils2;

public final class InputPopupEventHandler extends BaseEventHandler {

    public InputPopupEventHandler(@NonNull final UltronPage ultronPage) {
        super(ultronPage);
    }

    @Override
    protected void handleEvent(EventHandler.ContextProvider context, View v, String event, ComponentModel model, JSONObject data, @NonNull EventCallback callback) {
        // Without a source component there is no key to write back to, so the event only logs and
        // the callback is never called.
        if (model != null && model.component != null) {
            String componentKey = model.component.getKey();
            logInfo("onEvent data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
            if (context != null && context.getContext4() != null) {
                String writebackKey = null;
                if (data != null && data.containsKey("writebackKey")) {
                    writebackKey = JsonUtils2.getString(data, "writebackKey");
                }
                // A missing or empty writebackKey defaults to inputContent.
                if (TextUtils.isEmpty(writebackKey)) {
                    writebackKey = "inputContent";
                }
                boolean needAdjust = true;
                if (data != null && data.containsKey("needAdjust")) {
                    needAdjust = JsonUtils2.getBooleanOrDefault(data, "needAdjust", true);
                }
                // If data is null or the conversion yields null, a default config is used instead.
                InputPopupConfig config = data != null ? JsonUtils2.toJavaObject(data, InputPopupConfig.class) : null;
                config = config != null ? config : new InputPopupConfig();
                // These final copies let the lambda capture values that were reassigned above.
                final boolean finalNeedAdjust = needAdjust;
                final String finalWritebackKey = writebackKey;
                getPresenter().getAlscUltronSubPage().showInputPopup(context.getContext4(), config, content -> {
                    applyContent(finalNeedAdjust, componentKey, finalWritebackKey, callback, content);
                });
            } else {
                logVerbose("onEvent error context is null, contextProvider=" + context);
            }
        } else {
            logVerbose("onEvent null pointer model=" + model);
        }
    }

    private void applyContent(boolean needAdjust, String componentKey, String finalWritebackKey, EventCallback callback, String content) {
        if (needAdjust) {
            // The parsed content becomes the writeback map. A JSON object such as {"a":1} is
            // merged key by key, giving {a=1}, while any other value is stored under the writeback
            // key, for example {inputContent=value}.
            getPresenter().getWritebacker().writebackComponent(componentKey, new HashMap<String, Object>() {{
                Object parseContent = parseContent(content);
                if (parseContent instanceof JSONObject) {
                    putAll((JSONObject) parseContent);
                } else {
                    put(finalWritebackKey, parseContent);
                }

            }});
            // Adjust runs after the writeback, and its result decides whether the callback gets
            // onSuccess or onError, both carrying the parsed content.
            getPresenter().getWritebacker().adjust(componentKey, success -> {
                notifyContent(callback, content, success);
            });
        } else {
            // With needAdjust false the component is left untouched and the parsed content goes
            // straight to the caller.
            if (callback != null) {
                callback.onSuccess(parseContent(content));
            }
        }
    }

    private void notifyContent(EventCallback callback, String content, Boolean success) {
        if (callback != null) {
            if (success) {
                callback.onSuccess(parseContent(content));
            } else {
                callback.onError(parseContent(content));
            }
        }
    }

    // Returns the content as a JSON object when it parses, otherwise the raw string.
    private Object parseContent(String content) {
        Object parsedObj = content;
        try {
            parsedObj = JSON.parseObject(content);
        } catch (Exception e) {
            //ignore
        }
        return parsedObj;
    }

    public static final String EVENT_NAME = "openInputPopupWindow";

    @Override
    protected String eventName() {
        return EVENT_NAME;
    }
}
