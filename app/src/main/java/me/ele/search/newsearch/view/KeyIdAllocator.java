/*
 * Hands out stable integer IDs per string key from three counters, each starting at its own base.
 * A key's first request draws from the chosen counter, and every later request for that key
 * returns the stored ID.
 */
package me.ele.search.newsearch.view;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class KeyIdAllocator {
  public static final int SECOND_RANGE_START = 10000;
  public static final int THIRD_RANGE_START = 50000;

  private static final int GROUP_FIRST = 0;
  private static final int GROUP_SECOND = 1;
  private static final int GROUP_THIRD = 2;
  private AtomicInteger firstCounter;
  private AtomicInteger secondCounter;
  private AtomicInteger thirdCounter;

  public KeyIdAllocator(int base) {
    this(base, SECOND_RANGE_START, THIRD_RANGE_START);
  }
  public KeyIdAllocator(int base, int secondBase, int thirdBase) {
    firstCounter = new AtomicInteger(base);
    secondCounter = new AtomicInteger(secondBase);
    thirdCounter = new AtomicInteger(thirdBase);
    idsByKey = new HashMap<>();
  }

  private HashMap<String, Integer> idsByKey;

  public boolean hasKey(String key) {
    return idsByKey.keySet().contains(key);
  }

  public int getFirstId(String key) {
    return allocateId(key, GROUP_FIRST);
  }

  public int getSecondId(String key) {
    return allocateId(key, GROUP_SECOND);
  }

  public int getThirdId(String key) {
    return allocateId(key, GROUP_THIRD);
  }

  private int allocateId(String key, int group) {
    int id;
    // A known key returns its stored ID even when asked through a different group. Example: with
    // base 0, getFirstId("a") gives 1, getSecondId("a") gives 1 again, and getSecondId("b") gives
    // 10001.
    if(idsByKey.containsKey(key)) {
      id = idsByKey.get(key);
    } else {
      AtomicInteger tmp = null;
      if(group == GROUP_FIRST) {
        tmp = firstCounter;
      } else if(group == GROUP_SECOND) {
        tmp = secondCounter;
      } else if(group == GROUP_THIRD) {
        tmp = thirdCounter;
      }
      // Pre-increment, so the first ID in a group is its base plus one.
      id = tmp.incrementAndGet();
      idsByKey.put(key, id);
    }
    return id;
  }

  /**
   * Gives the last ID issued from the first group, or the base when none has been issued.
   */
  public int currentFirstValue() {
    return firstCounter.get();
  }
}
