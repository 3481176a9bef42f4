/*
 * Creates engine instances behind RTQEngineInterface. createRTQEngine fills in a default business
 * name when none is given and checks it with isBusinessNameAllowed. It then returns either a new
 * RTQEngineImpl built from the listener and config, or null. RTQEngineConfig is the mutable
 * settings holder passed through that call.
 */
package com.taobao.android.rtqandroid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.rtqandroid.audioengine.AudioPlayerConfig;
import com.taobao.android.rtqandroid.audioengine.RTQAudioRecord;
import com.taobao.android.rtqandroid.common.RTQConstants;

public class RTQEngineFactory {
    /**
     * When AndroidInstantRuntime.support accepts a method's key, that method passes its arguments
     * to ipChange.ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @Keep
    public static class RTQEngineConfig {
        public RTQAudioRecord.AudioRecordConfig audioConfig;
        public AudioPlayerConfig audioPlayerConfig;
        public String businessName;
        public String pcmDumpPath;
        public Context platformContext;
        public boolean autoStartAudioRecord = false;
        public boolean autoStartAudioPlayer = false;
        public boolean enable_opus_decoder = false;
        public int preferred3AType = 0;
        public int aecWarmUpTimeMs = 0;
        public boolean enableWarmupSendSilenceAudioFrame = false;
        public boolean enableDecimateBeforeVideoEncode = true;
        public boolean enableAec = true;
        public boolean enableAns = true;
        public boolean enableAgc = true;
        public boolean enableUplinkPcmDump = false;
        public int preferredAudioPlayerType = 0;
        public boolean enableVideoAdaptive = false;
    }

    public static RTQEngineInterface createRTQEngine(RTQEngineEventListener sink, RTQEngineConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94931")) {
            return (RTQEngineInterface) ipChange.ipc$dispatch("94931", new Object[]{sink, config});
        }
        // Only null is replaced by the voice-search name, and the default is written into the
        // caller's config object. An empty string is kept and is then rejected below with an error
        // log.
        if (config.businessName == null) {
            config.businessName = RTQConstants.rtqBusinessNameVoiceSearch;
        }
        // A rejected name yields null, so callers must check the result before use.
        if (!isBusinessNameAllowed(config.businessName)) {
            return null;
        }
        return new RTQEngineImpl(sink, config);
    }

    private static boolean isBusinessNameAllowed(String businessName) {
        IpChange ipChange = $ipChange;
        boolean allowed = false;
        if (AndroidInstantRuntime.support(ipChange, "94941")) {
            return ((Boolean) ipChange.ipc$dispatch("94941", new Object[]{businessName})).booleanValue();
        } else if (TextUtils.isEmpty(businessName)) {
            RTQLog.e("RTQEngineFactory", "createRTQEngine: businessName is null");
            return false;
        } else {
            // Five constants must match exactly and two are accepted as prefixes. For example,
            // rtqBusinessNameAsrService followed by any suffix passes through startsWith, while
            // any other name leaves allowed false.
            if (RTQConstants.rtqBusinessNameVoiceSearch.equals(businessName) || RTQConstants.rtqBusinessNamePaiLiTao.equals(businessName) || RTQConstants.rtqBusinessNameSearchAvatar.equals(businessName) || RTQConstants.rtqBusinessNameSearchUsertrack.equals(businessName) || RTQConstants.rtqBusinessNameDianPu.equals(businessName) || businessName.startsWith(RTQConstants.rtqBusinessNameTaoAsr) || businessName.startsWith(RTQConstants.rtqBusinessNameAsrService)) {
                allowed = true;
            }
            return allowed;
        }
    }
}
