/*
 * Adapts a KeyValueStore to a single Function entry point and back. With a delegate set, each call
 * is forwarded directly. Otherwise the key, and the value for putValue, go into a SparseArray
 * under an opcode in slot 0, and the handler's reply is converted to the method's return type.
 * apply reverses this, dispatching opcodes 1 getValue, 2 getLength, 3 getTimestamp, 4 hasKey and 5
 * putValue to the interface methods.
 */
package com.lorradex.proxy;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1179, 529})
@ATSKeep
public class KeyValueStoreBridge implements KeyValueStore, Function {
    // Volatile; while non-null it receives every interface call directly, and opcode -4 clears it.
    public volatile KeyValueStore delegate;
    public volatile Function handler;

    public KeyValueStoreBridge(KeyValueStore delegate) {
        this.delegate = delegate;
    }

    // With only a handler set, each call is packed as an opcode array for it.
    public KeyValueStoreBridge(Function action) {
        this.handler = action;
    }

    @Override
    public Object apply(Object args) {
        // Slot 0 holds the opcode: -5 returns the wrapped target, -4 installs a new handler,
        // positive codes dispatch to the interface methods with arguments from slots 1 and 2.
        SparseArray<Object> map = (SparseArray<Object>) args;
        int code = (int) map.get(0);
        switch (code) {
            case 1:
                // The key in slot 1 is cast to String; an absent slot passes through as a null
                // key.
                return getValue((String) (Object) map.get(1));
            case 2:
                return getLength((String) (Object) map.get(1));
            case 3:
                return getTimestamp((String) (Object) map.get(1));
            case 4:
                return hasKey((String) (Object) map.get(1));
            case 5:
                /**
                 * method: putValue
                 */
                Object arg0 = (Object) map.get(1);
                Object arg1 = (Object) map.get(2);
                putValue((String) arg0, (String) arg1);
                break;
            case -4:
                // A null function leaves both fields as they were.
                Function function = (Function) map.get(1);
                if (function != null) {
                    // Set before the delegate is cleared, so a call that misses the delegate still
                    // finds a handler.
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
            // Compares through the wrapped handler or delegate, handler first, matching the order
            // in hashCode.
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
    public boolean hasKey(String arg0) {
        if (delegate != null) {
            return delegate.hasKey(arg0);
        } else {
            SparseArray<Object> args = new SparseArray<>();
            args.put(0, 4);
            args.put(1, arg0);
            Object returnObj = handler.apply(args);
            final boolean result;
            if (returnObj != null) {
                // A null reply becomes false; any non-Boolean reply fails the cast.
                result = (boolean) returnObj;
            } else {
                result = false;
            }
            return result;
        }
    }

    @Override
    public int getLength(String arg0) {
        if (delegate != null) {
            return delegate.getLength(arg0);
        } else {
            SparseArray<Object> args = new SparseArray<>();
            args.put(0, 2);
            args.put(1, arg0);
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
    public long getTimestamp(String arg0) {
        if (delegate != null) {
            return delegate.getTimestamp(arg0);
        } else {
            SparseArray<Object> args = new SparseArray<>();
            args.put(0, 3);
            args.put(1, arg0);
            Object returnObj = handler.apply(args);
            final long result;
            // The reply must be a boxed Long: a boxed Integer fails this cast with
            // ClassCastException. A null reply yields 0.
            if (returnObj != null) {
                result = (long) returnObj;
            } else {
                result = 0;
            }
            return result;
        }
    }

    @Override
    public String getValue(String arg0) {
        if (delegate != null) {
            return delegate.getValue(arg0);
        } else {
            SparseArray<Object> args = new SparseArray<>();
            args.put(0, 1);
            args.put(1, arg0);
            // Unlike the primitive getters, there is no default here: a null reply is returned as
            // null.
            return (String) handler.apply(args);
        }
    }

    @Override
    public void putValue(String arg0, String arg1) {
        if (delegate != null) {
            delegate.putValue(arg0, arg1);
        } else {
            SparseArray<Object> args = new SparseArray<>();
            // Example: putValue("k", "v") without a delegate sends {0:5, 1:"k", 2:"v"}, and the
            // handler's reply is discarded.
            args.put(0, 5);
            args.put(1, arg0);
            args.put(2, arg1);
            handler.apply(args);
        }
    }
}
