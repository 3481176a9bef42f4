/*
 * Holds one shared instance that hands the IM UI its HTTP service, business-parameter provider,
 * message callback and router, building default implementations lazily when none was set. Every
 * method first checks the static IpChange hook and, when AndroidInstantRuntime.support accepts
 * that method's id, returns or performs whatever ipc$dispatch does instead of running its own
 * body. getHttpService wraps the current service in a proxy once and keeps returning that proxy,
 * so setHttpService only takes effect when called before the first getHttpService.
 */
package me.ele.im.uikit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.log.EIMLogHandler;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.network.EIMBizParamsProvider;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.service.DefaultBizParamsProvider;
import me.ele.im.uikit.service.proxy.EIMMsgCallbackProxy;
import me.ele.im.uikit.service.router.EIMRouterHandler;

public class EIMServiceProvider {
    /**
     * Shared by all methods: each passes it with a string id to AndroidInstantRuntime.support and,
     * when that returns true, forwards its arguments, receiver first for instance methods, to
     * ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    /**
     * Built once in getHttpService around whatever mHttpService holds at that moment, and not
     * rebuilt afterwards.
     */
    private EIMHttpServiceProxy mHttpServiceProxy;
    /**
     * Null until the first setMsgCallback; after that the same proxy object is kept and only its
     * wrapped callback changes.
     */
    private EIMMsgCallbackProxy mMsgCallbackProxy;
    private EIMHttpService mHttpService;
    private EIMBizParamsProvider bizParamsProvider;
    private EIMRouterHandler mRouter;

    /**
     * Holder idiom: INSTANCE is created when Holder is first touched, on the first getInstance
     * call, and JVM class initialization runs that creation once even with concurrent callers.
     */
    private static class Holder {

        public static EIMServiceProvider INSTANCE = new EIMServiceProvider();
    }

    public static EIMServiceProvider getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19346")) {
            return (EIMServiceProvider) ipChange.ipc$dispatch("19346", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public EIMHttpService getHttpService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19338")) {
            return (EIMHttpService) ipChange.ipc$dispatch("19338", new Object[]{this});
        }
        // Falls back to the default implementation only when no non-null service was set before
        // this point.
        if (mHttpService == null) {
            mHttpService = new EIMHttpServiceDefaultImpl();
        }

        if (mHttpServiceProxy == null) {
            mHttpServiceProxy = new EIMHttpServiceProxy(mHttpService);
        }

        return mHttpServiceProxy;
    }

    public EIMBizParamsProvider getBizParamsProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19322")) {
            return (EIMBizParamsProvider) ipChange.ipc$dispatch("19322", new Object[]{this});
        }
        if (bizParamsProvider == null) {
            // 默认实现
            bizParamsProvider = new DefaultBizParamsProvider();
        }

        return bizParamsProvider;
    }

    public EIMMsgCallback getMsgCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19353")) {
            return (EIMMsgCallback) ipChange.ipc$dispatch("19353", new Object[]{this});
        }
        // Returns null if setMsgCallback has never been called, so callers must check.
        return mMsgCallbackProxy;
    }

    public void setBizParamsProvider(EIMBizParamsProvider bizParamsProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19358")) {
            ipChange.ipc$dispatch("19358", new Object[]{this, bizParamsProvider});
            return;
        }
        this.bizParamsProvider = bizParamsProvider;
    }

    public void setHttpService(EIMHttpService mHttpService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19362")) {
            ipChange.ipc$dispatch("19362", new Object[]{this, mHttpService});
            return;
        }
        this.mHttpService = mHttpService;
    }

    public void setLogHandler(EIMLogHandler logHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19367")) {
            ipChange.ipc$dispatch("19367", new Object[]{this, logHandler});
            return;
        }
        // Stored in the static EIMLogUtil setting, so the handler applies globally rather than to
        // this instance.
        EIMLogUtil.setLogHandler(logHandler);
    }

    public void setMsgCallback(EIMMsgCallback msgCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19370")) {
            ipChange.ipc$dispatch("19370", new Object[]{this, msgCallback});
            return;
        }
        // Reusing the existing proxy means a reference obtained earlier from getMsgCallback now
        // forwards to the new callback.
        if (this.mMsgCallbackProxy != null) {
            mMsgCallbackProxy.setCallback(msgCallback);
        } else {
            mMsgCallbackProxy = new EIMMsgCallbackProxy(msgCallback);
        }
    }

    private EIMServiceProvider() {
    }

    public EIMRouterHandler getEIMRouter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19329")) {
            return (EIMRouterHandler) ipChange.ipc$dispatch("19329", new Object[]{this});
        }
        // There is no setter, so outside the dispatch path the router returned is always the one
        // created here.
        if (mRouter == null) {
            mRouter = new EIMRouterHandler();
        }
        return mRouter;
    }
}
