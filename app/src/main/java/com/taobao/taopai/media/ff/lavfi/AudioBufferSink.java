/*
 * Describes an abuffersink node whose optional lists of accepted sample rates, sample formats,
 * channel counts and channel layouts become its filter arguments. The JSON annotations name the
 * fields for fastjson and tie the type name to this class. getArguments adds only the lists that
 * are non-null. When both an integer list and a string list exist for format or layout, the
 * integer list wins.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@JSONType(typeName = AudioBufferSink.NAME)
public
class AudioBufferSink extends NodeCreateInfo
{

    public static final String NAME = "abuffersink";

    @JSONField(name = "sample_rates")
    public int sampleRates[];

    @JSONField(name = "sample_fmts")
    public String sampleFormats[];

    @JSONField(name = "channel_layouts")
    public String channelLayouts[];

    @JSONField(name = "channel_counts")
    public int channelCounts[];

    public int isampleFormats[];

    public long ichannelLayouts[];

    static {
        ReportUtil.addClassCallTime(-390711744);
    }

    public
    AudioBufferSink()
    {
        super(NAME);
    }

    @Override
    Object[] getArguments()
    {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176972")){
        return (Object[]) ipChange.ipc$dispatch("176972",new Object[]{this});
      }
        List<Object> list = new ArrayList<>();
        if (null != sampleRates) {
            list.add("sample_rate");
            list.add(sampleRates);
        }
        if (null != isampleFormats) {
            list.add("sample_fmt");
            list.add(isampleFormats);
        } else if (null != sampleFormats) {
            list.add("sample_fmt");
            list.add(sampleFormats);
        }
        // Keys always come out in the same order whichever fields are set; rates {44100} and
        // counts {2} render as sample_rate=44100 :channels=2 :.
        if (null != channelCounts) {
            list.add("channels");
            list.add(channelCounts);
        }
        if (null != ichannelLayouts) {
            list.add("channel_layout");
            list.add(ichannelLayouts);
        } else if (null != channelLayouts) {
            list.add("channel_layout");
            list.add(channelLayouts);
        }
        return list.toArray();
    }
      private static transient IpChange $ipChange;
}
