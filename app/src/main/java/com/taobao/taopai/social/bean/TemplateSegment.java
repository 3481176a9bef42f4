/*
 * Holds one template's output: its sliced segment clips, the merged video path, a duration and a
 * thumbnail. clear() deletes the segment files and the merged file from storage but leaves the
 * fields themselves as they were.
 */
package com.taobao.taopai.social.bean;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.utils.TPFileUtils;

import java.util.List;

public class TemplateSegment {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    public long duration;

    public Bitmap thumbnail;

    // 模板切片片段集合
    public List<TPVideoBean> segments;

    // 模板合成的视频
    public String videoMergePath;

    static {
        ReportUtil.addClassCallTime(-1579528490);
    }

    public void clear() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "132323")){
            change.ipc$dispatch("132323", new Object[]{this});
            return ;
        }
        // A null or empty segment list skips straight to deleting the merged video; otherwise each
        // segment's videoFile path is passed to TPFileUtils.deleteFile first.
        if (segments != null && !segments.isEmpty()) {
            for (TPVideoBean segment : segments) {
                TPFileUtils.deleteFile(segment.videoFile);
            }
        }
        TPFileUtils.deleteFile(videoMergePath);
    }
}
