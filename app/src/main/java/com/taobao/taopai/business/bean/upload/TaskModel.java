/*
 * Holds one upload task. Identity data is fixed at construction: the id, video, goods model,
 * source flag and tag list. Upload status, progress and control status stay mutable. Equality and
 * hash code depend only on the video, so hash-based collections and list lookups treat tasks with
 * equal videos as the same task.
 */
package com.taobao.taopai.business.bean.upload;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.io.Serializable;
import java.util.List;

public class TaskModel implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * The fixed version id keeps serialized tasks readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public final int id;
    public final ShareVideoInfo video;
    public final GoodsListItemModel model;
    public final boolean fromQianniu;
    public final List<VideoTagInfo> tagInfos;

    //Upload Status
    public int status;
    /**
     * Upload state, unlike the identity fields, is mutable and starts at zero along with status
     * above.
     */
    public int progress;
    public int controlStatus;

    static {
        ReportUtil.addClassCallTime(-2014914932);
        ReportUtil.addClassCallTime(1028243835);
    }

    public TaskModel(int id, ShareVideoInfo video, GoodsListItemModel model,
                     boolean fromQianniu, List<VideoTagInfo> tagInfos) {
        this.id = id;
        this.video = video;
        this.model = model;
        this.fromQianniu = fromQianniu;
        this.tagInfos = tagInfos;
    }

    /**
     * Static factory that gives the same result as the constructor unless the runtime dispatches
     * the call.
     */
    public static TaskModel create(int id, ShareVideoInfo video, GoodsListItemModel model, boolean fromQianniu, List<VideoTagInfo> tagInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132404")) {
            return (TaskModel) ipChange.ipc$dispatch("132404", new Object[]{id, video, model, fromQianniu, tagInfos});
        } else {
            return new TaskModel(id, video, model, fromQianniu, tagInfos);
        }
    }

    @Override
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132433")) {
            return ((Boolean) ipChange.ipc$dispatch("132433", new Object[]{this, o})).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            TaskModel taskModel = (TaskModel) o;

            // Only the video is compared, so two tasks with different ids but equal videos are
            // equal. A task with a null video equals only another task whose video is also null.
            return video != null ? video.equals(taskModel.video) : taskModel.video == null;
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132443")) {
            return ((Integer) ipChange.ipc$dispatch("132443", new Object[]{this})).intValue();
        } else {
            // Matches equals by hashing only the video; a null video hashes to 0.
            return video != null ? video.hashCode() : 0;
        }
    }
}
