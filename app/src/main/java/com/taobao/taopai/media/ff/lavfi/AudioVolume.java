/*
 * Describes a volume filter node with a single volume argument, taken from the last setVolume
 * call.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio volume filter node.
 */
public
class AudioVolume
extends NodeCreateInfo
{

    private static final String NAME = "volume";

    /**
     * Stays 0 until setVolume is called, and getArguments always emits it, so a node created
     * without setVolume writes volume=0.0.
     */
    private float volume;

    static {
        ReportUtil.addClassCallTime(-45087513);
    }

    public AudioVolume()
    {
        super(NAME);
    }

    public
    void setVolume(float volume)
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176982")){
        ipChange.ipc$dispatch("176982",new Object[]{this, volume});
        return;
      }
        this.volume = volume;
    }

    @Override
    Object[] getArguments()
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176969")){
        return (Object[]) ipChange.ipc$dispatch("176969",new Object[]{this});
      }
        List<Object> list = new ArrayList<>();
        list.add("volume");
        list.add(volume);
        return list.toArray();
    }
      private static transient IpChange $ipChange;
}
