/*
 * Looks up services by key and registers extension bridges that exchange objects with this one.
 * getService tries, in order, the slot's per-instance value, the base cache for the two base keys,
 * the share store, and then the factory; every return path goes through reportResult, which logs
 * an acquire event and ends the trace begun at its start. registerBridge links exposed slots to
 * new extensions and pairs them with those already registered; before setReady(true), boot tasks
 * wait in pendingTasks until notifyPending runs them and sets the list to null. setLogger hands
 * one listener to four collaborators.
 */
package com.lorradex.bridge2;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.lorradex.bridge.BridgeInvoker;
import com.lorradex.handler.AppLog;
import com.lorradex.linker.ServiceLinker;
import com.lorradex.meta.VersionInfo;
import com.lorradex.notifier.ServiceNotifier;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.ExtraStore;
import com.lorradex.service.ServiceFactory2;
import com.lorradex.service.ServiceTable;
import com.lorradex.service.SharedResolver;
import com.lorradex.service.ShareStore;
import com.lorradex.trace.AcquireEvent;
import com.lorradex.trace.TraceSession;
import com.lorradex.trace.TraceSession.TraceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 683, 39})
public final class ServiceBridge {
    // Taken from the first non-empty name passed to getNamedService and used whenever that method
    // gets an empty name.
    public String defaultName = "";
    // Holds created objects only for the keys "m_d_s" and "m_s"; getBaseCache exposes it only once
    // ready is set.
    public final Map<String, Object> baseCache = new HashMap<>();
    // Registered extensions; adds in registerBridge and the lookup loop in resolveCallbacks both
    // synchronize on this set.
    public final Set<Function<Object, Object>> bridgeFunctions = new HashSet<>();
    public boolean ready = false;
    public final Map<String, BridgeApi> serviceMap = new HashMap<>();
    public ServiceListener logger;
    // Boot tasks queued before notifyPending; once it has run, this is null and registerBridge
    // runs each boot task at once.
    public List<Runnable> pendingTasks = new ArrayList<>();

    // ===== 初始化 =====
    public final ServiceTable registry = new ServiceTable();
    public final SharedResolver sharedResolver = new SharedResolver(this);
    public final ServiceFactory2 factory = new ServiceFactory2();
    public final ServiceNotifier notifier = new ServiceNotifier(this);
    public final ShareStore shareStore = new ShareStore();
    public final BridgeInvoker dispatcher = new BridgeInvoker(registry, this);


    // The dispatcher and registry are not given the listener, only these four collaborators.
    public void setLogger(ServiceListener listener){
        this.logger = listener;
        factory.setListener(listener);
        sharedResolver.setListener(listener);
        notifier.setListener(listener);
        shareStore.setListener(listener);
    }

    public <T> T getService(String key, BridgeApi instance, boolean shouldCache) {
        final long t0 = SystemClock.uptimeMillis();
        // The trace begun here is ended by TraceSession.end inside reportResult, so every return
        // below must pass through it.
        final TraceContext trace = TraceSession.begin("get_service", key == null ? "" : key);

        // A null or empty key is reported to the listener as an error and returns null tagged
        // "miss".
        if (TextUtils.isEmpty(key)) {
            if (logger != null) {
                logger.onError(key, new RuntimeException("null key"));
            }
            return reportResult(key, null, "miss", t0, false, null, trace);
        }

        final ServiceSlot slot = registry.find(key);
        if (slot == null) {
            return reportResult(key, null, "miss", t0, false, null, trace);
        }

        // Checked before taking the slot lock, so a value already held for this instance costs no
        // synchronization.
        T cached = (T) slot.getValue(instance);
        if (cached != null) {
            return reportResult(key, slot, "local_cache", t0, true, cached, trace);
        }

        // A negative version ends the lookup with null tagged "remote_fallback"; nothing is
        // created.
        if (slot.version < 0) {
            return reportResult(key, slot, "remote_fallback", t0, false, null, trace);
        }

        // The two base keys use baseCache instead of the share store, and are read here outside
        // the lock.
        final boolean isCacheSvc = "m_d_s".equals(key) || "m_s".equals(key);
        if (isCacheSvc) {
            T base = (T) baseCache.get(key);
            if (base != null) {
                return reportResult(key, slot, "base_cache", t0, true, base, trace);
            }
        }

        String fromTag;
        T out;
        boolean ok;

        // Sharing and creation for one slot run under its lock, so callers of the same key are
        // serialized through this block.
        synchronized (slot) {
            out = null;
            fromTag = "miss";
            ok = false;

            // Exposed non-base slots first try an object the share store already holds, resolved
            // with the function stored beside it.
            if (!isCacheSvc && slot.exposed) {
                Pair<Function<BridgeApi, Object>, Object> shared = shareStore.fetch(slot, instance);
                if (shared != null && shared.second != null) {
                    Object resolved = sharedResolver.resolve(slot, instance, shared.second, shared.first, true);
                    if (resolved != null) {
                        if (logger != null) {
                            logger.onResult(slot, shared.second, resolved, false, null, null);
                        }
                        out = (T) resolved;
                        return reportResult(key, slot, "share_memory", t0, true, out, trace);
                    }
                }
            }

            // The factory returns a function and object pair; a null pair or null object is a
            // miss.
            Pair<Function<BridgeApi, Object>, Object> created = factory.createService(slot, instance, shouldCache);
            if (created == null || created.second == null) {
                out = null;
                fromTag = "miss";
                ok = false;
            } else {
                // The new object is kept so the next call hits an earlier branch: base keys in
                // baseCache, exposed slots in the share store with their function.
                if (isCacheSvc) {
                    baseCache.put(key, created.second);
                } else if (slot.exposed) {
                    shareStore.store(slot, instance, created.second, created.first);
                }

                Object resolved = sharedResolver.resolve(slot, instance, created.second, null, true);
                // resolve always runs, but its result is used only when shouldCache is true and it
                // is non-null; with shouldCache false the raw created object is returned.
                out = (shouldCache && resolved != null) ? (T) resolved : (T) created.second;

                fromTag = "local_create";
                ok = true;
            }
        }

        return reportResult(key, slot, fromTag, t0, ok, out, trace);
    }

