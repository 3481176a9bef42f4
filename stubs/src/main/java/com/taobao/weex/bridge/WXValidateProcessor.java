/*
 * Stand-in for Weex 1.x's WXValidateProcessor: the hook that the Weex bridge asks before it calls a
 * module method or creates a component of a page, with the results it hands back. Only the members
 * that the program calls.
 */
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

public interface WXValidateProcessor {

    /** Whether the module call may go on; validateInfo tells the page why not. */
    class WXModuleValidateResult {
        public boolean isSuccess;
        public JSONObject validateInfo;
    }

    /**
     * Whether the component may be made; when not, replacedComponent names the component made in its
     * place and validateInfo tells the page why.
     */
    class WXComponentValidateResult {
        public boolean isSuccess;
        public String replacedComponent;
        public JSONObject validateInfo;
    }

    WXModuleValidateResult onModuleValidate(WXSDKInstance wxsdkInstance, String module, String method,
                                            JSONArray args, JSONObject options);

    WXComponentValidateResult onComponentValidate(WXSDKInstance wxsdkInstance, String component,
                                                  WXComponent parent);

    boolean needValidate(String bundleUrl);
}
