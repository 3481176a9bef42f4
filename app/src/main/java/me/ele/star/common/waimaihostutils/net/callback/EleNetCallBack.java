package me.ele.star.common.waimaihostutils.net.callback;

/**
 * Callback of a waimai network task: start, success with the parsed result, cancel, finish, and
 * failure with the kind of failure.
 */
public interface EleNetCallBack {

    /** What went wrong in a request, as the subscribers classify their errors. */
    enum EXCEPTION_TYPE {
        NO_EXCEPTION,
        EXCEPTION_SOCKET_TIMEOUT,
        EXCEPTION_DISCONNECTED_NET,
        EXCEPTION_UNKNOWN_HOST,
        EXCEPTION_IO_UNEXPECTED_CODE,
        EXCEPTION_IO,
        EXCEPTION_PROCESS_RESPONSE,
        EXCEPTION_CODE_APPLAYER,
        EXCEPTION_COOKIE
    }

    void onStart();

    void onSuccess(Object object);

    void onCancel();

    void onFinish();

    void onException(EXCEPTION_TYPE type, Throwable throwable);
}
