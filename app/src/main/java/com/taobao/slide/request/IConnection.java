package com.taobao.slide.request;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * One request to the config server: the url is opened, method, params, headers and body are set,
 * then it connects and the response is read.
 */
public interface IConnection {
    void openConnection(String url) throws IOException;

    void setMethod(String method) throws IOException;

    void setParams(Map<String, String> params);

    void addHeader(String key, String value);

    void setBody(byte[] body) throws IOException;

    void connect() throws IOException;

    int getResponseCode() throws IOException;

    String getResponse() throws IOException;

    Map<String, List<String>> getHeadFields();

    void disconnect();
}
