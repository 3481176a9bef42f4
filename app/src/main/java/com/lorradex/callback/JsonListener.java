package com.lorradex.callback;

import org.json.JSONObject;

/**
 * Listens to a JSON request: its result, its failure, its progress and its cancellation.
 */
public interface JsonListener {
    void onSuccess(JSONObject response);

    void onFailure(JSONObject error);

    void onProgress(JSONObject progress);

    void onCancel();
}
