/*
 * Forwards UgenDownloadDialogInteraction calls from page script to an InteractionListener,
 * choosing the callback from the numeric InteractionType field. Every call returns an empty
 * object, whether or not a listener ran.
 */
package com.lorradex.jsbridge;

import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.dialog.interaction.InteractionListener;
import com.lorradex.meta.VersionInfo;

import org.json.JSONObject;

/**
 * 通用 JS Bridge 处理器，处理 JS 调用 Native 相关功能
 * 通过注册方式：UgenDownloadDialogInteraction
 */
@VersionInfo(
        value = {0, 1, 254, 315}
)
public class DownloadDialogInteractionHandler extends JsApiHandler2<JSONObject, JSONObject> {
    public InteractionListener interactionListener = null;

    public static void register(JsBridge2 jsBridge, InteractionListener listener){
        jsBridge.registerHandler("UgenDownloadDialogInteraction",
                new DownloadDialogInteractionHandler(listener));
    }

    public DownloadDialogInteractionHandler(InteractionListener listener){
        this.interactionListener = listener;
    }

    @Override
    public JSONObject handle(JSONObject data, BridgeContext callback) throws Exception {
        // Dispatch runs before the reply is built, and it catches nothing, so an exception thrown
        // by the listener propagates out of handle.
        dispatchInteraction(data);
        return emptyResult();
    }

    private void dispatchInteraction(JSONObject data){
        if (data != null && interactionListener != null){
            // optInt yields 0 when the key is missing or not a number, and 0 matches no case;
            // values above 5 are ignored too. For example, {"InteractionType":3} calls
            // onInteractionTypeThree.
            int t = data.optInt("InteractionType");
            switch (t){
                case 1:
                    // Callbacks in this switch receive null as their argument; type three is the
                    // only one that takes no argument.
                    interactionListener.onInteractionTypeOne(null);
                    break;
                case 2:
                    interactionListener.onInteractionTypeTwo(null);
                    break;
                case 3:
                    interactionListener.onInteractionTypeThree();
                    break;
                case 4:
                    interactionListener.onInteractionTypeFour(null);
                    break;
                case 5:
                    interactionListener.onInteractionTypeFive(null);
                    break;
            }
        }
    }

    public JSONObject emptyResult(){
        return new JSONObject();
    }
}
