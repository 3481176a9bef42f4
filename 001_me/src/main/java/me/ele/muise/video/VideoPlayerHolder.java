/*
 * Wraps a MediaPlayCenter's view in an inflated layout and configures it from a VideoProperty
 * according to its business source. updateLayout sizes the frame and calls bindProperty, which
 * sets bizFrom and keepRedrawing. seekIfRank, setMuted's icon update, startRedrawing and
 * stopRedrawing read those fields, so they act as intended only after updateLayout. The rank
 * source gets a mute toggle icon, while the trend source or a playScenes value of "true" turns on
 * a loop that invalidates the node while playing. The cloud-theme source gets tap gestures and a
 * progress bar that report events to the node, and events are sent only while a node is set
 * through setVideoNode.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.widget.slide.InterceptFrameLayout;
import com.taobao.android.weex_uikit.widget.video.VideoProperty;
import com.taobao.mediaplay.MediaPlayCenter;

import me.ele.R;
import me.ele.base.http.MainHandler;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.base.utils.StringUtils;

public class VideoPlayerHolder {
    private static transient /* synthetic */ IpChange $ipChange;

    private final View rootView;
    private final MediaPlayCenter player;
    /**
     * Set by bindProperty and cleared by no shown method; gates startRedrawing and stopRedrawing.
     */
    private boolean keepRedrawing = false;
    /**
     * Invalidates the node and reposts itself every 16 ms (about 62 times a second) while the
     * player is playing and a node is set; the first run that finds either false ends the loop
     * without reposting.
     */
    private final Runnable redrawRunnable = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "62156")) {
                $ipChange.ipc$dispatch("62156", new Object[]{this});
            } else if (player != null && player.isPlaying() && videoNode != null) {
                videoNode.invalidate();
                MainHandler.HANDLER.postDelayed(redrawRunnable, 16L);
            }
        }
    };
    private GestureDetector gestureDetector;
    /**
     * Target of invalidations and script events; null until setVideoNode, and every event path
     * checks it first.
     */
    private MuiseVideoNode videoNode;
    /**
     * Mute state shared by updateLayout, setMuted, the rank icon's click handler and isMuted.
     */
    private boolean mMuted;
    /**
     * Written by bindProperty only for a non-empty source; while it is null, seekIfRank and
     * setMuted's icon branch do nothing.
     */
    private String bizFrom;
    private VideoProgressBar progressBar;

    public static final String RANK_BIZ_FROM = "searchRank";
    public static final String CLOUD_THEME_BIZ_FROM = "cloudTheme";
    public static final String TREND_BIZ_FROM = "searchTrend";

    public VideoPlayerHolder(MediaPlayCenter player, Context context) {
        // Inflated with no parent, so the caller must attach getRootView itself; the player's own
        // view is placed inside the video frame.
        View root = LayoutInflater.from(context).inflate(R.layout.sc_view_ele_video, null);
        ((FrameLayout) root.findViewById(R.id.ele_video_video_frame)).addView(player.getView());
        this.rootView = root;
        this.player = player;
    }

    public View getRootView() {
        if (AndroidInstantRuntime.support($ipChange, "62184")) {
            return (View) $ipChange.ipc$dispatch("62184", new Object[]{this});
        }
        return this.rootView;
    }

    public void updateLayout(boolean mute, VideoProperty videoProps, int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "62194")) {
            $ipChange.ipc$dispatch("62194", new Object[]{this, Boolean.valueOf(mute), videoProps, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        FrameLayout videoFrame = (FrameLayout) this.rootView.findViewById(R.id.ele_video_video_frame);
        // Width and height are written into the frame's existing layout params rather than new
        // ones.
        videoFrame.getLayoutParams().width = width;
        videoFrame.getLayoutParams().height = height;
        mMuted = mute;
        bindProperty(videoProps, mute);
    }

    public void seekIfRank(int position) {
        if (AndroidInstantRuntime.support($ipChange, "62228")) {
            $ipChange.ipc$dispatch("62228", new Object[]{this, Integer.valueOf(position)});
        } else if (RANK_BIZ_FROM.equals(bizFrom) && position != 0) {
            player.seekTo(position);
        }
    }

    public void setMuted(boolean muted) {
        if (AndroidInstantRuntime.support($ipChange, "62208")) {
            $ipChange.ipc$dispatch("62208", new Object[]{this, Boolean.valueOf(muted)});
            return;
        }
        this.mMuted = muted;
        // The player is muted or unmuted for every source, but the icon is redrawn only for the
        // rank source, the only one that shows it.
        player.setMute(muted);
        if (RANK_BIZ_FROM.equals(bizFrom)) {
            updateMuteIcon(mMuted, (ImageView) this.rootView.findViewById(R.id.ele_video_mute_image));
        }
    }

    private void bindProperty(VideoProperty videoProperty, boolean mute) {
        if (AndroidInstantRuntime.support($ipChange, "62242")) {
            $ipChange.ipc$dispatch("62242", new Object[]{this, videoProperty, Boolean.valueOf(mute)});
            return;
        }
        String playScenes = videoProperty.getPlayScenes();
        // Any playScenes value other than "true" leaves keepRedrawing unchanged, so a true set by
        // an earlier call stays.
        if (StringUtils.isNotEmpty(playScenes) && playScenes.equals("true")) {
            keepRedrawing = true;
        }
        String newBizFrom = videoProperty.getBizFrom();
        // With no source the method returns here: bizFrom keeps its previous value and the
        // player's controller is left as it is, and the frame's interception is turned off only
        // when controls are shown.
        if (StringUtils.isEmpty(newBizFrom)) {
            if (videoProperty.isShowControl()) {
                InterceptFrameLayout videoFrame = (InterceptFrameLayout) this.rootView.findViewById(R.id.ele_video_video_frame);
                videoFrame.setNeedIntercept(false);
            }
            return;
        }
        this.bizFrom = newBizFrom;
        // Any non-empty source, even one that matches none of the three constants, hides the
        // player's controller.
        player.hideController();
        player.setNeedPlayControlView(false);
        int bizType = -1;
        // Maps the source to 0 for rank, 1 for cloudTheme, 2 for trend and -1 otherwise; each hash
        // case still checks equals, so a different string with the same hash stays -1.
        switch (newBizFrom.hashCode()) {
            case -710536716:
                if (newBizFrom.equals(RANK_BIZ_FROM)) {
                    bizType = 0;
                    break;
                }
                break;
            case -549456683:
                if (newBizFrom.equals(TREND_BIZ_FROM)) {
                    bizType = 2;
                    break;
                }
                break;
            case -325697388:
                if (newBizFrom.equals(CLOUD_THEME_BIZ_FROM)) {
                    bizType = 1;
                    break;
                }
                break;
        }
        if (bizType == 0) {
            final ImageView ivMute = (ImageView) this.rootView.findViewById(R.id.ele_video_mute_image);
            // The icon starts from the passed mute value, and each click flips mMuted, redraws the
            // icon and mutes the player, keeping the icon, the player and isMuted in step.
            updateMuteIcon(mute, ivMute);
            ivMute.setVisibility(View.VISIBLE);
            ivMute.setOnClickListener(new OnSingleClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSingleClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "62140")) {
                        $ipChange.ipc$dispatch("62140", new Object[]{this, v});
                        return;
                    }
                    mMuted = !mMuted;
                    updateMuteIcon(mMuted, ivMute);
                    player.setMute(mMuted);
                }
            });
        } else if (bizType != 1) {
            if (bizType == 2) {
                // The trend source redraws continuously even without a playScenes value of "true".
                keepRedrawing = true;
            }
        } else {
            this.rootView.setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "62149")) {
                        $ipChange.ipc$dispatch("62149", new Object[]{this, v});
                    }
                }
            });
            // Cloud-theme touches go through the shared gesture detector, whose result tells the
            // view whether the event was consumed.
            this.rootView.setOnTouchListener(new View.OnTouchListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (AndroidInstantRuntime.support($ipChange, "62334")) {
                        return ((Boolean) $ipChange.ipc$dispatch("62334", new Object[]{this, v, event})).booleanValue();
                    }
                    return getGestureDetector().onTouchEvent(event);
                }
            });
            // The bar is stored in progressBar, which getProgressBar returns.
            addProgressBar();
        }
    }

    public void startRedrawing() {
        if (AndroidInstantRuntime.support($ipChange, "62221")) {
            $ipChange.ipc$dispatch("62221", new Object[]{this});
        } else if (keepRedrawing) {
            // Posts the first run at once, after which the runnable reposts itself while playing;
            // nothing is posted unless bindProperty set keepRedrawing.
            MainHandler.HANDLER.post(redrawRunnable);
        }
    }


    public void stopRedrawing() {
        if (AndroidInstantRuntime.support($ipChange, "62218")) {
            $ipChange.ipc$dispatch("62218", new Object[]{this});
        } else if (keepRedrawing) {
            // Removing pending posts ends the loop; skipped when keepRedrawing is false, because
            // startRedrawing posted nothing then.
            MainHandler.HANDLER.removeCallbacks(redrawRunnable);
        }
    }

    private GestureDetector getGestureDetector() {
        if (AndroidInstantRuntime.support($ipChange, "62181")) {
            return (GestureDetector) $ipChange.ipc$dispatch("62181", new Object[]{this});
        } else if (gestureDetector != null) {
            return gestureDetector;
        } else {
            // Built once on first use with the root's context and reused for later touches.
            gestureDetector = new GestureDetector(rootView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    if (AndroidInstantRuntime.support($ipChange, "62296")) {
                        return ((Boolean) $ipChange.ipc$dispatch("62296", new Object[]{this, e})).booleanValue();
                    }
                    return super.onDoubleTapEvent(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (AndroidInstantRuntime.support($ipChange, "62300")) {
                        return ((Boolean) $ipChange.ipc$dispatch("62300", new Object[]{this, e})).booleanValue();
                    } else if (videoNode != null) {
                        // Single taps send the raw pixel coordinates as floats in a "videoclick"
                        // event; returning true marks the tap handled even when no node is set.
                        JSONObject paramsJO = new JSONObject();
                        paramsJO.put("screenX", Float.valueOf(e.getX()));
                        paramsJO.put("screenY", Float.valueOf(e.getY()));
                        videoNode.getInstance().fireEventOnNode(videoNode.getNodeId(), "videoclick", paramsJO);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (AndroidInstantRuntime.support($ipChange, "62290")) {
                        return ((Boolean) $ipChange.ipc$dispatch("62290", new Object[]{this, e})).booleanValue();
                    } else if (videoNode != null) {
                        // Double taps send coordinates converted with px2dp and boxed as integers,
                        // unlike the float pixels of a single tap.
                        JSONObject paramsJO = new JSONObject();
                        paramsJO.put("screenX", Integer.valueOf(DensityUtils.px2dp(e.getX())));
                        paramsJO.put("screenY", Integer.valueOf(DensityUtils.px2dp(e.getY())));
                        videoNode.getInstance().fireEventOnNode(videoNode.getNodeId(), "videodblclick", paramsJO);
                    }
                    return true;
                }
            });
            return gestureDetector;
        }
    }

    private void updateMuteIcon(boolean mute, ImageView ivMute) {
        if (AndroidInstantRuntime.support($ipChange, "62255")) {
            $ipChange.ipc$dispatch("62255", new Object[]{this, Boolean.valueOf(mute), ivMute});
        } else if (mute) {
            ImageLoader.load("").into(ivMute);
        } else {
            ImageLoader.load("").into(ivMute);
        }
    }

    public void setVideoNode(MuiseVideoNode videoNode) {
        if (AndroidInstantRuntime.support($ipChange, "62236")) {
            $ipChange.ipc$dispatch("62236", new Object[]{this, videoNode});
        } else {
            this.videoNode = videoNode;
        }
    }

    public MuiseVideoNode getVideoNode() {
        if (AndroidInstantRuntime.support($ipChange, "62177")) {
            return (MuiseVideoNode) $ipChange.ipc$dispatch("62177", new Object[]{this});
        }
        return videoNode;
    }

    public boolean isMuted() {
        if (AndroidInstantRuntime.support($ipChange, "62192")) {
            return ((Boolean) $ipChange.ipc$dispatch("62192", new Object[]{this})).booleanValue();
        }
        return mMuted;
    }

    public VideoProgressBar getProgressBar() {
        if (AndroidInstantRuntime.support($ipChange, "62187")) {
            return (VideoProgressBar) $ipChange.ipc$dispatch("62187", new Object[]{this});
        }
        return progressBar;
    }

    private void addProgressBar() {
        if (AndroidInstantRuntime.support($ipChange, "62189")) {
            $ipChange.ipc$dispatch("62189", new Object[]{this});
            return;
        }
        // The root layout must be a ConstraintLayout for this cast to succeed.
        ConstraintLayout view = (ConstraintLayout) rootView;
        // Full width (-1) and wrap-content height (-2), pinned to the parent's bottom and left (0
        // is the parent id) with a 28 dp bottom margin.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, -2);
        params.bottomToBottom = 0;
        params.leftToLeft = 0;
        params.bottomMargin = DensityUtils.dp2px(28.0f);
        progressBar = new VideoProgressBar(view.getContext());
        progressBar.setProgressListener(new VideoProgressBar.ProgressListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onProgressChanged(int progress) {
                if (AndroidInstantRuntime.support($ipChange, "62318")) {
                    $ipChange.ipc$dispatch("62318", new Object[]{this, Integer.valueOf(progress)});
                    return;
                }
                // Dragging pauses playback; progress runs from 0 to 100, so progress 25 with
                // getDuration() at 120000 reports value 0.25 and duration 120.0.
                if (player.isPlaying()) {
                    player.pause();
                }
                if (videoNode != null) {
                    JSONObject json = new JSONObject();
                    json.put("value", Float.valueOf(((float) progress) / 100.0f));
                    json.put("duration", Float.valueOf(((float) player.getDuration()) / 1000.0f));
                    videoNode.getInstance().fireEventOnNode(videoNode.getNodeId(), "videosliderchanged", json);
                }
            }

            @Override
            public void onProgressSeeked(int progress) {
                if (AndroidInstantRuntime.support($ipChange, "62312")) {
                    $ipChange.ipc$dispatch("62312", new Object[]{this, Integer.valueOf(progress)});
                    return;
                }
                // The drop point becomes a seek target: progress 50 with getDuration() at 120000
                // seeks to 60000, and playback then starts whether or not the drag paused it.
                player.seekTo((int) (((float) player.getDuration()) * (((float) progress) / 100.0f)));
                player.start();
                if (videoNode != null) {
                    JSONObject json = new JSONObject();
                    json.put("value", Float.valueOf(((float) progress) / 100.0f));
                    json.put("duration", Float.valueOf(((float) player.getDuration()) / 1000.0f));
                    videoNode.getInstance().fireEventOnNode(videoNode.getNodeId(), "videosliderend", json);
                }
            }
        });
        view.addView(progressBar, params);
    }
}
