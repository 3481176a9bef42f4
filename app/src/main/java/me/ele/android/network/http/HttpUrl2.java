package me.ele.android.network.http;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * An http or https URL of the network layer. Parsing, resolving and building go through OkHttp's
 * HttpUrl; the static helpers percent-encode and decode the parts of paths, queries and forms.
 */
public final class HttpUrl2 {

    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    static final String PATH_SEGMENT_ENCODE_SET_URI = "[]";
    static final String QUERY_COMPONENT_ENCODE_SET = " !\"#$&'(),/:;<=>?@[]\\^`{|}~";

    private final HttpUrl url;

    HttpUrl2(HttpUrl url) {
        this.url = url;
    }

    /** Returns the URL for text, or null when it is not a well-formed http or https URL. */
    public static HttpUrl2 parse(String text) {
        HttpUrl url = text == null ? null : HttpUrl.parse(text);
        return url == null ? null : new HttpUrl2(url);
    }

    public static HttpUrl2 fromString(String text) {
        return parse(text);
    }

    public static HttpUrl2 parseUrl(String text) {
        return parse(text);
    }

    /** Like parse, but a malformed URL throws IllegalArgumentException. */
    public static HttpUrl2 parseBase(String text) {
        HttpUrl2 url = parse(text);
        if (url == null) {
            throw new IllegalArgumentException("Illegal URL: " + text);
        }
        return url;
    }

    public static HttpUrl2 parseBaseUrl(String text) {
        return parseBase(text);
    }

    public String scheme() {
        return url.scheme();
    }

    public String getScheme() {
        return scheme();
    }

    public String host() {
        return url.host();
    }

    public String getHost() {
        return host();
    }

    public int port() {
        return url.port();
    }

    public String path() {
        return url.encodedPath();
    }

    public String encodedPath() {
        return url.encodedPath();
    }

    /** The encoded path followed by "?" and the encoded query when there is one. */
    public String pathAndQuery() {
        String query = url.encodedQuery();
        return query == null ? url.encodedPath() : url.encodedPath() + "?" + query;
    }

    /** The scheme, host, port and encoded path: the part of a request key before its body. */
    public String keyPrefix() {
        return url.scheme() + "://" + url.host() + ":" + url.port() + url.encodedPath();
    }

    /** The encoded query, or "" when there is none: the part of a request key after its body. */
    public String keySuffix() {
        String query = url.encodedQuery();
        return query == null ? "" : query;
    }

    public List<String> pathSegments() {
        return url.pathSegments();
    }

    public String query() {
        return url.query();
    }

    public String queryParameter(String name) {
        return url.queryParameter(name);
    }

    public URL url() {
        return url.url();
    }

    public boolean isHttps() {
        return url.isHttps();
    }

    /** Returns link resolved against this URL, or null when the result is not a well-formed URL. */
    public HttpUrl2 resolve(String link) {
        HttpUrl resolved = url.resolve(link);
        return resolved == null ? null : new HttpUrl2(resolved);
    }

    public HttpUrlBuilder newBuilder() {
        return new HttpUrlBuilder(url.newBuilder());
    }

    /** Returns a builder for link resolved against this URL, or null when link is malformed. */
    public HttpUrlBuilder newBuilder(String link) {
        HttpUrl.Builder builder = url.newBuilder(link);
        return builder == null ? null : new HttpUrlBuilder(builder);
    }

    public HttpUrl toOkHttpUrl() {
        return url;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HttpUrl2 && ((HttpUrl2) other).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url.toString();
    }

    /** Encodes value for a path placeholder; an already encoded value keeps its escapes. */
    public static String encodeParam(String value, boolean alreadyEncoded) {
        return canonicalize(value, PATH_SEGMENT_ENCODE_SET_URI + " \"<>^`{}|\\?#/%",
                alreadyEncoded, false, false, true, null);
    }

    public static String encode(String value, boolean alreadyEncoded) {
        return encodeParam(value, alreadyEncoded);
    }

