/*
 * Implements a press-and-hold voice button as a text view whose label and background follow the
 * touch gesture. onTouchEvent maps DOWN to release-to-send and MOVE to send or cancel, depending
 * on how far the finger has risen. UP or CANCEL calls resetTouchEvent, which restores the idle
 * state. Each change goes through notifyStateChanged, which updates the text and informs the
 * listener. Analytics go through EIMUTManager, and each method defers to ipc$dispatch when
 * AndroidInstantRuntime supports its key.
 */
package me.ele.im.uikit.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.internal.Utils;

public class VoiceBoard extends AppCompatTextView {
    private static transient IpChange $ipChange;

    /**
     * Source-only marker put on ints that hold one of the STATE_ constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private static final String TEXT_PRESS_TO_SPEAK = "按住 说话";
    private static final String TEXT_RELEASE_TO_SEND = "松开 发送";
    private static final String TEXT_RELEASE_TO_CANCEL = "松开 取消";

    public static final int STATE_PRESS_TO_SPEAK = 0;
    public static final int STATE_RELEASE_TO_SEND = 1;
    public static final int STATE_RELEASE_TO_CANCEL = 2;

    private Drawable normalBg;
    private Drawable pressedBg;

    @State
    private int state = STATE_PRESS_TO_SPEAK;
    /**
     * Vertical threshold in pixels, set in init from Utils.dp2px(context, -48f).
     */
    private int validRange = 0;

    private OnStateChangeListener listener;

    /**
     * Cleared by resetTouchEvent and set again only by the next ACTION_DOWN, so MOVE and UP events
     * after a reset are consumed with no effect.
     */
    private boolean shouldInteract = true;
    private EIMTrackerCallback tracker;

    public VoiceBoard(Context context) {
        this(context, null);
    }

    public VoiceBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17944");
        if (flag$) {
            ipChange$.ipc$dispatch("17944", new Object[]{this, context});
            return;
        }
        setText(TEXT_PRESS_TO_SPEAK);

        validRange = Utils.dp2px(context, -48f);
        // Looked up from the context under a custom service name and cast; resetTouchEvent calls
        // it on every reset.
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");

        normalBg = ContextCompat.getDrawable(context, R.drawable.im_voice_board_normal);
        pressedBg = ContextCompat.getDrawable(context, R.drawable.im_voice_board_pressed);

        ViewCompat.setBackground(this, normalBg);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17950");
        if (flag$) {
            return ((Boolean) ipChange$.ipc$dispatch("17950", new Object[]{this, event})).booleanValue();
        }
        int action = event.getAction();
        // This must happen before the check below, so a new press works even after the previous
        // gesture was cut short.
        if (action == MotionEvent.ACTION_DOWN) {
            shouldInteract = true;
        }
        // after a reset, ignore the rest of the gesture until the next press
        if (!shouldInteract) {
            return true;
        }
        // Every path returns true, so the view keeps receiving the rest of the gesture.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setDrawableAsPressed(true);
                notifyStateChanged(STATE_RELEASE_TO_SEND);
                break;
            case MotionEvent.ACTION_MOVE:
                setDrawableAsPressed(true);
                // getY is measured from the view's top, so only a point above the view can fall
                // below the negative threshold. If dp2px gave -144, a y of -150 switches to cancel
                // and -100 stays on send, and moving back down returns to send.
                if (event.getY() < validRange) {
                    notifyStateChanged(STATE_RELEASE_TO_CANCEL);
                } else {
                    notifyStateChanged(STATE_RELEASE_TO_SEND);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // UP and CANCEL are handled alike: both restore the idle state and both record the
                // click event.
                resetTouchEvent();
                UIClickData();
                break;
        }
        return true;
    }

    private void UIClickData() {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17937");
        if (flag$) {
            ipChange$.ipc$dispatch("17937", new Object[]{this});
            return;
        }
        Map<String, String> curCidDataMap = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackClickEvent(
                this,
                "IM",
                "Click_IM_input_voice_button",
                String.format("%s.%s.%s", "bx24059", "cx94091", "dx94179"),
                curCidDataMap);
    }

    /**
     * The caller supplies the page name and the last two identifier parts; the first part is
     * fixed.
     */
    public void UTTrackData(String trackPage, String trackCo, String trackDo) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17941");
        if (flag$) {
            ipChange$.ipc$dispatch("17941", new Object[]{this, trackPage, trackCo, trackDo});
            return;
        }
        Map<String, String> curCidDataMap = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(
                this,
                "IM",
                trackPage,
                String.format("%s.%s.%s", "bx24059", trackCo, trackDo),
                curCidDataMap);
    }

    /**
     * Package-visible, so other classes can end a gesture early. It clears shouldInteract, so the
     * rest of the gesture is ignored until the next press, and returns the view to the idle state.
     */
    void resetTouchEvent() {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17954");
        if (flag$) {
            ipChange$.ipc$dispatch("17954", new Object[]{this});
            return;
        }
        shouldInteract = false;
        setDrawableAsPressed(false);
        notifyStateChanged(STATE_PRESS_TO_SPEAK);
        tracker.onTracker(getContext(), 3, null);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17959");
        if (flag$) {
            ipChange$.ipc$dispatch("17959", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    private void setDrawableAsPressed(boolean isPressed) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17956");
        if (flag$) {
            ipChange$.ipc$dispatch("17956", new Object[]{this, isPressed});
            return;
        }
        ViewCompat.setBackground(this, isPressed ? pressedBg : normalBg);
    }

    private void notifyStateChanged(@State int newState) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17945");
        if (flag$) {
            ipChange$.ipc$dispatch("17945", new Object[]{this, newState});
            return;
        }
        // Repeating the current state does nothing, so a stream of MOVE events notifies only on
        // transitions.
        if (newState == this.state) {
            return;
        }
        switch (newState) {
            case STATE_PRESS_TO_SPEAK:
                this.setText(TEXT_PRESS_TO_SPEAK);
                break;
            case STATE_RELEASE_TO_SEND:
                this.setText(TEXT_RELEASE_TO_SEND);
                break;
            case STATE_RELEASE_TO_CANCEL:
                this.setText(TEXT_RELEASE_TO_CANCEL);
                break;
        }
        // The listener gets the previous value because state is assigned only after this call. A
        // value that matches no case leaves the text unchanged but is still reported and stored.
        if (listener != null) {
            listener.onStateChanged(state, newState);
        }

        state = newState;
    }

    public interface OnStateChangeListener {
        void onStateChanged(@State int oldState, @State int newState);
    }
}
