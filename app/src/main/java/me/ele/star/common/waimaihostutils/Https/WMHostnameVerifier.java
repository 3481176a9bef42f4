package me.ele.star.common.waimaihostutils.Https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a connection only to the host the request was made for, and only when the platform's
 * default verifier accepts its certificate for that host.
 */
public class WMHostnameVerifier implements HostnameVerifier {

    private final String host;

    public WMHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return hostname != null && hostname.equalsIgnoreCase(host)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
