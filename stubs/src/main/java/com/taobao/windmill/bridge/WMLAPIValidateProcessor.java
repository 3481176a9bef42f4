// Stand-in for the mini-program container's api permission check: only the members that the program uses.
// The container asks it before a page's call of a bridge method. Older processors answer the form without the api
// category, newer ones the form with it; each form falls back to the other, so a processor answers one of them.
package com.taobao.windmill.bridge;

import android.content.Context;

import java.util.Map;

public interface WMLAPIValidateProcessor {

    default ValidateResult onValidate(Context context, String appKey, String bridge, String method, String params) {
        return onValidate(context, appKey, bridge, method, null, params);
    }

    default ValidateResult onValidate(Context context, String appKey, String bridge, String method, String jsApiCategory, String params) {
        return onValidate(context, appKey, bridge, method, params);
    }

    /** Whether the call may go on; why not (by error kind); and the call's params when the check changed them. */
    class ValidateResult {
        public boolean validate;
        public Map<String, Object> reason;
        public String changedParams;
    }
}
