/*
 * Hosts the upload manager page, a Weex page fed with the current upload tasks, and keeps it
 * informed of task changes. On init it copies the client's tasks into localTaskModels and
 * serializes them as the page's initial data. It then registers a weakly held TaskListenerImpl on
 * the client and a local broadcast receiver for retry requests. Task events update or reload
 * localTaskModels and are pushed to every UploadProgressClient registered through
 * addVideoProgressListener. onStop persists the tasks and drops the retry receiver, and onDestroy
 * detaches the task listener.
 */
package com.taobao.taopai.business.module.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.session.PageContract;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.VideoManagerPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.weex.UploadPageData;
import com.taobao.taopai.business.weex.UploadProgressClient;
import com.taobao.taopai.business.weex.UploadProgressHost;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.weex.WXSDKInstance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.ele.R;

public class UploadManagerActivity extends BaseActivity implements UploadProgressHost {
    /**
     * Patch hook: each method that checks AndroidInstantRuntime.support forwards its arguments
     * here when a patch is registered for its id, and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "UploadManagerActivity";
    private UploadManagerClient client;
    private TaskListenerImpl listener;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver retryReceiver;
    private WeexPageFragment weexPageFragment;
    /**
     * Local copy of the client's tasks. notifyChanged reloads it whole, while onProgress and the
     * retry receiver change entries in place. constructLocalTaskForWeex serializes it for the
     * page.
     */
    private List<TaskModel> localTaskModels = new ArrayList();
    /**
     * Progress subscribers, wrapped as a synchronized list; addVideoProgressListener keeps it free
     * of duplicates and nulls.
     */
    private final List<UploadProgressClient> listeners = Collections.synchronizedList(new ArrayList());

    static {
        ReportUtil.addClassCallTime(-195127161);
        ReportUtil.addClassCallTime(-1712284325);
    }

