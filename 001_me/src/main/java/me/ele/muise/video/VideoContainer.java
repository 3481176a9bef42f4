/*
 * Wraps a MediaPlayCenter's view in an inflated layout and configures it by the business source
 * read from a VideoProperty. A search-rank source gets a tap-to-toggle mute icon, a cloud-theme
 * source gets tap and double-tap events plus a draggable progress bar, and a search-trend source
 * turns on periodic redraws. Interaction results reach the page as named events fired on the
 * attached EleVideoNode, so they are dropped until setComponent supplies one. Setup runs through
 * updateLayout, and redraws run only between startProgressUpdates and stopProgressUpdates while
 * the player is playing.
 */
package me.ele.muise.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_uikit.widget.slide.InterceptFrameLayout;
import com.taobao.android.weex_uikit.widget.video.VideoProperty;
import com.taobao.mediaplay.MediaPlayCenter;

import me.ele.R;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;

public class VideoContainer {
    /**
     * Values of VideoProperty.getBizFrom that applyProperties recognises; any other non-empty
     * value still hides the player's controller but adds nothing else.
     */
    public final static String SEARCH_RANK_TYPE = "searchRank";
    public final static String CLOUD_THEME_TYPE = "cloudTheme";
    public final static String SEARCH_TREND_TYPE = "searchTrend";



    private EleVideoNode component;
    private final View rootView;
    private final MediaPlayCenter player;
    /**
     * Stays null until applyProperties sees a non-empty source, so seekTo and the icon refresh in
     * setMute do nothing before then.
     */
    private String bizFrom;
    //是否开启进度更新
    private boolean progressUpdateEnabled = false;
    /**
     * Initialised from userControls in updateLayout, then changed by setMute and by the mute
     * icon's click handler.
     */
    private boolean muted;
    private VideoProgressBar progressBar;
    private GestureDetector gestureDetector;

    public VideoContainer(MediaPlayCenter player, Context context) {
        // Inflated without a parent, so the caller must attach getRootView itself; the player's
        // view lives inside the inner frame.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.sc_view_ele_video, null);
        FrameLayout frameLayout = rootView.findViewById(R.id.ele_video_video_frame);
        frameLayout.addView(player.getView());
        this.player = player;
    }


    public View getRootView() {
        return rootView;
    }

    public void updateLayout(boolean userControls, VideoProperty vp, int width, int height) {
        FrameLayout frameLayout = rootView.findViewById(R.id.ele_video_video_frame);

        // Only the inner video frame is resized; the root view keeps its own size.
        frameLayout.getLayoutParams().width = width;
        frameLayout.getLayoutParams().height = height;
        // userControls serves as the initial mute flag, here and for the icon drawn in
        // applyProperties.
        muted = userControls;
        applyProperties(vp, userControls);
    }

    public void seekTo(int currentTime) {
        // Only the search-rank source seeks, and a position of 0 is skipped: seekTo(0) leaves
        // playback where it is, while seekTo(5000) moves the player.
        if (SEARCH_RANK_TYPE.equals(bizFrom)) {
            if (currentTime != 0) {
                player.seekTo(currentTime);
            }
        }
    }

    public void setMute(boolean mute) {
        this.muted = mute;
        player.setMute(mute);
        // The mute icon is shown and wired only for the search-rank source, so other sources just
        // update the player.
        if (SEARCH_RANK_TYPE.equals(bizFrom)) {
            ImageView muteImage = rootView.findViewById(R.id.ele_video_mute_image);
            updateMuteIcon(this.muted, muteImage);
        }
    }

