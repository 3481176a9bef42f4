/*
 * Singleton module interface reporting page views, and events by category, item and boxed count.
 */
package me.ele.service.tracking;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface TrackerService {

  void trackPage(String pageName);

  void trackEvent(String categoryId, String itemId, Integer count);
}
