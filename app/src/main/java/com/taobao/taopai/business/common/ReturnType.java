/*
 * Maps a requested return target, given as a string, to an enum constant that pairs that string
 * with the Activity class to open. parse resolves an optional string against the Value constants
 * and falls back to a caller-supplied default for null or unmatched input.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.BuildConfig;
import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.TPMergeVideoActivity;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;

public enum ReturnType {

    CLIP(Value.CLIP, ClipLocalVideoActivity.class),
    EDIT(Value.EDIT, TPMergeVideoActivity.class),
    EDIT_NO_MERGE(Value.EDIT_NO_MERGE, TPEditVideoActivity.class),
    /**
     * Opens the same Activity class as EDIT, so only desc tells the two apart.
     */
    PUBLISH(Value.PUBLISH,com.taobao.taopai.business.TPMergeVideoActivity.class),

    /**
     * The Activity class comes from build configuration, so it can differ between builds.
     */
    UPLOAD_MANAGER(Value.UPLOAD_MANAGER, BuildConfig.USER_HOME_PAGE_ACTIVITY);

    public final String desc;
    public final Class<? extends android.app.Activity> activityClass;

    ReturnType(String desc, Class<? extends Activity> activityClass) {
        this.desc = desc;
        this.activityClass = activityClass;
    }

    /**
     * A null check comes first because a switch on a null String throws NullPointerException.
     * Matching is exact and case-sensitive: "Edit" returns defaultValue, and so does "draft",
     * since no enum constant uses Value.DRAFT.
     */
    public static ReturnType parse(@Nullable String value, ReturnType defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        switch (value) {
            case Value.CLIP:
                return CLIP;
            case Value.EDIT:
                return EDIT;
            case Value.EDIT_NO_MERGE:
                return EDIT_NO_MERGE;
            case Value.PUBLISH:
                return PUBLISH;
            case Value.UPLOAD_MANAGER:
                return UPLOAD_MANAGER;
            default:
                return defaultValue;
        }
    }


    /**
     * These are compile-time constants, which the switch in parse requires for its case labels.
     */
    public static final class Value {

        /**
         * picker
         */
        public static final String CLIP = "clip";

        /**
         * 已有草稿
         */
        public static final String DRAFT = "draft";

        /**
         * 草稿发布
         */
        public static final String EDIT = "edit";
        public static final String EDIT_NO_MERGE = "edit_no_merge";
        public static final String PUBLISH = "publish";

        /**
         * 视频上传管理页
         */
        public static final String UPLOAD_MANAGER = "uploadManager";

        static {
            ReportUtil.addClassCallTime(-745422126);
        }
    }


}
