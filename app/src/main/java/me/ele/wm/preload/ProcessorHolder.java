package me.ele.wm.preload;

import me.ele.wm.request.result.BaseResult;

/**
 * Receives the result of a preloaded request: its data, or the error it ended with.
 */
public interface ProcessorHolder<T extends BaseResult> {
    void onSuccess(T result);

    void onFailure(T result);
}
