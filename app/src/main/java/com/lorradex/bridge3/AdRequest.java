package com.lorradex.bridge3;

/**
 * A request the network fetcher carries out: the URL, whether the response may be cached (its
 * headers are then read), whether it may be retried, and its options.
 */
public interface AdRequest {

    String getUrl();

    boolean isCacheable();

    boolean isRetryable();

    MessageSink getOptions();
}
