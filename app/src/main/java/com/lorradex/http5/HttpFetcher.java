/*
 * Performs a blocking GET for an AdRequest's URL and wraps the outcome in a Response2 of bytes.
 * call opens the connection, reads the whole stream into memory, and copies the response headers
 * through readHeaders only for cacheable requests. Failures are not thrown: the exception's
 * message goes into the response with code 0 and a null body. Streams are closed in finally
 * whether or not the read succeeded.
 */
package com.lorradex.http5;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge3.AdRequest;
import com.lorradex.bridge3.RequestHandler;
import com.lorradex.io2.IoUtils;
import com.lorradex.meta.VersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@VersionInfo({0, 1, 1199, 39})
public class HttpFetcher implements RequestHandler<Response2> {
    private static transient IpChange $ipChange;

    @Override
    public Response2<byte[]> call(final AdRequest request) {
        // When the runtime supports a replacement for this method, the call and its arguments go
        // to the dispatcher and its result is returned instead of running the body below.
        final IpChange ipChange = HttpFetcher.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191596")) {
            return (Response2<byte[]>) ipChange.ipc$dispatch("191596", new Object[] { this, request });
        }
        // The code stays 0 unless the whole body could be read.
        int code = 0;
        byte[] body = null;
        Map<String, String> headers = null;
        String message;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Both timeouts are 5000 ms, so a stalled connect or read ends as an IOException
            // caught below.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            // Reads in 1024-byte chunks until read returns -1; a 2500-byte body is copied in three
            // chunks of 1024, 1024 and 452 bytes.
            final byte[] array = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            int read;
            while (true) {
                read = inputStream.read(array);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(array, 0, read);
            }
            // The code is fixed at 200 here rather than read from the connection's status.
            code = 200;
            body = byteArrayOutputStream.toByteArray();
            // Headers stay null for requests that are not cacheable.
            if (request.isCacheable()) {
                headers = this.readHeaders(httpURLConnection);
            }
            message = "success";
        } catch (MalformedURLException ex) {
            message = ex.getMessage();
        } catch (IOException ex) {
            // On failure body and headers stay null, code stays 0, and message is the exception's
            // text, which may itself be null.
            message = ex.getMessage();
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }
        return new Response2<byte[]>(code, body, message, headers);
    }

    // Keeps only the first value of each header.
    private Map<String, String> readHeaders(final HttpURLConnection httpURLConnection) {
        final IpChange ipChange = HttpFetcher.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191660")) {
            return (Map<String, String>) ipChange.ipc$dispatch("191660", new Object[] { this, httpURLConnection });
        }
        final HashMap hashMap = new HashMap();
        final Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
        // Header names whose value list is null or empty are skipped; a header with values [a, b]
        // maps to a.
        for (final String s : headerFields.keySet()) {
            final List<String> list = headerFields.get(s);
            if (list != null) {
                if (list.size() <= 0) {
                    continue;
                }
                hashMap.put(s, list.get(0));
            }
        }
        return hashMap;
    }
}
