/*
 * Creates Mist template views bound to a login fragment, and builds the data map for a freeze
 * dialog template from an RPC response. createMistView hands the fragment to createMistEnv, which
 * stores it in the Env given to the display node.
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

/**
 * Description: Mist View 辅助类
 */
public class MistViewHelper {

    private static final String packageName = "me.ele";

    /**
     * 创建一个显示 Mist View
     */
    public static View createMistView(BaseFragment fragment, String templateId) {
        // Returns null when the fragment, its context or the template id is missing, so callers
        // must check the result.
        if (fragment != null && fragment.getContext() != null && !TextUtils.isEmpty(templateId)) {
            MistDisplayNode mistView = new MistDisplayNode(fragment.getContext(), createMistEnv(fragment));
            mistView.setTemplateId(templateId);
            return mistView;
        }
        return null;
    }

    /**
     * 创建 mist 环境
     */
    private static Env createMistEnv(Object context) {
        Env env = new Env();
        env.packageName = packageName;
        // The fragment is stored under the key "fragment".
        env.put("fragment", context);
        return env;
    }

    /**
     * build 封禁弹窗相关数据
     */
    public static Map buildFreezeInfo(RpcResponse response) {
        Map templateData = new HashMap();
        // The response itself is not null-checked, and freezeText is set even when the message is
        // null.
        templateData.put("freezeText", response.message);
        if (response.returnValue != null && response.returnValue instanceof LoginReturnData) {
            LoginReturnData returnData = (LoginReturnData) response.returnValue;
            // freezeUrl is added only when extMap holds "eleApplyUrl".
            if (returnData != null && returnData.extMap != null && returnData.extMap.containsKey("eleApplyUrl")) {
                templateData.put("freezeUrl", returnData.extMap.get("eleApplyUrl"));
            }
        }

        return templateData;
    }
}
