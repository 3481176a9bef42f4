/*
 * Serves CacheService calls both directly and through numbered messages. apply reads a selector at
 * index 0 of a SparseArray, rebuilds the request at index 1 from a Function through InfoProxy, and
 * then runs createEntry, evict, invalidate or trimAll. Each of those works against the one
 * ImageLoader2 held in loadFactory. It turns the request into a ResourceInfo2 view with
 * createInfo, then looks up the matching engine or data source to cancel, run or trim. Every
 * method first asks AndroidInstantRuntime.support about its string id. When that returns true, the
 * method returns whatever $ipChange.ipc$dispatch yields and skips its own body.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.core.ImageLoader2;
import com.lorradex.core.ImageRequest2;
import com.lorradex.core.ServiceContainer;
import com.lorradex.util.CacheKeys;

import java.io.File;
import java.util.Collection;
import java.util.function.Function;

/**
 * CacheService导出版本
 */
@VersionInfo(version = {0, 1, 1729, 1576})
@ATSKeep
public class CacheServiceStub implements CacheService, Function<SparseArray, Object> {
    // Static, so one value is shared by all instances and consulted at the top of every method
    // here, including those of the anonymous ResourceInfo2, which has its own field of the same
    // name.
    private static transient IpChange $ipChange;

    public CacheServiceStub() {}

    // Built per instance by the field initializer, which runs before the empty constructor body.
    // createEntry hands it to each ImageRequest2.Builder, and evict, invalidate and trimAll ask it
    // for live engines and data sources.
    public ImageLoader2 loadFactory = new ImageLoader2(ServiceContainer.create(),false);

    /**
     * 按 args.get(0) 的编号分发调用
     */
    @Override
    public Object apply(SparseArray args) {
        if (AndroidInstantRuntime.support($ipChange, "192512")) {
            return (Object) $ipChange.ipc$dispatch("192512", new Object[]{this, args});
        }
        Object __tmp = null;
        // Index 0 must hold a boxed Integer or the cast throws. Selectors 1 to 4 map to
        // createEntry, evict, invalidate and trimAll. Any other value does nothing and returns
        // null.
        int __sel = (int) ((int) args.get(0));
        switch (__sel) {
            case 1: {
                // Index 1 arrives as a Function and is wrapped in InfoProxy to be read as an
                // CacheRequest2; null stays null.
                Object req = (Object) args.get(1);
                CacheRequest2 _req_ = null;
                if (req != null) {
                    _req_ = new InfoProxy((Function<SparseArray,Object>) req);
                } else {
                    _req_ = (CacheRequest2) req;
                }
                Builder res = createEntry(_req_);
                if (res != null) {
                    // The Builder is wrapped in BuilderProxy so it can travel back as a Function
                    // reply. CacheServiceProxy.createEntry on the calling side wraps that reply in
                    // BuilderProxy again to recover a Builder.
                    res = new BuilderProxy(res);
                }
                return res;
            }
            case 2: {
                Object req = (Object) args.get(1);
                CacheRequest2 _req_ = null;
                if (req != null) {
                    _req_ = new InfoProxy((Function<SparseArray,Object>) req);
                } else {
                    _req_ = (CacheRequest2) req;
                }
                evict(_req_);
            }
            break;
            case 3: {
                Object req = (Object) args.get(1);
                CacheRequest2 _req_ = null;
                if (req != null) {
                    _req_ = new InfoProxy((Function<SparseArray,Object>) req);
                } else {
                    _req_ = (CacheRequest2) req;
                }
                invalidate(_req_);
            }
            break;
            case 4: {
                trimAll();
            }
            break;
        }
        // Only case 1 returns a value. Cases 2 to 4 and unknown selectors reach this point with
        // null.
        return __tmp;
    }

    @Override
    public Builder createEntry(CacheRequest2 req) {
        if (AndroidInstantRuntime.support($ipChange, "192579")) {
            return (Builder) $ipChange.ipc$dispatch("192579", new Object[]{this, req});
        }
        // The path is used twice, as one half of the cache key and as the tag, while the url is
        // the load source. For example, path "a" and url "b" give the key CacheKeys.generate("a",
        // "b") and the tag "a".
        String key = req.getPath();
        String tag = req.getUrl();
        Builder builder = new ImageRequest2.Builder(this.loadFactory).url(tag);
        builder.setKey(CacheKeys.generate(key, tag));
        builder.setTag(key);
        // The attached info is a live view over req, built by createInfo, so later reads see the
        // request's current values.
        builder.setResourceInfo(createInfo(req));
        return builder;
    }

