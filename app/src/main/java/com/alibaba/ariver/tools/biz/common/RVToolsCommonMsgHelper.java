/*
 * Reports that a page has exited or been hidden to the RVTools debugging server, as an operation
 * message keyed by the page's URL hash. Both public entry points go through notifyServer. It
 * builds a JSON payload and then either sends it straight over the tools manager's WebSocket on
 * the calling thread or hands it to the manager's dispatcher.
 */
package com.alibaba.ariver.tools.biz.common;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsCommonMsgHelper {

    private static final String LOG_TAG = "RVTools_RVToolsCommonMsgHelper";

    public static void notifyServerWhenPageExit(String url, boolean dispatchMsgOnCurrentThread) {
        notifyServer(url, MessageType.PAGE_EXIT, dispatchMsgOnCurrentThread);
    }

    public static void notifyServerWhenPageHide(String url) {
        notifyServer(url, MessageType.PAGE_HIDE, false);
    }

    /**
     * Does nothing for a null or empty page. Otherwise the payload carries "page" (the URL hash)
     * and, when the URL contains "#", a "uri" field.
     */
    private static void notifyServer(String page, MessageType type, boolean dispatchMsgOnCurrentThread) {
        if (TextUtils.isEmpty(page)) {
            return;
        }

        String pageHash = UrlUtils.getHash(page);
        // An empty hash is only logged; the message is still built and sent with that empty value.
        if (TextUtils.isEmpty(pageHash)) {
            RVLogger.e(LOG_TAG, "pageHash: " + pageHash);
        }
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        JSONObject messageData = new JSONObject();
        messageData.put("page", pageHash);

        // 添加uri参数
        int index = page.indexOf("#");
        // Everything after the first "#" becomes the uri, so "index.html#pages/home" gives
        // "pages/home", and a trailing "#" gives an empty uri.
        if(index != -1 ){
            String uri = page.substring(index + 1);
            messageData.put("uri", uri);
            RVLogger.d(LOG_TAG, "uri is " + uri);
        }

        OperationRequest operationRequest = OperationRequest.obtain(type, messageData);
        // On the direct path, any Throwable from serializing or sending is logged and not
        // rethrown. Page hide always takes the dispatcher path instead.
        if (dispatchMsgOnCurrentThread) {
            try {
                String msgStr = operationRequest.toJSONString();
                RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = true, notify server, msg= " + msgStr);
                toolsManager.getWebSocketWrapper().sendMessage(msgStr);
            } catch (Throwable throwable) {
                RVLogger.e(LOG_TAG, "dispatchMsgOnCurrentThread found error", throwable);
            }
        } else {
            RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = false, notify server, msg= " + operationRequest.toJSONString());
            toolsManager.dispatchOperationMessage(operationRequest);
        }
    }

}
