package me.ele.log.sls;

import me.ele.log.tracking.SlsType;
import java.util.HashMap;

/**
 * The record is its own info map: getInfoMap returns this, so a change to either is the same
 * change.
 */
public class SlsRecord extends HashMap<String, Object> implements LogRecord {

    private SlsType slsType;

    private String tag;
    private boolean isRecord = true;

    @Override
    public SlsType getSlsType() {
        return slsType;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isRecord() {
        return isRecord;
    }

    public SlsRecord(SlsType slsType, String tag, HashMap<String, Object> infoMap, boolean isRecord) {
        // A null type becomes NONE, so getSlsType never returns null. infoMap entries are copied
        // in, and a null infoMap leaves the record empty.
        this.slsType = slsType == null ? SlsType.NONE : slsType;
        this.tag = tag;
        if (infoMap != null) {
            putAll(infoMap);
        }
        this.isRecord = isRecord;
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        return this;
    }
}
