/*
 * Callback contract for tab changes: selection, badge updates carrying a badge of type BRM, and
 * removal by position, all declared for the UI thread.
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
public interface TabListener<BRM> {
  /**
   * These values match PageListener's page state codes.
   */
  int STATE_NONE = 0;
  int STATE_ACTIVE = 1;
  int STATE_PENDING = 2;
  int STATE_FAILED = 3;

  @Retention(RetentionPolicy.SOURCE)
  @interface TabSource {

  }

  @UiThread
  void onTabSelected(int position);

  @UiThread
  void onTabBadgeUpdated(int position, @NonNull BRM badge);

  @UiThread
  void onTabRemoved(int position);
}
