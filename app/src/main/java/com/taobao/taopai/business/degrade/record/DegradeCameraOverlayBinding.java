/*
 * Turns taps on a container view into camera focus requests. The constructor registers the object
 * as the container's touch listener. A press stores its start point, and a release that moved no
 * more than MIN_DISTANCE draws an animated focus marker around the tap and asks the camera to
 * focus there, passing the point as fractions of the container size. The isFocusing flag is set
 * when the marker is drawn and cleared only after the camera calls back onAutoFocus, so taps made
 * while a focus is in progress are ignored.
 */
package com.taobao.taopai.business.degrade.record;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.degrade.camera.CameraViewImpl;

import me.ele.R;

public class DegradeCameraOverlayBinding implements View.OnTouchListener, CameraViewImpl.FocusCallback {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(998826964);
        ReportUtil.addClassCallTime(-468432129);
        ReportUtil.addClassCallTime(-285812565);
    }

    /**
     * Largest finger travel, in pixels, between press and release that still counts as a tap;
     * moving 30 px across and 40 px down gives exactly 50 and still focuses.
     */
    private static final float MIN_DISTANCE = 50.0f;

    private final View containerView;
    private final CameraView camera;
    private final View mFocus;
    private final Animation mFocusAnim;


    /**
     * Set in drawFocusArea and cleared by the task posted from onAutoFocus; while it is true,
     * ACTION_UP returns early without focusing.
     */
    private boolean isFocusing;

    private float mFirstX;
    private float mFirstY;

    public DegradeCameraOverlayBinding(View containerView, CameraView camera) {
        this.containerView = containerView;
        this.camera = camera;
        mFocus = containerView.findViewById(R.id.img_focus);
        mFocusAnim = AnimationUtils.loadAnimation(containerView.getContext(), R.anim.taopai_recorder_autofocus);
        this.containerView.setOnTouchListener(this);
    }

    public void drawFocusArea(final int x, final int y) {


        if (AndroidInstantRuntime.support($ipChange, "135834")) {
            $ipChange.ipc$dispatch("135834", new Object[]{this, x, y});
            return;
        }

        // findViewById returns null when the layout has no img_focus view; the marker is then
        // skipped and isFocusing stays false, but onTouch still sends the focus request.
        if (mFocus == null) {
            return;
        }
        isFocusing = true;
        final int screenWidth = containerView.getWidth();
        final int screenHeight = containerView.getHeight();
        final int focusWidth = mFocus.getWidth();
        final int focusHeight = mFocus.getHeight();
        // Centres the marker on the tap. A tap at (10, 300) with a 100x100 marker gives left -40,
        // which the clamp below moves to 0..100 while keeping the width.
        int left = x - focusWidth / 2;
        int top = y - focusHeight / 2;
        int right = x + focusWidth / 2;
        int bottom = y + focusHeight / 2;

        // Ensure left, top, right bottom is on the screen
        if (left < 0) {
            left = 0;
            right = focusWidth;
        }
        if (right > screenWidth) {
            left = screenWidth - focusWidth;
            right = screenWidth;
        }
        if (top < 0) {
            top = 0;
            bottom = focusHeight;
        }
        if (bottom > screenHeight) {
            bottom = screenHeight;
            top = screenHeight - focusHeight;
        }
        mFocus.layout(left, top, right, bottom);
        // Visible before animation start
        mFocus.setVisibility(View.VISIBLE);
        mFocus.startAnimation(mFocusAnim);
    }

    private void focusOnTouch(float x, float y) {

        if (AndroidInstantRuntime.support($ipChange, "135844")) {
            $ipChange.ipc$dispatch("135844", new Object[]{this, x, y});
            return;
        }

        // The tap is converted to fractions of the container: (540, 960) in a 1080x1920 view
        // becomes (0.5, 0.5). Passing this as the callback lets onAutoFocus end the focus cycle.
        camera.autoFocus(x / containerView.getWidth(), y / containerView.getHeight(), 1.0f, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (AndroidInstantRuntime.support($ipChange, "135882")) {
            return (boolean) $ipChange.ipc$dispatch("135882", new Object[]{this, view, event});
        }

        // ACTION_MASK removes the pointer index bits so multi-touch actions still match. Returning
        // true for every action, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this listener.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                mFirstX = event.getX();
                mFirstY = event.getY();

                break;
            case MotionEvent.ACTION_UP: {
                if (isFocusing) {
                    return true;
                }

                // A swipe longer than MIN_DISTANCE does not trigger focus
                if (distance(mFirstX, mFirstY, event.getX(), event.getY()) > MIN_DISTANCE) {
                    break;
                }

                // The marker is drawn before the focus request, so isFocusing is already true if
                // the callback arrives quickly.
                drawFocusArea((int) event.getX(), (int) event.getY());
                focusOnTouch(event.getX(), event.getY());
            }
            break;
        }
        return true;
    }

    private float distance(float x1, float y1, float x2, float y2) {
        if (AndroidInstantRuntime.support($ipChange, "135817")) {
            return (float) $ipChange.ipc$dispatch("135817", new Object[]{this, x1, y1, x2, y2});
        } else {
            float diffX = x2 - x1;
            float diffY = y2 - y1;

            return (float) Math.sqrt(diffX * diffX + diffY * diffY);
        }
    }

    @Override
    public void onAutoFocus(boolean foucusResult) {
        if (AndroidInstantRuntime.support($ipChange, "135870")) {
            $ipChange.ipc$dispatch("135870", new Object[]{this, foucusResult});
            return;
        }
        // Hiding the marker and clearing the flag are posted to the view, so they run on the
        // view's message thread. Both happen whether focusing succeeded or failed.
        mFocus.post(() -> {
            if (AndroidInstantRuntime.support($ipChange, "135855")) {
                $ipChange.ipc$dispatch("135855", new Object[]{this});
                return;
            }
            mFocus.setVisibility(View.INVISIBLE);
            isFocusing = false;
        });
    }


}
