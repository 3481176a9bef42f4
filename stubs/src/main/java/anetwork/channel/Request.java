/*
 * Stand-in for the maker's network client SDK's Request: a plain HTTP request (url, method, headers, parameters, body, timeouts).
 */
package anetwork.channel;

import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

import anet.channel.request.BodyEntry;

public interface Request {

    String getUrlString();

    URL getURL();

    URI getURI();

    String getMethod();

    void setMethod(String method);

    List<Header> getHeaders();

    void setHeaders(List<Header> headers);

    void addHeader(String name, String value);

    void setHeader(Header header);

    List<Param> getParams();

    void setParams(List<Param> params);

    BodyEntry getBodyEntry();

    void setBodyEntry(BodyEntry bodyEntry);

    String getCharset();

    void setCharset(String charset);

    int getConnectTimeout();

    void setConnectTimeout(int millis);

    int getReadTimeout();

    void setReadTimeout(int millis);

    int getRetryTime();

    void setRetryTime(int retryTime);

    boolean getFollowRedirects();

    void setFollowRedirects(boolean follow);

    String getBizId();

    void setBizId(String bizId);

    void setBizId(int bizId);

    String getSeqNo();

    void setSeqNo(String seqNo);

    String getExtProperty(String key);

    void setExtProperty(String key, String value);

    Map<String, String> getTraceContext();

    void setTraceContext(Map<String, String> traceContext);
}
