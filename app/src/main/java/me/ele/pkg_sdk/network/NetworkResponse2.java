/*
 * Mutable holder for a network response: its url, body bytes, file, stream, headers, timings,
 * metadata, status code, an extra object and an optional raw response. Several accessor pairs are
 * aliases over one field. getBytes and getBody share body, getHeaders and getResponseHeaders share
 * responseHeaders, getCode and getStatusCode share statusCode, and getCostMap and getTimings share
 * timings. getExtHeaders and getRequestHeaders share requestHeaders, and getLegoMeta, getMetaData
 * and getMetadata share metaData. A value written through any one name is read back through all of
 * its aliases, so clearing one clears them all.
 */
package me.ele.pkg_sdk.network;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkResponse2 {
    /**
     * This field is package-private, so classes in this package can set it directly without
     * setExtra.
     */
    Object extra;
    /**
     * HttpResponseReader stores the numeric status code here, not a URL.
     */
    private String url;
    private byte[] body;
    private File file;
    private Map<String, List<String>> responseHeaders;
    private Map<String, String> requestHeaders;
    private Map<String, Long> timings;
    private Map<String, Object> metaData;
    private String statusCode;
    private InputStream stream;
    /**
     * Holds another NetworkResponse2, so one response can wrap another.
     */
    private NetworkResponse2 rawResponse;

    public NetworkResponse2() {
    }

    /**
     * Leaves the status code, request headers, timings, metadata, file and stream null.
     */
    public NetworkResponse2(String url, byte[] body, Map<String, List<String>> responseHeaders) {
        this.url = url;
        this.body = body;
        this.responseHeaders = responseHeaders;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public Map<String, Long> getTimings() {
        return timings;
    }

    public void setTimings(Map<String, Long> timings) {
        this.timings = timings;
    }

    public Map<String, Object> getMetaData() {
        return metaData;
    }

    public void setMetaData(Map<String, Object> metaData) {
        this.metaData = metaData;
    }

    /**
     * The HTTP status as text; getCode and setCode read and write the same value.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getCode() {
        return statusCode;
    }

    public void setCode(String code) {
        this.statusCode = code;
    }

    /**
     * Returns the same array as getBody, not a copy, so changes to it show through both.
     */
    public byte[] getBytes() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return responseHeaders;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.responseHeaders = headers;
    }

    /**
     * The download's cost entries are the timings that the reporters read.
     */
    public Map<String, Long> getCostMap() {
        return timings;
    }

    public void setCostMap(Map<String, Long> costMap) {
        this.timings = costMap;
    }

    /**
     * The extra headers of a download are the request headers that the reporters read.
     */
    public Map<String, String> getExtHeaders() {
        return requestHeaders;
    }

    public void setExtHeaders(Map<String, String> extHeaders) {
        this.requestHeaders = extHeaders;
    }

    /**
     * Unlike the other getters, this builds a new HashMap from requestHeaders, so changes to the
     * result do not reach this response; it returns null when no request headers are set.
     */
    public Map<String, Object> getStringProps() {
        return requestHeaders == null ? null : new HashMap<String, Object>(requestHeaders);
    }

    public Map<String, Object> getLegoMeta() {
        return metaData;
    }

    public void setLegoMeta(Map<String, Object> legoMeta) {
        this.metaData = legoMeta;
    }

    /**
     * Differs from getMetaData only in letter case and has no matching setter.
     */
    public Map<String, Object> getMetadata() {
        return metaData;
    }

    /**
     * This class stores the stream as given and never reads or closes it.
     */
    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Null unless a caller set it.
     */
    public NetworkResponse2 getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(NetworkResponse2 rawResponse) {
        this.rawResponse = rawResponse;
    }

}
