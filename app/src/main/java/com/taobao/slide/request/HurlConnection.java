/*
 * Sends HTTP requests through HttpURLConnection behind the IConnection interface, holding one
 * connection and a query-parameter map as shared state. Every public method first checks the
 * instant-run hook and, when it is active, forwards the call instead. Callers must call setParams
 * before openConnection, which creates the connection, then setMethod, addHeader and setBody, then
 * read the result with getResponseCode, getHeadFields or getResponse, and finally disconnect.
 */
package com.taobao.slide.request;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.slide.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HurlConnection implements IConnection {
    // Instant-run hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;
    private HttpURLConnection httpURLConnection;
    /**
     * Read only inside openConnection, so it must be set before that call; later changes do not
     * alter an already built URL.
     */
    private Map<String, String> params;

    @Override
    public void openConnection(String str) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155032")) {
            ipChange.ipc$dispatch("155032", new Object[]{this, str});
            return;
        }
        String encodeQueryParams = CommonUtil.encodeQueryParams(this.params, "UTF-8");
        StringBuilder sb = new StringBuilder(str);
        if (!TextUtils.isEmpty(encodeQueryParams)) {
            sb.append('?');
            sb.append(encodeQueryParams);
        }
        // Each call replaces the previous connection without disconnecting it; the cast requires
        // an http or https URL.
        this.httpURLConnection = (HttpURLConnection) new URL(sb.toString()).openConnection();
        // Both timeouts are 5000 ms, so a stalled connect or read fails after five seconds with an
        // IOException.
        this.httpURLConnection.setConnectTimeout(5000);
        this.httpURLConnection.setReadTimeout(5000);
        this.httpURLConnection.setUseCaches(false);
        this.httpURLConnection.setDoInput(true);
    }

    @Override
    public void setMethod(String str) throws ProtocolException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155039")) {
            ipChange.ipc$dispatch("155039", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            this.httpURLConnection.setRequestMethod(str);
            if ("POST".equalsIgnoreCase(str)) {
                // Output is enabled only for POST, because setBody calls getOutputStream, which
                // HttpURLConnection rejects unless doOutput is true.
                this.httpURLConnection.setDoOutput(true);
            }
        }
    }

    @Override
    public void setParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155043")) {
            ipChange.ipc$dispatch("155043", new Object[]{this, map});
        } else {
            this.params = map;
        }
    }

    @Override
    public void addHeader(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154998")) {
            ipChange.ipc$dispatch("154998", new Object[]{this, str, str2});
        } else {
            // addRequestProperty appends rather than replaces, so adding the same name twice sends
            // both values.
            this.httpURLConnection.addRequestProperty(str, str2);
        }
    }

    @Override
    public void setBody(byte[] bArr) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155036")) {
            ipChange.ipc$dispatch("155036", new Object[]{this, bArr});
            return;
        }
        // Opening the output stream sends the request line and headers, so the method and headers
        // must already be set.
        DataOutputStream dataOutputStream = new DataOutputStream(this.httpURLConnection.getOutputStream());
        dataOutputStream.write(bArr);
        dataOutputStream.flush();
        CommonUtil.close(dataOutputStream);
    }

    @Override
    public Map<String, List<String>> getHeadFields() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "155017") ? (Map) ipChange.ipc$dispatch("155017", new Object[]{this}) : this.httpURLConnection.getHeaderFields();
    }

    @Override
    public int getResponseCode() throws IOException {
        IpChange ipChange = $ipChange;
        // If the request has not been sent yet, this call sends it and waits for the status line.
        return AndroidInstantRuntime.support(ipChange, "155028") ? ((Integer) ipChange.ipc$dispatch("155028", new Object[]{this})).intValue() : this.httpURLConnection.getResponseCode();
    }

    @Override
    public String getResponse() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155022")) {
            return (String) ipChange.ipc$dispatch("155022", new Object[]{this});
        }
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // HttpURLConnection throws here for error statuses, so error bodies are not returned
            // by this method.
            inputStream = this.httpURLConnection.getInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (inputStream != null) {
                byte[] bArr = new byte[2048];
                while (true) {
                    // Copies in 2048-byte chunks until read returns -1; a 5000-byte body arrives
                    // as 2048, 2048 and 904 bytes.
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        } finally {
            // Both streams are closed in the finally block, including when reading throws.
            CommonUtil.close(inputStream);
            CommonUtil.close(byteArrayOutputStream);
        }
    }

    @Override
    public void connect() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155004")) {
            ipChange.ipc$dispatch("155004", new Object[]{this});
        } else {
            this.httpURLConnection.connect();
        }
    }

    @Override
    public void disconnect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155008")) {
            ipChange.ipc$dispatch("155008", new Object[]{this});
            return;
        }
        HttpURLConnection httpURLConnection = this.httpURLConnection;
        // Before openConnection the field is null, and the call does nothing.
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }
}
