/*
 * Stand-in for the maker's network client SDK's HttpUrl: a parsed http(s) address.
 */
package anet.channel.util;

import java.net.URI;

public class HttpUrl {

    private final String url;
    private final String scheme;
    private final String host;
    private final int port;
    private final String path;
    private final String query;

    private HttpUrl(String url, URI uri) {
        this.url = url;
        this.scheme = uri.getScheme();
        this.host = uri.getHost();
        this.port = uri.getPort();
        this.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        this.query = uri.getRawQuery();
    }

    /** The address parsed, or null when it is no http(s) address. */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        String text = url.trim();
        if (text.startsWith("//")) {
            text = "http:" + text;
        }
        try {
            URI uri = new URI(text);
            String scheme = uri.getScheme();
            if (scheme == null || uri.getHost() == null
                    || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return null;
            }
            return new HttpUrl(text, uri);
        } catch (Exception e) {
            return null;
        }
    }

    public String scheme() {
        return scheme;
    }

    public String host() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String path() {
        return path;
    }

    public String query() {
        return query;
    }

    public String urlString() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
