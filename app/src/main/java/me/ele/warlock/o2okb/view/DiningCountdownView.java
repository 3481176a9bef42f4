/*
 * A plain view that drives the countdown controller stored under its controller_receiver tag. It
 * starts the timer when attached to a window and stops it when detached. While attached, it starts
 * or stops the timer as its own visibility or an ancestor's changes.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.view.View;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.controller.CountDownTimer;

public class DiningCountdownView extends View {

    public DiningCountdownView(Context context) {
        super(context);
    }
    /**
     * Guards onVisibilityChanged, so events outside the attached span do not restart a timer that
     * onDetachedFromWindow has stopped.
     */
    private boolean attached = false;

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (attached) {
            Object receiver = getTag(R.id.controller_receiver);
            if (receiver instanceof CountDownTimer) {
                if (visibility == VISIBLE) {
                    ((CountDownTimer) receiver).startTimer();
                } else {
                    ((CountDownTimer)receiver).stopTimer();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        Object receiver = getTag(R.id.controller_receiver);
        if (receiver instanceof CountDownTimer) {
            ((CountDownTimer)receiver).stopTimer();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The timer starts on attach even if the view is currently hidden.
        Object receiver = getTag(R.id.controller_receiver);
        if (receiver instanceof CountDownTimer) {
            ((CountDownTimer)receiver).startTimer();
        }
    }


}
