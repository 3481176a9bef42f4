/*
 * Interceptor that puts gateway headers on every request before passing it down the chain. It
 * first replaces the request's headers with the set built by HeaderInjector from the app key, the
 * optional signature provider and the signer. It then adds the pairs returned by the optional
 * HeaderProvider. A single static instance is kept, so the arguments of the first getInstance call
 * fix its configuration.
 */
package me.ele.android.network.gateway;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import me.ele.android.network.gateway.error.limit.HeaderInjector;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;

/**
 * 注入网关请求头，外部可通过 HeaderProvider 追加自定义 header
 *
 */
public final class HeaderInterceptor implements Interceptor2 {

  private static final String TAG = "HeaderInterceptor";
  private final String appKey;
  /**
   * Null when the instance was created through the overload that takes a HeaderProvider without a
   * SignatureProvider.
   */
  private final SignatureProvider signatureProvider;
  private final RequestInfo signer;
  private final HeaderProvider headerProvider;
  /**
   * Created on the first getInstance call. Later calls return it unchanged and ignore their own
   * arguments.
   */
  private static HeaderInterceptor instance;

  /**
   * Creates the instance with no HeaderProvider, so intercept adds only the injected default
   * headers.
   */
  public static HeaderInterceptor getInstance(String appKey, SignatureProvider signatureProvider, RequestInfo signer) {
    return getInstance(appKey, signatureProvider, signer, null);
  }

  /**
   * Creates the instance with a null SignatureProvider, which is handed to HeaderInjector as null.
   */
  public static HeaderInterceptor getInstance(String appKey, RequestInfo signer,
      HeaderProvider headerProvider) {
    return getInstance(appKey, null, signer, headerProvider);
  }

  public static HeaderInterceptor getInstance(String appKey, SignatureProvider signatureProvider,
      RequestInfo signer, HeaderProvider headerProvider) {
    if (instance == null) {
      instance = new HeaderInterceptor(appKey, signatureProvider, signer, headerProvider);
    }
    return instance;
  }

  private HeaderInterceptor(String ak, SignatureProvider sp, RequestInfo r, HeaderProvider h) {
    this.appKey = ak;
    this.signatureProvider = sp;
    this.signer = r;
    this.headerProvider = h;
  }

  @Override
  public Response2 intercept(Chain chain) throws NetException {
    Request2 request = chain.request();
    // 1.添加默认的header
    request.setHeaders(
        HeaderInjector.buildHeaders(request, this.appKey, this.signatureProvider,
            this.signer));
    // 2.注入外部自定义的header，键和值都不能为空
    if (headerProvider != null) {
      // If the provider returns null or an empty map, only the default headers are applied.
      Map<String, String> headers = headerProvider.getHeaders(request);
      if (headers != null && !headers.isEmpty()) {
        Set<Entry<String, String>> items = headers.entrySet();
        for (Entry<String, String> item : items) {
          final String key = item.getKey();
          final String value = item.getValue();
          // A pair is added only if both its key and its value are non-blank. A blank or null pair
          // is logged and skipped without stopping the loop.
          if (StringUtils2.isNotBlank(key) && StringUtils2.isNotBlank(value)) {
            request.addHeader(key, value);
          } else {
            NetworkLog.warn(TAG, "key =" + key + "value = " + value + ", but key or value cannot " +
                "be empty");
          }
        }
      }
    }
    // The provider headers are added after setHeaders, so the header replacement in step 1 cannot
    // drop them.
    return chain.proceed(request);
  }
}
