/*
 * Keeps the views of an audio recording screen in step with an AudioMessageViewModel. The
 * constructor looks up each child view under the given root once. setViewModel then registers this
 * object as the model's property-change callback, wires four click listeners to model methods,
 * marks every value dirty and writes all views at once. Later changes arrive in onPropertyChanged,
 * which turns the property id into bits of mDirtyFlags and posts this Runnable to the root view,
 * so a burst of changes collapses into one executeBindings pass. That pass reads only the model
 * values whose masks are hit and writes only the views that depend on them.
 */
package com.taobao.taopai.lite.audio;

import androidx.databinding.Observable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Extends the callback type so the model can notify this object directly, and implements Runnable
 * so it can post itself to the root view as the deferred update task.
 */
public class FragmentAudioMessageBinding
	extends
		Observable.OnPropertyChangedCallback
	implements java.lang.Runnable
{
	/**
	 * When non-null, every method here except the constructor and ipc$super hands its call and
	 * arguments to this object and returns its result instead of running its own body.
	 */
	public static transient volatile IpChange $ipChange;
	// sbPlaybackProgress
	public final ProgressBar sbPlaybackProgress;
	// btnUpload
	public final View btnUpload;
	// ivTogglePlayback
	public final View ivTogglePlayback;
	// ivToggleRecord
	public final View ivToggleRecord;
	// btnDelete
	public final View btnDelete;
	// pbUploadProgress
	public final ProgressBar pbUploadProgress;
	// tvPageTitle
	public final TextView tvPageTitle;
	// tvDuration
	public final TextView tvDuration;
	// tvHint
	public final TextView tvHint;
	// tvPlaybackTime
	public final TextView tvPlaybackTime;
	// tvRecordingTime
	public final TextView tvRecordingTime;
	// tvRecorderGuide
	public final TextView tvRecorderGuide;
	// variable values
	@Nullable
	private AudioMessageViewModel viewModel;
	// runtime flags
	private int mDirtyFlags = 0xffffffff;
	/**
	 * True from the moment a pass is posted until run starts; it keeps a burst of changes from
	 * posting more than one pass.
	 */
	private boolean mScheduled = false;

	/**
	 * The view given to the constructor; it is the lookup root for the child views, the target of
	 * post() and the view whose enabled state is bound.
	 */
	private final android.view.View root;

	/**
	 * One dirty bit per model value; the masks in executeBindings OR these together, so one bit
	 * can refresh several views, e.g. BIT_HAS_AUDIO_DATA (0x400) appears in six masks.
	 */
	private static final int BIT_VIEW_ENABLED = 1;
	private static final int BIT_MAX_DURATION_MILLIS = 2;
	private static final int BIT_RECORDER_READY = 4;
	private static final int BIT_RECORDING = 8;
	private static final int BIT_RECORDER_VISIBILITY = 16;
	private static final int BIT_PLAYING = 32;
	private static final int BIT_PLAYER_VISIBILITY = 64;
	private static final int BIT_UPLOAD_BUTTON_VISIBILITY = 128;
	private static final int BIT_UPLOAD_PROGRESS_VISIBILITY = 256;
	private static final int BIT_AUDIO_DATA_UPLOADING = 512;
	private static final int BIT_HAS_AUDIO_DATA = 1024;
	private static final int BIT_TITLE_STRING_RES = 2048;
	private static final int BIT_HINT_STRING_RES = 4096;
	private static final int BIT_DURATION_MILLIS = 8192;
	private static final int BIT_PLAYBACK_TIME_MILLIS = 16384;
	private static final int BIT_DURATION_STRING = 32768;
	private static final int BIT_RECORDER_GUIDE_VISIBILITY = 65536;
	private static final int BIT_RECORDING_TIME_VISIBILITY = 131072;
	private static final int BIT_RECORDER_GUIDE_MESSAGE = 262144;

	static {
		ReportUtil.addClassCallTime(-599328592);
		ReportUtil.addClassCallTime(-1390502639);
	}

	/**
	 * A view missing from root leaves its field null, and a cast throws ClassCastException if the
	 * found view has another type.
	 */
	public FragmentAudioMessageBinding(View root) {
		this.root = root;
		this.sbPlaybackProgress = (ProgressBar) root.findViewById(2131299992);
		this.btnUpload = root.findViewById(2131296955);
		this.ivTogglePlayback = root.findViewById(2131298576);
		this.ivToggleRecord = root.findViewById(2131298577);
		this.btnDelete = root.findViewById(2131296892);
		this.pbUploadProgress = (ProgressBar) root.findViewById(2131299474);
		this.tvPageTitle = (TextView) root.findViewById(2131301579);
		this.tvDuration = (TextView) root.findViewById(2131301474);
		this.tvHint = (TextView) root.findViewById(2131301514);
		this.tvPlaybackTime = (TextView) root.findViewById(2131301590);
		this.tvRecordingTime = (TextView) root.findViewById(2131301605);
		this.tvRecorderGuide = (TextView) root.findViewById(2131301604);
	}

	public View getRoot() {
		IpChange change = $ipChange;
		if (change != null) {
			return (View) change.ipc$dispatch("62a18061", new Object[]{this});
		}
		android.view.View returnValue = this.root;
		return returnValue;
	}

	public void setViewModel(@Nullable AudioMessageViewModel viewModel) {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("eb39abb9", new Object[]{this, viewModel});
			return;
		}
		// Detaches from the old model first so it stops driving these views; passing the same
		// model again removes and then re-adds the callback.
		final AudioMessageViewModel previousViewModel = this.viewModel;
		if (previousViewModel != null) {
			previousViewModel.removeOnPropertyChangedCallback(this);
		}
		this.viewModel = viewModel;
		if (null != viewModel) {
			viewModel.addOnPropertyChangedCallback(this);
		}
		// Each method reference is bound to this model instance; a null model clears all four
		// listeners so clicks no longer reach a dropped model.
		this.btnUpload.setOnClickListener(viewModel != null ? viewModel::onUploadButtonClick : null);
		this.ivTogglePlayback.setOnClickListener(viewModel != null ? viewModel::onPlaybackButtonClick : null);
		this.ivToggleRecord.setOnClickListener(viewModel != null ? viewModel::onRecordButtonClick : null);
		this.btnDelete.setOnClickListener(viewModel != null ? viewModel::onDeleteButtonClick : null);
		// With a model, all bits are set and the views are written at once rather than posted;
		// with null nothing is written, so the views keep their last values.
		if (null != viewModel) {
			this.mDirtyFlags = 0xffffffff;
			executeBindings();
		}
	}

	public void unbind() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("92e5a7dd", new Object[]{this});
			return;
		}
		// Same as setViewModel(null): the callback is removed and the listeners are cleared, and
		// the views are left as they are.
		setViewModel(null);
	}

	@Override
	public void onPropertyChanged(Observable observable, int propertyId) {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("a4f80fc4", new Object[]{this, observable, propertyId});
			return;
		}
		// Only the bound model's ids are mapped; a change from any other observable still posts a
		// pass, which then writes only what was already dirty.
		if (observable == viewModel) {
			onChangeViewModel(propertyId);
		}
		// The result of onChangeViewModel is ignored, so even an unknown id posts a pass.
		scheduleBindingExecution();
	}

	// maps data binding property ids to dirty bits
	private boolean onChangeViewModel(int propertyId) {
		IpChange change = $ipChange;
		if (change != null) {
			return (Boolean) change.ipc$dispatch("28e72aab", new Object[]{this, propertyId});
		}
		// Id 0 marks every bit dirty for a full refresh; each other known id sets one bit, and an
		// unknown id changes nothing and returns false. Example: id 5 sets 0x200, which hits masks
		// 0x201, 0x680 and 0x300, so the next pass refreshes the root's enabled state, the upload
		// button and the upload progress bar.
		switch (propertyId) {
			case 0 : {
				mDirtyFlags = 0xffffffff;
				return true;
			}
			case 6 : {
				mDirtyFlags |= BIT_VIEW_ENABLED;
				return true;
			}
			case 5 : {
				mDirtyFlags |= BIT_AUDIO_DATA_UPLOADING;
				return true;
			}
			case 8 : {
				mDirtyFlags |= BIT_RECORDER_READY;
				return true;
			}
			case 3 : {
				mDirtyFlags |= BIT_RECORDING;
				return true;
			}
			case 9 : {
				mDirtyFlags |= BIT_RECORDER_VISIBILITY;
				return true;
			}
			case 2 : {
				mDirtyFlags |= BIT_HAS_AUDIO_DATA;
				return true;
			}
			case 1 : {
				mDirtyFlags |= BIT_PLAYING;
				return true;
			}
			case 10 : {
				mDirtyFlags |= BIT_PLAYER_VISIBILITY;
				return true;
			}
			case 12 : {
				mDirtyFlags |= BIT_UPLOAD_BUTTON_VISIBILITY;
				return true;
			}
			case 13 : {
				mDirtyFlags |= BIT_UPLOAD_PROGRESS_VISIBILITY;
				return true;
			}
			case 14 : {
				mDirtyFlags |= BIT_DURATION_MILLIS;
				return true;
			}
			case 15 : {
				mDirtyFlags |= BIT_TITLE_STRING_RES;
				return true;
			}
			case 16 : {
				mDirtyFlags |= BIT_HINT_STRING_RES;
				return true;
			}
			case 17 : {
				mDirtyFlags |= BIT_MAX_DURATION_MILLIS;
				return true;
			}
			case 18 : {
				mDirtyFlags |= BIT_PLAYBACK_TIME_MILLIS;
				return true;
			}
			case 19 : {
				mDirtyFlags |= BIT_DURATION_STRING;
				return true;
			}
			case 20 : {
				mDirtyFlags |= BIT_RECORDER_GUIDE_VISIBILITY;
				return true;
			}
			case 21 : {
				mDirtyFlags |= BIT_RECORDING_TIME_VISIBILITY;
				return true;
			}
			case 22 : {
				mDirtyFlags |= BIT_RECORDER_GUIDE_MESSAGE;
				return true;
			}
		}
		return false;
	}

	private void executeBindings() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("d6da742a", new Object[]{this});
			return;
		}
		// The flags are copied and then zeroed before the model is read, so a change reported
		// during this pass sets fresh bits for the next pass and is not lost.
		int dirtyFlags = mDirtyFlags;
		mDirtyFlags = 0;
		// These defaults are what gets written when the model is null: false, 0, or null text.
		boolean viewModelViewEnabled = false;
		int viewModelUploadButtonVisibility = 0;
		int viewModelMaxDurationMillis = 0;
		int viewModelRecorderVisibility = 0;
		boolean viewModelRecorderReady = false;
		boolean viewModelRecording = false;
		boolean viewModelPlaying = false;
		int viewModelPlayerVisibility = 0;
		int viewModelUploadProgressVisibility = 0;
		java.lang.String viewModelDurationString = null;
		int viewModelHintStringRes = 0;
		int viewModelTitleStringRes = 0;
		int viewModelRecorderGuideVisibility = 0;
		int viewModelRecordingTimeVisibility = 0;
		java.lang.String viewModelRecorderGuideMessage = null;
		AudioMessageViewModel viewModel = this.viewModel;

		// Each read uses the same mask as the write that consumes it, so a value is fetched only
		// when one of its triggering bits is dirty; here 0x201 is viewEnabled plus
		// audioDataUploading.
		if ((dirtyFlags & 0x201) != 0) {
			if (viewModel != null) {
				// read viewModel.viewEnabled
				viewModelViewEnabled = viewModel.isViewEnabled();
			}
		}
		if ((dirtyFlags & 0x680) != 0) {
			if (viewModel != null) {
				// read viewModel.uploadButtonVisibility
				viewModelUploadButtonVisibility = viewModel.getUploadButtonVisibility();
			}
		}
		if ((dirtyFlags & 0x2) != 0) {
			if (viewModel != null) {
				// read viewModel.maxDurationMillis
				viewModelMaxDurationMillis = viewModel.getMaxDurationMillis();
			}
		}
		// 0x410 is recorderVisibility plus hasAudioData, so gaining or losing audio data re-reads
		// the recorder visibility.
		if ((dirtyFlags & 0x410) != 0) {
			if (viewModel != null) {
				// read viewModel.recorderVisibility
				viewModelRecorderVisibility = viewModel.getRecorderVisibility();
			}
		}
		if ((dirtyFlags & 0x4) != 0) {
			if (viewModel != null) {
				// read viewModel.recorderReady
				viewModelRecorderReady = viewModel.isRecorderReady();
			}
		}
		if ((dirtyFlags & 0x8) != 0) {
			if (viewModel != null) {
				// read viewModel.recording
				viewModelRecording = viewModel.isRecording();
			}
		}
		if ((dirtyFlags & 0x20) != 0) {
			if (viewModel != null) {
				// read viewModel.playing
				viewModelPlaying = viewModel.isPlaying();
			}
		}
		if ((dirtyFlags & 0x440) != 0) {
			if (viewModel != null) {
				// read viewModel.playerVisibility
				viewModelPlayerVisibility = viewModel.getPlayerVisibility();
			}
		}
		if ((dirtyFlags & 0x300) != 0) {
			if (viewModel != null) {
				// read viewModel.uploadProgressVisibility
				viewModelUploadProgressVisibility = viewModel.getUploadProgressVisibility();
			}
		}
		// 0xa000 combines durationString and durationMillis, so a change to either one rewrites
		// the duration text.
		if ((dirtyFlags & 0xa000) != 0) {
			if (viewModel != null) {
				// read viewModel.durationString
				viewModelDurationString = viewModel.getDurationString();
			}
		}
		// 0x1428 is hintStringRes, hasAudioData, playing and recording, so starting playback
		// re-reads the hint resource even if its id did not change.
		if ((dirtyFlags & 0x1428) != 0) {
			if (viewModel != null) {
				// read viewModel.hintStringRes
				viewModelHintStringRes = viewModel.getHintStringRes();
			}
		}
		// 0xc08 is titleStringRes, hasAudioData and recording.
		if ((dirtyFlags & 0xc08) != 0) {
			if (viewModel != null) {
				// read viewModel.titleStringRes
				viewModelTitleStringRes = viewModel.getTitleStringRes();
			}
		}
		// 0x10408 is recorderGuideVisibility, hasAudioData and recording; 0x20008 below is
		// recordingTimeVisibility and recording.
		if ((dirtyFlags & 0x10408) != 0) {
			if (viewModel != null) {
				// read viewModel.recorderGuideVisibility
				viewModelRecorderGuideVisibility = viewModel.getRecorderGuideVisibility();
			}
		}
		if ((dirtyFlags & 0x20008) != 0) {
			if (viewModel != null) {
				// read viewModel.recordingTimeVisibility
				viewModelRecordingTimeVisibility = viewModel.getRecordingTimeVisibility();
			}
		}
		if ((dirtyFlags & 0x40000) != 0) {
			if (viewModel != null) {
				// read viewModel.recorderGuideMessage
				viewModelRecorderGuideMessage = viewModel.getRecorderGuideMessage();
			}
		}

		// batch finished
		if ((dirtyFlags & 0x4) != 0) {
			// Each write below is guarded by the same mask as the read above it, so it uses a
			// freshly fetched value and never a default taken from a skipped read.
			this.ivToggleRecord.setEnabled(viewModelRecorderReady);
		}
		if ((dirtyFlags & 0x8) != 0) {
			this.ivToggleRecord.setActivated(viewModelRecording);
		}
		if ((dirtyFlags & 0x410) != 0) {
			this.ivToggleRecord.setVisibility(viewModelRecorderVisibility);
		}
		if ((dirtyFlags & 0x201) != 0) {
			// The enabled state is set on the root view only; View.setEnabled does not pass it on
			// to the child views.
			this.root.setEnabled(viewModelViewEnabled);
		}
		if ((dirtyFlags & 0x20) != 0) {
			this.ivTogglePlayback.setActivated(viewModelPlaying);
		}
		// A single player-visibility value shows or hides all five playback controls together.
		if ((dirtyFlags & 0x440) != 0) {
			this.ivTogglePlayback.setVisibility(viewModelPlayerVisibility);
			this.btnDelete.setVisibility(viewModelPlayerVisibility);
			this.sbPlaybackProgress.setVisibility(viewModelPlayerVisibility);
			this.tvDuration.setVisibility(viewModelPlayerVisibility);
			this.tvPlaybackTime.setVisibility(viewModelPlayerVisibility);
		}
		if ((dirtyFlags & 0x680) != 0) {
			this.btnUpload.setVisibility(viewModelUploadButtonVisibility);
		}
		if ((dirtyFlags & 0x300) != 0) {
			this.pbUploadProgress.setVisibility(viewModelUploadProgressVisibility);
		}
		if ((dirtyFlags & 0x2) != 0) {
			this.sbPlaybackProgress.setMax(viewModelMaxDurationMillis);
		}
		if ((dirtyFlags & 0xc08) != 0) {
			// setText(int) treats the value as a string resource id, so the model supplies an id
			// rather than text.
			this.tvPageTitle.setText(viewModelTitleStringRes);
		}
		if ((dirtyFlags & 0x1428) != 0) {
			this.tvHint.setText(viewModelHintStringRes);
		}
		if ((dirtyFlags & 0xa000) != 0) {
			// A null string from the model, or a null model, shows empty text.
			this.tvDuration.setText(viewModelDurationString);
		}
		if ((dirtyFlags & 0x10408) != 0) {
			this.tvRecorderGuide.setVisibility(viewModelRecorderGuideVisibility);
		}
		if ((dirtyFlags & 0x20008) != 0) {
			this.tvRecordingTime.setVisibility(viewModelRecordingTimeVisibility);
		}
		if ((dirtyFlags & 0x40000) != 0) {
			this.tvRecorderGuide.setText(viewModelRecorderGuideMessage);
		}
	}
	/* flag mapping
        flag 0 (0x1L): viewEnabled
        flag 1 (0x2L): maxDurationMillis
        flag 2 (0x4L): recorderReady
        flag 3 (0x8L): recording
        flag 4 (0x10L): recorderVisibility
        flag 5 (0x20L): playing
        flag 6 (0x40L): playerVisibility
        flag 7 (0x80L): uploadButtonVisibility
        flag 8 (0x100L): uploadProgressVisibility
        flag 9 (0x200L): audioDataUploading
        flag 10 (0x400L): hasAudioData
        flag 11 (0x800L): titleStringRes
        flag 12 (0x1000L): hintStringRes
        flag 13 (0x2000L): durationMillis
        flag 14 (0x4000L): playbackTimeMillis
        flag 15 (0x8000L): durationString
        flag 16 (0x10000L): recorderGuideVisibility
        flag 17 (0x20000L): recordingTimeVisibility
        flag 18 (0x40000L): recorderGuideMessage
    flag mapping end*/
	private void scheduleBindingExecution() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("c521da51", new Object[]{this});
			return;
		}
		// While a pass is already posted, further changes only add dirty bits and wait for that
		// pass.
		if (mScheduled) {
			return;
		}
		// View.post queues run on the view's message queue, so the bindings are applied later on
		// the UI thread and not inside the notifying call.
		root.post(this);
		mScheduled = true;
	}

	@Override
	public void run() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("5c510192", new Object[]{this});
			return;
		}
		// Cleared before executing so that a change reported during the pass can post another one.
		mScheduled = false;
		executeBindings();
	}

	/**
	 * Always throws, naming the requested method and its hash code.
	 */
	public static Object ipc$super(FragmentAudioMessageBinding binding, String method, Object... args) throws InstantReloadException {
		throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", method, method.hashCode(), "com/taobao/taopai/lite/audio/FragmentAudioMessageBinding"));
	}

}
