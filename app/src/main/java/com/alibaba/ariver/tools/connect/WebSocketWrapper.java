/*
 * Wraps a WebSocketSession for one app so callers can connect synchronously, send text or bytes,
 * and receive text messages routed by message type. connectSync starts the connection and blocks
 * up to three seconds on a latch that onSocketOpen releases. Incoming text is handed to the IO
 * executor, parsed for its MessageType and passed to the handlers registered for that type, and a
 * handler whose needKeep is false is dropped after one call. The handler map is static, so
 * registrations are shared by every wrapper instance, and disconnect or removeAll clears them for
 * all of them. When the socket closes, every registered handler receives onWebSocketClose.
 */
package com.alibaba.ariver.tools.connect;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageHelper;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.WebSocketSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@Keep
public class WebSocketWrapper {

    private static final String LOG_TAG = "RVTools_WebSocketWrapper";

    /**
     * 按消息类型缓存的handler
     */
    private static final Map<MessageType, List<ResponseHandler>> sResponseHandlersMap = new ConcurrentHashMap<>();

    /**
     * webSocket 用于建立连接
     */
    private WebSocketSession webSocketSession;

    /**
     * Counted down only once and never recreated, so a second connectSync on the same wrapper
     * returns from the wait at once.
     */
    private CountDownLatch mSocketOpenCountDownLatch = new CountDownLatch(1);

    private String appId;

    private String sessionId;

