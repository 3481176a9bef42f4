/*
 * Adapts a MediaPlayViewProxy to the app's IMediaPlayer interface, so callers drive playback
 * through one object while the proxy does the work. createInstance builds the proxy and registers
 * this wrapper as its pause, completion, error, info, prepared and start listener. The matching
 * on* callbacks then pass each event to the wrapper's own listener lists, handing over the wrapper
 * rather than the underlying player. Most control and query methods forward to the proxy only
 * while it is non-null, so before createInstance or after destroy they do nothing or return 0,
 * false or null. destroy detaches the wrapper, destroys the proxy and empties all eight listener
 * lists, so a reused wrapper needs createInstance and fresh listener registration.
 */
package me.ele.live.minilive.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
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
import com.taobao.taolive.sdk.ui.media.MediaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.live.adapterimpl.media.ConfigLogMonitorAdapter;

/**
 * Implements the app-level IMediaPlayer together with the ijk player listener interfaces. The ijk
 * ones are written with their full package name because both packages declare a type called
 * IMediaPlayer, and the short name here refers to the imported app-level one.
 */
public class MediaPlayerWrapper implements AudioManager.OnAudioFocusChangeListener, TaoLiveVideoView.OnPauseListener,
        TaoLiveVideoView.OnStartListener, IMediaPlayer, tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener,
        tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener,
        tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener {
    /**
     * Shared hook read at the top of each method except getView. When
     * AndroidInstantRuntime.support accepts it for that method's key, ipc$dispatch receives this
     * and the arguments boxed in an Object array. Any result comes back as an Object and is cast
     * or unboxed to the method's return type. The local body is then skipped entirely, including
     * its null checks and listener bookkeeping.
     */
    private transient static IpChange $ipChange;

    static {
        // Runs once, when the class is first initialised and before any wrapper is built, making
        // nine ReportUtil calls with the numeric arguments as they stand.
        ReportUtil.addClassCallTime(1843899731);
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
     * The single underlying player. It is null until createInstance and null again after destroy,
     * and every playerProxy null check below decides whether a call is forwarded or silently
     * dropped.
     */
    private MediaPlayViewProxy playerProxy;

    /**
     * Holds the last value given to setDataSource, stored even when no proxy exists, so
     * getDataSource can still return it. destroy leaves this field unchanged.
     */
    private MediaData mediaData;
    /**
     * Read and written only by getVideoToken and setVideoToken. setDataSource forwards its own
     * token argument to the proxy and leaves this field as it was.
     */
    private String videoToken;
    /**
     * Filled by addOnCompletionListener and walked in insertion order by onCompletion. Like every
     * list here, destroy empties it.
     */
    private List<OnCompletionListener> completionListeners = new ArrayList<OnCompletionListener>();
    private List<OnSeekCompleteListener> seekCompleteListeners = new ArrayList<OnSeekCompleteListener>();
    /**
     * Filled by addOnPreparedListener and notified by onPrepared, with this wrapper passed as the
     * player argument.
     */
    private List<OnPreparedListener> preparedListeners = new ArrayList<OnPreparedListener>();
    /**
     * Notified by onError with the proxy's what and extra codes. The boolean each listener returns
     * is not read.
     */
    private List<OnErrorListener> errorListeners = new ArrayList<OnErrorListener>();
    /**
     * Notified by onInfo with the three long values and the extra object exactly as the proxy
     * passed them.
     */
    private List<OnInfoListener> infoListeners = new ArrayList<OnInfoListener>();
    /**
     * Notified by onStart each time the proxy reports that playback started.
     */
    private List<OnStartListener> startListeners = new ArrayList<OnStartListener>();
    /**
     * Notified by onPause each time the proxy reports a pause, whether or not this wrapper's pause
     * method caused it.
     */
    private List<OnPauseListener> pauseListeners = new ArrayList<OnPauseListener>();
    /**
     * Unlike the other lists, its size also decides when the wrapper registers itself with the
     * proxy for audio focus; see setAudioFocusChangeListener.
     */
    private List<AudioManager.OnAudioFocusChangeListener> audioFocusListeners = new ArrayList<AudioManager.OnAudioFocusChangeListener>();

    /**
     * Delegates to getViewGroup, so it returns null without a proxy and shares that method's cast.
     * It reaches the IpChange hook only through getViewGroup, not on its own.
     */
    @Override
    public View getView() {
        return getViewGroup();
    }

    /**
     * Returns whatever setVideoToken stored last, or null if it was never called. destroy does not
     * clear it.
     */
    @Override
    public String getVideoToken() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32852")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return (String) ipChange.ipc$dispatch("32852", new Object[]{this});
        }
        return videoToken;
    }

    /**
     * Stores the token only in this wrapper. The proxy does not receive it here; it receives the
     * token passed to setDataSource instead.
     */
    @Override
    public void setVideoToken(String token) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33317")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33317", new Object[]{this, token});
            return;
        }
        this.videoToken = token;
    }

    public ViewGroup getViewGroup() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32862")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return (ViewGroup) ipChange.ipc$dispatch("32862", new Object[]{this});
        }
        if (playerProxy != null) {
            // The proxy's root view is cast to ViewGroup, so this throws ClassCastException if
            // that view is some other kind of View. Callers that only need a View should use
            // getVideoView, which skips the cast.
            return (ViewGroup) playerProxy.getView();
        }
        return null;
    }

    @Override
    public View getVideoView() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32855")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return (View) ipChange.ipc$dispatch("32855", new Object[]{this});
        }
        // Returns the same proxy view as getViewGroup, uncast, so it cannot fail on the view's
        // type. It returns null before createInstance or after destroy.
        if (playerProxy != null) {
            return playerProxy.getView();
        }
        return null;
    }

    @Override
    public void createInstance(Context context) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32815")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32815", new Object[]{this, context});
            return;
        }
        // 播放类初始化
        playerProxy = new MediaPlayViewProxy(context, false, "TBLive");

        // 配置中心接入
        ConfigLogMonitorAdapter logMonitorAdapter = new ConfigLogMonitorAdapter();
        // One ConfigLogMonitorAdapter instance serves as both the config adapter and the log
        // adapter for this proxy.
        playerProxy.setConfigAdapter(logMonitorAdapter);
        playerProxy.setLogAdapter(logMonitorAdapter);

        // These six registrations are how proxy events reach the on* callbacks below, and destroy
        // undoes exactly these six. Audio focus is not wired here; setAudioFocusChangeListener
        // does that on demand.
        playerProxy.registerOnPauseListener(this);
        playerProxy.registerOnCompletionListener(this);
        playerProxy.registerOnErrorListener(this);
        playerProxy.registerOnInfoListener(this);
        playerProxy.registerOnPreparedListener(this);
        playerProxy.registerOnStartListener(this);
    }

    @Override
    public void setCoverImg(Drawable drawable, boolean shouldRemove) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33031")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33031", new Object[]{this, drawable, shouldRemove});
            return;
        }
        // Without a proxy the drawable and the shouldRemove flag are dropped, not kept for a later
        // createInstance.
        if (playerProxy != null) {
            playerProxy.setCoverImg(drawable, shouldRemove);
        }
    }

    @Override
    public void destroy() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32817")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32817", new Object[]{this});
            return;
        }
        if (playerProxy != null) {
            // Removes the same six callbacks that createInstance registered, before the proxy
            // itself is destroyed.
            playerProxy.unregisterOnPauseListener(this);
            playerProxy.unregisterOnCompletionListener(this);
            playerProxy.unregisterOnErrorListener(this);
            playerProxy.unregisterOnInfoListener(this);
            playerProxy.unregisterOnPreparedListener(this);
            playerProxy.unregisterOnStartListener(this);
            playerProxy.destroy();
            // Nulling the field turns every guarded forwarding call into a no-op and lets a later
            // createInstance start from a clean proxy.
            playerProxy = null;
        }
        // The wrapper's lists are cleared even when there was no proxy. Every caller must
        // therefore add its listeners again after a new createInstance. Because the audio focus
        // list becomes empty, the next setAudioFocusChangeListener call registers the wrapper with
        // the new proxy.
        completionListeners.clear();
        seekCompleteListeners.clear();
        preparedListeners.clear();
        errorListeners.clear();
        infoListeners.clear();
        startListeners.clear();
        pauseListeners.clear();
        audioFocusListeners.clear();
    }

    @Override
    public void setDataSource(MediaData mediaData, String videoToken) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33041")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33041", new Object[]{this, mediaData, videoToken});
            return;
        }
        // The field is set before the proxy check, so getDataSource reflects this call even when
        // createInstance has not run. In that case the proxy never sees this data unless
        // setDataSource is called again after a proxy exists.
        this.mediaData = mediaData;
        if (playerProxy != null) {
            // The proxy receives a converted MediaLiveInfo, which is null when mediaData is null,
            // together with the token argument. The videoToken field is neither read nor written
            // here.
            playerProxy.setMediaInfoData(toMediaLiveInfo(mediaData), videoToken);
        }
    }

    private MediaLiveInfo toMediaLiveInfo(MediaData data) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32802")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return (MediaLiveInfo) ipChange.ipc$dispatch("32802", new Object[]{this, data});
        }
        // Null input maps straight to null output. setDataSource then passes that null on to the
        // proxy.
        if (data == null) {
            return null;
        }
        // The proxy takes its own model type rather than MediaData, so the top-level fields are
        // assigned one by one into a fresh MediaLiveInfo on every call.
        MediaLiveInfo info = new MediaLiveInfo();
        info.h265 = data.h265;
        info.rateAdapte = data.rateAdapte;
        info.anchorId = data.anchorId;
        info.liveId = data.liveId;
        info.mediaSourceType = data.mediaSourceType;
        info.edgePcdn = data.edgePcdn;
        info.mediaConfig = data.mediaConfig;

        // A null or empty source list leaves info.liveUrlList at whatever MediaLiveInfo starts
        // with. Otherwise a new list receives one QualityLiveItem per entry, in the same order;
        // for example, three source entries yield items 0, 1 and 2, copied from entries 0, 1 and
        // 2.
        if (data.liveUrlList != null && data.liveUrlList.size() > 0) {
            // The size is read once before the loop, so the source list must not change while the
            // copy runs.
            final int length = data.liveUrlList.size();
            info.liveUrlList = new ArrayList<QualityLiveItem>();
            QualityLiveItem item;
            for (int i = 0; i < length; i++) {
                // Each entry becomes a new QualityLiveItem, so the proxy's list holds none of the
                // MediaData item objects. The field values are assigned, not cloned.
                item = new QualityLiveItem();
                item.artpUrl = data.liveUrlList.get(i).artpUrl;
                item.definition = data.liveUrlList.get(i).definition;
                item.flvUrl = data.liveUrlList.get(i).flvUrl;
                item.h265Url = data.liveUrlList.get(i).h265Url;
                item.hlsUrl = data.liveUrlList.get(i).hlsUrl;
                item.artpUrl = data.liveUrlList.get(i).artpUrl;
                item.name = data.liveUrlList.get(i).name;
                item.replayUrl = data.liveUrlList.get(i).replayUrl;
                item.videoUrl = data.liveUrlList.get(i).videoUrl;
                item.wholeH265ArtpUrl = data.liveUrlList.get(i).wholeH265ArtpUrl;
                item.wholeH265FlvUrl = data.liveUrlList.get(i).wholeH265FlvUrl;
                info.liveUrlList.add(item);
            }
        }
        return info;
    }

    @Override
    public MediaData getDataSource() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32831")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return (MediaData) ipChange.ipc$dispatch("32831", new Object[]{this});
        }
        // Returns the MediaData stored by setDataSource, not anything read back from the proxy,
        // and still returns it after destroy.
        return mediaData;
    }

    @Override
    public String getPlayUrl() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32837")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return (String) ipChange.ipc$dispatch("32837", new Object[]{this});
        }

        if (playerProxy != null) {
            // The URL is asked of the proxy rather than derived from mediaData or its liveUrlList.
            // It is null without a proxy.
            return playerProxy.getVideoPlayUrl();
        }
        return null;
    }

    @Override
    public void setPropertyLong(int option, long value) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33125")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33125", new Object[]{this, option, value});
            return;
        }
        if (playerProxy != null) {
            // Option and value pass through unchanged. Without a proxy the setting is lost, so
            // properties must be set after createInstance to take effect.
            playerProxy.setPropertyLong(option, value);
        }
    }

    @Override
    public void setPropertyFloat(int option, float value) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33116")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33116", new Object[]{this, option, value});
            return;
        }
        if (playerProxy != null) {
            playerProxy.setPropertyLong(option, value);
        }
    }

    @Override
    public void changeQuality(int definition) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32792")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32792", new Object[]{this, definition});
            return;
        }
        if (playerProxy != null) {
            // The integer definition is forwarded as given; no range check happens in this class.
            playerProxy.changeQuality(definition);
        }
    }

    @Override
    public void setDefinition(String definition) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33050")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33050", new Object[]{this, definition});
            return;
        }
        if (playerProxy != null) {
            // The string form of a definition goes to its own proxy method, separate from
            // changeQuality's integer form.
            playerProxy.setDefinition(definition);
        }
    }

    @Override
    public void setMediaSourceType(String sourceType) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33092")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33092", new Object[]{this, sourceType});
            return;
        }
        if (playerProxy != null) {
            // Forwarded as given. Like the other setters, it is dropped if no proxy exists yet.
            playerProxy.setMediaSourceType(sourceType);
        }
    }

    @Override
    public void setRenderType(int renderType) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33130")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33130", new Object[]{this, renderType});
            return;
        }
        if (playerProxy != null) {
            // Only renderType comes from the caller; the other four arguments are always the fixed
            // false and three zeros shown.
            playerProxy.setRenderType(false, renderType, 0, 0, 0);
        }
    }

    @Override
    public void setPlayerType(int playerType) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33110")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33110", new Object[]{this, playerType});
            return;
        }
        if (playerProxy != null) {
            // Forwarded as given; without a proxy the player type is not remembered for later.
            playerProxy.setPlayerType(playerType);
        }
    }

    @Override
    public void setPlayRate(float rate) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33103")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33103", new Object[]{this, rate});
            return;
        }
        if (playerProxy != null) {
            // The rate is forwarded unchanged, with no clamping in this class.
            playerProxy.setPlayRate(rate);
        }
    }

    @Override
    public void start() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33332")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33332", new Object[]{this});
            return;
        }
        if (playerProxy != null) {
            // setup is called right before start on every call, so data given to setDataSource
            // earlier is already in place when setup runs. Without a proxy, neither call happens.
            playerProxy.setup();
            playerProxy.start();
        }
    }

    @Override
    public void pause() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32958")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32958", new Object[]{this});
            return;
        }
        if (playerProxy != null) {
            // pauseListeners are not called from here. They hear about the pause only if the proxy
            // reports it through onPause.
            playerProxy.pause();
        }
    }

    @Override
    public void setMuted(boolean muted) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33097")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33097", new Object[]{this, muted});
            return;
        }
        if (playerProxy != null) {
            // Forwarded to the proxy; with no proxy the muted state is dropped rather than kept.
            playerProxy.setMuted(muted);
        }
    }

    @Override
    public int getVideoWidth() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32859")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return ((Integer) ipChange.ipc$dispatch("32859", new Object[]{this})).intValue();
        }
        // Zero is also the answer when no proxy exists, so a caller cannot tell a missing proxy
        // from a reported width of 0.
        return playerProxy != null ? playerProxy.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32848")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return ((Integer) ipChange.ipc$dispatch("32848", new Object[]{this})).intValue();
        }
        // Same convention as getVideoWidth: 0 stands for both no proxy and a reported height of 0.
        return playerProxy != null ? playerProxy.getVideoHeight() : 0;
    }

    @Override
    public boolean isPlaying() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32882")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return ((Boolean) ipChange.ipc$dispatch("32882", new Object[]{this})).booleanValue();
        }
        if (playerProxy != null) {
            // With no proxy this reports false, the same as a proxy that is paused or stopped.
            return playerProxy.isPlaying();
        }
        return false;
    }

    @Override
    public void seekTo(long msec) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32999")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32999", new Object[]{this, Long.valueOf(msec)});
            return;
        }
        if (playerProxy != null) {
            // The (int) cast keeps only the low 32 bits of msec. Offsets above Integer.MAX_VALUE,
            // about 24.8 days, therefore wrap: 3000000000 becomes -1294967296.
            playerProxy.seekTo((int) msec);
        }
    }

    @Override
    public long getCurrentPosition() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32824")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return ((Long) ipChange.ipc$dispatch("32824", new Object[]{this})).longValue();
        }
        if (playerProxy != null) {
            // Position comes from the proxy. It is 0 when there is none, which matches a real
            // position at the very start.
            return playerProxy.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setLowDeviceFirstRender(boolean enabled) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33086")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33086", new Object[]{this, enabled});
            return;
        }
        if (playerProxy != null) {
            playerProxy.setFirstRenderTime();
        }
    }

    @Override
    public long getDuration() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32834")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return ((Long) ipChange.ipc$dispatch("32834", new Object[]{this})).longValue();
        }
        if (playerProxy != null) {
            // Duration comes from the proxy. It is 0 when there is none, which is also what a
            // caller sees for a proxy without a known length.
            return playerProxy.getDuration();
        }
        return 0;
    }

    @Override
    public void release() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32976")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32976", new Object[]{this});
            return;
        }
        if (playerProxy != null) {
            // Unlike destroy, release keeps playerProxy, its registered callbacks and all listener
            // lists. The wrapper therefore keeps forwarding later calls to the same proxy object.
            playerProxy.release();
        }
    }

    @Override
    public void addOnPreparedListener(OnPreparedListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32743")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32743", new Object[]{this, listener});
            return;
        }
        // contains compares by equals, so adding the same listener twice leaves one entry and it
        // is notified once per event. The other add methods follow the same rule.
        if (!this.preparedListeners.contains(listener)) {
            this.preparedListeners.add(listener);
        }
    }

    @Override
    public void addOnCompletionListener(OnCompletionListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32716")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32716", new Object[]{this, listener});
            return;
        }
        if (!this.completionListeners.contains(listener)) {
            // Same duplicate rule as addOnPreparedListener; entries are notified in the order they
            // were first added.
            this.completionListeners.add(listener);
        }
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32753")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32753", new Object[]{this, listener});
            return;
        }
        if (!this.seekCompleteListeners.contains(listener)) {
            this.seekCompleteListeners.add(listener);
        }
    }

    @Override
    public void addOnErrorListener(OnErrorListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32723")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32723", new Object[]{this, listener});
            return;
        }
        if (!this.errorListeners.contains(listener)) {
            // A listener added here hears every error the proxy reports until destroy clears the
            // list.
            this.errorListeners.add(listener);
        }
    }

    @Override
    public void addOnInfoListener(OnInfoListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32729")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32729", new Object[]{this, listener});
            return;
        }
        if (!this.infoListeners.contains(listener)) {
            this.infoListeners.add(listener);
        }
    }

    @Override
    public void addOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32710")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32710", new Object[]{this, listener});
        }
    }

    @Override
    public void addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32771")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32771", new Object[]{this, listener});
        }
    }

    @Override
    public void addOnStartListener(OnStartListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32764")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32764", new Object[]{this, listener});
            return;
        }
        if (!this.startListeners.contains(listener)) {
            // Start listeners run in insertion order whenever onStart fires.
            this.startListeners.add(listener);
        }
    }

    @Override
    public void addOnPauseListener(OnPauseListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32742")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32742", new Object[]{this, listener});
            return;
        }
        if (!this.pauseListeners.contains(listener)) {
            this.pauseListeners.add(listener);
        }
    }

    @Override
    public void addPlayExpUtParams(HashMap<String, String> utParams) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32780")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32780", new Object[]{this, utParams});
        }
    }

    @Override
    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33019")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33019", new Object[]{this, listener});
            return;
        }
        // Listeners accumulate despite the method's name: a new one is appended and earlier ones
        // stay.
        if (!this.audioFocusListeners.contains(listener)) {
            this.audioFocusListeners.add(listener);
        }
        // The wrapper registers itself with the proxy when the list size is exactly 1. For
        // example, the first add registers; a second distinct listener makes the size 2 and does
        // not register again; re-adding the only listener keeps the size at 1 and registers again.
        // playerProxy is used here without a null check, so createInstance must run first.
        if (this.audioFocusListeners.size() == 1) {
            playerProxy.setAudioFocusChangeListener(this);
        }
    }

    @Override
    public void addVFPlugin(String plugin) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32787")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32787", new Object[]{this, plugin});
        }
    }

    @Override
    public IVFPlugin getVFPlugin() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32843")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return (IMediaPlayer.IVFPlugin) ipChange.ipc$dispatch("32843", new Object[]{this});
        }
        return null;
    }

    @Override
    public void setTLiveMsg(TLiveMsg tLiveMsg) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33151")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33151", new Object[]{this, tLiveMsg});
            return;
        }
        // Nothing happens when either the proxy or the message is null.
        if (playerProxy != null && tLiveMsg != null) {
            // The proxy takes its own TBLiveMSGInfo type, so a new object is built on each call
            // and all fourteen message fields are copied across by assignment.
            TBLiveMSGInfo msgInfo = new TBLiveMSGInfo();
            msgInfo.bizCode = tLiveMsg.bizCode;
            msgInfo.data = tLiveMsg.data;
            msgInfo.from = tLiveMsg.from;
            msgInfo.messageId = tLiveMsg.messageId;
            msgInfo.needAck = tLiveMsg.needAck;
            msgInfo.priority = tLiveMsg.priority;
            msgInfo.qosLevel = tLiveMsg.qosLevel;
            msgInfo.sendFullTags = tLiveMsg.sendFullTags;
            msgInfo.tags = tLiveMsg.tags;
            msgInfo.timestamp = tLiveMsg.timestamp;
            msgInfo.to = tLiveMsg.to;
            msgInfo.topic = tLiveMsg.topic;
            msgInfo.type = tLiveMsg.type;
            msgInfo.userId = tLiveMsg.userId;
            playerProxy.setTBLiveMSGInfo(msgInfo);
        }
    }

    @Override
    public boolean isLooping() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32867")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return ((Boolean) ipChange.ipc$dispatch("32867", new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Override
    public boolean isMuted() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32876")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return ((Boolean) ipChange.ipc$dispatch("32876", new Object[]{this})).booleanValue();
        }

        return false;
    }

    @Override
    public void prepareAsync() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32966")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32966", new Object[]{this});
        }

    }

    @Override
    public void removeVFPlugin() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32980")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32980", new Object[]{this});
        }

    }

    @Override
    public void reset() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32990")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32990", new Object[]{this});
        }

    }

    @Override
    public void setLooping(boolean isLooping) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33076")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33076", new Object[]{this, isLooping});
        }

    }

    @Override
    public void setDeviceLevel(String deviceLevel) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33062")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33062", new Object[]{this, deviceLevel});
            return;
        }
        if (playerProxy != null) {
            // The device level string is forwarded unchanged; without a proxy it is dropped.
            playerProxy.setDeviceLevel(deviceLevel);
        }
    }

    @Override
    public void setSubBusinessType(String subBusinessType) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33145")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33145", new Object[]{this, subBusinessType});
            return;
        }
        if (playerProxy != null) {
            // Forwarded unchanged while a proxy exists, otherwise dropped.
            playerProxy.setSubBusinessType(subBusinessType);
        }
    }

    @Override
    public void setScenarioType(int scenarioType) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33132")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33132", new Object[]{this, scenarioType});
            return;
        }
        if (playerProxy != null) {
            // The scenario type integer is forwarded as given, with no validation in this class.
            playerProxy.setScenarioType(scenarioType);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33134")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33134", new Object[]{this, screenOn});
        }

    }

    @Override
    public void setUserId(String userId) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33306")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33306", new Object[]{this, userId});
            return;
        }
        if (playerProxy != null) {
            // Like setAccountId and setFeedId, it passes the value straight to the proxy and keeps
            // no local copy, so it must be called again after a new createInstance.
            playerProxy.setUserId(userId);
        }
    }

    @Override
    public void setAccountId(String accountId) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33006")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33006", new Object[]{this, accountId});
            return;
        }
        if (playerProxy != null) {
            playerProxy.setAccountId(accountId);
        }
    }

    @Override
    public void setFeedId(String feedId) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33066")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33066", new Object[]{this, feedId});
            return;
        }
        if (playerProxy != null) {
            playerProxy.setFeedId(feedId);
        }
    }

    @Override
    public void setUseArtp(boolean useArtp) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33288")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33288", new Object[]{this, useArtp});
            return;
        }
        if (playerProxy != null) {
            // The flag is forwarded only while a proxy exists; it is not stored for a later proxy.
            playerProxy.setUseArtp(useArtp);
        }
    }

    @Override
    public void setTransH265(boolean transH265) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33285")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33285", new Object[]{this, transH265});
            return;
        }
        if (playerProxy != null) {
            // Forwarded unchanged; a proxy created later will not see this value.
            playerProxy.setTransH265(transH265);
        }
    }

    @Override
    public void setUseRtcLive(boolean useRtcLive) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33300")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33300", new Object[]{this, useRtcLive});
        }

    }

    @Override
    public void setUseBfrtc(boolean useBfrtc) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33293")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33293", new Object[]{this, useBfrtc});
        }

    }

    @Override
    public void setFirstRenderTime() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33070")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33070", new Object[]{this});
            return;
        }
        if (playerProxy != null) {
            // Forwarded to the proxy with no argument; without a proxy nothing is recorded.
            playerProxy.setFirstRenderTime();
        }
    }

    @Override
    public void setUserStartTime(long startTime) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33311")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33311", new Object[]{this, startTime});
        }

    }

    @Override
    public void setVolume(float left, float right) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33323")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33323", new Object[]{this, left, right});
        }

    }

    @Override
    public void setShowNoWifiToast(boolean showNoWifiToast) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33139")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33139", new Object[]{this, showNoWifiToast});
            return;
        }
        if (playerProxy != null) {
            // Forwarded only while a proxy exists, like the other setters.
            playerProxy.setShowNoWifiToast(showNoWifiToast);
        }
    }

    @Override
    public void startByToken() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33337")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33337", new Object[]{this});
        }

    }

    @Override
    public void stop() {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "33339")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("33339", new Object[]{this});
        }

    }

    @Override
    public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32944")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32944", new Object[]{this, mp});
            return;
        }
        // The ijk player argument mp is not passed on; listeners receive this wrapper, so they
        // work through the app-level interface. The for-each loop walks the live list, so a
        // listener that adds or removes listeners during the callback triggers
        // ConcurrentModificationException. The same applies to every dispatch loop below.
        for (OnPreparedListener l : this.preparedListeners) {
            l.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32903")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32903", new Object[]{this, mp});
            return;
        }
        // Each completion listener receives this wrapper, in insertion order.
        for (OnCompletionListener l : this.completionListeners) {
            l.onCompletion(this);
        }
    }

    @Override
    public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mp, final int what, final int extra) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32912")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return ((Boolean) ipChange.ipc$dispatch("32912", new Object[]{this, mp, Integer.valueOf(what), Integer.valueOf(extra)})).booleanValue();
        }
        // Every error listener sees the same what and extra codes. Their results are ignored, and
        // false is returned to the proxy whatever they return.
        for (OnErrorListener l : this.errorListeners) {
            l.onError(this, what, extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer mp, final long arg1, final long arg2,
            long arg3, Object extra) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32923")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            return ((Boolean) ipChange.ipc$dispatch("32923", new Object[]{this, mp, Long.valueOf(arg1), Long.valueOf(arg2), Long.valueOf(arg3), extra})).booleanValue();
        }
        // The three long arguments and extra are forwarded unchanged, with this wrapper in place
        // of mp. As in onError, false is returned regardless of the listeners.
        for (OnInfoListener l : this.infoListeners) {
            l.onInfo(this, arg1, arg2, arg3, extra);
        }
        return false;
    }

    @Override
    public void onStart(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32952")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32952", new Object[]{this, mp});
            return;
        }
        // Runs each start listener with this wrapper as the player.
        for (OnStartListener l : this.startListeners) {
            l.onStart(this);
        }
    }

    @Override
    public void onPause(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32936")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32936", new Object[]{this, mp});
            return;
        }
        // Runs each pause listener with this wrapper as the player, whatever caused the pause.
        for (OnPauseListener l : this.pauseListeners) {
            l.onPause(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        /* 得到IpChange对象 */
        IpChange ipChange = $ipChange;
        /* 判断实例是否为空,然后将参数与方法名传入 */
        if (AndroidInstantRuntime.support(ipChange, "32894")) {
            /* 若上述判断通过则进入此处,然后动态参数调用实例方法,得到方法返回值或进入基类处理流程. */
            ipChange.ipc$dispatch("32894", new Object[]{this, Integer.valueOf(focusChange)});
            return;
        }
        // Focus changes reach this method because setAudioFocusChangeListener hands this wrapper
        // to the proxy. Each collected listener then receives the same focusChange value, in the
        // order it was added.
        for (AudioManager.OnAudioFocusChangeListener l : this.audioFocusListeners) {
            l.onAudioFocusChange(focusChange);
        }
    }
}
