/*
 * Tracks the upload of one artifact inside a publication job, serving as the uploader's task
 * listener and exposing the latest result as PublicationArtifactStatus. Each uploader callback
 * first updates state, progress or result fields, then reports to the parent job: wait, start,
 * resume, pause and progress go to onArtifactJobUpdate, while success, failure and cancel go to
 * onArtifactJobFinish. The state is set to 0 on wait, 2 on start or resume, 3 on pause, 1 on
 * success, -1 on failure and -2 on cancel.
 */
package com.taobao.taopai.publish;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.api.publish.JobState;
import com.taobao.taopai.api.publish.PublicationArtifactStatus;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.module.upload.UploadBizResult;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;

public class UploaderArtifactJob
	implements PublicationArtifactStatus, ITaskListener
{
	public static final String CODE_CONNECTION = "100";
	public static final String CODE_PREPARE = "200";
	public static final String CODE_SERVER = "300";
	public static final String CODE_DECODE = "400";
	public static final String ERROR_SERVER_FILE_TOO_LARGE = "20012";

	/**
	 * Position of this artifact within the parent job, returned unchanged by getIndex.
	 */
	private final int index;

	private final UploaderTask artifact;

	@JobState
	private int state = 0;

	private int progress;

	private PublicationException exception;

	private final UploaderPublicationJob parent;

	private String fileUrl;

	private String fileId;

	public UploaderArtifactJob(int index, UploaderTask artifact, UploaderPublicationJob parent) {
		this.index = index;
		this.artifact = artifact;
		this.parent = parent;
	}

	public UploaderTask getArtifact() {
		return artifact;
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	@Override
	public String getFileUrl() {
		return this.fileUrl;
	}

	@Override
	public String getFileId() {
		return this.fileId;
	}

	@Override
	public int getProgress() {
		return this.progress;
	}

	@Override
	public PublicationException getException() {
		return this.exception;
	}

	@Override
	@JobState
	public int getState() {
		return this.state;
	}

	@Override
	public void onWait(IUploaderTask task) {
		this.state = 0;

		parent.onArtifactJobUpdate(this);
	}

	@Override
	public void onStart(IUploaderTask task) {
		this.state = 2;

		parent.onArtifactJobUpdate(this);
	}

	@Override
	public void onResume(IUploaderTask task) {
		this.state = 2;

		parent.onArtifactJobUpdate(this);
	}

	@Override
	public void onPause(IUploaderTask task) {
		this.state = 3;

		parent.onArtifactJobUpdate(this);
	}

	@Override
	public void onSuccess(IUploaderTask task, ITaskResult result) {
        this.state = 1;

        this.fileUrl = result.getFileUrl();

		// A missing bizResult leaves fileId null while fileUrl is still set.
		final String bizResult = result.getBizResult();
		if (null != bizResult) {
			UploadBizResult bizResultObject = null;
			try {
				// Parse errors are swallowed, so a malformed bizResult also leaves fileId null
				// instead of failing the upload.
				bizResultObject = JSON.parseObject(bizResult, UploadBizResult.class);
			} catch (Exception e) {

			}
			if (null != bizResultObject) {
				this.fileId = bizResultObject.mediaCloudFileId;
			}
		}


		// Finish is reported only after fileUrl and fileId are stored, so the parent can read
		// them.
		parent.onArtifactJobFinish(this);
	}

	@Override
	public void onFailure(IUploaderTask task, TaskError e) {
        this.state = -1;

		// The uploader error's code, subcode and info are kept for getException.
		this.exception = new PublicationException(e.code, e.subcode, e.info);

		parent.onArtifactJobFinish(this);
	}

	@Override
	public void onCancel(IUploaderTask task) {
		this.state = -2;

		parent.onArtifactJobFinish(this);
	}

	@Override
	public void onProgress(IUploaderTask task, int progress) {
		// The value is stored as the uploader gives it, without range checks.
		this.progress = progress;

		parent.onArtifactJobUpdate(this);
	}
}
