/*
 * Shows a status text that, in progress mode, animates trailing dots every handlerTime
 * milliseconds in the progress colour; otherwise it shows the text statically in the other colour.
 * A Handler posts itself a message whose what field counts ticks, and each tick rewrites the text
 * as the stored base string plus 0 to 3 dots. setText keeps the base string apart from these
 * animated rewrites, and attach, detach and setIsProgress start or stop the message loop.
 */
package me.ele.im.uikit.text;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ProgressText extends TextView {

    private UpdateHandler handler;
    private String ellipsis = "...";
    private String progressString = "";
    private int handlerTime = 500;
    private boolean isProgress = true;
    private String progressColor ="#50607A";
    private String noProgressColor ="#ff5339";

    public ProgressText(Context context) {
        super(context);
    }

    public ProgressText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // A new base is taken only when the text no longer contains the current one, so the
        // handler's base-plus-dots rewrites keep the base. The minimum width is sized for the base
        // plus "..." so the view does not grow as the dots appear.
        if (TextUtils.isEmpty(progressString) || !text.toString().contains(progressString)) {
            progressString = text.toString();
            int calWidth = (int) getPaint().measureText(progressString + ellipsis);
            setMinWidth(calWidth);
        }

        super.setText(text, type);
    }

    /**
     * 是否需要转圈
     * @param isProgress
     */
    public void setIsProgress(boolean isProgress) {
        this.isProgress = isProgress;
        if (isProgress) {
            if (handler == null) {
                handler = new UpdateHandler(getContext());
            }
            setTextColor(Color.parseColor(progressColor));
            // restart the animation loop without stacking a second one
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(0);
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            setTextColor(Color.parseColor(noProgressColor));
        }
    }


    @Override
    protected void onAttachedToWindow() {
        // Starts the loop only when no handler exists yet; if a handler is already present this
        // does nothing.
        if (handler == null && isProgress) {
            handler = new UpdateHandler(getContext());
            handler.sendEmptyMessage(0);
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }


    /**
     * Non-static, so it reads isProgress, progressString and handlerTime of the enclosing view;
     * the no-argument Handler constructor binds it to the looper of the thread that creates it.
     */
    public class UpdateHandler extends Handler {
        WeakReference<Context> reference;

        public UpdateHandler(Context context) {
            this.reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!isProgress) {
                return;
            }

            int count = msg.what;
            // Clamping keeps the modulo below non-negative, since a negative count would give a
            // negative substring end.
            if (count < 0) {
                count = 0;
            }

            // Cycles through 0 to 3 dots: with a three-character ellipsis the modulus is 4, so
            // count 5 gives 1 dot and count 7 gives 3.
            int ellipsisCount = count % (ellipsis.length() + 1);

            String dots = ellipsis.substring(0, ellipsisCount);

            setText(progressString + dots);
            // The next tick carries count + 1, and the chain continues until isProgress is false
            // or the pending messages are removed.
            sendEmptyMessageDelayed((count + 1), handlerTime);
        }
    }
}
