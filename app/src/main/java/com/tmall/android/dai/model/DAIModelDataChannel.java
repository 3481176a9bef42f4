/*
 * Holds two data-channel strategies, one for reading and one for writing, both starting at Close.
 * Each getter and setter first asks AndroidInstantRuntime whether $ipChange supports that method's
 * key. If it does, the call goes to ipc$dispatch and the field is neither read nor written;
 * otherwise the plain field is used.
 */
package com.tmall.android.dai.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.datachannel.DataChannelStrategy;

public class DAIModelDataChannel {

    private static transient IpChange $ipChange;

    /**
     * Stays Close until setReadStrategy runs without dispatch. A null argument is stored as is and
     * later returned by the getter.
     */
    private DataChannelStrategy readStrategy = DataChannelStrategy.Close;

    private DataChannelStrategy writeStrategy = DataChannelStrategy.Close;

    static {
        ReportUtil.addClassCallTime(-2005477762);
    }

    public DataChannelStrategy getReadStrategy() {
        IpChange $ipChange = DAIModelDataChannel.$ipChange;
        // When dispatch is supported, its result is cast and returned, bypassing readStrategy.
        if (AndroidInstantRuntime.support($ipChange, "164620")) {
            return (DataChannelStrategy) $ipChange.ipc$dispatch("164620", new Object[] { this });
        }
        return readStrategy;
    }

    public void setReadStrategy(DataChannelStrategy readStrategy) {
        IpChange $ipChange = DAIModelDataChannel.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164651")) {
            $ipChange.ipc$dispatch("164651", new Object[] { this, readStrategy });
        } else {
            this.readStrategy = readStrategy;
        }
    }

    public DataChannelStrategy getWriteStrategy() {
        IpChange $ipChange = DAIModelDataChannel.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164642")) {
            return (DataChannelStrategy) $ipChange.ipc$dispatch("164642", new Object[] { this });
        }
        return writeStrategy;
    }

    public void setWriteStrategy(DataChannelStrategy writeStrategy) {
        IpChange $ipChange = DAIModelDataChannel.$ipChange;
        // The dispatch path leaves writeStrategy unchanged here.
        if (AndroidInstantRuntime.support($ipChange, "164657")) {
            $ipChange.ipc$dispatch("164657", new Object[] { this, writeStrategy });
        } else {
            this.writeStrategy = writeStrategy;
        }
    }
}
