/*
 * Stand-in for the maker's network client SDK's MtopBusiness: a request builder that parses the
 * response into the output class the caller names and tells the registered listener: onSuccess with
 * the parsed object, onSystemError (to an IRemoteBaseListener) for network, session, lock, signature
 * and SDK or server faults, onError otherwise; a stream listener gets the body as one data event and a
 * finish event. An IRemoteParserListener sees the response first, on the worker thread. Requests are
 * answered from the response folder that Mtop documents.
 */
package com.taobao.tao.remotebusiness;

import android.content.Context;
import android.os.Handler;

import android.util.Pair;

import java.util.Map;

import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

public class MtopBusiness extends MtopBuilder {

    public Class<?> clazz;
    public Object requestContext;
    public long reqStartTime;
    public long sendStartTime;
    public long onBgFinishTime;
    protected int requestType;
    protected boolean showLoginUI = true;
    protected boolean streamMode;
    protected int mode;
    private volatile ApiID apiID;
    private volatile boolean canceled;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
        reqStartTime = System.currentTimeMillis();
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return build(mtop, request, null);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request, String ttid) {
        return build(mtop, MtopConvert.inputDoToMtopRequest(request), ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request) {
        return build(mtop, request, null);
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return build(Mtop.instance(Mtop.Id.INNER, null, ttid), request, ttid);
    }

    public static MtopBusiness build(MtopRequest request) {
        return build(request, null);
    }

    public static MtopBusiness build(IMTOPDataObject request, String ttid) {
        return build(MtopConvert.inputDoToMtopRequest(request), ttid);
    }

    public static MtopBusiness build(IMTOPDataObject request) {
        return build(request, null);
    }

    public static MtopBusiness build(Context context, MtopRequest request, String ttid) {
        return build(Mtop.instance(Mtop.Id.INNER, context, ttid), request, ttid);
    }

    public static MtopBusiness build(Context context, IMTOPDataObject request, String ttid) {
        return build(context, MtopConvert.inputDoToMtopRequest(request), ttid);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public MtopBusiness addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public MtopBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MtopBusiness addHttpQueryParameter(String key, String value) {
        super.addHttpQueryParameter(key, value);
        return this;
    }

    @Override
    public MtopBusiness ttid(String ttid) {
        super.ttid(ttid);
        return this;
    }

    @Override
    public MtopBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public MtopBusiness setCustomDomain(String domain) {
        super.setCustomDomain(domain);
        return this;
    }

    @Override
    public MtopBusiness setCustomDomain(String online, String pre, String daily) {
        super.setCustomDomain(online, pre, daily);
        return this;
    }

    @Override
    public MtopBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public MtopBusiness setBizId(int bizId) {
        super.setBizId(bizId);
        return this;
    }

    @Override
    public MtopBusiness setBizId(String bizIdStr) {
        super.setBizId(bizIdStr);
        return this;
    }

    @Override
    public MtopBusiness setPageName(String pageName) {
        super.setPageName(pageName);
        return this;
    }

    @Override
    public MtopBusiness setPageUrl(String pageUrl) {
        super.setPageUrl(pageUrl);
        return this;
    }

    @Override
    public MtopBusiness setConnectionTimeoutMilliSecond(int timeout) {
        super.setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness setSocketTimeoutMilliSecond(int timeout) {
        super.setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness retryTime(int retryTimes) {
        super.retryTime(retryTimes);
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object reqContext) {
        super.reqContext(reqContext);
        return this;
    }

    @Override
    public MtopBusiness handler(Handler handler) {
        super.handler(handler);
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) {
        this.showLoginUI = show;
        return this;
    }

    public MtopBusiness streamMode(boolean streamMode) {
        this.streamMode = streamMode;
        return this;
    }

    public MtopBusiness setSocketTimeoutMilliSecond(int connTimeout, int socketTimeout) {
        super.setConnectionTimeoutMilliSecond(connTimeout);
        super.setSocketTimeoutMilliSecond(socketTimeout);
        return this;
    }

    public MtopBusiness useWua(int wuaFlag) {
        if (wuaFlag >= 0) {
            super.useWua();
        }
        return this;
    }

    public MtopBusiness addBizContext(String key, Object value) {
        if (key != null && value != null) {
            bizContext.put(key, value);
        }
        return this;
    }

    public Map<String, Object> getBizContext() {
        return bizContext;
    }

    public MtopBusiness addOpenApiParams(String openAppKey, String accessToken) {
        mtopProp.openAppKey = openAppKey;
        return this;
    }

    public MtopBusiness setNeedAuth(String openAppKey, String authParam, boolean showAuthUI) {
        mtopProp.openAppKey = openAppKey;
        return this;
    }

    /** Signs the request with this app key and auth code instead of the instance's (an empty code for none). */
    public MtopBusiness setReqAppKey(String reqAppKey, String authCode) {
        mtopProp.reqAppKey = reqAppKey;
        mtopProp.authCode = authCode;
        return this;
    }

    public MtopBusiness setBizTopic(String bizTopic) {
        return this;
    }

    public MtopBusiness setMiniAppKey(String miniAppKey) {
        return this;
    }

    public MtopBusiness setRequestSourceAppKey(String appKey) {
        return this;
    }

    public MtopBusiness setOpenBiz(String openBiz) {
        return this;
    }

    public MtopBusiness setOpenBizData(String openBizData) {
        return this;
    }

    public MtopBusiness setReqSource(int reqSource) {
        return this;
    }

    public MtopBusiness setReqUserId(String userId) {
        return this;
    }

    public MtopBusiness setUnitStrategy(String unitStrategy) {
        return this;
    }

    public MtopBusiness directCallback(boolean direct) {
        return this;
    }

    public MtopBusiness directTransmission(boolean direct) {
        return this;
    }

    /** Kept with the request; the stand-in sends every request the same way. */
    public MtopBusiness setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public MtopBusiness newSync(boolean newSync) {
        return this;
    }

    public MtopBusiness supportZstd(boolean support) {
        return this;
    }

    public MtopBusiness upstreamCompress(boolean compress) {
        return this;
    }

    /** The stand-in keeps no cache: these ask for what it always does. */
    public MtopBusiness useCache() {
        return this;
    }

    public MtopBusiness setCacheControlNoCache() {
        return this;
    }

    public String getSeqNo() {
        return getMtopContext() == null ? null : getMtopContext().seqNo;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isTaskCanceled() {
        return canceled;
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> clazz) {
        startRequest(0, clazz);
    }

    /** Sends the given request in place of the one built with. */
    public void startRequest(MtopRequest request) {
        this.request = request;
        startRequest(0, null);
    }

    /** Sends and waits; gives the response and, when the call succeeded, its body parsed into clazz. */
    @SuppressWarnings("unchecked")
    public <T extends BaseOutDo> Pair<MtopResponse, T> syncRequest(Class<?> clazz) {
        this.clazz = clazz;
        sendStartTime = System.currentTimeMillis();
        MtopResponse response = syncRequest();
        BaseOutDo outDo = response.isApiSuccess() && clazz != null ? MtopConvert.mtopResponseToOutputDO(response, clazz) : null;
        return new Pair<>(response, (T) outDo);
    }

    public void startRequest(int requestType, Class<?> clazz) {
        this.requestType = requestType;
        this.clazz = clazz;
        canceled = false;
        sendStartTime = System.currentTimeMillis();
        final ApiID id = new ApiID(null);
        apiID = id;
        id.setCall(EXECUTOR.submit(() -> {
            MtopResponse response = syncRequest();
            if (!canceled && !id.isCancelled()) {
                deliver(response);
            }
        }));
    }

    public void cancelRequest() {
        canceled = true;
        ApiID id = apiID;
        if (id != null) {
            id.cancelApiCall();
        }
    }

    @Override
    protected void deliver(final MtopResponse response) {
        final MtopListener l = listener;
        if (l == null) {
            return;
        }
        if (l instanceof IRemoteParserListener) {
            ((IRemoteParserListener) l).parseResponse(response);
        }
        final BaseOutDo outDo = response.isApiSuccess() && clazz != null
                ? MtopConvert.mtopResponseToOutputDO(response, clazz) : null;
        onBgFinishTime = System.currentTimeMillis();
        final Object context = requestContext != null ? requestContext : mtopProp.reqContext;
        if (!(l instanceof IRemoteListener) && !(l instanceof IMtopStreamListener)) {
            super.deliver(response);
            return;
        }
        post(() -> {
            if (canceled) {
                return;
            }
            if (l instanceof IMtopStreamListener) {
                IMtopStreamListener stream = (IMtopStreamListener) l;
                MtopStreamResponse streamResponse = new MtopStreamResponse(response);
                if (response.isApiSuccess()) {
                    stream.onReceiveData(streamResponse, outDo, requestType, context);
                    stream.onFinish(new MtopStreamFinishEvent(streamResponse), requestType, context);
                } else {
                    stream.onError(new MtopStreamErrorEvent(streamResponse), requestType, context);
                }
                return;
            }
            IRemoteListener remote = (IRemoteListener) l;
            if (response.isApiSuccess()) {
                remote.onSuccess(requestType, response, outDo, context);
            } else if (l instanceof IRemoteBaseListener && isSystemError(response)) {
                ((IRemoteBaseListener) l).onSystemError(requestType, response, context);
            } else {
                remote.onError(requestType, response, context);
            }
        });
    }

    private static boolean isSystemError(MtopResponse response) {
        return response.isNetworkError() || response.isSessionInvalid() || response.isExpiredRequest()
                || response.isIllegelSign() || response.is41XResult() || response.isApiLockedResult()
                || response.isMtopSdkError() || response.isSystemError();
    }
}
