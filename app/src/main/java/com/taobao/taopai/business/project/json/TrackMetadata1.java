/*
 * Plain Metadata attached to a Track, holding media properties, audio and layout details, draft
 * JSON and clip points. It has no logic of its own.
 */
package com.taobao.taopai.business.project.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.Track;

import java.io.File;

public class TrackMetadata1 implements Metadata<Track> {

    public String tid;
    public long totalFrame;
    public float frameRate;
    public long bitRate;

    public long fileSize;
    public String name;

    public float duration;
    public int width;
    public int height;
    public String dirPath;

    public float sampleRate;
    public int audioType;
    public float scrolls;
    public int rawIndex;
    public String moduleName;
    public int audioTypeId = 0;
    public String coverURL;
    /**
     * Starts at -1 rather than 0, so it differs from any non-negative position.
     */
    public int position = -1;
    public int index;
    public float in;
    public float out;
    public boolean clipped;
    public String draftJson;
    /**
     * fastjson skips this when serializing, so a written track keeps dirPath but not this File.
     */
    @JSONField(serialize = false)
    public File dir;
    public float refInPoint;
    public float refOutPoint;
}
