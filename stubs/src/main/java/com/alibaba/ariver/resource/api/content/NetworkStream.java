// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.content): the kernel is not had here.
// The body of a url, read from the network when first asked for.
package com.alibaba.ariver.resource.api.content;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NetworkStream extends InputStream {

    private final String mUrl;
    private final Map<String, String> mHeaders;
    private HttpURLConnection mConnection;
    private InputStream mBody;

    public NetworkStream(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    private InputStream body() throws IOException {
        if (mBody == null) {
            mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
            if (mHeaders != null) {
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    mConnection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            mBody = mConnection.getInputStream();
        }
        return mBody;
    }

    @Override
    public int read() throws IOException {
        return body().read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return body().read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (mBody != null) {
            mBody.close();
        }
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }
}
