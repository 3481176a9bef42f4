/*
 * Event reporting which phase of a seek-bar drag has occurred. The phase is the int type field,
 * given through the only constructor.
 */
package me.ele.warlock.o2olifecircle.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoSeekBarEvent {
    public static transient volatile IpChange $ipChange;
    public static final int CODE_END_DRAG = 0;
    public static final int CODE_START_DRAG = 1;
    /**
     * Meant to hold CODE_START_DRAG (1) or CODE_END_DRAG (0). The constructor stores any int
     * without checking it.
     */
    public int type;

    static {
        ReportUtil.addClassCallTime(-1456298710);
    }

    public VideoSeekBarEvent(int i) {
        this.type = i;
    }
}
