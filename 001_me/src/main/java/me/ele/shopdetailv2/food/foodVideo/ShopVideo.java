/*
 * Turns template attributes into a video view on a shop detail page and reports play activity to
 * analytics. The template layer calls createView to build a ShopVideoPlayer, then handleAttribute,
 * which copies the "attr" object into fields, then applyAttribute, which wires listeners and
 * starts the player from those fields. The three calls must happen in that order, or
 * applyAttribute finds no player or unparsed fields. Play time is summed across play segments
 * through beginCountDuration and endCountDuration. destroy closes the last segment and reports the
 * total with the duration tracking fields.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.NetworkUtils2;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.wm.utils.ShopThemeUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Template add-on that holds the parsed attributes and the one player view it created, so later
 * calls on the same stub act on that view.
 */
public class ShopVideo extends AbsAddonStub {
    /**
     * Read at the top of each method here: when the runtime reports a replacement for that method
     * id, the call is forwarded with its arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "ShopVideo";
    private String mUrl;
    private boolean mAutoPlay;
    private boolean mHideBar;
    private boolean mSupportFullScreen;
    private String mImageUrl;

    /**
     * Click tracking for the play/pause button, filled from the "eventName", "spmC" and "spmD"
     * attributes; mUtTrackMap adds extra parameters to every event this class sends.
     */
    private String mClickName;
    private String mSpmC;
    private String mSpmD;
    private Map mUtTrackMap;

    /**
     * Tracking for the continue-tips control, filled from the nested "tipsUT" object and used by
     * the media listener and the play click.
     */
    private String mContinueClickName;
    private String mContinueExpoName;
    private String mContinueSpmC;
    private String mContinueSpmD;

    /**
     * Names under which destroy reports the summed play time.
     */
    private String mDurationEventName;
    private String mDurationSpmC;
    private String mDurationSpmD;

    private String mThemeColor;

