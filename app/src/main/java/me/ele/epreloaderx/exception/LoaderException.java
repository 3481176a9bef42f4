/*
 * Checked exception for loader failures, built either from a message or around a cause. The static
 * wrap factories create one in a single expression, and the $ipChange hook can substitute the
 * returned instance.
 */
package me.ele.epreloaderx.exception;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LoaderException extends Exception {
    private static transient IpChange $ipChange;

    public LoaderException(String error) {
        super(error);
    }

    public LoaderException(Throwable error) {
        super(error);
    }

    public static LoaderException wrap(String error) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "170985") ? (LoaderException) ipChange.ipc$dispatch("170985", new Object[]{error}) : new LoaderException(error);
    }

    /**
     * Keeps the original exception as the cause, so its type and stack trace stay reachable
     * through getCause.
     */
    public static LoaderException wrap(Exception error) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "170994") ? (LoaderException) ipChange.ipc$dispatch("170994", new Object[]{error}) : new LoaderException(error);
    }
}
