/*
 * Receives stat readiness, with any network error, and a finish signal.
 */
package me.ele.android.network.http;

import me.ele.android.network.error.NetworkException;

public interface StatCallback {

    void onStatReady(NetworkException ne);

    void onFinish();
}