    private ShopVideoPlayer shopVideoPlayer;
    private MistItem mistItem;
    /**
     * Start of the running play segment in epoch milliseconds; 0 before any start and -1 after a
     * segment is closed, so a positive value means a segment is open.
     */
    private long mVideoBeginTime;
    /**
     * Milliseconds summed over all closed segments; it is never reset, so it covers the whole life
     * of this stub.
     */
    private long mAllDuration;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25059")) {
            return (View) ipChange.ipc$dispatch("25059", new Object[]{this, context, displayAddonNode});
        }
        // Kept in a field because applyAttribute and destroy get a plain View and act on this
        // reference instead.
        shopVideoPlayer = new ShopVideoPlayer(context);
        return shopVideoPlayer;
    }

    @Override
    public void destroy(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25064")) {
            ipChange.ipc$dispatch("25064", new Object[]{this, view});
            return;
        }
        super.destroy(view);
        // The player is null if createView never ran, and then only the duration report below
        // happens.
        if (shopVideoPlayer != null) {
            shopVideoPlayer.destroy();
        }
        // Closes a segment that is still open so the reported total includes time played up to
        // teardown.
        endCountDuration();
        Map<String, String> map = new HashMap<>(4);
        if (mUtTrackMap != null) {
            map.putAll(BaseUtils.getStringMap(mUtTrackMap));
        }
        // Put after the copied track parameters, so it replaces any "duration" key they carry; for
        // example, two segments of 3000 and 1500 ms report "4500".
        map.put("duration", String.valueOf(mAllDuration));
        // The SPM parts are read through callbacks, so they return the field values at the moment
        // the tracker asks for them.
        UTTrackerUtil.trackExpo(mDurationEventName, map, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24988")) {
                    return (String) ipChange.ipc$dispatch("24988", new Object[]{this});
                } else {
                    return mDurationSpmC;
                }
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24989")) {
                    return (String) ipChange.ipc$dispatch("24989", new Object[]{this});
                } else {
                    return mDurationSpmD;
                }
            }
        });

    }

    private void parseParams(TemplateObject attrObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25093")) {
            ipChange.ipc$dispatch("25093", new Object[]{this, attrObject});
            return;
        }
        // A value of the wrong type throws ClassCastException; parsing then stops at that key,
        // later keys keep their earlier values, and the stack trace is printed.
        try {
            // Each key is written only when present, so a missing key leaves the value from an
            // earlier call or the field default.
            if (attrObject.get("url") != null) {
                mUrl = (String) attrObject.get("url");
            }
            if (attrObject.get("placeHolder") != null) {
                mImageUrl = (String) attrObject.get("placeHolder");
            }
            if (attrObject.get("eventName") != null) {
                mClickName = (String) attrObject.get("eventName");
            }
            if (attrObject.get("spmC") != null) {
                mSpmC = (String) attrObject.get("spmC");
            }
            if (attrObject.get("spmD") != null) {
                mSpmD = (String) attrObject.get("spmD");
            }
            if (attrObject.get("utTrackMap") != null) {
                mUtTrackMap = (Map) attrObject.get("utTrackMap");
            }
            if (attrObject.get("autoPlay") != null) {
                // Unboxing the Boolean into the primitive field; any non-Boolean value ends
                // parsing through the catch below.
                mAutoPlay = (Boolean) attrObject.get("autoPlay");
            }
            if (attrObject.get("clickFullScreen") != null) {
                mSupportFullScreen = (Boolean) attrObject.get("clickFullScreen");
            }
            if (attrObject.get("hideBar") != null) {
                mHideBar = (Boolean) attrObject.get("hideBar");
            }
            if (attrObject.get("durationSpmC") != null) {
                mDurationSpmC = (String) attrObject.get("durationSpmC");
            }
            if (attrObject.get("durationSpmD") != null) {
                mDurationSpmD = (String) attrObject.get("durationSpmD");
            }
            if (attrObject.get("durationEventName") != null) {
                mDurationEventName = (String) attrObject.get("durationEventName");
            }
            // Nested object with its own snake_case keys; when it is absent, the four continue
            // fields stay as they were.
            if (attrObject.get("tipsUT") != null) {
                TemplateObject tipsObject = (TemplateObject) attrObject.get("tipsUT");
                if (tipsObject.get("control_name") != null) {
                    mContinueClickName = (String) tipsObject.get("control_name");
                }
                if (tipsObject.get("exposure_name") != null) {
                    mContinueExpoName = (String) tipsObject.get("exposure_name");
                }
                if (tipsObject.get("spm_c") != null) {
                    mContinueSpmC = (String) tipsObject.get("spm_c");
                }
                if (tipsObject.get("spm_d") != null) {
                    mContinueSpmD = (String) tipsObject.get("spm_d");
                }
            }
            // Unlike the keys above, an empty string also leaves the earlier colour in place.
            if (!TextUtils.isEmpty((String) attrObject.get("themeColor"))) {
                mThemeColor = (String) attrObject.get("themeColor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25074")) {
            return (Boolean) ipChange.ipc$dispatch("25074", new Object[]{this, key, value});
        }
        // Only the "attr" key with a TemplateObject value is parsed; any other key or value type
        // is ignored.
        if (TextUtils.equals(key, "attr") && value instanceof TemplateObject) {
            parseParams((TemplateObject) value);
        }
        // Returns false in every case, including after parsing.
        return false;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25088")) {
            return (Boolean) ipChange.ipc$dispatch("25088", new Object[]{this, key, value});
        }
        // Styles are not handled; every key returns false.
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25038")) {
            ipChange.ipc$dispatch("25038", new Object[]{this, view, displayAddonNode});
            return;
        }
        // Without a view from createView there is nothing to configure, so the parsed fields are
        // not applied.
        if (shopVideoPlayer == null) {
            return;
        }
        // The template item is stored so the full-screen callback can run template actions on it
        // later.
        if (displayAddonNode.getMistContext() != null) {
            mistItem = displayAddonNode.getMistContext().item;
        }
        // Replaces the player's media listener on each apply; completion closes the current play
        // segment.
        shopVideoPlayer.setPlayerStatusListener(new DefaultMediaListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onMediaComplete() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24993")) {
                    ipChange.ipc$dispatch("24993", new Object[]{this});
                    return;
                }
                endCountDuration();
            }

            @Override
            public boolean isIntercepted() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25013")) {
                    return (Boolean) ipChange.ipc$dispatch("25013", new Object[]{this});
                }
                // Sends a continue-tips exposure every time the player asks, then leaves the
                // decision to the default listener.
                BaseUtils.trackExpo(mContinueExpoName, mContinueSpmC, mContinueSpmD, BaseUtils.getStringMap(mUtTrackMap));
                return super.isIntercepted();
            }

            @Override
            public void onMediaError(IMediaPlayer mp, int what, int extra) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25002")) {
                    ipChange.ipc$dispatch("25002", new Object[]{this, mp, Integer.valueOf(what), Integer.valueOf(extra)});
                    return;
                }
                // A playback error records the same continue-tips exposure as an interception,
                // with the same parameters.
                BaseUtils.trackExpo(mContinueExpoName, mContinueSpmC, mContinueSpmD, BaseUtils.getStringMap(mUtTrackMap));
            }
        });
        shopVideoPlayer.setViewListener(new VideoController.ControllerListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onControlsVisibilityChanged(View view, boolean show) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25222")) {
                    ipChange.ipc$dispatch("25222", new Object[]{this, view, Boolean.valueOf(show)});
                }
            }

            @Override
            public void onPlayClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25235")) {
                    ipChange.ipc$dispatch("25235", new Object[]{this, view});
                    return;
                }
                // A play click records a continue-tips click; play time is counted only in
                // onPlayPauseClick.
                BaseUtils.trackClick(mContinueClickName, mContinueSpmC, mContinueSpmD, BaseUtils.getStringMap(mUtTrackMap));
            }

            @Override
            public void onReplayClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25251")) {
                    ipChange.ipc$dispatch("25251", new Object[]{this, view});
                }
            }

            @Override
            public void onPlayPauseClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25217")) {
                    ipChange.ipc$dispatch("25217", new Object[]{this, view});
                    return;
                }
                // Fresh map per click so extra parameters from one event never leak into another.
                Map<String, String> utTrackMap = new HashMap<>(4);
                if (mUtTrackMap != null) {
                    utTrackMap.putAll(BaseUtils.getStringMap(mUtTrackMap));
                }
                // Without an event name no click is sent, but the monitor count and duration
                // update below still happen.
                if (mClickName != null) {
                    UTTrackerUtil.trackClick(mClickName, utTrackMap, new UTTrackerUtil.SpmSource() {
                        private static transient IpChange $ipChange;

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "25263")) {
                                return (String) ipChange.ipc$dispatch("25263", new Object[]{this});
                            } else {
                                return mSpmC;
                            }
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "25270")) {
                                return (String) ipChange.ipc$dispatch("25270", new Object[]{this});
                            } else {
                                return mSpmD;
                            }
                        }
                    });
                }
                // Counted on every play/pause click, whether it starts or stops the video.
                AppMonitor.Alarm.commitSuccess("wm_spd2", "video_play");
                // Depends on the state the player reports during the callback: if it still plays,
                // the open segment is closed, otherwise a new one starts.
                if (shopVideoPlayer.isVideoPlaying()) {
                    endCountDuration();
                } else {
                    beginCountDuration();
                }
            }

            @Override
            public void onMuteClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25244")) {
                    ipChange.ipc$dispatch("25244", new Object[]{this, view});
                }
            }

            @Override
            public void onFullScreenChanged(boolean isLandscape) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25237")) {
                    ipChange.ipc$dispatch("25237", new Object[]{this, Boolean.valueOf(isLandscape)});
                    return;
                }
                if (mistItem != null) {
                    // Lets the template hide its bottom bar in landscape and show it again when
                    // back in portrait.
                    mistItem.runAction("updateVideoBottomBarState", Collections.singletonMap("isHide", isLandscape));
                }
            }
        });
        shopVideoPlayer.setImageListener(new ShopVideoPlayer.ImageListener() {
            private static transient IpChange $ipChange;

            @Override
            public void loadImage(ImageView view, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25203")) {
                    ipChange.ipc$dispatch("25203", new Object[]{this, view, url});
                } else {
                    // Images for the controller are loaded through the app image loader into the
                    // given view.
                    EleImageLoader.load(url).into(view);
                }
            }
        });
        // With no URL the player gets no source and no autoplay; the placeholder and colour below
        // are still applied.
        if (!TextUtils.isEmpty(mUrl)) {
            shopVideoPlayer.setUrl(mUrl);
            // Sound is always off when the source is set, including before autoplay starts.
            shopVideoPlayer.mute(true);
            if (mAutoPlay) {
                // Autoplay starts only on a Wi-Fi connection; otherwise the player waits for a
                // user click and no segment is opened.
                if (NetworkUtils2.isWifiConnected(view.getContext())) {
                    shopVideoPlayer.play();
                    beginCountDuration();
                }
            }
            shopVideoPlayer.setHideBar(mHideBar);
        }
        // Placeholder image shown before the first frame, passed with no drawable.
        if (!TextUtils.isEmpty(mImageUrl)) {
            shopVideoPlayer.setFirstFrameImage(mImageUrl, null);
        }
        // Progress colour is set only when the themeColor attribute was non-empty.
        if (!TextUtils.isEmpty(mThemeColor)) {
            shopVideoPlayer.setProgressColor(ShopThemeUtils.parseThemeColor(mThemeColor));
        }
    }

    private void endCountDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25068")) {
            ipChange.ipc$dispatch("25068", new Object[]{this});
            return;
        }
        // Adds a segment only when one is open and then marks it closed, so repeated calls, such
        // as completion followed by destroy, add nothing twice; for example a start at 10000 and
        // an end at 13500 adds 3500.
        if (mVideoBeginTime > 0) {
            mAllDuration += (System.currentTimeMillis() - mVideoBeginTime);
            mVideoBeginTime = -1;
        }
    }

    private void beginCountDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25049")) {
            ipChange.ipc$dispatch("25049", new Object[]{this});
            return;
        }
        // Sets a new start time; a start that was open and never closed is replaced, and its time
        // is not counted.
        mVideoBeginTime = System.currentTimeMillis();
    }
}
