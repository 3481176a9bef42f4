/*
 * Injects simulated HTTP failures into request-style JS API calls, driven by a config that a
 * server pushes over the tools WebSocket. init registers two handlers. One replaces the shared
 * HttpInjectTestConfig each time a config message arrives, and the other restarts the app. The
 * remaining methods form a sequence: needDoHttpInjectTest decides whether a call qualifies,
 * injectHttpError builds the error payload for the configured case number, and
 * notifyServerInjectTestFinished reports that case back as an operation message. Writes of the
 * config, and the checks in needDoHttpInjectTest and unInit, are guarded by the manager instance's
 * monitor.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsInjectTestManager {

    private static final String LOG_TAG = "RVTools_InjectTestManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile RVToolsInjectTestManager sInstance;

    public static RVToolsInjectTestManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsInjectTestManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsInjectTestManager();
                }
            }
        }
        return sInstance;
    }


    private RVToolsInjectTestManager() {
    }


    /**
     * Registers nothing unless the start mode is NETWORK, so in other modes httpInjectTestConfig
     * stays null and needDoHttpInjectTest always returns false.
     */
    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();
            webSocketWrapper.registerResponseHandler(MessageType.HTTP_INJECT_TEST_CONFIG, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    // Each message builds a fresh config from its data object rather than merging,
                    // and the lock is taken on the outer manager so it pairs with the
                    // synchronized(this) blocks in unInit and needDoHttpInjectTest.
                    BaseResponse baseResponse = BaseResponse.parseFromMessage(message);
                    JSONObject data = baseResponse.getData();
                    RVLogger.d(LOG_TAG, "receive server inject test config: " + data.toJSONString());
                    synchronized (RVToolsInjectTestManager.this) {
                        httpInjectTestConfig = new HttpInjectTestConfig(data);
                    }
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketClose() {

                }
            });
            webSocketWrapper.registerResponseHandler(MessageType.RESTART_APP, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    rvToolsManager.restartApp();
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketClose() {

                }
            });
        }
    }

    /**
     * Null until the first config message arrives. It is written from the WebSocket handler and
     * read from the JS API call paths.
     */
    private HttpInjectTestConfig httpInjectTestConfig;

    /**
     * Resets the fields but keeps the object, so afterwards needDoHttpInjectTest returns false
     * because the enable flag is false.
     */
    public void unInit() {
        if (httpInjectTestConfig != null) {
            synchronized (this) {
                httpInjectTestConfig.clear();
            }
        }
    }

    public boolean needDoHttpInjectTest(NativeCallContext context) {
        String name = context.getName();
        // Only the JS APIs named httpRequest or request qualify, compared case-insensitively.
        boolean isHttpRequestJsApi = "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
        if (!isHttpRequestJsApi) {
            return false;
        }
        synchronized (this) {
            if (httpInjectTestConfig == null || !httpInjectTestConfig.enableHttpInjectTest) {
                return false;
            }
            // A zero or negative count disables injection; otherwise the current case may not
            // exceed the count. Example: count 7 with current 7 gives 0 and passes, while current
            // 8 gives -1 and fails. A current number of 0 also passes this check but then yields a
            // null result in injectHttpError.
            if (httpInjectTestConfig.injectCaseCount <= 0 ||
                    httpInjectTestConfig.injectCaseCount - httpInjectTestConfig.currentExecuteCaseNumber < 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Reads httpInjectTestConfig without a null check or lock, so it depends on a config already
     * being present, as needDoHttpInjectTest confirms when it returns true.
     */
    public HttpInjectTestResult injectHttpError(NativeCallContext context) {
        String url = context.getParams().getString("url");
        JSONObject injectResult = null;
        int currentExecuteCaseNumber = httpInjectTestConfig.currentExecuteCaseNumber;
        switch (currentExecuteCaseNumber) {
            case 1:
                injectResult = RVToolsHttpInjectHelper.generate502HttpError(url);
                break;
            case 2:
                injectResult = RVToolsHttpInjectHelper.generate403HttpError(url);
                break;
            case 3:
                injectResult = RVToolsHttpInjectHelper.generate404HttpError(url);
                break;
            case 4:
                injectResult = RVToolsHttpInjectHelper.generate500HttpError(url);
                break;
            case 5:
                injectResult = RVToolsHttpInjectHelper.generateHttpServerError(url);
                break;
            case 6:
                injectResult = RVToolsHttpInjectHelper.generateNoRightToInvoke(url);
                break;
            case 7:
                injectResult = RVToolsHttpInjectHelper.generateNotGrantPermission(url);
                break;
        }
        // Case numbers outside 1 to 7 fall through the switch, are logged and return null instead
        // of a result.
        if (injectResult != null) {
            RVLogger.d(LOG_TAG, "case number: " + currentExecuteCaseNumber + ", with inject result: " + injectResult.toJSONString());
            return new HttpInjectTestResult(url, currentExecuteCaseNumber, injectResult);
        } else {
            RVLogger.d(LOG_TAG, "case number: " + currentExecuteCaseNumber + ", with inject result=null");
            return null;
        }
    }

    /**
     * Sends the case's display name and description, the current page URL, the injected request
     * URL and the case number as an HTTP_INJECT_TEST_FINISH operation. An unrecognised number is
     * labelled as unknown rather than rejected.
     */
    public void notifyServerInjectTestFinished(HttpInjectTestResult injectTestResult) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String caseName;
        String caseDescription;
        JSONObject param = new JSONObject();
        switch (injectTestResult.getCurrentExecuteCaseNumber()) {
            case 1:
                caseName = "http 502注入";
                caseDescription = "模拟所有http接口返回502";
                break;
            case 2:
                caseName = "http 403注入";
                caseDescription = "模拟所有http接口返回403";
                break;
            case 3:
                caseName = "http 404注入";
                caseDescription = "模拟所有http接口返回404";
                break;
            case 4:
                caseName = "http 500注入";
                caseDescription = "模拟所有http接口返回500";
                break;
            case 5:
                caseName = "服务器错误";
                caseDescription = "模拟所有http接口返回服务器错误";
                break;
            case 6:
                caseName = "接口未配置权限";
                caseDescription = "模拟所有http接口返回无权限调用";
                break;
            case 7:
                caseName = "接口未经过用户授权";
                caseDescription = "模拟所有http接口未经用户授权";
                break;
            default:
                caseName = "未知case";
                caseDescription = "未知场景";
                break;
        }
        param.put("caseName", caseName);
        param.put("sceneDescription", caseDescription);
        param.put("pageUrl", rvToolsManager.getCurrentPageUrl());
        param.put("injectedUrl", injectTestResult.getUrl());
        param.put("currentExecuteCase", injectTestResult.getCurrentExecuteCaseNumber());
        rvToolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.HTTP_INJECT_TEST_FINISH, param));
    }

    /**
     * The fields are package-private and read directly by the manager. getIntValue yields 0 for a
     * missing key, but getBoolean returns a Boolean that is unboxed here, so enableHttpInjectTest
     * must be present in the config.
     */
    public static class HttpInjectTestConfig {
        boolean enableHttpInjectTest;
        int injectCaseCount;
        int currentExecuteCaseNumber;

        HttpInjectTestConfig(JSONObject config) {
            this.enableHttpInjectTest = config.getBoolean("enableHttpInjectTest");
            this.injectCaseCount = config.getIntValue("injectCaseCount");
            this.currentExecuteCaseNumber = config.getIntValue("currentExecuteCaseNumber");
        }

        void clear() {
            this.enableHttpInjectTest = false;
            this.injectCaseCount = 0;
            this.currentExecuteCaseNumber = 0;
        }
    }

}
