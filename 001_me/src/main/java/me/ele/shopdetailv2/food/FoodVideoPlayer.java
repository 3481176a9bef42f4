/*
 * Turns the base player into a square product video view that auto-plays only on Wi-Fi when the
 * video data allows it, and reports exposures, clicks and total watch time. update must run first:
 * it stores the WmVideo whose event names, spm values and tracking params the listeners and
 * release read. Watch time accumulates across play and pause through beginCountDuration and
 * endCountDuration, which share mVideoBeginTime and mAllDuration; release closes any open interval
 * and reports the sum. Each method first checks $ipChange and, if it is set, hands the call to it
 * instead of running its own body.
 */
package me.ele.shopdetailv2.food;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.eleplayer.ElePlayer;
import me.ele.eleplayer.PlayerListener;
import me.ele.eleplayer.ViewListener;
import me.ele.UserService;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.shopping.biz.model.Food;

public class FoodVideoPlayer extends ElePlayer {

    public static transient volatile IpChange $ipChange;
    /**
     * Null until update runs; the listeners and release dereference it without a check, so they
     * require update to have been called first.
     */
    WmVideo mWmVideo;
    @Inject
    public UserService mUserService;
    String TAG = "FoodVideoPlayer ";
    /**
     * Sum of closed play intervals in milliseconds; it is only ever added to, so it covers the
     * player's whole life until release reports it.
     */
    private long mAllDuration;
    /**
     * Start of the open interval in epoch milliseconds, or a value of zero or below (0 at first,
     * -1 after an interval closes) when none is open.
     */
    private long mVideoBeginTime;
    private Food mFood;

    static {
        ReportUtil.addClassCallTime(1592214225);
    }

    public FoodVideoPlayer(Context context) {
        this(context, null);
    }

    public FoodVideoPlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodVideoPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject((Object) this);
        setPlayerListener(new PlayerListener() {

            public static transient volatile IpChange $ipChange;

            // Runs the base behavior first, then records an exposure of the continue prompt with
            // the continue-specific name and spm values.
            public void onShowContinue() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("h.()V", new Object[]{this});
                } else {
                    super.onShowContinue();
                    BaseUtils.trackExpo(FoodVideoPlayer.this.mWmVideo.getContinueExpoName(),
                            FoodVideoPlayer.this.mWmVideo.getContinueSpmC(),
                            FoodVideoPlayer.this.mWmVideo.getContinueSpmD(),
                            FoodVideoPlayer.this.mWmVideo.getUTParams());
                }
            }

