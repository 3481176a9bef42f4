/*
 * Resolves the music channel id from the page parameters, falling back to 1.
 */
package com.taobao.taopai.business.music2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;

public class ChannelCodeUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1314171129);
    }

    public static int getMusicChannelId(TaopaiParams taopaiParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138255")) {
            return (Integer) change.ipc$dispatch("138255", new Object[]{taopaiParams});
        }
        // 1 is kept when params is null or its field still holds Integer.MAX_VALUE, which is
        // treated as unset; e.g. a field of 7 returns 7, while MAX_VALUE returns 1.
        int musicChannelId = 1;
        if (taopaiParams != null && taopaiParams.musicSelectPageChannelId != Integer.MAX_VALUE) {
            musicChannelId = taopaiParams.musicSelectPageChannelId;
        }
        return musicChannelId;
    }
}
