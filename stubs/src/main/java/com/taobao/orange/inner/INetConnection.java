/*
 * Stand-in for the remote configuration SDK's connection interface, through which the program's
 * own request classes reach the configuration server.
 */
package com.taobao.orange.inner;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface INetConnection {

    void openConnection(String url) throws IOException;

    void setMethod(String method) throws IOException;

    void setRetryTime(int retryTime);

    void setFollowRedirects(boolean follow);

    void disableCookie();

    void addHeader(String key, String value);

    void setContentType(String contentType);

    void setParams(Map<String, String> params);

    void setBody(byte[] body) throws IOException;

    void connect() throws IOException;

    int getResponseCode() throws IOException;

    byte[] getResponse() throws IOException;

    Map<String, List<String>> getHeadFields();

    void disconnect();
}