    /**
     * Percent-encodes input: control characters, non-ASCII characters (unless asciiOnly is false),
     * the characters in encodeSet and, unless alreadyEncoded, '%'. With alreadyEncoded, valid
     * escapes stay. With plusIsSpace, '+' is encoded and ' ' too.
     */
    public static String canonicalize(String input, String encodeSet, boolean alreadyEncoded,
            boolean strict, boolean plusIsSpace, boolean asciiOnly, Charset charset) {
        StringBuilder out = new StringBuilder();
        int limit = input.length();
        for (int i = 0; i < limit; ) {
            int codePoint = input.codePointAt(i);
            int next = i + Character.charCount(codePoint);
            if (codePoint == '%' && alreadyEncoded && (!strict || percentEncoded(input, i, limit))) {
                out.append('%');
            } else if (codePoint == '+' && plusIsSpace) {
                out.append(alreadyEncoded ? "+" : "%2B");
            } else if (codePoint < 0x20 || codePoint == 0x7f || (codePoint >= 0x80 && asciiOnly)
                    || encodeSet.indexOf(codePoint) != -1
                    || (codePoint == '%' && (!alreadyEncoded || (strict && !percentEncoded(input, i, limit))))) {
                byte[] bytes = input.substring(i, next)
                        .getBytes(charset == null ? Charset.forName("UTF-8") : charset);
                for (byte b : bytes) {
                    out.append('%').append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
                }
            } else {
                out.appendCodePoint(codePoint);
            }
            i = next;
        }
        return out.toString();
    }

    public static String percentEncode(String input, String encodeSet, boolean alreadyEncoded,
            boolean strict, boolean plusIsSpace, boolean asciiOnly, Charset charset) {
        return canonicalize(input, encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly, charset);
    }

    /** Decodes %XX escapes of encoded as UTF-8 and, with plusIsSpace, '+' as ' '. */
    public static String percentDecode(String encoded, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int limit = encoded.length();
        for (int i = 0; i < limit; ) {
            int codePoint = encoded.codePointAt(i);
            if (codePoint == '%' && percentEncoded(encoded, i, limit)) {
                out.write((Character.digit(encoded.charAt(i + 1), 16) << 4) + Character.digit(encoded.charAt(i + 2), 16));
                i += 3;
                continue;
            } else if (codePoint == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] bytes = new String(Character.toChars(codePoint)).getBytes(Charset.forName("UTF-8"));
                out.write(bytes, 0, bytes.length);
            }
            i += Character.charCount(codePoint);
        }
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }

    private static boolean percentEncoded(String encoded, int pos, int limit) {
        return pos + 2 < limit
                && encoded.charAt(pos) == '%'
                && Character.digit(encoded.charAt(pos + 1), 16) != -1
                && Character.digit(encoded.charAt(pos + 2), 16) != -1;
    }

    /** Builds a URL part by part. */
    public static class HttpUrlBuilder {
        final HttpUrl.Builder builder;

        public HttpUrlBuilder() {
            this(new HttpUrl.Builder());
        }

        HttpUrlBuilder(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public HttpUrlBuilder scheme(String scheme) {
            builder.scheme(scheme);
            return this;
        }

        public HttpUrlBuilder host(String host) {
            builder.host(host);
            return this;
        }

        public HttpUrlBuilder port(int port) {
            builder.port(port);
            return this;
        }

        /** Sets the whole encoded path; it starts with '/'. */
        public HttpUrlBuilder path(String encodedPath) {
            builder.encodedPath(encodedPath.startsWith("/") ? encodedPath : "/" + encodedPath);
            return this;
        }

        public HttpUrlBuilder addQueryParameter(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public HttpUrlBuilder addEncodedQueryParameter(String name, String value) {
            builder.addEncodedQueryParameter(name, value);
            return this;
        }

        public HttpUrl2 build() {
            return new HttpUrl2(builder.build());
        }
    }

    /** The same builder under its shorter name. */
    public static class Builder extends HttpUrlBuilder {
        @Override
        public Builder scheme(String scheme) {
            super.scheme(scheme);
            return this;
        }

        @Override
        public Builder host(String host) {
            super.host(host);
            return this;
        }

        @Override
        public Builder path(String encodedPath) {
            super.path(encodedPath);
            return this;
        }
    }
}
