/*
 * Runs the recording controls of a step-by-step template recording page. It wires the record
 * button, preview, import, confirm and delete-clip views, and walks the user through a list of
 * template steps while the camera records, playing each step's reference video. Steps arrive
 * through onStateUpdated, which stores them and calls startGenPai. handleTemplateSegment then
 * either sets record limits for an empty step or asks the session to preview a filled one.
 * Finished segments come back through onSegmentComplete and are stored by step index until every
 * step is filled, and onComplete then appends all stored clip files to a SequenceBuilder in step
 * order.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.permission.Manifest;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.util.ShootVideoUtil;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.SelfTimerBinding;
import com.taobao.taopai.business.record.TimelineBinding;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.recordline.SocialRecorderTimeline;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer.view.RecordButton;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.RecordCardView;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.TemplateSegmentLayer;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response.TempleteVideoResponse2;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.AppEventBus;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.SegmentGenPaiEvent;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.ShortVideoView;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.taopai.media.task.SequenceBuilder;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.template.util.TemplateUtil;
import com.taobao.android.pissarro.view.CircleImageView;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPVideoUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.ele.R;
import me.ele.base.log.AppLogger;

/**
 * The template state is shared by most methods: mSegmentTemplates is the ordered step list,
 * mTemplateSegmentMap maps a step index to its finished segment, and mSelectedPosition is the step
 * being worked on. Record state flows both ways through the RecordEditor: touch handling sets
 * states, and mDataObserver reacts when states or the clip list change.
 */
public class RecordProcessLayer extends BasicViewLayer implements View.OnClickListener, SocialRecordVideoFragment.mSetpath {
    private Context mContext;

    private View mRecordOKImg;
    private CheckedTextView mRecordImg;
    private RecordButton mRecordBtnAnimation;

    private View ivPreview;
    private View mDeleteLastClipCb;
    private View mTimelineContainer;
    private View mContentView;
    private ViewGroup lineTime;
    /**
     * Request code given to the delete-confirmation dialog in onClick and matched in
     * onActivityResult, where a RESULT_OK result deletes the last recorded clip.
     */
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 3;
    private TimelineBinding bindingTimeline;
    /**
     * When true, recording runs only while the button is held: a press schedules the start and a
     * release pauses. It is set by setLongTouchMode and setSingleTapMode, and onTouchModeChange
     * mirrors it into the record image's activated state.
     */
    private boolean longTouchMode;
    /**
     * Set by onRecordLimitReached and cleared by onClipListChanged. While it is true, a press on
     * the record button either finishes recording or, in the template flow, only shows a toast.
     */
    private boolean mIsRecorderComplete = false;
    private RecorderModel mModel;
    private TaopaiParams mParams;
    private ViewGroup.LayoutParams layoutParams = null;

