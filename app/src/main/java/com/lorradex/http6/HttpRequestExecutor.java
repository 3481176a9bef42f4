/*
 * Sends one HTTP request with a body to a URL, bypassing any proxy and forcing the URL's host to
 * resolve to a caller-supplied IP. The outcome is returned as a RequestResult. Callers use create
 * directly, or apply with a SparseArray whose slots carry the same arguments in order. create
 * validates its inputs and builds new objects on every call, with timeoutMs passed to three
 * builder calls and a hostname-lookup override. It turns both the received response and any thrown
 * error into a result object instead of throwing.
 */
package com.lorradex.http6;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.ipc.bridge.Factory2;
import com.lorradex.ipc.bridge.Result2;
import com.lorradex.ipc.bridge.ResultProxy;
import com.lorradex.meta.VersionInfo;
import com.lorradex.yht.gl;
import com.lorradex.yht.ji;
import com.lorradex.yht.o;
import com.lorradex.yht.qa;
import com.lorradex.yht.r;
import com.lorradex.yht.sa;
import com.lorradex.yht.xs;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * HTTP 请求执行器
 */
@ATSKeep
@VersionInfo(value = {0, 1, 904, 57})
public class HttpRequestExecutor implements Factory2, Function {

    // Only code 1 is handled: slots 1 to 6 carry url, body, headers, media type, fixed IP and
    // timeout. Slot 6 is unboxed, so null there throws. A non-null result is wrapped in
    // ResultProxy, and other codes return null.
    @Override
    public Object apply(Object entry) {
        SparseArray arr = (SparseArray) entry;
        int code = (Integer) arr.get(0);
        if (code == 1) {
            String url = (String) arr.get(1);
            byte[] body = (byte[]) arr.get(2);
            Map<String, String> headers = (Map<String, String>) arr.get(3);
            String mediaType = (String) arr.get(4);
            String host = (String) arr.get(5);
            int timeoutMs = (Integer) arr.get(6);
            Result2 obj = create(url, body, headers, mediaType, host, timeoutMs);
            return obj != null ? new ResultProxy(obj) : obj;
        }
        return null;
    }

    @Override
    public Result2 create(String url, byte[] body, Map<String, String> headers,
                               String mediaType, String fixedIp, int timeoutMs) {
        // 校验输入参数
        if (TextUtils.isEmpty(url) || body == null || TextUtils.isEmpty(fixedIp)) {
            RequestResult invalidParamResp = new RequestResult(
                false, 0, null, null, "error",
                new IllegalArgumentException("invalid_args")
            );
            return invalidParamResp;
        }

        // A URL without a host, such as mailto:x, makes URI.getHost return null, and an
        // unparseable one gives "". Both are rejected here.
        final String urlHost = extractHost(url);
        if (TextUtils.isEmpty(urlHost)) {
            RequestResult urlErrorResp = new RequestResult(
                false, 0, null, null, "error",
                new IllegalArgumentException("invalid_url")
            );
            return urlErrorResp;
        }

        long startTs = System.currentTimeMillis();

        // 构建客户端：禁用系统代理 + DNS 固定映射（host→固定IP）
        r client = new r.yb()
                .yb(Proxy.NO_PROXY)
                .yb(timeoutMs, TimeUnit.MILLISECONDS)
                .ne(timeoutMs, TimeUnit.MILLISECONDS)
                .v(timeoutMs, TimeUnit.MILLISECONDS)
                .yb(new o() {
                    @Override
                    public List<InetAddress> yb(String hostname) throws UnknownHostException {
                        // Other hostnames go to yb.yb. The URL's host gets a one-element list from
                        // InetAddress.getByName(fixedIp), which parses a literal IP without a
                        // lookup and throws UnknownHostException for an unresolvable name.
                        if (!TextUtils.equals(urlHost, hostname)) {
                            return yb.yb(hostname);
                        }
                        List<InetAddress> addrs = new ArrayList<>();
                        addrs.add(InetAddress.getByName(fixedIp));
                        return addrs;
                    }
                })
                .yb();

        sa.yb rb = new sa.yb().yb(url);
        rb.yb(qa.yb(xs.yb(mediaType), body));
        // Each header entry is added in the map's iteration order.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                rb.yb(entry.getKey(), entry.getValue());
            }
        }

        ji response = null;
        try {
            sa request = rb.yb();
            response = client.yb(request).ne();
            gl responseBody = response.gi();
            byte[] resBody = responseBody != null ? responseBody.tn() : null;
            String traceId = response.yb("x-tt-logid", "error");
            int resCode = response.hu();
            long endTs = System.currentTimeMillis();

            // Success is true whenever a response arrives, whatever its status. A 404, for
            // example, gives true with resCode 404.
            return new RequestResult(
                true,
                resCode,
                response.l(),
                resBody,
                traceId,
                null
            );
        } catch (Throwable t) {
            // Every Throwable, including ones raised while building the request, becomes a failed
            // result with status 0 that carries the throwable.
            long endTs0 = System.currentTimeMillis();
            String err = t.getClass().getSimpleName() + ": " + String.valueOf(t.getMessage());
            return new RequestResult(
                false, 0, null, null, "error", t
            );
        } finally {
            // 确保响应资源释放
            if (response != null) {
                // The body bytes were already read before the return, so closing here loses
                // nothing. Close failures are swallowed so they cannot replace the returned
                // result.
                try { response.close(); } catch (Throwable ignore) {}
            }
        }
    }

    /**
     * 提取 URL 中的域名
     */
    private static String extractHost(String url) {
        // Returns "" for an empty URL and for any URL that URI.create rejects, for example one
        // containing a space.
        if (TextUtils.isEmpty(url)) return "";
        try {
            URI uri = URI.create(url);
            return uri.getHost();
        } catch (Throwable e) {
            return "";
        }
    }
}
