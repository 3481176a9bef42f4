/*
 * Receives the outcome of an enqueued Call2: a response with request id and body, a failure, and a
 * finish.
 */
package me.ele.android.network;

import me.ele.android.network.error.NetworkException;

public interface Callback2<T> {

  void onFinish(Call2 call);

  void onResponse(Call2 httpCall, int requestId, T body);

  void onFailure(Call2 httpCall, NetworkException exception);
}
