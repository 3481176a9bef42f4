package me.ele.epay.provider;

import androidx.annotation.NonNull;

/**
 * A sender pass events to listeners.
 */
public interface Broadcaster<T> {
  boolean add(@NonNull Listener<T> listener);

  boolean remove(@NonNull Listener<T> listener);

  void clear();

  /**
   * Called once per dispatched event, and the event is never null.
   */
  interface Listener<T> {
    void accept(@NonNull T event);
  }
}
