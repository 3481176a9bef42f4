/*
 * Holds mocked HTTP responses in memory, keyed by URL. init registers a websocket handler for
 * HTTP_REQUEST_MOCK messages. Each message's data object is stored under its own "url" field.
 * Request code then checks canInterceptHttpRequest and reads interceptHttpRequest with the same
 * URL string. Until init has run and a config has arrived, both report nothing.
 */
package com.alibaba.ariver.tools.biz.httpmock;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.tools.RVToolsManager;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpRequestMockManager {

    /**
     * ConcurrentHashMap allows the websocket handler to write configs while other threads read
     * them.
     */
    private final Map<String, JSONObject> mUrlMockedMap = new ConcurrentHashMap<>();

    /**
     * Volatile so that a thread outside the lock never sees a partly constructed instance.
     */
    private static volatile HttpRequestMockManager sInstance;

    private HttpRequestMockManager(){}

    public static HttpRequestMockManager getInstance(){
        if(sInstance == null) {
            synchronized (HttpRequestMockManager.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(sInstance == null)
                    sInstance = new HttpRequestMockManager();
            }
        }
        return sInstance;
    }

    public void init() {

        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);

        toolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.HTTP_REQUEST_MOCK, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String content) {
                BaseResponse response = BaseResponse.parseFromMessage(content);
                onReceiveMockConfig(response.getData());
            }

            @Override
            public boolean needKeep() {
                return true;
            }
        });
    }

    /**
     * The match is on the exact string, so a URL that differs only in query order or a trailing
     * slash is not intercepted.
     */
    public boolean canInterceptHttpRequest(String url) {
        return mUrlMockedMap.containsKey(url);
    }

    public JSONObject interceptHttpRequest(String url) {
        return mUrlMockedMap.get(url);
    }

    /**
     * A later config with the same url replaces the earlier one.
     */
    public void onReceiveMockConfig(JSONObject mockJsonObj) {
        String url = JSONUtils.getString(mockJsonObj, "url");
        mUrlMockedMap.put(url, mockJsonObj);
    }
}
