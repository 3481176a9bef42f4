/*
 * Plays the chosen video in a loop, makes a cover image from it in the background, and on confirm
 * hands the video path and cover back to the calling activity. onCreateView reads the entry
 * params. onViewCreated wires the toolbar, loads the video list and starts playback, then launches
 * GenerateCoverTask, which stores mCoverImagePath. The confirm button stays inert until that path
 * is set. It then copies a content-URI video to a cache file through CopyVideoTask, lets onNext
 * optionally upload the cover, and ends in sendResult. Both tasks hold the fragment weakly and
 * give up if it is gone or detached.
 */
package com.taobao.taopai.business.degrade.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.util.CustomClickListener;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.brinoro.export.ITaskResult;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * The fragment is its own completion listener, which is how the video keeps looping.
 */
public class DegradeVideoEditFragment extends Fragment implements MediaPlayer.OnCompletionListener {

    private Toolbar mToolbar;
    private VideoView mVideoView;
    /**
     * Only the first entry is played, turned into a cover and returned. It comes from a single
     * VIDEO_PATH argument, or else from the list in the activity intent.
     */
    private List<VideoInfo> mVideoInfos;

    /**
     * The syncUploadVideoCover flag decides whether onNext uploads the cover first, and
     * coverImageCdnUrl receives the uploaded URL.
     */
    public TaopaiParams mTaopaiParams;

    /**
     * Stays null until GenerateCoverTask delivers the path, and while it is empty the confirm
     * click returns at once.
     */
    private String mCoverImagePath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("taopai_enter_param");
        return inflater.inflate(R.layout.taopai_degrade_video_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup below uses the activity's intent and finishes the activity, so nothing is wired
        // without one.
        if (getActivity() == null) {
            return;
        }

        setupToolbar(view);
        initVideoView(view);
        // Started after initVideoView so that mVideoInfos has already been filled when the task
        // reads it.
        generateVideoCover();
    }

    private void generateVideoCover() {
        new GenerateCoverTask(this).execute();
    }

    /**
     * 生成视频封面Task
     */

    public static class GenerateCoverTask extends AsyncTask<Void, Void, String> {
        /**
         * A weak reference keeps the task from holding a finished fragment alive, so both
         * callbacks re-check it before use.
         */
        private final WeakReference<DegradeVideoEditFragment> weakFragment;
        File cacheDir;

        GenerateCoverTask(DegradeVideoEditFragment fragment) {
            this.weakFragment = new WeakReference<>(fragment);
            // The cache directory is resolved here, on the calling thread, while the fragment's
            // context is at hand.
            cacheDir = DirectoryLayout.getProcessCacheDirByType(fragment.getContext(), "poster");
        }

        @Override
        protected String doInBackground(Void... voids) {
            DegradeVideoEditFragment fragment = weakFragment.get();
            if (fragment == null || fragment.isDetached()) {
                return null;
            }

            cacheDir.mkdirs();
            // The name is derived from the first VideoInfo's hashCode, so a hash of 12345 gives
            // cover12345.jpg, and the same object reuses the same file.
            File coverFile = new File(cacheDir, "cover" + fragment.mVideoInfos.get(0).hashCode() + ".jpg");
            String coverImagePath = coverFile.getAbsolutePath();

            Bitmap bitmap;
            Uri contentUri = fragment.mVideoInfos.get(0).getContentUri();
            // A content URI is preferred over a plain path, matching how initVideoView chose the
            // playback source.
            if (contentUri != null) {
                bitmap = MediaUtil.getKeyFrame(fragment.getContext(), contentUri, -1, -1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } else {
                bitmap = MediaUtil.getKeyFrame(fragment.mVideoInfos.get(0).getPath(), -1, -1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }

            MediaUtil.saveToFile(coverFile, bitmap);

            // The path is handed on to onPostExecute, which stores it on the fragment.
            return coverImagePath;
        }

        @Override
        protected void onPostExecute(String coverImagePath) {
            super.onPostExecute(coverImagePath);
            DegradeVideoEditFragment fragment = weakFragment.get();
            if (fragment == null || fragment.isDetached()) {
                return;
            }
            // Set on the main thread, where the confirm click listener reads it.
            fragment.mCoverImagePath = coverImagePath;
        }
    }

    private void setupToolbar(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.taorecorder_back);
        // Back navigation closes the whole activity, not only this fragment.
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        View viewById = view.findViewById(R.id.ensure);
        viewById.setOnClickListener(nextClickListener);
    }

