package me.ele.android.network.xtop;

/** Receives the outcome of an asynchronous xtop request; onFinish follows either outcome. */
public interface XtopCallback<T> {

    void onSuccess(XtopRequest request, XtopResponse<T> response, T data);

    void onFailed(XtopRequest request, XtopResponse<T> response, XtopResponse.Error error);

    void onFinish();
}
