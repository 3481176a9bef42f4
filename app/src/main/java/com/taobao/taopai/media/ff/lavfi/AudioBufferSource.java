/*
 * Describes an abuffer source node, whose sample rate, sample format, channel count and channel
 * layout getArguments turns into key/value pairs. Every value is optional. An unset rate, count or
 * integer layout is 0, and an unset integer format is -1. The integer format and layout take
 * priority over their string forms.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@JSONType(typeName = AudioBufferSource.NAME)
public
class AudioBufferSource extends NodeCreateInfo
{

    public static final String NAME = "abuffer";

    @JSONField(name = "sample_rate")
    public int sampleRate;

    @JSONField(name = "sample_fmt")
    public String sampleFormat;

    /**
     * -1 marks this field as unset instead of 0, so a format code of 0 is still emitted.
     */
    public int isampleFormat = -1;

    @JSONField(name = "channel_layout")
    public String channelLayout;

    public long ichannelLayout;

    @JSONField(name = "channels")
    public int channelCount;

    static {
        ReportUtil.addClassCallTime(-1806071672);
    }

    public
    AudioBufferSource()
    {
        super(NAME);
    }

    @Override
    Object[] getArguments()
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176971")){
        return (Object[]) ipChange.ipc$dispatch("176971",new Object[]{this});
      }
        List<Object> list = new ArrayList<>();
        if (0 != sampleRate) {
            list.add("sample_rate");
            list.add(sampleRate);
        }
        if (-1 != isampleFormat) {
            list.add("sample_fmt");
            list.add(isampleFormat);
        } else if (null != sampleFormat) {
            list.add("sample_fmt");
            list.add(sampleFormat);
        }
        if (0 != channelCount) {
            list.add("channels");
            list.add(channelCount);
        }
        if (0 != ichannelLayout) {
            list.add("channel_layout");
            list.add(ichannelLayout);
        } else if (null != channelLayout) {
            list.add("channel_layout");
            list.add(channelLayout);
        }
        return list.toArray();
    }
    private static transient IpChange $ipChange;
}
