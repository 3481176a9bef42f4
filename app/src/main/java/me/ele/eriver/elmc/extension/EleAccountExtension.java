/*
 * Answers a page's getAccountInfo bridge call with account data fetched through the
 * IAccountInfoProxy implementation that RVProxy returns. The method itself sends nothing. The
 * answer goes out later from the proxy's callback, whichever of its two outcomes fires. The
 * lifecycle hooks only run the patch check, and permit returns null unless patched.
 */
package me.ele.eriver.elmc.extension;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eriver.api.basic.IAccountInfoProxy;

// 外卖账号扩展方法
public class EleAccountExtension implements BridgeExtension {
    /**
     * Patch hook. A method whose key is supported hands this and its arguments to ipc$dispatch and
     * skips its body. The anonymous callback below keeps its own separate hook.
     */
    private static transient IpChange $ipChange;

    @ActionFilter
    public void getAccountInfo(@BindingCallback final BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57916")) {
            $ipChange.ipc$dispatch("57916", new Object[]{this, bridgeCallback});
            return;
        }
        // The response is sent only when the proxy invokes onSucceed or onFailed.
        RVProxy.get(IAccountInfoProxy.class).getAccountInfo(new IAccountInfoProxy.AccountInfoCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.eriver.api.basic.IAccountInfoProxy.AccountInfoCallback
            public void onSucceed(JSONObject jSONObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57969")) {
                    $ipChange.ipc$dispatch("57969", new Object[]{this, jSONObject});
                    return;
                }
                // The proxy's JSON is forwarded unchanged as the response.
                bridgeCallback.sendJSONResponse(jSONObject);
            }

            @Override // me.ele.eriver.api.basic.IAccountInfoProxy.AccountInfoCallback
            public void onFailed(JSONObject jSONObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57961")) {
                    $ipChange.ipc$dispatch("57961", new Object[]{this, jSONObject});
                    return;
                }
                // A failure is also sent as a normal JSON response, not a bridge error. The page
                // has to tell success from failure by the payload's content.
                bridgeCallback.sendJSONResponse(jSONObject);
            }
        });
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57931")) {
            $ipChange.ipc$dispatch("57931", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57927")) {
            $ipChange.ipc$dispatch("57927", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57945")) {
            return (Permission) $ipChange.ipc$dispatch("57945", new Object[]{this});
        }
        return null;
    }
}
