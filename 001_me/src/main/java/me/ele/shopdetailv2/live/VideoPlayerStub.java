/*
 * Mist flex addon that shows a PlayerView inside a template and turns player and Wi-Fi events into
 * template events. handleAttribute stores the raw "config" values. createView makes or reuses one
 * PlayerView. applyAttribute attaches a TaobaoPlayer with this stub as listener, applies the
 * stored config, and registers a Wi-Fi state receiver. Config is applied only if it was stored
 * before applyAttribute runs. Player callbacks and broadcasts reach the template through
 * triggerEvent, using the names in EVENT_NAME_LIST.
 */
package me.ele.shopdetailv2.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.annotation.Keep;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.shopdetailv2.live.view.Player;
import me.ele.shopdetailv2.live.view.PlayerView;
import me.ele.shopdetailv2.live.view.TaobaoPlayer;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.wm.utils.NumberParser;

@Keep
public class VideoPlayerStub extends AbsAddonStub implements PlayerEventListener {

    public static final String TAG = "VideoPlayerStub";
    /**
     * Event names this addon can fire, returned by eventNames and used by triggerEvent callers
     * below.
     */
    private static final String[] EVENT_NAME_LIST = {"on-play-status-change", "on-network-status-change", "on-playProgress"};
    private PlayerView mVideoPlayer;
    /**
     * Config values are kept untyped as read from the template and are type-checked with
     * instanceof when applied.
     */
    private Object autoplay;
    private Object loop;
    private Object pauseInBackground;
    private Object muted;
    private Object aspectRatio;
    private Object playbackRate;
    private Object videoUrl;
    private Object sceneId;
    private Object utTrackMap;
    private Object playerType;

    /**
     * At most one receiver is registered at a time, because registerWifiListener unregisters the
     * previous one first.
     */
    private WifiStatusReceiver mWifiStatusReceiver;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        LogUtil2.info(TAG, "createView: ");
        // Each stub keeps a single PlayerView and returns it on repeated calls.
        if (mVideoPlayer != null) {
            return mVideoPlayer;
        }
        mVideoPlayer = new PlayerView(context);
        return mVideoPlayer;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {

        // Re-registers on every call, replacing any earlier receiver.
        registerWifiListener(view.getContext());

        if (view instanceof PlayerView) {
            mVideoPlayer = (PlayerView) view;
            // A player is created only for a view that has none, so a reused view keeps its
            // existing player and listener.
            if (mVideoPlayer.getPlayer() == null) {
                Player player = getPlayer(view.getContext());
                player.setListener(this);
                mVideoPlayer.setPlayer(player);
            }
        }
        // A view that already has a URL is left as is, so later config changes are not applied to
        // it.
        if (mVideoPlayer.getUrl() != null) {
            return;
        }
        if (muted instanceof Boolean) {
            mVideoPlayer.mute((Boolean) muted);
        }
        // With number types on, any Number is accepted and converted, for example 1.5 becomes
        // aspect ratio 1. Otherwise only exact Integer and Float boxes are used.
        if (NumberParser.useNumberTypes) {
            if (aspectRatio instanceof Number) {
                mVideoPlayer.setMediaAspectRatio(((Number) aspectRatio).intValue());
            }
            if (playbackRate instanceof Number) {
                mVideoPlayer.setPlayRate(((Number) playbackRate).floatValue());
            }
        } else {
            if (aspectRatio instanceof Integer) {
                mVideoPlayer.setMediaAspectRatio((Integer) aspectRatio);
            }
            if (playbackRate instanceof Float) {
                mVideoPlayer.setPlayRate((Float) playbackRate);
            }
        }
        if (loop instanceof Boolean) {
            mVideoPlayer.setLooper((Boolean) loop);
        }
        // The URL is prepared before play, and autoplay plays only when the value is exactly true.
        if (videoUrl instanceof String) {
            mVideoPlayer.prepare((String) videoUrl);
        }
        if (autoplay instanceof Boolean && (Boolean) autoplay) {
            mVideoPlayer.play();
        }
        if (pauseInBackground instanceof Boolean) {
            mVideoPlayer.setPauseInBackground((Boolean) pauseInBackground);
        }

        if (sceneId instanceof String) {
            mVideoPlayer.setSceneId((String) sceneId);
        }
        if (utTrackMap instanceof Map) {
            // Values are converted to strings and copied into a HashMap, which is the type
            // setUtTrackMap takes.
            Map<String, String> stringMap = BaseUtils.getStringMap((Map<String, Object>) utTrackMap);
            HashMap<String, String> trackMap = new HashMap<>(stringMap);
            mVideoPlayer.setUtTrackMap(trackMap);
        }
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        // Only the "config" key is read, and every key returns false.
        switch (key) {
            case "config":
                if (value instanceof TemplateObject) {
                    TemplateObject object = (TemplateObject) value;
                    autoplay = object.getValueAt("autoplay");
                    loop = object.getValueAt("loop");
                    pauseInBackground = object.getValueAt("pauseInBackground");
                    muted = object.getValueAt("muted");
                    aspectRatio = object.getValueAt("playerContentMode");
                    playbackRate = object.getValueAt("playbackRate");
                    videoUrl = object.getValueAt("videoUrl");
                    sceneId = object.getValueAt("sceneId");
                    utTrackMap = object.getValueAt("utTrackMap");
                    playerType = object.getValueAt("playerType");
                }
                break;
        }
        return false;
    }

