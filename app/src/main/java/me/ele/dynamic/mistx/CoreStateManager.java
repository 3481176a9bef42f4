/*
 * Queues render states and feeds them to a renderer once the manager is marked ready. The
 * constructor holds the manager not ready, markReady then hands it to the shared StateDispatcher,
 * which later calls performUpdate. Each update either renders a single pending render-data object
 * directly or drains the update queue and renders everything queued as one batch. The renderer
 * passed in must implement StateRenderer, because both render paths cast the inherited worker to
 * that interface.
 */
package me.ele.dynamic.mistx;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.StateDispatcher;
import com.lorrezo.android.mist.flex.StateManager;
import com.lorrezo.android.mist.flex.UpdateStateQueue;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.List;

/**
 * State manager whose worker is a StateRenderer, so queued states can be rendered one at a time or
 * as a merged list.
 */
public class CoreStateManager extends StateManager {
    interface StateRenderer extends StateRenderWorker {
        void renderState(Object state);
        void renderStates(List<Object> stateList);
    }

    protected CoreStateManager(StateRenderer renderer) {
        super(renderer);
        // Starts not ready so that states only queue up until markReady is called.
        ready = false;
    }

    @Override
    public void release() {
        // Only the update queue is destroyed here; the worker reference is left as it is.
        updateStateQueue.destroy();
    }

    @Override
    public void markReady() {
        // The check runs outside the lock, so only a call that sees ready as false logs and
        // enqueues this manager with the dispatcher.
        if (!ready) {
            synchronized (this) {
                ready = true;
            }
            KbdLog.i("StateDispatcher >> " + getPrefix() + "state queue ready.");
            StateDispatcher.getInstance().enqueueTask(this);
        }
    }

    /**
     * Renders one state, logging and skipping it when no worker is set.
     */
    void dispatchState(Object state) {
        StateRenderer coreRenderer = (StateRenderer) worker;
        if (coreRenderer == null) {
            KbdLog.w("StateDispatcher >> worker is null, quit!");
            return;
        }

        coreRenderer.renderState(state);
    }

    @Override
    public synchronized void performUpdate() {
        //如果renderData不为空，就直接渲染该形态
        Object jsRender_renderData = this.jsRender_renderData;
        // The pending render data is cleared before dispatch so it is consumed only once; when
        // present it replaces this pass, and anything still in the queue waits for a later
        // performUpdate.
        this.jsRender_renderData = null;
        if (jsRender_renderData != null) {
            dispatchState(jsRender_renderData);
            return;
        }

        //合并所有状态，记录合并个数
        List<Object> dataList = new ArrayList<>();
        int sum = 0;
        UpdateStateQueue.StateOperation stateOperation;
        // Drains the whole queue in poll order, so three queued operations produce a single
        // renderStates call with a list of three objects.
        while ((stateOperation = updateStateQueue.poll()) != null) {
            sum++;
            dataList.add(stateOperation.object);
        }

        // An empty queue produces no render call.
        if (sum > 0) {
            if (MistCore.getInstance().isDebug()) {
                KbdLog.d("StateDispatcher >> " + getPrefix() + "merged sum=" + sum);
            } else {
                KbdLog.i("StateDispatcher >> " + getPrefix() + "merged sum=" + sum);
            }
            ((StateRenderer) worker).renderStates(dataList);
        }
    }

    String getPrefix() {
        // Identifies the manager in log lines by the identity hash of its worker.
        return String.format("CoreStateManager[%d] ", System.identityHashCode(worker));
    }
}
