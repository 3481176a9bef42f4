/*
 * Reports a class call time once, when the class is loaded.
 */
package com.taobao.taopai.media.android;

import com.taobao.codetrack.sdk.util.ReportUtil;

class AudioPlayer$1 {
    static {
        ReportUtil.addClassCallTime(-2133448173);
    }
}
