/*
 * Adapts a ProcessInfo, whose two methods take no arguments, to a Function entry point and back.
 * Calls go to the delegate when one is set, or otherwise to the handler as a SparseArray holding
 * just an opcode (1 isEnabled, 2 getName). apply maps those opcodes back onto the methods.
 */
package com.lorradex.proxy;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1179, 67})
@ATSKeep
public class ProcessInfoBridge implements ProcessInfo, Function {
    // Volatile and preferred over handler whenever non-null; opcode -4 replaces it with a handler.
    public volatile ProcessInfo delegate;
    public volatile Function handler;

    public ProcessInfoBridge(ProcessInfo delegate) {
        this.delegate = delegate;
    }

    public ProcessInfoBridge(Function action) {
        this.handler = action;
    }

    @Override
    public Object apply(Object args) {
        // Slot 0 holds the opcode: -5 returns the wrapped target, -4 installs a new handler,
        // positive codes dispatch to the interface methods.
        SparseArray<Object> map = (SparseArray<Object>) args;
        int code = (int) map.get(0);
        switch (code) {
            case 1:
                return isEnabled();
            case 2:
                return getName();
            case -4:
                Function function = (Function) map.get(1);
                if (function != null) {
                    // The handler is written first and the delegate cleared after, so a call made
                    // during the swap finds one of them set.
                    handler = function;
                    delegate = null;
                }
                break;
            case -5:
                // Returns the wrapped object itself, so a caller can unwrap a bridge to reach the
                // underlying ProcessInfo or Function.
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
        if (handler != null) {
            return handler.hashCode();
        } else if (delegate != null) {
            return delegate.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public String getName() {
        if (delegate != null) {
            return delegate.getName();
        } else {
            SparseArray<Object> args = new SparseArray<>();
            args.put(0, 2);
            // A null reply is returned as null, while isEnabled below turns a null reply into
            // false.
            return (String) handler.apply(args);
        }
    }

    @Override
    public boolean isEnabled() {
        if (delegate != null) {
            return delegate.isEnabled();
        } else {
            SparseArray<Object> args = new SparseArray<>();
            args.put(0, 1);
            Object returnObj = handler.apply(args);
            final boolean result;
            if (returnObj != null) {
                result = (boolean) returnObj;
            } else {
                result = false;
            }
            return result;
        }
    }
}