    @Override
    public void evict(CacheRequest2 remote) {
        if (AndroidInstantRuntime.support($ipChange, "192551")) {
            $ipChange.ipc$dispatch("192551", new Object[]{this, remote});
            return;
        }
        ImageLoader2 factory = this.loadFactory;
        if (null != factory) {
            // getEngine receives a freshly built ResourceInfo2 for the request. If the loader is
            // null or no engine comes back, evict does nothing.
            EntryHandle target = factory.getEngine(createInfo(remote));
            if (null != target){
                target.cancel();
            }
        }
    }

    @Override
    public void invalidate(CacheRequest2 remote) {
        if (AndroidInstantRuntime.support($ipChange, "192570")) {
            $ipChange.ipc$dispatch("192570", new Object[]{this, remote});
            return;
        }
        ImageLoader2 factory = this.loadFactory;
        if (null != factory) {
            // Same lookup pattern as evict, but it asks for the data source and runs it instead of
            // cancelling. A null loader or a null result makes this a no-op.
            EntryInvalidator target = factory.getDataSource(createInfo(remote));
            if (null != target){
                target.run();
            }
        }
    }

    @Override
    public void trimAll() {
        if (AndroidInstantRuntime.support($ipChange, "192590")) {
            $ipChange.ipc$dispatch("192590", new Object[]{this});
            return;
        }
        // Engines are trimmed before data sources, both with ratio 0, and each element receives
        // trim(0).
        trimEntries(loadFactory.getEngines(), 0);
        trimEntries(loadFactory.getDataSources(), 0);
    }

    private void trimEntries(Collection<? extends Trimmable> cache, double ratio) {
        if (AndroidInstantRuntime.support($ipChange, "192600")) {
            $ipChange.ipc$dispatch("192600", new Object[]{this, cache, Double.valueOf(ratio)});
            return;
        }
        // A null collection is skipped, and null elements inside a collection are passed over
        // without stopping the loop.
        if (cache == null) return;
        for (Trimmable target : cache) {
            if (target != null){
                target.trim(ratio);
            }
        }
    }

    private ResourceInfo2 createInfo(CacheRequest2 remote) {
        if (AndroidInstantRuntime.support($ipChange, "192538")) {
            return (ResourceInfo2) $ipChange.ipc$dispatch("192538", new Object[]{this, remote});
        }
        // The anonymous object keeps a reference to the request rather than copying its fields, so
        // every getter reads the request at the moment it is called.
        CacheRequest2 _this = remote;
        return new ResourceInfo2() {
            private static transient IpChange $ipChange;


            // getState and getPriority pass the length and the level through unchanged, while
            // isValid and isExpired turn them into flags. For example, length 0 gives state 0 and
            // isValid false. Level 3 gives priority 3 and isExpired true.
            @Override
            public int getState() {
                if (AndroidInstantRuntime.support($ipChange, "192430")) {
                    return (int) $ipChange.ipc$dispatch("192430", new Object[]{this});
                }
                return _this.getLength();
            }

            @Override
            public boolean isValid() {
                if (AndroidInstantRuntime.support($ipChange, "192466")) {
                    return (boolean) $ipChange.ipc$dispatch("192466", new Object[]{this});
                }
                return _this.getLength() > 0;
            }

            @Override
            public File getFile() {
                if (AndroidInstantRuntime.support($ipChange, "192441")) {
                    return (File) $ipChange.ipc$dispatch("192441", new Object[]{this});
                }
                // A new File object is built from the path on each call. Constructing it does not
                // touch the disk.
                return new File(_this.getPath());
            }

            @Override
            public boolean isExpired() {
                if (AndroidInstantRuntime.support($ipChange, "192435")) {
                    return (boolean) $ipChange.ipc$dispatch("192435", new Object[]{this});
                }
                return _this.getLevel() > 0;
            }

            @Override
            public int getPriority() {
                if (AndroidInstantRuntime.support($ipChange, "192456")) {
                    return (int) $ipChange.ipc$dispatch("192456", new Object[]{this});
                }
                return _this.getLevel();
            }

            // isReady, isLocked and getSize ignore the request entirely and return false, false
            // and 0.
            @Override
            public boolean isReady() {
                if (AndroidInstantRuntime.support($ipChange, "192403")) {
                    return (boolean) $ipChange.ipc$dispatch("192403", new Object[]{this});
                }
                return false;
            }

            @Override
            public boolean isLocked() {
                if (AndroidInstantRuntime.support($ipChange, "192413")) {
                    return (boolean) $ipChange.ipc$dispatch("192413", new Object[]{this});
                }
                return false;
            }

            @Override
            public long getSize() {
                if (AndroidInstantRuntime.support($ipChange, "192474")) {
                    return (long) $ipChange.ipc$dispatch("192474", new Object[]{this});
                }
                return 0;
            }
        };
    }
}
