/*
 * Holds the body of a message-center query response as one MsgEntity: setData stores it, getData_2
 * reads it back, and the BaseOutDo override getData returns that same entity as an Object.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 消息中心查询Response
 */
public class MCenterQueryResponse extends BaseOutDo {

    private static transient IpChange $ipChange;
    /**
     * Read by getData_2 and written by setData; it stays null until something sets it.
     */
    private MsgEntity data;

    static {
        AppMethodBeat.i(56177);
        ReportUtil.addClassCallTime(271826819);
        AppMethodBeat.o(56177);
    }

    @Override
    public Object getData() {
        AppMethodBeat.i(56176);
        // Delegates to getData_2, so the untyped override and the typed getter always return the
        // same entity.
        MsgEntity data_2 = getData_2();
        AppMethodBeat.o(56176);
        return data_2;
    }

    public MsgEntity getData_2() {
        AppMethodBeat.i(56174);
        IpChange ipChange2 = $ipChange;
        // When AndroidInstantRuntime.support accepts the IpChange, the dispatched call's result is
        // returned and the field is never read.
        if (AndroidInstantRuntime.support(ipChange2, "42463")) {
            MsgEntity msgEntity = (MsgEntity) ipChange2.ipc$dispatch("42463", new Object[]{this});
            AppMethodBeat.o(56174);
            return msgEntity;
        }
        MsgEntity msgEntity2 = this.data;
        AppMethodBeat.o(56174);
        return msgEntity2;
    }

    public void setData(MsgEntity msgEntity) {
        AppMethodBeat.i(56175);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42476")) {
            ipChange2.ipc$dispatch("42476", new Object[]{this, msgEntity});
            AppMethodBeat.o(56175);
            return;
        }
        this.data = msgEntity;
        AppMethodBeat.o(56175);
    }
}
