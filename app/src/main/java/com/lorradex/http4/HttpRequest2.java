package com.lorradex.http4;

import java.util.Map;

/**
 * A request of the downloader: address, method code (0 for GET, 4 for HEAD) and headers.
 */
public class HttpRequest2 {

    public String url;

    public int method;

    public Map<String, String> headers;
}
