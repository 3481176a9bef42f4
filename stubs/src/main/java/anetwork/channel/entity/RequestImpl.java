/*
 * Stand-in for the maker's network client SDK's RequestImpl: a plain HTTP request. Parameters of a GET go in the query, of other methods in a
 * form body when no body entry is set.
 */
package anetwork.channel.entity;

import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import anet.channel.request.BodyEntry;
import anetwork.channel.Header;
import anetwork.channel.Param;
import anetwork.channel.Request;

/**
 * In this stub the retry count and follow-redirects flag are stored but never read when
 * DegradableNetwork sends the request, so they have no effect. Extra properties and trace context
 * are also never read there. Parameters reach the wire only through encodeParams, in the query for
 * GET and in a form body otherwise.
 */
public class RequestImpl implements Request {

    private String url;
    private String method = "GET";
    private List<Header> headers = new ArrayList<>();
    private List<Param> params;
    private BodyEntry bodyEntry;
    private String charset = "UTF-8";
    private int connectTimeout;
    private int readTimeout;
    private int retryTime;
    private boolean followRedirects = true;
    private String bizId;
    private String seqNo;
    private final Map<String, String> extProperties = new HashMap<>();
    private Map<String, String> traceContext;

    public RequestImpl() {
    }

    public RequestImpl(String url) {
        this.url = url;
    }

    public RequestImpl(URL url) {
        this.url = url == null ? null : url.toString();
    }

    /** The url, with the parameters of a GET added to its query. */
    @Override
    public String getUrlString() {
        if (url == null || params == null || params.isEmpty() || !"GET".equalsIgnoreCase(method)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        sb.append(encodeParams());
        return sb.toString();
    }

    /** The parameters as "k=v&k2=v2", encoded in the request's charset. */
    public String encodeParams() {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Param p : params) {
                if (p == null || p.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(p.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), charset));
                } catch (Exception e) {
                    sb.append(p.getKey()).append('=').append(p.getValue());
                }
            }
        }
        return sb.toString();
    }

    public void setUrL(URL url) {
        this.url = url == null ? null : url.toString();
    }

    @Override
    public URL getURL() {
        try {
            return new URL(getUrlString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public URI getURI() {
        try {
            return new URI(getUrlString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        if (method != null) {
            this.method = method;
        }
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    @Override
    public void setHeaders(List<Header> headers) {
        this.headers = headers == null ? new ArrayList<>() : new ArrayList<>(headers);
    }

    @Override
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.add(new BasicHeader(name, value));
        }
    }

    /** Sets a header, in place of those of the same name. */
    @Override
    public void setHeader(Header header) {
        if (header == null || header.getName() == null) {
            return;
        }
        headers.removeIf(h -> header.getName().equalsIgnoreCase(h.getName()));
        headers.add(header);
    }

    @Override
    public List<Param> getParams() {
        return params;
    }

    @Override
    public void setParams(List<Param> params) {
        this.params = params;
    }

    @Override
    public BodyEntry getBodyEntry() {
        return bodyEntry;
    }

    @Override
    public void setBodyEntry(BodyEntry bodyEntry) {
        this.bodyEntry = bodyEntry;
    }

    @Override
    public String getCharset() {
        return charset;
    }

    @Override
    public void setCharset(String charset) {
        if (charset != null) {
            this.charset = charset;
        }
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setConnectTimeout(int millis) {
        this.connectTimeout = millis;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setReadTimeout(int millis) {
        this.readTimeout = millis;
    }

    @Override
    public int getRetryTime() {
        return retryTime;
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public boolean getFollowRedirects() {
        return followRedirects;
    }

    @Override
    public void setFollowRedirects(boolean follow) {
        this.followRedirects = follow;
    }

    @Override
    public String getBizId() {
        return bizId;
    }

    @Override
    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public void setBizId(int bizId) {
        this.bizId = String.valueOf(bizId);
    }

    @Override
    public String getSeqNo() {
        return seqNo;
    }

    @Override
    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public String getExtProperty(String key) {
        return extProperties.get(key);
    }

    @Override
    public void setExtProperty(String key, String value) {
        if (key != null) {
            extProperties.put(key, value);
        }
    }

    @Override
    public Map<String, String> getTraceContext() {
        return traceContext;
    }

    @Override
    public void setTraceContext(Map<String, String> traceContext) {
        this.traceContext = traceContext;
    }
}
