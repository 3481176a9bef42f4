/*
 * Adapts an embedded playback view, MediaPlayViewProxy, to the app's own IMediaPlayer interface.
 * createInstance builds the view and registers this object as its pause, completion, error, info,
 * prepared and start listener. Each of those callbacks is passed on to the matching app-side
 * listener list, with this proxy given as the player instead of the underlying one. Commands such
 * as start, pause and seek reach the view only while it exists, so calls made before
 * createInstance or after destroy return defaults (null, 0, false) or do nothing. setDataSource
 * converts the app's MediaData into the view's MediaLiveInfo, and destroy detaches the listeners,
 * tears down the view and empties every list.
 */
package com.demo.live.adapterimpl.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.model.QualityLiveItem;
import com.taobao.mediaplay.model.TBLiveMSGInfo;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.MediaData;

import java.util.ArrayList;
import java.util.List;

/**
 * The class implements both sides of the bridge: the app-facing IMediaPlayer, and the listener
 * interfaces of the library player, which are written fully qualified because that library also
 * declares a type named IMediaPlayer.
 */
public class MediaPlayerProxy
        implements AudioManager.OnAudioFocusChangeListener, TaoLiveVideoView.OnPauseListener, TaoLiveVideoView.OnStartListener, IMediaPlayer, tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener {

    /**
     * Holds the last value passed to setDataSource, null included, and getDataSource returns it;
     * destroy does not clear it.
     */
    public MediaData mMediaData;
    /**
     * Every listener list is created in the constructor and never reassigned, so none is ever
     * null. Each keeps the order in which listeners were added and holds a listener at most once,
     * because the add methods check contains first.
     */
    public List<IMediaPlayer.OnCompletionListener> mOnCompletionListeners;
    public List<IMediaPlayer.OnSeekCompleteListener> mOnSeekCompleteListeners;
    public List<IMediaPlayer.OnPreparedListener> mOnPreparedListeners;
    public List<IMediaPlayer.OnErrorListener> mOnErrorListeners;
    public List<IMediaPlayer.OnInfoListener> mOnInfoListeners;
    public List<IMediaPlayer.OnStartListener> mOnStartListeners;
    public List<IMediaPlayer.OnPauseListener> onPauseListeners;
    /**
     * Only the first listener added to this list also hooks this proxy into the view's audio focus
     * events; see setAudioFocusChangeListener.
     */
    public List<AudioManager.OnAudioFocusChangeListener> onAudioFocusChangeListeners;
    //目前使用的是阿里的播放器SDK
    public MediaPlayViewProxy mMediaPlayViewProxy;


    /**
     * Only the lists are allocated here. The view is not created, so every forwarding method has
     * no effect until createInstance runs.
     */
    public MediaPlayerProxy() {
        mOnCompletionListeners = new ArrayList<>();
        mOnSeekCompleteListeners = new ArrayList<>();
        mOnPreparedListeners = new ArrayList<>();
        mOnErrorListeners = new ArrayList<>();
        mOnInfoListeners = new ArrayList<>();
        mOnStartListeners = new ArrayList<>();
        onPauseListeners = new ArrayList<>();
        onAudioFocusChangeListeners = new ArrayList<>();
    }

    /**
     * The view is cast to ViewGroup, so this throws ClassCastException if the view it returns is
     * not a ViewGroup; without a view it returns null.
     */
    @Override
    public ViewGroup getView() {
        if (null != mMediaPlayViewProxy) {
            return (ViewGroup) mMediaPlayViewProxy.getView();
        }
        return null;
    }

    /**
     * Returns the same object as getView, without the cast.
     */
    @Override
    public View getVideoView() {
        if (null != mMediaPlayViewProxy) {
            return mMediaPlayViewProxy.getView();
        }
        return null;
    }

    @Override
    public void createInstance(Context context) {
        // A second call replaces the field with a new view, and nothing here unregisters or
        // destroys the earlier one; destroy does that, so call destroy before recreating.
        mMediaPlayViewProxy = new MediaPlayViewProxy(context, false, "TBLive");
        // 初始化logAdapter和ConfigAdapter
        VideoViewAdapter videoViewAdapter = new VideoViewAdapter();
        mMediaPlayViewProxy.setConfigAdapter(videoViewAdapter);
        mMediaPlayViewProxy.setLogAdapter(videoViewAdapter);
        // These six registrations route view events into the onPause, onCompletion, onError,
        // onInfo, onPrepared and onStart methods below, which pass them on to the app lists.
        // destroy unregisters exactly this set.
        mMediaPlayViewProxy.registerOnPauseListener(this);
        mMediaPlayViewProxy.registerOnCompletionListener(this);
        mMediaPlayViewProxy.registerOnErrorListener(this);
        mMediaPlayViewProxy.registerOnInfoListener(this);
        mMediaPlayViewProxy.registerOnPreparedListener(this);
        mMediaPlayViewProxy.registerOnStartListener(this);
    }

    @Override
    public void setCoverImg(Drawable drawable, boolean blur) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setCoverImg(drawable, blur);
        }
    }

    @Override
    public void destroy() {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.unregisterOnPauseListener(this);
            mMediaPlayViewProxy.unregisterOnCompletionListener(this);
            mMediaPlayViewProxy.unregisterOnErrorListener(this);
            mMediaPlayViewProxy.unregisterOnInfoListener(this);
            mMediaPlayViewProxy.unregisterOnPreparedListener(this);
            mMediaPlayViewProxy.unregisterOnStartListener(this);
            // The view is destroyed only after it has been detached from this proxy. Nulling the
            // field afterwards sends every later call to its default branch.
            mMediaPlayViewProxy.destroy();
            mMediaPlayViewProxy = null;
        }
        // The lists are cleared even when no view existed. Listeners added earlier are therefore
        // dropped, and after a new createInstance they must be added again.
        mOnCompletionListeners.clear();
        mOnSeekCompleteListeners.clear();
        mOnPreparedListeners.clear();
        mOnErrorListeners.clear();
        mOnInfoListeners.clear();
        mOnStartListeners.clear();
        onPauseListeners.clear();
        onAudioFocusChangeListeners.clear();


    }

    @Override
    public void setDataSource(MediaData mediaData, String logInfo) {
        // The data is stored before the null check, so getDataSource returns it even without a
        // view. The view itself receives it only if setDataSource is called after createInstance;
        // it is not replayed later.
        mMediaData = mediaData;
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setMediaInfoData(convert(mediaData), logInfo);
        }
    }

    /**
     * A null input gives a null result, and that null is passed on to the view. Scalar fields are
     * copied one to one. liveUrlList is left unset when the source list is null or empty;
     * otherwise it gets one QualityLiveItem per source entry, in the same order. For example,
     * three entries produce items at indices 0, 1 and 2.
     */
    private MediaLiveInfo convert(MediaData mediaData) {
        MediaLiveInfo mediaLiveInfo = null;
        if (mediaData != null) {
            mediaLiveInfo = new MediaLiveInfo();
            mediaLiveInfo.h265 = mediaData.h265;
            mediaLiveInfo.rateAdapte = mediaData.rateAdapte;
            mediaLiveInfo.anchorId = mediaData.anchorId;
            mediaLiveInfo.liveId = mediaData.liveId;
            mediaLiveInfo.mediaSourceType = mediaData.mediaSourceType;
            mediaLiveInfo.edgePcdn = mediaData.edgePcdn;
            mediaLiveInfo.mediaConfig = mediaData.mediaConfig;
            if (mediaData.liveUrlList != null && mediaData.liveUrlList.size() > 0) {
                // The size is read once, so the source list must not change while it is being
                // copied.
                int count = mediaData.liveUrlList.size();
                mediaLiveInfo.liveUrlList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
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
        }
        return mediaLiveInfo;
    }

    @Override

    public MediaData getDataSource() {

        return mMediaData;

    }

    /**
     * The URL comes from the view; null when there is no view.
     */
    @Override
    public String getPlayUrl() {
        if (null != mMediaPlayViewProxy) {
            return mMediaPlayViewProxy.getVideoPlayUrl();
        }
        return null;
    }

    @Override
    public void setPropertyLong(int id, long value) {

        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setPropertyLong(id, value);
        }

    }

    @Override
    public void setPropertyFloat(int id, float value) {

        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setPropertyLong(id, value);
        }

    }

    /**
     * The quality value is passed through unchanged; no range check is made here.
     */
    @Override
    public void changeQuality(int quality) {

        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.changeQuality(quality);
        }

    }

    @Override
    public void setDefinition(String definition) {

        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setDefinition(definition);
        }

    }

    @Override
    public void setMediaSourceType(String mediaSourceType) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setMediaSourceType(mediaSourceType);
        }
    }

    /**
     * Only renderType varies; the first argument is always false and the last three are always 0.
     */
    @Override
    public void setRenderType(int renderType) {

        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setRenderType(false, renderType, 0, 0, 0);
        }

    }

    @Override
    public void setPlayerType(int playerType) {

        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setPlayerType(playerType);
        }
    }

    @Override
    public void setPlayRate(float playRate) {

        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setPlayRate(playRate);
        }

    }

    /**
     * Nothing happens here. start runs the view's setup step itself.
     */
    @Override
    public void prepareAsync() {
        // No op
    }

    @Override
    public void start() {

        // setup runs on every start call, resuming after pause included, and always before the
        // view's start.
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setup();
            mMediaPlayViewProxy.start();
        }

    }

    /**
     * The view is left untouched. pause, release and destroy are the methods that act on it.
     */
    @Override
    public void stop() {
        // No op
    }

    @Override
    public void pause() {

        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.pause();
        }

    }

    @Override
    public void setMuted(boolean muted) {

        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setMuted(muted);
        }

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // No op

    }

    @Override
    public int getVideoWidth() {
        // Reports 0 until a view exists; the same holds for getVideoHeight.
        int videoWidth = 0;
        if (null != mMediaPlayViewProxy) {
            videoWidth = mMediaPlayViewProxy.getVideoWidth();
        }
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        int videoHeight = 0;
        if (null != mMediaPlayViewProxy) {
            videoHeight = mMediaPlayViewProxy.getVideoHeight();
        }
        return videoHeight;
    }

    @Override
    public boolean isPlaying() {

        if (null != mMediaPlayViewProxy) {

            return mMediaPlayViewProxy.isPlaying();

        }

        return false;

    }

    @Override

    public void seekTo(long msec) {

        if (null != mMediaPlayViewProxy) {

            // The long is narrowed to int. Values above Integer.MAX_VALUE wrap, so 2,147,483,648
            // ms becomes -2,147,483,648.
            mMediaPlayViewProxy.seekTo((int) msec);

        }

    }

    @Override

    public long getCurrentPosition() {

        // Reports 0 without a view, as getDuration does.
        return mMediaPlayViewProxy != null ? mMediaPlayViewProxy.getCurrentPosition() : 0;

    }

    /**
     * The set argument is never read. Either value calls setFirstRenderTime, the same as
     * setFirstRenderTime below.
     */
    @Override
    public void setLowDeviceFirstRender(boolean set) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setFirstRenderTime();
        }
    }

    @Override

    public long getDuration() {

        return mMediaPlayViewProxy != null ? mMediaPlayViewProxy.getDuration() : 0;

    }

    @Override

    public void release() {

        // Only the view's release is called. The view, its listener registrations and the app
        // lists all remain; destroy removes them.
        if (null != mMediaPlayViewProxy) {

            mMediaPlayViewProxy.release();

        }

    }

    @Override

    public void reset() {
        // No op
    }

    @Override

    public void setVolume(float leftVolume, float rightVolume) {
        // No op
    }

    @Override

    public void setLooping(boolean looping) {
        //No op
    }

    /**
     * Always false, whatever was passed to setLooping.
     */
    @Override

    public boolean isLooping() {

        return false;

    }

    @Override

    public void addOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {

        // contains compares with equals, so adding an equal listener twice keeps one entry and it
        // is notified once per event. The other add methods follow the same rule.
        if (!mOnPreparedListeners.contains(listener)) {

            mOnPreparedListeners.add(listener);

        }

    }

    @Override

    public void addOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {

        if (!mOnCompletionListeners.contains(listener)) {

            mOnCompletionListeners.add(listener);

        }

    }

    /**
     * Buffering listeners are not stored and are never called; the same holds for video size
     * listeners below.
     */
    @Override

    public void addOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        //no op
    }

    @Override

    public void addOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {

        if (!mOnSeekCompleteListeners.contains(listener)) {

            mOnSeekCompleteListeners.add(listener);

        }

    }

    @Override

    public void addOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        //no op
    }

    @Override

    public void addOnErrorListener(IMediaPlayer.OnErrorListener listener) {

        if (!mOnErrorListeners.contains(listener)) {

            mOnErrorListeners.add(listener);

        }

    }

    @Override

    public void addOnInfoListener(IMediaPlayer.OnInfoListener listener) {

        if (!mOnInfoListeners.contains(listener)) {

            mOnInfoListeners.add(listener);

        }

    }

    @Override

    public void addOnStartListener(IMediaPlayer.OnStartListener listener) {

        if (!mOnStartListeners.contains(listener)) {

            mOnStartListeners.add(listener);

        }

    }

    @Override

    public void addOnPauseListener(IMediaPlayer.OnPauseListener listener) {

        if (!onPauseListeners.contains(listener)) {

            onPauseListeners.add(listener);

        }

    }

    @Override

    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {

        if (!onAudioFocusChangeListeners.contains(listener)) {

            onAudioFocusChangeListeners.add(listener);

        }

        // This proxy is hooked into the view only when the list holds exactly one listener. If the
        // first listener is added before createInstance, the size is already 2 on the next call
        // after the view exists, so the view is never hooked and onAudioFocusChange never fires.
        if (onAudioFocusChangeListeners.size() == 1 && null != mMediaPlayViewProxy) {

            mMediaPlayViewProxy.setAudioFocusChangeListener(this);

        }

    }

    @Override
    public void setTLiveMsg(TLiveMsg msg) {
        // A null message, or no view, means nothing is sent. Otherwise each field is copied into
        // the view's own message type.
        if (null != mMediaPlayViewProxy && null != msg) {
            // 转换为播放器SDK的消息结构
            TBLiveMSGInfo info = new TBLiveMSGInfo();
            info.bizCode = msg.bizCode;
            info.data = msg.data;
            info.from = msg.from;
            info.messageId = msg.messageId;
            info.needAck = msg.needAck;
            info.priority = msg.priority;
            info.qosLevel = msg.qosLevel;
            info.sendFullTags = msg.sendFullTags;
            info.tags = msg.tags;
            info.timestamp = msg.timestamp;
            info.to = msg.to;
            info.topic = msg.topic;
            info.type = msg.type;
            info.userId = msg.userId;

            mMediaPlayViewProxy.setTBLiveMSGInfo(info);
        }

    }

    /**
     * This setter and the ones below forward only while a view exists. A value set before
     * createInstance is not stored and is not applied later.
     */
    @Override
    public void setDeviceLevel(String deviceLevel) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setDeviceLevel(deviceLevel);
        }
    }

    @Override
    public void setSubBusinessType(String subBusinessType) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setSubBusinessType(subBusinessType);
        }
    }

    @Override
    public void setScenarioType(int scenarioType) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setScenarioType(scenarioType);
        }
    }

    @Override
    public void setUserId(String userId) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setUserId(userId);
        }
    }

    @Override
    public void setAccountId(String accountId) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setAccountId(accountId);
        }
    }

    @Override
    public void setFeedId(String feedId) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setFeedId(feedId);
        }
    }

    @Override
    public void setUseArtp(boolean useArtp) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setUseArtp(useArtp);
        }
    }

    @Override
    public void setTransH265(boolean transH265) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setTransH265(transH265);
        }
    }

    @Override
    public void setFirstRenderTime() {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setFirstRenderTime();
        }
    }

    @Override
    public void setShowNoWifiToast(boolean isShow) {
        if (null != mMediaPlayViewProxy) {
            mMediaPlayViewProxy.setShowNoWifiToast(isShow);
        }
    }

    /**
     * The library player argument is ignored, and listeners receive this proxy in the order they
     * were added. A listener must not add to this list from inside the callback, because the
     * ArrayList iterator would throw ConcurrentModificationException. The same holds for the other
     * dispatch methods.
     */
    @Override

    public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {

        for (IMediaPlayer.OnPreparedListener listener : mOnPreparedListeners) {

            listener.onPrepared(this);

        }

    }

    @Override

    public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {

        for (IMediaPlayer.OnCompletionListener listener : mOnCompletionListeners) {

            listener.onCompletion(this);

        }

    }

    @Override

    public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {

        // What the app listeners return is discarded. The method always returns false to the view,
        // whatever the listeners do.
        for (IMediaPlayer.OnErrorListener listener : mOnErrorListeners) {

            listener.onError(this, what, extra);

        }

        return false;

    }

    @Override

    public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, long what, long arg1, long arg2, Object obj) {

        // The long codes and the extra object are passed through unchanged. As with onError, the
        // result is always false.
        for (IMediaPlayer.OnInfoListener listener : mOnInfoListeners) {

            listener.onInfo(this, what, arg1, arg2, obj);

        }

        return false;

    }

    @Override

    public void onStart(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {

        for (IMediaPlayer.OnStartListener listener : mOnStartListeners) {

            listener.onStart(this);

        }

    }

    @Override

    public void onPause(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {

        for (IMediaPlayer.OnPauseListener listener : onPauseListeners) {

            listener.onPause(this);

        }

    }

    /**
     * focusChange is the AudioManager value, passed through unchanged. This fires only if the view
     * was hooked in setAudioFocusChangeListener.
     */
    @Override

    public void onAudioFocusChange(int focusChange) {

        for (AudioManager.OnAudioFocusChangeListener listener : onAudioFocusChangeListeners) {

            listener.onAudioFocusChange(focusChange);

        }

    }

}
