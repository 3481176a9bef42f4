/*
 * Recycles objects per Context and per component: each Context maps to a SparseArray of bounded
 * pools keyed by component id. acquire returns a pooled object or null, and release puts one back,
 * creating the pool on demand. Only acquire creates a Context's map, so release stores nothing
 * until acquire has run once for that Context. Lifecycle callbacks drop a destroyed activity's
 * pools and those of contexts that wrap it.
 */
package com.lorrezo.android.mist.flex.node.pool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.util.Pools;

import com.lorrezo.android.mist.util.KbdLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.log.LogUtil2;

public class ComponentPools {

  private final static Object sLock = new Object();

  private static final Map<Context, SparseArray<PoolWithCount>> sPoolsByContext =
          new ConcurrentHashMap<Context, SparseArray<PoolWithCount>>(4);

  private static PoolsActivityCallback sActivityCallbacks;

  /**
   * Called when an activity is created; pools for that Context must not exist yet, or this throws.
   */
  static void onContextCreated(final Context context) {
    if (sPoolsByContext.containsKey(context)) {
      throw new IllegalStateException(
              "The MountContentPools has a reference to an activity" + "that has just been created");
    }
  }

  /**
   * Notify the pools that the activity corresponding to the given Context has been destroyed and
   * should be cleared from the pools.
   */
  public static void onContextDestroyed(Context context) {
    sPoolsByContext.remove(context);

    // Iterate over all remaining pools and remove their context wrappers for the destroyed context
    for (Map.Entry<Context, SparseArray<PoolWithCount>> entry : sPoolsByContext.entrySet()) {
      final Context contextWrapper = entry.getKey();
      if (isContextWrapper(contextWrapper, context)) {
        sPoolsByContext.remove(contextWrapper);
      }
    }
  }

  /**
   * Compares each base along the getBaseContext chain but not wrapper itself, so a Context that is
   * not a wrapper returns false at once.
   */
  private static boolean isContextWrapper(Context wrapper, Context contextCandidate) {
    Context baseContext = wrapper;
    while (baseContext instanceof ContextWrapper) {
      baseContext = ((ContextWrapper) baseContext).getBaseContext();
      if (baseContext == contextCandidate) {
        return true;
      }
    }
    return false;
  }

  /**
   * Clear all the pools.
   */
  public static void clearAll() {
    sPoolsByContext.clear();
  }

  public static Object acquire(Context context, Component component){
    LogUtil2.setTag("");
    PoolWithCount pool;
    synchronized (sLock) {
      // Registers the lifecycle callbacks once, under sLock; the application context must be an
      // Application for the cast to work.
      if (sActivityCallbacks == null) {
        sActivityCallbacks = new PoolsActivityCallback();
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(sActivityCallbacks);
      }
      SparseArray<PoolWithCount> poolsBySize = sPoolsByContext.get(context);
      // The first call for a Context only creates its empty map and returns null, so the caller
      // builds a new object.
      if (poolsBySize == null) {
        sPoolsByContext.put(context, new SparseArray<PoolWithCount>());
        LogUtil2.init();
        return null;
      }

      pool = poolsBySize.get(component.getId());
      if(pool == null)
      {
        LogUtil2.init();
        return null;
      }
    }
    LogUtil2.init();

    // Runs outside the lock because the pool is itself synchronized. Example: for a Context
    // already seen by acquire, release(ctx, TextComponent.get(), v) stores v, the next acquire
    // returns v, and the one after that returns null.
    return pool.acquire();
  }
  public static void release(Context context, Component component, Object o){
    PoolWithCount pool = null;
    synchronized (sLock) {
      SparseArray<PoolWithCount> poolsBySize = sPoolsByContext.get(context);
      //Context release的话就不存在
      if (poolsBySize != null) {
        pool = poolsBySize.get(component.getId());
        if (pool == null) {
          pool = new PoolWithCount(component.poolSize());
          poolsBySize.put(component.getId(), pool);
        }
        //否则创建新的，但是也因为之前activity被释放，创建的/release的那个view就不管了(GC)。
      }
      if(pool != null) {
        pool.release(o);
      }

      // onRelease runs even when no pool took o, whether the Context was gone or the pool was
      // full.
      if(o instanceof ComponentReusable){
        ((ComponentReusable) o).onRelease();
      }
    }
  }
  public static class PoolWithCount extends Pools.SynchronizedPool{

    private final int mSize;
    private int mCount;

    PoolWithCount(int size){
      super(size);
      mSize = size;
      mCount = 0;
    }

    @Override
    public Object acquire() {
      Object res = super.acquire();
      //res不一定在pool中··
      if(res != null ) {
        mCount--;
      }
      return res;
    }

    @Override
    public boolean release(Object o) {
      boolean res = false;
      try {
         // Returns false when the pool is full; the androidx pool throws IllegalStateException for
         // an object it already holds, and that is logged instead of propagating.
         res = super.release(o);
        if (res) {
          mCount++;
        }
      }catch (IllegalStateException e) {
        KbdLog.e("display node >> already in pool " + o);
      }
      return res;
    }

    public boolean isFull(){
      return mCount >= mSize;
    }
  }

  /**
   * Implementation of an ActivityLifecycleCallback that calls onContextCreated and
   * onContextDestroyed of ComponentPools at the appropriate times.
   */
  public static class PoolsActivityCallback implements Application.ActivityLifecycleCallbacks {

    private PoolsActivityCallback() {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      onContextCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
      onContextDestroyed(activity);
    }
  }
}
