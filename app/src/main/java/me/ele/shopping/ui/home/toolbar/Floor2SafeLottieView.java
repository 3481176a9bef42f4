/*
 * A Lottie view whose drawing is guarded: any Throwable thrown while the parent draws is caught,
 * the animation is cancelled and the error is logged, so the failure does not leave the draw call.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.homepage.log.HomeLog;

/**
 * 捕获 lottie 绘制时的异常，取消动画并记录日志
 */
public class Floor2SafeLottieView extends LottieAnimationView {
    private static transient IpChange $ipChange;
    private static final String TAG = "Floor2SafeLottieView";

    static {
        ReportUtil.addClassCallTime(-392075745);
    }

    public Floor2SafeLottieView(Context context) {
        super(context);
    }

    public Floor2SafeLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Floor2SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        // When the change object reports support for this key, the view and canvas go to it and
        // the guarded drawing below is skipped.
        if (AndroidInstantRuntime.support(change, "39191")) {
            change.ipc$dispatch("39191", new Object[]{this, canvas});
            return;
        }
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            // Cancelling stops the animation from advancing after a failed frame.
            this.cancelAnimation();
            HomeLog.logError(TAG, "floor2: Floor2SafeLottieView render fail: " + e.toString(), false);
        }
    }
}
