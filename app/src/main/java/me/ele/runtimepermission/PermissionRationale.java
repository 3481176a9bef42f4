/*
 * Builds the explanatory text shown for a set of requested permissions. The constructor fills a
 * per-instance map from permission name to fixed message text, and nothing changes that map
 * afterwards. getRationale either returns the caller's default or joins the distinct mapped
 * messages of the requested names with newlines. When no requested name has a message, it falls
 * back to the default.
 */
package me.ele.runtimepermission;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class PermissionRationale {
    private static transient IpChange $ipChange;
    private static final String EMPTY = "";
    /**
     * Permission name to message text; names missing from the map add nothing to the joined text.
     */
    private final HashMap<String, String> rationales;

    @TargetApi(16)
    public PermissionRationale() {
        this.rationales = new HashMap<>();
        // Some entries share identical text: the two location permissions have the same message,
        // and so do the three storage permissions. Because of this, the indexOf check in
        // getRationale shows each of those messages once.
        this.rationales.put("android.permission.READ_CONTACTS", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u901a\u8baf\u5f55\uff0c\u4e3a\u4e86\u5e2e\u60a8\u627e\u5230\u4eb2\u53cb\u4e2d\u8c01\u4e5f\u5728\u793a\u4f8b\u5e94\u7528\u4e00\u8d77\u4e70\u4e70\u4e70");
        this.rationales.put("android.permission.CAMERA", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\uff0c\u4e3a\u4e86\u5e2e\u60a8\u626b\u63cf\u4e8c\u7ef4\u7801\u6216\u5546\u54c1\u548c\u4e92\u52a8\u7b49\u529f\u80fd");
        this.rationales.put("android.permission.READ_PHONE_STATE", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u7535\u8bdd\u72b6\u6001\uff0c\u4e3a\u4e86\u5e2e\u60a8\u63d0\u4f9b\u4e2a\u6027\u5316\u670d\u52a1");
        this.rationales.put("android.permission.WRITE_EXTERNAL_STORAGE", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u624b\u673a\u5b58\u50a8\uff0c\u4e3a\u4e86\u628a\u56fe\u7247\u7b49\u8d44\u6e90\u4fdd\u5b58\u5230\u60a8\u7684\u624b\u673a");
        this.rationales.put("android.permission.ACCESS_COARSE_LOCATION", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u4f4d\u7f6e\uff0c\u4e3a\u4e86\u63d0\u4f9b\u9644\u8fd1\u7684\u5546\u54c1\u3001\u5e97\u94fa\u53ca\u4f18\u60e0\u8d44\u8baf");
        this.rationales.put("android.permission.ACCESS_FINE_LOCATION", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u4f4d\u7f6e\uff0c\u4e3a\u4e86\u63d0\u4f9b\u9644\u8fd1\u7684\u5546\u54c1\u3001\u5e97\u94fa\u53ca\u4f18\u60e0\u8d44\u8baf");
        this.rationales.put("android.permission.RECORD_AUDIO", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u9ea6\u514b\u98ce\uff0c\u4e3a\u4e86\u5e2e\u60a8\u7528\u8bed\u97f3\u641c\u7d22\u5356\u5bb6\u5546\u54c1\u7b49\u529f\u80fd");
        this.rationales.put("android.permission.READ_EXTERNAL_STORAGE", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u624b\u673a\u5b58\u50a8\uff0c\u4e3a\u4e86\u628a\u56fe\u7247\u7b49\u8d44\u6e90\u4fdd\u5b58\u5230\u60a8\u7684\u624b\u673a");
        this.rationales.put("android.permission.WRITE_MEDIA_STORAGE", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u624b\u673a\u5b58\u50a8\uff0c\u4e3a\u4e86\u628a\u56fe\u7247\u7b49\u8d44\u6e90\u4fdd\u5b58\u5230\u60a8\u7684\u624b\u673a");
        this.rationales.put("android.permission.GET_ACCOUNTS", "\u201c\u793a\u4f8b\u5e94\u7528\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u624b\u673a\u8d26\u53f7\u5217\u8868\uff0c\u4e3a\u4e86\u5c06\u60a8\u7684\u793a\u4f8b\u5e94\u7528\u8d26\u53f7\u4fdd\u5b58\u5728\u60a8\u7684\u624b\u673a");
    }

    /**
     * A non-empty defaultRationale is always returned as is. permissions is read only when the
     * default is empty and the package check passes, and null elements and unmapped names in it
     * are skipped.
     */
    public String getRationale(Context context, String[] permissions, String defaultRationale) {
        IpChange $ipChange = me.ele.runtimepermission.PermissionRationale.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83464")) {
            return (String) $ipChange.ipc$dispatch("83464", new Object[]{this, context, permissions, defaultRationale});
        }
        // Only when the package name equals this literal is the map consulted. For any other
        // package, defaultRationale is returned unchanged, even when it is null or empty.
        if ("".equals(context.getPackageName())) {
            if (!TextUtils.isEmpty(defaultRationale)) {
                return defaultRationale;
            }

            // join the distinct rationales of the requested permissions, one per line
            StringBuilder builder = new StringBuilder();
            int length = permissions.length;

            String p;
            String rational;
            for (int i = 0; i < length; ++i) {
                p = permissions[i];
                // indexOf skips a message already contained in the text, so [ACCESS_FINE_LOCATION,
                // ACCESS_COARSE_LOCATION] shows the shared location text once, while [CAMERA,
                // RECORD_AUDIO] yields two texts with one newline between them.
                if (p != null && (rational = this.rationales.get(p)) != null && builder.indexOf(rational) < 0) {
                    // The newline goes only between messages, never before the first one.
                    if (builder.length() != 0) {
                        builder.append("\n");
                        builder.append(rational);
                    } else {
                        builder.append(rational);
                    }
                }
            }

            // When no requested name had a message, control falls through to the return below.
            if (builder.length() != 0) {
                return builder.toString();
            }
        }

        // In the fall-through case this is null or empty, since a non-empty default was returned
        // earlier.
        return defaultRationale;
    }
}
