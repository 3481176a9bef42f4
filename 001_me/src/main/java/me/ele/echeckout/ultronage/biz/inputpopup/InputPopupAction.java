/*
 * Handles "openInputPopupWindow" by showing an input popup configured from the event parameters.
 * When the user submits text, it writes that text into the component under a configurable key and
 * optionally adjusts the component. Parameters are read in order: the writeback key (default
 * "inputContent"), the needAdjust flag (default true), and then the whole parameter object mapped
 * onto InputPopupConfig. The node callback receives the entered text on success and on failure.
 * When adjust is skipped, the callback gets success at once.
 */
package me.ele.echeckout.ultronage.biz.inputpopup;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.component.magex2.event.EventContract;
import me.ele.component.magex2.actions.mistevent.NodeCallbackWrapper;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.base.UltronPresenterEventHandler;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;

public final class InputPopupAction extends UltronPresenterEventHandler {

    public static final String EVENT_NAME = "openInputPopupWindow";

    // 根据这个key来将输入的内容写回模型，默认为"inputContent"
    private final static String WRITEBACK_KEY = "writebackKey";

    // 是否需要持化
    private final static String NEED_ADJUST_KEY = "needAdjust";

    public InputPopupAction(@NonNull UltronPageHost host) {
        super(host);
    }

    @Override
    protected void onEventWithCallback(EventContract.EventHost eventHost, View v, String eventName, BaseModel2 model, JSONObject jsonParam, @NonNull NodeCallbackWrapper nodeCallbackWrapper) {
        // This early return and the one for a missing context leave the node callback uncalled, so
        // the caller gets no result in either case.
        if (model == null || model.component == null) {
            logW_r("onEvent null pointer model=" + model);
            return;
        }

        final String componentKey = model.component.getKey();
        logI("onEvent data=" + JsonUtils2.toJsonString(jsonParam) + " componentKey=" + componentKey);

        if (eventHost == null || eventHost.getContext7() == null) {
            logW_r("onEvent error context is null, contextProvider=" + eventHost);
            return;
        }

        // 写回模型
        final String writebackKey;
        if (jsonParam != null && jsonParam.containsKey(WRITEBACK_KEY)) {
            writebackKey = JsonUtils2.getString(jsonParam, WRITEBACK_KEY);
        } else {
            writebackKey = null;
        }
        // An absent key and an empty key both fall back, so {"writebackKey":""} writes to
        // "inputContent".
        final String realWritebackKey = TextUtils.isEmpty(writebackKey) ? "inputContent" : writebackKey;

        // 是否需要持化
        final boolean needAdjust;
        if (jsonParam != null && jsonParam.containsKey(NEED_ADJUST_KEY)) {
            needAdjust = JsonUtils2.getBoolean(jsonParam, NEED_ADJUST_KEY, true);
        } else {
            needAdjust = true;
        }

        // The same parameter object feeds the key and flag lookups and the config mapping. A null
        // mapping result is replaced by a default config.
        InputPopupConfig config = jsonParam == null
                ? new InputPopupConfig() : JsonUtils2.toJavaObject(jsonParam, InputPopupConfig.class);
        if (config == null) {
            config = new InputPopupConfig();
        }

        // 显示输入框
        getUltronPresenter().getAlscUltronSubPage().showInputPopup(
                eventHost.getContext7(), config, input -> applyInputContent(needAdjust, componentKey, realWritebackKey, nodeCallbackWrapper, input));

    }

    /**
     * With needAdjust, the input is written back under realWritebackKey before adjust is
     * requested. Without it, the wrapper receives the input directly and nothing is written.
     */
    private void applyInputContent(boolean needAdjust, String componentKey, String realWritebackKey, NodeCallbackWrapper wrapper, String input) {
        if (needAdjust) {
            // The double-brace HashMap is an anonymous subclass holding one entry,
            // realWritebackKey mapped to input. It also captures the enclosing instance.
            getUltronPresenter().getWritebacker()
                    .writebackComponent(componentKey, new HashMap<String, Object>() {
                        {
                            put(realWritebackKey, input);
                        }
                    });
            getUltronPresenter().getWritebacker()
                    .adjust(componentKey, aBoolean -> notifyInputResult(wrapper, input, aBoolean));
        } else if (wrapper != null) {
            wrapper.success(input);
        }
    }

    /**
     * Both outcomes pass the entered text, so the caller gets it even when adjust reports false. A
     * null wrapper is skipped.
     */
    private static void notifyInputResult(NodeCallbackWrapper nodeCallbackWrapper, String input, Boolean aBoolean) {
        if (nodeCallbackWrapper != null) {
            if (aBoolean) {
                nodeCallbackWrapper.success(input);
            } else {
                nodeCallbackWrapper.error(input);
            }
        }
    }

    @Override
    protected String getHandledEventName() {
        return EVENT_NAME;
    }
}
