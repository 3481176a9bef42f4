/*
 * Groups fixed name strings used for push messaging and provider access as compile-time constants
 * in a nested holder class, so callers share one spelling of each name.
 */
package me.ele;

public final class PushPermissions {
  public static final class PermissionNames {
    /**
     * Unlike the other names, this one has no permission segment in its path.
     */
    public static final String THUMBNAIL_PROVIDER = "me.ele.taopai.THUMBNAIL_PROVIDER";

    public static final String MESSAGE = "me.ele.push.permission.MESSAGE";

    public static final String C2D_MESSAGE = "me.ele.permission.C2D_MESSAGE";

    public static final String PROCESS_PUSH_MSG = "me.ele.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "me.ele.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "me.ele.permission.PUSH_WRITE_PROVIDER";

    public static final String MIPUSH_RECEIVE = "me.ele.permission.MIPUSH_RECEIVE";
  }
}
