/*
 * Static helpers for the login fragments: one builds a Mist display node for a template, with an
 * environment that carries the calling fragment, and one turns a failed login response into a map
 * describing a frozen account. createMistView checks its inputs, builds the environment through
 * createMistEnv, and returns the node with its template id set. buildFreezeParams reads only the
 * response message and, when available, an application URL from the login return data's extMap.
 */
package me.ele.havana.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;

import java.util.HashMap;
import java.util.Map;

import me.ele.havana.fragment.mist.MistDisplayNode;

public class MistLoginHelper {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String PACKAGE_NAME = "me.ele";

    public static View createMistView(BaseFragment fragment, String templateId) {
        if (AndroidInstantRuntime.support($ipChange, "68758")) {
            return (View) $ipChange.ipc$dispatch("68758", new Object[]{fragment, templateId});
        }

        // Returns null instead of throwing, so callers must check the result before adding it to a
        // layout.
        if (fragment == null || fragment.getContext() == null || TextUtils.isEmpty(templateId)) {
            return null;
        }

        // create env
        Env env = createMistEnv(fragment);

        MistDisplayNode mistView = new MistDisplayNode(fragment.getContext(), env);
        mistView.setTemplateId(templateId);

        return mistView;
    }

    private static Env createMistEnv(Object fragment) {
        if (AndroidInstantRuntime.support($ipChange, "68752")) {
            return (Env) $ipChange.ipc$dispatch("68752", new Object[]{fragment});
        }
        Env env = new Env();
        env.packageName = PACKAGE_NAME;
        // Stored under the key "fragment" so template code working through this Env can reach the
        // calling fragment.
        env.put("fragment", fragment);
        return env;
    }

    /**
     * The response must not be null because its message is read right away. freezeText is always
     * present, possibly null, while freezeUrl appears only when returnValue is a LoginReturnData
     * whose extMap holds eleApplyUrl.
     */
    public static Map buildFreezeParams(RpcResponse rpcResponse) {
        if (AndroidInstantRuntime.support($ipChange, "68748")) {
            return (Map) $ipChange.ipc$dispatch("68748", new Object[]{rpcResponse});
        }
        Map freezeParams = new HashMap();
        freezeParams.put("freezeText", rpcResponse.message);
        Map extParams = null;
        if (rpcResponse.returnValue != null && rpcResponse.returnValue instanceof LoginReturnData) {
            LoginReturnData eleLoginReturnData = (LoginReturnData) rpcResponse.returnValue;
            if (eleLoginReturnData != null) {
                extParams = eleLoginReturnData.extMap;
                if (extParams != null && extParams.containsKey("eleApplyUrl")) {
                    freezeParams.put("freezeUrl", extParams.get("eleApplyUrl"));
                }
            }
        }
        return freezeParams;
    }
}
