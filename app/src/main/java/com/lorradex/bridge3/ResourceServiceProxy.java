/*
 * Forwards AccessLevel calls to a local target, or, when only a handler Function is known, as
 * SparseArray messages with a selector at index 0 and arguments at indices 1 to 3. apply decodes
 * incoming messages with the same numbering: 1 openEntry, 2 setSizeLimit, 3 setThreshold, 4
 * setRatio, 5 clear, 6 and 7 the two openStream overloads, and 8 exists. Selector -5 returns the
 * current delegate, and -4 installs a new handler and drops target. Replies are converted back per
 * method: Builders through BuilderProxy, booleans by unboxing with null read as false, and streams
 * by a plain cast.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.io.InputStream;
import java.util.function.Function;

/**
 * AccessLevel代理实现
 */
@VersionInfo(version = {0, 1, 1729, 214})
@ATSKeep
public class ResourceServiceProxy implements AccessLevel, Function<SparseArray, Object> {
    private static transient IpChange $ipChange;

    // Volatile so a -4 switch is seen across threads. Because handler is written before target is
    // cleared, a concurrent call never finds both fields null during the switch.
    public volatile AccessLevel target;
    public volatile Function<SparseArray, Object> handler;

    // Each constructor sets one delegate and leaves the other null. Every forwarding method tries
    // target first and otherwise relies on handler being set.
    public ResourceServiceProxy(AccessLevel _impl) {
        this.target = _impl;
    }

    public ResourceServiceProxy(Function<SparseArray, Object> _this) {
        this.handler = _this;
    }

