/*
 * Extends LoadingCallback with error toasts: onFailure classifies the NetworkException by its
 * error type, wraps a message in a ReadableServerException and passes it to showError. showError
 * toasts the readable message, or a fixed fallback text when there is none, with duration argument
 * 1500.
 */
package me.ele.order.biz;

import android.app.Activity;

import me.ele.android.network.Call2;
import me.ele.android.network.error.NetworkException;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.exception.ReadableServerException;

public class OrderErrorCallback<T> extends LoadingCallback<T> {

    public OrderErrorCallback(Activity host) {
        bind(host);
    }

    public OrderErrorCallback() {

    }

    /**
     * The system flag is not read here, so network and server errors look the same unless a
     * subclass overrides this method.
     */
    protected void showError(boolean system, ReadableServerException e) {
        if (e.hasReadableMessage()) {
            NaiveToast.makeText(BaseApplication.get(), e.readableMessage(), 1500).show();
        } else {
            NaiveToast.makeText(BaseApplication.get(), "服务器未知异常", 1500).show();
        }
    }

    @Override
    public void onFailure(Call2 call, NetworkException e) {
        super.onFailure(call, e);
        switch (e.getErrorType()) {
            case NETWORK_ERROR:
                showError(true, new ReadableServerException("网络连接失败，请检查网络后重试", e.getErrorType()));
                break;
            case SERVICE_ERROR:
            case BUSINESS_ERROR:
                // Service and business errors prefer the cause's message when it is non-empty,
                // otherwise the exception's own message; network errors get a fixed text and every
                // other type the fallback.
                if (e.getCause() != null && StringUtils.isNotEmpty(e.getCause().getMessage())) {
                    showError(false, new ReadableServerException(e.getCause().getMessage(), e.getErrorType()));
                } else {
                    showError(false, new ReadableServerException(e.getMessage(), e.getErrorType()));
                }
                break;
            default:
                showError(false, new ReadableServerException("服务器未知异常", e.getErrorType()));
        }
    }

    @Override
    public void onFinish(Call2 call) {
        super.onFinish(call);
    }
}
