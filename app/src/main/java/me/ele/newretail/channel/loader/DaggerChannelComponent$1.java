/*
 * Empty class whose only code registers it with ReportUtil on load.
 */
package me.ele.newretail.channel.loader;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerChannelComponent$1 {
    static {
        ReportUtil.addClassCallTime(1669927477);
    }
}
