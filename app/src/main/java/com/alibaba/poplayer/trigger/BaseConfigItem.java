package com.alibaba.poplayer.trigger;

/** One pop config: what to show, where it came from, how often it may show, and how it looks. */
public class BaseConfigItem {
    /** How often a pop may show: at most freqMaxCount times per freqSecs, the first after freqFirstOffset. */
    public static class FreqConfig {
        public long freqSecs;
        public int freqMaxCount;
        public long freqFirstOffset;
        public long freqEnableSection;
    }

    public String uuid;
    public String indexID;
    public String bizType;
    /** The config as it was read, in JSON. */
    public String json;
    /** 0 read from the config group, 1 from an incremental update. */
    public int sourceType;
    public String configVersion;
    public String params;
    public String popPreCheckParams;
    public boolean showCloseBtn;
    public double modalThreshold;
    public boolean embed;
    public FreqConfig freq;
    /** When the config starts to apply, in ms since the epoch. */
    public long startTime;

    public long getStartTimeStamp() {
        return startTime;
    }

    @Override
    public String toString() {
        return "BaseConfigItem{uuid=" + uuid + ", indexID=" + indexID + ", bizType=" + bizType + "}";
    }
}
