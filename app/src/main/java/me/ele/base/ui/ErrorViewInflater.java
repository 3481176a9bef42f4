/*
 * Shows one full-size error layout, chosen by a numeric code, inside a given ViewGroup and tags it
 * so it can later be found and removed. Each inflation first removes any earlier tagged view, so
 * at most one error view made here sits in the group at a time. The retry buttons switch the
 * layout's texts to a refreshing state and then tell the caller's listener. A separate diagnosis
 * button starts network diagnosis. Errors during inflation or clicks are logged or printed rather
 * than thrown to the caller.
 */
package me.ele.base.ui;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.http.NetworkDiagnosis;
import me.ele.base.log.LogUtil;

public class ErrorViewInflater {

    private static final String LOG_TAG = "ErrorViewInflater";

    public static final int CODE_CONNECT_FAILED = 10;
    public static final int CODE_NETWORK_FAILURE = 1;
    public static final int CODE_SERVER_ERROR = 18;
    public static final int CODE_RATE_LIMIT = 19;

    public static final String TAG_ERROR_VIEW = "errorview_tag";

    /**
     * Codes 10 and 1 share the connect-failed layout. For any code not mapped here, get returns 0,
     * and inflating resource 0 throws; inflateErrorView catches and logs this.
     */
    public static final SparseIntArray LAYOUT_BY_CODE = new SparseIntArray() {{
        put(CODE_CONNECT_FAILED, R.layout.design_error_connect_failed);
        put(CODE_NETWORK_FAILURE, R.layout.design_error_connect_failed);
        put(CODE_SERVER_ERROR, R.layout.design_error_server_error);
        put(CODE_RATE_LIMIT, R.layout.design_error_rate_limit);
    }};

    public void show(ViewGroup viewGroup, int code) {
        inflateErrorView(viewGroup, code, null);
    }

    public void removeErrorView(ViewGroup viewGroup) {
        View errorView = findErrorView(viewGroup);
        if (errorView != null) {
            viewGroup.removeView(errorView);
        }
    }

    private View findErrorView(ViewGroup viewGroup) {
        // Matching uses the tag's equals, so only views tagged with this exact string are found.
        return viewGroup.findViewWithTag(TAG_ERROR_VIEW);
    }

    public interface ErrorRetryListener {

        void onRetry(View v, int code);
    }

    public void inflateErrorView(ViewGroup target, final int code, final ErrorRetryListener listener) {
        try {
            // Removal happens before inflation, so if inflation then fails (for example, for an
            // unmapped code), the old error view is gone and nothing replaces it.
            removeErrorView(target);
            // attachToRoot is false so the target only supplies layout params; the view is added
            // by hand below, after it is tagged.
            View errorView = LayoutInflater.from(target.getContext()).inflate(LAYOUT_BY_CODE.get(code), target, false);
            errorView.setTag(TAG_ERROR_VIEW);

            target.addView(errorView);
            // A clickable root consumes touches, so taps do not reach the views covered by the
            // error layout.
            errorView.setClickable(true);
            final View button1 = errorView.findViewById(R.id.error_notice_button1);
            final View button2 = errorView.findViewById(R.id.error_notice_button2);
            final View diagnosis_button1 = errorView.findViewById(R.id.diagnosis_notice_button1);

            final TextView noticeText = (TextView) errorView.findViewById(R.id.error_notice_text);
            final TextView noticeTipsText = (TextView) errorView.findViewById(R.id.error_notice_text_tips);

            // One listener serves both retry buttons; via show() the listener is null, so a tap
            // only switches the display to the refreshing state.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setRefreshingState(noticeText, noticeTipsText, button1);
                        if (listener != null) {
                            listener.onRetry(v, code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            if (button1 != null) {
                button1.setOnClickListener(clickListener);
            }
            if (button2 != null) {
                button2.setOnClickListener(clickListener);
            }
            if (diagnosis_button1 != null) {
                diagnosis_button1.setOnClickListener(v -> {
                    requestRefresh(target, v);
                });
            }
        } catch (Throwable e) {
            LogUtil.error(LOG_TAG, "inflateInto: " + e.getMessage());
        }
    }

    private static void requestRefresh(ViewGroup target, View v) {
        try {
            // The application context is passed so the launch does not depend on the target's
            // context; any failure is swallowed.
            NetworkDiagnosis.launch2(target.getContext().getApplicationContext(), "1");
        } catch (Throwable t) {
            //do nothing
        }
    }

    private void setRefreshingState(TextView noticeText, TextView noticeTipsText, View button1) {
        if (noticeText != null) {
            noticeText.setText("刷新中...");
        }
        if (noticeTipsText != null) {
            noticeTipsText.setText("正在努力刷新中, 请耐心等待");
            noticeTipsText.setTextColor(Color.parseColor("#997C889C"));
        }
        if (button1 != null) {
            // Only dims the button; it stays clickable, so repeated taps call the listener again.
            button1.setAlpha(0.4F);
        }
    }


    /**
     * @param mErrorCode 错误码
     */
    public void showErrorViewWithCode(ViewGroup view, final int code, int mErrorCode, ErrorRetryListener listener) {
        // A null view makes inflateErrorView fail inside its own try block and only log, and the
        // null check below then skips the text update.
        inflateErrorView(view, code, listener);

        if (view != null) {
            View text = view.findViewById(R.id.error_notice_text);
            // mErrorCode is shown in base 36, e.g. 1000 becomes "rs" (27 × 36 + 28); 0 keeps the
            // layout's own text. findViewById returns the first matching view in the whole group.
            if (text instanceof TextView && mErrorCode != 0) {
                ((TextView) text).setText(String.format("你的网络饿晕过去了(%s)", Integer.toString(mErrorCode, 36)));
            }
        }

    }

    public interface ErrorViewController {

        void showErrorView(int errorCode);

        void clearErrorView();
    }

    public interface ExtendedErrorViewController extends ErrorViewController {

        void updateErrorState(int stateCode, int errorCode);
    }
}
