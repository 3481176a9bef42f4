package com.lorradex.bridge3;

import java.util.Map;

/**
 * The result of a load. ResultProxy (call codes 1 title, 2 message, 3 data, 4 extra, 5 setResult,
 * 6 status, 7 code, 8 headers, 9 success, 10 cancelled, 11 details, 12 priority) and
 * ResponseRecord name six of the values differently; each such name forwards to its partner, so
 * an implementation overrides one name of each pair. The image loaders read the headers as
 * getExtras and the timing as getTiming.
 */
public interface Response2<T> {

    T getData();

    void setResult(Object result);

    Map<String, String> getHeaders();

    boolean isSuccess();

    int getPriority();

    default Map<String, String> getExtras() {
        return getHeaders();
    }

    default TimingRecord getTiming() {
        return getSource();
    }

    default String getTitle() {
        return getKey();
    }

    default String getKey() {
        return getTitle();
    }

    default String getMessage() {
        return getUrl();
    }

    default String getUrl() {
        return getMessage();
    }

    default Object getExtra() {
        return getResult();
    }

    default Object getResult() {
        return getExtra();
    }

    default int getStatus() {
        return getRetryCount();
    }

    default int getRetryCount() {
        return getStatus();
    }

    default int getCode() {
        return getStatusCode();
    }

    default int getStatusCode() {
        return getCode();
    }

    default boolean isCancelled() {
        return isFromCache();
    }

    default boolean isFromCache() {
        return isCancelled();
    }

    default TimingRecord getDetails() {
        return getSource();
    }

    default TimingRecord getSource() {
        return getDetails();
    }
}
