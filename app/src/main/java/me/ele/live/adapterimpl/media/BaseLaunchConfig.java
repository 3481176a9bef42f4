/*
 * Adapts the MediaPlayViewProxy playback view to the live SDK's IMediaPlayer interface, so
 * live-room code can drive it as a generic player. createInstance(Context) builds the proxy and
 * registers this object for its pause, completion, error, info, prepared and start events. Each
 * event is fanned out to the listeners collected through the add... methods, with this adapter
 * passed as the player. Control calls are forwarded to the proxy only while it exists, so before
 * createInstance and after destroy they do nothing or return 0, false or null. PlayerCreator hands
 * out fresh instances, which still need createInstance before use.
 */
package me.ele.live.adapterimpl.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.QualityLiveItem;
import com.taobao.mediaplay.model.TBLiveMSGInfo;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.IMediaPlayerCreator;
import com.taobao.taolive.sdk.ui.media.MediaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays four roles at once: it is the SDK-facing IMediaPlayer, and it listens to the ijk player,
 * the TaoLiveVideoView and AudioManager events that it re-broadcasts.
 */
public class BaseLaunchConfig implements AudioManager.OnAudioFocusChangeListener,
        TaoLiveVideoView.OnPauseListener, TaoLiveVideoView.OnStartListener,
        IMediaPlayer,
        tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener,
        tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener,
        tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener,
        tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener {

    /**
     * Static hook that every method checks first; while AndroidInstantRuntime.support reports it
     * handles a method's key, that method returns the ipc$dispatch result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class loads and passes each listed constant to
        // ReportUtil.addClassCallTime; nothing else in the class reads these values.
        ReportUtil.addClassCallTime(1980377647);
        ReportUtil.addClassCallTime(1033693273);
        ReportUtil.addClassCallTime(-111960633);
        ReportUtil.addClassCallTime(1345538278);
        ReportUtil.addClassCallTime(-1423519514);
        ReportUtil.addClassCallTime(-121259976);
        ReportUtil.addClassCallTime(233018416);
        ReportUtil.addClassCallTime(-1491822649);
        ReportUtil.addClassCallTime(-1773133372);
    }

    /**
     * The single playback view every forwarding method checks for null; created in createInstance
     * and set back to null in destroy, which makes all later forwarding calls do nothing.
     */
    private MediaPlayViewProxy mediaPlayView;
    /**
     * Last value given to setDataSource, kept even when no view existed to receive it, and
     * returned unchanged by getDataSource.
     */
    private MediaData mediaData;
    /**
     * Wall-clock time of the most recent start() call, written even when the view is null.
     */
    private long startTimeMillis;

    /**
     * Listener lists fed by the add... methods, which skip duplicates; nothing shown removes
     * single entries, only destroy clears them all.
     */
    private List<IMediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();
    private List<IMediaPlayer.OnSeekCompleteListener> seekCompleteListeners = new ArrayList<>();
    private List<IMediaPlayer.OnPreparedListener> preparedListeners = new ArrayList<>();
    /**
     * Copy-on-write, unlike the other lists, so an error listener that adds another error listener
     * while onError is iterating does not cause a ConcurrentModificationException; the
     * ArrayList-backed lists give no such guarantee during their callbacks.
     */
    private List<IMediaPlayer.OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private List<IMediaPlayer.OnInfoListener> infoListeners = new ArrayList<>();
    private List<IMediaPlayer.OnStartListener> startListeners = new ArrayList<>();
    private List<IMediaPlayer.OnPauseListener> pauseListeners = new ArrayList<>();
    private List<AudioManager.OnAudioFocusChangeListener> audioFocusListeners = new ArrayList<>();
    /**
     * Stored by setVideoToken; getVideoToken does not return this field.
     */
    private String videoToken;
    /**
     * Tracks the last mute state actually applied to the view, which is what isMuted reports.
     */
    private boolean muted = false;

    /**
     * Returns the same view object as getViewGroup and getVideoView; all three come from
     * mediaPlayView.getView().
     */
    @Override
    public View getView() {
        return getViewGroup();
    }

    public ViewGroup getViewGroup() {
        // Same guard as every method here: when the hook handles key "33101" its result is
        // returned and the lines below are skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33101")) {
            return (ViewGroup) ipChange.ipc$dispatch("33101", new Object[]{this});
        }

        // Null before createInstance and after destroy; the cast relies on the proxy's view being
        // a ViewGroup.
        if (mediaPlayView != null) {
            return (ViewGroup) mediaPlayView.getView();
        }
        return null;
    }

    public View getVideoView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33094")) {
            return (View) ipChange.ipc$dispatch("33094", new Object[]{this});
        }

        if (mediaPlayView != null) {
            return mediaPlayView.getView();
        }
        return null;
    }

    /**
     * Must be called before any playback method has effect, because it is the only place
     * mediaPlayView is assigned; calling it again replaces the old proxy without unregistering
     * from it.
     */
    public void createInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33032")) {
            ipChange.ipc$dispatch("33032", new Object[]{this, context});
            return;
        }

        // The second argument is passed as false and the business tag as "TBLive"; their meaning
        // is defined by MediaPlayViewProxy.
        mediaPlayView = new MediaPlayViewProxy(context, false, "TBLive");
        // One adapter instance serves as both config and log adapter for the proxy.
        ConfigLogMonitorAdapter configLogMonitorAdapter = new ConfigLogMonitorAdapter();
        mediaPlayView.setConfigAdapter(configLogMonitorAdapter);
        mediaPlayView.setLogAdapter(configLogMonitorAdapter);
        // Registering this object for all six event kinds is what lets the onPrepared,
        // onCompletion, onError, onInfo, onStart and onPause methods below receive anything at
        // all.
        mediaPlayView.registerOnPauseListener(this);
        mediaPlayView.registerOnCompletionListener(this);
        mediaPlayView.registerOnErrorListener(this);
        mediaPlayView.registerOnInfoListener(this);
        mediaPlayView.registerOnPreparedListener(this);
        mediaPlayView.registerOnStartListener(this);
    }

    /**
     * Shows or hides the given cover drawable on the view; ignored when no view exists.
     */
    public void setCoverImg(Drawable drawable, boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33164")) {
            ipChange.ipc$dispatch("33164", new Object[]{this, drawable, show});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setCoverImg(drawable, show);
        }
    }

    /**
     * Tears down in a fixed order: unregister first so the proxy cannot call back into this object
     * while it is being destroyed, then destroy the proxy, then drop the reference so later calls
     * become no-ops.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33036")) {
            ipChange.ipc$dispatch("33036", new Object[]{this});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.unregisterOnPauseListener(this);
            mediaPlayView.unregisterOnCompletionListener(this);
            mediaPlayView.unregisterOnErrorListener(this);
            mediaPlayView.unregisterOnInfoListener(this);
            mediaPlayView.unregisterOnPreparedListener(this);
            mediaPlayView.unregisterOnStartListener(this);

            mediaPlayView.destroy();
            mediaPlayView = null;
        }

        // Clearing every list means listeners added before destroy are not notified by a later
        // proxy; callers must add them again after a new createInstance.
        completionListeners.clear();
        seekCompleteListeners.clear();
        preparedListeners.clear();
        errorListeners.clear();
        infoListeners.clear();
        startListeners.clear();
        pauseListeners.clear();
        audioFocusListeners.clear();
    }

    /**
     * Stores the data, then converts and hands it to the proxy together with seekInfo; if called
     * before createInstance only the stored copy changes and the view never sees it until this is
     * called again.
     */
    public void setDataSource(MediaData mediaData, String seekInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33167")) {
            ipChange.ipc$dispatch("33167", new Object[]{this, mediaData, seekInfo});
            return;
        }

        this.mediaData = mediaData;
        if (mediaPlayView != null) {
            // A null mediaData reaches the proxy as a null MediaLiveInfo, because toMediaLiveInfo
            // returns null for null input.
            mediaPlayView.setMediaInfoData(toMediaLiveInfo(mediaData), seekInfo);
        }
    }

    /**
     * Calls the proxy's setup without starting; prepareAsync routes here, while start performs
     * setup and start together.
     */
    public void setupPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33390")) {
            ipChange.ipc$dispatch("33390", new Object[]{this});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setup();
        }
    }

    /**
     * 将仓库中的MediaData转为播放库中类型
     */
    private MediaLiveInfo toMediaLiveInfo(MediaData mediaData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33024")) {
            return (MediaLiveInfo) ipChange.ipc$dispatch("33024", new Object[]{this, mediaData});
        }

        // Null input gives null output rather than an empty info object.
        if (mediaData == null) {
            return null;
        }

        MediaLiveInfo mediaLiveInfo = new MediaLiveInfo();
        mediaLiveInfo.h265 = mediaData.h265;
        mediaLiveInfo.rateAdapte = mediaData.rateAdapte;
        mediaLiveInfo.anchorId = mediaData.anchorId;
        mediaLiveInfo.liveId = mediaData.liveId;
        mediaLiveInfo.mediaSourceType = mediaData.mediaSourceType;
        mediaLiveInfo.edgePcdn = mediaData.edgePcdn;
        mediaLiveInfo.mediaConfig = mediaData.mediaConfig;
        // The URL list is rebuilt only when the source list is non-null and non-empty; otherwise
        // liveUrlList keeps whatever MediaLiveInfo's constructor leaves there.
        if (mediaData.liveUrlList != null && mediaData.liveUrlList.size() > 0) {
            int size = mediaData.liveUrlList.size();
            mediaLiveInfo.liveUrlList = new ArrayList<>();
            // Keeps the source order: a source list of two qualities yields two QualityLiveItem
            // objects at indexes 0 and 1 with the matching URLs and names.
            for (int i = 0; i < size; i++) {
                QualityLiveItem qualityLiveItem = new QualityLiveItem();
                qualityLiveItem.artpUrl = mediaData.liveUrlList.get(i).artpUrl;
                qualityLiveItem.definition = mediaData.liveUrlList.get(i).definition;
                qualityLiveItem.flvUrl = mediaData.liveUrlList.get(i).flvUrl;
                qualityLiveItem.h265Url = mediaData.liveUrlList.get(i).h265Url;
                qualityLiveItem.hlsUrl = mediaData.liveUrlList.get(i).hlsUrl;
                qualityLiveItem.artpUrl = mediaData.liveUrlList.get(i).artpUrl;
                qualityLiveItem.name = mediaData.liveUrlList.get(i).name;
                qualityLiveItem.replayUrl = mediaData.liveUrlList.get(i).replayUrl;
                qualityLiveItem.videoUrl = mediaData.liveUrlList.get(i).videoUrl;
                qualityLiveItem.wholeH265ArtpUrl = mediaData.liveUrlList.get(i).wholeH265ArtpUrl;
                qualityLiveItem.wholeH265FlvUrl = mediaData.liveUrlList.get(i).wholeH265FlvUrl;
                mediaLiveInfo.liveUrlList.add(qualityLiveItem);
            }
        }
        return mediaLiveInfo;
    }

    public MediaData getDataSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33053")) {
            return (MediaData) ipChange.ipc$dispatch("33053", new Object[]{this});
        }

        return mediaData;
    }

    /**
     * Asks the proxy for the URL it is currently using; null when no view exists.
     */
    public String getPlayUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33072")) {
            return (String) ipChange.ipc$dispatch("33072", new Object[]{this});
        }

        if (mediaPlayView != null) {
            return mediaPlayView.getVideoPlayUrl();
        }
        return null;
    }

    /**
     * Passes the numeric property id and value straight to the proxy; the ids are defined by the
     * player library.
     */
    public void setPropertyLong(int id, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33191")) {
            ipChange.ipc$dispatch("33191", new Object[]{this, id, value});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setPropertyLong(id, value);
        }
    }

    /**
     * Forwards through the proxy's setPropertyLong with the float value as given.
     */
    public void setPropertyFloat(int id, float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33190")) {
            ipChange.ipc$dispatch("33190", new Object[]{this, id, value});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setPropertyLong(id, value);
        }
    }

    /**
     * Hands the quality index to the proxy unchanged; range checking, if any, happens there.
     */
    @Override
    public void changeQuality(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33016")) {
            ipChange.ipc$dispatch("33016", new Object[]{this, i});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.changeQuality(i);
        }
    }

    @Override
    public void setDefinition(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33169")) {
            ipChange.ipc$dispatch("33169", new Object[]{this, s});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setDefinition(s);
        }
    }

    @Override
    public void setMediaSourceType(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33180")) {
            ipChange.ipc$dispatch("33180", new Object[]{this, s});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setMediaSourceType(s);
        }
    }

    /**
     * The proxy's setRenderType takes a boolean and three more ints besides the render type; this
     * adapter always passes false and zeros for them.
     */
    @Override
    public void setRenderType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33195")) {
            ipChange.ipc$dispatch("33195", new Object[]{this, i});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setRenderType(false, i, 0, 0, 0);
        }
    }

    @Override
    public void setPlayerType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33188")) {
            ipChange.ipc$dispatch("33188", new Object[]{this, i});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setPlayerType(i);
        }
    }

    @Override
    public void setPlayRate(float rate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33185")) {
            ipChange.ipc$dispatch("33185", new Object[]{this, rate});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setPlayRate(rate);
        }
    }

    /**
     * Only sets the player up; callers still need start() to begin playback.
     */
    public void prepareAsync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33144")) {
            ipChange.ipc$dispatch("33144", new Object[]{this});
            return;
        }

        setupPlayer();
    }

    /**
     * Runs setup before start on every call, so start works even if prepareAsync was never called;
     * the start time is recorded whether or not a view exists.
     */
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33380")) {
            ipChange.ipc$dispatch("33380", new Object[]{this});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setup();
            mediaPlayView.start();
        }
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Same setup-then-start sequence as start, but it does not update startTimeMillis.
     */
    public void startByToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33383")) {
            ipChange.ipc$dispatch("33383", new Object[]{this});
            return;
        }

        if (mediaPlayView != null) {
            TextUtils.isEmpty(videoToken);
            mediaPlayView.setup();
            mediaPlayView.start();
        }
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33141")) {
            ipChange.ipc$dispatch("33141", new Object[]{this});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.pause();
        }
    }

    /**
     * The muted field changes only inside the null check, so calling this with no view leaves
     * isMuted reporting the previous state.
     */
    public void setMuted(boolean muted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33182")) {
            ipChange.ipc$dispatch("33182", new Object[]{this, muted});
            return;
        }

        if (mediaPlayView != null) {
            this.muted = muted;
            mediaPlayView.setMuted(muted);
        }
    }

    /**
     * Reads the cached flag rather than asking the view.
     */
    public boolean isMuted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33109")) {
            return (boolean) ipChange.ipc$dispatch("33109", new Object[]{this});
        }

        return muted;
    }

    /**
     * Returns 0 when no view exists, which callers cannot tell apart from a view whose size is not
     * known yet.
     */
    @Override
    public int getVideoWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33096")) {
            return (int) ipChange.ipc$dispatch("33096", new Object[]{this});
        }

        int width = 0;
        if (mediaPlayView != null) {
            width = mediaPlayView.getVideoWidth();
        }
        return width;
    }

    @Override
    public int getVideoHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33084")) {
            return (int) ipChange.ipc$dispatch("33084", new Object[]{this});
        }

        int height = 0;
        if (mediaPlayView != null) {
            height = mediaPlayView.getVideoHeight();
        }
        return height;
    }

    /**
     * False whenever no view exists.
     */
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33112")) {
            return (boolean) ipChange.ipc$dispatch("33112", new Object[]{this});
        }

        if (mediaPlayView != null) {
            return mediaPlayView.isPlaying();
        }
        return false;
    }

    /**
     * The cast to int keeps only the low 32 bits, so a position above Integer.MAX_VALUE wraps to a
     * different, possibly negative, value.
     */
    @Override
    public void seekTo(long position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33155")) {
            ipChange.ipc$dispatch("33155", new Object[]{this, position});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.seekTo((int) position);
        }
    }

    /**
     * Returns 0 when no view exists.
     */
    public long getCurrentPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33042")) {
            return (long) ipChange.ipc$dispatch("33042", new Object[]{this});
        }

        if (mediaPlayView != null) {
            return mediaPlayView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * The boolean argument is not read; when a view exists the call forwards setFirstRenderTime,
     * exactly like the method of that name.
     */
    @Override
    public void setLowDeviceFirstRender(boolean lowDeviceFirstRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33178")) {
            ipChange.ipc$dispatch("33178", new Object[]{this, lowDeviceFirstRender});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setFirstRenderTime();
        }
    }

    /**
     * Returns 0 when no view exists.
     */
    @Override
    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33061")) {
            return (long) ipChange.ipc$dispatch("33061", new Object[]{this});
        }

        long duration = 0;
        if (mediaPlayView != null) {
            duration = mediaPlayView.getDuration();
        }
        return duration;
    }

    /**
     * Releases the proxy's player but keeps the proxy and all registered listeners; destroy is the
     * call that unregisters and drops them.
     */
    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33147")) {
            ipChange.ipc$dispatch("33147", new Object[]{this});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.release();
        }
    }

    /**
     * Duplicate-safe: adding the same listener twice leaves one entry, so it is notified once per
     * event; contains uses equals, so two distinct but equal listeners also count as one.
     */
    public void addOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32959")) {
            ipChange.ipc$dispatch("32959", new Object[]{this, onPreparedListener});
            return;
        }

        if (!preparedListeners.contains(onPreparedListener)) {
            preparedListeners.add(onPreparedListener);
        }
    }

    /**
     * Same duplicate check as the other add methods; the listener gets onCompletion with this
     * adapter as the player.
     */
    public void addOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32937")) {
            ipChange.ipc$dispatch("32937", new Object[]{this, completionListener});
            return;
        }

        if (!completionListeners.contains(completionListener)) {
            completionListeners.add(completionListener);
        }
    }

    /**
     * Stored like the others, but no method in this class iterates this list, so these listeners
     * are not called by the code here.
     */
    public void addOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32965")) {
            ipChange.ipc$dispatch("32965", new Object[]{this, onSeekCompleteListener});
            return;
        }

        if (!seekCompleteListeners.contains(onSeekCompleteListener)) {
            seekCompleteListeners.add(onSeekCompleteListener);
        }
    }

    /**
     * Goes into the copy-on-write list, so adding during an error callback is tolerated.
     */
    public void addOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32942")) {
            ipChange.ipc$dispatch("32942", new Object[]{this, errorListener});
            return;
        }

        if (!errorListeners.contains(errorListener)) {
            errorListeners.add(errorListener);
        }
    }

    public void addOnInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32947")) {
            ipChange.ipc$dispatch("32947", new Object[]{this, infoListener});
            return;
        }

        if (!infoListeners.contains(infoListener)) {
            infoListeners.add(infoListener);
        }
    }

    public void addOnStartListener(IMediaPlayer.OnStartListener startListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32971")) {
            ipChange.ipc$dispatch("32971", new Object[]{this, startListener});
            return;
        }

        if (!startListeners.contains(startListener)) {
            startListeners.add(startListener);
        }
    }

    public void addOnPauseListener(IMediaPlayer.OnPauseListener pauseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32951")) {
            ipChange.ipc$dispatch("32951", new Object[]{this, pauseListener});
            return;
        }

        if (!pauseListeners.contains(pauseListener)) {
            pauseListeners.add(pauseListener);
        }
    }

    /**
     * Joins the audio focus list and, when the list holds exactly one entry, registers this object
     * with the view so later focus changes fan out to every entry through onAudioFocusChange.
     */
    @Override
    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33161")) {
            ipChange.ipc$dispatch("33161", new Object[]{this, listener});
            return;
        }

        if (!audioFocusListeners.contains(listener)) {
            audioFocusListeners.add(listener);
        }
        // With one registration on the view, adding more listeners only grows the list; re-adding
        // the sole listener also lands here and registers again, which repeats the same
        // registration.
        if (audioFocusListeners.size() == 1) {
            //只需要监听一次就好
            mediaPlayView.setAudioFocusChangeListener(this);
        }
    }

    /**
     * Copies each field of the SDK message into a new TBLiveMSGInfo for the view; the call is
     * dropped if either the view or the message is null.
     */
    public void setTLiveMsg(TLiveMsg tLiveMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33208")) {
            ipChange.ipc$dispatch("33208", new Object[]{this, tLiveMsg});
            return;
        }

        if (null != mediaPlayView
                && null != tLiveMsg) {
            TBLiveMSGInfo tbLiveMSGInfo = new TBLiveMSGInfo();
            tbLiveMSGInfo.bizCode = tLiveMsg.bizCode;
            tbLiveMSGInfo.data = tLiveMsg.data;
            tbLiveMSGInfo.from = tLiveMsg.from;
            tbLiveMSGInfo.messageId = tLiveMsg.messageId;
            tbLiveMSGInfo.needAck = tLiveMsg.needAck;
            tbLiveMSGInfo.priority = tLiveMsg.priority;
            tbLiveMSGInfo.qosLevel = tLiveMsg.qosLevel;
            tbLiveMSGInfo.sendFullTags = tLiveMsg.sendFullTags;
            tbLiveMSGInfo.tags = tLiveMsg.tags;
            tbLiveMSGInfo.timestamp = tLiveMsg.timestamp;
            tbLiveMSGInfo.to = tLiveMsg.to;
            tbLiveMSGInfo.topic = tLiveMsg.topic;
            tbLiveMSGInfo.type = tLiveMsg.type;
            tbLiveMSGInfo.userId = tLiveMsg.userId;
            mediaPlayView.setTBLiveMSGInfo(tbLiveMSGInfo);
        }
    }

    /**
     * Like the other setters that follow, it reaches the proxy only while a view exists, and the
     * value is not kept here, so it must be set again after a new createInstance.
     */
    @Override
    public void setDeviceLevel(String deviceLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33170")) {
            ipChange.ipc$dispatch("33170", new Object[]{this, deviceLevel});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setDeviceLevel(deviceLevel);
        }
    }

    @Override
    public void setSubBusinessType(String subBusinessType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33205")) {
            ipChange.ipc$dispatch("33205", new Object[]{this, subBusinessType});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setSubBusinessType(subBusinessType);
        }
    }

    @Override
    public void setScenarioType(int scenarioType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33197")) {
            ipChange.ipc$dispatch("33197", new Object[]{this, scenarioType});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setScenarioType(scenarioType);
        }
    }

    @Override
    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33368")) {
            ipChange.ipc$dispatch("33368", new Object[]{this, userId});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setUserId(userId);
        }
    }

    @Override
    public void setAccountId(String accountId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33160")) {
            ipChange.ipc$dispatch("33160", new Object[]{this, accountId});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setAccountId(accountId);
        }
    }

    @Override
    public void setFeedId(String feedId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33171")) {
            ipChange.ipc$dispatch("33171", new Object[]{this, feedId});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setFeedId(feedId);
        }
    }

    /**
     * Only the dispatch check runs; the value is not stored or forwarded.
     */
    @Override
    public void setUserStartTime(long userStartTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33369")) {
            ipChange.ipc$dispatch("33369", new Object[]{this, userStartTime});
            return;
        }

    }

    @Override
    public void setUseArtp(boolean useArtp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33354")) {
            ipChange.ipc$dispatch("33354", new Object[]{this, useArtp});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setUseArtp(useArtp);
        }
    }

    @Override
    public void setUseBfrtc(boolean useBfrtc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33360")) {
            ipChange.ipc$dispatch("33360", new Object[]{this, useBfrtc});
            return;
        }

    }

    @Override
    public void setUseRtcLive(boolean userLive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33363")) {
            ipChange.ipc$dispatch("33363", new Object[]{this, userLive});
            return;
        }

    }

    @Override
    public void setTransH265(boolean transH265) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33352")) {
            ipChange.ipc$dispatch("33352", new Object[]{this, transH265});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setTransH265(transH265);
        }
    }

    @Override
    public void setFirstRenderTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33172")) {
            ipChange.ipc$dispatch("33172", new Object[]{this});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setFirstRenderTime();
        }
    }

    @Override
    public void setShowNoWifiToast(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33204")) {
            ipChange.ipc$dispatch("33204", new Object[]{this, show});
            return;
        }

        if (mediaPlayView != null) {
            mediaPlayView.setShowNoWifiToast(show);
        }
    }

    @Override
    public void addPlayExpUtParams(HashMap<String, String> utParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32988")) {
            ipChange.ipc$dispatch("32988", new Object[]{this, utParams});
            return;
        }

    }

    /**
     * Only records the token locally; nothing is sent to the view here.
     */
    @Override
    public void setVideoToken(String videoToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33372")) {
            ipChange.ipc$dispatch("33372", new Object[]{this, videoToken});
            return;
        }

        this.videoToken = videoToken;
    }

    /**
     * Returns an empty string rather than the stored videoToken field.
     */
    @Override
    public String getVideoToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33089")) {
            return (String) ipChange.ipc$dispatch("33089", new Object[]{this});
        }

        return "";
    }

    //回调队列处理 start
    @Override
    public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33137")) {
            ipChange.ipc$dispatch("33137", new Object[]{this, iMediaPlayer});
            return;
        }

        // Iterates the plain ArrayList, so a listener that adds a prepared listener during this
        // callback would trigger a ConcurrentModificationException.
        for (IMediaPlayer.OnPreparedListener onPreparedListener : preparedListeners) {
            onPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33121")) {
            ipChange.ipc$dispatch("33121", new Object[]{this, iMediaPlayer});
            return;
        }

        for (IMediaPlayer.OnCompletionListener onCompletionListener : completionListeners) {
            onCompletionListener.onCompletion(this);
        }
    }

    /**
     * Every error listener is called in insertion order and their return values are discarded; the
     * method always reports false to the player.
     */
    @Override
    public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33123")) {
            return (boolean) ipChange.ipc$dispatch("33123", new Object[]{this, iMediaPlayer, what, extra});
        }

        for (IMediaPlayer.OnErrorListener onErrorListener : errorListeners) {
            onErrorListener.onError(this, what, extra);
        }
        return false;
    }

    /**
     * Passes what, extra, descLen and the handler object through unchanged, ignores listener
     * results and always returns false.
     */
    @Override
    public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, long what, long extra, long descLen, Object objHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33129")) {
            return (boolean) ipChange.ipc$dispatch("33129", new Object[]{this, iMediaPlayer, what, extra, descLen, objHandler});
        }

        for (IMediaPlayer.OnInfoListener infoListener : infoListeners) {
            infoListener.onInfo(this, what, extra, descLen, objHandler);
        }
        return false;
    }

    /**
     * Reached through the TaoLiveVideoView start listener registered in createInstance; listeners
     * get this adapter as the player.
     */
    @Override
    public void onStart(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33138")) {
            ipChange.ipc$dispatch("33138", new Object[]{this, iMediaPlayer});
            return;
        }

        for (IMediaPlayer.OnStartListener startListener : startListeners) {
            startListener.onStart(this);
        }
    }

    /**
     * Reached through the TaoLiveVideoView pause listener registered in createInstance; the same
     * listeners are told whether the pause came from pause() here or from the view itself.
     */
    @Override
    public void onPause(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33133")) {
            ipChange.ipc$dispatch("33133", new Object[]{this, iMediaPlayer});
            return;
        }

        for (IMediaPlayer.OnPauseListener pauseListener : pauseListeners) {
            pauseListener.onPause(this);
        }
    }

    /**
     * Only called after setAudioFocusChangeListener registered this object with the view; the
     * focus code is passed to every listener as received.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33115")) {
            ipChange.ipc$dispatch("33115", new Object[]{this, focusChange});
            return;
        }

        for (AudioManager.OnAudioFocusChangeListener audioFocusChangeListener : audioFocusListeners) {
            audioFocusChangeListener.onAudioFocusChange(focusChange);
        }
    }
    //回调队列处理 end

    @Override
    public void addOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32933")) {
            ipChange.ipc$dispatch("32933", new Object[]{this, onBufferingUpdateListener});
            return;
        }

    }

    /**
     * Only the dispatch check runs; the listener is not stored, so no size-change events reach it
     * from this class.
     */
    @Override
    public void addOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32983")) {
            ipChange.ipc$dispatch("32983", new Object[]{this, onVideoSizeChangedListener});
            return;
        }

    }

    @Override
    public void addVFPlugin(String filter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33003")) {
            ipChange.ipc$dispatch("33003", new Object[]{this, filter});
            return;
        }

    }

    /**
     * Returns null when the hook does not handle the call, so callers must handle a missing
     * plugin.
     */
    @Override
    public IMediaPlayer.IVFPlugin getVFPlugin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33078")) {
            return (IMediaPlayer.IVFPlugin) ipChange.ipc$dispatch("33078", new Object[]{this});
        }

        return null;
    }

    /**
     * Returns false when the hook does not handle the call, independent of any setLooping call.
     */
    @Override
    public boolean isLooping() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33104")) {
            return (boolean) ipChange.ipc$dispatch("33104", new Object[]{this});
        }

        return false;
    }

    @Override
    public void removeVFPlugin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33150")) {
            ipChange.ipc$dispatch("33150", new Object[]{this});
            return;
        }

    }

    /**
     * Only the dispatch check runs; listeners, data and view stay as they are.
     */
    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33152")) {
            ipChange.ipc$dispatch("33152", new Object[]{this});
            return;
        }

    }

    @Override
    public void setLooping(boolean loop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33175")) {
            ipChange.ipc$dispatch("33175", new Object[]{this, loop});
            return;
        }

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33200")) {
            ipChange.ipc$dispatch("33200", new Object[]{this, screenOnWhilePlaying});
            return;
        }

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33374")) {
            ipChange.ipc$dispatch("33374", new Object[]{this, leftVolume, rightVolume});
            return;
        }

    }

    /**
     * Only the dispatch check runs; the view keeps its state, unlike with pause, release or
     * destroy.
     */
    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33386")) {
            ipChange.ipc$dispatch("33386", new Object[]{this});
            return;
        }

    }

    /**
     * Factory the SDK can use to obtain players; each call yields an independent adapter with
     * empty listener lists.
     */
    public static class PlayerCreator implements IMediaPlayerCreator {
        /**
         * Has its own hook, checked by createInstance the same way the outer class's methods check
         * theirs.
         */
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1266365124);
            ReportUtil.addClassCallTime(1230883219);
        }

        @Override
        public IMediaPlayer createInstance() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "32911")) {
                return (IMediaPlayer) ipChange.ipc$dispatch("32911", new Object[]{this});
            }

            // The new adapter has no view yet, so the caller must still call
            // createInstance(Context) before any playback call has effect.
            return new BaseLaunchConfig();
        }
    }

}
