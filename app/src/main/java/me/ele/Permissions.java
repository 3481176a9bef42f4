/*
 * Gathers custom permission name strings as constants nested in PermissionNames, so callers write
 * Permissions.PermissionNames.name. Each value is a string literal in a static final field, so
 * javac inlines it at each use, and changing a value needs callers recompiled.
 */
package me.ele;

public final class Permissions {
    public static final class PermissionNames {
        public static final String mipushReceive = "me.ele.permission.MIPUSH_RECEIVE";
        public static final String pushMessage = "me.ele.push.permission.MESSAGE";
        public static final String c2dMessage = "me.ele.permission.C2D_MESSAGE";
        public static final String processPushMsg = "me.ele.permission.PROCESS_PUSH_MSG";
        public static final String ttPangolin = "me.ele.openadsdk.permission.TT_PANGOLIN";
        public static final String thumbnailProvider = "me.ele.taopai.THUMBNAIL_PROVIDER";
        public static final String pushWriteProvider = "me.ele.permission.PUSH_WRITE_PROVIDER";
        public static final String pushProvider = "me.ele.permission.PUSH_PROVIDER";
    }
}