    @Override
    public Object apply(SparseArray args) {
        if (AndroidInstantRuntime.support($ipChange, "192443")) {
            return (Object) $ipChange.ipc$dispatch("192443", new Object[]{this, args});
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
                // A null handler in the message is ignored, and the current delegate stays in
                // place.
                if (proxy != null) {
                    this.handler = proxy;
                    this.target = null;
                }
            }
            break;
            case 1: {
                // The String casts throw ClassCastException if the message holds another type at
                // that index. A missing index reads as null, which casts to String without error.
                __tmp = openEntry((java.lang.String)args.get(1));
            }
            break;
            case 2: {
                // The sender must store a boxed Double. The forwarding methods' put(1, value)
                // autoboxes their double parameter to exactly that. A Float or Integer here throws
                // ClassCastException, and a missing value throws NullPointerException on unboxing.
                setSizeLimit(((Double)args.get(1)).doubleValue());
            }
            break;
            case 3: {
                setThreshold(((Double)args.get(1)).doubleValue());
            }
            break;
            case 4: {
                setRatio(((Double)args.get(1)).doubleValue());
            }
            break;
            case 5: {
                clear();
            }
            break;
            case 6: {
                __tmp = openStream((java.lang.String)args.get(1), (java.lang.String)args.get(2));
            }
            break;
            case 7: {
                __tmp = openStream((java.lang.String)args.get(1), (java.lang.String)args.get(2), (java.lang.String)args.get(3));
            }
            break;
            case 8: {
                // The boolean is boxed into __tmp so it can travel back as an Object. exists on
                // the sending side unboxes it again.
                __tmp = (boolean) (boolean) exists((java.lang.String)args.get(1), (java.lang.String)args.get(2), (java.lang.String)args.get(3));
            }
            break;
        }
        return __tmp;
    }

    @Override
    public boolean equals(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "192460")) {
            return (boolean) $ipChange.ipc$dispatch("192460", new Object[]{this, obj});
        }
        // Same rule as CacheServiceProxy: null is never equal, handler is compared before target,
        // and with no delegate the check falls back to Object identity.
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
        if (AndroidInstantRuntime.support($ipChange, "192468")) {
            return (int) $ipChange.ipc$dispatch("192468", new Object[]{this});
        }
        // Uses the same handler-then-target order as equals, keeping the two consistent.
        if (handler != null) {
            return handler.hashCode();
        } else if (target != null) {
            return target.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public void setThreshold(double sizeLimit) {
        if (AndroidInstantRuntime.support($ipChange, "192475")) {
            $ipChange.ipc$dispatch("192475", new Object[]{this, Double.valueOf(sizeLimit)});
            return;
        }
        if (target != null) {
            target.setThreshold(sizeLimit);
            return;
        }
        // Selector 3 matches case 3 of the receiving apply, so the value lands in setThreshold
        // there. For example, setThreshold(0.5) sends {0: 3, 1: 0.5}.
        SparseArray args = new SparseArray();
        args.put(0, 3);
        args.put(1, sizeLimit);
        handler.apply(args);
    }

    @Override
    public boolean exists(java.lang.String cachePrefix, java.lang.String cacheTag, java.lang.String nameOnly) {
        if (AndroidInstantRuntime.support($ipChange, "192484")) {
            return (boolean) $ipChange.ipc$dispatch("192484", new Object[]{this, cachePrefix, cacheTag, nameOnly});
        }
        if (target != null) {
            return target.exists(cachePrefix, cacheTag, nameOnly);
        }
        SparseArray args = new SparseArray();
        args.put(0, 8);
        args.put(1, cachePrefix);
        args.put(2, cacheTag);
        args.put(3, nameOnly);
        // A null reply, such as one from an apply that matched no case, counts as false. Any other
        // reply must be a Boolean or the cast throws.
        Object res = handler.apply(args);
        if (res != null) {
            return (boolean) res;
        }
        return false;
    }

    @Override
    public void setRatio(double trimRatio) {
        if (AndroidInstantRuntime.support($ipChange, "192493")) {
            $ipChange.ipc$dispatch("192493", new Object[]{this, Double.valueOf(trimRatio)});
            return;
        }
        if (target != null) {
            target.setRatio(trimRatio);
            return;
        }
        // Selector 4 routes to setRatio through case 4 on the receiving side.
        SparseArray args = new SparseArray();
        args.put(0, 4);
        args.put(1, trimRatio);
        handler.apply(args);
    }

    @Override
    public Builder openEntry(java.lang.String nameOnly) {
        if (AndroidInstantRuntime.support($ipChange, "192545")) {
            return (Builder) $ipChange.ipc$dispatch("192545", new Object[]{this, nameOnly});
        }
        if (target != null) {
            return target.openEntry(nameOnly);
        }
        SparseArray args = new SparseArray();
        args.put(0, 1);
        args.put(1, nameOnly);
        // openEntry is the only method here that wraps its reply. A non-null reply must implement
        // Function so BuilderProxy can be built around it.
        Object res = handler.apply(args);
        if (res != null) {
            res = new BuilderProxy((Function<SparseArray,Object>) res);
        }
        return (Builder) res;
    }

    @Override
    public InputStream openStream(java.lang.String cacheTag, java.lang.String nameOnly) {
        if (AndroidInstantRuntime.support($ipChange, "192528")) {
            return (InputStream) $ipChange.ipc$dispatch("192528", new Object[]{this, cacheTag, nameOnly});
        }
        if (target != null) {
            return target.openStream(cacheTag, nameOnly);
        }
        SparseArray args = new SparseArray();
        args.put(0, 6);
        args.put(1, cacheTag);
        args.put(2, nameOnly);
        // The reply is cast straight to InputStream with no proxy, so the handler must return a
        // real InputStream or null.
        Object __tmp = handler.apply(args);
        return (InputStream)__tmp;
    }

    @Override
    public InputStream openStream(java.lang.String cachePrefix, java.lang.String cacheTag, java.lang.String nameOnly) {
        if (AndroidInstantRuntime.support($ipChange, "192515")) {
            return (InputStream) $ipChange.ipc$dispatch("192515", new Object[]{this, cachePrefix, cacheTag, nameOnly});
        }
        if (target != null) {
            return target.openStream(cachePrefix, cacheTag, nameOnly);
        }
        SparseArray args = new SparseArray();
        // The three-argument overload differs from the two-argument one only by selector 7 and the
        // extra entry at index 3.
        args.put(0, 7);
        args.put(1, cachePrefix);
        args.put(2, cacheTag);
        args.put(3, nameOnly);
        Object __tmp = handler.apply(args);
        return (InputStream)__tmp;
    }

    @Override
    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "192508")) {
            $ipChange.ipc$dispatch("192508", new Object[]{this});
            return;
        }
        if (target != null) {
            target.clear();
            return;
        }
        SparseArray args = new SparseArray();
        // clear sends the selector alone, with no arguments.
        args.put(0, 5);
        handler.apply(args);
    }

    @Override
    public void setSizeLimit(double sizeLimit) {
        if (AndroidInstantRuntime.support($ipChange, "192498")) {
            $ipChange.ipc$dispatch("192498", new Object[]{this, Double.valueOf(sizeLimit)});
            return;
        }
        if (target != null) {
            target.setSizeLimit(sizeLimit);
            return;
        }
        SparseArray args = new SparseArray();
        // Selector 2 reaches setSizeLimit through case 2, which unboxes the Double stored at index
        // 1.
        args.put(0, 2);
        args.put(1, sizeLimit);
        handler.apply(args);
    }
}