    // ========== helper ==========
    @SuppressWarnings("unchecked")
    private <T> T reportResult(String key,
                               ServiceSlot slot,
                               String from,
                               long t0,
                               boolean ok,
                               Object value,
                               TraceContext trace) {
        // Listener failures are swallowed and the trace is ended in finally, so the value is
        // returned whatever logging does.
        try {
            if (logger != null) {
                final String op = trace == null ? "get_service" : trace.operation;
                final String biz = trace == null ? "" : trace.extra;

                logger.onAcquire(
                        AcquireEvent.of(op, key, biz, from, t0, ok, slot, SystemClock.uptimeMillis())
                );
            }
        } catch (Throwable ignored) {
        } finally {
            TraceSession.end();
        }
        return (T) value;
    }


    // ===== 将返回对象重入共享流程 =====
    public Object resolveShared(String name, BridgeApi instance, Object target, Function filter) {
        // A name with no slot passes null to the resolver unchanged.
        final ServiceSlot slot = registry.find(name);
        return sharedResolver.resolve(slot, instance, target, filter, true);
    }

    public void registerBridge(ConfigHub mainBridge, Function extension) {
        // Rejections are checked in order: the hub itself, an extension from the hub's own class
        // loader, a duplicate, then a second main bridge once ready.
        if (extension == mainBridge) {
            if (logger != null) {
                logger.onLog(4, "regSelf", new RuntimeException());
            }
            return;
        }
        if (mainBridge.getClass().getClassLoader() == extension.getClass().getClassLoader()) {
            if (logger != null) {
                logger.onLog(3, "two main service bridge registered", new RuntimeException());
            }
            return;
        }

        if (bridgeFunctions.contains(extension)) return;
        final boolean isMain = BridgeInvoker.isMainBridge(extension);
        if (isMain && ready) {
            if (logger != null) {
                logger.onLog(1, "two main service bridge registered", null);
            }
            return;
        }

        notifier.register(extension, isMain);

        final ServiceSlot[] all = registry.all();
        // With an empty registry registration ends here, before the extension is added to
        // bridgeFunctions or any boot task is queued.
        if (all == null || all.length == 0) return;

        final ServiceLinker linker = new ServiceLinker(logger);

        for (ServiceSlot slot : all) {
            if (!slot.exposed) continue;

            // Non-main extensions are linked to each linkable exposed slot; a main extension
            // instead binds each exposed slot to the share store under that slot's lock.
            if (linker.canLink(slot, extension) && !isMain) {
                linker.link(slot, this, extension);
            }

            if (isMain) {
                synchronized (slot) {
                    shareStore.bind(slot, this);
                }
            }
        }

        if (ready) {
            // Each earlier extension and the new one apply each other in both directions; the new
            // one is not yet in the set, so it never pairs with itself.
            for (Function<Object, Object> svc : bridgeFunctions) {
                svc.apply(extension);
                extension.apply(svc);
            }
            bridgeFunctions.size();
        } else {
            final Runnable bootTask = new Runnable() {
                @Override
                public void run() {
                    // Only a main extension does anything at boot: it is applied to the hub.
                    if (isMain) {
                        extension.apply(mainBridge);
                    }
                }
            };

            final List<Runnable> queue = pendingTasks;
            if (queue == null) {
                bootTask.run();
            } else {
                synchronized (queue) {
                    queue.add(bootTask);
                }
            }
        }


        // Added last, so the pairing loop above never reaches the extension being registered.
        synchronized (bridgeFunctions) {
            bridgeFunctions.add(extension);
        }
    }

