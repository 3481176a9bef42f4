/*
 * Hands out shared executors and Handlers, either through typed methods or through apply, which
 * dispatches on an opcode at index 0 of a SparseArray. Executors are fetched lazily from
 * ExecutorFactory.INSTANCE and cached in fields. The main-looper Handler and the two named
 * Handlers are cached with double-checked locking on the class. Other Handler requests,
 * registration and release pass straight to the HandlerManager2 singleton. saveState and
 * restoreState copy the seven cached fields under keys 1 to 7, so a restored instance reuses them
 * instead of asking the factory again.
 */
package com.lorradex.bridge2;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.handler.HandlerManager2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.MessageCallbackProxy;
import com.lorradex.proxy.ThreadService;
import com.lorradex.thread3.ExecutorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Function;

import org.json.JSONObject;

@ATSKeep
@VersionInfo(version = {0, 1, 683, 108})
public class ThreadPoolBridge implements ThreadService, Function {

  public volatile ThreadPoolExecutor ioPool;
  // Despite its name, this caches the executor returned by getFixedExecutor and is saved under key
  // 2.
  public ThreadPoolExecutor cachedPool;
  public volatile ThreadPoolExecutor singlePool;
  public volatile ScheduledExecutorService scheduledPool;
  public volatile Handler csjMainHandler;
  public volatile Handler mainHandler;
  public volatile Handler csjIoHandler;
  // Taken once at construction; every Handler lookup except the main-looper one goes through it.
  public HandlerManager2 handlerManager = HandlerManager2.getInstance();

  // Dispatches a call by the opcode stored at index 0 of the argument array.
  public Object apply(Object arg) {
    SparseArray params = (SparseArray) arg;
    // Arguments follow the opcode at indexes 1 and 2; unmatched opcodes return null, and -1, -2
    // and -3 release, save and restore.
    switch (((Integer) params.get(0)).intValue()) {
      case 1:
        return getIoExecutor();
      case 2:
        return getCachedExecutor();
      case 3:
        return getFixedExecutor();
      case 4:
        // Both sizes are unboxed, so a missing entry at index 1 or 2 throws NullPointerException.
        return getCustomExecutor(((Integer) params.get(1)).intValue(), ((Integer) params.get(2)).intValue());
      case 5:
        return getCsjIoHandler();
      case 6:
        return getCsjMainHandler();
      case 7:
        return getMainHandler();
      case 8:
        return getSingleExecutor();
      case 9:
        return getScheduledExecutor();
      case 10:
        executeWithPriority((Runnable) params.get(1), ((Integer) params.get(2)).intValue());
        return null;
      case 11:
        executeFixed((Runnable) params.get(1));
        return null;
      case 12:
        executeIo((Runnable) params.get(1));
        return null;
      case 13:
        return getHandler((String) params.get(1));
      case 14:
        // A Function at index 1 is adapted into a MessageCallback2; if absent, a null callback is
        // forwarded.
        ThreadService.MessageCallback2 callback = null;
        if (params.get(1) != null) {
          callback = new MessageCallbackProxy((Function) params.get(1));
        }
        return getHandlerFor(callback, (String) params.get(2));
      case 15:
        registerHandler((Handler) params.get(1));
        return null;
      case 16:
        updateConfig((JSONObject) params.get(1));
        return null;
      case 17:
        postToIo((Runnable) params.get(1));
        return null;
      default:
        return null;
      case -3:
        restoreState((SparseArray) params.get(1));
        return null;
      case -2:
        return saveState();
      case -1:
        releaseResources();
        return null;
    }
  }

  @Override
  public ExecutorService getIoExecutor() {
    // The first call fetches from the factory and later calls reuse the cached field.
    if (ioPool == null) {
      ioPool = ExecutorFactory.INSTANCE.getIoExecutor();
    }
    return ioPool;
  }

  @Override
  public ExecutorService getCachedExecutor() {
    return ExecutorFactory.INSTANCE.getSingleExecutor();
  }

  @Override
  public ExecutorService getFixedExecutor() {
    if (cachedPool == null) {
      cachedPool = ExecutorFactory.INSTANCE.getFixedExecutor();
    }
    return cachedPool;
  }

  @Override
  public ScheduledExecutorService getScheduledExecutor() {
    if (scheduledPool == null) {
      scheduledPool = ExecutorFactory.INSTANCE.getScheduledExecutor();
    }
    return scheduledPool;
  }

