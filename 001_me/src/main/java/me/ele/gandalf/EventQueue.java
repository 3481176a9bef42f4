/*
 * Routes analytics records either straight to upload or into local storage for batched sync. A
 * background HandlerThread does the storage work in post order. SaveEventTask writes serialized
 * records through GandalfDAO, and SyncTask reads stored rows, uploads them as one body and deletes
 * them on success. handleMessage passes the handler's messages to PostPolicy. Immediate records
 * skip storage and upload on a separate IO executor, and startSync runs one sync before asking
 * PostPolicy to start periodic syncing.
 */
package me.ele.gandalf;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import me.ele.common.BaseValueProvider;
import me.ele.common.Debuger;
import me.ele.foundation.EnvManager;
import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.extend.devubt.DevUbtEvent;
import me.ele.gandalf.extend.universal.CommonBaseEvent;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.OkHttpClient;

@SuppressWarnings({"deprecation", "Convert2Lambda"})
class EventQueue implements android.os.Handler.Callback {
    public Gandalf.UploadListener uploadListener;
    private static final String TAG = "Gandalf.EventQueue";
    private static final String EVENT_DISPATCHER = "event_dispatcher";

    private RequestBodyFactory<List<String>> factory;
    private Handler trackerHandler;
    private HandlerThread handlerThread;
    private OkHttpClient httpClientWithCa;

    private GandalfDAO gandalfDAO;
    // Immediate uploads run here instead of on the handler thread, so they do not wait behind
    // queued save and sync tasks.
    private Executor immediateExecutor = BaseValueProvider.io();

