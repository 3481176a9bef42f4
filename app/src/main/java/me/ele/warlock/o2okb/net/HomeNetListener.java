/*
 * Callbacks an executor reports to, each passing the executor itself; failures carry a request
 * code, error code and message or response text.
 */
package me.ele.warlock.o2okb.net;

public interface HomeNetListener {

    void onDataSuccessAtBg(HomeNetExecutor executor, Object obj);

    void onSuccess(HomeNetExecutor executor, Object obj, boolean isCache);

    void onGwException(HomeNetExecutor executor, int requestCode, String errorCode, String responseString);

    void onFailed(HomeNetExecutor executor, int requestCode, String errorCode, String errorMsg, boolean isCached);
}
