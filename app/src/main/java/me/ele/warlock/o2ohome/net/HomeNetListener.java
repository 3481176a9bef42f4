/*
 * Callbacks an executor uses to report a request: a gateway exception, a response through
 * onDataSuccessAtBg, success with a flag for local old data, and failure with code, message and an
 * intercept flag.
 */
package me.ele.warlock.o2ohome.net;

public interface HomeNetListener {
    public void onGwException(
            HomeNetExecutor executor,
            int errorType,
            String localCode,
            String localMessage);

    public void onDataSuccessAtBg(
            HomeNetExecutor executor,
            Object response);

    public void onSuccess(
            HomeNetExecutor executor,
            Object response,
            boolean isLocalOldData);

    public void onFailed(
            HomeNetExecutor executor,
            int errorType,
            String localCode,
            String localMessage,
            boolean isInterceptData);
}
