/*
 * Collects the parts of one HTTP call and turns them into a Request2 in build(): the method, the
 * base and relative URL, path and query parameters, headers, an optional content type, form or
 * multipart fields or an explicit body, tags and a response type. Path parameters rewrite the
 * relative URL string in place. The first query parameter resolves that string against the base
 * URL into a URL builder and sets it to null, so all path parameters must be added before any
 * query parameter. build() then takes the URL from whichever of the two is set, picks a body, and
 * settles the content type between the body and the headers.
 */
package me.ele.android.network.http;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;

import okio.BufferedSink;

public class RequestBuilder {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(19490229);
    }

    /**
     * Wraps another request body: the payload, length and bytes come from the delegate, while
     * mediaType() reports the type given here. build() uses it when an explicit content type
     * overrides whatever the body carries.
     */
    public static class TypedBody extends RequestBody2 {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-255784156);
        }

        private final MediaType2 mediaType;
        private final RequestBody2 delegate;

        TypedBody(RequestBody2 delegate, MediaType2 mediaType) {
            this.delegate = delegate;
            this.mediaType = mediaType;
        }

        @Override
        public RequestBody2.Payload payload() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115994")) {
                return (RequestBody2.Payload) ipChange.ipc$dispatch("115994", new Object[]{this});
            }

            return delegate.payload();
        }

        @Override
        public MediaType2 mediaType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115987")) {
                return (MediaType2) ipChange.ipc$dispatch("115987", new Object[]{this});
            }

            return mediaType;
        }

        @Override
        public long contentLength() throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115981")) {
                return ((Long) ipChange.ipc$dispatch("115981", new Object[]{this})).longValue();
            }

            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "115999")) {
                ipChange.ipc$dispatch("115999", new Object[]{this, sink});
                return;
            }

            delegate.writeTo(sink);
        }
    }

    /**
     * Matches a whole relative URL in which some segment is only '.' or '..', written literally or
     * percent-encoded as %2e or %2E. For example "a/%2e%2e/b" matches, while "a/..b/c" and
     * "a/.../b" do not.
     */
    private static final Pattern PATH_TRAVERSAL_PATTERN = Pattern.compile("(.*/)?(\\.|%2e|%2E){1,2}(/.*)?");

    /**
     * Tags keyed by class, copied onto the request in build(); a second addTag for the same class
     * replaces the earlier value.
     */
    private final Map<Class<?>, Object> tags = new HashMap<>();
    private final HttpUrl2 baseUrl;
    @Nullable
    private String relativeUrl;
    @Nullable
    private HttpUrl2.HttpUrlBuilder urlBuilder;
    private final HttpMethod2 method;
    private final Headers2.Builder headers;
    @Nullable
    private MediaType2 contentType;
    /**
     * When true and no other body source is set, build() sends an empty body rather than none.
     */
    private final boolean hasBody;

    @Nullable
    private FormBody2.FormBodyBuilder formBuilder;
    @Nullable
    private MultipartBuilders.MultipartBuilder multipartBuilder;
    @Nullable
    private RequestBody2 body;
    private Type responseType;

    /**
     * Form encoding takes precedence: if both isFormEncoded and isMultipart are true, only the
     * form builder is created. The multipart builder, when created, is set to the FORM type.
     */
    public RequestBuilder(String method, HttpUrl2 baseUrl, @Nullable String relativeUrl,
            @Nullable Headers2 headers, @Nullable MediaType2 contentType, boolean hasBody, boolean isFormEncoded,
            boolean isMultipart, Type responseType) {
        this.method = HttpMethod2.convert(method);
        this.baseUrl = baseUrl;
        this.relativeUrl = relativeUrl;
        this.contentType = contentType;
        this.hasBody = hasBody;
        this.responseType = responseType;
        if (headers != null) {
            this.headers = headers.toBuilder();
        } else {
            this.headers = new Headers2.Builder();
        }

        if (isFormEncoded) {
            formBuilder = new FormBody2.FormBodyBuilder();
        } else if (isMultipart) {
            multipartBuilder = new MultipartBuilders.MultipartBuilder();
            multipartBuilder.type(MultipartBuilders.FORM);
        }
    }

    /**
     * Replaces every "{name}" in the relative URL with the value returned by HttpUrl2.encodeParam,
     * then rejects the result if it forms a dot segment, leaving relativeUrl unchanged. For
     * example, if the replacement for "{id}" in "users/{id}" is "%2e%2e", the result
     * "users/%2e%2e" matches and throws. Once a query parameter has set relativeUrl to null, this
     * throws AssertionError.
     */
    public void addPathParam(String name, String value, boolean encoded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115906")) {
            ipChange.ipc$dispatch("115906", new Object[]{this, name, value, Boolean.valueOf(encoded)});
            return;
        }

        if (relativeUrl == null) {
            throw new AssertionError();
        }

        String replacement = HttpUrl2.encodeParam(value, encoded);

        String newRelativeUrl = relativeUrl.replace("{" + name + "}", replacement);
        if (PATH_TRAVERSAL_PATTERN.matcher(newRelativeUrl).matches()) {
            throw new IllegalArgumentException("@Path parameters shouldn't perform path traversal ('.' or '..'): "
                                                       + value);
        }
        relativeUrl = newRelativeUrl;
    }

    public void addQueryParam(String name, @Nullable String value, boolean encoded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115926")) {
            ipChange.ipc$dispatch("115926", new Object[]{this, name, value, Boolean.valueOf(encoded)});
            return;
        }

        if (relativeUrl != null) {
            // The relative URL is cleared when the first query parameter is set.
            urlBuilder = baseUrl.newBuilder(relativeUrl);
            // A null builder means the relative URL could not be combined with the base; both
            // values are put in the message.
            if (urlBuilder == null) {
                throw new IllegalArgumentException(
                        "Malformed URL. Base: " + baseUrl + ", Relative: " + relativeUrl);
            }
            relativeUrl = null;
        }

        if (encoded) {
            urlBuilder.addEncodedQueryParameter(name, value);
        } else {
            urlBuilder.addQueryParameter(name, value);
        }
    }

    public void setRelativeUrl(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115962")) {
            ipChange.ipc$dispatch("115962", new Object[]{this, value});
            return;
        }

        // Replaces the template with value.toString(); a null value throws NullPointerException
        // here.
        relativeUrl = value.toString();
    }

    public void addHeaders(Headers2 headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115883")) {
            ipChange.ipc$dispatch("115883", new Object[]{this, headers});
            return;
        }

        this.headers.addAll(headers);
    }

    public void addHeader(String name, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115849")) {
            ipChange.ipc$dispatch("115849", new Object[]{this, name, value});
            return;
        }

        // Content-Type is not stored among the headers. It is parsed into contentType so that
        // build() can attach it to the body or re-add it as a header. Every other name goes to
        // headers.add.
        if ("Content-Type".equalsIgnoreCase(name)) {
            try {
                contentType = MediaType2.parse(value);
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Malformed content type: " + value, e);
            }
        } else {
            headers.add(name, value);
        }
    }

    /**
     * Needs formBuilder, which exists only when the constructor got isFormEncoded.
     */
    public void addFormField(String name, String value, boolean encoded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115841")) {
            ipChange.ipc$dispatch("115841", new Object[]{this, name, value, Boolean.valueOf(encoded)});
            return;
        }

        if (encoded) {
            formBuilder.addEncoded(name, value);
        } else {
            formBuilder.add(name, value);
        }
    }

    /**
     * Needs multipartBuilder, which exists only when the constructor got isMultipart without
     * isFormEncoded; addMultipartPart has the same precondition.
     */
    public void addPart(Headers2 headers, RequestBody2 body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115890")) {
            ipChange.ipc$dispatch("115890", new Object[]{this, headers, body});
            return;
        }

        multipartBuilder.addPart(headers, body);
    }

    public void addMultipartPart(MultipartBuilders.MultipartPart part) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115897")) {
            ipChange.ipc$dispatch("115897", new Object[]{this, part});
            return;
        }

        multipartBuilder.addPart(part);
    }

    /**
     * A body set here takes priority in build() over form fields, multipart parts and the empty
     * default.
     */
    public void setBody(RequestBody2 body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115957")) {
            ipChange.ipc$dispatch("115957", new Object[]{this, body});
            return;
        }

        this.body = body;
    }

    public <T> void addTag(Class<T> type, @Nullable T value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115940")) {
            ipChange.ipc$dispatch("115940", new Object[]{this, type, value});
            return;
        }

        tags.put(type, value);
    }

    public Request2 build() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115945")) {
            return (Request2) ipChange.ipc$dispatch("115945", new Object[]{this});
        }

        HttpUrl2 url;
        // The URL comes from urlBuilder when any query parameter was added, otherwise from
        // resolving relativeUrl against baseUrl.
        HttpUrl2.HttpUrlBuilder urlBuilder = this.urlBuilder;
        if (urlBuilder != null) {
            url = urlBuilder.build();
        } else {
            // No query parameters triggered builder creation, just combine the relative URL and base URL.
            url = baseUrl.resolve(relativeUrl);
            if (url == null) {
                throw new IllegalArgumentException(
                        "Malformed URL. Base: " + baseUrl + ", Relative: " + relativeUrl);
            }
        }

        // Body priority: the explicit body first, then the form, then multipart, then an empty
        // byte array when hasBody is set; otherwise the request has no body.
        RequestBody2 body = this.body;
        if (body == null) {
            if (formBuilder != null) {
                body = formBuilder.build();
            } else if (multipartBuilder != null) {
                body = multipartBuilder.build();
            } else if (hasBody) {
                body = RequestBody2.create(null, new byte[0]);
            }
        }

        // An explicit content type, from the constructor or a Content-Type header, wraps the body
        // so the body reports it; with no body it is sent as a header instead. Without one, the
        // body's own media type, if any, becomes the Content-Type header. For example, form fields
        // with no explicit type produce a header taken from the form body's mediaType().
        MediaType2 contentType = this.contentType;
        if (contentType != null) {
            if (body != null) {
                body = new TypedBody(body, contentType);
            } else {
                headers.add("Content-Type", contentType.toString());
            }
        } else if (body != null) {
            MediaType2 bodyContentType = body.mediaType();
            if (bodyContentType != null) {
                headers.add("Content-Type", bodyContentType.toString());
            }
        }

        Request2 request2 = new Request2(url);
        request2.setMethodType(method);
        request2.setBody(body);
        request2.setHeaders(headers.build());
        request2.setResponseType(responseType);

        // The unchecked cast lets each stored value go back through Request2.addTag under its own
        // class key.
        if (!tags.isEmpty()) {
            for (Map.Entry<Class<?>, Object> entry : tags.entrySet()) {
                request2.addTag((Class<Object>) entry.getKey(), entry.getValue());
            }
        }

        return request2;
    }
}
