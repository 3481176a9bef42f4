/*
 * After a prefetch, tags every Mtop business request stored by each prefetched scene with the
 * page's lifecycle owner, under a full-link tracing key. The owner is the page context's lifecycle
 * owner, unless the context is an EMagexActivity or EMagexPureActivity, in which case the activity
 * itself is used. Scenes that stored no requests are skipped.
 */
package me.ele.android.emagex.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexPureActivity;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.PageContextImpl;
import me.ele.android.lmagex.loader.PrefetchListener;
import me.ele.android.lmagex.repository.impl.tasks.PrefetchTask;

public class MtopTracingAdapter implements PrefetchListener {
    /**
     * Optional handler; when it accepts the method id, the call goes to it instead of the body.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onPrefetchStates(PageContext2 pageContext, List<PrefetchTask.PrefetchState> prefetchStates) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64762")) {
            change.ipc$dispatch("64762", new Object[]{this, pageContext, prefetchStates});
            return;
        }
        /**
         * MTOP 全链路追踪 tag 值
         */
        String MTOP_TRACKING_PAGE_TAG = "__FULL_TRACING_PAGE_TAG__";
        // A context of either container activity type replaces the lifecycle owner, so the tagged
        // requests are tied to that activity.
        Object lifecycleOwner = pageContext.getLifecycleOwner();
        if (pageContext.getContext() instanceof EMagexActivity
                || pageContext.getContext() instanceof EMagexPureActivity) {
            lifecycleOwner = pageContext.getContext();
        }
        for (PrefetchTask.PrefetchState prefetchState : prefetchStates) {
            // Each state's scene must be a PageContextImpl; its shared data is read under
            // "mtopBusiness" and must hold a List of MtopBusiness when present.
            List<MtopBusiness> businesses = (List<MtopBusiness>)
                    ((PageContextImpl) prefetchState.scene).getSharedData().get("mtopBusiness");
            if (businesses == null) {
                continue;
            }
            for (MtopBusiness business : businesses) {
                business.addBizContext(MTOP_TRACKING_PAGE_TAG, lifecycleOwner);
            }
        }
    }
}
