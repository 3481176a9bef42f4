package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 自定义消息内容 */
public final class AIMMsgCustomContent implements Serializable {
    /**
     * A plain int rather than an enum, defaulting to 0, so no value is checked here.
     */
    public int type = 0;
    public byte[] binaryData;
    public String title;
    public String summary;

    public AIMMsgCustomContent() {
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the array itself, so writing into it changes this content.
     */
    public byte[] getBinaryData() {
        return binaryData;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public String toString() {
        // Leaves binaryData out and prints only type, title and summary.
        return "AIMMsgCustomContent{" +
                "type=" + type +
                ",title=" + title +
                ",summary=" + summary +
                "}";
    }
}
