/*
 * The typed response for the favour adjust call. It extends mtopsdk's BaseOutDo and holds a single
 * MtopWaimaiElemeorderFavourAdjustResponseData that is read through getData and written through
 * setData.
 */
package me.ele.booking.ui.redpackage.request.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopWaimaiElemeorderFavourAdjustResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    private MtopWaimaiElemeorderFavourAdjustResponseData data;

    /**
     * The covariant return type lets callers read the payload without casting; the value is null
     * until setData runs.
     */
    @Override // mtopsdk.mtop.domain.BaseOutDo
    public MtopWaimaiElemeorderFavourAdjustResponseData getData() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "31158") ? (MtopWaimaiElemeorderFavourAdjustResponseData) incrementalChange.ipc$dispatch("31158", new Object[]{this}) : this.data;
    }

    public void setData(MtopWaimaiElemeorderFavourAdjustResponseData mtopWaimaiElemeorderFavourAdjustResponseData) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "31162")) {
            incrementalChange.ipc$dispatch("31162", new Object[]{this, mtopWaimaiElemeorderFavourAdjustResponseData});
        } else {
            this.data = mtopWaimaiElemeorderFavourAdjustResponseData;
        }
    }
}
