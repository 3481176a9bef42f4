/*
 * Adapts an AdCache to a single Function entry point and back. Each interface call goes to the
 * delegate when one is set. Otherwise the call is packed into a SparseArray, with the opcode in
 * slot 0 and arguments in slots 1 to 3, and handed to the handler. apply unpacks such an array and
 * calls the matching interface method, so the opcodes written when packing (1 add, 2 configure, 3
 * check, 4 setLevel) must stay in step with its cases.
 */
package com.lorradex.proxy;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1179, 517})
@ATSKeep
public class AdCacheBridge implements AdCache, Function {
    // Target of direct forwarding; while non-null it takes precedence over handler in every
    // interface method. Being volatile, a swap made through opcode -4 is visible to calls on other
    // threads.
    public volatile AdCache delegate;
    public volatile Function handler;

    public AdCacheBridge(AdCache delegate) {
        this.delegate = delegate;
    }

    // Leaves delegate null, so every interface call is packed into an opcode array and sent
    // through this handler.
    public AdCacheBridge(Function action) {
        this.handler = action;
    }

    @Override
    public Object apply(Object args) {
        // Slot 0 holds the opcode: -5 returns the wrapped target, -4 installs a new handler,
        // positive codes dispatch to the interface methods with arguments from slots 1 to 3.
        SparseArray<Object> map = (SparseArray<Object>) args;
        int code = (int) map.get(0);
        switch (code) {
            case 1:
                /**
                 * method: add
                 */
                Object arg0 = (Object) map.get(1);
                Object arg1 = (Object) map.get(2);
                // Both slots must hold Integers, since the casts unbox them; for example {0:1,
                // 1:2, 2:3} calls add(2, 3).
                return add((int) arg0, (int) arg1);
            case 2:
                /**
                 * method: configure
                 */
                arg0 = (Object) map.get(1);
                arg1 = (Object) map.get(2);
                Object arg2 = (Object) map.get(3);
                configure((int) arg0, (int) arg1, (boolean) arg2);
                break;
            case 3:
                /**
                 * method: check
                 */
                arg0 = (Object) map.get(1);
                arg1 = (Object) map.get(2);
                arg2 = (Object) map.get(3);
                return check((int) arg0, (int) arg1, (boolean) arg2);
            case 4:
                /**
                 * method: setLevel
                 */
                arg0 = (Object) map.get(1);
                setLevel((int) arg0);
                break;
            // A null function in slot 1 is ignored and leaves the bridge unchanged.
            case -4:
                Function function = (Function) map.get(1);
                if (function != null) {
                    // The handler is written before the delegate is cleared, so a concurrent call
                    // that already sees the delegate gone also finds the new handler.
                    handler = function;
                    delegate = null;
                }
                break;
            case -5:
                return delegate != null ? delegate : handler;
        }

        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (handler != null) {
            return other.equals(handler);
        } else if (delegate != null) {
            return other.equals(delegate);
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Checks handler before delegate, the same order as equals, which keeps the two
        // consistent.
        if (handler != null) {
            return handler.hashCode();
        } else if (delegate != null) {
            return delegate.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean check(int arg0, int arg1, boolean arg2) {
        if (delegate != null) {
            return delegate.check(arg0, arg1, arg2);
        } else {
            SparseArray<Object> args = new SparseArray<>();
            args.put(0, 3);
            args.put(1, arg0);
            args.put(2, arg1);
            args.put(3, arg2);
            Object returnObj = handler.apply(args);
            final boolean result;
            // A null reply becomes false because the primitive return cannot carry null; a
            // non-Boolean reply throws ClassCastException.
            if (returnObj != null) {
                result = (boolean) returnObj;
            } else {
                result = false;
            }
            return result;
        }
    }

    @Override
    public int add(int arg0, int arg1) {
        if (delegate != null) {
            return delegate.add(arg0, arg1);
        } else {
            SparseArray<Object> args = new SparseArray<>();
            // Example: add(2, 3) with no delegate sends {0:1, 1:2, 2:3}; if the handler is a
            // bridge wrapping a real AdCache, its apply takes case 1 and returns that cache's
            // add(2, 3).
            args.put(0, 1);
            args.put(1, arg0);
            args.put(2, arg1);
            Object returnObj = handler.apply(args);
            final int result;
            if (returnObj != null) {
                result = (int) returnObj;
            } else {
                result = 0;
            }
            return result;
        }
    }

    @Override
    public void setLevel(int arg0) {
        if (delegate != null) {
            delegate.setLevel(arg0);
        } else {
            SparseArray<Object> args = new SparseArray<>();
            args.put(0, 4);
            args.put(1, arg0);
            handler.apply(args);
        }
    }

    @Override
    public void configure(int arg0, int arg1, boolean arg2) {
        if (delegate != null) {
            delegate.configure(arg0, arg1, arg2);
        } else {
            SparseArray<Object> args = new SparseArray<>();
            args.put(0, 2);
            args.put(1, arg0);
            args.put(2, arg1);
            args.put(3, arg2);
            handler.apply(args);
        }
    }
}
