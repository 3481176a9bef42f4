/*
 * The typed response for the favour build call. It extends mtopsdk's BaseOutDo and stores one
 * MtopWaimaiElemeorderFavourBuildResponseData, read through getData and written through setData.
 */
package me.ele.booking.ui.redpackage.request.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopWaimaiElemeorderFavourBuildResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    private MtopWaimaiElemeorderFavourBuildResponseData data;

    /**
     * Narrowing the return type spares callers a cast; the value is null until setData stores a
     * payload.
     */
    @Override // mtopsdk.mtop.domain.BaseOutDo
    public MtopWaimaiElemeorderFavourBuildResponseData getData() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31150") ? (MtopWaimaiElemeorderFavourBuildResponseData) incrementalChange.ipc$dispatch("31150", new Object[]{this}) : this.data;
    }

    public void setData(MtopWaimaiElemeorderFavourBuildResponseData mtopWaimaiElemeorderFavourBuildResponseData) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31152")) {
            incrementalChange.ipc$dispatch("31152", new Object[]{this, mtopWaimaiElemeorderFavourBuildResponseData});
        } else {
            this.data = mtopWaimaiElemeorderFavourBuildResponseData;
        }
    }
}