    private MediaEditorSession mMediaEditorSession;
    private VideoEditor mVideoEditor;
    private RecordEditor mRecordEditor;
    private Fragment mFragment;
    private SelfTimerBinding mSelfTimerBinding;
    private SocialRecorderTimeline recorderTimeline;
    private Handler handler;
    private CircleImageView maddImageView;
    private Uri mImagePathFromGallery;
    private ImageCursorHelper mImageCursorHelper;
    private Uri mVideoThumbnailUri;
    private LocalVideoScanner mVideoScanner;
    private ShootVideoUtil mShootVideoUtil;
    /**
     * Makes onRecordingStateChanged skip the button swap on its first call only; it stays false
     * after that.
     */
    private Boolean isFirst = true;
    private String currentRecordMode;
    public ShortVideoView mVideoView;
    private RecordCardView mPlayContainer;
    /**
     * True after a double tap hides the reference player. hidePlayer and displayPlayer then show
     * the small restore button instead of the player. The restore click and onSegmentComplete
     * clear it.
     */
    private volatile boolean mIsPlayerHidden = false;
    private ImageView mPlayContainerHide;
    private String mVideoDir;
    /**
     * Step index to finished segment. onSegmentComplete fills it under mSelectedPosition and
     * previewDeleteTime removes from it. When its size equals mSegmentTemplates' size, every step
     * is filled.
     */
    private Map<Integer, TemplateSegment> mTemplateSegmentMap = new HashMap<>();
    /**
     * Index of the step being recorded or previewed. onSegmentComplete and previewDeleteTime use
     * it as their key, so handleTemplateSegment must set it before they run.
     */
    private int mSelectedPosition;
    /**
     * Indexes of steps whose segment was stored with isRecord true; handleTemplateSegment passes
     * membership as "isRecordSegment" when it opens a preview.
     */
    private final Set<Integer> mRecordVideos = new HashSet<>();
    private boolean isFlatMode = true;
    /**
     * Steps appended from mVideoSteps by startGenPai. List positions are the same indexes used as
     * keys in mTemplateSegmentMap and mRecordVideos.
     */
    private List<TempleteVideoResponse2.Step> mSegmentTemplates = new ArrayList<>();
    private volatile TempleteVideoResponse2.Step[] mVideoSteps;
    private TemplateSegmentLayer mTemplateSegmentLayer;
    private TextView templeteTips;
    /**
     * Marks the template set as done. While true, the confirm button finishes capture and a press
     * on the record button only shows a toast in the template flow. previewDeleteTime resets it
     * and also drops the recorder's clips.
     */
    private volatile Boolean isRecordComplete = false;
    /**
     * Reacts only to editor data keys; the play-state and command callbacks are empty.
     */
    private IObserver mDataObserver = new IObserver() {
        @Override
        public void onPlayStateChanged(String state, Object data) {

        }

        @Override
        public void onCommandResponse(String command, Object data) {

        }

        // A record state change drives the reference video through handleRecordStateChange. A clip
        // list change hides the segment strip while the recorder holds any clip and shows it at
        // zero, so the strip is visible only between segments.
        @Override
        public void onEditorDataChanged(String key) {
            switch (key) {
                case "state_data_recordStateChange":
                    handleRecordStateChange();
                    break;
                case "state_data_recordListChange":
                    int clipCount = mVideoEditor.getRecordClipCount();
                    mTemplateSegmentLayer.setVisibility(clipCount > 0 ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Gets the record and video editors from the session and binds the timeline and self-timer to
     * the same view and model before initView looks up the views. mVideoDir is set last; it is the
     * default folder used by verifyVideoFileValid and mergeClips until mergeClips replaces it with
     * mParams.outPutDir.
     */
    public RecordProcessLayer(View view, TaopaiParams params, Fragment fragment, RecorderModel model, final MediaEditorSession mediaEditorSession) {
        super(view.getContext(), view);
        this.mContext = view.getContext();
        this.mContentView = view;
        this.mParams = params;
        this.mModel = model;
        this.mFragment = fragment;
        this.mMediaEditorSession = mediaEditorSession;
        mRecordEditor = mMediaEditorSession.getRecordEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();
        bindingTimeline = new TimelineBinding(view, model);

        mSelfTimerBinding = new SelfTimerBinding(mModel, view);

        // When the self-timer countdown ends, capture starts through the same record state a
        // direct tap sets, so both paths reach the observer the same way.
        mSelfTimerBinding.setSelfTimerBindingCallback(new SelfTimerBinding.SelfTimerBindingCallback() {
            @Override
            public void onSelfTimerReady() {
                mRecordEditor.setRecordState("record_cap_start");
            }
        });


        // Created on the constructing thread and used only to post and cancel longPressRunnable.
        this.handler = new Handler();

        initView();

        mVideoDir = TPFileUtils.getDefaultFileDir(getContext());
    }

    /**
     * Copies the file named by the map's "path" entry to a sibling file and reports the new path
     * through onPostExecute. params[0] must be that map and params[1] a Boolean that says whether
     * to delete the source. If the copy throws an IOException, the original path is returned and
     * the source is kept.
     */
    private static class CopyFileTask extends AsyncTask<Object, Void, String> {

        private OnResultListener mOnResultListener;

        public CopyFileTask(OnResultListener onResultListener) {
            this.mOnResultListener = onResultListener;
        }

        @Override
        protected String doInBackground(Object... params) {
            boolean needDelete = (boolean) params[1];
            Map<String, Object> data = (Map<String, Object>) params[0];
            String path = (String) data.get("path");
            File src = new File(path);
            // The copy stays in the source's folder under a new name, e.g. /x/a.mp4 becomes
            // /x/<current millis>_follow_cp.mp4, so repeated copies don't collide unless made in
            // the same millisecond.
            File dest = new File(src.getParent(), System.currentTimeMillis() + "_follow_cp.mp4");
            try {
                FileUtil.copy(src, dest);
                path = dest.getAbsolutePath();
                // The source is deleted only after the copy succeeded, because an exception from
                // copy jumps straight to the catch.
                if (needDelete) {
                    FileUtil.delete(src);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mOnResultListener != null) {
                mOnResultListener.onResult(s);
            }
        }

        public interface OnResultListener {
            void onResult(String s);
        }

    }

    @Override
    public void setpath(String path) {
        mTemplateSegmentLayer.setPath(path);
    }

    /**
     * Both record views share recordOnTouchListener, and the animated button starts hidden until
     * recording begins. The timeline gets a fixed width, and the import icon shows the thumbnail
     * of the first local video ShootVideoUtil finds, or a placeholder drawable when loadFirstVideo
     * returns -1.
     */
    private void initView() {
        maddImageView = (CircleImageView) findViewById(R.id.video_upload_icon);
        viewImported = findViewById(R.id.v_add_local_video);
        ivPreview = findViewById(R.id.taopai_recorder_preview);
        mRecordOKImg = findViewById(R.id.taopai_record_video_ok_img);
        mTimelineContainer = findViewById(R.id.taopai_social_timeline_container);
        mRecordBtnAnimation = (RecordButton) findViewById(R.id.image_toolbar_message_gif);
        mRecordBtnAnimation.setOnTouchListener(recordOnTouchListener);
        mRecordBtnAnimation.setVisibility(View.GONE);
        mRecordImg = (CheckedTextView) findViewById(R.id.btn_record);
        mRecordImg.setOnTouchListener(recordOnTouchListener);
        mVideoView = (ShortVideoView) findViewById(R.id.record_player);
        mDeleteLastClipCb = (LinearLayout) findViewById(R.id.taopai_recorder_video_delete_last_clip_cb);
        mDeleteLastClipCb.setActivated(true);
        lineTime = (ViewGroup) findViewById(R.id.taopai_record_video_timeline);
        mPlayContainer = (RecordCardView) findViewById(R.id.play_parent);
        templeteTips = (TextView) findViewById(R.id.templete_tips);
        mPlayContainerHide = (ImageView) findViewById(R.id.hide_play_parent);

        layoutParams = lineTime.getLayoutParams();
        // Converts 280 dp to pixels with the screen density, e.g. density 3.0 gives 840 px.
        layoutParams.width = (int) (280 * getActivity().getResources().getDisplayMetrics().density);
        lineTime.setLayoutParams(layoutParams);
        recorderTimeline = new SocialRecorderTimeline(lineTime, mModel);

        mShootVideoUtil = new ShootVideoUtil();
        long videoThumbnailUri = mShootVideoUtil.loadFirstVideo(mContext);

        if (videoThumbnailUri != -1) {
            Uri thumbnailUri = TemplateUtil.getVideoThumbnailUri(videoThumbnailUri, 1);
            ImageSupport.setImageUri(maddImageView, thumbnailUri);
        } else {
            ImageSupport.setImageResource(maddImageView, R.drawable.video_add_image);
        }

        // isFlatMode is still its initial true here, so the strip is always built in flat mode.
        mTemplateSegmentLayer = new TemplateSegmentLayer(getContext(), mContentView, isFlatMode);
        viewImported.setOnClickListener(this);
        ivPreview.setOnClickListener(this);
        mRecordOKImg.setOnClickListener(this);
        mDeleteLastClipCb.setOnClickListener(this);
        mPlayContainerHide.setOnClickListener(this);

    }

    /// 扁平化模式
    public boolean isFlatMode() {
        return isFlatMode;
    }

    public TemplateSegmentLayer getmTemplateSegmentLayer() {
        return mTemplateSegmentLayer;
    }

    /**
     * A filled step opens a preview. mergeClips joins its clips, and the music offset is the
     * summed length of the filled steps before it. An empty step becomes the selected one: the
     * record limit comes from its duration pair, the reference video restarts and the step tip is
     * shown.
     */
    private void handleTemplateSegment(int position) {
        if (mTemplateSegmentMap.containsKey(position)) {
            Map<String, Object> data = new ArrayMap<>();
            data.put("class", "activity_template_preview");
            // mergeClips returns at once. Its segment list is filled only when the join finishes,
            // so the preview may get a segment that is still empty.
            data.put("Segment", mergeClips(position));
            data.put("position", position);
            // Counts only filled earlier steps: with steps 0 and 2 filled at 3000 and 5000,
            // position 3 gives 8000 and position 2 gives 3000.
            long duration = getPreviouslyDuration(position);
            data.put("musicseekto", duration);
            data.put("needDelete", true);
            data.put("isRecordSegment", mRecordVideos.contains(position));
            mMediaEditorSession.postCommand("plugin_callactivity", data);
            mSelectedPosition = position;
        } else {
            mSelectedPosition = position;
            mTemplateSegmentLayer.setSelectedPosition(position);

            AppLogger.log("TEST333", "duration " + mSegmentTemplates.get(position).duration.get(1));
            // The duration list holds a start and an end, and the limit is end minus start, e.g.
            // ["2", "7"] gives 5. An entry that can't be parsed counts as 0.
            int maxDurationS = parseIntSafely(mSegmentTemplates.get(position).duration.get(1)) - parseIntSafely(mSegmentTemplates.get(position).duration.get(0));
            mRecordEditor.setMaxRecordTime(maxDurationS);
            ShootUtil.getInstance().setMaxTime(maxDurationS);
            mModel.setMaxDurationS(maxDurationS);
            // The minimum is reset to 0 so a short segment can still be confirmed for any step.
            mModel.setMinDurationMillis(0);
            mModel.commit();
            mVideoView.stopPlayVideo();
            mVideoView.initVideoInfo(mSegmentTemplates.get(position).videoUrl, mSegmentTemplates.get(position).coverImage);
            mVideoView.startPlayVideo();
            // The prefix is built from position + 1, so index 0 shows as step 1. Only the prefix
            // gets the ele_blue span, and its length is recomputed from the same expression.
            String str = "第" + (position + 1) + "步: ";
            str += mSegmentTemplates.get(position).stepDesc;
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.ele_blue));
            builder.setSpan(redSpan, 0, ("第" + (position + 1) + "步: ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            templeteTips.setText(builder);
        }
    }

    /**
     * Takes a String or a boxed Integer. A parse failure, a wrong type or null all throw inside
     * the try and give 0, e.g. "12" gives 12, "1.5" gives 0 and null gives 0.
     */
    private int parseIntSafely(Object val) {
        try {
            if (val instanceof String) {
                return Integer.parseInt((String) val);
            }
            return (int) val;
        } catch (Throwable e) {

        }
        return 0;
    }

    /**
     * Sums the durations of filled steps with a lower index and skips gaps; position 0 always
     * gives 0.
     */
    private long getPreviouslyDuration(int position) {
        long duration = 0;
        for (int i = 0; i < position; i++) {
            if (mTemplateSegmentMap.containsKey(i)) {
                duration += mTemplateSegmentMap.get(i).duration;
            }
        }
        return duration;
    }

    /**
     * Starting capture rewinds the reference video to 0 so it runs in step with the new clip, and
     * pausing capture pauses it. Other states leave playback alone.
     */
    private void handleRecordStateChange() {
        String state = mRecordEditor.getRecordState();
        if (TextUtils.equals(state, "record_cap_start")) {
            mVideoView.seek(0);
            mVideoView.startPlayVideo();
            mTemplateSegmentLayer.setVisibility(View.GONE);
        } else if (TextUtils.equals(state, "record_cap_pause")) {
            mVideoView.pausePlayVideo();
        }
    }

    /**
     * Drops the selected step's segment and its recorded mark, then refreshes the strip. If the
     * set had been complete, it also clears the recorder's clips so recording can go on.
     */
    public void previewDeleteTime() {
        mTemplateSegmentMap.remove(Integer.valueOf(mSelectedPosition));
        mRecordVideos.remove(Integer.valueOf(mSelectedPosition));
        mTemplateSegmentLayer.setRecorderSegmentMap(mTemplateSegmentMap);
        if (isRecordComplete) {
            isRecordComplete = false;
            mVideoEditor.deleteAllRecordClip();
        }
    }

    /**
     * Clears the recorder's clips but keeps every stored segment and the complete flag.
     */
    public void previewDeleteTime2() {
        mVideoEditor.deleteAllRecordClip();

    }

    /**
     * Builds a segment for the selected step. Type "3" data is an Intent whose "path" extra names
     * one file; any other type is a map whose "clip" entry is a non-empty TPVideoBean list. The
     * segment is stored, the recorder's clips are cleared for the next step, and the flow moves to
     * the next empty step or hides the player once all steps are filled.
     */
    public void onSegmentComplete(Object data, String type, boolean isRecord) {
        Map<String, Object> map = null;
        TemplateSegment mTemplateSegment = new TemplateSegment();
        if ("3".equals(type)) {
            List<TPVideoBean> clip = new LinkedList<>();
            TPVideoBean item = new TPVideoBean();
            Intent intent = (Intent) data;
            String path = intent.getExtras().get("path").toString();
            item.videoFile = path;
            // videoTimes gets the duration divided by 1000, while the segment's duration on the
            // lines below keeps the undivided value from getVideoDuration.
            item.videoTimes = TPVideoUtil.getVideoDuration(intent.getExtras().get("path").toString()) / 1000;
            item.timeScale = 1.0f;
            clip.add(item);
            mTemplateSegment.segments = clip;
            mTemplateSegment.videoMergePath = clip.get(0).videoFile;
            mTemplateSegment.duration = TPVideoUtil.getVideoDuration(clip.get(0).videoFile);
            mTemplateSegment.thumbnail = MediaUtil.getKeyFrame(clip.get(0).videoFile, 0L, 200);

        } else {
            map = (Map<String, Object>) data;
            List<TPVideoBean> clip = (List<TPVideoBean>) map.get("clip");
            mTemplateSegment.segments = clip;
            // The first clip stands for the merged path and thumbnail, while the duration sums
            // every clip, e.g. clips of 2000 and 3000 give 5000.
            mTemplateSegment.videoMergePath = clip.get(0).videoFile;
            for (int i = 0; i < clip.size(); i++) {
                mTemplateSegment.duration += TPVideoUtil.getVideoDuration(clip.get(i).videoFile);
            }
            mTemplateSegment.thumbnail = MediaUtil.getKeyFrame(clip.get(0).videoFile, 0L, 200);
        }
        mIsPlayerHidden = false;
        mTemplateSegmentMap.put(mSelectedPosition, mTemplateSegment);
        mTemplateSegmentLayer.setRecorderSegmentMap(mTemplateSegmentMap);
        if (isRecord) {
            mRecordVideos.add(mSelectedPosition);
        }
        // Clearing after storing means the next step starts from an empty recorder; the segment
        // already holds the clip file paths.
        mVideoEditor.deleteAllRecordClip();
        mTemplateSegmentLayer.setVisibility(View.VISIBLE);
        // With 3 steps and steps 0 and 2 filled, the sizes differ and findNextRecorderIndex
        // returns 1. When the sizes match, the player and bar are hidden instead.
        if (mTemplateSegmentMap.size() != mSegmentTemplates.size()) {
            handleTemplateSegment(findNextRecorderIndex(mSegmentTemplates.size()));
        } else {
            hidePlayer(true, false);
            if ("3".equals(type)) {
                isRecordComplete = true;
            }
        }
        // Type "2" sets the complete flag whether or not steps remain, while type "3" sets it only
        // once the last step is filled.
        if ("2".equals(type)) {
            isRecordComplete = true;
        }

    }

    /**
     * Read by other code to learn whether the template set is done; the value is the same flag the
     * confirm button checks.
     */
    public Boolean getRecordComplete() {
        return isRecordComplete;
    }

    /**
     * The recorder's finished state stores a type "2" segment. A Step[] payload starts the
     * template flow, and any other payload shows an error toast. The extra-add state stores a type
     * "1" segment. Exceptions from startGenPai, such as an empty step array, are swallowed here.
     */
    public void onStateUpdated(String action, Object data) {
        switch (action) {
            case "record_state_video_complate":
                onSegmentComplete(data, "2", false);
                break;
            case "activity_goto_record_page": {
                try {
                    if (data instanceof TempleteVideoResponse2.Step[]) {
                        mVideoSteps = (TempleteVideoResponse2.Step[]) data;
                        startGenPai();
                    } else {
                        ToastUtil.toastShow(getContext(), R.string.ele_segment_text_err);
                    }
                } catch (Exception e) {
                }
                break;
            }
            case "record_state_video_extra_add": {
                intercept=true;
                onSegmentComplete(data, "1", false);
                break;
            }
            case "record_state_time_not_reach_limit": {
                break;
            }

        }
    }

    /**
     * The rename into mVideoDir is tried only when the file is not readable as it stands, because
     * || short-circuits; an empty path fails at once.
     */
    private boolean verifyVideoFileValid(String path) {
        return !TextUtils.isEmpty(path) && (TPVideoUtil.videoIsReadable(path) || TPVideoUtil.renameVideoFile(mVideoDir, path));
    }

    /**
     * Gate for onComplete: while it is true, clips are appended only once every step has a
     * segment.
     */
    boolean intercept=true;

    /**
     * Appends every clip of every step in index order. The loop runs i from 0 below the map's
     * size, which visits every step when the keys are 0..n-1, as they are once all steps are
     * filled. The first invalid file reports a monitor event, shows a toast and clears the
     * builder, so no partial sequence is left.
     */
    public void onComplete(SequenceBuilder builder) {
        if (!intercept || mTemplateSegmentMap.size() == mSegmentTemplates.size()) {
            for (int i = 0; i < mTemplateSegmentMap.size(); i++) {
                if (mTemplateSegmentMap.containsKey(i)) {
                    List<TPVideoBean> clip = mTemplateSegmentMap.get(i).segments;
                    for (TPVideoBean item : clip) {
                        if (verifyVideoFileValid(item.videoFile)) {
                            builder.append(item.videoFile, item.getDurationMicros());
                        } else {
                            TPAppMonitorUtil.commitVideoImprotFail("", "5", "record cliplist has empty file");
                            if (getContext() != null) {
                                ToastUtil.toastShow(getContext(), mContext.getString(R.string.str_onion_recorder_videofile_fail));
                            }
                            builder.clear();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the lowest index below size with no segment, or 0 when all are filled.
     */
    private int findNextRecorderIndex(int size) {
        for (int i = 0; i < size; i++) {
            if (!mTemplateSegmentMap.containsKey(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * With keepVideoView false, the reference video stops and its container hides. If the user hid
     * the player, the restore button shows and the tip hides. hideBar runs last and hides both, so
     * hidePlayer(true, false) after the final step leaves nothing visible.
     */
    public void hidePlayer(boolean hideBar, boolean keepVideoView) {
        if (!keepVideoView) {
            if (mVideoView != null) {
                mVideoView.stopPlayVideo();
            }
            if (mPlayContainer != null) {
                mPlayContainer.setVisibility(View.GONE);
            }
        }
        if (mIsPlayerHidden) {
            mPlayContainerHide.setVisibility(View.VISIBLE);
            templeteTips.setVisibility(View.GONE);
        }
        if (hideBar) {
            mPlayContainerHide.setVisibility(View.GONE);
            templeteTips.setVisibility(View.GONE);
        }
    }

    /**
     * If the user hid the player, only the restore button appears. Otherwise the tip, container
     * and playback come back and the restore button hides.
     */
    public void displayPlayer() {
        if (mIsPlayerHidden) {
            mPlayContainerHide.setVisibility(View.VISIBLE);
        } else {
            templeteTips.setVisibility(View.VISIBLE);
            mPlayContainerHide.setVisibility(View.GONE);
            if (mVideoView != null) {
                mVideoView.startPlayVideo();
            }
            if (mPlayContainer != null) {
                mPlayContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows or hides the reference player's container only; playback is left as it is.
     */
    public void setmPlayContainer(boolean flag) {
        setVisibility(mPlayContainer, flag);
    }

    /**
     * Dispatches by view id. Preview and upload post "plugin_callactivity" commands to the
     * session, confirm moves the record state or the template flow on, and delete opens a
     * confirmation dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.taopai_recorder_preview) {
            SocialRecordTracker.recordPreview(mParams);

            Map<String, Object> data = new android.util.ArrayMap<>();
            data.put("class", "activity_preview");
            mMediaEditorSession.postCommand("plugin_callactivity", data);
        } else if (view.getId() == R.id.v_add_local_video) {
            // In the comment scene, the import button closes the activity instead of opening the
            // upload page.
            if (mParams.eleCommentScene) {
                getActivity().finish();
                return;
            }
            Map<String, Object> data = new android.util.ArrayMap<>();
            data.put("class", "activity_upload");
            mMediaEditorSession.postCommand("plugin_callactivity", data);
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Shangchuane", "a2f12", "b21652", "c55313", "d114536", null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Shangchuanec", "a13", "b21652", "c55313", "d114536", null);
            }
        } else if (view.getId() == R.id.taopai_record_video_ok_img) {
            // In the template flow, Next is posted while at least two steps are empty and Finish
            // when exactly one is, e.g. with 4 steps, 2 filled posts Next, 3 filled posts Finish,
            // and 4 filled posts nothing. Outside the flow, capture completes at once.
            if (isRecordComplete) {
                mRecordEditor.setRecordState("record_cap_complate");
            } else {
                if (ShootUtil.getInstance().getGenPai()) {
                    if (mSegmentTemplates.size() - 1 > mTemplateSegmentMap.size()) {
                        AppEventBus.getDefault().post(new SegmentGenPaiEvent(SegmentGenPaiEvent.Next_EVENT));
                    } else if (mSegmentTemplates.size() - 1 == mTemplateSegmentMap.size()) {
                        AppEventBus.getDefault().post(new SegmentGenPaiEvent(SegmentGenPaiEvent.FINISH_EVENT));
                    }
                } else {
                    mRecordEditor.setRecordState("record_cap_complate");
                }
            }
        } else if (view.getId() == R.id.taopai_recorder_video_delete_last_clip_cb) {
            // The dialog targets mFragment with REQUEST_CODE_DELETE_CLIP_BACK, so its answer comes
            // back through onActivityResult.
            new AlertDialogFragment.Builder().setMessage(R.string.taopai_delete_last_clip_query)
                    .setPositiveButton(R.string.taopai_delete_last_confirm)
                    .setNegativeButton(R.string.taopai_delete_last_cancel)
                    .setCanceledOnTouchOutside(true)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(mFragment, REQUEST_CODE_DELETE_CLIP_BACK)
                    .showAllowingStateLoss(mFragment.getFragmentManager(), null);
        } else if (view.getId() == R.id.hide_play_parent) {
            // The flag is cleared first so displayPlayer takes its full-show branch.
            mIsPlayerHidden = false;
            displayPlayer();
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-hidecourse", "a2f12", "b25670", "c64526", "d132955", null);
            }
        }
    }

    /**
     * A non-empty outPutDir replaces mVideoDir for this and later calls. The step's clips are
     * joined into a temp_clip_merge file and the segment returns empty at once. It is filled by
     * onMediaJoinComplete only if the join succeeds and CIntercepterEngine's check passes. An
     * invalid clip returns the empty segment without starting a join.
     */
    private TemplateSegment mergeClips(int position) {
        if (!TextUtils.isEmpty(mParams.outPutDir)) {
            mVideoDir = mParams.outPutDir;
        }
        TemplateSegment mTemplateSegment = new TemplateSegment();
        SequenceBuilder builder = MediaTasks.newJoinTask(TPFileUtils.getOutputFile(mVideoDir, "temp_clip_merge"));
        if (mTemplateSegmentMap.containsKey(position)) {
            List<TPVideoBean> clip = mTemplateSegmentMap.get(position).segments;
            for (TPVideoBean item : clip) {
                if (verifyVideoFileValid(item.videoFile)) {
                    builder.append(item.videoFile, item.getDurationMicros());
                } else {
                    TPAppMonitorUtil.commitVideoImprotFail("", "5", "record cliplist has empty file");
                    if (getContext() != null) {
                        ToastUtil.toastShow(getContext(), mContext.getString(R.string.str_onion_recorder_videofile_fail));
                    }
                    builder.clear();
                    return mTemplateSegment;
                }
            }
        }
        // Join errors go to onMediaJoinError; success fills the segment returned above.
        builder.toSingle().subscribe(s -> {
            if (CIntercepterEngine.instance().checkVideoComplate()) {
                for (MediaSegment segment : builder.getSegments()) {
                    long duration = segment.outPoint - segment.inPoint;
                }
                onMediaJoinComplete(mTemplateSegment, s);
            }
        }, this::onMediaJoinError);
        return mTemplateSegment;
    }

    private void onMediaJoinError(Throwable throwable) {
    }

    /**
     * Replaces the segment's list with one bean pointing to the joined file. An empty path leaves
     * the segment untouched, and an exception while reading duration or key frame leaves it partly
     * filled.
     */
    private void onMediaJoinComplete(TemplateSegment mTemplateSegment, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            List<TPVideoBean> clip = new LinkedList<>();
            TPVideoBean item = new TPVideoBean();
            item.videoFile = path;
            clip.add(item);
            mTemplateSegment.segments = clip;
            mTemplateSegment.videoMergePath = clip.get(0).videoFile;
            mTemplateSegment.duration = TPVideoUtil.getVideoDuration(clip.get(0).videoFile);
            mTemplateSegment.thumbnail = MediaUtil.getKeyFrame(clip.get(0).videoFile, 0L, 200);
        } catch (Exception e) {
        }
    }

    /**
     * Appends the steps to any already held, then plays step 0's reference video and shows the
     * tip. A double tap hides the player, and a click on a strip item replays that step's video
     * before handleTemplateSegment. Finally the strip gets the steps and step 0 is selected. An
     * empty mVideoSteps throws at get(0).
     */
    public void startGenPai() {

        for (int i = 0; i < mVideoSteps.length; i++) {
            mSegmentTemplates.add(mVideoSteps[i]);
        }

        mVideoView.initVideoInfo(mSegmentTemplates.get(0).videoUrl, mSegmentTemplates.get(0).coverImage);
        mVideoView.startPlayVideo();
        mPlayContainer.setVisibility(View.VISIBLE);
        mPlayContainer.setOnDoubleTapListener(new RecordCardView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {

                mIsPlayerHidden = true;
                hidePlayer(false, false);
            }
        });
        templeteTips.setVisibility(View.VISIBLE);
        mTemplateSegmentLayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTemplateSegmentLayer.setSelectedPosition(position);
                // The reference video restarts here, and for an empty step handleTemplateSegment
                // restarts it again with the same URL.
                mVideoView.stopPlayVideo();
                mVideoView.initVideoInfo(mSegmentTemplates.get(position).videoUrl, mSegmentTemplates.get(position).coverImage);
                mVideoView.startPlayVideo();
                handleTemplateSegment(position);
                if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-stepchange", "a2f12", "b25670", "c64526", "d132954", null);
                }
            }
        });
        mTemplateSegmentLayer.setSegments(mSegmentTemplates);
        mTemplateSegmentLayer.setVisibility(View.VISIBLE);
        handleTemplateSegment(0);
    }

    /**
     * Only the delete-clip answer is handled. It removes the last recorded clip, logs the delete
     * and refreshes the timeline.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_DELETE_CLIP_BACK: {
                if (Activity.RESULT_OK == resultCode) {
                    mVideoEditor.deleteLastRecordClip();
                    RecordPageTracker.TRACKER.onDeleteLastClip();
                    bindingTimeline.onRecordTimeChanged();
                }
            }
            break;
            default:
                break;
        }
    }

    public void setSelfTimerCallback(SelfTimerBinding.SelfTimerBindingCallback timerBindingCallback) {

    }

    /**
     * Passes the self-timer switch to the binding, which decides whether capStart counts down.
     */
    public void setTimer(boolean check) {
        mSelfTimerBinding.setTimerVM(check);
    }

    public void startSelfTimer() {
        mSelfTimerBinding.startSelfTimer();
    }

    /**
     * Pauses the self-timer and stops the reference video. onResume restarts it even if the user
     * hid the player.
     */
    public void onPause() {
        mSelfTimerBinding.onPause();
        mVideoView.stopPlayVideo();
    }

    public void onResume() {
        mVideoView.startPlayVideo();
    }

    /**
     * Maps true to VISIBLE and false to GONE, so hidden views take no layout space.
     */
    private void setVisibility(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private View viewImported;
    private ImageView viewImportedIcon;

    public void setViewImportVisibility(boolean flag) {
        setVisibility(viewImported, flag);
    }

    public void setViewPreviewVisibility(boolean flag) {
        setVisibility(ivPreview, flag);
    }

    public void setViewRecordOKVisibility(boolean flag) {
        // The confirm button stays hidden while recordMaxLimited is set, even when flag asks to
        // show it.
        boolean b = flag && !mParams.recordMaxLimited;
        setVisibility(mRecordOKImg, b);
    }

    public void setTimeLineVisibility(boolean flag) {
        setVisibility(mTimelineContainer, flag);
        // The outer container follows flag, but the timeline inside also needs enableTimeLine.
        boolean b = flag && mParams.enableTimeLine;
        setVisibility(findViewById(R.id.taopai_record_video_timeline), b);
    }

    public void setDeleteCbVisibility(boolean flag) {
        setVisibility(mDeleteLastClipCb, flag);
    }

    public void setDeleteCbEnable(boolean flag) {
        mDeleteLastClipCb.setEnabled(flag);
    }

    /**
     * Posted 1000 ms after a press in long-touch mode. It checks recording again because the state
     * may have changed during the delay.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRecordEditor.isRecording()) {
                capStart();
            }
        }
    };

    /**
     * Counts down with the self-timer only when not yet recording, the timer is on, the limit is
     * not reached and the editor is in video mode; otherwise capture starts at once.
     */
    private void capStart() {
        if (!mRecordEditor.isRecording() &&  mModel.isSelfTimeOpen() && !mModel.isMaxDurationReached() && mRecordEditor.isVideoMode()) {
            startSelfTimer();
        } else {
            mRecordEditor.setRecordState("record_cap_start");
        }
    }

    /**
     * On press: long-touch mode schedules the start and shows the animation. Otherwise, a reached
     * limit finishes recording or shows a toast, and a complete template set shows a toast. Any
     * other tap toggles between start and pause. Picture mode always keeps the static button.
     * Release or cancel in long-touch mode drops a pending start and pauses if recording. The
     * event is always consumed.
     */
    private final View.OnTouchListener recordOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    if (longTouchMode && !mRecordEditor.isRecording()) {
                        handler.postDelayed(longPressRunnable, 1000);
                        mRecordBtnAnimation.setVisibility(View.VISIBLE);
                        mRecordImg.setVisibility(View.INVISIBLE);
                    } else if (mIsRecorderComplete) {
                        if (ShootUtil.getInstance().getGenPai()) {
                            ToastUtil.toastShow(getContext(), mContext.getString(R.string.ele_recorder_complete));
                        } else {
                            mRecordEditor.setRecordState("record_cap_complate");
                            mRecordBtnAnimation.setVisibility(View.GONE);
                        }
                    } else if (isRecordComplete && ShootUtil.getInstance().getGenPai()) {
                        ToastUtil.toastShow(getContext(), mContext.getString(R.string.ele_recorder_complete2));
                    } else {
                        if (!mRecordEditor.isRecording()) {
                            capStart();
                            mRecordBtnAnimation.setVisibility(View.VISIBLE);
                            mRecordImg.setVisibility(View.INVISIBLE);
                        } else {
                            mRecordEditor.setRecordState("record_cap_pause");
                        }
                    }
                    if (currentRecordMode != null && currentRecordMode.equals("record_mode_pic")) {
                        mRecordBtnAnimation.setVisibility(View.GONE);
                        mRecordImg.setVisibility(View.VISIBLE);
                    }

                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (longTouchMode) {
                        handler.removeCallbacks(longPressRunnable);
                        if (mRecordEditor.isRecording()) {
                            mRecordEditor.setRecordState("record_cap_pause");
                            mRecordBtnAnimation.setVisibility(View.GONE);
                            mRecordImg.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }

            }
            // The click tracking runs for every event the listener receives, including moves and
            // releases, not only presses.
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Paishee", "a2f12", "b21652", "c55313", "d114537", null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Paisheec", "a13", "b21652", "c55313", "d114537", null);
            }
            return true;
        }
    };

    /**
     * The record image stops taking clicks while the camera switches; onCameraConfigure turns them
     * back on.
     */
    public void onSwitchCamera() {
        mRecordImg.setClickable(false);
    }

    public void onCameraConfigure() {
        mRecordImg.setClickable(true);
    }

    public void onRecordStart() {
        onRecordingStateChanged();
    }

    public void setLongTouchMode() {
        this.longTouchMode = true;
        onTouchModeChange();
    }

    public void setSingleTapMode() {
        this.longTouchMode = false;
        onTouchModeChange();
    }

    /**
     * Activated mirrors long-touch mode so the button can look different in each mode.
     */
    protected void onTouchModeChange() {
        mRecordImg.setActivated(longTouchMode);
    }

    public void onRecordStop() {
        onRecordingStateChanged();
    }

    /**
     * Clears the selected and activated states and sets checked to match recording. After the
     * first call, it also swaps the static image and the animation.
     */
    public void onRecordingStateChanged() {
        boolean isRecording = mRecordEditor.isRecording();
        mRecordImg.setSelected(false);
        mRecordImg.setChecked(isRecording);
        mRecordImg.setActivated(false);
        if (!isFirst) {
            if (isRecording) {
                mRecordImg.setVisibility(View.INVISIBLE);
                mRecordBtnAnimation.setVisibility(View.VISIBLE);
            } else {
                mRecordImg.setVisibility(View.VISIBLE);
                mRecordBtnAnimation.setVisibility(View.GONE);
            }
        }
        isFirst = false;
    }

    /**
     * In the template flow the button stops taking clicks and confirm is offered, though
     * recordMaxLimited can still hide it. Otherwise the button only shows as selected.
     */
    public void onRecordLimitReached() {
        mIsRecorderComplete = true;
        if (ShootUtil.getInstance().getGenPai()) {
            mRecordImg.setSelected(false);
            mRecordImg.setClickable(false);
            setViewRecordOKVisibility(true);
        } else {
            mRecordImg.setSelected(true);
        }
        mRecordImg.setVisibility(View.VISIBLE);
        mRecordBtnAnimation.setVisibility(View.GONE);
    }

    /**
     * Any change to the clip list lifts the limit state and restores the static button.
     */
    public void onClipListChanged() {
        mIsRecorderComplete = false;
        mRecordImg.setSelected(false);
        mRecordImg.setVisibility(View.VISIBLE);
        mRecordBtnAnimation.setVisibility(View.GONE);
    }

    /**
     * Sets only the record image's activated flag; touch mode and recording state are not changed.
     */
    public void onStateChange() {
        mRecordImg.setActivated(true);
    }

    /**
     * 根据录制的viewMode,更新导入图标
     */
    public void updateImportIcon(String mode) {
        // Runs only in the comment scene. Each mode's icon is cached after its first load, and any
        // mode other than picture or video gets the placeholder.
        if (mParams != null && mParams.eleCommentScene) {
            this.currentRecordMode = mode;
            if (mode.equals("record_mode_pic")) {
                if (mImagePathFromGallery == null) {
                    loadFirstImageFromGallery();
                } else {
                    updateImportedIcon(mImagePathFromGallery);
                }
            } else if (mode.equals("record_mode_video")) {
                if (mVideoThumbnailUri == null) {
                    loadFirstVideoThumbnailFromGallery();
                } else {
                    updateImportedIcon(mVideoThumbnailUri);
                }
            } else {
                updateImportedIcon(null);
            }
        }
    }

    /**
     * From Android M the runtime permission is checked, from JELLY_BEAN_MR2 to before M the helper
     * is used, and older versions count as permitted.
     */
    private boolean hasReadExternalStoragePermission() {
        boolean permitted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permitted = false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!Manifest.Permission.isPermissionGranted(mContext, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                permitted = false;
            }
        }
        return permitted;
    }

    /**
     * 加载媒体中的第一张图片作为导入图标
     */
    private void loadFirstImageFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }
        // mContext must be a FragmentActivity for this cast. The loader is limited to one image,
        // and its callbacks update the icon only if the mode is still picture.
        mImageCursorHelper = new ImageCursorHelper((FragmentActivity) mContext, new ImageCursorHelper.LoaderCallback() {
            @Override
            public void onLoadFinished(List<MediaImage> images) {
                if (images != null && images.size() > 0) {
                    MediaImage mediaImage = images.get(0);
                    mImagePathFromGallery = ImageSupport.getImageThumbnailUri(mContext, mediaImage.getId());
                    if (currentRecordMode.equals("record_mode_pic")) {
                        updateImportedIcon(mImagePathFromGallery);
                    }
                }
            }

            @Override
            public void onLoaderReset() {
                if (currentRecordMode.equals("record_mode_pic")) {
                    updateImportedIcon(null);
                }
            }
        });
        mImageCursorHelper.setMaxImageSize(1);
        mImageCursorHelper.start(null);
    }

    /**
     * 加载媒体中第一个视频的缩略图作为导入图标
     */
    @SuppressLint("StaticFieldLeak")
    private void loadFirstVideoThumbnailFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }
        // The scanner stops after one video at least the import minimum long; the minimum converts
        // seconds to milliseconds, e.g. 3 becomes 3000.
        mVideoScanner = new LocalVideoScanner(mContext) {
            @Override
            protected void onPostExecute(List<VideoInfo> result) {
                super.onPostExecute(result);
                onVideoScannerFinish(result, getTotalVideoCount());
            }

            @Override
            protected void onProgressUpdate(VideoInfo... values) {
            }
        };
        int minDurationS = mParams.getVideoImportMinDurationS();
        mVideoScanner.setLimit(1);
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(minDurationS));
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caches the first video's thumbnail and shows it only if the mode is still video; an empty
     * result shows the placeholder.
     */
    private void onVideoScannerFinish(List<VideoInfo> videoList, int totoalVideoCount) {
        if (videoList == null || videoList.isEmpty()) {
            if (currentRecordMode.equals("record_mode_video")) {
                updateImportedIcon(null);
            }
            return;
        }
        VideoInfo last = videoList.get(0);
        mVideoThumbnailUri = ImageSupport.getVideoThumbnailUri(mContext, last.videoId);
        if (currentRecordMode.equals("record_mode_video")) {
            updateImportedIcon(mVideoThumbnailUri);
        }
    }

    /**
     * 更新打开上传页的图标
     */
    private void updateImportedIcon(@Nullable Uri uri) {
        if (viewImportedIcon == null) {
            return;
        }
        ImageOptions imageOptions = new ImageOptions.Builder()
                .asThembnail()
                .override(Utils.dp2px(mContext, 30), Utils.dp2px(mContext, 30))
                .build();
        // A null uri falls back to the placeholder of a 30 dp thumbnail option set.
        if (uri != null) {
            ImageSupport.setImageUri(viewImportedIcon, uri);
        } else {
            ImageSupport.setImageResource(viewImportedIcon, imageOptions.placeholderResId);
        }
    }

    /**
     * Stops the image loader and cancels the video scan, then drops both so a later load builds
     * fresh ones.
     */
    public void onDestroy() {
        if (mImageCursorHelper != null) {
            mImageCursorHelper.destory();
            mImageCursorHelper = null;
        }
        if (mVideoScanner != null) {
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }
}