  @Override
  public ExecutorService getSingleExecutor() {
    if (singlePool == null) {
      singlePool = ExecutorFactory.INSTANCE.getSingleExecutor();
    }
    return singlePool;
  }

  @Override
  public ExecutorService getCustomExecutor(int corePoolSize, int maximumPoolSize) {
    return null;
  }

  @Override
  public void executeIo(Runnable task) {
    getIoExecutor().execute(task);
  }

  @Override
  public void executeFixed(Runnable task) {
    getFixedExecutor().execute(task);
  }

  @Override
  public void executeWithPriority(Runnable task, int priority) {
    getFixedExecutor().execute(task);
  }

  @Override
  public void postToIo(Runnable task) {
    // Needs a handler registered under "csj_io"; otherwise getCsjIoHandler returns null and post
    // throws NullPointerException.
    getCsjIoHandler().post(task);
  }

  @Override
  public Handler getMainHandler() {
    if (mainHandler == null) {
      // Double-checked locking: the volatile field lets the fast path skip the lock, and the
      // class-level lock is shared by all instances and all three Handler getters.
      synchronized (ThreadPoolBridge.class) {
        if (mainHandler == null) {
          mainHandler = new Handler(Looper.getMainLooper());
        }
      }
    }
    return mainHandler;
  }

  @Override
  public Handler getCsjIoHandler() {
    if (csjIoHandler == null) {
      synchronized (ThreadPoolBridge.class) {
        if (csjIoHandler == null) {
          Handler handler = handlerManager.getHandler("csj_io");
          // Only a non-null handler is cached, so a missing one is looked up again on each call.
          if (handler != null) {
            csjIoHandler = handler;
          }
        }
      }
    }
    return csjIoHandler;
  }

  @Override
  public Handler getCsjMainHandler() {
    if (csjMainHandler == null) {
      synchronized (ThreadPoolBridge.class) {
        if (csjMainHandler == null) {
          // Same lookup-and-cache rule as the csj_io handler, keyed by "csj_main".
          Handler handler = handlerManager.getHandler("csj_main");
          if (handler != null) {
            csjMainHandler = handler;
          }
        }
      }
    }
    return csjMainHandler;
  }

  @Override
  public Handler getHandler(@Nullable String sdkName) {
    return handlerManager.getHandler(sdkName);
  }

  @Override
  public Handler getHandlerFor(ThreadService.MessageCallback2 callback, @Nullable String sdkName) {
    return handlerManager.getHandlerFor(callback, sdkName);
  }

  @Override
  public void registerHandler(@NonNull Handler handler) {
    handlerManager.registerHandler(handler);
  }

  @Override
  public void updateConfig(JSONObject config) {
    ExecutorFactory.INSTANCE.updateConfig(config);
  }

  public void releaseResources() {
    // Releases only the handler manager; cached executors and Handlers remain in their fields.
    handlerManager.release();
  }

  public SparseArray saveState() {
    SparseArray result = new SparseArray();
    // Keys 1 to 7 must match the order restoreState reads; null fields are stored as null.
    result.put(1, ioPool);
    result.put(2, cachedPool);
    result.put(3, singlePool);
    result.put(4, scheduledPool);
    result.put(5, csjMainHandler);
    result.put(6, mainHandler);
    result.put(7, csjIoHandler);
    return result;
  }

  public void restoreState(SparseArray state) {
    // Null entries keep the current field; each cast throws ClassCastException if the stored
    // object has a different type.
    Object ioPoolObj = state.get(1);
    if (ioPoolObj != null) {
      ioPool = (ThreadPoolExecutor) ioPoolObj;
    }
    Object cachedPoolObj = state.get(2);
    if (cachedPoolObj != null) {
      cachedPool = (ThreadPoolExecutor) cachedPoolObj;
    }
    Object singlePoolObj = state.get(3);
    if (singlePoolObj != null) {
      singlePool = (ThreadPoolExecutor) singlePoolObj;
    }
    Object scheduledPoolObj = state.get(4);
    if (scheduledPoolObj != null) {
      scheduledPool = (ScheduledExecutorService) scheduledPoolObj;
    }
    Object csjMainObj = state.get(5);
    if (csjMainObj != null) {
      csjMainHandler = (Handler) csjMainObj;
    }
    Object mainObj = state.get(6);
    if (mainObj != null) {
      mainHandler = (Handler) mainObj;
    }
    Object csjIoObj = state.get(7);
    if (csjIoObj != null) {
      csjIoHandler = (Handler) csjIoObj;
    }
  }
}
