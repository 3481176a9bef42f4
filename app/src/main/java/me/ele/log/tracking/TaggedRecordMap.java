/*
 * General SlsRecord whose type, tag and record flag are fixed at construction and whose payload is
 * the map itself, seeded with the given extra entries.
 */
package me.ele.log.tracking;

import java.util.HashMap;

public class TaggedRecordMap extends HashMap<String, Object> implements SlsRecord {
    private SlsType slsType;
    private String tag;
    private boolean isRecord = true;

    public TaggedRecordMap(SlsType type, String tag, HashMap<String, Object> extra, boolean isRecord) {
        // A null type becomes SlsType.NONE, so getSlsType never returns null; a null extra leaves
        // the map empty.
        this.slsType = type == null ? SlsType.NONE : type;
        this.tag = tag;
        if (extra != null) {
            this.putAll(extra);
        }
        this.isRecord = isRecord;
    }

    @Override
    public SlsType getSlsType() {
        return slsType;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        return this;
    }

    @Override
    public boolean isRecord() {
        return isRecord;
    }
}
