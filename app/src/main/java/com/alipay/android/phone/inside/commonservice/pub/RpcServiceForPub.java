/*
 * Hands out RPC proxies and related operations by delegating to one RpcFactory per instance, built
 * with DefaultConfigForPub. Each overridden method first checks the static $ipChange hook through
 * AndroidInstantRuntime.support, using a key of its own. When the hook supports that key, the
 * whole call goes to ipc$dispatch with this and the arguments, and the local body is skipped.
 * Otherwise the call goes to rpcFactory, and both proxy getters set an app id on the new proxy's
 * invoke context before returning it.
 */
package com.alipay.android.phone.inside.commonservice.pub;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Annotation;
import java.util.Map;

public class RpcServiceForPub extends RpcService {
    /**
     * Each method copies this into a local once, so the support check and the dispatch use the
     * same reference.
     */
    private static transient IpChange $ipChange;
    /**
     * Field initializers run before the constructor body, so the factory already exists when the
     * constructor sets its context.
     */
    protected RpcFactory rpcFactory = new RpcFactory(new DefaultConfigForPub(LauncherApplication.a()));

    static {
        ReportUtil.addClassCallTime(-1148391530);
    }

    public RpcServiceForPub(){
        rpcFactory.setContext(LauncherApplication.a());
    }

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "159970")) {
            // The hook's result is cast unchecked to T, and rpcFactory is never used on this path.
            return (T) change.ipc$dispatch("159970", new Object[]{this, clazz});
        }
        T result = rpcFactory.getRpcProxy(clazz);
        // The context is looked up for the proxy just created, so the app id set next is tied to
        // that proxy.
        RpcInvokeContext rpcInvokeContext = rpcFactory.getRpcInvokeContext(result);
        rpcInvokeContext.setAppId(AppInfo.a(LauncherApplication.a()).e());
        return result;
    }

    @Override
    public <T> T getRpcProxy(Class<T> clazz, Map<String, String> headers) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "159983")) {
            return (T) change.ipc$dispatch("159983", new Object[]{this, clazz, headers});
        }
        T result = rpcFactory.getRpcProxy(clazz);
        RpcInvokeContext rpcInvokeContext = rpcFactory.getRpcInvokeContext(result);
        rpcInvokeContext.setAppId(AppInfo.a(LauncherApplication.a()).e());
        return result;
    }

    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "159950")) {
            change.ipc$dispatch("159950", new Object[]{this, annotation, interceptor});
            // Returning here keeps the interceptor from also being added to the factory.
            return;
        }

        // Added to the same factory that every proxy from this instance comes from.
        rpcFactory.addRpcInterceptor(annotation, interceptor);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object rpcProxy) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "159957")) {
            return (RpcInvokeContext) change.ipc$dispatch("159957", new Object[]{this, rpcProxy});
        }
        return rpcFactory.getRpcInvokeContext(rpcProxy);
    }

    @Override
    public void prepareResetCookie(Object rpcProxy) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "160006")) {
            change.ipc$dispatch("160006", new Object[]{this, rpcProxy});
            return;
        }
        rpcFactory.prepareResetCookie(rpcProxy);
    }
}
