// Stand-in for the account SDK's UTConstant (com.ali.user.mobile.app.constant): only the member that the program calls.
package com.ali.user.mobile.app.constant;

/** Names used in user tracking. */
public final class UTConstant {
    private UTConstant() {
    }

    /**
     * The login type that a trace id was made for: ApiReferer.generateTraceId puts it before the
     * first '_'. Null for a null trace id.
     */
    public static String getLoginTypeByTraceId(String traceId) {
        if (traceId == null) {
            return null;
        }
        int end = traceId.indexOf('_');
        return end < 0 ? traceId : traceId.substring(0, end);
    }
}
