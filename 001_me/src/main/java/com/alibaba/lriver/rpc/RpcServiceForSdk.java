/*
 * Adapts RpcFactory to the RpcService interface. The constructor runs InsideRpcInit.init first, so
 * the reflective setup is done before the factory is built from DefaultConfigForSdk. It then binds
 * the application context to the factory and registers CommonInterceptor for methods annotated
 * with OperationType. Each proxy getter stamps the app id onto the new proxy's invoke context; the
 * other methods pass straight through to the factory.
 */
package com.alibaba.lriver.rpc;

import android.content.Context;

import com.alibaba.lriver.LRiverUtil;
import com.alipay.android.phone.inside.bizadapter.rpc.CommonInterceptor;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.mobile.common.rpc.HttpManager;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.rpc.inside.RpcFactory;
import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.annotation.Annotation;
import java.util.Map;

class RpcServiceForSdk
  extends RpcService
{
  private static final String TAG = "LRiver_RpcServiceForSdk";
  private RpcFactory mRpcFactory;

  RpcServiceForSdk()
  {
    // Must run before the factory and the interceptor are created, because they depend on the
    // values injected here.
    InsideRpcInit.init();
    this.mRpcFactory = new RpcFactory(new DefaultConfigForSdk());
    this.mRpcFactory.setContext(LRiverUtil.getApplication());
    // Called only to obtain the HttpManager instance for the application; its result is not used.
    HttpManager.getInstance(LRiverUtil.getApplication());
    addRpcInterceptor(OperationType.class, new CommonInterceptor());
  }

  public <T> T getRpcProxy(Class<T> paramClass)
  {
    T t = mRpcFactory.getRpcProxy(paramClass);
    // The app id is set on the invoke context of this proxy, so every proxy handed out carries it.
    mRpcFactory.getRpcInvokeContext(t).setAppId(LRiverRpcUtil.getAppId());
    return t;
  }

  public <T> T getRpcProxy(Class<T> paramClass, Map<String, String> paramMap)
  {
    // Same as the one-argument form, but the map is handed to the factory when the proxy is built.
    T t = mRpcFactory.getRpcProxy(paramClass, paramMap);
    mRpcFactory.getRpcInvokeContext(t).setAppId(LRiverRpcUtil.getAppId());
    return t;
  }

  public void prepareResetCookie(Object paramObject)
  {
    mRpcFactory.prepareResetCookie(paramObject);
  }

  public void addRpcInterceptor(Class<? extends Annotation> paramClass, RpcInterceptor paramRpcInterceptor)
  {
    mRpcFactory.addRpcInterceptor(paramClass, paramRpcInterceptor);
  }

  public RpcInvokeContext getRpcInvokeContext(Object paramObject)
  {
    return mRpcFactory.getRpcInvokeContext(paramObject);
  }

  public void setContext(Context paramContext)
  {
    mRpcFactory.setContext(paramContext);
  }
}
