// Stand-in for the media player SDK's player view (com.taobao.mediaplay.MediaPlayViewProxy): the player engine is not
// had here, so nothing is decoded or shown (no frames, no callbacks); the view holds the settings it is given. Only the
// members that the program calls.
package com.taobao.mediaplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.TBLiveMSGInfo;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayViewProxy {

    private final TaoLiveVideoView videoView;
    private final boolean useTextureView;
    private final String businessId;

    private ConfigAdapter configAdapter;
    private LogAdapter logAdapter;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    private final List<TaoLiveVideoView.OnPauseListener> pauseListeners = new CopyOnWriteArrayList<>();
    private final List<TaoLiveVideoView.OnStartListener> startListeners = new CopyOnWriteArrayList<>();
    private final List<IMediaPlayer.OnCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    private final List<IMediaPlayer.OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<IMediaPlayer.OnInfoListener> infoListeners = new CopyOnWriteArrayList<>();
    private final List<IMediaPlayer.OnPreparedListener> preparedListeners = new CopyOnWriteArrayList<>();

    private final Map<Integer, Long> longProperties = new HashMap<>();
    private final Map<Integer, Float> floatProperties = new HashMap<>();

    private MediaLiveInfo mediaLiveInfo;
    private String playToken;
    private TBLiveMSGInfo liveMsgInfo;
    private String definition;
    private String mediaSourceType;
    private int playerType;
    private int renderType;
    private float playRate = 1f;
    private boolean muted;
    private String deviceLevel;
    private String subBusinessType;
    private int scenarioType;
    private String userId;
    private String accountId;
    private String feedId;
    private boolean useArtp;
    private boolean transH265;
    private boolean showNoWifiToast;

    public MediaPlayViewProxy(Context context, boolean useTextureView, String businessId) {
        this.videoView = new TaoLiveVideoView(context);
        this.useTextureView = useTextureView;
        this.businessId = businessId;
    }

    public View getView() {
        return videoView;
    }

    public void setConfigAdapter(ConfigAdapter adapter) {
        this.configAdapter = adapter;
    }

    public void setLogAdapter(LogAdapter adapter) {
        this.logAdapter = adapter;
    }

    public void registerOnPauseListener(TaoLiveVideoView.OnPauseListener listener) {
        addOnce(pauseListeners, listener);
    }

    public void unregisterOnPauseListener(TaoLiveVideoView.OnPauseListener listener) {
        pauseListeners.remove(listener);
    }

    public void registerOnStartListener(TaoLiveVideoView.OnStartListener listener) {
        addOnce(startListeners, listener);
    }

    public void unregisterOnStartListener(TaoLiveVideoView.OnStartListener listener) {
        startListeners.remove(listener);
    }

    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        addOnce(completionListeners, listener);
    }

    public void unregisterOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListeners.remove(listener);
    }

    public void registerOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        addOnce(errorListeners, listener);
    }

    public void unregisterOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void registerOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        addOnce(infoListeners, listener);
    }

    public void unregisterOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListeners.remove(listener);
    }

    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        addOnce(preparedListeners, listener);
    }

    public void unregisterOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListeners.remove(listener);
    }

    private static <T> void addOnce(List<T> list, T listener) {
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Shows the cover image in the view, or clears it when hide is asked for. */
    public void setCoverImg(Drawable drawable, boolean show) {
        videoView.setBackground(show ? drawable : null);
    }

    public void setMediaInfoData(MediaLiveInfo info, String token) {
        this.mediaLiveInfo = info;
        this.playToken = token;
    }

    /** No stream is played without the engine, so there is no play url. */
    public String getVideoPlayUrl() {
        return null;
    }

    public void setPropertyLong(int id, long value) {
        longProperties.put(id, value);
    }

    public void setPropertyLong(int id, float value) {
        floatProperties.put(id, value);
    }

    public void changeQuality(int index) {
        if (mediaLiveInfo != null && mediaLiveInfo.liveUrlList != null
                && index >= 0 && index < mediaLiveInfo.liveUrlList.size()) {
            definition = mediaLiveInfo.liveUrlList.get(index).definition;
        }
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setMediaSourceType(String mediaSourceType) {
        this.mediaSourceType = mediaSourceType;
    }

    public void setRenderType(boolean useTextureView, int renderType, int width, int height, int rotation) {
        this.renderType = renderType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setPlayRate(float playRate) {
        this.playRate = playRate;
    }

    /** Nothing to prepare without the engine. */
    public void setup() {
    }

    /** Playback never starts without the engine. */
    public void start() {
    }

    public void pause() {
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void seekTo(int position) {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void setFirstRenderTime() {
    }

    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        this.audioFocusChangeListener = listener;
    }

    public void setTBLiveMSGInfo(TBLiveMSGInfo info) {
        this.liveMsgInfo = info;
    }

    public void setDeviceLevel(String deviceLevel) {
        this.deviceLevel = deviceLevel;
    }

    public void setSubBusinessType(String subBusinessType) {
        this.subBusinessType = subBusinessType;
    }

    public void setScenarioType(int scenarioType) {
        this.scenarioType = scenarioType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setUseArtp(boolean useArtp) {
        this.useArtp = useArtp;
    }

    public void setTransH265(boolean transH265) {
        this.transH265 = transH265;
    }

    public void setShowNoWifiToast(boolean showNoWifiToast) {
        this.showNoWifiToast = showNoWifiToast;
    }

    public void release() {
        mediaLiveInfo = null;
        liveMsgInfo = null;
    }

    public void destroy() {
        release();
        audioFocusChangeListener = null;
        pauseListeners.clear();
        startListeners.clear();
        completionListeners.clear();
        errorListeners.clear();
        infoListeners.clear();
        preparedListeners.clear();
    }
}
