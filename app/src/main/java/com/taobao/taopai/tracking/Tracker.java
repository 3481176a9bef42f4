package com.taobao.taopai.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.logging.Log;

import java.util.concurrent.Callable;

/**
 * Base of a tracker chain. Every hook is a no-op by default, and any Throwable a hook throws is
 * swallowed, so hook failures never reach the caller.
 */
abstract public class Tracker {

    static private final String TAG = "Tracker";

    /**
     * Only action begin/end and device reports go down this link; errors, messages and events stay
     * with this tracker.
     */
    private Tracker next;

    public void setNext(@Nullable Tracker next) {

        this.next = next;
    }

    public final void sendActionBegin(String action) {

        // Read once, so a setNext between the check and the call cannot turn it null.
        Tracker next = this.next;
        if (next != null) {

            // The rest of the chain reports before this tracker's own hook, so the last link goes
            // first. A failure there is caught inside its own call and does not stop this one.
            next.sendActionBegin(action);
        }

        try {

            guardedSendActionBegin(action);
        }
        catch (Throwable ignored) {
        }
    }

    public final void sendActionEnd(String action) {

        Tracker next = this.next;
        if (next != null) {

            next.sendActionEnd(action);
        }

        try {

            guardedSendActionEnd(action);
        }
        catch (Throwable ignored) {
        }
    }

    final public void sendError(int code, @NonNull Throwable throwable, @Nullable String spm, @Nullable String extraInfo) {

        try {

            guardedSendThrowable(code, throwable, spm, extraInfo);
        }
        catch (Throwable ignored) {
        }
    }

    final public void sendError(int code, @NonNull Throwable throwable) {

        sendError(code, throwable, null, null);
    }

    final public void sendError(@NonNull Throwable throwable) {

        // Code 0 stands for "no code given".
        sendError(0, throwable, null, null);
    }

    final public void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @Nullable Throwable throwable, @Nullable String detail) {

        try {

            guardedSendMessage(errorCode, extraInfo, throwable, detail);
        }
        catch (Throwable ignored) {
        }
    }

    /**
     * Records a detailed error message.
     *
     * This method accepts a format string and variable arguments for message
     * composition. If formatting fails, the detail becomes "ERROR_DETAIL_GEN"
     * and the formatting exception is reported instead. To compute the detail
     * lazily, use the {@link #sendMessage(String, String, Throwable, Callable)}
     * variant.
     *
     * @param errorCode     error code, see {@link ErrorCode}
     * @param extraInfo     extra information about this error, may be null
     * @param throwable     the exception to record, may be null
     * @param format        format string of the detailed message
     * @param args          format arguments
     */
    final public void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @Nullable Throwable throwable, @NonNull String format, Object... args) {

        String detail;

        try {

            // A bad format or a mismatched argument ends up in the catch below.
            detail = String.format(format, args);
        }
        catch (Throwable e) {

            detail = "ERROR_DETAIL_GEN";
            // The formatting error replaces the caller's throwable, so the original one is not
            // reported.
            throwable = e;
        }

        if (detail == null) {

            detail = "";
        }

        Log.e(TAG, detail, throwable);

        sendMessage(errorCode, extraInfo, throwable, detail);
    }

    /**
     * Records a detailed error message.
     *
     * The detailed message is produced by the given Callable. If it fails, the
     * detail becomes "ERROR_DETAIL_GEN" and its exception is reported instead;
     * a null result is sent as an empty string.
     *
     * @param errorCode     error code, see {@link ErrorCode}
     * @param extraInfo     extra information about this error, may be null
     * @param throwable     the exception to record, may be null
     * @param callable      produces the detailed message
     */
    final public void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @Nullable Throwable throwable, @NonNull Callable<String> callable) {

        String detail;

        try {

            detail = callable.call();
        }
        catch (Throwable e) {

            detail = "ERROR_DETAIL_GEN";
            // The Callable's failure replaces the caller's throwable, which is then not reported.
            throwable = e;
        }

        // A Callable may return null; it is sent as "".
        if (detail == null) {

            detail = "";
        }

        // Logged here before the guarded send, whatever the hook does.
        Log.e(TAG, detail, throwable);

        sendMessage(errorCode, extraInfo, throwable, detail);
    }

    final public void sendMessage(@NonNull @ErrorCode String errorCode) {

        // The cast picks the plain-detail overload; an uncast null fits both the String and
        // Callable variants. No formatting or logging happens.
        sendMessage(errorCode, null, null, (String) null);
    }

    final public void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @Nullable String detail) {

        // The fixed-arity overload wins over the format variant, so detail is sent as given,
        // unformatted and unlogged.
        sendMessage(errorCode, extraInfo, null, detail);
    }

    final public void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @NonNull String format, Object... args) {

        sendMessage(errorCode, extraInfo, null, format, args);
    }

    final public void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @NonNull Callable<String> callable) {

        sendMessage(errorCode, extraInfo, null, callable);
    }

    final public void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @Nullable Throwable throwable) {

        // The cast picks the plain-detail overload, so the detail stays null.
        sendMessage(errorCode, extraInfo, throwable, (String) null);
    }

    /**
     * Sends an event with a name and its values to the tracker.
     */
    final public void sendEvent(String name, String... values) {

        try {

            guardedSendEvent(name, values);
        }
        catch (Throwable ignored) {
        }
    }

    final public void sendDeviceReport(String metric, String value) {

        Tracker next = this.next;
        if (next != null) {

            next.sendDeviceReport(metric, value);
        }

        try {

            guardedSendDeviceReport(metric, value);
        }
        catch (Throwable ignored) {
        }
    }

    /**
     * Subclasses override these hooks and may throw; the public senders catch everything.
     */
    protected void guardedSendActionBegin(String action) throws Throwable {

    }

    protected void guardedSendActionEnd(String action) throws Throwable {

    }

    protected void guardedSendDeviceReport(@NonNull String metric, @NonNull String value) throws Throwable {

    }

    protected void guardedSendEvent(String name, String... values) throws Throwable {

    }

    protected void guardedSendMessage(@NonNull @ErrorCode String errorCode, String extraInfo, @Nullable Throwable throwable, @Nullable String detail) throws Throwable {

    }

    protected void guardedSendThrowable(int code, @NonNull Throwable throwable, @Nullable String spm, @Nullable String extraInfo) throws Throwable {

    }
}
