/*
 * Groups seven permission strings as public static final compile-time constants inside a nested
 * holder class.
 */
package me.ele;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Permission names used by the app.
 */
public final class PushConstants {

    static {
        ReportUtil.addClassCallTime(-1480968265);
    }

    /**
     * Reading these fields does not initialize this class, because compile-time constants are
     * inlined into the code that uses them. The ReportUtil call below therefore runs only on some
     * other first use, and changing a value requires every caller to be recompiled.
     */
    public static final class PushPermissions {

        public static final String MESSAGE_PERMISSION = "me.ele.push.permission.MESSAGE";
        public static final String C2D_MESSAGE_PERMISSION = "me.ele.permission.C2D_MESSAGE";

        public static final String THUMBNAIL_PROVIDER_PERMISSION = "me.ele.taopai.THUMBNAIL_PROVIDER";
        public static final String PROCESS_PUSH_MSG_PERMISSION = "me.ele.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER_PERMISSION = "me.ele.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER_PERMISSION = "me.ele.permission.PUSH_WRITE_PROVIDER";
        public static final String MIPUSH_RECEIVE_PERMISSION = "me.ele.permission.MIPUSH_RECEIVE";

        static {
            ReportUtil.addClassCallTime(-1680242468);
        }
    }
}
