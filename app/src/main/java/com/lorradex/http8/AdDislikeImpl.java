package com.lorradex.http8;

import java.net.URI;

/** An http or https URL that a request is sent to. */
public final class AdDislikeImpl {

    public final String url;

    public final URI uri;

    private AdDislikeImpl(String url, URI uri) {
        this.url = url;
        this.uri = uri;
    }

    // Null when the text is not an absolute http or https URL with a host.
    public static AdDislikeImpl parse(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return null;
            }
            if (uri.getHost() == null) {
                return null;
            }
            return new AdDislikeImpl(url, uri);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return url;
    }
}
