/*
 * Tags outgoing OkHttp requests with the app key, app version and optional test environment from
 * IndexConfig, then hands the response's X-Freya-Index header to IndexConfig.indexUpdateHandler.
 * Requests that already carry the app key header, and requests made before init has set key and
 * version, pass through untouched and trigger no update check.
 */
package me.ele.config.freya;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IndexConfigInterceptor implements Interceptor {
  /**
   * Lower-cased toString of the TestEnv, null for the production constructor. It is sent as the
   * env header only when non-empty.
   */
  private String testEnvStr;

  /**
   * 生产环境调用
   */
  public IndexConfigInterceptor() {

  }


  /**
   * 各种测试环境时候调用
   */
  public IndexConfigInterceptor(TestEnv testEnv) {
    if (testEnv != null) {
      testEnvStr = testEnv.toString().toLowerCase();
    }
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();
    String appKey = originalRequest.header(IndexConfig.REQUEST_HEADER_APP_KEY);
    // An existing app key header marks the request as already tagged, so headers are not added
    // twice.
    if (TextUtils.isEmpty(appKey)
        && !TextUtils.isEmpty(IndexConfig.appKey)
        && !TextUtils.isEmpty(IndexConfig.appVersion)) {
      Request.Builder requestBuilder = originalRequest.newBuilder();

      //添加header
      requestBuilder.addHeader(IndexConfig.REQUEST_HEADER_APP_KEY, IndexConfig.appKey);
      requestBuilder.addHeader(IndexConfig.REQUEST_HEADER_APP_VERSION, IndexConfig.appVersion);

      if (!TextUtils.isEmpty(testEnvStr)) {
        requestBuilder.addHeader(IndexConfig.REQUEST_HEADER_APP_ENV, testEnvStr);
      }

      Request newRequest = requestBuilder.build();
      Response response = chain.proceed(newRequest);

      if (response != null) {
        // The header may be null, and indexUpdateHandler then only logs. The check runs on this
        // interceptor's thread, but any index download is enqueued asynchronously.
        String index = response.header(IndexConfig.RESPONSE_HEADER_INDEX);
        //MUST
        IndexConfig.getInstance().indexUpdateHandler(IndexConfig.sContext, index);
      }

      return response;

    } else {
      return chain.proceed(originalRequest);
    }
  }


}
