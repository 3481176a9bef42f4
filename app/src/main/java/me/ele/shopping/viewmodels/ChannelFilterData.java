/*
 * Serializable holder pairing a hasFilter flag with a BlockModel; the constructor sets both, and
 * callers then read or change them through the public fields.
 */
package me.ele.shopping.viewmodels;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.component.magex.model.BlockModel;

public class ChannelFilterData implements Serializable {

    public BlockModel mAgentVO;
    public boolean hasFilter;

    static {
        ReportUtil.addClassCallTime(826476947);
        ReportUtil.addClassCallTime(1028243835);
    }

    public ChannelFilterData(boolean hasFilter, BlockModel agentVO) {
        this.hasFilter = hasFilter;
        mAgentVO = agentVO;
    }
}
