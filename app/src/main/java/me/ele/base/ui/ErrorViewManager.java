/*
 * Shows an error layout inside a given ViewGroup, chosen by an error type, and wires its retry
 * buttons to a caller's listener. Any earlier error view is removed first; the layout is found by
 * its fixed tag, so a container holds at most one view added this way. showErrorViewWithCode
 * builds on showErrorView and then rewrites the notice text with a base-36 error code. The nested
 * interfaces let screens expose their own show, clear and error-state entry points.
 */
package me.ele.base.ui;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;

public class ErrorViewManager {

    public static final int TYPE_NO_NETWORK = 1;

    public static final int TYPE_CONNECT_FAILED = 10;
    public static final int TYPE_SERVER_ERROR = 18;

    public static final String TAG_ERROR_VIEW = "errorview_tag";

    /**
     * SparseIntArray.get returns 0 for an unmapped type, so inflate fails; the outer catch then
     * swallows it after the old error view has already been cleared.
     */
    public static final SparseIntArray LAYOUT_BY_TYPE = new SparseIntArray() {
        {
            put(TYPE_CONNECT_FAILED, R.layout.design_error_connect_failed);
            // No-network and connect-failed share one layout; only the type passed to onRetry
            // differs.
            put(TYPE_NO_NETWORK, R.layout.design_error_connect_failed);
            put(TYPE_SERVER_ERROR, R.layout.design_error_server_error);
        }
    };

    public void showErrorView(ViewGroup container, int type) {
        showErrorView(container, type, null);
    }

    public void clearErrorView(ViewGroup container) {
        View oldView = findErrorView(container);
        if (oldView != null) {
            container.removeView(oldView);
        }
    }

    private View findErrorView(ViewGroup container) {
        // findViewWithTag matches by equals on the tag and also searches descendants of the
        // container.
        return container.findViewWithTag(TAG_ERROR_VIEW);
    }

    /**
     * 根据不同类型，在 container 中显示相关的错误情况
     *
     * @param errorType TYPE_NO_NETWORK、TYPE_CONNECT_FAILED 或者是 TYPE_SERVER_ERROR
     */
    public void showErrorView(ViewGroup container, final int errorType, final RetryListener listener) {
        try {
            clearErrorView(container);

            Context ctx = container.getContext();
            LayoutInflater inflater = LayoutInflater.from(ctx);

            // Inflating with attachToRoot false gives the view layout params from the container;
            // addView then appends it as the last child, drawn above existing content.
            View errorView = inflater.inflate(LAYOUT_BY_TYPE.get(errorType), container, false);
            errorView.setTag(TAG_ERROR_VIEW);
            container.addView(errorView);

            // Making the error view clickable makes it consume taps so they do not reach the views
            // beneath it.
            errorView.setClickable(true);

            View button1 = errorView.findViewById(R.id.error_notice_button1);
            View button2 = errorView.findViewById(R.id.error_notice_button2);

            View.OnClickListener onRetryListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions thrown by the caller's listener are printed and do not propagate
                    // out of the click.
                    try {
                        if (listener != null) {
                            listener.onRetry(v, errorType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            if (button1 != null) {
                button1.setOnClickListener(onRetryListener);
            }

            if (button2 != null) {
                button2.setOnClickListener(onRetryListener);
            }
        } catch (Exception e) {
            // silently
        }
    }

    public void showErrorViewWithCode(ViewGroup contaienr, int errorType, int code, RetryListener listener) {
        showErrorView(contaienr, errorType, listener);
        // Null is checked only here because showErrorView already swallows the exception a null
        // container causes.
        if (contaienr == null) {
            return;
        }
        // Searches the whole container, so a view with this id elsewhere in the container would be
        // matched too.
        View text = contaienr.findViewById(R.id.error_notice_text);
        if (text instanceof TextView && code != 0) {
            ((TextView)text).setText(String.format("你的网络饿晕过去了(%s)", Integer.toString(code, 36)));
        }
    }

    public interface RetryListener {
        void onRetry(View v, int errorType);
    }


    public interface ErrorViewHandler {
        public void showErrorView(int errorType);

        public void clearErrorView();
    }

    public interface ExtendedErrorViewHandler extends ErrorViewHandler {
        /**
         * Adds a numeric error code to the plain show and clear contract.
         */
        public void setErrorState(int errorType, int errorCode);
    }
}
