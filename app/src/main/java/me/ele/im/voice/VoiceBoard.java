/*
 * A press-to-talk button that turns one touch gesture into three states: idle, send while the
 * finger is held, and cancel when the finger is dragged far enough above the button. onTouchEvent
 * drives setState, which relabels the button and passes the old and new state to the registered
 * listener. finishRecording ends a gesture, restores the normal background and reports to the
 * tracker. The recording flag is set again only on ACTION_DOWN, so once finishRecording runs, the
 * rest of that gesture is ignored.
 */
package me.ele.im.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.AppUtils;
import me.ele.im.R;
import me.ele.im.Tracker;

/**
 * 录音按钮：
 * 点击可进入录音状态；
 * 长按说话功能；
 * 上划到临界线可取消语音发送
 */
public class VoiceBoard extends AppCompatTextView {

    /**
     * Values for currentState and for both arguments of the state listener; the StateDef
     * annotation below limits int parameters to these three.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SEND = 1;
    public static final int STATE_CANCEL = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_IDLE, STATE_SEND, STATE_CANCEL})
    public @interface StateDef {
    }

    private static final String LABEL_IDLE = "按住 说话";
    private static final String LABEL_SEND = "松开 发送";
    private static final String LABEL_CANCEL = "松开 取消";

    private Tracker tracker;

    private OnStateChangeListener stateListener;

    private Drawable normalBackground;
    private Drawable pressedBackground;

    @StateDef
    private int currentState = STATE_IDLE;
    /**
     * In pixels, relative to the view's top edge; negative, so cancelling needs the finger above
     * the button, not just near its top.
     */
    private int cancelThresholdY = 0;

    /**
     * False between a finished gesture and the next ACTION_DOWN, while incoming events are
     * ignored.
     */
    private boolean recording = true;

    public VoiceBoard(Context context) {
        this(context, null);
    }

    public VoiceBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("WrongConstant")
    private void initView(Context context) {
        setText(LABEL_IDLE);
        // With a density of 2 this is -96 px, so a MOVE at y = -100 switches to cancel and one at
        // y = -90 stays on send.
        cancelThresholdY = AppUtils.dpToPx(context, -48);
        tracker = (Tracker) context.getSystemService("me.ele.im.service.TRACKER");
        normalBackground = ContextCompat.getDrawable(context, R.drawable.im_voice_board_normal);
        pressedBackground = ContextCompat.getDrawable(context, R.drawable.im_voice_board_pressed);
        ViewCompat.setBackground(this, normalBackground);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Every new gesture re-enables handling, even if finishRecording cut the previous one
        // short.
        if (action == MotionEvent.ACTION_DOWN) {
            recording = true;
        }

        if (recording) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    setDrawableAsPressed(true);
                    setState(STATE_SEND);
                    break;
                case MotionEvent.ACTION_MOVE:
                    setDrawableAsPressed(true);
                    // MOVE fires many times; setState drops repeats, so the text and listener
                    // change only when the finger crosses the threshold.
                    if (event.getY() < cancelThresholdY) {
                        setState(STATE_CANCEL);
                    } else {
                        setState(STATE_SEND);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    finishRecording();
                    break;
            }
        }

        // Consuming every event, including ignored ones, keeps the MOVE and UP events of a gesture
        // coming to this view.
        return true;
    }

    /**
     * Package-private and safe to call mid-gesture: it forces the idle state, and the remaining
     * events of the same gesture are skipped.
     */
    void finishRecording() {
        recording = false;
        setDrawableAsPressed(false);
        setState(STATE_IDLE);
        tracker.track(getContext(), 3, null);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    private void setDrawableAsPressed(boolean pressed) {
        ViewCompat.setBackground(this, pressed ? pressedBackground : normalBackground);
    }

    private void setState(@StateDef int state) {
        // A state equal to the current one does nothing, so the label is not reset and the
        // listener is not called again.
        if (state != currentState) {
            switch (state) {
                case STATE_IDLE:
                    setText(LABEL_IDLE);
                    break;
                case STATE_SEND:
                    setText(LABEL_SEND);
                    break;
                case STATE_CANCEL:
                    setText(LABEL_CANCEL);
                    break;
            }
            if (stateListener != null) {
                // Called before currentState is updated, so the listener gets the real previous
                // state, e.g. (STATE_SEND, STATE_CANCEL) on crossing the threshold.
                stateListener.onStateChanged(currentState, state);
            }
            currentState = state;
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(@StateDef int oldState, @StateDef int newState);
    }
}
