/*
 * Plain field bag that serves as the Metadata of a TixelDocument, grouping template tags, face,
 * draft, speed and publish settings. It holds no logic, so callers read and write its public
 * fields directly.
 */
package com.taobao.taopai.business.project.json;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.util.ArrayList;

public class Metadata1 implements Metadata<TixelDocument> {
    public ArrayList<VideoTagInfo> templateVideoTags;
    public String templateId;
    public boolean cutDelete;
    public TagInfo recordTagInfo;

    /**
     * Deprecated, yet it still starts at 1 rather than 0.
     */
    @Deprecated
    public int ration = 1;

    public SimpleFaceInfo faceInfo;
    public String draftKey;
    public int speedLevel;
    public String trivialVideoPath;
    public boolean fromLocalToPublish;
    /**
     * May be null, so check it before reading publish settings.
     */
    public @Nullable PublishOptions1 publishOptions;
}
