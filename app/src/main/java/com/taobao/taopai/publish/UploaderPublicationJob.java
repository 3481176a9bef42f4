/*
 * Runs one upload per artifact of an UploaderPublication through an IUploaderManager and folds the
 * states of those uploads into one publication state. The constructor creates one
 * UploaderArtifactJob per task, indexed by its position. start stores the callback and queues
 * every upload on the given handler. Each artifact job then reports back through
 * onArtifactJobUpdate and onArtifactJobFinish, which forward to that callback, so start must run
 * before any report arrives. cancel asks the manager to cancel each upload.
 */
package com.taobao.taopai.publish;

import android.os.Handler;

import com.taobao.taopai.api.publish.JobState;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.brinoro.export.IUploaderManager;

import io.reactivex.functions.Cancellable;

import java.util.Arrays;
import java.util.List;

public class UploaderPublicationJob implements PublicationStatus, Cancellable {
    private static final String TAG = "UploaderPublicationJob";

    private final UploaderPublication publication;

    private final List<UploaderArtifactJob> artifactJobs;

    private final IUploaderManager uploaderManager;

    private JobCallback callback;

    private int state = 0;

    public UploaderPublicationJob(IUploaderManager uploaderManager, UploaderPublication publication) {
        this.uploaderManager = uploaderManager;
        this.publication = publication;

        List<UploaderTask> uploaderTasks = publication.getArtifacts();
        UploaderArtifactJob[] artifactJobs = new UploaderArtifactJob[uploaderTasks.size()];
        for (int i = 0; i < artifactJobs.length; i++) {
            artifactJobs[i] = new UploaderArtifactJob(i, uploaderTasks.get(i), this);
        }
        this.artifactJobs = Arrays.asList(artifactJobs);
    }

    public void start(JobCallback callback, Handler handler) {
        // A second start throws, so the uploads are queued at most once per job.
        if (this.callback != null) {
            throw new IllegalStateException();
        }
        this.callback = callback;

        for (UploaderArtifactJob job : this.artifactJobs) {
            uploaderManager.uploadAsync(job.getArtifact(), job, handler);
        }
    }

    public UploaderPublication getPublication() {
        return publication;
    }

    @Override
    public List<UploaderArtifactJob> getArtifacts() {
        return artifactJobs;
    }

    @Override
    public String getId() {
        return publication.getId();
    }

    @Override
    public PublicationException getException() {
        // Returns the first non-null exception in artifact order, so a failure in a later artifact
        // is hidden behind an earlier one.
        for (UploaderArtifactJob job : artifactJobs) {
            PublicationException exception = job.getException();
            if (exception != null) {
                return exception;
            }
        }
        return null;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void cancel() {
        for (UploaderArtifactJob job : artifactJobs) {
            uploaderManager.cancelAsync(job.getArtifact());
        }
    }

    void onArtifactJobUpdate(UploaderArtifactJob artifactJob) {
        // Any progress report marks the whole publication as running (2), even while other
        // artifacts are still pending.
        state = 2;
        callback.onJobUpdate(this);
    }

    void onArtifactJobFinish(UploaderArtifactJob artifactJob) {
        // The callback is told of the update before the state is recomputed, so during that
        // onJobUpdate getState still returns the previous state.
        callback.onJobUpdate(this);

        state = getMergedJobState();
        if (isFinished(state)) {
            callback.onJobFinish(this);
        }
    }

    /**
     * Counts artifact states as follows: -2 is failed, -1 cancelled, 0 pending, and 2 or 3
     * running. Any other value, including 1, is not counted.
     */
    @JobState
    private int getMergedJobState() {
        int numPendingJobs = 0;
        int numRunningJobs = 0;
        int numCancelledJobs = 0;
        int numFailedJobs = 0;

        for (UploaderArtifactJob job : artifactJobs) {
            int v = job.getState();

            switch (v) {
                case -2:
                    numFailedJobs++;
                    break;
                case -1:
                    numCancelledJobs++;
                    break;
                case 0:
                    numPendingJobs++;
                    break;
                case 2:
                case 3:
                    numRunningJobs++;
                    break;
                default:
                    break;
            }
        }

        // Once nothing is pending or running, failure outranks cancellation, which outranks
        // success. For example, artifacts ending in 1, -1, -2 merge to -2; 1, 1, -1 merge to -1;
        // and 1, 1, 1 merge to 1. An empty artifact list also yields 1.
        if (numRunningJobs + numPendingJobs == 0) {
            // all jobs are not running:
            if (numFailedJobs > 0) {
                return -2;
            }
            if (numCancelledJobs > 0) {
                return -1;
            }
            return 1;
        }

        // Only the case where every artifact is pending counts as pending. A mix such as one
        // pending and one finished artifact counts as running (2).
        if (numPendingJobs == artifactJobs.size()) {
            return 0;
        }

        return 2;
    }

    public static boolean isFinished(@JobState int state) {
        return state == -2 || state == -1 || state == 1;
    }
}
