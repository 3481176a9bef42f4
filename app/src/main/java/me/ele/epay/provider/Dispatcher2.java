package me.ele.epay.provider;

import androidx.annotation.NonNull;

/**
 * Registry of receivers that get events through provide; add, remove and clear manage membership.
 */
public interface Dispatcher2<T> {
  boolean add(@NonNull Receiver<T> listener);

  boolean remove(@NonNull Receiver<T> listener);

  void clear();

  interface Receiver<T> {
    void provide(@NonNull T event);
  }
}
