/*
 * Holds face-shaping parameters copied from a DefaultFaceShaperTrack, with a flag that turns
 * shaping off when no track is given.
 */
package com.taobao.taopai.stage;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;

public class FaceShaperElement extends JElement {
    private static transient IpChange $ipChange;

    /**
     * Fixed at 22 slots. A parameter set longer than 22 makes arraycopy throw, and a shorter one
     * leaves the trailing slots with their old values.
     */
    public final float[] faceShape = new float[22];

    public boolean enabled = true;

    static {
        ReportUtil.addClassCallTime(586191383);
    }

    public void setShapeData(@Nullable DefaultFaceShaperTrack track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177688")) {
            ipChange.ipc$dispatch("177688", new Object[]{this, track});
            return;
        }
        // A null track only clears enabled; faceShape keeps the last copied values.
        if (null == track) {
            this.enabled = false;
        } else {
            this.enabled = true;
            float[] parameterSet = track.getParameterSet();
            System.arraycopy(parameterSet, 0, this.faceShape, 0, parameterSet.length);
        }
    }
}
