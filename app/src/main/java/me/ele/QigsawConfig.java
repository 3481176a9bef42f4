/*
 * Build-time Qigsaw constants: the mode switch, identifiers, and the dynamic features list. It is
 * marked @Keep so code shrinking retains it.
 */
package me.ele;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public final class QigsawConfig {

    static {
        ReportUtil.addClassCallTime(-1925271132);
    }

    /**
     * Parsed from a string literal, so the value is always true.
     */
    public static final boolean QIGSAW_MODE = Boolean.parseBoolean("true");

    public static final String QIGSAW_ID = "11.6.68_3544ec2";

    public static final String VERSION_NAME = "11.6.68";

    public static final String DEFAULT_SPLIT_INFO_VERSION = "11.6.68_1.0.0";

    public static final String[] DYNAMIC_FEATURES = { "ebatchorder" };

}