    private void initVideoView(View view) {
        String video_path = getArguments().getString("VIDEO_PATH");
        if (!TextUtils.isEmpty(video_path)) {
            mVideoInfos = new ArrayList<>();
            VideoInfo videoInfo = new VideoInfo(video_path);
            mVideoInfos.add(videoInfo);
        } else {
            // Used only when no VIDEO_PATH argument was given.
            mVideoInfos = (List<VideoInfo>) getActivity().getIntent().getSerializableExtra("taopai_clip_local_video_info");
        }
        // With no video, the player is left unconfigured and playback never starts.
        if (mVideoInfos == null || mVideoInfos.isEmpty()) {
            return;
        }
        mVideoView = view.findViewById(R.id.video_view);


        Uri contentUri = mVideoInfos.get(0).getContentUri();
        if (contentUri != null) {
            mVideoView.setVideoURI(contentUri);
        } else {
            mVideoView.setVideoPath(mVideoInfos.get(0).getPath());
        }

        mVideoView.setOnCompletionListener(this);
        mVideoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting on completion replays the same source endlessly.
        mVideoView.start();
    }

    private void onNext(String videoPath) {
        // Both the success and error callbacks end in sendResult, so the result is delivered
        // whether or not the upload works.
        if(mTaopaiParams.syncUploadVideoCover){   //是否同步上传图片,只有开启时才进行如下操作
            DataService.newInstance()
                    .sendImage(mCoverImagePath, null)
                    .subscribe(new Consumer<ITaskResult>() {
                        @Override
                        public void accept(ITaskResult result) throws Exception {
                            String fileUrl = result.getFileUrl();
                            // An empty URL leaves any earlier coverImageCdnUrl in place.
                            if (!TextUtils.isEmpty(fileUrl)) {
                                mTaopaiParams.coverImageCdnUrl = fileUrl;
                            }
                            sendResult(videoPath);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the result still goes out, carrying the local cover path
                            // but no new CDN URL.
                            Log.e("TaoPai", "error upload cover:" + throwable.toString());
                            sendResult(videoPath);
                        }
                    });
        }else{
            sendResult(videoPath);
        }

    }

    private void sendResult(String videoPath) {
        Activity activity = getActivity();
        // The upload may finish after the fragment has left its activity, in which case nothing is
        // sent.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("videoURL", videoPath);
        intent.putExtra("coverImage", mCoverImagePath);
        // coverUrl is added only when a non-empty URL is known, so callers must treat it as
        // optional.
        if (!TextUtils.isEmpty(mTaopaiParams.coverImageCdnUrl)) {
            intent.putExtra("coverUrl", mTaopaiParams.coverImageCdnUrl);
        }
        // The result is set on the activity before the same intent is passed to popAll.
        activity.setResult(Activity.RESULT_OK, intent);
        TPControllerManager controllerManager = TPControllerManager.getInstance(activity);
        if (controllerManager != null) {
            controllerManager.popAll(intent);
        }
    }

    /**
     * Only onSingleClick acts, and onFastClick is left empty, so rapid repeat taps do nothing
     * here.
     */
    private final CustomClickListener nextClickListener = new CustomClickListener() {
        @Override
        protected void onSingleClick() {
            if (TextUtils.isEmpty(mCoverImagePath)) {
                return;
            }

            // The returned videoURL is a file path, so a content-URI video is first copied to a
            // local file while a path-based one is returned as is.
            if (mVideoInfos.get(0).getContentUri() != null) {
                new CopyVideoTask(DegradeVideoEditFragment.this).execute();
            } else {
                onNext(mVideoInfos.get(0).getPath());
            }
        }

        @Override
        protected void onFastClick() {
        }
    };

    public static class CopyVideoTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<DegradeVideoEditFragment> weakFragment;
        File cacheDir;

        CopyVideoTask(DegradeVideoEditFragment fragment) {
            this.weakFragment = new WeakReference<>(fragment);
            // The copy goes under the process cache directory of type "video", resolved while the
            // context is available.
            cacheDir = DirectoryLayout.getProcessCacheDirByType(fragment.getContext(), "video");
        }

        @Override
        protected String doInBackground(Void... voids) {
            DegradeVideoEditFragment fragment = weakFragment.get();
            if (fragment == null || fragment.isDetached()) {
                return null;
            }

            cacheDir.mkdirs();
            // Named the same way as the cover, e.g. video12345.mp4 for a hash of 12345.
            File videoFile = new File(cacheDir, "video" + fragment.mVideoInfos.get(0).hashCode() + ".mp4");
            String videoPath = videoFile.getAbsolutePath();

            // Copies the data behind the content URI into videoFile, whose path is then returned.
            TPFileUtils.copyFile(fragment.getContext(), fragment.mVideoInfos.get(0).getContentUri(), videoFile);

            return videoPath;
        }

        @Override
        protected void onPostExecute(String videoPath) {
            super.onPostExecute(videoPath);
            DegradeVideoEditFragment fragment = weakFragment.get();
            if (fragment == null || fragment.isDetached()) {
                return;
            }
            // Continues the confirm flow with the copied file's path instead of the content URI.
            fragment.onNext(videoPath);
        }
    }

}
