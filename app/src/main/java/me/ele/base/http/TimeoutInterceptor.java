/*
 * OkHttp interceptor that applies per-API connect, read and write timeouts to requests whose
 * f-refer header is mtop or xtop. The API name is taken from the request path and looked up in
 * timeout maps from NetworkConfigManager. Other requests pass through unchanged.
 */
package me.ele.base.http;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.network.NetworkConfigManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutInterceptor implements Interceptor {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    @NonNull
    public Response intercept(Chain chain) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106599")) {
            return (Response) ipChange.ipc$dispatch("106599", new Object[]{this, chain});
        }

        Request request = chain.request();
        try {
            String referer = request.header("f-refer");
            if ("mtop".equals(referer) || "xtop".equals(referer)) {
                // Splitting a path with a leading slash yields an empty first element, so for
                // /gw/mtop.a.b/1.0 the parts are "", gw, mtop.a.b, 1.0 and path[2] is mtop.a.b.
                String[] path = request.url().encodedPath().split("/");
                if (path.length > 2) {
                    String topApi = path[2];
                    Map<String, String> map = NetworkConfigManager.getConnectTimeoutMap();
                    if (map.containsKey(topApi)) {
                        String timeout = map.get(topApi);
                        if (StringUtils2.isNotBlank(timeout)) {
                            // The with*Timeout calls return a new chain, so the result must be
                            // reassigned for proceed to use it; values are milliseconds.
                            chain = chain.withConnectTimeout(Integer.parseInt(timeout), TimeUnit.MILLISECONDS);
                        }
                    }
                    map = NetworkConfigManager.getReadTimeoutMap();
                    if (map.containsKey(topApi)) {
                        String timeout = map.get(topApi);
                        if (StringUtils2.isNotBlank(timeout)) {
                            chain = chain.withReadTimeout(Integer.parseInt(timeout), TimeUnit.MILLISECONDS);
                            chain = chain.withWriteTimeout(Integer.parseInt(timeout), TimeUnit.MILLISECONDS);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            NetworkLog.warn("TimeoutInterceptor", e.toString());
        }
        return chain.proceed(request);
    }
}
