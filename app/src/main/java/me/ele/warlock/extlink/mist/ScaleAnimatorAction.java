/*
 * Runs a one-shot scale animation on a view when this node action fires. The extra argument is
 * converted to JSON, which supplies the view id, start and end scale, duration, repeat mode and
 * repeat count. A task built from those values posts itself to the main looper, and there a
 * ValueAnimator applies each animated value to both the X and Y scale.
 */
package me.ele.warlock.extlink.mist;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.utils.MainHandler;

public class ScaleAnimatorAction implements NodeAction {

    public static final String ACTION_NAME = "extlinkScaleAnimator";

    @Override
    public void invoke(NodeEvent event, String name, Object extra) {
        JSONObject json = (JSONObject)JSON.toJSON(extra);
        // The task is its own Handler, so posting itself queues run() on the main thread.
        ScaleAnimatorTask task = new ScaleAnimatorTask(event, json);
        task.post(task);
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }

    public static class ScaleAnimatorTask extends Handler implements Runnable {

        private final View view;
        private final long duration;
        private final int repeatCount;
        private final int repeatMode;
        private float start;
        private float end;

        public ScaleAnimatorTask(NodeEvent event, JSONObject json) {
            // Binding to the main handler's looper keeps the animator and view updates on the UI
            // thread.
            super(MainHandler.handler.getLooper());
            view = event.context.item.getViewById(json.getString("viewId"));
            // getFloat returns a boxed Float, so a missing "start" or "end" key fails on unboxing
            // here.
            start = json.getFloat("start");
            end = json.getFloat("end");
            duration = json.getLongValue("duration");
            repeatMode = json.getIntValue("repeatMode");
            repeatCount = json.getIntValue("repeatCount");
        }

        @Override
        public void run() {
            ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(duration);
            animator.setRepeatMode(repeatMode);
            // A missing key yields 0, so the animation plays once; ValueAnimator.INFINITE (-1)
            // loops forever.
            animator.setRepeatCount(repeatCount);
            animator.addUpdateListener(animation -> applyScale(animation));
            animator.start();
        }

        private void applyScale(ValueAnimator animator) {
            // With start 1 and end 1.2, the view grows evenly by 20% on both axes.
            float value = (float)animator.getAnimatedValue();
            view.setScaleX(value);
            view.setScaleY(value);
        }
    }
}