            public boolean checkShowContinue() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("i.()Z", new Object[]{this})).booleanValue();
                } else {
                    // The continue exposure is recorded before the base class decides, so it is
                    // logged on every check whatever the answer.
                    BaseUtils.trackExpo(FoodVideoPlayer.this.mWmVideo.getContinueExpoName(),
                            FoodVideoPlayer.this.mWmVideo.getContinueSpmC(),
                            FoodVideoPlayer.this.mWmVideo.getContinueSpmD(),
                            FoodVideoPlayer.this.mWmVideo.getUTParams());
                    return super.checkShowContinue();
                }
            }

            public void onEnded() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("f.()V", new Object[]{this});
                } else {
                    MistHelper.LogD(FoodVideoPlayer.this.TAG, "onEnded");
                    // Playback finished, so the open interval is closed and the played time counts
                    // toward mAllDuration.
                    FoodVideoPlayer.this.endCountDuration();
                }
            }
        });
        setViewListener(new ViewListener() {

            public static transient volatile IpChange $ipChange;

            public void onVideoClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("b.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    FoodVideoPlayer.this.track();
                }
            }

            public void onBarVisibilityChanged(View view, boolean show) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Landroid/view/View;Z)V", new Object[]{this, view, Boolean.valueOf(show)});
                }
            }

            public void onVolumeClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    // Picks one of two event ids by whether the volume reads exactly zero when the
                    // click is handled, and reports it against this view.
                    float volume = FoodVideoPlayer.this.getVolume();
                    int type;
                    if (volume == 0) {
                        type = 104650;
                    } else {
                        type = 104651;
                    }
                    TrackUtils2.trackEvent(FoodVideoPlayer.this, type);
                }
            }

            public void onPlayPauseClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("d.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    MistHelper.LogD(FoodVideoPlayer.this.TAG, "onPlayPauseClick playing=" + FoodVideoPlayer.this.isVideoPlaying());
                    // The click event gets a new map holding the video's tracking params; the spm
                    // values are supplied by the provider below when the tracker asks for them.
                    Map params = new HashMap(4);
                    params.putAll(FoodVideoPlayer.this.mWmVideo.getUTParams());
                    MistHelper.LogD(FoodVideoPlayer.this.TAG, "params=" + params.toString());
                    UTTrackerUtil.trackClick(FoodVideoPlayer.this.mWmVideo.getClickEventName(), params,
                            new UTTrackerUtil.SpmProvider() {

                                public static transient volatile IpChange $ipChange;

                                public String getSpmc() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange instanceof IpChange) {
                                        return (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                                    } else {
                                        return FoodVideoPlayer.this.mWmVideo.getSpmC();
                                    }
                                }

                                public String getSpmd() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange instanceof IpChange) {
                                        return (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                                    } else {
                                        return FoodVideoPlayer.this.mWmVideo.getSpmD();
                                    }
                                }

                            });
                    AppMonitor.Alarm.commitSuccess("wm_spd2", "video_play");
                    // Uses the playing state as read when the click is handled: if it reports
                    // playing, the open interval is closed, otherwise a new one starts. Example: a
                    // start at 10 000 ms and a pause click at 13 500 ms add 3 500 to mAllDuration.
                    if (FoodVideoPlayer.this.isVideoPlaying()) {
                        FoodVideoPlayer.this.endCountDuration();
                    } else {
                        FoodVideoPlayer.this.beginCountDuration();
                    }
                }
            }

            public void onRetryClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("c.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    MistHelper.LogD(FoodVideoPlayer.this.TAG, "onRetryClick");
                    // Base retry handling runs before the click on the continue control is
                    // recorded.
                    super.onRetryClick(view);
                    BaseUtils.trackClick(FoodVideoPlayer.this.mWmVideo.getContinueClickName(),
                            FoodVideoPlayer.this.mWmVideo.getContinueSpmC(),
                            FoodVideoPlayer.this.mWmVideo.getContinueSpmD(), FoodVideoPlayer.this.mWmVideo.getUTParams());
                }
            }

        });
        setImageListener(new ImageListener() {

            public static transient volatile IpChange $ipChange;

            public void loadImage(ImageView imageView, String uri) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Landroid/widget/ImageView;Ljava/lang/String;)V", new Object[]{this, imageView, uri});
                } else {
                    // Images the base player asks for, such as the first frame, are loaded through
                    // ImageLoader into the given view.
                    ImageLoader.load(uri).into(imageView);
                }
            }
        });
    }

    /**
     * Adds the time since mVideoBeginTime only while an interval is open, then marks it closed
     * with -1, so onEnded followed by release counts the time once. Example: start 10 000, call at
     * 13 500 adds 3 500; a second call adds nothing.
     */
    final void endCountDuration() {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("endCountDuration.()V", new Object[]{this});
        } else {
            if (this.mVideoBeginTime > 0) {
                this.mAllDuration += System.currentTimeMillis() - this.mVideoBeginTime;
                this.mVideoBeginTime = -1L;
            }

            MistHelper.LogD(this.TAG, "mAllDuration=" + this.mAllDuration);
        }
    }

    /**
     * Overwrites any open start without closing it, so calling it twice in a row restarts the
     * interval and the time since the earlier start is not added.
     */
    final void beginCountDuration() {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("beginCountDuration.()V", new Object[]{this});
        } else {
            this.mVideoBeginTime = System.currentTimeMillis();
        }
    }

    /**
     * Lets the base measure first, then forces the height to the measured width, so the view is
     * square; a measured width of 1080 px gives 1080 x 1080.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = this.getMeasuredWidth();
            this.setMeasuredDimension(width, width);
        }
    }

    /**
     * Releases the base player first, then closes any open interval and reports mAllDuration under
     * the key duration as a string on the duration exposure event, with that event's own spm
     * values.
     */
    public void release() {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("release.()V", new Object[]{this});
        } else {
            super.release();
            MistHelper.LogD(this.TAG, "release");
            this.endCountDuration();
            Map params = new HashMap(4);
            params.putAll(this.mWmVideo.getUTParams());
            params.put("duration", String.valueOf(this.mAllDuration));
            UTTrackerUtil.trackExpo(this.mWmVideo.getmDurationEventName(), params, new UTTrackerUtil.SpmProvider() {

                public static transient volatile IpChange $ipChange;

                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return FoodVideoPlayer.this.mWmVideo.getmDurationSpmC();
                    }
                }

                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                    } else {
                        return FoodVideoPlayer.this.mWmVideo.getmDurationSpmD();
                    }
                }

            });
        }
    }

    final void track() {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("track.()V", new Object[]{this});
        }
    }

    /**
     * Stores the new video data before anything reads it, then points the player at the url and at
     * the default image as first frame, both routed through ImageLoader2, and calls silence.
     */
    public void update(String url, WmVideo wmVideo) {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("update.(Ljava/lang/String;Lme/ele/shopdetailv2/food/WmVideo;)V", new Object[]{this, url, wmVideo});
        } else {
            MistHelper.LogD(this.TAG, "update url=" + url);
            this.mWmVideo = wmVideo;
            this.setUri(Uri.parse(ImageLoader2.from(url).toString()));
            this.setFirstFrameImage(Uri.parse(ImageLoader2.from(this.mWmVideo.getDefaultImage()).toString()).toString(),
                    null);
            silence();
            MistHelper.LogD(this.TAG, "isWiFi=" + NetworkUtils2.isWifi(this.getContext()));
            // Auto-play needs both the video's flag and a Wi-Fi connection; only then does
            // counting start here, otherwise it starts on the first play click.
            if (wmVideo.isAutoPlay() && NetworkUtils2.isWifi(this.getContext())) {
                play();
                this.beginCountDuration();
            }
            // Bar visibility follows the video data on every update.
            this.hideBar(this.mWmVideo.isHideBar());
        }
    }

    // Lets the hot-patch runtime call the superclass implementations.
    public static Object ipc$super(FoodVideoPlayer player, String methodName, Object... args) throws InstantReloadException {
        // Dispatches on the hash code of the name to the private super$ helpers below; any name
        // not matched throws InstantReloadException carrying the name, its hash and this class's
        // path.
        switch (methodName.hashCode()) {
            case 212160782:
                player.super$release();
                break;
            case 650865254:
                player.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/shopdetailv2/food/FoodVideoPlayer"));
        }
        return null;
    }

    /**
     * Gives ipc$super direct access to the base release, bypassing the override above with its
     * tracking.
     */
    private void super$release() {
        super.release();
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
