/*
 * Thin facade over the shared TaskManager. Each instance first initializes TaskManager with a work
 * directory from TPFileUtils, then takes TaskManager.get(). It forwards task queries, task
 * additions, retries, removal, listener registration and persistence to that manager. The
 * new*Upload methods build RxJava Singles through UploadObservables for three upload targets.
 * transform turns TaskModel entries into UploadTaskBean rows for the upload page, keyed by local
 * video path.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.request.upload.UploadTaskModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class UploadManagerClient {
    private static transient IpChange $ipChange;
    /**
     * Task status codes; UploadManagerActivity's retry receiver writes 1 into TaskModel.status
     * before retrying.
     */
    public static final int STATUS_FAILD = 3;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_RETRY = 4;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_WAITING = 0;
    private static final String TAG = "UploadManager";
    private final TaskManager impl;

    static {
        ReportUtil.addClassCallTime(1258329923);
    }

    public UploadManagerClient(Context context) {
        // initialize runs before TaskManager.get, so the manager has its work directory before the
        // instance is fetched. It runs again on every construction.
        initialize(context);
        this.impl = TaskManager.get();
    }

    public List<TaskModel> getTasks() {
        return AndroidInstantRuntime.support($ipChange, "136645") ? (List) $ipChange.ipc$dispatch("136645", new Object[]{this}) : this.impl.getTasks();
    }

    public int getTaskCount() {
        return AndroidInstantRuntime.support($ipChange, "136632") ? ((Integer) $ipChange.ipc$dispatch("136632", new Object[]{this})).intValue() : this.impl.getTaskCount();
    }

    public void addLocalTaskForMaterial(ShareVideoInfo shareVideoInfo, PublishTracker publishTracker) {
        if (AndroidInstantRuntime.support($ipChange, "136605")) {
            $ipChange.ipc$dispatch("136605", new Object[]{this, shareVideoInfo, publishTracker});
        } else {
            // The material path passes no goods item.
            this.impl.addLocalTaskForMaterial(shareVideoInfo, null, publishTracker);
        }
    }

    public void addLocalTask(ShareVideoInfo shareVideoInfo, GoodsListItemModel goodsListItemModel, PublishTracker publishTracker) {
        if (AndroidInstantRuntime.support($ipChange, "136571")) {
            $ipChange.ipc$dispatch("136571", new Object[]{this, shareVideoInfo, goodsListItemModel, publishTracker});
        } else {
            // This PublishTracker overload goes to addLocalTaskForShareMain, while the
            // VideoTagInfo overload below goes to addLocalTask. A literal null as third argument
            // is ambiguous between the two and will not compile without a cast.
            this.impl.addLocalTaskForShareMain(shareVideoInfo, goodsListItemModel, publishTracker);
        }
    }

    public void addLocalTask(ShareVideoInfo shareVideoInfo, GoodsListItemModel goodsListItemModel, ArrayList<VideoTagInfo> arrayList) {
        if (AndroidInstantRuntime.support($ipChange, "136590")) {
            $ipChange.ipc$dispatch("136590", new Object[]{this, shareVideoInfo, goodsListItemModel, arrayList});
        } else {
            this.impl.addLocalTask(shareVideoInfo, goodsListItemModel, arrayList);
        }
    }

    public Single<ShareVideoInfo> newWeitaoUpload(ShareVideoInfo shareVideoInfo, PublishTracker publishTracker) {
        return AndroidInstantRuntime.support($ipChange, "136682") ? (Single) $ipChange.ipc$dispatch("136682", new Object[]{this, shareVideoInfo, publishTracker}) : UploadObservables.forWeitao(this.impl, shareVideoInfo, publishTracker);
    }

    public Single<ShareVideoInfo> newGoHiUpload(ShareVideoInfo shareVideoInfo) {
        return AndroidInstantRuntime.support($ipChange, "136663") ? (Single) $ipChange.ipc$dispatch("136663", new Object[]{this, shareVideoInfo}) : UploadObservables.forGoHi(this.impl, shareVideoInfo);
    }

    public Single<ShareVideoInfo> newMaterialUpload(ShareVideoInfo shareVideoInfo, PublishTracker publishTracker) {
        return AndroidInstantRuntime.support($ipChange, "136675") ? (Single) $ipChange.ipc$dispatch("136675", new Object[]{this, shareVideoInfo, publishTracker}) : UploadObservables.forMaterialSave(this.impl, shareVideoInfo, publishTracker);
    }

    public void retry(TaskModel taskModel) {
        if (AndroidInstantRuntime.support($ipChange, "136708")) {
            $ipChange.ipc$dispatch("136708", new Object[]{this, taskModel});
        } else {
            this.impl.retry(taskModel);
        }
    }

    public void removeTaskById(int i) {
        if (AndroidInstantRuntime.support($ipChange, "136693")) {
            $ipChange.ipc$dispatch("136693", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.impl.removeTaskById(i);
        }
    }

    public void addTaskListener(TaskListener taskListener) {
        if (AndroidInstantRuntime.support($ipChange, "136628")) {
            $ipChange.ipc$dispatch("136628", new Object[]{this, taskListener});
        } else {
            this.impl.addTaskListener(taskListener);
        }
    }

    public void removeTaskListener(TaskListener taskListener) {
        if (AndroidInstantRuntime.support($ipChange, "136699")) {
            $ipChange.ipc$dispatch("136699", new Object[]{this, taskListener});
        } else {
            this.impl.removeTaskListener(taskListener);
        }
    }

    public void persist() {
        if (AndroidInstantRuntime.support($ipChange, "136686")) {
            $ipChange.ipc$dispatch("136686", new Object[]{this});
        } else {
            // The activity calls this from onStop so the task list survives leaving the
            // foreground.
            this.impl.syncTasksToCache();
        }
    }

    public static void initialize(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "136654")) {
            $ipChange.ipc$dispatch("136654", new Object[]{context});
        } else {
            TaskManager.initialize(TPFileUtils.getTaskManagerWorkDir(context));
        }
    }

    public List<UploadTaskModel.UploadTaskBean> transform(List<TaskModel> list) {
        if (AndroidInstantRuntime.support($ipChange, "136718")) {
            return (List) $ipChange.ipc$dispatch("136718", new Object[]{this, list});
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            TaskModel taskModel = list.get(i);
            UploadTaskModel.UploadTaskBean uploadTaskBean = new UploadTaskModel.UploadTaskBean();
            uploadTaskBean.taskKey = taskModel.video.mLocalVideoPath;
            uploadTaskBean.localVideoPath = taskModel.video.mLocalVideoPath;
            uploadTaskBean.coverImg = "file://" + taskModel.video.mLocalVideoCoverPath;
            // mDuration is split by 60 into two zero-padded fields after a fixed "00:" field. For
            // example, 125 becomes 00:02:05.
            uploadTaskBean.duration = "00:" + String.format("%02d", Integer.valueOf(taskModel.video.mDuration / 60)) + ":" + String.format("%02d", Integer.valueOf(taskModel.video.mDuration % 60));
            // The display width is fixed at 504, and the height below is derived from it.
            uploadTaskBean.width = 504 + "";
            uploadTaskBean.title = taskModel.video.mTitle;
            // Both status texts get the same fixed literal, whatever the task's status.
            uploadTaskBean.pushStatusDesc = "审核中";
            uploadTaskBean.statusDesc = uploadTaskBean.pushStatusDesc;
            // If either dimension is unset, the height copies the width, 504. Otherwise a
            // 1080x1920 video gives 1920*504/1080 = 896, with integer division truncating.
            if (taskModel.video.width <= 0 || taskModel.video.height <= 0) {
                Log.e(TAG, "video size not set, assuming 1:1");
                uploadTaskBean.height = uploadTaskBean.width;
            } else {
                // scale the height to the fixed display width, keeping the aspect ratio
                uploadTaskBean.height = (taskModel.video.height * 504 / taskModel.video.width) + "";
            }
            // Only videoType 1 is labelled material; other types leave the bean's videoType unset.
            if (taskModel.video.videoType == 1) {
                uploadTaskBean.videoType = "material";
            }
            arrayList.add(uploadTaskBean);
        }
        return arrayList;
    }
}
