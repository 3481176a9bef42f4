/*
 * Holds string constants for animation options, the "linear" timing function and the "opacity"
 * animation type, grouped in nested package-private classes. Each class body registers its load
 * with ReportUtil.
 */
package com.taobao.android.weex_framework.module.animation;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AnimConstants {

    static {
        ReportUtil.addClassCallTime(778598636);
    }

    static class TimeFunction {
        static final String LINEAR = "linear";

        static {
            ReportUtil.addClassCallTime(-1534872931);
        }
    }

    static class AnimationType{
        static final String TYPE_OPACITY = "opacity";

        static {
            ReportUtil.addClassCallTime(-195185914);
        }
    }
}