    EventQueue(Context context, RequestBodyFactory<List<String>> factory) {
        this.factory = factory;
        // The thread is started before the handler is built on its looper; posted tasks run on it
        // one at a time in order, so a save posted before a sync is stored before that sync
        // queries.
        handlerThread = new HandlerThread(EVENT_DISPATCHER, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        trackerHandler = new Handler(handlerThread.getLooper(), this);
        gandalfDAO = new GandalfDAO(context);
        httpClientWithCa = OkHttpFactory.newSdkClient(true, true);
    }

    OkHttpClient getOkHttpClient(String useHost) {
        // 所有host使用同一个client
        return httpClientWithCa;
    }

    GandalfDAO getGandalfDAO() {
        return gandalfDAO;
    }

    RequestBodyFactory<List<String>> getFactory() {
        return this.factory;
    }

    protected Looper getLooper() {
        return handlerThread.getLooper();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message sent to this handler is interpreted by PostPolicy, which receives this
        // queue to act on.
        return PostPolicy.dispatch(this, msg);
    }

    public void post(Runnable r) {
        trackerHandler.post(r);
    }

    public Handler getHandler() {
        return trackerHandler;
    }

    public void startSync() {
        Debuger.debug(TAG, "startSync: " + System.currentTimeMillis());
        trackerHandler.post(new SyncTask(this, null, new UploadCallBack() {
            @Override
            public void onFinish(boolean success) {
                // Periodic syncing starts whether or not this first sync succeeded.
                PostPolicy.startPeriodicSync(EventQueue.this);
            }
        }));
    }

    public void addEvent(IEvent event) {
        // Other IEvent implementations are rejected with an exception before anything is counted
        // or queued.
        if (!(event instanceof Event || event instanceof DevUbtEvent || event instanceof CommonBaseEvent)) {
            throw new IllegalArgumentException("only Event、DevUbtEvent and subclass of CommonBaseEvent is supported");
        }

        // 写入Tracker文件计数
        GandalfCounter.increaseTrackerCount("trackCount");

        // Immediate records are never stored and count as uploaded only when the upload succeeds;
        // all others are stored under their policy.
        if (event.immediate()) {
            sendEventImmediately(event);
        } else {
            if (event.policy() == null) {
                throw new NullPointerException("policy == null");
            }
            // serialize() runs now on the caller's thread, so later changes to the event do not
            // reach the stored text; the testing flag is captured at the same moment.
            trackerHandler.post(
                    new SaveEventTask(this, event.serialize(), event.policy(), EnvManager.isTesting()));
        }
    }

    private void sendEventImmediately(final IEvent event) {
        immediateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = UploadLogTask.create(EventQueue.this).upload(event);
                if (success) {
                    GandalfCounter.increaseTrackerCount("trackUploadCount", 1);
                }
            }
        });
    }

    public void setUploadListener(Gandalf.UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public Gandalf.UploadListener getUploadListener() {
        return this.uploadListener;
    }

    static class SyncTask implements Runnable {
        private GandalfDAO gandalfDAO;
        private RequestBodyFactory<List<String>> factory;
        private UploadCallBack callback;
        private final EventQueue eventQueue;
        private final PostPolicy postPolicy;
        /**
         * Starts true, so an empty store, or an exception thrown before the upload result is
         * assigned, still reports success.
         */
        private boolean isSyncSuccess;

        public SyncTask(EventQueue eventQueue, PostPolicy policy, UploadCallBack callback) {
            this.eventQueue = eventQueue;
            this.postPolicy = policy;
            this.callback = callback;
            this.factory = eventQueue.getFactory();
            this.gandalfDAO = eventQueue.getGandalfDAO();
            this.isSyncSuccess = true;
        }

        @Override
        public void run() {
            // Returns before the callback when the service is disabled, so startSync's follow-up
            // does not run in that case.
            if (!Gandalf.serviceEnable) {
                return;
            }
            if (RemoteControl.enable()) {
                try {
                    List<String> ids = new ArrayList<String>();
                    // query fills ids with the row ids of the returned records, and the policy is
                    // passed as given, null in the case of startSync.
                    List<String> result = gandalfDAO.query(EnvManager.isTesting(), this.postPolicy, ids);

                    if (result.size() > 0) {
                        uploadLogs(result, ids);
                    }
                } catch (Exception e) {
                    Debuger.debug(TAG, "", e);
                }
            } else {
                // Remote control being off counts as a failed sync.
                this.isSyncSuccess = false;
            }

            Debuger.debug(TAG, "success: " + isSyncSuccess);
            if (callback != null) {
                callback.onFinish(this.isSyncSuccess);
            }
        }

        private void uploadLogs(List<String> result, List<String> ids) {
            GandalfCounter.increaseTrackerCount("sendFileRequestCount");
            isSyncSuccess = UploadLogTask.create(this.eventQueue).upload(factory.createBody(result));
            if (isSyncSuccess) {
                // Rows are deleted only after a successful upload, so a failed batch stays stored
                // for the next sync.
                gandalfDAO.deleteById(ids);
                GandalfCounter.increaseTrackerCount("trackUploadCount", result.size());
                GandalfCounter.increaseTrackerCount("successCount");
            }
        }
    }

    private static class SaveEventTask implements Runnable {
        private final EventQueue eventQueue;
        private final GandalfDAO gandalfDAO;
        private String parameters;
        private final PostPolicy postPolicy;
        private boolean isTesting;

        public SaveEventTask(EventQueue eventQueue, String parameters, PostPolicy policy, boolean testing) {
            this.eventQueue = eventQueue;
            this.gandalfDAO = eventQueue.getGandalfDAO();
            this.parameters = parameters;
            this.postPolicy = policy;
            this.isTesting = testing;
        }

        @Override
        public void run() {
            try {
                gandalfDAO.addLog(this.parameters, this.isTesting, this.postPolicy);
                GandalfCounter.increaseTrackerCount("writeCount");
            } catch (Exception e) {
                e.printStackTrace();
                // When storing fails, the record is uploaded directly instead, followed by a
                // dev_error framework record holding the exception message; neither upload result
                // is checked.
                onAddLogError(e);
            }
        }

        private void onAddLogError(Exception e) {
            UploadLogTask.create(this.eventQueue).upload(parameters);
            Event exParams = Event.getExceptionParameters(FrameworkApp.TRACKER, e.getMessage());
            UploadLogTask.create(this.eventQueue).upload(exParams.serialize());
        }
    }
}
