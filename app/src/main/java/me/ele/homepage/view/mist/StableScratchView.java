/*
 * Keeps the ScratchView callbacks but does no scratching. The stroke width is ignored,
 * animatorLines reports start and end back to back, and a touch-down reports touch start and end
 * at once, while every event still goes to the superclass handler.
 */
package me.ele.homepage.view.mist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.homepage.utils.Log;

// 稳定版本
public class StableScratchView extends ScratchView {

    private static transient IpChange $ipChange;

    private static final String TAG = "StableScratchView";

    public StableScratchView(@NonNull Context context) {
        this(context, null);
    }

    public StableScratchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StableScratchView(@NonNull Context context,
                          @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setStrokeWidth(float width) {
        if (AndroidInstantRuntime.support($ipChange, "48402")) {
            $ipChange.ipc$dispatch("48402", new Object[]{this, width});
            return;
        }
        // 无需做任何处理
    }

    @Override
    public void animatorLines(final List<ScratchLine> lines) {
        if (AndroidInstantRuntime.support($ipChange, "48387")) {
            $ipChange.ipc$dispatch("48387", new Object[]{this, lines});
            return;
        }
        Log.i(TAG, "animatorLines, disable: %s", isDisable());
        // The start and end callbacks fire back to back whatever isDisable returns, and the lines
        // themselves are never used.
        onAnimatorStart();
        // 直接走end逻辑
        onAnimatorEnd();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "48394")) {
            return (Boolean) $ipChange.ipc$dispatch("48394", new Object[]{this, event});
        }
        int action = event.getAction();
        Log.d(TAG, "onTouchEvent_%s, disable: %s", action, isDisable());
        // Each press reports a complete touch at its down event; move and up events trigger no
        // callback here.
        if (action == MotionEvent.ACTION_DOWN) {
            onTouchStart();
            onTouchEnd();
        }
        // Whether an event is consumed is left entirely to the superclass handler.
        return super.onTouchEvent(event);
    }
}
