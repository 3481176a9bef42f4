/*
 * Serializable project snapshot: size, duration, a root Track, optional metadata and an optional
 * segment list.
 */
package com.taobao.taopai.business.project.json;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.Track;

import java.io.Serializable;

public final class Project1 implements Serializable {
    public static final int VERSION = 1;

    /**
     * fastjson sees version only through this getter, which always returns the constant.
     */
    @JSONField(ordinal = 1)
    public int getVersion() {
        return VERSION;
    }

    public @Nullable Metadata metadata;
    public float duration;
    public int width;
    public int height;

    public Track rootTrack;
    /**
     * May be null.
     */
    public @Nullable Segment1[] videoList;
}
