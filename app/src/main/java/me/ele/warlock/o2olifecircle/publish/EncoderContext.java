/*
 * An abstract CodecContext whose constructor sets the inherited nPtr to the value nCreateEncoder
 * returns for the given width, height and codec id.
 */
package me.ele.warlock.o2olifecircle.publish;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class EncoderContext extends CodecContext {
    public static transient volatile IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-445531922);
    }

    public EncoderContext(int width, int height, String codecId) {
        this.nPtr = nCreateEncoder(width, height, codecId);
    }
}
