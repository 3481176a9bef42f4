/*
 * Receives a request's typed result, on success or on failure.
 */
package me.ele.wm.request;

import me.ele.wm.request.result.BaseResult;

public interface RequestCallback2<T extends BaseResult> {
    void onSuccess9(T result);

    void onFailure4(T result);
}
