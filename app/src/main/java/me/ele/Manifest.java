/*
 * Holds permission names as compile-time String constants in a nested class, so code can refer to
 * them by field instead of by literal; each class level also carries its own static IpChange hook
 * field.
 */
package me.ele;

import com.android.alibaba.ip.runtime.IpChange;

public final class Manifest {
    public static transient volatile IpChange $ipChange;

    /**
     * Most names here share the me.ele.permission prefix; MESSAGE uses me.ele.push.permission and
     * THUMBNAIL_PROVIDER uses me.ele.taopai.
     */
    public static final class permission {
        public static transient volatile IpChange $ipChange;
        public static final String C2D_MESSAGE = "me.ele.permission.C2D_MESSAGE";
        public static final String MESSAGE = "me.ele.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "me.ele.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "me.ele.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "me.ele.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "me.ele.permission.PUSH_WRITE_PROVIDER";
        public static final String THUMBNAIL_PROVIDER = "me.ele.taopai.THUMBNAIL_PROVIDER";
    }
}
