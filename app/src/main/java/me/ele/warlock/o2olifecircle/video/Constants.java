/*
 * Holds the shared keys of the short-video feature: template names, action strings, request
 * parameter names and reply-origin codes. The one computed value is ENV, an O2OEnv that buildEnv
 * fills from the bundle, package and business code fields when the class is first initialised.
 * Every reader of Constants.ENV gets that same object. The private constructor keeps the class
 * from being instantiated.
 */
package me.ele.warlock.o2olifecircle.video;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;

public final class Constants {

    /**
     * Read at the start of buildEnv: when the runtime reports support for the method's key, the
     * call is handed to this object and its result is returned in place of the local body.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is loaded, and reports the class to ReportUtil under a fixed
        // identifier.
        ReportUtil.addClassCallTime(-1612937696);
    }

    // region TMPL文件名

    public static final String TMPL_LC_SHORT_VIDEO_COMMENT_LIST_ITEM = "LORREZO@lc_short_video_comment_list_item";
    public static final String TMPL_LC_SHORT_VIDEO_COMMENT_BACKGROUND = "LORREZO@lc_short_video_comment_background";
    public static final String TMPL_LC_SHORT_VIDEO_GOODS_LIST_ITEM = "LORREZO@lc_short_video_goods_list_item";
    public static final String TMPL_LC_SHORT_VIDEO_SHOP_CARD = "LORREZO@lc_short_video_shop_card";
    public static final String TMPL_LC_SHORT_VIDEO_CONTENT_INFO = "LORREZO@lc_short_video_content_info";
    // endregion

    // region 业务中用到的EVENT列表
    public static String ACTION_ON_INFO_LAYER_DISPLAY_ONCE = "gypsy.biz.action.on.info.layer.display.once";
    /**
     * Each action string starts with gypsy.biz. All but ACTION_MIST_SHOP_CARD_ON_CLOSE continue
     * with the .action segment. Unlike the template names, these fields are not final, so any code
     * can reassign them at runtime.
     */
    public static String ACTION_ON_INFO_LAYER = "gypsy.biz.action.on.info.layer";
    public static String ACTION_ON_INFO_MORE = "gypsy.biz.action.on.info.more";
    public static String ACTION_ON_CLOSE = "gypsy.biz.action.on.close";
    public static String ACTION_ON_FOLLOW_ADD = "gypsy.biz.action.on.follow.add";
    public static String ACTION_ON_FOLLOW_DEL = "gypsy.biz.action.on.follow.del";
    public static String ACTION_ON_GOODS = "gypsy.biz.action.on.goods";
    public static String ACTION_ON_SHARE = "gypsy.biz.action.on.share";
    public static String ACTION_ON_COMMENT = "gypsy.biz.action.on.comment";
    public static String ACTION_ON_COMMENT_INPUT = "gypsy.biz.action.on.comment.input";
    public static String ACTION_MIST_SHOP_CARD_ON_CLOSE = "gypsy.biz.mist.shop.card.on.close";
    public static String ACTION_FOLLOW_ADD_RESULT = "gypsy.biz.action.follow.add.result";
    public static String ACTION_FOLLOW_DEL_RESULT = "gypsy.biz.action.follow.del.result";
    public static String ACTION_LIKE_ADD_RESULT = "gypsy.biz.action.like.add.result";
    public static String ACTION_LIKE_DEL_RESULT = "gypsy.biz.action.like.del.result";
    public static String ACTION_FAKE_INPUT_CLICK = "gypsy.biz.action.fake.input.click";
    public static String ACTION_ON_COMMENT_REPLY_RESULT = "gypsy.biz.action.on.comment.reply.result";
    public static String ACTION_ON_COMMENT_DELETE_RESULT = "gypsy.biz.action.on.comment.delete.result";
    public static String ACTION_COMMENT_SUB_MORE_LOADING = "gypsy.biz.action.comment.sub.more.loading";

    // endregion

    public static final String EUSER_CACHE_BIZ_CODE = "Delicious";

    /**
     * ALI_HOME and PARAM_ALI_HOME hold the same text, alihome, so code comparing against either
     * one matches the same value.
     */
    public static final String ALI_HOME = "alihome";
    /**
     * The template names above follow MIST_BIZ + MIST_AT + file name, e.g. "LORREZO" + "@" +
     * "lc_short_video_shop_card".
     */
    public static final String MIST_BIZ = "LORREZO";
    public static final String MIST_AT = "@";
    /**
     * These are the key names for the post's content id and list flag.
     */
    public static final String PARAM_POST_CONTENT_ID = "contentId";
    public static final String PARAM_POST_IS_LIST = "isList";
    public static final String PARAM_ALI_HOME = "alihome";
    /**
     * These reply-origin codes run from 0 to 2 and are meant to be distinguished by plain int
     * comparison.
     */
    public static final int REPLY_FROM_POST_MAIN = 0;
    public static final int REPLY_FROM_BOTTOM_DLG_REPLY_POST = 1;
    public static final int REPLY_FROM_BOTTOM_DLG_REPLY_COMMENT = 2;
    public final static String ACTION_MIST_UPDATE = "com.alipay.lorrezo.mist.update";

    /**
     * Source retention means the compiler discards this annotation, so reflection can never see it
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReplyFrom {
    }

    public static final String PACKAGE_NAME = "";
    public static final String BUNDLE_NAME = "";
    public static final String BIZ_CODE = "O2O_lc_video";
    private static final String ACTION_GYPSY_BIZ = "gypsy.biz";
    /**
     * Assigned once, during class initialisation. The fields buildEnv reads are compile-time
     * constants, so their values are already in place when it runs.
     */
    public static O2OEnv ENV = buildEnv();

    private Constants() {
    }

    /**
     * Builds a new O2OEnv and copies the bundle name, business code and package name into its
     * fields. Its only caller is ENV's initialiser, so a single environment object is shared
     * through that field.
     */
    private static O2OEnv buildEnv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40082")) {
            return (O2OEnv) ipChange.ipc$dispatch("40082", new Object[0]);
        }

        O2OEnv env = new O2OEnv();
        env.bundleName = BUNDLE_NAME;
        env.bizCode = BIZ_CODE;
        env.packageName = PACKAGE_NAME;

        return env;
    }

}
