/*
 * Builds two things for login fragments: a Mist display node bound to a template id and to an
 * environment that carries the fragment, and a map of freeze parameters read from an RPC response.
 */
package me.ele.havana.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.lorrezo.android.mist.api.Env;

import java.util.HashMap;
import java.util.Map;

import me.ele.havana.fragment.mist.MistDisplayNode;

public class HavanaFragmentHelper {
    private final static String packageName = "me.ele";

    /**
     * Returns null instead of a view when the fragment, its context or the template id is missing,
     * so callers must handle null.
     */
    public static View createMistView(BaseFragment fragment, String templateId) {
        if (fragment == null || fragment.getContext() == null || TextUtils.isEmpty(templateId)) {
            return null;
        }
        MistDisplayNode node = new MistDisplayNode(fragment.getContext(), createMistEnv(fragment));
        node.setTemplateId(templateId);
        return node;
    }

    /**
     * The fragment is stored under the "fragment" key alongside the fixed package name.
     */
    private static Env createMistEnv(Object fragment) {
        Env env = new Env();
        env.packageName = packageName;
        env.put("fragment", fragment);
        return env;
    }

    /**
     * The response must be non-null. "freezeText" is always set, even when the message is null;
     * "freezeUrl" is added only when the return value is LoginReturnData whose extMap holds
     * "eleApplyUrl".
     */
    public static Map buildFreezeParams(RpcResponse response) {
        Map params = new HashMap();
        params.put("freezeText", response.message);
        if (response.returnValue != null && response.returnValue instanceof LoginReturnData) {
            LoginReturnData data = (LoginReturnData) response.returnValue;
            if (data != null && data.extMap != null && data.extMap.containsKey("eleApplyUrl")) {
                params.put("freezeUrl", data.extMap.get("eleApplyUrl"));
            }
        }
        return params;
    }
}
