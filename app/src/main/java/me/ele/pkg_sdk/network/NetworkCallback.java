/*
 * Receives the non-null response when an asynchronous request finishes.
 */
package me.ele.pkg_sdk.network;

import androidx.annotation.NonNull;

public interface NetworkCallback {
    void onNetworkFinish(@NonNull NetworkResponse2 response);
}
