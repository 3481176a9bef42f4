/*
 * Mtop output object whose data field holds the MusicLikeModel parsed from a like or unlike
 * response. getData returns it unless the $ipChange hook answers instead.
 */
package com.taobao.taopai.business.music2.request.like;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicLikeResponse extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Null when the response carried no data, in which case the clients pass null on to their
     * listener.
     */
    public MusicLikeModel data;

    static {
        ReportUtil.addClassCallTime(-1778850722);
    }

    @Override
    public MusicLikeModel getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175381")) {
            return (MusicLikeModel) change.ipc$dispatch("175381", new Object[]{this});
        }
        return data;
    }
}
