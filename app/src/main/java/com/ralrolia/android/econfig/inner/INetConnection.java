package com.ralrolia.android.econfig.inner;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

/**
 * One HTTP exchange of the config center: open, set up, connect, read the answer, close.
 */
public interface INetConnection {

    void openConnection(String url) throws IOException;

    void setMethod(String method) throws ProtocolException;

    void setParams(Map<String, String> params);

    void addHeader(String key, String value);

    void setContentType(String contentType);

    void setBody(byte[] body) throws IOException;

    void connect() throws IOException;

    int getResponseCode() throws IOException;

    String getResponse() throws IOException;

    Map<String, List<String>> getHeadFields();

    void disconnect();
}
