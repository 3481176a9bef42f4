/*
 * Runs a looping highlight animation over a set of views for a Mist node event, then restores the
 * views and reports success. invoke builds a LotteryFrameHandler on the UI looper and posts it as
 * a Runnable. Each frame dims one view and reposts itself after "delayed" milliseconds, and invoke
 * also schedules a stop after "duration" milliseconds. The stop is an empty Message: handleMessage
 * removes the pending frame, resets every view to full opacity and calls the callback. Frames and
 * the stop all run on the same looper, so they never overlap.
 */
package me.ele.warlock.extlink.mist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.utils.MainHandler2;

public class LotteryAnimatorAction extends CallbackableNodeAction {

    private static transient IpChange $ipChange;

    public static final String ACTION_NAME = "lotteryAnimator";

    /**
     * Acts as both the frame Runnable and the Handler that receives the stop message; all of its
     * work runs on the UI looper.
     */
    public static class LotteryFrameHandler extends Handler implements Runnable {

        private static transient IpChange $ipChange;
        private final NodeEvent event;
        private final JSONObject params;
        private final NodeActionCallback callback;
        private final View[] views;
        /**
         * Position of the view dimmed next; starts at 0 and cycles through 0 to 7.
         */
        private int currentIndex;

        public LotteryFrameHandler(NodeEvent event, JSONObject params, NodeActionCallback callback) {
            super(MainHandler2.UiHandler.getLooper());
            this.event = event;
            this.params = params;
            this.callback = callback;

            // Views are looked up once, by id, in the event's item; the order of "viewIds" sets
            // the animation order.
            JSONArray viewIds = this.params.getJSONArray("viewIds");
            View[] views = new View[viewIds.size()];
            for (int i = 0; i < viewIds.size(); i++) {
                views[i] = event.context.item.getViewById(viewIds.getString(i));
            }

            this.views = views;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "147926")) {
                $ipChange.ipc$dispatch("147926", new Object[]{this});
                return;
            }
            // Each frame undoes the previous frame's dimming before dimming the current view. For
            // example, at index 0 view 7 is reset, view 0 is set to "alpha", and the index moves
            // to 1. Any error while setting alpha is ignored, and the loop still advances and
            // reposts.
            try {
                // 恢复上一个view的透明度
                this.views[previousIndex()].setAlpha(1f);
                // 更改当前view的透明度为指定值
                this.views[this.currentIndex].setAlpha(this.params.getFloat("alpha"));
            } catch (Throwable e) {
                // swallow
            }

            // 获取下一个索引位置
            advanceIndex();

            // Because the frame reposts itself, the loop keeps running until handleMessage removes
            // it.
            long delayed = this.params.getLong("delayed");
            postDelayed(this, delayed);
        }

        private int previousIndex() {
            if (AndroidInstantRuntime.support($ipChange, "147911")) {
                return (Integer) $ipChange.ipc$dispatch("147911", new Object[]{this});
            }
            // Wraps 0 back to 7, so the view before the first one is the eighth.
            return this.currentIndex == 0 ? 7 : this.currentIndex - 1;
        }

        private void advanceIndex() {
            if (AndroidInstantRuntime.support($ipChange, "147934")) {
                $ipChange.ipc$dispatch("147934", new Object[]{this});
                return;
            }
            // Wraps 7 to 0. Together with previousIndex, this fixes the cycle at eight positions
            // whatever the number of viewIds.
            this.currentIndex = this.currentIndex == 7 ? 0 : this.currentIndex + 1;
        }

        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "147897")) {
                $ipChange.ipc$dispatch("147897", new Object[]{this, msg});
                return;
            }
            // Removing the pending frame first ends the loop, and the reset then leaves every view
            // opaque whichever one was dimmed.
            removeCallbacks(this);
            for (int i = 0; i < views.length; i++) {
                views[i].setAlpha(1f);
            }

            callback.success(event, new JSONObject());
        }
    }

    /**
     * 抽奖动画
     */
    @Override
    public void invoke(NodeEvent event, String params, Object eventAction, NodeActionCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "148010")) {
            $ipChange.ipc$dispatch("148010", new Object[]{this, event, params, eventAction, callback});
            return;
        }
        // The "params" string is not used; all settings come from eventAction converted to a
        // JSONObject.
        JSONObject param = (JSONObject) JSON.toJSON(eventAction);

        LotteryFrameHandler runner = new LotteryFrameHandler(event, param, callback);

        // The first frame runs on a later looper turn, not synchronously inside invoke.
        runner.post(runner);

        // 执行动画
        int duration = param.getIntValue("duration");
        // getIntValue yields 0 for a missing key, so an absent or non-positive duration becomes
        // 2000 ms.
        if (duration <= 0) {
            duration = 2000;
        }

        // The stop is posted through the same handler, so it runs on the UI looper after duration
        // ms, between two frames.
        runner.postDelayed(() -> {
            sendTick(runner);
        }, duration);
    }

    private static void sendTick(LotteryFrameHandler runner) {
        if (AndroidInstantRuntime.support($ipChange, "148011")) {
            $ipChange.ipc$dispatch("148011", new Object[]{runner});
            return;
        }
        // An empty message is enough, because handleMessage ignores its content and always stops
        // the animation.
        runner.obtainMessage().sendToTarget();
    }

    @Override
    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "148013")) {
            return (String) $ipChange.ipc$dispatch("148013", new Object[]{this});
        }
        return ACTION_NAME;
    }
}
