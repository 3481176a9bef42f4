/*
 * Wraps a ResourceInfo2 so its queries can cross a boundary as SparseArray messages. On the
 * calling side, each getter sends only an operation number at key 0 to handler and converts the
 * reply, turning null into false or 0. On the serving side, apply reads the number and answers
 * from target. Each getter uses only handler and apply uses only target, so an instance built from
 * a ResourceInfo2 answers through apply and one built from a Function answers through its getters.
 * Unlike the other proxies here, this class has no -5 or -4 operation.
 */
package com.lorradex.bridge3;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.io.File;
import java.util.function.Function;

/**
 * ResourceInfo2代理实现
 */
@VersionInfo(version = {0, 1, 1729, 23})
@ATSKeep
public class EntryInfoProxy implements ResourceInfo2, Function<SparseArray, Object> {
    private static transient IpChange $ipChange;

    // Read only by apply, which answers each query from it.
    public volatile ResourceInfo2 target;
    // Read by every getter; it receives the operation number and returns the boxed answer.
    public volatile Function<SparseArray, Object> handler;

    @Override
    public Object apply(SparseArray args) {
        if (AndroidInstantRuntime.support($ipChange, "192465")) {
            return (Object) $ipChange.ipc$dispatch("192465", new Object[]{this, args});
        }
        Object __tmp = null;
        // The numbers map as 1 getSize, 2 getState, 3 isValid, 4 isReady, 5 getFile, 6 isLocked, 7
        // getPriority and 8 isExpired, and the getters below send the same numbers. Unknown
        // numbers return null.
        int __sel = (int) ((int) args.get(0));
        switch (__sel) {
            case 1: {
                // Primitive results are boxed as Long, Integer or Boolean, which are the types the
                // getters unbox.
                __tmp = (long) target.getSize();
            }
            break;
            case 2: {
                __tmp = (int) target.getState();
            }
            break;
            case 3: {
                __tmp = (boolean) target.isValid();
            }
            break;
            case 4: {
                __tmp = (boolean) target.isReady();
            }
            break;
            case 5: {
                __tmp = (File) target.getFile();
            }
            break;
            case 6: {
                __tmp = (boolean) target.isLocked();
            }
            break;
            case 7: {
                __tmp = (int) target.getPriority();
            }
            break;
            case 8: {
                __tmp = (boolean) target.isExpired();
            }
            break;
        }
        return __tmp;
    }

    public EntryInfoProxy(ResourceInfo2 _impl) {
        this.target = _impl;
    }

    public EntryInfoProxy(Function<SparseArray, Object> _this) {
        this.handler = _this;
    }

    @Override
    public boolean equals(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "192480")) {
            return (boolean) $ipChange.ipc$dispatch("192480", new Object[]{this, obj});
        }
        if (obj == null) return false;
        // Compares through the wrapped object, handler first, by asking obj whether it equals that
        // object. With neither set it falls back to identity.
        if (handler != null) {
            return obj.equals(handler);
        } else if (target != null) {
            return obj.equals(target);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (AndroidInstantRuntime.support($ipChange, "192489")) {
            return (int) $ipChange.ipc$dispatch("192489", new Object[]{this});
        }
        // Follows the same handler-then-target order as equals.
        if (handler != null) {
            return handler.hashCode();
        } else if (target != null) {
            return target.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean isReady() {
        if (AndroidInstantRuntime.support($ipChange, "192495")) {
            return (boolean) $ipChange.ipc$dispatch("192495", new Object[]{this});
        }
        SparseArray args = new SparseArray();
        // isReady sends operation 4, and a null reply counts as false.
        args.put(0, 4);
        Object res = handler.apply(args);
        if (res != null) {
            return (boolean) res;
        }
        return false;
    }

    @Override
    public boolean isLocked() {
        if (AndroidInstantRuntime.support($ipChange, "192500")) {
            return (boolean) $ipChange.ipc$dispatch("192500", new Object[]{this});
        }
        SparseArray args = new SparseArray();
        // isLocked sends operation 6 with the same null-as-false rule.
        args.put(0, 6);
        Object res = handler.apply(args);
        if (res != null) {
            return (boolean) res;
        }
        return false;
    }

    @Override
    public int getState() {
        if (AndroidInstantRuntime.support($ipChange, "192504")) {
            return (int) $ipChange.ipc$dispatch("192504", new Object[]{this});
        }
        SparseArray args = new SparseArray();
        args.put(0, 2);
        // getState sends operation 2. A null reply gives 0, which cannot be told apart from a real
        // state of 0.
        Object res = handler.apply(args);
        if (res != null) {
            return (int) res;
        }
        return 0;
    }

    @Override
    public boolean isExpired() {
        if (AndroidInstantRuntime.support($ipChange, "192511")) {
            return (boolean) $ipChange.ipc$dispatch("192511", new Object[]{this});
        }
        SparseArray args = new SparseArray();
        // isExpired sends operation 8 and treats null as false.
        args.put(0, 8);
        Object res = handler.apply(args);
        if (res != null) {
            return (boolean) res;
        }
        return false;
    }

    @Override
    public File getFile() {
        if (AndroidInstantRuntime.support($ipChange, "192530")) {
            return (File) $ipChange.ipc$dispatch("192530", new Object[]{this});
        }
        SparseArray args = new SparseArray();
        args.put(0, 5);
        // getFile has no default: the reply is cast to File and null passes through.
        Object __tmp = handler.apply(args);
        return (File)__tmp;
    }

    @Override
    public int getPriority() {
        if (AndroidInstantRuntime.support($ipChange, "192539")) {
            return (int) $ipChange.ipc$dispatch("192539", new Object[]{this});
        }
        SparseArray args = new SparseArray();
        // getPriority sends operation 7, and null becomes priority 0.
        args.put(0, 7);
        Object res = handler.apply(args);
        if (res != null) {
            return (int) res;
        }
        return 0;
    }

    @Override
    public boolean isValid() {
        if (AndroidInstantRuntime.support($ipChange, "192552")) {
            return (boolean) $ipChange.ipc$dispatch("192552", new Object[]{this});
        }
        SparseArray args = new SparseArray();
        // isValid sends operation 3, and null counts as invalid.
        args.put(0, 3);
        Object res = handler.apply(args);
        if (res != null) {
            return (boolean) res;
        }
        return false;
    }

    @Override
    public long getSize() {
        if (AndroidInstantRuntime.support($ipChange, "192563")) {
            return (long) $ipChange.ipc$dispatch("192563", new Object[]{this});
        }
        SparseArray args = new SparseArray();
        args.put(0, 1);
        // getSize sends operation 1 and expects a boxed Long. Case 1 of apply casts to long before
        // boxing, so the types line up.
        Object res = handler.apply(args);
        if (res != null) {
            return (long) res;
        }
        return 0;
    }
}
