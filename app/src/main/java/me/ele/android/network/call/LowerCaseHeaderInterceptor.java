/*
 * Interceptor that rewrites request header names to lower case before the rest of the chain runs.
 */
package me.ele.android.network.call;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class LowerCaseHeaderInterceptor implements Interceptor2 {

    LowerCaseHeaderInterceptor() {
    }

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        Request2 request = chain.request();
        Headers2 headers = request.headers();
        if (headers == null) {
            return chain.proceed(request);
        }
        // A fresh builder with add keeps every header in its original order, duplicates included.
        // Values are unchanged, and toLowerCase uses the default locale.
        Headers2.Builder headersBuilder = new Headers2.Builder();
        for (int i = 0; i < headers.size(); i++) {
            headersBuilder.add(headers.name(i) != null ? headers.name(i).toLowerCase() : null, headers.value(i));
        }

        request.setHeaders(headersBuilder.build());
        return chain.proceed(request);
    }
}
