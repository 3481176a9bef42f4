/*
 * Plays one album video page in a VideoView with a progress bar, a play icon, a fallback cover
 * image and an optional strip of food tags. onCreateView picks the source and wires the player
 * callbacks. Playback starts through startPlayVideo only when the page is both selected and has a
 * view, which onResume and setUserVisibleHint each check. Progress is driven by message 101 on
 * FHandler: each handled message calls setProgress, which posts the next one 500 ms later, until
 * completion or destruction removes the pending message.
 */
package com.taobao.taopai.business.image.elealbum.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.log.AppLogger;

public class EleVideoPageFragment extends ElePageBaseFragment {

    public static final String TAG = "ScreenSlidePageFragment";
    private VideoView videoView;
    private ProgressBar progressBar;
    private ImageView ivPlayIcon;
    private ImageView ivCover;
    private Handler showhandler;
    /**
     * True until setUserVisibleHint says otherwise, so a page that is never told about visibility
     * still auto-plays on resume.
     */
    private boolean mIsSelected = true;
    /**
     * Set near the end of view setup and cleared in onDestroyView; together with mIsSelected it
     * gates startPlayVideo.
     */
    private boolean mIsViewCreate = false;
    private FoodTagFragment foodTagFragment = new FoodTagFragment();
    private View mFoodTagLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ele_video_page, container, false);

        videoView = (VideoView) view.findViewById(R.id.activity_opening_videoview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        ivPlayIcon = (ImageView) view.findViewById(R.id.iv_play_icon);
        ivCover = (ImageView) view.findViewById(R.id.iv_cover);
        mFoodTagLayout = view.findViewById(R.id.ele_food_tag_ll);
        showEleFoodTagFragment();
        mIsViewCreate = true;
        showhandler = new FHandler(this);

        // Source priority is local path, then remote URL, then the cover alone; a page with only a
        // cover URL shows a still thumbnail and gets no video source.
        if (mEleMedia != null) {
            if (mEleMedia.getPath() != null) {
                videoView.setVideoPath(mEleMedia.getPath());
            } else if (mEleMedia.getUrl() != null) {
                Uri uri = Uri.parse(mEleMedia.getUrl());
                videoView.setVideoURI(uri);
            } else if (mEleMedia.getCoverUrl() != null) { // 封面
                ivCover.setVisibility(View.VISIBLE);
                ImageOptions imageOptions = new ImageOptions.Builder().asThembnail().build();
                Pissarro.getImageLoader().display(mEleMedia.getCoverUrl(), imageOptions, ivCover);
            }
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The bar's range is the video length in milliseconds, so values from
                // getCurrentPosition map straight onto it; a 15 s clip gives a max of 15000.
                progressBar.setMax(videoView.getDuration());
                progressBar.setVisibility(View.VISIBLE);
                ivPlayIcon.setVisibility(View.GONE);
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        updateTextureViewSize(width, height);
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlayIcon.setVisibility(View.VISIBLE);
                // Pinning progress to the duration marks the clip as finished; the click handler
                // tests exactly this equality to detect a completed clip.
                progressBar.setProgress(videoView.getDuration());
                // Drops the pending progress message, ending the refresh loop until playback is
                // started again.
                showhandler.removeMessages(101);

            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnChangeExpandListener != null) {
                    mOnChangeExpandListener.changeExpand();
                }
                // 已播放完毕时从头恢复播放
                if (progressBar.getProgress() == videoView.getDuration()) {
                    videoView.resume();
                    showhandler.sendEmptyMessage(101);
                    ivPlayIcon.setVisibility(View.GONE);
                }
                // Toggles state: a playing clip is paused and the play icon shown, otherwise
                // playback starts and the progress loop is kicked off with an immediate 101
                // message.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    ivPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    showhandler.sendEmptyMessage(101);
                    ivPlayIcon.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // On a playback error the cover thumbnail is shown over the video; returning true
                // marks the error as handled, so the completion listener is not called.
                ivCover.setVisibility(View.VISIBLE);
                ImageOptions imageOptions = new ImageOptions.Builder().asThembnail().build();
                Pissarro.getImageLoader().display(mEleMedia.getCoverUrl(), imageOptions, ivCover);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.pause();
    }

    /**
     * 切换回到页面
     */
    @Override
    public void onResume() {
        super.onResume();

        startPlayVideo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreate = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility before trying to play, so later onResume calls on a page that has
        // been swiped away do not start it.
        mIsSelected = isVisibleToUser;
        startPlayVideo();
    }

    /**
     * Copies the current playback position into the progress bar and schedules the next update,
     * forming the body of the 101 loop. It returns without rescheduling when there is no video
     * view.
     */
    public void setProgress() {
        if (videoView == null) {
            return;
        }
        int postion = videoView.getCurrentPosition();
        progressBar.setProgress(postion);
        // 每 500ms 刷新一次进度
        showhandler.sendMessageDelayed(showhandler.obtainMessage(101), 500);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it reachable; once it has been
     * collected, messages are ignored.
     */
    private static class FHandler extends Handler {
        private WeakReference<EleVideoPageFragment> reference;

        public FHandler(EleVideoPageFragment fragment) {
            this.reference = new WeakReference<EleVideoPageFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            EleVideoPageFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    fragment.setProgress();
                    AppLogger.d("ScreenSlidePageFragment", "收到线程1的消息");
                    break;
                case 2:
                    AppLogger.d("ScreenSlidePageFragment", " 收到线程2的消息");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and clears queued 101 messages so the progress loop ends with the
        // fragment.
        videoView.stopPlayback();
        showhandler.removeMessages(101);
    }

    public void startPlayVideo() {
        // Starts only when the page is selected, its view exists and the video is not already
        // playing, so repeated calls from onResume and setUserVisibleHint post no extra 101
        // messages while it plays.
        if (mIsSelected == true && mIsViewCreate == true) {
            if (videoView != null) {
                if (!videoView.isPlaying()) {
                    ivPlayIcon.setVisibility(View.GONE);
                    videoView.start();
                    showhandler.sendEmptyMessage(101);
                }
            }
        }
    }

    /**
     * Adds the tag fragment to the tag container, and leaves the layout hidden when there are no
     * tags. The commit runs later, so bindData and the GONE visibility are stored first and read
     * when FoodTagFragment creates its view, which hides its label.
     */
    private void showEleFoodTagFragment() {
        if (getActivity() == null) {
            return;
        }
        if (mEleMedia.getTagList() == null || mEleMedia.getTagList().size() == 0) {
            return;
        }
        mFoodTagLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.ele_food_tag_container, foodTagFragment);
        transaction.commitAllowingStateLoss();
        foodTagFragment.bindData(mEleMedia.getTagList());
        foodTagFragment.setFoodTagViewVisible(View.GONE);
    }


    /**
     * Resizes the video view from the reported video size while keeping the layout width. For a
     * 720x1280 clip the ratio is 0.5625, so the portrait branch turns a 1080 px width into a 1920
     * px height.
     */
    private void updateTextureViewSize(int width, int height) {
        float aspectRatioWH = (float) (width * 1.0 / height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        if (width > height) {
            layoutParams.height = (int) (layoutParams.width * aspectRatioWH);
        } else {
            layoutParams.height = (int) (layoutParams.width / aspectRatioWH);
        }
        videoView.setLayoutParams(layoutParams);

    }

}
