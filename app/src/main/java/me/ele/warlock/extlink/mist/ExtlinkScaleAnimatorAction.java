/*
 * A node action that scales a view in response to a node event, growing or shrinking it evenly on
 * both axes. invoke turns its argument into JSON params and builds a handler that resolves the
 * target view by id and reads start, end, duration, repeat mode and repeat count from those
 * params. The handler then posts itself, so run starts a ValueAnimator on the looper of
 * MainHandler2.handler, and each frame's value is written to the view's scaleX and scaleY.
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

public class ExtlinkScaleAnimatorAction implements NodeAction {

    public static final String ACTION_NAME = "extlinkScaleAnimator";

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        // The cast assumes the argument converts to a JSON object rather than an array or a plain
        // value.
        JSONObject params = (JSONObject) JSON.toJSON(o);
        ScaleAnimationHandler handler = new ScaleAnimationHandler(nodeEvent, params);
        // The handler posts itself as the Runnable, so the animator is built and started later on
        // the handler's looper, not inside invoke.
        handler.post(handler);
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }

    public static class ScaleAnimationHandler extends Handler implements Runnable {

        private final View view;
        private final long duration;
        private float startValue;
        private float endValue;
        private final int repeatMode;
        private final int repeatCount;

        public ScaleAnimationHandler(NodeEvent nodeEvent, JSONObject params) {
            super(MainHandler2.handler.getLooper());
            String viewId = params.getString("viewId");
            view = nodeEvent.context.item.getViewById(viewId);
            startValue = params.getFloat("start");
            endValue = params.getFloat("end");
            // getLongValue and getIntValue return 0 for missing keys, so omitted fields give a
            // zero-length animation that runs once.
            duration = params.getLongValue("duration");
            // Passed straight to ValueAnimator, where 1 means restart and 2 means reverse.
            repeatMode = params.getIntValue("repeatMode");
            repeatCount = params.getIntValue("repeatCount");
        }

        @Override
        public void run() {
            ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
            animator.setDuration(duration);
            animator.setRepeatMode(repeatMode);
            animator.setRepeatCount(repeatCount);
            animator.addUpdateListener(animation -> applyAnimatedScale(animation));
            animator.start();
        }

        private void applyAnimatedScale(ValueAnimator animator) {
            float scale = (float) animator.getAnimatedValue();
            // The same value goes to both axes; for example, start 1 and end 1.2 enlarge the view
            // by 20% on each axis.
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
