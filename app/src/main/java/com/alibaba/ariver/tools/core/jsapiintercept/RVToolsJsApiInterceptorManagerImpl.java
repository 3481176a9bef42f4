/*
 * Keeps a registry from JS API name to the interceptors that asked for that name, and consults it
 * when a bridged native call arrives. install swaps the app's native bridge through the helper and
 * must run before uninstall, which restores the bridge and empties the registry. Lookup and
 * registration are synchronized on the manager, so list edits never interleave with dispatch.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.tools.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVToolsJsApiInterceptorManagerImpl implements RVToolsJsApiInterceptorManager {

  /**
   * An interceptor is listed under each name it reports. A key stays after its list is emptied by
   * unregistering, so canInterceptJsApiCall still returns true for it.
   */
  private Map<String, List<JsApiInterceptor>> mJsApiInterceptorMap;
  private App mBindApp;
  private RVToolsBridgeHelper mRVToolsBridgeHelper;

  public RVToolsJsApiInterceptorManagerImpl() {
    mJsApiInterceptorMap = new ConcurrentHashMap<>();
  }

  @Override
  public void install(App app) {
    mBindApp = app;
    mRVToolsBridgeHelper = new RVToolsBridgeHelper();
    mRVToolsBridgeHelper.replaceNativeBridge(mBindApp);
  }

  @Override
  public void uninstall() {
    mRVToolsBridgeHelper.resetNativeBridge(mBindApp);
    mJsApiInterceptorMap.clear();
  }


  @Override
  public synchronized boolean canInterceptJsApiCall(NativeCallContext nativeCallContext) {
    return mJsApiInterceptorMap.containsKey(nativeCallContext.getName());
  }

  @Override
  public synchronized JsApiInterceptResult interceptJsApiCall(NativeCallContext nativeCallContext) {
    JsApiInterceptResult jsApiInterceptResult = null;
    String jsApiName = nativeCallContext.getName();
    // The list is copied so that registration changes made during the loop cannot disturb it. The
    // name must already be a key, as canInterceptJsApiCall reports, or the copy fails on a null
    // list.
    List<JsApiInterceptor> interceptorList = new ArrayList<>(mJsApiInterceptorMap.get(jsApiName));
    for (JsApiInterceptor interceptor : interceptorList) {
      jsApiInterceptResult = interceptor.interceptJsApiCall(nativeCallContext);
      // The first interceptor that asks to intercept wins. If none asks, the last interceptor's
      // result is returned, and an empty list yields null.
      if (jsApiInterceptResult.needInterceptJsApiCall()) {
        break;
      }
    }
    return jsApiInterceptResult;
  }

  @Override
  public synchronized void registerJsApiInterceptor(JsApiInterceptor jsApiInterceptor) {
    List<String> interceptList = jsApiInterceptor.getInterceptJsApiNameList();
    if (interceptList == null || CollectionUtils.isEmpty(interceptList)) {
      return;
    }
    for (String jsApiName : interceptList) {
      if (TextUtils.isEmpty(jsApiName)) {
        continue;
      }
      // The list is not checked for the interceptor, so registering it twice lists it twice under
      // a name.
      List<JsApiInterceptor> interceptorList = mJsApiInterceptorMap.get(jsApiName);
      if (interceptorList == null) {
        interceptorList = new ArrayList<>();
      }
      interceptorList.add(jsApiInterceptor);
      mJsApiInterceptorMap.put(jsApiName, interceptorList);
    }
  }

  @Override
  public synchronized void unregisterJsApiInterceptor(JsApiInterceptor jsApiInterceptor) {
    if (jsApiInterceptor == null || CollectionUtils.isEmpty(jsApiInterceptor.getInterceptJsApiNameList())) {
      return;
    }
    List<String> interceptList = jsApiInterceptor.getInterceptJsApiNameList();
    for (String jsApiName : interceptList) {
      if (TextUtils.isEmpty(jsApiName)) {
        continue;
      }
      List<JsApiInterceptor> interceptorList = mJsApiInterceptorMap.get(jsApiName);
      if (CollectionUtils.isEmpty(interceptorList)) {
        continue;
      }
      // 迭代器遍历，方便删除
      Iterator<JsApiInterceptor> interceptorIterator = interceptorList.iterator();
      while (interceptorIterator.hasNext()) {
        JsApiInterceptor registeredInterceptor = interceptorIterator.next();
        // Every equal entry is removed, duplicates included.
        if (jsApiInterceptor.equals(registeredInterceptor)) {
          interceptorIterator.remove();
        }
      }
    }
  }

}
