/*
 * Stands in for a CacheService that is either a local object (target) or reachable only through a
 * Function that takes SparseArray messages (handler). Each interface method calls target directly
 * when it is set. Otherwise it puts a selector at index 0 and the argument at index 1 and sends
 * them to handler, wrapping requests in InfoProxy on the way out and Function replies in
 * BuilderProxy on the way back. apply is the inbound side and decodes the same selectors, plus -5,
 * which reports the current delegate, and -4, which switches to a new handler.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

/**
 * CacheService代理实现
 */
@VersionInfo(version = {0, 1, 1729, 752})
@ATSKeep
public class CacheServiceProxy implements CacheService, Function<SparseArray, Object> {
    private static transient IpChange $ipChange;

    // Both fields are volatile so a switch made through selector -4 is seen by other threads.
    // Because -4 writes handler before clearing target, a concurrent call that finds target null
    // already sees the new handler.
    public volatile CacheService target;
    public volatile Function<SparseArray, Object> handler;

    // Each constructor fills only one delegate and leaves the other null. The forwarding methods
    // need at least one of the two to be non-null.
    public CacheServiceProxy(CacheService _impl) {
        this.target = _impl;
    }

    public CacheServiceProxy(Function<SparseArray, Object> _this) {
        this.handler = _this;
    }

    @Override
    public Object apply(SparseArray args) {
        if (AndroidInstantRuntime.support($ipChange, "192521")) {
            return (Object) $ipChange.ipc$dispatch("192521", new Object[]{this, args});
        }
        Object __tmp = null;
        int __sel = (int) ((int) args.get(0));
        switch (__sel) {
            case -5: {
                // 返回当前被代理的对象
                __tmp = (this.target != null)?(this.target):(this.handler);
            }
            break;
            case -4: {
                // 改为转发到新的 handler
                Function<SparseArray, Object> proxy = (Function<SparseArray,Object>) args.get(1);
                // A null replacement is ignored, and the current delegate stays in place.
                if (proxy != null) {
                    this.handler = proxy;
                    this.target = null;
                }
            }
            break;
            case 1: {
                Object req = (Object) args.get(1);
                CacheRequest2 _req_ = null;
                if (req != null) {
                    _req_ = new InfoProxy((Function<SparseArray,Object>) req);
                } else {
                    _req_ = (CacheRequest2) req;
                }
                // The Builder from createEntry is stored as is, with no BuilderProxy wrap.
                __tmp = createEntry(_req_);
            }
            break;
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
        return __tmp;
    }

    @Override
    public boolean equals(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "192549")) {
            return (boolean) $ipChange.ipc$dispatch("192549", new Object[]{this, obj});
        }
        // A null argument is never equal. Otherwise the result comes from obj.equals on handler,
        // then on target. With neither field set, it falls back to Object identity.
        if (obj == null) return false;
        if (handler != null) {
            return obj.equals(handler);
        } else if (target != null) {
            return obj.equals(target);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (AndroidInstantRuntime.support($ipChange, "192562")) {
            return (int) $ipChange.ipc$dispatch("192562", new Object[]{this});
        }
        // Hashes in the same handler-then-target order as equals, so two proxies around the same
        // delegate hash alike.
        if (handler != null) {
            return handler.hashCode();
        } else if (target != null) {
            return target.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public void evict(CacheRequest2 clone) {
        if (AndroidInstantRuntime.support($ipChange, "192574")) {
            $ipChange.ipc$dispatch("192574", new Object[]{this, clone});
            return;
        }
        // With a local target, the request is passed through unwrapped and nothing is packed.
        if (target != null) {
            target.evict(clone);
            return;
        }
        // Selector 2 matches case 2 of the receiving apply. The request is wrapped in InfoProxy so
        // the far side can cast it to a Function and wrap it back into a CacheRequest2.
        SparseArray args = new SparseArray();
        args.put(0, 2);
        if (clone != null) {
            clone = new InfoProxy(clone);
        }
        args.put(1, clone);
        handler.apply(args);
    }

    @Override
    public void invalidate(CacheRequest2 clone) {
        if (AndroidInstantRuntime.support($ipChange, "192583")) {
            $ipChange.ipc$dispatch("192583", new Object[]{this, clone});
            return;
        }
        if (target != null) {
            target.invalidate(clone);
            return;
        }
        SparseArray args = new SparseArray();
        // Selector 3 reaches invalidate through case 3 on the receiving side. A null request is
        // sent as a null entry at index 1.
        args.put(0, 3);
        if (clone != null) {
            clone = new InfoProxy(clone);
        }
        args.put(1, clone);
        handler.apply(args);
    }

    @Override
    public Builder createEntry(CacheRequest2 clone) {
        if (AndroidInstantRuntime.support($ipChange, "192591")) {
            return (Builder) $ipChange.ipc$dispatch("192591", new Object[]{this, clone});
        }
        if (target != null) {
            return target.createEntry(clone);
        }
        SparseArray args = new SparseArray();
        args.put(0, 1);
        if (clone != null) {
            clone = new InfoProxy(clone);
        }
        args.put(1, clone);
        Object res = handler.apply(args);
        // A non-null reply must implement Function so BuilderProxy can be built around it. A null
        // reply comes back as null.
        if (res != null) {
            res = new BuilderProxy((Function<SparseArray,Object>) res);
        }
        return (Builder) res;
    }

    @Override
    public void trimAll() {
        if (AndroidInstantRuntime.support($ipChange, "192605")) {
            $ipChange.ipc$dispatch("192605", new Object[]{this});
            return;
        }
        if (target != null) {
            target.trimAll();
            return;
        }
        SparseArray args = new SparseArray();
        // trimAll sends only selector 4 and leaves index 1 empty.
        args.put(0, 4);
        handler.apply(args);
    }
}
