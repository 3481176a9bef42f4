/*
 * Holds the data for one single-item video: a cloud URL, file id, local path, item tags, a GIF
 * start time and a cover URL and id, with no validation, so any of them may be null (or 0 for the
 * time) until set. Every getter and setter except setCoverId first asks
 * AndroidInstantRuntime.support whether the static $ipChange hook handles its own string key. When
 * it does, the call is forwarded through ipc$dispatch; otherwise the field is read or written
 * directly. Instances share no state apart from that static hook.
 */
package com.taobao.taopai.business.image.elealbum.entities;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.tag.Tag;

import java.util.List;

/**
 * 新版图鉴单品视频数据结构
 *
 */
public class EleVideo {
    /**
     * Static, so one hook value governs the accessors of every EleVideo instance at once.
     */
    private static transient IpChange $ipChange;

    private String videoUrl; //视频云地址
    private String fileId; //视频fileid
    private String filePath; //视频本地地址
    private List<Tag> tagList; //单品tag

    /**
     * Unit is not set by this class; a fresh object holds 0 until setGifStartTime is called.
     */
    private long gifStartTime;
    private String coverUrl; //视频封面
    private String coverId; //视频封面id

    static {
        // Runs once when the class is loaded, before any accessor can be used.
        ReportUtil.addClassCallTime(-950560790);
    }

    public String getFileId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133336")) {
            // The receiver goes first in the argument array, followed by any setter argument.
            return (String) ipChange.ipc$dispatch("133336", new Object[]{this});
        }
        return this.fileId;
    }

    public void setFileId(String fileId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133385")) {
            ipChange.ipc$dispatch("133385", new Object[]{this, fileId});
            return;
        }
        this.fileId = fileId;
    }

    public String getFilePath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133349")) {
            return (String) ipChange.ipc$dispatch("133349", new Object[]{this});
        }
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133394")) {
            ipChange.ipc$dispatch("133394", new Object[]{this, filePath});
            return;
        }
        this.filePath = filePath;
    }

    public long getGifStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133355")) {
            // The dispatched result is cast and unboxed, so it must be a non-null Long or this
            // line throws.
            return ((Long) ipChange.ipc$dispatch("133355", new Object[]{this})).longValue();
        }
        return this.gifStartTime;
    }

    public void setGifStartTime(long gifStartTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133406")) {
            // The primitive is boxed with Long.valueOf so it can travel in the Object[] argument
            // array.
            ipChange.ipc$dispatch("133406", new Object[]{this, Long.valueOf(gifStartTime)});
            return;
        }
        this.gifStartTime = gifStartTime;
    }

    public String getCoverUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133324")) {
            return (String) ipChange.ipc$dispatch("133324", new Object[]{this});
        }
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133382")) {
            ipChange.ipc$dispatch("133382", new Object[]{this, coverUrl});
            return;
        }
        this.coverUrl = coverUrl;
    }

    /**
     * Unlike the other setters, this one has no dispatch check and always assigns the field
     * directly.
     */
    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public String getVideoUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133375")) {
            return (String) ipChange.ipc$dispatch("133375", new Object[]{this});
        }
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133421")) {
            ipChange.ipc$dispatch("133421", new Object[]{this, videoUrl});
            return;
        }
        this.videoUrl = videoUrl;
    }

    public List<Tag> getTagList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133371")) {
            return (List) ipChange.ipc$dispatch("133371", new Object[]{this});
        }
        // On this path the stored list itself is returned, not a copy, so changes made by the
        // caller show up in this object.
        return this.tagList;
    }

    public void setTagList(List<Tag> tagList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133416")) {
            ipChange.ipc$dispatch("133416", new Object[]{this, tagList});
            // Returning here keeps the field from also being assigned after the call was
            // forwarded.
            return;
        }
        this.tagList = tagList;
    }
}
