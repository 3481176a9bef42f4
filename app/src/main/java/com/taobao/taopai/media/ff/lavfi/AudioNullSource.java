/*
 * Describes an anullsrc node whose sample rate and channel layout become arguments only when they
 * are non-zero; with both at 0 the node has no arguments.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioNullSource extends NodeCreateInfo {

    public int sampleRate;

    public int channelLayout;

    static {
        ReportUtil.addClassCallTime(-368965681);
    }

    public AudioNullSource() {
        super("anullsrc");
    }

    @Override
    Object[] getArguments() {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176983")){
        return (Object[]) ipChange.ipc$dispatch("176983",new Object[]{this});
      }
        List<Object> list = new ArrayList<>();
        if (0 != sampleRate) {
            list.add("sample_rate");
            list.add(sampleRate);
        }
        if (0 != channelLayout) {
            list.add("channel_layout");
            list.add(channelLayout);
        }
        return list.toArray();
    }
      private static transient IpChange $ipChange;
}
