package com.lorradex.bridge3;

/**
 * Carries out one request and returns its result; HttpFetcher fetches the request URL over HTTP.
 */
public interface RequestHandler<T> {
    T call(AdRequest request);
}
