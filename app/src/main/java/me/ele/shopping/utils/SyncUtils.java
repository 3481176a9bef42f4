/*
 * Turns a home-page response into an AgentResult and, when both the page and the local config ask
 * for realtime rendering, blocks the calling thread until the realtime renderer reports back. A
 * one-count CountDownLatch links the two. The renderer callback's onSuccess or onFailure releases
 * the latch. onTimeout only records a flag that isCancelled reports back to the renderer. Without
 * realtime mode the result is returned at once.
 */
package me.ele.shopping.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.agent3.MistRealtimeRenderer;
import me.ele.component.magex.model.AgentResult;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.Log;

public class SyncUtils {

    private static transient IpChange $ipChange;

    private static final String TAG = "SyncUtils";

    /**
     * 是否使用了实时上屏
     *
     * @return 是否实时上屏
     */
    public static boolean isRealtimeMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51428")) {
            return ((Boolean) change.ipc$dispatch("51428", new Object[0])).booleanValue();
        }

        // The local config switch; loadMagexData renders in realtime only when this and the page's
        // own sync flag are both true.
        return HomeConfigManager.getInstance().isListSyncDownloadMistEnabled();
    }

    /**
     * 加载首页magex数据
     *
     * @param response 数据
     * @return agent result
     */
    public static AgentResult loadMagexData(PageResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51437")) {
            return (AgentResult) change.ipc$dispatch("51437", new Object[]{response});
        }

        // Without data or pageInfo the defaults hold: no realtime rendering and a timeout of 0.
        boolean isRealtime = false;

        long timeout = 0;
        if (response.data != null && response.data.pageInfo != null) {
            isRealtime = response.data.pageInfo.isSync();
            // 把秒转换成毫秒
            timeout = response.data.pageInfo.getSyncTimeout() * 1000;
        }

        List<BlockState> blockStates = TransformerProtocol.getComponentVOs(response);

        // The result is built before any rendering, so both paths return the same object with the
        // same block states.
        AgentResult agentResult = new AgentResult(response, blockStates);
        // 同步方法
        final CountDownLatch latch = new CountDownLatch(1);
        if (isRealtime && isRealtimeMode()) {
            // 实时上屏
            MistRealtimeRenderer.renderRealtime(blockStates, timeout, new MistRealtimeRenderer
                    .RenderCallback() {

                private static transient IpChange $ipChange;

                // Set by onTimeout and read by the renderer through isCancelled.
                boolean timedOut = false;

                @Override
                public void onSuccess() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "51392")) {
                        change1.ipc$dispatch("51392", new Object[]{this});
                        return;
                    }
                    Log.i(TAG, "refresh data 1, realtime mode success");
                    latch.countDown();
                }

                @Override
                public void onFailure(String msg) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "51381")) {
                        change1.ipc$dispatch("51381", new Object[]{this, msg});
                        return;
                    }
                    Log.i(TAG, "refresh data 1, realtime mode failed," + msg);
                    latch.countDown();
                }

                @Override
                public void onTimeout(boolean isTimeout) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "51405")) {
                        change1.ipc$dispatch("51405", new Object[]{this, isTimeout});
                        return;
                    }
                    // Only records the flag; it does not release the latch, which waits for
                    // onSuccess or onFailure.
                    timedOut = isTimeout;
                }

                @Override
                public boolean isCancelled() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "51376")) {
                        return ((Boolean) change1.ipc$dispatch("51376", new Object[]{this}))
                                .booleanValue();
                    }
                    return timedOut;
                }
            });
            try {
                // Waits with no time limit, so the calling thread stays blocked until one of the
                // two release callbacks runs.
                latch.await();
            } catch (InterruptedException e) {
                // On interruption the trace is printed and the already-built result is still
                // returned.
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "refresh data 1, normal mode");
        }

        return agentResult;
    }
}
