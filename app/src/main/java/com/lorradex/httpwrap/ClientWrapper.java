/*
 * Implements HttpClient on top of an r client. The constructor copies timeouts, redirect flags,
 * the cookie jar and the interceptors from the HttpClientBuilder into an r.yb builder, then wraps
 * the built client in a DispatcherWrapper. newCall translates a Request2 into an sa request (tag,
 * identifier, URL, body, an optional TLS spec and headers), hands it to the client and returns the
 * resulting call as a CallWrapper. Each Interceptor2 is adapted so that it sees a ChainWrapper,
 * and the ResponseWrapper it returns is unwrapped back for the client.
 */
package com.lorradex.httpwrap;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.Call2;
import com.lorradex.http8.Dispatcher2;
import com.lorradex.http8.HttpClient;
import com.lorradex.http8.Interceptor2;
import com.lorradex.http8.Request2;
import com.lorradex.http8.RequestBody2;
import com.lorradex.yht.hu;
import com.lorradex.yht.ji;
import com.lorradex.yht.oj;
import com.lorradex.yht.qa;
import com.lorradex.yht.r;
import com.lorradex.yht.sa;
import com.lorradex.yht.tn;
import com.lorradex.yht.xs;
import com.lorradex.yht.z;

import java.io.IOException;
import java.util.List;
import java.util.Map;

@VersionInfo(value = {0,1,173,67})
public class ClientWrapper extends HttpClient {
    private static transient IpChange $ipChange;

    public Dispatcher2 callFactory;
    public r client;

    public ClientWrapper(HttpClient.HttpClientBuilder builder) {
        super(builder);

        // configure must run before the DispatcherWrapper is created, because configure assigns
        // client and the wrapper receives that field.
        configure(builder);

        callFactory = new DispatcherWrapper(client);
    }

    private void configure(HttpClient.HttpClientBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196815")) {
            change.ipc$dispatch("196815", new Object[]{this, builder});
            return;
        }
        r.yb builder2 = new r.yb();
        // Each timeout is cast to int and stored together with its own unit. For example, 30 with
        // SECONDS stays 30 with SECONDS, since no unit conversion happens here.
        builder2.w = (int) builder.connectTimeout;
        builder2.gl = builder.connectTimeUnit;
        builder2.ar = (int) builder.readTimeout;
        builder2.n = builder.readTimeUnit;
        builder2.sa = (int) builder.writeTimeout;
        builder2.sn = builder.writeTimeUnit;
        builder2.ji = builder.followRedirects;
        builder2.mr = builder.followSslRedirects;
        builder2.yb(new DelegatingEventListener(builder.cookieJar));

        // A null or empty list adds nothing. Otherwise one adapter is added per interceptor, in
        // list order.
        final List<Interceptor2> interceptors = builder.interceptors;
        if(interceptors != null && !interceptors.isEmpty()) {
            for (final Interceptor2 interceptor : interceptors) {
                builder2.yb(new z() {
                    private static transient IpChange $ipChange;

                    @Override
                    public ji yb(yb chain) throws IOException {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "196744")) {
                            return (ji) change1.ipc$dispatch("196744", new Object[]{this, chain});
                        }
                        // intercept must return a ResponseWrapper, as ChainWrapper.proceed does,
                        // or this cast throws ClassCastException. The unwrapped delegate is what
                        // the client's chain continues with.
                        return ((ResponseWrapper) interceptor.intercept(new ChainWrapper(chain))).delegate;
                    }
                });
            }
        }
        client = builder2.yb();
    }

    @Override
    public Dispatcher2 cache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196818")) {
            return (Dispatcher2) change.ipc$dispatch("196818", new Object[]{this});
        }
        // Returns the DispatcherWrapper built in the constructor, the same instance on every call.
        return callFactory;
    }

    @Override
    public Call2 newCall(Request2 request2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196822")) {
            return (Call2) change.ipc$dispatch("196822", new Object[]{this, request2});
        }
        // A null request yields null rather than a call, so callers must check the result before
        // using it.
        if (request2 ==null) {
            return null;
        }

        sa.yb builder = new sa.yb();
        builder.yb(request2.tag());
        builder.v(request2.identifier());

        // Url
        if (request2.urlString() != null) {
            builder.yb(request2.urlString());
        }

        // Body
        if (request2.body() != null) {
            // At most one body branch applies, chosen by the body's type. A body whose bytes are
            // null or empty, or whose text is empty, matches no branch, so no body is set on the
            // builder. String and byte bodies take their content type from
            // body.headers.toString().
            if (isStringBody(request2.body())) {
                String contentType = request2.body().headers.toString();
                qa requestBody = qa.yb(xs.yb(contentType), request2.body().text);
                builder.yb(request2.method(), requestBody);

            } else if (isFileBody(request2.body())) {
                // A file body becomes one multipart part carrying the file name and MIME type,
                // with its content typed as "multipart/form-data".
                qa requestBody = qa.yb(xs.yb("multipart/form-data"), request2.body().bytes);
                oj requestBodyPart = new oj.yb().yb(oj.tn)
                        .yb(request2.body().getFileName(), request2.body().getMimeType(), requestBody)
                        .yb();
                builder.yb(request2.method(), requestBodyPart);

            } else if (isByteArrayBody(request2.body())) {
                String contentType = request2.body().headers.toString();
                qa requestBody = qa.yb(xs.yb(contentType), request2.body().bytes);
                builder.yb(request2.method(), requestBody);
            }
        }

        // Only when the ConnectionSpec exists and its tls flag is set is the value built through
        // hu.yb added to the request; otherwise nothing is added.
        if (request2.call() != null && request2.call().tls) {
            builder.yb(new hu.yb().yb().v());
        }

        // Headers
        if (request2.headers() != null && request2.headers().size() > 0) {
            // Every value of a multi-valued header is added as its own entry under the same key,
            // in list order.
            for (Map.Entry<String, List<String>> entry : request2.headers().entrySet()) {
                for (String value : entry.getValue()) {
                    builder.yb(entry.getKey(), value);
                }
            }
        }

        tn call = client.yb(builder.yb());

        return new CallWrapper(call);

    }

    // The three is*Body checks share one rule: false for a null body, a different ContentType or
    // empty content, and true otherwise.
    private boolean isFileBody(RequestBody2 body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196827")) {
            return (Boolean) change.ipc$dispatch("196827", new Object[]{this, body});
        }
        if (body == null) {
            return false;
        }
        if (body.type != RequestBody2.ContentType.FILE_TYPE) {
            return false;
        }
        if (body.bytes == null || body.bytes.length <= 0) {
            return false;
        }
        return true;
    }

    private boolean isByteArrayBody(RequestBody2 body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196802")) {
            return (Boolean) change.ipc$dispatch("196802", new Object[]{this, body});
        }
        if (body == null) {
            return false;
        }
        if (body.type != RequestBody2.ContentType.BYTE_ARRAY_TYPE) {
            return false;
        }
        if (body.bytes == null || body.bytes.length <= 0) {
            return false;
        }
        return true;
    }

    private boolean isStringBody(RequestBody2 body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196809")) {
            return (Boolean) change.ipc$dispatch("196809", new Object[]{this, body});
        }
        if (body == null) {
            return false;
        }
        if (body.type != RequestBody2.ContentType.STRING_TYPE) {
            return false;
        }
        if (TextUtils.isEmpty(body.text)) {
            return false;
        }
        return true;
    }


}
