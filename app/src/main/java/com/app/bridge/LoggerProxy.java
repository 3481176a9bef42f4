/*
 * Adapts a Logger so it can be driven through a single Function entry point, and the reverse. Each
 * Logger call either goes straight to the wrapped Logger or, when none is set, is packed into a
 * SparseArray and passed to the wrapped Function. Key 0 of that array holds a numeric action code,
 * from 1 for init to 17 for flush, and keys 1 to 3 hold the arguments. apply unpacks the same
 * layout and calls the matching Logger method on this proxy, which forwards it again, so the codes
 * written by the packing methods and read by apply's switch must stay paired. equals and hashCode
 * defer to whichever target is held.
 */
package com.app.bridge;

import android.content.Context;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;

import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 2035, 57})
@ATSKeep
public class LoggerProxy implements Logger, Function {
    // Static hook checked at the top of every method. When AndroidInstantRuntime.support accepts
    // it for that method's string key, the method hands the receiver and arguments to ipc$dispatch
    // and returns that result, skipping its own body. Being static and transient, it is shared by
    // all proxies and is not part of serialized state.
    private static transient IpChange $ipChange;
    // Wrapped Logger; when non-null, every Logger method calls it directly and function is not
    // consulted. Volatile, so a target swap made by code -4 in apply is visible to other threads.
    public volatile Logger delegate;
    // Wrapped Function, used whenever delegate is null; it receives the packed SparseArray form of
    // each call.
    public volatile Function function;

    // Sets only delegate, so calls go directly to the given Logger while function stays null.
    public LoggerProxy(Logger delegate) {
        this.delegate = delegate;
    }

    // Sets only function, so every Logger call is packed into a SparseArray and handed to it.
    public LoggerProxy(Function function) {
        this.function = function;
    }

