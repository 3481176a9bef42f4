/*
 * Turns failed network requests into short toasts, on top of the loading behaviour inherited from
 * LoadingRequest. onFailure lets the parent handle the failure first, then picks a message by
 * error type and wraps it in an OrderBizException. It passes that to showErrorToast, which shows
 * the text for 1500 ms on the application context.
 */
package me.ele.order.biz;

import android.app.Activity;

import me.ele.android.network.Call2;
import me.ele.android.network.error.NetException;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.exception.OrderBizException;

public class ErrorToastCallback<T> extends LoadingRequest<T> {
    public ErrorToastCallback() {
        super();
    }

    public ErrorToastCallback(Activity context) {
        bind(context);
    }

    @Override
    public void onFailure(Call2 call, NetException e) {
        super.onFailure(call, e);
        switch (e.getErrorType()) {
            case NETWORK_ERROR:
                showErrorToast(true, new OrderBizException("网络连接失败，请检查网络后重试", e.getErrorType()));
                break;

            case SERVICE_ERROR:
            case BUSINESS_ERROR:
                // Service and business errors prefer the cause's message when a cause exists and
                // its message is non-empty; otherwise they fall back to the exception's own
                // message.
                if (e.getCause() != null && StringUtils2.isNotEmpty(e.getCause().getMessage())) {
                    showErrorToast(false, new OrderBizException(e.getCause().getMessage(), e.getErrorType()));
                } else {
                    showErrorToast(false, new OrderBizException(e.getMessage(), e.getErrorType()));
                }
                break;

            default:
                showErrorToast(false, new OrderBizException("服务器未知异常", e.getErrorType()));
                break;
        }
    }

    @Override
    public void onFinish(Call2 call) {
        super.onFinish(call);
    }

    protected void showErrorToast(boolean networkError, OrderBizException e) {
        // Both branches show a toast, so an unreadable message still produces the fixed
        // unknown-server-error text.
        if (e.hasReadableMessage()) {
            NaiveToast.makeText(BaseApplication.get(), e.readableMessage(), 1500).show();
        } else {
            NaiveToast.makeText(BaseApplication.get(), "服务器未知异常", 1500).show();
        }
    }
}
