/*
 * Shows and removes one tagged error view inside a container ViewGroup, picking its layout by
 * error type. showErrorViewWithRetry does the work: it removes any earlier tagged view, inflates
 * the layout for the type, tags and adds it, then wires the retry buttons to the listener and the
 * diagnosis button to the network diagnosis screen. showErrorView2 and showErrorViewWithCode
 * delegate to it, and the latter then rewrites the notice text with a base-36 code.
 */
package me.ele.base.ui;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.http.NetworkDiagnoser;

public class ErrorViewHelper {

    /**
     * 通用错误类型
     */
    public static final int TYPE_NO_NETWORK = 1, TYPE_CONNECT_FAILED = TYPE_NO_NETWORK + 9;

    /**
     * These resolve to 18 and 19, because TYPE_CONNECT_FAILED is 1 + 9 = 10.
     */
    public static final int TYPE_SERVER_ERROR = TYPE_CONNECT_FAILED + 8,
                            TYPE_RATE_LIMIT = TYPE_SERVER_ERROR + 1;


    /**
     * removeErrorView and findErrorView locate the shown view by this tag.
     */
    public static final String ERROR_VIEW_TAG = "errorview_tag";

    /**
     * 不同类型的错误视图 layout
     */
    public static final SparseIntArray LAYOUT_BY_TYPE = new SparseIntArray() {
        {
            // No-network and connect-failed share one layout; an unmapped type makes get return 0,
            // and inflating resource 0 throws.
            put(TYPE_CONNECT_FAILED, R.layout.design_error_connect_failed);
            put(TYPE_NO_NETWORK, R.layout.design_error_connect_failed);
            put(TYPE_SERVER_ERROR, R.layout.design_error_server_error);
            put(TYPE_RATE_LIMIT, R.layout.design_error_rate_limit);
        }
    };

    public interface ErrorViewCallback {
        void showErrorView(int errorType);

        void clearErrorView();
    }


    public interface ErrorViewListener extends ErrorViewCallback {
        void onErrorViewShown(int errorType, int code);
    }

    /**
     * 显示错误视图
     *
     * @param container group，包含 errorview
     * @param type      错误类型
     */
    public void showErrorView2(ViewGroup container, int type) {
        showErrorViewWithRetry(container, type, null);
    }

    /**
     * 移除错误视图
     *
     * @param container group，包含 errorview
     */
    public void removeErrorView(ViewGroup container) {
        // 如果有，则移除
        View errorView = findErrorView(container);
        if (errorView != null) {
            container.removeView(errorView);
        }
    }

    /**
     * 从 container 中查找错误视图
     *
     * @param container group，包含 errorview
     */
    private View findErrorView(ViewGroup container) {
        return container.findViewWithTag(ERROR_VIEW_TAG);
    }

    /**
     * 显示错误视图
     *
     * @param container group，包含 errorview
     * @param type      错误类型
     */
    public void showErrorViewWithRetry(final ViewGroup container, final int type,
        final OnRetryListener2 retryListener) {
        // Any failure here is swallowed; since removal runs first, a failed inflate leaves the
        // container with no error view.
        try {

            // 如果有，则移除
            removeErrorView(container);

            // With attachToRoot false, inflate returns the inflated view itself, so it can be
            // tagged before addView attaches it.
            View error = LayoutInflater.from(container.getContext()).inflate(LAYOUT_BY_TYPE.get(type), container, false);
            error.setTag(ERROR_VIEW_TAG);
            container.addView(error);

            // 阻止穿透点击事件
            error.setClickable(true);

            View none_wifi = error.findViewById(R.id.error_notice_button1),
                    connect_failed = error.findViewById(R.id.error_notice_button2);

            View diagnosis = error.findViewById(R.id.diagnosis_notice_button1);

            // Both retry buttons share this listener, and a null listener makes clicks do nothing.
            // Exceptions thrown by onRetry are printed rather than propagated.
            View.OnClickListener clickListener = v -> {
                try {
                    if (retryListener != null) {
                        retryListener.onRetry(v, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };

            if (null != none_wifi) {
                none_wifi.setOnClickListener(clickListener);
            }

            if (null != connect_failed) {
                connect_failed.setOnClickListener(clickListener);
            }

            if (null != diagnosis) {
                diagnosis.setOnClickListener(v -> onDiagnosisClick(container, v));
            }

        } catch (Throwable e) {
        }
    }

    private static void onDiagnosisClick(ViewGroup container, View view) {
        try {
            // The application context is passed rather than the container's context.
            NetworkDiagnoser.launchDiagnosisActivity(container.getContext().getApplicationContext(), "1");
        } catch (Throwable e) {
        }
    }

    /**
     * @param container group，包含 errorview
     * @param type      错误类型
     */
    public void showErrorViewWithCode(ViewGroup container, int type, int code, OnRetryListener2 retryListener) {
        showErrorViewWithRetry(container, type, retryListener);

        // A null container already made showErrorViewWithRetry fail silently, so this check only
        // guards the lookup below.
        if (null != container) {
            // 在提示文案中附上 36 进制的错误码
            View view = container.findViewById(R.id.error_notice_text);
            // A code of 0 keeps the layout's own text; otherwise, for example, code 1295 becomes
            // "zz" in base 36.
            if (view instanceof TextView && code != 0) {
                ((TextView)view).setText(String.format("你的网络饿晕过去了(%s)", Integer.toString(code, 36)));
            }
        }
    }

    /**
     * Receives the clicked button and the error type that the view was shown for.
     */
    public interface OnRetryListener2 {
        void onRetry(View retryView, int errorType);
    }

}
