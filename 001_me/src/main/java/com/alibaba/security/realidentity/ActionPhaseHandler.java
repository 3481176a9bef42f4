/*
 * Handles the end of one liveness action. When message 5 arrives with an ActionEvent, it closes
 * the action phase and validates the action through the shared controller. It then advances to the
 * next action, reports progress and schedules the next detection step. Because the phase kept on
 * the base handler moves from ACTION_BEGIN to ACTION_END, each action's result is handled once.
 * The controller holds the action list, the current detect type and the result objects that every
 * step reads and updates.
 */
package com.alibaba.security.realidentity;

import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.ABDetectPhase;
import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABActionResult;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ActionPhaseHandler extends BaseHandler {
    private static transient IpChange $ipChange;

    public ActionPhaseHandler(DetectController controller) {
        super(controller);
    }

    /**
     * Runs after an action has been processed, so getDetectType already gives the next action.
     * DONE means no action is left: message 887 is sent if the controller allows continuing,
     * otherwise the flow fails with -10212. The delayed task is posted in every case, but it only
     * acts for a type other than DONE.
     */
    private void scheduleDetectCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88126")) {
            ipChange.ipc$dispatch("88126", new Object[]{this});
            return;
        }
        final ABDetectType detectType = controller.getDetectType();
        if (detectType == ABDetectType.DONE) {
            if (controller.shouldContinueAfterActions()) {
                controller.sendEmptyMessage(887);
            } else {
                failureListener.onFailure(-10212);
            }
        }
        controller.getHandler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "88068")) {
                    ipChange.ipc$dispatch("88068", new Object[]{this});
                    return;
                }
                // Checked when the 100 ms delay ends, not when the task is posted, so a detection
                // stopped in between gets no message 4 for the next action.
                if (detectType != ABDetectType.DONE && controller.isDetecting()) {
                    controller.sendMessage(4, detectType);
                }
            }
        }, 100);
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88116")) {
            return (Boolean) ipChange.ipc$dispatch("88116", new Object[]{this, msg});
        }
        switch (msg.what) {
            case 5:
                handleActionResult((ActionEvent) msg.obj);
                return true;
            default:
                return false;
        }
    }

    private void handleActionResult(ActionEvent actionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88098")) {
            ipChange.ipc$dispatch("88098", new Object[]{this, actionEvent});
            return;
        }
        // A result arriving outside ACTION_BEGIN, such as a second one after the phase has moved
        // to ACTION_END, is ignored.
        if (getPhase() != ABDetectPhase.ACTION_BEGIN) {
            return;
        }
        setPhase(ABDetectPhase.ACTION_END);

        ABActionResult actionResult = controller.getActionResult();
        if (actionResult != null) {
            actionResult.ecResult = actionEvent.getEcResult();
        }
        // When a result is already pending and the current action is not a blink or mouth variant,
        // validation is skipped. The action is then neither counted nor advanced, yet progress is
        // still reported below.
        if (controller.getPendingResult() != null && currentAction.getType() != ABDetectType.BLINK && currentAction.getType() != ABDetectType.MOUTH
                && currentAction.getType() != ABDetectType.BLINK_STILL && currentAction.getType() != ABDetectType.MOUTH_STILL) {
            // 已有结果且不是眨眼/张嘴动作时不再校验
        } else if (controller.isActionValid()) {
            controller.onActionPassed();
            controller.moveToNextAction();
            controller.saveActionEvent(actionEvent);
        } else {
            // A failed action ends the flow here, before progress is reported or the delayed check
            // is scheduled.
            failureListener.onFailure(-10212);
            return;
        }

        // On the validated path this runs after moveToNextAction, so the status carries the next
        // action's type and index, not those of the action just finished.
        PhaseStatus phaseStatus = new PhaseStatus(controller.getDetectType(), controller.getActionIndex(), controller.getActionCount());
        controller.notifyEvent(6, phaseStatus);
        controller.addActionResult(actionResult);
        controller.onActionEnd();
        scheduleDetectCheck();
    }
}