    /*
     * Receives a call encoded as a SparseArray: key 0 holds the action code, the following keys the arguments.
     * Code -5 returns the current target, code -4 replaces the target with the given function.
     */
    public Object apply(Object action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195795")) {
            return (Object) ipChange.ipc$dispatch("195795", new Object[]{this, action});
        }
        // The argument must be a SparseArray with key 0 set to an Integer, since both the cast and
        // the unboxing below depend on it.
        SparseArray<Object> array = (SparseArray) action;
        int code = ((Integer) array.get(0)).intValue();
        // Negative codes manage the proxy itself rather than logging. Code -5 prefers delegate, so
        // a proxy built from a Logger returns that Logger; otherwise it returns the function,
        // which may be null.
        if (code == -5) {
            if (this.delegate != null) {
                return this.delegate;
            }
            return this.function;
        }
        if (code == -4) {
            // A null key 1 leaves both targets unchanged. A non-null function becomes the target,
            // and delegate is cleared so the Logger methods start packing calls for it.
            Function function2 = (Function) array.get(1);
            if (function2 != null) {
                this.function = function2;
                this.delegate = null;
            }
            return null;
        }
        // Codes 1 to 17 mirror the codes the packing methods below write into key 0. Each case
        // reads keys 1 to 3 in the order those methods store them, then calls the method on this
        // proxy, which forwards to delegate or function.
        switch (code) {
            case 1:
                Object contextArg = (Object) array.get(1);
                Object configArg = (Object) array.get(2);
                // Only init yields a value, boxed so a caller such as init on another proxy can
                // unbox it. For example, {0:1, 1:context, 2:config} returns Boolean.TRUE when the
                // target's init succeeds.
                return Boolean.valueOf(init((Context) contextArg, (JSONObject) configArg));
            case 2:
                setExecutor((ScheduledExecutorService) array.get(1));
                break;
            case 3:
                start();
                break;
            case 4:
                setLevel(((Integer) array.get(1)).intValue());
                break;
            case 5:
                Object configContextArg = (Object) array.get(1);
                Object jsonArg = (Object) array.get(2);
                Object pluginIdArg = (Object) array.get(3);
                configure((Context) configContextArg, (String) jsonArg, (String) pluginIdArg);
                break;
            case 6:
                setTag((String) array.get(1));
                break;
            case 7:
                stop();
                break;
            case 8:
                Object errorTag = (Object) array.get(1);
                Object errorMessage = (Object) array.get(2);
                error((String) errorTag, (String) errorMessage);
                break;
            case 9:
                Object warnTag = (Object) array.get(1);
                Object warnMessage = (Object) array.get(2);
                warn((String) warnTag, (String) warnMessage);
                break;
            case 10:
                Object debugTag = (Object) array.get(1);
                Object debugMessage = (Object) array.get(2);
                debug((String) debugTag, (String) debugMessage);
                break;
            case 11:
                Object infoTag = (Object) array.get(1);
                Object infoMessage = (Object) array.get(2);
                info((String) infoTag, (String) infoMessage);
                break;
            case 12:
                Object errorThrowableTag = (Object) array.get(1);
                Object errorThrowable = (Object) array.get(2);
                error((String) errorThrowableTag, (Throwable) errorThrowable);
                break;
            case 13:
                Object errorCauseTag = (Object) array.get(1);
                Object errorCauseMessage = (Object) array.get(2);
                Object errorCause = (Object) array.get(3);
                error((String) errorCauseTag, (String) errorCauseMessage, (Throwable) errorCause);
                break;
            case 14:
                Object verboseTag = (Object) array.get(1);
                Object verboseMessage = (Object) array.get(2);
                verbose((String) verboseTag, (String) verboseMessage);
                break;
            case 15:
                Object warnCauseTag = (Object) array.get(1);
                Object warnCauseMessage = (Object) array.get(2);
                Object warnCause = (Object) array.get(3);
                warn((String) warnCauseTag, (String) warnCauseMessage, (Throwable) warnCause);
                break;
            case 16:
                Object warnThrowableTag = (Object) array.get(1);
                Object warnThrowable = (Object) array.get(2);
                warn((String) warnThrowableTag, (Throwable) warnThrowable);
                break;
            case 17:
                flush();
                break;
            // Unknown codes are ignored and, like every void action, lead to the null return
            // below.
            default:
                break;
        }
        return null;
    }

    // A proxy equals whatever its target equals, so from the proxy's side it compares equal to the
    // object it wraps. function is checked before delegate, the reverse of the order used by code
    // -5 in apply.
    public boolean equals(Object other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195810")) {
            return ((Boolean) ipChange.ipc$dispatch("195810", new Object[]{this, other})).booleanValue();
        } else if (other == null) {
            return false;
        } else {
            if (this.function != null) {
                return other.equals(this.function);
            }
            if (this.delegate != null) {
                return other.equals(this.delegate);
            }
            // With no target set, falls back to identity.
            return super.equals(other);
        }
    }

    // Uses the same target order as equals, so objects that equal the proxy share its hash code.
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195817")) {
            return ((Integer) ipChange.ipc$dispatch("195817", new Object[]{this})).intValue();
        } else if (this.function != null) {
            return this.function.hashCode();
        } else {
            if (this.delegate != null) {
                return this.delegate.hashCode();
            }
            return super.hashCode();
        }
    }

    // Every Logger method follows this pattern: the hook check, then a direct call on delegate.
    // Otherwise the arguments are packed under the method's code, here 11, passed to function, and
    // the result is discarded.
    public void info(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195822")) {
            ipChange.ipc$dispatch("195822", new Object[]{this, tag, message});
        } else if (this.delegate != null) {
            this.delegate.info(tag, message);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 11);
            action.put(1, tag);
            action.put(2, message);
            this.function.apply(action);
        }
    }

    // Actions without arguments pack only key 0; code 7 reaches the stop case in apply.
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195837")) {
            ipChange.ipc$dispatch("195837", new Object[]{this});
        } else if (this.delegate != null) {
            this.delegate.stop();
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 7);
            this.function.apply(action);
        }
    }

    // Code 9. The three warn overloads use the distinct codes 9, 15 and 16, so apply can tell them
    // apart without inspecting argument types.
    public void warn(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195841")) {
            ipChange.ipc$dispatch("195841", new Object[]{this, tag, message});
        } else if (this.delegate != null) {
            this.delegate.warn(tag, message);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 9);
            action.put(1, tag);
            action.put(2, message);
            this.function.apply(action);
        }
    }

    public void warn(String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195826")) {
            ipChange.ipc$dispatch("195826", new Object[]{this, tag, message, throwable});
        } else if (this.delegate != null) {
            this.delegate.warn(tag, message, throwable);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 15);
            action.put(1, tag);
            action.put(2, message);
            action.put(3, throwable);
            this.function.apply(action);
        }
    }

    // The Throwable goes under key 2, the slot where code 9 keeps its string message, so only the
    // code separates these overloads.
    public void warn(String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195830")) {
            ipChange.ipc$dispatch("195830", new Object[]{this, tag, throwable});
        } else if (this.delegate != null) {
            this.delegate.warn(tag, throwable);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 16);
            action.put(1, tag);
            action.put(2, throwable);
            this.function.apply(action);
        }
    }

    public void verbose(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195845")) {
            ipChange.ipc$dispatch("195845", new Object[]{this, tag, message});
        } else if (this.delegate != null) {
            this.delegate.verbose(tag, message);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 14);
            action.put(1, tag);
            action.put(2, message);
            this.function.apply(action);
        }
    }

    // Code 17, the highest action code, handled by the last case in apply.
    public void flush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195849")) {
            ipChange.ipc$dispatch("195849", new Object[]{this});
        } else if (this.delegate != null) {
            this.delegate.flush();
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 17);
            this.function.apply(action);
        }
    }

    // Code 10; tag and message fill keys 1 and 2 as case 10 reads them.
    public void debug(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195853")) {
            ipChange.ipc$dispatch("195853", new Object[]{this, tag, message});
        } else if (this.delegate != null) {
            this.delegate.debug(tag, message);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 10);
            action.put(1, tag);
            action.put(2, message);
            this.function.apply(action);
        }
    }

    // Code 3, carrying no arguments, like stop.
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195859")) {
            ipChange.ipc$dispatch("195859", new Object[]{this});
        } else if (this.delegate != null) {
            this.delegate.start();
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 3);
            this.function.apply(action);
        }
    }

    // The int is boxed for the SparseArray and unboxed again by case 4 in apply.
    public void setLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195870")) {
            ipChange.ipc$dispatch("195870", new Object[]{this, Integer.valueOf(level)});
        } else if (this.delegate != null) {
            this.delegate.setLevel(level);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 4);
            action.put(1, Integer.valueOf(level));
            this.function.apply(action);
        }
    }

    // The three arguments fill keys 1 to 3 in parameter order, matching how case 5 reads context,
    // json and pluginId.
    public void configure(Context context, String json, String pluginId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195891")) {
            ipChange.ipc$dispatch("195891", new Object[]{this, context, json, pluginId});
        } else if (this.delegate != null) {
            this.delegate.configure(context, json, pluginId);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 5);
            action.put(1, context);
            action.put(2, json);
            action.put(3, pluginId);
            this.function.apply(action);
        }
    }

    public void setTag(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195904")) {
            ipChange.ipc$dispatch("195904", new Object[]{this, tag});
        } else if (this.delegate != null) {
            this.delegate.setTag(tag);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 6);
            action.put(1, tag);
            this.function.apply(action);
        }
    }

    // The error overloads use codes 8, 13 and 12 for message, message plus throwable, and
    // throwable alone.
    public void error(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195879")) {
            ipChange.ipc$dispatch("195879", new Object[]{this, tag, message});
        } else if (this.delegate != null) {
            this.delegate.error(tag, message);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 8);
            action.put(1, tag);
            action.put(2, message);
            this.function.apply(action);
        }
    }

    // The Throwable goes under key 3, after the message, where case 13 reads it.
    public void error(String tag, String message, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195912")) {
            ipChange.ipc$dispatch("195912", new Object[]{this, tag, message, throwable});
        } else if (this.delegate != null) {
            this.delegate.error(tag, message, throwable);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 13);
            action.put(1, tag);
            action.put(2, message);
            action.put(3, throwable);
            this.function.apply(action);
        }
    }

    public void error(String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195885")) {
            ipChange.ipc$dispatch("195885", new Object[]{this, tag, throwable});
        } else if (this.delegate != null) {
            this.delegate.error(tag, throwable);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 12);
            action.put(1, tag);
            action.put(2, throwable);
            this.function.apply(action);
        }
    }

    // Code 2; the executor is placed under key 1 as given.
    public void setExecutor(ScheduledExecutorService executor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195908")) {
            ipChange.ipc$dispatch("195908", new Object[]{this, executor});
        } else if (this.delegate != null) {
            this.delegate.setExecutor(executor);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 2);
            action.put(1, executor);
            this.function.apply(action);
        }
    }

    // The only Logger method here that returns a value, so its packed path reads the result of
    // function.apply.
    public boolean init(Context context, JSONObject arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195863")) {
            return ((Boolean) ipChange.ipc$dispatch("195863", new Object[]{this, context, arg})).booleanValue();
        } else if (this.delegate != null) {
            return this.delegate.init(context, arg);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 1);
            action.put(1, context);
            action.put(2, arg);
            Boolean b = (Boolean) this.function.apply(action);
            // A null result, such as a Function returns for an action it does not answer, is
            // reported as false.
            if (b != null) {
                return b.booleanValue();
            }
            return false;
        }
    }
}
