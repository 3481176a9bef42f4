/*
 * Describes an aformat node that lists allowed sample rates, sample formats and channel layouts.
 * Integer format and layout codes are converted to names through AVSupport before output, and each
 * integer list takes precedence over its string counterpart. Lists that are null are left out.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.ff.AVSupport;

import java.util.ArrayList;
import java.util.List;

public class AudioOutputFormat extends NodeCreateInfo {

    public int sampleRateList[];

    public String sampleFormatList[];

    public int isampleFormatList[];

    public String channelLayoutList[];

    public long ichannelLayoutList[];

    static {
        ReportUtil.addClassCallTime(-255965083);
    }

    public AudioOutputFormat() {
        super("aformat");
    }

    @Override
    Object[] getArguments() {
        IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"176938")){
        return (Object[]) ipChange.ipc$dispatch("176938",new Object[]{this});
      }
        List<Object> list = new ArrayList<>();
        if (null != sampleRateList) {
            list.add("sample_rates");
            list.add(sampleRateList);
        }
        if (null != isampleFormatList) {
            // Names rather than integer codes are emitted here, unlike AudioBufferSource, which
            // writes its integer format code directly.
            String str[] = AVSupport.toSampleFormatName(isampleFormatList);
            list.add("sample_fmts");
            list.add(str);
        } else if (null != sampleFormatList) {
            list.add("sample_fmts");
            list.add(sampleFormatList);
        }
        if (null != ichannelLayoutList) {
            String str[] = AVSupport.toChannelLayoutName(ichannelLayoutList);
            list.add("channel_layouts");
            list.add(str);
        } else if (null != channelLayoutList) {
            list.add("channel_layouts");
            list.add(channelLayoutList);
        }
        return list.toArray();
    }
      private static transient IpChange $ipChange;
}
