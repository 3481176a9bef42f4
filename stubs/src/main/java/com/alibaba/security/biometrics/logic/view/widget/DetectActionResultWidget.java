// Stand-in for the maker's face SDK detection result view: only the members that the program calls.
package com.alibaba.security.biometrics.logic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;

/** Shows the outcome of a detection with buttons to leave or to try again. */
public class DetectActionResultWidget extends FrameLayout {

    /** Told which button was pressed: the action, its status and the button position. */
    public interface ResultCallback {
        void onResult(int actionType, int status, int position);
    }

    private ResultCallback callback;

    public DetectActionResultWidget(Context context) {
        super(context);
    }

    public DetectActionResultWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public static ResultCallback getCallback(DetectActionResultWidget widget) {
        return widget.callback;
    }

    /** Hides the result and starts the detection again through retryAction. */
    public static void retry(DetectActionResultWidget widget, int code, Runnable retryAction, ALBiometricsParams params) {
        widget.setVisibility(View.GONE);
        if (retryAction != null) {
            retryAction.run();
        }
    }

    /** Same as retry. */
    public static void handleRetry(DetectActionResultWidget widget, int code, Runnable retryAction, ALBiometricsParams params) {
        retry(widget, code, retryAction, params);
    }
}