    public Map<String, Object> getBaseCache() {
        // Until ready, callers get an empty map, not the live cache.
        return ready ? baseCache : Collections.emptyMap();
    }

    public Object fromSparseArray(Object arg) {
        // Anything other than a SparseArray, null included, gives null.
        return arg instanceof SparseArray
                ? dispatcher.invoke((SparseArray<?>) arg)
                : null;
    }

    // ===== 按名称匹配扩展桥接并合并共享池 =====
    public Object resolveCallbacks(String name, BridgeApi instance) {
        Object result = null;
        synchronized (bridgeFunctions) {
            // The first extension that returns non-null wins; a HashSet has no defined order, so
            // with several matches the winner is not fixed.
            for (Function<Object, Object> ext : bridgeFunctions) {
                result = BridgeInvoker.invokeByVersion(ext, registry.find(name), instance);
                if (result != null) {
                    // A Function result is replaced by what queryFunction returns for it, if that
                    // is non-null, before the result goes through the sharing path with this
                    // extension as filter.
                    if (result instanceof Function) {
                        final Object fn = BridgeInvoker.queryFunction(((Function<BridgeApi, Object>) result));
                        if (fn != null) result = fn;
                    }
                    result = resolveShared(name, instance, result, ext);
                    break;
                }
            }
        }
        return result;
    }

    public static int evaluateInt(Function ext) {
        Object version = ext.apply(0);
        // Any non-Integer reply from the extension counts as 0.
        return version instanceof Integer ? (Integer) version : 0;
    }

    // Getters
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        // The flag is set before the two ConfigHub.get calls, so getBaseCache already returns the
        // live cache while they run.
        this.ready = ready;
        if (ready) {
            ConfigHub.get("m_d_s");
            ConfigHub.get("m_s");
        }
    }

    public ServiceFactory2 getFactory() {
        return factory;
    }

    public SharedResolver getSharedResolver() {
        return sharedResolver;
    }

    public ShareStore getShareStore() {
        return shareStore;
    }

    public ServiceListener getLogger() {
        return logger;
    }

    public BridgeApi getNamedService(String name) {
        // For example, getNamedService("a") with an empty defaultName makes "a" the default, so a
        // later getNamedService("") looks up "a".
        if (TextUtils.isEmpty(name)) {
            name = defaultName;
        } else if (TextUtils.isEmpty(defaultName)) {
            defaultName = name;
        }
        BridgeApi instance = serviceMap.get(name);
        if (instance != null) {
            return instance;
        }

        registry.find("context");
        final ExtraStore store = (ExtraStore) ConfigHub.get("m_d_s");
        Object rawMap = store.get(-2);
        // This local SparseArray shadows the registry field for the rest of the method; entries
        // are keyed by name.hashCode().
        SparseArray<Object> registry = rawMap instanceof SparseArray ? (SparseArray<Object>) rawMap : null;
        if (registry == null) {
            registry = new SparseArray<>();
            store.put(-2, registry);
        }
        final Object existing = registry.get(name.hashCode());
        // A created instance is memoized in serviceMap only; it is not written back into the
        // SparseArray.
        instance = existing instanceof BridgeApi
                ? (BridgeApi) existing
                : factory.createKey(name);
        serviceMap.put(name, instance);
        return instance;
    }

    public ServiceTable getRegistry() {
        return registry;
    }

    public void notifyPending() {
        try {
            final List<Runnable> queue = pendingTasks;
            if (queue == null) return;
            synchronized (queue) {
                // A task that throws stops the loop before clear, so the list keeps all its tasks
                // and a later call runs them again from the start.
                for (Runnable task : queue) task.run();
                queue.clear();
                pendingTasks = null;
            }
        } catch (Exception e) {
            AppLog.logThrowable("AutoService", "notifyOtherServiceBridge: error", e);
        }
    }
}
