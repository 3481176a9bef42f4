/*
 * A RuntimeException that carries an integer error code next to its message and cause. When a
 * Throwable is wrapped without an explicit code, the code is copied from the nearest
 * UCKnownException in its cause chain. create avoids wrapping an exception that already is one.
 * getRootCause walks the chain down to its end, and toRunnable defers a throw of this instance.
 */
package com.uc.webview.export.cyclone;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Constant
public class UCKnownException extends RuntimeException
{
    private static transient IpChange $ipChange;

    /**
     * -99999 stays as the code whenever no code is given and none is found in the cause chain.
     */
    private int mCode = -99999;

	public UCKnownException(String message) {
        super(message);
    }
    public UCKnownException(int code ,String message) {
        super(message);
        mCode = code;
    }
    public UCKnownException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }
    
    public UCKnownException(Throwable throwable) {
        super(throwable);
        Throwable cause = throwable;
        // take over the code of the nearest wrapped UCKnownException
        while (cause != null) {
            if (cause instanceof UCKnownException) {
                mCode = ((UCKnownException) cause).mCode;
                break;
            }
            if (cause.getCause() != null && cause.getCause() != cause) {
                cause = cause.getCause();
            } else {
                break;
            }
        }
    }
    
    public UCKnownException(int code, Throwable throwable) {
        // The delegated constructor may copy a code from the chain; the explicit code then
        // overwrites it.
        this(throwable);
        mCode = code;
    }

    public static UCKnownException create(Throwable e, int code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154943")) {
            return (UCKnownException) change.ipc$dispatch("154943", new Object[]{e, code});
        }
        // An existing UCKnownException is returned as is, and the code argument is ignored.
        if (e instanceof UCKnownException) {
            return (UCKnownException) e;
        }
        return new UCKnownException(code, e);
    }

    public final int errCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154957")) {
            return (Integer) change.ipc$dispatch("154957", new Object[]{this});
        }
        return mCode;
    }

    public final String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154976")) {
            return (String) change.ipc$dispatch("154976", new Object[]{this});
        }
        // For example, code 5 with message "x" gives "5:" followed by the class name and ": x".
        return mCode + ":" + super.toString();
    }

    public final Runnable toRunnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154970")) {
            return (Runnable) change.ipc$dispatch("154970", new Object[]{this});
        }
        return new Runnable() {
            @Override
            public void run() {
                // Running the Runnable throws this very instance, not a copy.
                throw UCKnownException.this;
            }
        };
    }

    public final Throwable getRootCause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154960")) {
            return (Throwable) change.ipc$dispatch("154960", new Object[]{this});
        }
        Throwable cause = this;
        // The self-cause check prevents an endless loop; with no cause at all, this exception
        // itself is returned.
        while ((cause.getCause() != null) && (cause.getCause() != cause)) {
            cause = cause.getCause();
        }
        return cause;
    }
}
