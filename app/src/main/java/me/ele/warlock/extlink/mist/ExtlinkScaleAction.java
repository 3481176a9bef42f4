/*
 * Runs a uniform scale animation on one view of a rendered item when the action named
 * extlinkScaleAnimator fires. invoke turns the params into a JSONObject and builds a
 * ScaleAnimatorTask. The task reads the target view and animation settings up front, then posts
 * itself to its own Handler, so run builds and starts a ValueAnimator on that handler's looper
 * thread. Each animation frame writes the current value to both scaleX and scaleY.
 */
package me.ele.warlock.extlink.mist;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.utils.MainHandler2;

public class ExtlinkScaleAction implements NodeAction {
    public static final String ACTION_NAME = "extlinkScaleAnimator";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String name, Object params) {
        JSONObject json = (JSONObject) JSON.toJSON(params);
        ScaleAnimatorTask animatorTask = new ScaleAnimatorTask(event, json);
        // The task is both the Handler and the Runnable, so it is queued on the looper given in
        // its constructor instead of running on the caller's thread.
        animatorTask.post(animatorTask);
    }

    public static class ScaleAnimatorTask extends Handler implements Runnable {

        private final View targetView;
        private final long duration;
        private final int repeatMode;
        private final int repeatCount;
        private float startScale;
        private float endScale;

        public ScaleAnimatorTask(NodeEvent event, JSONObject jsonObject) {
            super(MainHandler2.UiHandler.getLooper());
            String viewId = jsonObject.getString("viewId");
            View view = event.context.item.getViewById(viewId);
            targetView = view;
            startScale = jsonObject.getFloat("start");
            endScale = jsonObject.getFloat("end");
            // fastjson's getLongValue and getIntValue return 0 for absent keys, so an omitted
            // duration gives 0 ms and an omitted repeatCount plays the animation once; for example
            // start 1.0 and end 1.2 grow the view from 100% to 120%.
            duration = jsonObject.getLongValue("duration");
            repeatMode = jsonObject.getIntValue("repeatMode");
            repeatCount = jsonObject.getIntValue("repeatCount");
        }

        @Override
        public void run() {
            ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
            animator.setDuration(duration);
            animator.setRepeatMode(repeatMode);
            animator.setRepeatCount(repeatCount);
            animator.addUpdateListener(animation -> onAnimationUpdate(animation));
            animator.start();
        }

        private void onAnimationUpdate(ValueAnimator animation) {
            final float currentScale = (float) animation.getAnimatedValue();
            targetView.setScaleX(currentScale);
            targetView.setScaleY(currentScale);
        }
    }
}
