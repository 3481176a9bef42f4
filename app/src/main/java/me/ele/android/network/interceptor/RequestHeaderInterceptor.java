/*
 * Lower-cases the header names of each outgoing request, keeping the values and their order, then
 * passes it down the interceptor chain. The request is modified in place through setHeaders, so
 * later interceptors see only the lower-cased names.
 */
package me.ele.android.network.interceptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class RequestHeaderInterceptor implements Interceptor2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1293391672);
        ReportUtil.addClassCallTime(-1321605732);
    }

    RequestHeaderInterceptor() {
    }

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        IpChange change = $ipChange;
        // When the runtime hook supports key "116111", the call is handed to ipc$dispatch and its
        // result is returned in place of the body below.
        if (AndroidInstantRuntime.support(change, "116111")) {
            return (Response2) change.ipc$dispatch("116111", new Object[]{this, chain});
        }
        Request2 request = chain.request();
        Headers2 headers = request.headers();
        // A request with no header set is forwarded unchanged.
        if (headers == null) {
            return chain.proceed(request);
        }
        //header的key转小写
        Headers2.Builder builder = new Headers2.Builder();
        for (int i = 0; i < headers.size(); i++) {
            // For example, "Content-Type" becomes "content-type", while a null name is passed on
            // as null.
            builder.add(headers.name(i) != null ? headers.name(i).toLowerCase() : null, headers.value(i));
        }
        request.setHeaders(builder.build());

        return chain.proceed(request);

    }
}
