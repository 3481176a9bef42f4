/*
 * Callback contract for a container of pages whose data has type T. Listeners are told about
 * refreshes, selection, data updates for a position, changes to business data, and page removal,
 * and every callback is declared for the UI thread.
 */
package me.ele.service.tabcontainer;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface PageListener<T> {
  int PAGE_STATE_NONE = 0;
  int PAGE_STATE_ACTIVE = 1;
  int PAGE_STATE_PENDING = 2;
  int PAGE_STATE_FAILED = 3;

  @Retention(RetentionPolicy.SOURCE)
  @interface PageSource {

  }

  @UiThread
  void onRefresh();

  @UiThread
  void onPageSelected(int position);

  @UiThread
  void onPageUpdated(int position, @NonNull T data);

  @UiThread
  void onDataChanged(@NonNull Object businessData);

  @UiThread
  void onPageRemoved(int position);
}
