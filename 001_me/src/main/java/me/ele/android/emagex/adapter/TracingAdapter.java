/*
 * Tags the network requests made by prefetch tasks with the page they belong to. attachTracingTag
 * picks one tag object: the hosting EMagexActivity when the page's context is one, otherwise the
 * host's lifecycle owner. It then adds that object as the __FULL_TRACING_PAGE_TAG__ business
 * context on each MtopBusiness listed under the mtopBusiness extra of every prefetch state's
 * scene.
 */
package me.ele.android.emagex.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexPageImpl;
import me.ele.android.lmagex.api.PrefetchExtension;
import me.ele.android.lmagex.repository.impl.tasks.PrefetchTask;

public class TracingAdapter implements PrefetchExtension {
    private static transient IpChange $ipChange;

    @Override
    public void attachTracingTag(PageContext2 host, List<PrefetchTask.PrefetchState> prefetchStates) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50813")) {
            change.ipc$dispatch("50813", new Object[]{this, host, prefetchStates});
            return;
        }

        Object tracingTag = host.getLifecycleOwner();
        if (host.getContext() instanceof EMagexActivity) {
            tracingTag = host.getContext();
        }

        for (PrefetchTask.PrefetchState state : prefetchStates) {
            // Each scene is cast to LMagexPageImpl, and states whose extras hold no mtopBusiness
            // list are skipped.
            List<MtopBusiness> mtopBusinessList = (List<MtopBusiness>) ((LMagexPageImpl) state.scene).getExtras().get("mtopBusiness");
            if (mtopBusinessList == null) {
                continue;
            }
            for (MtopBusiness mtopBusiness : mtopBusinessList) {
                mtopBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", tracingTag);
            }
        }
    }
}
