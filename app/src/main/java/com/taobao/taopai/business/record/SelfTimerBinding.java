/*
 * Shows the self-timer countdown on the record screen and moves it forward step by step through
 * RecorderModel. onSelfTimerStart shows the number and starts one run of the countdown animation,
 * and each animation end calls modelRecorder.countdown(). onSelfTimerCountdown posts
 * restartAnimator, which redraws the current count and runs the animation again. onSelfTimerReady
 * forwards to the registered SelfTimerBindingCallback, and onSelfTimerStop hides the number,
 * restores the HUD and drops any pending restart. All of these steps share the animator and the
 * countdown TextView, so both are set up in every constructor.
 */
package com.taobao.taopai.business.record;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.util.TPUTUtil;

import me.ele.R;

public class SelfTimerBinding implements Animator.AnimatorListener, View.OnClickListener {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * One step of the countdown, inflated from taopai_recorder_self_timer_countdown and aimed at
     * tvCountdown; this binding listens to it, and the end of each run is what moves the model's
     * count forward.
     */
    final Animator animCountdownStep;
    protected final RecorderModel modelRecorder;
    private final View ivRecord;
    /**
     * Made invisible while the countdown number shows, and visible again on stop.
     */
    private final View viewHUD;
    private TextView tvCountdown;
    /**
     * Optional; while it is null, onSelfTimerReady does nothing.
     */
    private SelfTimerBindingCallback selfTimerBindingCallback;
    /**
     * When true, startSelfTimer skips the TPUTUtil countdown report.
     */
    private boolean faceDanceFlag = false;
    /**
     * Runs as a later message on tvCountdown's thread rather than inside the call that delivered
     * the count. It reads getCountdown() when it runs, so it shows the model's value at that
     * moment.
     */
    private final Runnable restartAnimator = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1829429678);
            ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "135815")) {
                ipChange.ipc$dispatch("135815", new Object[]{this});
                return;
            }

            int countdown = modelRecorder.getCountdown();
            tvCountdown.setText(Integer.toString(countdown));
            animCountdownStep.start();
        }
    };

    static {
        ReportUtil.addClassCallTime(1387376993);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1420754541);
    }

    public SelfTimerBinding(RecorderModel model, View view) {
        this.modelRecorder = model;
        // Links this binding into the model; the second constructor skips this step.
        this.modelRecorder.setSelfTimerBinding(this);

        this.ivRecord = view.findViewById(R.id.btn_record);
        this.viewHUD = view.findViewById(R.id.hud);
        this.tvCountdown = (TextView) view.findViewById(R.id.taopai_record_self_timer_countdown_text);
        // Starts hidden; onSelfTimerStart shows it and onSelfTimerStop hides it again.
        this.tvCountdown.setVisibility(View.GONE);
        this.animCountdownStep = AnimatorInflater.loadAnimator(view.getContext(), R.animator.taopai_recorder_self_timer_countdown);
        this.animCountdownStep.setTarget(this.tvCountdown);
        this.animCountdownStep.addListener(this);
    }

    /**
     * Marks the binding as face-dance, does not register it with the model through
     * setSelfTimerBinding, and makes its own ivRecord and viewHUD from the context instead of
     * finding them in the layout. The HUD visibility changes in onSelfTimerStart and
     * onSelfTimerStop therefore act on a view this class never attaches.
     */
    public SelfTimerBinding(RecorderModel model, View view, boolean faceDanceFlag) {
        this.modelRecorder = model;
        this.faceDanceFlag = true;
        this.tvCountdown = (TextView) view.findViewById(R.id.taopai_record_self_timer_countdown_text);
        this.tvCountdown.setVisibility(View.GONE);
        Context context = view.getContext();
        this.animCountdownStep = AnimatorInflater.loadAnimator(context, R.animator.taopai_recorder_self_timer_countdown);
        this.animCountdownStep.setTarget(this.tvCountdown);
        this.animCountdownStep.addListener(this);
        this.ivRecord = new ImageView(context);
        this.viewHUD = new View(context);
    }

    public void setSelfTimerBindingCallback(SelfTimerBindingCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135763")) {
            ipChange.ipc$dispatch("135763", new Object[]{this, callback});
            return;
        }

        this.selfTimerBindingCallback = callback;
    }

    public void setTimer(boolean isOpen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135779")) {
            ipChange.ipc$dispatch("135779", new Object[]{this, isOpen});
            return;
        }
    }

    public void setTimerVM(boolean isOpen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135788")) {
            ipChange.ipc$dispatch("135788", new Object[]{this, isOpen});
            return;
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135797")) {
            ipChange.ipc$dispatch("135797", new Object[]{this});
            return;
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135694")) {
            ipChange.ipc$dispatch("135694", new Object[]{this});
            return;
        }
    }

    public void timerOff() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135806")) {
            ipChange.ipc$dispatch("135806", new Object[]{this});
            return;
        }

        // Only clears the model's open flag; unlike onPause, this does not cancel a countdown that
        // is already running.
        this.modelRecorder.setSelfTimeOpen(false);
    }

    public void startSelfTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135801")) {
            ipChange.ipc$dispatch("135801", new Object[]{this});
            return;
        }

        if (!this.faceDanceFlag) {
            TPUTUtil.onVideoRecordingCountdown();
        }
        this.modelRecorder.startSelfTimer();
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135729")) {
            ipChange.ipc$dispatch("135729", new Object[]{this});
            return;
        }

        //Cancel self timer
        this.modelRecorder.cancelSelfTimerIfActive();
    }

    void onSelfTimerStart(int countdown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135749")) {
            ipChange.ipc$dispatch("135749", new Object[]{this, countdown});
            return;
        }

        // The text is set before the animation starts, so the first step already shows the
        // starting number, e.g. 3. The HUD becomes INVISIBLE, which keeps its layout space, while
        // the number is shown.
        this.tvCountdown.setText(Integer.toString(countdown));
        this.animCountdownStep.start();
        this.tvCountdown.setVisibility(View.VISIBLE);
        viewHUD.setVisibility(View.INVISIBLE);
    }

    void onSelfTimerCountdown(int countdown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135733")) {
            ipChange.ipc$dispatch("135733", new Object[]{this, countdown});
            return;
        }

        // The countdown argument is not used, because restartAnimator reads the value from the
        // model. Posting through tvCountdown lets onSelfTimerStop remove the restart from that
        // same view.
        this.tvCountdown.post(restartAnimator);
    }

    void onSelfTimerReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135743")) {
            ipChange.ipc$dispatch("135743", new Object[]{this});
            return;
        }

        if (this.selfTimerBindingCallback != null) {
            this.selfTimerBindingCallback.onSelfTimerReady();
        }
    }

    protected void onSelfTimerStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135757")) {
            ipChange.ipc$dispatch("135757", new Object[]{this});
            return;
        }

        // Removing restartAnimator stops a restart that was posted just before stop from running
        // the animator again, whose end would call modelRecorder.countdown() once more.
        this.tvCountdown.setVisibility(View.GONE);
        viewHUD.setVisibility(View.VISIBLE);
        this.tvCountdown.removeCallbacks(restartAnimator);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135717")) {
            ipChange.ipc$dispatch("135717", new Object[]{this, animation});
            return;
        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135703")) {
            ipChange.ipc$dispatch("135703", new Object[]{this, animation});
            return;
        }

        // Each finished step moves the model's count forward; this is the only call to countdown()
        // in this class.
        this.modelRecorder.countdown();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135696")) {
            ipChange.ipc$dispatch("135696", new Object[]{this, animation});
            return;
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135708")) {
            ipChange.ipc$dispatch("135708", new Object[]{this, animation});
            return;
        }

    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135725")) {
            ipChange.ipc$dispatch("135725", new Object[]{this, view});
            return;
        }

    }

    public interface SelfTimerBindingCallback {
        void onSelfTimerReady();
    }
}
