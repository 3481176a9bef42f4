package me.ele.base.http.mtop;

import java.util.List;
import java.util.Map;

/**
 * The outcome of an mtop call: the parsed data, or the error. A failure with its HTTP status and
 * headers goes on to onFailure(MtopError) unless that form is taken.
 */
public interface MtopCallback<T> {

    default void onSuccess(T data) {
    }

    default void onFailure(MtopError error) {
    }

    default void onFailure(int statusCode, Map<String, List<String>> headers, MtopError error) {
        onFailure(error);
    }
}
