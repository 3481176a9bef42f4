/*
 * Maps HTTP method names to enum constants and answers which methods carry or require a body and
 * which invalidate a cache.
 */
package me.ele.android.network.http;

public enum HttpMethod2 {

    POST("POST"),
    GET("GET"),
    PUT("PUT"),
    DELETE("DELETE"),
    HEAD("HEAD"),
    PATCH("PATCH"),
    OPTIONS("OPTIONS"),
    CUSTOM("CUSTOM");

    final String method;

    HttpMethod2(String method) {
        this.method = method;
    }

    /**
     * Matches without regard to case, so post gives POST. Any other name, including null, falls
     * back to CUSTOM.
     */
    public static HttpMethod2 convert(String method) {
        HttpMethod2[] all = HttpMethod2.values();
        for (HttpMethod2 m : all) {
            if (m.method().equalsIgnoreCase(method)) {
                return m;
            }
        }
        return CUSTOM;
    }


    public String method() {
        return method;
    }


    /**
     * Unlike convert, these checks are case-sensitive, so lowercase post returns false here, and a
     * null argument throws NullPointerException.
     */
    public static boolean invalidatesCache(String method) {
        return method.equals(POST.method)
                || method.equals(PATCH.method)
                || method.equals(PUT.method)
                || method.equals(DELETE.method);
    }

    public static boolean requiresRequestBody(String method) {
        return method.equals(POST.method)
                || method.equals(PUT.method)
                || method.equals(PATCH.method);
    }

    public static boolean permitsRequestBody(String method) {
        // Any name other than GET and HEAD, including a custom one, is allowed a body.
        return !(method.equals(GET.method) || method.equals(HEAD.method));
    }


}