    @Override
    protected void init() {
        if (AndroidInstantRuntime.support($ipChange, "136688")) {
            $ipChange.ipc$dispatch("136688", new Object[]{this});
            return;
        }
        setContentView(R.layout.taopai_weex_root);
        this.client = new UploadManagerClient(this);
        // The copy is taken before the fragment is built so that constructLocalTaskForWeex, called
        // a few lines below, can embed it in the page's initial data.
        this.localTaskModels.addAll(this.client.getTasks());
        this.listener = new TaskListenerImpl(this);
        // From here on, client task events reach the private onProgress, onError, onTaskRemove and
        // onTaskCompleted through the weak listener.
        this.client.addTaskListener(this.listener);
        String uploadPageUrl = OrangeUtil.getUploadPageUrl(this);
        // The initial data is the JSON from constructLocalTaskForWeex, or null when there are no
        // tasks. The fragment is placed into R.id.fl_weex_root of the layout set above, and the
        // same URL is passed for both URL arguments.
        this.weexPageFragment = (WeexPageFragment) (Object) WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class, uploadPageUrl, uploadPageUrl, null, constructLocalTaskForWeex(), R.id.fl_weex_root);
        this.weexPageFragment.setRenderListener(new UploadWeexListener());
        registerRetryReceiver();
    }

    /**
     * Returns null rather than an empty JSON document when the list is null or empty. Otherwise it
     * puts the client's transform of every task into UploadPageData.bizData and serializes that
     * with fastjson.
     */
    public String constructLocalTaskForWeex() {
        if (AndroidInstantRuntime.support($ipChange, "136643")) {
            return (String) $ipChange.ipc$dispatch("136643", new Object[]{this});
        } else if (this.localTaskModels == null || this.localTaskModels.size() == 0) {
            return null;
        } else {
            UploadPageData uploadPageData = new UploadPageData();
            uploadPageData.bizData = this.client.transform(this.localTaskModels);
            return JSON.toJSONString(uploadPageData);
        }
    }

    @Override
    protected Bundle createResult() {
        if (AndroidInstantRuntime.support($ipChange, "136655")) {
            return (Bundle) $ipChange.ipc$dispatch("136655", new Object[]{this});
        }
        // The result bundle carries the project params and the session.
        return new SessionResult.Builder().setProject(this.mTaopaiParams).setSession(this.session).get();
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "136905")) {
            $ipChange.ipc$dispatch("136905", new Object[]{this});
            return;
        }
        super.onResume();
        VideoManagerPageTracker.TRACKER.onActivityResume(this, this.mTaopaiParams);
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "136862")) {
            $ipChange.ipc$dispatch("136862", new Object[]{this});
            return;
        }
        super.onPause();
        VideoManagerPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "136912")) {
            $ipChange.ipc$dispatch("136912", new Object[]{this});
            return;
        }
        super.onStop();
        // Tasks are written to the cache on every stop, not only on finish. unregisterReceiver
        // does nothing when no receiver is registered.
        this.client.persist();
        unregisterReceiver();
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "136787")) {
            $ipChange.ipc$dispatch("136787", new Object[]{this});
            return;
        }
        super.onDestroy();
        // client is null only if init never ran. Removing the listener stops the task manager
        // calling into it; the weak reference alone only turns those calls into no-ops once the
        // activity is collected.
        if (this.client != null) {
            this.client.removeTaskListener(this.listener);
        }
    }

    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "136761")) {
            $ipChange.ipc$dispatch("136761", new Object[]{this});
            return;
        }
        dismissProgress();
        // In a workflow, as read from the launching intent, back advances to the next step instead
        // of closing the page.
        if (PageContract.isWorkflow(getIntent())) {
            goNext();
        } else {
            finishPage();
        }
    }

    @Override
    public void goToNormalNext() {
        if (AndroidInstantRuntime.support($ipChange, "136673")) {
            $ipChange.ipc$dispatch("136673", new Object[]{this});
        } else {
            // The normal next step is handled exactly like the back key.
            onBackPressed();
        }
    }

    private void onTaskCompleted(ShareVideoInfo shareVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "136924")) {
            $ipChange.ipc$dispatch("136924", new Object[]{this, shareVideoInfo});
            return;
        }
        TPLogUtils.d("onTaskCompleted: ");
        // Completion, removal and errors all funnel into notifyChanged, which reloads the tasks
        // from the client.
        notifyChanged(shareVideoInfo);
    }

    private void onTaskRemove(ShareVideoInfo shareVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "136933")) {
            $ipChange.ipc$dispatch("136933", new Object[]{this, shareVideoInfo});
            return;
        }
        TPLogUtils.d("onTaskRemove: ");
        notifyChanged(shareVideoInfo);
    }

    private void onError(ShareVideoInfo shareVideoInfo, Throwable th) {
        if (AndroidInstantRuntime.support($ipChange, "136833")) {
            $ipChange.ipc$dispatch("136833", new Object[]{this, shareVideoInfo, th});
            return;
        }
        TPLogUtils.d("onError: ");
        // The throwable is not passed on; subscribers only see the task's state as reloaded from
        // the client.
        notifyChanged(shareVideoInfo);
    }

    /**
     * Unlike onProgress, this replaces the whole copy with the client's current tasks. It then
     * sends only the first task whose video equals shareVideoInfo to each subscriber. If no task
     * matches, no subscriber is called.
     */
    private void notifyChanged(ShareVideoInfo shareVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "136722")) {
            $ipChange.ipc$dispatch("136722", new Object[]{this, shareVideoInfo});
            return;
        }
        this.localTaskModels.clear();
        this.localTaskModels.addAll(this.client.getTasks());
        if (this.localTaskModels == null) {
            this.localTaskModels = new ArrayList();
        }
        if (this.localTaskModels != null) {
            Iterator<TaskModel> it = this.localTaskModels.iterator();
            while (it.hasNext()) {
                TaskModel next = it.next();
                if (next.video.equals(shareVideoInfo)) {
                    if (this.listeners != null) {
                        for (UploadProgressClient uploadProgressClient : this.listeners) {
                            uploadProgressClient.progress(next);
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Progress values -1 and -2 are ignored entirely: they are neither stored nor forwarded. For
     * any other value, say 40, the first task whose video equals shareVideoInfo gets progress 40
     * in place. That same TaskModel object is then passed to each subscriber.
     */
    private void onProgress(ShareVideoInfo shareVideoInfo, int i) {
        if (AndroidInstantRuntime.support($ipChange, "136878")) {
            $ipChange.ipc$dispatch("136878", new Object[]{this, shareVideoInfo, Integer.valueOf(i)});
            return;
        }
        TPLogUtils.d("onProgress() called with: video = [" + shareVideoInfo + "], progress = [" + i + "]");
        if (i != -1 && i != -2 && this.localTaskModels != null) {
            Iterator<TaskModel> it = this.localTaskModels.iterator();
            while (it.hasNext()) {
                TaskModel next = it.next();
                if (next.video.equals(shareVideoInfo)) {
                    next.progress = i;
                    if (this.listeners != null) {
                        for (UploadProgressClient uploadProgressClient : this.listeners) {
                            uploadProgressClient.progress(next);
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void addVideoProgressListener(UploadProgressClient uploadProgressClient) {
        if (AndroidInstantRuntime.support($ipChange, "136618")) {
            $ipChange.ipc$dispatch("136618", new Object[]{this, uploadProgressClient});
        } else if (uploadProgressClient == null) {
        } else {
            if (!this.listeners.contains(uploadProgressClient)) {
                this.listeners.add(uploadProgressClient);
            }
        }
    }

    /**
     * localBroadcastManager doubles as the registered flag, so a second call does nothing until
     * unregisterReceiver clears it.
     */
    private void registerRetryReceiver() {
        if (AndroidInstantRuntime.support($ipChange, "136943")) {
            $ipChange.ipc$dispatch("136943", new Object[]{this});
        } else if (this.localBroadcastManager != null) {
        } else {
            this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
            this.retryReceiver = new BroadcastReceiver() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1461360468);
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AndroidInstantRuntime.support($ipChange, "136583")) {
                        $ipChange.ipc$dispatch("136583", new Object[]{this, context, intent});
                        return;
                    }
                    // taskKey is compared with mLocalVideoPath, the same value
                    // UploadManagerClient.transform writes into each bean's taskKey. This lets the
                    // page name a task by the key it was given.
                    String stringExtra = intent.getStringExtra("taskKey");
                    if (UploadManagerActivity.this.localTaskModels != null) {
                        Iterator it = UploadManagerActivity.this.localTaskModels.iterator();
                        while (it.hasNext()) {
                            TaskModel taskModel = (TaskModel) it.next();
                            if (TextUtils.equals(stringExtra, taskModel.video.mLocalVideoPath)) {
                                // Status 1, which UploadManagerClient calls STATUS_UPLOADING, is
                                // set before the task is handed to retry. Only the first matching
                                // task is retried.
                                taskModel.status = 1;
                                UploadManagerActivity.this.client.retry(taskModel);
                                return;
                            }
                        }
                    }
                }
            };
            // Registered through LocalBroadcastManager, so only in-process broadcasts with this
            // action reach the receiver.
            this.localBroadcastManager.registerReceiver(this.retryReceiver, new IntentFilter("com.taobao.android.taopai.broadcast.reupload"));
        }
    }

    private void unregisterReceiver() {
        if (AndroidInstantRuntime.support($ipChange, "136948")) {
            $ipChange.ipc$dispatch("136948", new Object[]{this});
        } else if (this.localBroadcastManager == null) {
        } else {
            this.localBroadcastManager.unregisterReceiver(this.retryReceiver);
            // Clearing both fields lets registerRetryReceiver register again later.
            this.retryReceiver = null;
            this.localBroadcastManager = null;
        }
    }

    /**
     * A static nested class that holds the activity only weakly, so a task manager that outlives
     * the page does not keep the activity reachable through this listener. Each callback drops the
     * event once the activity is gone.
     */
    public static class TaskListenerImpl implements TaskListener {
        private static transient IpChange $ipChange;
        WeakReference<UploadManagerActivity> ref;

        static {
            ReportUtil.addClassCallTime(434941366);
            ReportUtil.addClassCallTime(-632690451);
        }

        public TaskListenerImpl(UploadManagerActivity uploadManagerActivity) {
            this.ref = new WeakReference<>(uploadManagerActivity);
        }

        @Override
        public void onProgress(ShareVideoInfo shareVideoInfo, int i) {
            if (AndroidInstantRuntime.support($ipChange, "136510")) {
                $ipChange.ipc$dispatch("136510", new Object[]{this, shareVideoInfo, Integer.valueOf(i)});
                return;
            }
            UploadManagerActivity uploadManagerActivity = this.ref.get();
            if (uploadManagerActivity == null) {
                return;
            }
            uploadManagerActivity.onProgress(shareVideoInfo, i);
        }

        @Override
        public void onError(ShareVideoInfo shareVideoInfo, Throwable th) {
            if (AndroidInstantRuntime.support($ipChange, "136503")) {
                $ipChange.ipc$dispatch("136503", new Object[]{this, shareVideoInfo, th});
                return;
            }
            UploadManagerActivity uploadManagerActivity = this.ref.get();
            if (uploadManagerActivity == null) {
                return;
            }
            uploadManagerActivity.onError(shareVideoInfo, th);
        }

        @Override
        public void onTaskRemove(ShareVideoInfo shareVideoInfo) {
            if (AndroidInstantRuntime.support($ipChange, "136547")) {
                $ipChange.ipc$dispatch("136547", new Object[]{this, shareVideoInfo});
                return;
            }
            UploadManagerActivity uploadManagerActivity = this.ref.get();
            if (uploadManagerActivity == null) {
                return;
            }
            uploadManagerActivity.onTaskRemove(shareVideoInfo);
        }

        @Override
        public void onTaskCompleted(ShareVideoInfo shareVideoInfo) {
            if (AndroidInstantRuntime.support($ipChange, "136536")) {
                $ipChange.ipc$dispatch("136536", new Object[]{this, shareVideoInfo});
                return;
            }
            UploadManagerActivity uploadManagerActivity = this.ref.get();
            if (uploadManagerActivity == null) {
                return;
            }
            uploadManagerActivity.onTaskCompleted(shareVideoInfo);
        }

        @Override
        public void onTaskCountChanged(int i) {
            if (AndroidInstantRuntime.support($ipChange, "136540")) {
                $ipChange.ipc$dispatch("136540", new Object[]{this, Integer.valueOf(i)});
            }
        }
    }

    /**
     * Logs Weex render exceptions after the adapter's own handling.
     */
    public class UploadWeexListener extends WeexPageFragment.WXRenderListenerAdapter {
        static {
            ReportUtil.addClassCallTime(1809616851);
        }

        @Override
        public void onException(WXSDKInstance wXSDKInstance, String str, String str2) {
            super.onException(wXSDKInstance, str, str2);
            Log.e("UploadManagerActivity", "onException: " + str + "s1" + str2);
        }
    }
}