    private void applyProperties(VideoProperty vp, boolean userControls) {
        String playScenes = vp.getPlayScenes();
        // Only the exact string "true" enables progress updates, and nothing here resets the flag,
        // so once set it stays on.
        if (StringUtils2.isNotEmpty(playScenes) && playScenes.equals("true")) {
            progressUpdateEnabled = true;
        }
        String bizFrom = vp.getBizFrom();
        // With no source, the show-control setting only decides whether the frame keeps
        // intercepting touches; bizFrom keeps any earlier value.
        if (StringUtils2.isEmpty(bizFrom)) {
            if (vp.isShowControl()) {
                InterceptFrameLayout frameLayout = rootView.findViewById(R.id.ele_video_video_frame);
                frameLayout.setNeedIntercept(false);
            }
            return;
        }
        this.bizFrom = bizFrom;
        player.hideController();
        player.setNeedPlayControlView(false);
        switch (bizFrom) {
            case SEARCH_RANK_TYPE:
                ImageView muteImage = rootView.findViewById(R.id.ele_video_mute_image);
                updateMuteIcon(userControls, muteImage);
                muteImage.setVisibility(View.VISIBLE);
                // The handler flips the field rather than the initial argument, so it stays
                // consistent with later setMute calls.
                muteImage.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        muted = !muted;
                        updateMuteIcon(muted, muteImage);
                        player.setMute(muted);
                    }
                });
                break;
            case CLOUD_THEME_TYPE:
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swallows clicks; gestures are handled by the touch listener.
                    }
                });
                // Whatever the gesture detector returns decides whether the root view consumes the
                // touch.
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return getGestureDetector().onTouchEvent(event);
                    }
                });
                addProgressBar();
                break;
            case SEARCH_TREND_TYPE:
                progressUpdateEnabled = true;
                break;
        }

    }

    public void startProgressUpdates() {
        if (progressUpdateEnabled) {
            // Posted once; the runnable reschedules itself while playback continues.
            MainHandlerHolder.handler.post(progressUpdater);
        }
    }

    public void stopProgressUpdates() {
        if (progressUpdateEnabled) {
            // If updates were never enabled nothing was posted, so there is nothing to remove.
            MainHandlerHolder.handler.removeCallbacks(progressUpdater);
        }
    }

    //进度更新器
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop ends on its own when playback stops or no component is attached, repeating
            // about every 16 ms otherwise; startProgressUpdates must be called again after
            // playback resumes.
            if (player != null && player.isPlaying() && component != null) {
                component.invalidate();
                MainHandlerHolder.handler.postDelayed(this, 16);
            }
        }
    };

    private GestureDetector getGestureDetector() {
        // Created lazily on the first touch and reused for every later event.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rootView.getContext(), new GestureDetector
                    .SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (component != null) {
                        JSONObject params = new JSONObject();
                        // Single taps report raw pixel coordinates, while double taps convert to
                        // dp.
                        params.put("screenX", e.getX());
                        params.put("screenY", e.getY());
                        component.getInstance().fireEventOnNode(component.getNodeId(), "videoclick",
                                params);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (component != null) {
                        JSONObject params = new JSONObject();
                        params.put("screenX", ScreenUtil2.pxToDp(e.getX()));
                        params.put("screenY", ScreenUtil2.pxToDp(e.getY()));
                        component.getInstance().fireEventOnNode(component.getNodeId(), "videodblclick",
                                params);
                    }
                    return true;

                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return super.onDoubleTapEvent(e);
                }
            });
        }
        return gestureDetector;
    }


    private void updateMuteIcon(boolean mute, ImageView muteImage) {
        // Chooses the icon image from the mute state passed in, not from the field.
        if (mute) {
            ImageLoader2.load("").
                    load(muteImage);

        } else {
            ImageLoader2.load(""
                    ).load(muteImage);
        }
    }

    public void setComponent(EleVideoNode component) {
        this.component = component;
    }

    public EleVideoNode getComponent() {
        return component;
    }

    public boolean isMuted() {
        return muted;
    }

    public VideoProgressBar getProgressBar() {
        return progressBar;
    }

    private void addProgressBar() {
        // The cast requires the inflated root to be a ConstraintLayout; only the cloud-theme setup
        // calls this.
        final ConstraintLayout ele_video_container = (ConstraintLayout) rootView;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout
                .LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Constraint target 0 is the parent, so the bar spans the width and sits 28 dp above the
        // bottom edge.
        params.bottomToBottom = 0;
        params.leftToLeft = 0;
        params.bottomMargin = ScreenUtil2.dpToPx(28.0F);
        progressBar = new VideoProgressBar(ele_video_container.getContext());
        progressBar.setProgressListener(new VideoProgressBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Dragging pauses playback; progress is read as 0 to 100, so progress 40 is
                // reported as value 0.4, with the duration converted from milliseconds to seconds.
                if (player.isPlaying()) {
                    player.pause();
                }
                if (component != null) {
                    JSONObject param = new JSONObject();
                    param.put("value", progress / 100f);
                    param.put("duration", player.getDuration() / 1000f);
                    component.getInstance().fireEventOnNode(component.getNodeId(), "videosliderchanged", param);
                }
            }

            @Override
            public void onSeekComplete(int progress) {
                // Seeks to the same fraction of the duration and resumes: progress 25 on an 80000
                // ms video seeks to 20000 ms.
                float previewPercent = progress / 100f;
                player.seekTo((int) (player.getDuration() * previewPercent));
                player.start();
                if (component != null) {
                    JSONObject param = new JSONObject();
                    param.put("value", previewPercent);
                    param.put("duration", player.getDuration() / 1000f);
                    component.getInstance().fireEventOnNode(component.getNodeId(), "videosliderend", param);
                }
            }
        });
        // The bar is added over the video and kept in a field so getProgressBar can expose it.
        ele_video_container.addView(progressBar, params);

    }
}
