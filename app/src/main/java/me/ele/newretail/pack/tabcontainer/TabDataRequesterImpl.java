/*
 * Sends Tab container data requests through the injected RetailApi under the fixed key
 * retail_bottom_tab. bizService is set by TabDataRequesterImpl_MembersInjector through the
 * component's inject, and that must happen before requestData is called.
 */
package me.ele.newretail.pack.tabcontainer;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import org.json.JSONObject;

import me.ele.j.reflect.ImplementsModule;
import me.ele.newretail.common.biz.contract.Callback2;
import me.ele.newretail.common.biz.contract.RetailApi;

@ImplementsModule(implementation = TabDataRequester.class)
public class TabDataRequesterImpl implements TabDataRequester {
    static {
        ReportUtil.addClassCallTime(-1326979014);
        ReportUtil.addClassCallTime(1153507066);
    }

    private static transient IpChange $ipChange;
    /**
     * Null until injection. It is protected so the injector in the same package can assign it
     * directly.
     */
    @Inject
    protected RetailApi bizService;

    /**
     * 请求数据
     *
     * @param body     请求数据内容
     * @param callback 回调接口
     */
    @Override
    public void requestData(String body, @NonNull Callback2<JSONObject> callback) {
        IpChange $ipChange = TabDataRequesterImpl.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13938")) {
            $ipChange.ipc$dispatch("13938", new Object[]{this, body, callback});
            return;
        }

        // body and callback pass through unchanged, so the response reaches callback from
        // RetailApi, not from this class.
        bizService.request("retail_bottom_tab", body, null, true, callback);
    }

}
