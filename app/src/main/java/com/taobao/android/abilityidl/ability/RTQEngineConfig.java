package com.taobao.android.abilityidl.ability;

/**
 * How a page's real-time engine is made: whether it records audio at once, and how.
 */
public class RTQEngineConfig {
    public Boolean autoStartAudioRecord;
    public RTQEngineAudioRecordParams audioConfig;
}
