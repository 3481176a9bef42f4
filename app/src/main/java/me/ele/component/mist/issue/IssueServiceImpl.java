/*
 * Sends issue reports as an asynchronous POST to the gateway path /traffic/berlin/issue through
 * one shared instance obtained with getInstance. Callers pass a parameter map and a callback. The
 * response is parsed into IssueResponse and delivered to that callback.
 */
package me.ele.component.mist.issue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;

public class IssueServiceImpl implements IssueService {
    /**
     * When set and supporting a given key, each public method passes its call to this object and
     * skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(918298307);
        ReportUtil.addClassCallTime(977273347);
    }

    private IssueServiceImpl() {
    }

    private static IssueServiceImpl instance;

    public static IssueServiceImpl getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48548")) {
            return (IssueServiceImpl) change.ipc$dispatch("48548", new Object[0]);
        }

        // Created on the first call; later calls return the stored instance.
        if (instance == null) {
            synchronized (IssueServiceImpl.class) {
                instance = new IssueServiceImpl();
            }
        }
        return instance;
    }

    @Override
    public void submit(Map<String, Object> params, CallbackAdapter<IssueResponse> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48541")) {
            change.ipc$dispatch("48541", new Object[]{this, params, callback});
            return;
        }

        // The params map is added as query parameters, not as a body, even though the method is
        // POST.
        GatewayRequest request = new GatewayRequest.Builder("/traffic/berlin/issue")
                .setMethod(HttpMethod2.POST)
                .addQueryParams(params)
                .setApi("/traffic/berlin/issue")
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, IssueResponse.class, callback);
    }
}
