package me.ele.android.network.call;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.error.NetException;

/**
 * Lowercases every header name before the request continues down the chain. Values and order are
 * kept.
 */
public class HeaderInterceptor implements Interceptor2 {

    private transient static IpChange $ipChange;

    HeaderInterceptor() {
    }

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131551")) {
            return (Response2) ipChange.ipc$dispatch("131551", new Object[]{this, chain});
        }
        Request2 request = chain.request();
        Headers2 headers = request.headers();
        // A request without headers passes through untouched.
        if (headers == null) {
            return chain.proceed(request);
        } else {
            Headers2.Builder hb = new Headers2.Builder();
            for (int i = 0; i < headers.size(); i++) {
                // add, not set, so "Accept" and "accept" both survive as two "accept" entries. A
                // null name stays null.
                hb.add(headers.name(i) != null ? headers.name(i).toLowerCase() : null, headers.value(i));
            }
            // Replaces the headers on the request object itself, so the lowercase names persist
            // after this call.
            request.setHeaders(hb.build());
            return chain.proceed(request);
        }
    }

}
