/*
 * Empty class whose only code registers it with ReportUtil on load.
 */
package me.ele.newretail.channel.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelBase {

    static {
        ReportUtil.addClassCallTime(-1101515391);
    }

}
