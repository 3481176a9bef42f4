/*
 * Creates views ahead of time and keeps them in a first-in, first-out queue for each name, so a
 * later acquire can take a ready view instead of building one. The views come from
 * ViewInstanceFactory.
 */
package com.lorrezo.android.mist.flex.node.pool;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ViewPreloadPool {
  private HashMap<String, Pool> poolMap = new HashMap<>();

  public boolean create(Context context, String name,
                         Map<String, Object> props, Pool pool) {
    // A null pool means it is looked up by name, or a new one is added to the map.
    if(pool == null) {
      pool = poolMap.get(name);
    }

    if(pool == null){
      pool = new Pool();
      poolMap.put(name, pool);
    }

    View view = ViewInstanceFactory.getInstance().create(context, name, props);
    if(view != null){
      pool.append(view);
      return true;
    }

    return false;
  }

  public void batchCreate(Context context, String name,
                          final Map<String, Object> props, int batchSize){
    Pool pool = null;
    synchronized (this) {
      pool = poolMap.get(name);
      if (pool == null) {
        pool = new Pool();
        poolMap.put(name, pool);
      }
    }

    // Stops at the first view the factory cannot make; for an unknown name, the empty pool stays
    // in the map.
    for(int i = 0; i < batchSize; i++){
      if(!create(context, name, props, pool)) {
        break;
      }
    }
  }

  public View acquire(String name) {
    Pool pool = null;

    synchronized (this) {
      pool = poolMap.get(name);
      if (pool == null) {
        return null;
      }
    }

    // Returns null when the name was never preloaded.
    return pool.acquire();
  }

  public static class Pool {
    LinkedList<View> pool = new LinkedList<>();

    Pool() {
    }

    public synchronized void append(View view) {
      pool.addLast(view);
    }

    /**
     * Returns views oldest first, or null once the queue is empty.
     */
    public synchronized View acquire() {
      if (pool.isEmpty()) {
        return null;
      }

      return pool.pollFirst();
    }
  }
}