    public WebSocketWrapper(String appId) {
        this.appId = appId;
        // The construction time in milliseconds becomes the session key passed to every send,
        // close and isOpen call.
        sessionId = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 会调用到 {@link WebSocketSession#startSocketConnect(String, String, Map, RVWebSocketCallback)}，最多等待 3 秒连接建立
     *
     * @throws IOException 等待被中断时抛出
     */
    public void connectSync(String url, Map<String, String> headers) throws IOException {
        if (webSocketSession == null) {
            // The session is created on the first connect and reused by later connects.
            webSocketSession = WebSocketClientFactory.createWebSocketSession(appId);
        }
        webSocketSession.startSocketConnect(url, sessionId, headers, rvWebSocketCallback);
        try {
            // The boolean result is ignored, so a 3000 ms timeout returns normally; callers learn
            // the outcome only from isConnectionOpened.
            mSocketOpenCountDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // The interruption is wrapped in an IOException so callers handle a single checked
            // exception type.
            throw new IOException(e);
        }
    }

    /**
     * 给连接的另一端发送消息，注意，必须在 {@link #connectSync(String url, Map)} 方法连接成功并且 未 {@link #disconnect()} 的情况 调用
     */
    public void sendMessage(String message) {

        // 每次发消息之前，尝试去判断一下他的连接是不是正常建立，以及没有关闭，否则说明调用方式不对，需要抛异常
        if (isConnectionOpened()) {
            webSocketSession.sendMessage(sessionId, message);
        } else {
            throw new IllegalStateException("webSocket session is closed");
        }
    }

    /**
     * 发送 byte[] 给另一端
     */
    public void sendMessage(byte[] data) {
        if (isConnectionOpened()) {
            webSocketSession.sendMessage(sessionId, data);
        } else {
            throw new IllegalStateException("session is closed");
        }
    }

    /**
     * 释放资源
     */
    public void disconnect() {
        // A close is requested only when the session is open, but the handlers are cleared in
        // every case, even if connectSync never ran.
        if (isConnectionOpened()) {
            webSocketSession.closeSocketConnect(sessionId);
        }
        // 清理所有回调
        removeAll();
    }

    /**
     * @see WebSocketSession#isOpen(String)
     */
    public boolean isConnectionOpened() {
        // False before the first connectSync because the session is still null.
        return webSocketSession != null && webSocketSession.isOpen(sessionId);
    }

    public void registerResponseHandler(@NonNull MessageType type, @NonNull ResponseHandler readMessageHandler) {
        List<ResponseHandler> handlerList = sResponseHandlersMap.get(type);
        if (handlerList == null) {
            // The list for a type is created on its first registration; the same handler added
            // twice is called twice for each message.
            handlerList = new ArrayList<>();
        }
        handlerList.add(readMessageHandler);
        sResponseHandlersMap.put(type, handlerList);
    }

    /**
     * 根据 type 删除指定的 readMessageHandler
     */
    public void removeResponseHandler(@NonNull MessageType type, @NonNull ResponseHandler readMessageHandler) {
        List<ResponseHandler> handlerList = sResponseHandlersMap.get(type);
        if (handlerList != null) {
            // Removes one matching entry and does nothing if the type has no list.
            handlerList.remove(readMessageHandler);
        }
    }

    /**
     * 删除指定 type 监听的所有handler
     */
    public void removeAllResponseHandler(@NonNull MessageType type) {
        sResponseHandlersMap.remove(type);
    }

    /**
     * 清除所有在 {@link #sResponseHandlersMap} 中的缓存
     */
    public void removeAll() {
        sResponseHandlersMap.clear();
    }

    public List<ResponseHandler> getResponseHandlers(MessageType type) {
        // Returns the live stored list or null, and handleResponse removes one-shot handlers
        // directly from it.
        return sResponseHandlersMap.get(type);
    }

    /**
     * 入口处，收到的消息在此处交给 {@link #handleResponse(String)} 按类型分发
     */
    private RVWebSocketCallback rvWebSocketCallback = new RVWebSocketCallback() {

        private Executor mExecutor;

        // Read once when the callback object is created, not again for each message.
        private boolean mThreadControlOpen = RVToolsCommonUtil.isThreadControlOpen();

        @Override
        public void onSocketOpen() {
            // Releases the wait in connectSync.
            mSocketOpenCountDownLatch.countDown();
            RVLogger.d(LOG_TAG, "threadControlOpen=" + mThreadControlOpen);
        }

        @Override
        public void onSocketClose() {
            RVLogger.d(LOG_TAG, "onSocketClose");
            handleWebSocketClose();
        }

        @Override
        public void onSocketMessage(final String message) {

            if (mExecutor == null) {
                // Looked up on the first message and cached for later ones.
                mExecutor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO);
            }

            // The start and end calls surround only the hand-off to the executor; the message
            // itself is handled later on the executor's thread.
            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlStart();
            }

            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "handle message in executor, msg=" + message);

                    // 把接收到的实际消息做分发
                    handleResponse(message);
                }
            });

            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlEnd();
            }
        }

        // Errors and binary frames get no handling here, so only text messages reach the handlers.
        @Override
        public void onSocketError(int reason, String description) {

        }

        @Override
        public void onSocketMessage(byte[] data) {
        }
    };

    /**
     * 处理收到的消息
     */
    private void handleResponse(String message) {
        // A message whose type cannot be parsed is dropped without a log line.
        MessageType type = MessageHelper.parseMessageTypeFrom(message);
        if (type != null) {
            List<ResponseHandler> handlers = getResponseHandlers(type);
            if (handlers != null && handlers.size() > 0) {
                Iterator<ResponseHandler> handlerIterator = handlers.iterator();
                while (handlerIterator.hasNext()) {
                    ResponseHandler handler = handlerIterator.next();
                    // The handler receives this wrapper so it can reply on the same session.
                    handler.onWebSocketResponse(this, message);
                    if (!handler.needKeep()) {
                        // 只处理一次的必须移除
                        handlerIterator.remove();
                    }
                }
            } else {
                // Reached when the type parsed but no handler is registered for it.
                RVLogger.e(LOG_TAG, "unknown message: " + message);
            }
        }
    }

    /**
     * ws 连接关闭时调用
     */
    private void handleWebSocketClose() {
        // A live view of the shared map; close notifies handlers but leaves them registered.
        final Collection<List<ResponseHandler>> list = sResponseHandlersMap.values();
        if (list.size() <= 0) {
            return;
        }
        for (final List<ResponseHandler> responseHandlerList : list) {
            if (responseHandlerList.size() <= 0) {
                continue;
            }
            for (final ResponseHandler responseHandler : responseHandlerList) {
                // Null entries are skipped rather than called.
                if (responseHandler != null) {
                    responseHandler.onWebSocketClose();
                }
            }
        }
    }

}
