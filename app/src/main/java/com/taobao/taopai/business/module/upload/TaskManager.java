/*
 * Keeps a process-wide list of video upload tasks, starts their uploads, and tells registered
 * TaskListener objects about progress, completion, errors, removals and count changes. initialize
 * creates the single instance, whose constructor makes the cache directory and restores earlier
 * tasks from it. Each task is also written to its own serialized file in that directory. The file
 * is deleted when the task completes or is removed, and kept after a failure so the task can be
 * retried. Uploads are either RxJava singles observed by TaskSubscriber or Qianniu uploads
 * reporting to QianniuTaskImpl; both end in taskCompleted or taskError.
 */
package com.taobao.taopai.business.module.upload;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.qianniu.bind.QNBindVideoListener;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.Encrypt;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {

    private static final String TAG = "TaoPai_TaskManager";

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FAILD = 3;
    public static final int STATUS_RETRY = 4;

    /**
     * Set once by initialize and never cleared; get returns null until initialize has run.
     */
    private static TaskManager INSTANCE;

    /**
     * Cache directory holding one serialized TaskModel file per task, named by genNameForTask.
     */
    private File parentFile;

    /**
     * Later calls after the first do nothing, so a different cacheDir passed afterwards is
     * ignored.
     */
    public static synchronized void initialize(File cacheDir) {
        if (INSTANCE == null) {
            INSTANCE = new TaskManager(cacheDir);
        }
    }

    static TaskManager get() {
        return INSTANCE;
    }

    /**
     * Newest tasks sit at index 0 because addTask inserts at the front.
     */
    private final List<TaskModel> tasks =
            Collections.synchronizedList(new ArrayList<TaskModel>());
    private final List<TaskListener> listeners =
            Collections.synchronizedList(new ArrayList<TaskListener>());
    /**
     * Source of task ids; the first task created in a process gets 1, and it is not advanced for
     * tasks restored from cache.
     */
    private final AtomicInteger counter = new AtomicInteger();

    private TaskManager(File cacheDir) {
        parentFile = cacheDir;
        if (!parentFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parentFile.mkdirs();
        }
        // Restoring runs inside construction, so the list already holds cached tasks when get
        // first returns the instance.
        getTasksFromCache();
    }

    /**
     * 从缓存中获取之前的任务
     */
    public synchronized void getTasksFromCache() {
        // listFiles returns null when the directory cannot be read, and then nothing is restored.
        File[] files = parentFile.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            TaskModel task = readFromCache(f);
            if (task != null) {
                // A restored task is marked for retry instead of keeping its saved status, since
                // no upload is running for it in this process.
                task.status = STATUS_RETRY;
                // Each readable task is appended as read, without comparing it to tasks already
                // listed; the constructor calls this once.
                tasks.add(task);
            }
        }
    }


    /**
     * 获取任务列表大小
     *
     * @return int
     */
    public synchronized int getTaskCount() {
        return tasks.size();
    }

    /**
     * 同步任务到缓存中
     */
    public synchronized void syncTasksToCache() {
        // Rewrites every task's cache file on an io scheduler thread, so the method returns before
        // the files are written.
        Observable.fromIterable(tasks)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<TaskModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TaskModel task) {
                        addTaskToCache(task);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, " syncTasksToCache onError() called with: e = ["
                                + e + "]");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "syncTasksToCache onCompleted: ");
                    }
                });
    }

    /**
     * 获取任务列表
     *
     * @return List<TaskModel>
     */
    public List<TaskModel> getTasks() {
        // Returns the shared synchronized list itself, so callers see later changes.
        return tasks;
    }

    /**
     * 在素材保存里发布任务
     */
    public void addLocalTaskForMaterial(ShareVideoInfo video, GoodsListItemModel goodsInfo, PublishTracker tracker) {
        // Material tasks are not Qianniu tasks and carry no tag list.
        TaskModel task = addTask(video, goodsInfo, false,null);
        // Null means there is no video or an equal task is already listed, so nothing is uploaded.
        if (task == null) {
            return;
        }
        // Set by hand here because this path subscribes directly instead of going through
        // startUpload.
        task.status = STATUS_UPLOADING;
        UploadObservables.forMaterialSave(this, task.video, tracker).subscribe(new TaskSubscriber(task));
        // Sent after the upload has started, with the size that now includes the new task.
        dispatchOnTaskCountChanged(tasks.size());
    }

    /**
     * 在分享主页里发布
     */
    public void addLocalTaskForShareMain(ShareVideoInfo video, GoodsListItemModel goodsInfo, PublishTracker tracker) {
        TaskModel task = addTask(video, goodsInfo, false,null);
        if (task == null) {
            return;
        }
        startUpload(task, tracker);
        dispatchOnTaskCountChanged(tasks.size());
    }

    /**
     * 千牛发布
     */
    public void addLocalTask(ShareVideoInfo video, GoodsListItemModel goodsInfo, List<VideoTagInfo> tagInfoList) {
        TaskModel task = addTask(video, goodsInfo, true, tagInfoList);
        if (task == null) {
            return;
        }
        startUploadQianniuTask(task, video, goodsInfo, task.tagInfos);
        dispatchOnTaskCountChanged(tasks.size());
    }

    private TaskModel addTask(ShareVideoInfo video, GoodsListItemModel goodsInfo, boolean fromQianniu, List<VideoTagInfo> tagInfoList) {
        if (video == null) {
            return null;
        }
        // The id is drawn before the duplicate check, so a rejected task still uses up a counter
        // value.
        TaskModel task = TaskModel.create(counter.incrementAndGet(), video, goodsInfo, fromQianniu, tagInfoList);
        // Duplicate detection depends on TaskModel's equality.
        if (tasks.contains(task)) {
            return null;
        }
        // The cache file is written before the task joins the list, so a restart can restore it
        // even if the upload never reports.
        addTaskToCache(task);
        tasks.add(0, task);
        return task;
    }

    private void startUploadQianniuTask(TaskModel task, ShareVideoInfo video, GoodsListItemModel goodsInfo, List<VideoTagInfo> tagInfoList) {
        QNUploadManager qnUploadManager = new QNUploadManager(this);

        // A new QNUploadManager is made for each start or retry, and results come back through
        // QianniuTaskImpl.
        qnUploadManager.uploadVideo(goodsInfo, video, tagInfoList, new QianniuTaskImpl(task));

    }

    /**
     * Also used by retry, which passes a null tracker.
     */
    private void startUpload(@NonNull TaskModel task, PublishTracker tracker) {
        task.status = STATUS_UPLOADING;
        UploadObservables.forWeitao(this, task.video, tracker).subscribe(new TaskSubscriber(task));
    }


    /**
     * Ends one non-Qianniu upload by moving its task to completion or to the failed state.
     */
    public class TaskSubscriber implements SingleObserver<ShareVideoInfo> {

        TaskModel taskModel;

        public TaskSubscriber(@NonNull TaskModel task) {
            this.taskModel = task;
        }

        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onSuccess(ShareVideoInfo shareVideoInfo) {
            Log.d(TAG, "onNext: ");
            // Progress 100 goes to listeners before taskCompleted, so they see a finished bar
            // before onTaskCompleted.
            dispatchOnProgress(shareVideoInfo,100);
            Log.e(TAG, "****onCompleted: ");
            taskCompleted(taskModel);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            // The failed task stays in the list and in the cache, so retry can restart it.
            taskModel.status = STATUS_FAILD;
            if (e instanceof TaskThrowable) {
                Log.e(TAG, "本地文件不存在！上传失败");
            }
            // Listeners get the task's own video, not an object taken from the error.
            taskError(taskModel.video, e);
        }

    }

    /**
     * Qianniu counterpart of TaskSubscriber with the same success and failure steps.
     */
    public class QianniuTaskImpl implements QNBindVideoListener {
        TaskModel taskModel;

        public QianniuTaskImpl(TaskModel task) {
            this.taskModel = task;
        }


        @Override
        public void onError(ShareVideoInfo video, String propertyInfo, Throwable throwable) {
            Log.e(TAG, "QianniuTaskImpl onError: ");
            taskModel.status = STATUS_FAILD;
            taskError(taskModel.video, throwable);
        }

        @Override
        public void onCompleted(ShareVideoInfo video, String videoId) {
            Log.e(TAG, "QianniuTaskImpl onCompleted: ");
            dispatchOnProgress(video,100);
            // Completion runs before the success exposure is reported, using the videoId returned
            // by the Qianniu upload.
            taskCompleted(taskModel);
            TPUTUtil.uploadSucceedExposure(video.videoId, videoId, video.srcScene, video.templateId, video.itemIds, video.bizScene);
        }
    }


    /**
     * 删除一个任务
     */
    public synchronized void removeTaskById(int id) {
        TaskModel task = null;
        // Linear search for the first task with this id.
        for (TaskModel t : tasks) {
            if (t.id == id) {
                task = t;
                break;
            }
        }
        if (task != null) {
            // Removed before dispatch, so the count sent by dispatchOnTaskRemove already leaves
            // this task out.
            tasks.remove(task);
            dispatchOnTaskRemove(task.video);
            removeCache(task);
        }
    }

    /**
     * 删除缓存
     */
    private void removeCache(TaskModel task) {
        // The file name comes only from the video's local path, so tasks for the same path share
        // one cache file.
        File f = new File(parentFile, genNameForTask(task));
        //noinspection ResultOfMethodCallIgnored
        f.delete();
    }

    /**
     * 更新进度
     */
    public synchronized void updateProgress(ShareVideoInfo video, int progress) {
        // Null videos are ignored, so dispatchOnProgress never gets null from here.
        if (video == null) {
            return;
        }

        dispatchOnProgress(video, progress);
    }

    //------------------------------------------------------------------------------------------------------------
    // TaskListener相关
    //------------------------------------------------------------------------------------------------------------
    public void addTaskListener(TaskListener listener) {
        if (listener == null) {
            return;
        }
        // The contains check stops one listener being called twice per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTaskListener(TaskListener listener) {
        listeners.remove(listener);
    }

    public void clearTaskListener() {
        listeners.clear();
    }

    //------------------------------------------------------------------------------------------------------------
    // 缓存相关
    //------------------------------------------------------------------------------------------------------------


    /**
     * 添加任务缓存
     */
    public void addTaskToCache(TaskModel task) {
        if (task != null && task.video != null) {
            // Overwrites any file already written for the same local video path.
            saveToCache(new File(parentFile, genNameForTask(task)), task);
        }
    }

    /**
     * 根据task重试任务
     */
    public void retry(TaskModel task) {
        if (task != null && task.video != null) {
            // The route follows the flag stored on the task, so a restored Qianniu task retries
            // with its saved goods model and tags.
            if (task.fromQianniu) {
                startUploadQianniuTask(task, task.video, task.model, task.tagInfos);
            } else {
                startUpload(task, null);
            }
        }
    }

    private void taskError(ShareVideoInfo video, Throwable throwable) {
        dispatchOnError(video, throwable);
    }

    private void dispatchOnProgress(@NonNull ShareVideoInfo video, int progress) {
        // The listener count is read once before the loop, and listeners are called in the order
        // they were added.
        for (int i = 0, size = listeners.size(); i < size; i++) {
            TaskListener listener = listeners.get(i);
            if (listener != null) {
                listener.onProgress(video, progress);
            }
        }
    }

    /**
     * A cache file is written again only by addTaskToCache or syncTasksToCache, so deleting it
     * here keeps a finished task from being restored on the next start.
     */
    public void taskCompleted(TaskModel task){
        tasks.remove(task);
        removeCache(task);
        dispatchOnTaskCompleted(task);
    }

    private void dispatchOnTaskCompleted(TaskModel task) {
        // With no video there is nothing to report, and this early return also skips the count
        // update.
        if (task == null || task.video == null) {
            return;
        }
        for (int i = 0, size = listeners.size(); i < size; i++) {
            TaskListener listener = listeners.get(i);
            if (listener != null) {
                listener.onTaskCompleted(task.video);
            }
        }
        // Sent after the completion callbacks, using the size after taskCompleted removed the
        // task.
        dispatchOnTaskCountChanged(tasks.size());
    }

    private void dispatchOnError(ShareVideoInfo video, Throwable throwable) {
        if (video == null) {
            return;
        }
        for (int i = 0, size = listeners.size(); i < size; i++) {
            TaskListener listener = listeners.get(i);
            if (listener != null) {
                listener.onError(video, throwable);
            }
        }
    }

    private void dispatchOnTaskRemove(ShareVideoInfo video) {
        if (video == null) {
            return;
        }
        for (int i = 0, size = listeners.size(); i < size; i++) {
            TaskListener listener = listeners.get(i);
            if (listener != null) {
                listener.onTaskRemove(video);
            }
        }
        dispatchOnTaskCountChanged(tasks.size());
    }

    /**
     * Each change of the task count ends here, whether a task was added, completed or removed.
     */
    private void dispatchOnTaskCountChanged(int count) {
        Log.d(TAG, "dispatchOnTaskCountChanged() called with: count = [" + count + "]");
        for (int i = 0, size = listeners.size(); i < size; i++) {
            TaskListener listener = listeners.get(i);
            if (listener != null) {
                listener.onTaskCountChanged(count);
            }
        }
    }

    /**
     * Failures are only logged, so a task can stay listed without a cache file.
     */
    private static void saveToCache(File path, TaskModel task) {
        ObjectOutputStream oos = null;
        try {
            // Uses standard Java serialization, so TaskModel and its fields must be Serializable
            // for the write to succeed.
            oos = new ObjectOutputStream(new FileOutputStream(path));
            oos.writeObject(task);
        } catch (IOException e) {
            Log.e(TAG, "failed to save file", e);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "failed to close file", e);
            }
        }
    }

    private static TaskModel readFromCache(File path) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(path));
            Object o = ois.readObject();
            // A file whose content is not a TaskModel is deleted. A file that fails to read, or
            // names an unknown class, is left in place and returns null.
            if (o instanceof TaskModel) {
                return (TaskModel) o;
            } else {
                //noinspection ResultOfMethodCallIgnored
                path.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Encrypt.md5 derives the name from mLocalVideoPath alone, so saving, restoring and deleting
     * all find the same file for a task.
     */
    private static String genNameForTask(TaskModel task) {
        if (task == null || task.video == null) {
            return "";
        }
        return Encrypt.md5(task.video.mLocalVideoPath);
    }

}