    private Player getPlayer(Context context) {
        return new TaobaoPlayer(context);
    }

    private void registerWifiListener(Context context) {
        unregisterReceiver(context);
        mWifiStatusReceiver = new WifiStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        context.registerReceiver(mWifiStatusReceiver, intentFilter);
    }

    private void unregisterReceiver(Context context) {
        if (mWifiStatusReceiver != null) {
            context.unregisterReceiver(mWifiStatusReceiver);
            mWifiStatusReceiver = null;
        }
    }

    /**
     * Conditions are checked in order: 0 when NetworkUtils2 reports a network available, 1 when
     * not but Wi-Fi is connected, 2 otherwise.
     */
    public int getNetworkState(Context context) {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            return 0;
        } else if (NetworkUtils2.isWifiConnected(context)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Sends the event to this node's template with its view reference and no callback.
     */
    private void triggerEvent(String eventType, Map<String, Object> params) {
        getDisplayNode().triggerTemplateEvent(getDisplayNode().getViewReference(), eventType, params, null);
    }

    @Override
    public String[] eventNames() {
        return EVENT_NAME_LIST;
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
        // Releases the Wi-Fi receiver along with the view.
        unregisterReceiver(view.getContext());
    }

    /**
     * Every node shares the same key, so with isReusable true any of these views can be reused for
     * another node.
     */
    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        return VideoPlayerStub.class;
    }

    /**
     * Fires on-play-status-change with {"status": state.value(), "params": params}.
     */
    @Override
    public void onStateChangeListener(Player.PlayerState state, Map<String, Object> params) {
        Map<String, Object> state_params = new HashMap<>();
        state_params.put("params", params);
        state_params.put("status", state.value());
        triggerEvent("on-play-status-change", state_params);
    }

    @Override
    public boolean isReusable(DisplayAddonNode displayAddonNode) {
        return true;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        switch (key) {
            default:
                return false;
        }
    }

    @Override
    public void ononMediaProgressChanged(int playedTime, int duration) {
        Map<String, Object> datas = new HashMap<>();
        // url is the raw config value, so it may be null or non-string.
        datas.put("url", videoUrl);
        datas.put("playedTime", playedTime);
        datas.put("duration", duration);
        triggerEvent("on-playProgress", datas);
    }

    /**
     * Inner class so it can call the stub's getNetworkState and triggerEvent. Its private
     * constructor lets only the stub create it.
     */
    public class WifiStatusReceiver extends BroadcastReceiver {

        private WifiStatusReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Map<String, Object> state_params = new HashMap<>();
            state_params.put("status", getNetworkState(context));
            triggerEvent("on-network-status-change", state_params);
        }
    }
}
