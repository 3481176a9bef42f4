/*
 * Turns a page response into a MagexResult and, in one case, makes the calling thread wait for a
 * realtime render of the converted models before returning. That case needs the page info to ask
 * for forced preload and the config flag from isRealtimeModeEnabled to be on. The page info
 * supplies both the preload flag and a download time, which is multiplied by 1000 before it
 * reaches MistRealtimeRenderer. The result is built before any rendering starts and is returned
 * unchanged on both paths.
 */
package me.ele.shopping.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.ele.component.magex.utils.MistRealtimeRenderer;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.MagexResult;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.magex.transform.TransformerProtocol;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.Log;

public class DataSyncUtils {
    /**
     * When this is set and supports a method's id, that method passes its arguments to it and
     * returns its answer instead of running its own body. Every method below repeats this check.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "SyncUtils";

    public static boolean isRealtimeModeEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39238")) {
            return ((Boolean) ipChange.ipc$dispatch("39238", new Object[0])).booleanValue();
        }
        // The config is read on every call, so a change to it takes effect on the next refresh.
        return HomeBizConfig.getInstance().isListSyncDownloadMistEnabled();
    }

    public static MagexResult refreshData(PageResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39252")) {
            return (MagexResult) ipChange.ipc$dispatch("39252", new Object[]{response});
        }
        // If page or pageInfo is null, these defaults stay in place, so the normal path runs
        // whatever the config says.
        long downloadTime = 0;
        boolean isForcePreload = false;
        if (!(response.page == null || response.page.pageInfo == null)) {
            isForcePreload = response.page.pageInfo.isForcePreload();
            // For example, a download time of 3 is passed on as 3000.
            downloadTime = response.page.pageInfo.getDownloadTime() * 1000;
        }
        List<ListDataModel> models = TransformerProtocol.getComponentVOsFromWrapper(response);
        MagexResult result = new MagexResult(response, models);
        // A count of one is enough because either callback releases the wait. The latch is created
        // on both paths but is only awaited on the realtime path.
        CountDownLatch latch = new CountDownLatch(1);
        // Because of the short-circuit, the config flag is only read when the page asks for forced
        // preload.
        if (isForcePreload && isRealtimeModeEnabled()) {
            final CountDownLatch countDownLatch = latch;
            MistRealtimeRenderer.renderRealtime(models, downloadTime, new MistRealtimeRenderer.RenderCallback() {
                private static transient IpChange $ipChange;
                // The renderer sets this through setTimedOut and reads it back through isFinished.
                boolean timedOut = false;

                @Override
                public void onSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39341")) {
                        ipChange.ipc$dispatch("39341", new Object[]{this});
                        return;
                    }
                    Log.i(DataSyncUtils.TAG, "refresh data 1, realtime mode success");
                    // Both success and failure count down, so the wait below ends whichever way
                    // the render finishes.
                    countDownLatch.countDown();
                }

                @Override
                public void onFailure(String reason) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39332")) {
                        ipChange.ipc$dispatch("39332", new Object[]{this, reason});
                        return;
                    }
                    Log.i(DataSyncUtils.TAG, "refresh data 1, realtime mode failed," + reason);
                    // The failure reason is only logged. The caller still gets the same result it
                    // would get on success.
                    countDownLatch.countDown();
                }

                @Override
                public void setTimedOut(boolean timedOut2) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39347")) {
                        ipChange.ipc$dispatch("39347", new Object[]{this, Boolean.valueOf(timedOut2)});
                        return;
                    }
                    this.timedOut = timedOut2;
                }

                @Override
                public boolean isFinished() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39322")) {
                        return ((Boolean) ipChange.ipc$dispatch("39322", new Object[]{this})).booleanValue();
                    }
                    return this.timedOut;
                }
            });
            try {
                // The wait has no timeout, so it ends only after one of the callbacks runs or the
                // thread is interrupted.
                latch.await();
            } catch (InterruptedException e) {
                // On interruption the stack trace is printed and the method goes on to return the
                // result.
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "refresh data 1, normal mode");
        }
        return result;
    }
}
