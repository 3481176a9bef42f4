/*
 * Shows a Weex upload progress bar for one task, selected by its taskKey prop, which is matched
 * against each reported video's local path. Setting taskKey registers the component with the
 * hosting context, which must be an UploadProgressHost, and the host then pushes TaskModel updates
 * through progress. update switches between an uploading row and a retry row, hides the whole view
 * at 100 percent, and reports completion or failure to the JavaScript callback given through
 * uploadCallBack. The retry button broadcasts a reupload request carrying the taskKey.
 */
package com.taobao.taopai.business.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

import me.ele.R;

public class TaopaiWeexUploadProgressView extends WXComponent<View> implements UploadProgressClient {
    private JSCallback callback;
    private View llRetryRoot;
    private View llUploadingRoot;
    private final UploadProgressHost host;
    private TextView percent;
    private ProgressBar progressBar;
    private View retry;
    private View root;
    private TextView status;
    private String taskKey;

    static {
        ReportUtil.addClassCallTime(711402319);
        ReportUtil.addClassCallTime(-678987074);
    }

    public TaopaiWeexUploadProgressView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // The cast requires the Weex context to implement UploadProgressHost; any other context
        // makes construction throw ClassCastException.
        this.host = (UploadProgressHost) instance.getContext();
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        this.root = LayoutInflater.from(context).inflate(R.layout.taopai_weex_upload_progress, null);
        this.llUploadingRoot = this.root.findViewById(R.id.ll_uploading_root);
        this.llRetryRoot = this.root.findViewById(R.id.ll_retry);
        this.retry = this.root.findViewById(R.id.tv_retry);
        this.progressBar = (ProgressBar) this.root.findViewById(R.id.pb);
        this.percent = (TextView) this.root.findViewById(R.id.tv_percent);
        this.status = (TextView) this.root.findViewById(R.id.tv_status);
        // The view starts with the uploading row shown and the retry row hidden, before any
        // progress arrives.
        doUpdateViewState(1);
        this.retry.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(757829660);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132386")) {
                    ipChange.ipc$dispatch("132386", new Object[]{this, view});
                    return;
                }
                // The broadcast goes through LocalBroadcastManager, so only receivers in this
                // process see it; the taskKey extra tells them which upload is meant.
                Intent intent = new Intent("com.taobao.android.taopai.broadcast.reupload");
                intent.putExtra("taskKey", TaopaiWeexUploadProgressView.this.taskKey);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // The rows flip at once (8 is GONE, 0 is VISIBLE), without waiting for the host's
                // next update.
                TaopaiWeexUploadProgressView.this.llRetryRoot.setVisibility(8);
                TaopaiWeexUploadProgressView.this.llUploadingRoot.setVisibility(0);
            }
        });
        return this.root;
    }

    @WXComponentProp(name = "taskKey")
    public void setTaskKey(String key) {
        this.taskKey = key;
        // No updates arrive until this prop is set, because registration happens only here.
        this.host.addVideoProgressListener(this);
    }

    @JSMethod(uiThread = false)
    public void uploadCallBack(JSCallback jsCallback) {
        // Only the latest callback is kept; update invokes it on completion or on status 3.
        this.callback = jsCallback;
    }

    public void update(TaskModel model) {
        this.percent.setText(model.progress + "%");
        this.progressBar.setProgress(model.progress);
        doUpdateViewState(model.status);
        // Status 3 sends {status: "0", videoId} to the callback, and status 4 only shows the retry
        // row. Other statuses show the uploading text for progress below 100, for example "45%" at
        // 45; progress of 100 or more hides the whole view and sends {status: "1", videoId}.
        if (model.status != 3) {
            if (model.status != 4) {
                this.status.setTextColor(this.status.getResources().getColor(R.color.taopai_gray_9));
                if (model.progress == 0) {
                    this.status.setText(R.string.tp_uploading);
                } else if (model.progress < 100) {
                    this.status.setText(R.string.tp_uploading);
                } else {
                    this.root.setVisibility(8);
                    if (this.callback != null) {
                        HashMap<String, String> messages = new HashMap<>();
                        messages.put("status", "1");
                        // model.video is dereferenced here and at the status 3 report; progress
                        // only calls update after checking that it is non-null.
                        messages.put("videoId", model.video.videoId);
                        this.callback.invoke(messages);
                        return;
                    }
                    return;
                }
            }
        } else if (this.callback != null) {
            HashMap<String, String> messages2 = new HashMap<>();
            messages2.put("status", "0");
            messages2.put("videoId", model.video.videoId);
            this.callback.invoke(messages2);
        }
    }

    // Statuses 3 and 4 show the retry row; any other status shows the uploading row.
    private void doUpdateViewState(int state) {
        if (state != 3) {
            if (state != 4) {
                this.llRetryRoot.setVisibility(8);
                this.llUploadingRoot.setVisibility(0);
            } else {
                this.llRetryRoot.setVisibility(0);
                this.llUploadingRoot.setVisibility(8);
            }
        } else {
            this.llRetryRoot.setVisibility(0);
            this.llUploadingRoot.setVisibility(8);
        }
    }

    @Override
    public void progress(TaskModel model) {
        // Updates for other tasks are ignored. A null taskKey matches only a video whose path is
        // also null, because TextUtils.equals treats two nulls as equal.
        if (model != null && model.video != null && TextUtils.equals(this.taskKey, model.video.mLocalVideoPath)) {
            update(model);
        }
    }
}
