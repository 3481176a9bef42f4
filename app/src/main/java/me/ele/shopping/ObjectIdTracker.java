/*
 * Gives objects random UUIDs, kept in a weak-keyed map so an entry can vanish once its object is
 * otherwise unreachable.
 */
package me.ele.shopping;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.inject.Singleton;

import me.ele.homepage.utils.HomePageUtils;

@Singleton
public final class ObjectIdTracker {

  /**
   * Keys are matched by equals/hashCode, so equal objects share one id.
   */
  private Map<Object, UUID> idMap = new WeakHashMap<>();

  public static ObjectIdTracker getInstance() {
    return HomePageUtils.getCachedInstance(ObjectIdTracker.class);
  }

  /**
   * Replaces any existing id.
   */
  public void assignId(Object o) {
    idMap.put(o, UUID.randomUUID());
  }

  public void removeId(Object o) {
    if (o != null) {
      idMap.remove(o);
    }
  }

  /**
   * Creates and stores an id on first request.
   */
  public UUID getId(Object o) {
    if (idMap.containsKey(o)) {
      return idMap.get(o);
    } else {
      idMap.put(o, UUID.randomUUID());
      return idMap.get(o);
    }
  }
}
