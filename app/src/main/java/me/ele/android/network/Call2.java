package me.ele.android.network;

import android.util.Pair;

import androidx.annotation.NonNull;

import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

/**
 * A call that can be {@linkplain #execute executed} synchronously or {@linkplain #enqueue enqueued}
 * with a callback, and {@linkplain #cancel canceled}.
 */
public interface Call2<T> extends Cloneable {

  /**
   * The original HTTP request.
   */
  Request2 request();

  /**
   * Returns the raw response together with the converted body of type T.
   */
  Pair<Response2, T> execute() throws NetworkException;

  void enqueue(Callback2<T> callback);

  /**
   * Cancels the request.
   */
  void cancel();

  /**
   * Returns true if {@link #execute()} or {@link #enqueue(Callback2)} has been called on this call.
   */
  boolean isExecuted();

  boolean isCanceled();

  /**
   * Create a new, identical call to this one.
   */
  Call2<T> copy();

  interface CallFactory {

    /**
     * Builds a call for a request, using the given converter to turn the response into the body.
     */
    Call2 newCall(Request2 request, Converter2<Response2, ?> converter);

    void setConfig(@NonNull Config2 config);
  }

}
