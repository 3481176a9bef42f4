/*
 * Base for the player pools: keeps a size-limited LruCache from tokens to MediaPlayerRecycler
 * entries and supplies the create and entryRemoved logic that the cache subclasses forward to.
 * Callers look players up with getMediaRecycler or getMediaRecyclerAfterRecycled; on a miss the
 * cache calls create, which reads a handoff left in mRecycler or mRecycleListener just before the
 * lookup, and the insert may evict the least recently used entry. entryRemoved then releases that
 * player after saving its position and state, unless release is disabled. Before a lookup into a
 * full cache, reorderLruMediaPlayer touches visible and then playing entries so they are evicted
 * last.
 */
package com.taobao.taobaoavsdk.recycle;

import android.text.TextUtils;
import android.util.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taobaoavsdk.AVSDKLog;
import com.taobao.taobaoavsdk.LogContext;

import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public abstract class BaseMediaPlayerManager {
    private static transient IpChange $ipChange;

    /**
     * Keyed by token; subclasses build it in initLruCacheIfNeeded, though
     * getMediaRecyclerAfterRecycled may also create a MediaPlayerLruCache itself.
     */
    protected LruCache<String, MediaPlayerRecycler> mediaPlayerLruCache;

    protected boolean mDisableRelease;

    /**
     * Handoff fields: set just before a cache lookup or removal, then consumed and cleared by
     * create or entryRemoved.
     */
    protected MediaPlayerRecycler mRecycler;
    protected MediaPlayerRecycler.OnRecycleListener mRecycleListener;
    private LogContext mLogContext = new LogContext(this,"Global");

    public BaseMediaPlayerManager() {

    }

    public void removePlayerFromCache(String token, MediaPlayerRecycler.OnRecycleListener playerRecycleListener) {
        if(AndroidInstantRuntime.support($ipChange, "176617")) {
            $ipChange.ipc$dispatch("176617", new Object[]{this, token, playerRecycleListener});
        } else {
            if (TextUtils.isEmpty(token)) {
                return;
            }
            // Walks a snapshot copy, so removing the entry below does not disturb the loop; the
            // cache must already exist.
            for (String key : mediaPlayerLruCache.snapshot().keySet()) {
                if (token.equals(key)) {
                    MediaPlayerRecycler mediaPlayerRecycler = mediaPlayerLruCache.get(key);
                    if(mediaPlayerRecycler.mRecycleListeners != null) {
                        mediaPlayerRecycler.mRecycleListeners.remove(playerRecycleListener);
                        //cache释放
                        if (mediaPlayerRecycler.mRecycleListeners.size() == 0) {
                            // Once no listener is left the entry is removed, and parking the
                            // listener in mRecycleListener makes entryRemoved release that
                            // listener's player.
                            mRecycleListener = playerRecycleListener;
                            mediaPlayerLruCache.remove(token);
                        }
                    }
                }
            }
        }

    }

    public MediaPlayerRecycler create(String token) {
        if(AndroidInstantRuntime.support($ipChange, "176526")) {
           return (MediaPlayerRecycler)$ipChange.ipc$dispatch("176526", new Object[]{this, token});
        } else {
            // An empty token yields null, and LruCache then stores nothing.
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            MediaPlayerRecycler recycler;
            // Set by getMediaRecyclerAfterRecycled: the new entry shares the old recycler's
            // listener list object and copies its position, states and volume, so playback can
            // resume where it stopped.
            if (mRecycler != null) {
                recycler = new MediaPlayerRecycler(token);
                recycler.mRecycleListeners = mRecycler.mRecycleListeners;
                recycler.mLastPosition = mRecycler.mLastPosition;
                recycler.mLastState = mRecycler.mLastState;
                recycler.mRecycled = mRecycler.mRecycled;
                recycler.mLastPausedState = mRecycler.mLastPausedState;
                recycler.mVolume = mRecycler.mVolume;
                mRecycler = null;
            } else {
                // Otherwise the entry starts with the listener parked by getMediaRecycler, which
                // may be null.
                recycler = new MediaPlayerRecycler(token, mRecycleListener);
                mRecycleListener = null;
            }
            return recycler;
        }

    }

    public MediaPlayerRecycler getMediaRecyclerAfterRecycled(MediaPlayerRecycler mMediaPlayerRecycle) {
        if(AndroidInstantRuntime.support($ipChange, "176606")) {
            return (MediaPlayerRecycler) $ipChange.ipc$dispatch("176606", new Object[]{this, mMediaPlayerRecycle});
        } else {
            // A null recycler, or one without a token, is handed back unchanged.
            if (mMediaPlayerRecycle == null || TextUtils.isEmpty(mMediaPlayerRecycle.mToken)) {
                return mMediaPlayerRecycle;
            }
            if (mediaPlayerLruCache == null) {
                mediaPlayerLruCache = new MediaPlayerLruCache(getMaxMediaplayerNums());
            }
            Map<String, MediaPlayerRecycler> mapCopy = mediaPlayerLruCache.snapshot();
            // A full cache will evict on the coming insert, so visible and playing entries are
            // moved up first.
            if (mapCopy.size() == getMaxMediaplayerNums()) {
                reorderLruMediaPlayer();
            }
            for (String key : mapCopy.keySet()) {
                if (mMediaPlayerRecycle.mToken.equals(key)) {
                    return mediaPlayerLruCache.get(key);
                }
            }
            //临时变量用来在create方法中取得mMediaPlayerRecycle
            mRecycler = mMediaPlayerRecycle;
            // The miss makes LruCache call create, which builds the stored entry from mRecycler.
            mMediaPlayerRecycle = mediaPlayerLruCache.get(mMediaPlayerRecycle.mToken);
            return mMediaPlayerRecycle;
        }

    }

    public boolean resumeLruMediaPlayerAvailable() {
        if(AndroidInstantRuntime.support($ipChange, "176639")) {
            return (boolean) $ipChange.ipc$dispatch("176639", new Object[]{this});
        }else{
            // True only when the cache exists and one more player fits without eviction; for a
            // maximum of 3, sizes 0 to 2 pass.
            return mediaPlayerLruCache != null && mediaPlayerLruCache.size() < getMaxMediaplayerNums();
        }
    }

    public void reorderLruMediaPlayer(){
        if(AndroidInstantRuntime.support($ipChange, "176626")) {
            $ipChange.ipc$dispatch("176626", new Object[]{this});
        } else {
            if(mediaPlayerLruCache == null)
                return;
            Map<String, MediaPlayerRecycler> mapCopy = mediaPlayerLruCache.snapshot();
            if (mapCopy.isEmpty())
                return;
            // Exceptions from listener calls are swallowed, leaving whatever order was reached so
            // far.
            try {
                //先将可见的mediaplayer重新排到队列前面
                for (MediaPlayerRecycler mediaPlayerRecycler : mapCopy.values()) {
                    // Only the first listener, the most recently attached, is consulted.
                    if (mediaPlayerRecycler.mRecycleListeners != null && mediaPlayerRecycler.mRecycleListeners.size() > 0) {
                        if(mediaPlayerRecycler.mRecycleListeners.get(0).isVisible()) {
                            AVSDKLog.e(mLogContext,"recycler " + mediaPlayerRecycler.mRecycleListeners.get(0) + " is Visible");
                            // get only marks the entry most recently used; its return value is not
                            // needed.
                            mediaPlayerLruCache.get(mediaPlayerRecycler.mToken);
                        }
                    }
                }
                //再将播放状态的mediaplayer重新排到队列前面
                for (MediaPlayerRecycler mediaPlayerRecycler : mapCopy.values()) {
                    if (mediaPlayerRecycler.mRecycleListeners != null && mediaPlayerRecycler.mRecycleListeners.size() > 0) {
                        //判断是否是播放状态
                        if (mediaPlayerRecycler.mRecycleListeners.get(0).isPlaying()) {
                            // Touched after the visible pass, so playing entries rank above merely
                            // visible ones and are evicted last.
                            mediaPlayerLruCache.get(mediaPlayerRecycler.mToken);
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

    }

    public abstract void initLruCacheIfNeeded();

    public static String generateToken() {
        if(AndroidInstantRuntime.support($ipChange, "176563")) {
            return (String)$ipChange.ipc$dispatch("176563", new Object[0]);
        } else {
            // Milliseconds since the epoch, an underscore, then a number from 0 to 999.
            return System.currentTimeMillis() + "_" + new Random().nextInt(1000);
        }
    }

    public void entryRemoved(boolean evicted, String key, MediaPlayerRecycler oldValue) {
        if(AndroidInstantRuntime.support($ipChange, "176537")) {
            $ipChange.ipc$dispatch("176537", new Object[]{this, evicted, key, oldValue});
        } else {
            // Reached from the cache subclasses on eviction or removal; entries lacking a key,
            // value or listener list are ignored.
            if (TextUtils.isEmpty(key) || oldValue == null || oldValue.mRecycleListeners == null) {
                return;
            }
            if (!mDisableRelease) {
                // A listener parked by removePlayerFromCache is released in place of the entry's
                // own, then cleared.
                if (mRecycleListener != null) {
                    mRecycleListener.release(true);
                    mRecycleListener = null;
                } else {
                    // Position and play state are saved and mRecycled set before release, so
                    // create can later copy them into a fresh entry.
                    if (oldValue.mRecycleListeners.size() > 0 && oldValue.mMediaPlayer != null) {
                        MediaPlayerRecycler.OnRecycleListener onRecycleListener = oldValue.mRecycleListeners.get(0);
                        if (onRecycleListener != null) {
                            oldValue.mLastPosition = onRecycleListener.getCurrentPosition();
                            oldValue.mLastState = oldValue.mPlayState;
                            oldValue.mRecycled = true;
                            oldValue.mPlayState = onRecycleListener.getDestoryState();
                            onRecycleListener.release(true);
                        }
                    }
                }
            }
        }
    }

    public abstract int getMaxMediaplayerNums();

    public Map<String, MediaPlayerRecycler> getAllPlayer() {
        if(AndroidInstantRuntime.support($ipChange, "176580")) {
            return (Map<String, MediaPlayerRecycler>)$ipChange.ipc$dispatch("176580", new Object[]{this});
        } else {
            // Lets the subclass build the cache first; the returned map is a snapshot copy, so
            // changing it leaves the cache untouched.
            initLruCacheIfNeeded();
            return mediaPlayerLruCache.snapshot();
        }
    }

    public int size() {
        if(AndroidInstantRuntime.support($ipChange, "176657")) {
            return (int)$ipChange.ipc$dispatch("176657", new Object[]{this});
        } else {
            return getAllPlayer().size();
        }
    }

    public MediaPlayerRecycler getMediaRecycler(String token, MediaPlayerRecycler.OnRecycleListener playerRecycleListener) {
        if(AndroidInstantRuntime.support($ipChange, "176595")) {
            return (MediaPlayerRecycler)$ipChange.ipc$dispatch("176595", new Object[]{this, token, playerRecycleListener});
        } else {
            // Returns null without touching the cache when the token is empty or no listener is
            // given.
            if (TextUtils.isEmpty(token) || playerRecycleListener == null) {
                return null;
            }
            initLruCacheIfNeeded();
            Map<String, MediaPlayerRecycler> mapCopy = mediaPlayerLruCache.snapshot();
            if (mapCopy.size() == getMaxMediaplayerNums()) {
                reorderLruMediaPlayer();
            }
            for (String key : mapCopy.keySet()) {
                if (token.equals(key)) {
                    MediaPlayerRecycler mediaPlayerRecycler = mediaPlayerLruCache.get(key);
                    if (mediaPlayerRecycler.mRecycleListeners == null) {
                        mediaPlayerRecycler.mRecycleListeners = new LinkedList<>();
                    }
                    if (!mediaPlayerRecycler.mRecycleListeners.contains(playerRecycleListener)) {
                        // New listeners go to the front because reorderLruMediaPlayer and
                        // entryRemoved look only at index 0; a listener already present is not
                        // added twice.
                        mediaPlayerRecycler.mRecycleListeners.add(0, playerRecycleListener);
                    }
                    return mediaPlayerRecycler;
                }
            }
            // On a miss the listener is parked for create, and the get inserts a new entry,
            // possibly evicting the least recently used one.
            mRecycleListener = playerRecycleListener;
            return mediaPlayerLruCache.get(token);
        }

    }

    public boolean containsKey(String token) {
        if(AndroidInstantRuntime.support($ipChange, "176521")) {
            return (boolean)$ipChange.ipc$dispatch("176521", new Object[]{this, token});
        } else {
            if (TextUtils.isEmpty(token)) {
                return false;
            }
            // Reads the cache directly, so it must have been created first.
            for (String key : mediaPlayerLruCache.snapshot().keySet()) {
                if (token.equals(key)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * 为true时entryRemoved不释放播放器
     */
    public void setDisableRelease(boolean disable) {
        if(AndroidInstantRuntime.support($ipChange, "176650")) {
            $ipChange.ipc$dispatch("176650", new Object[]{this, disable});
        } else {
            mDisableRelease = disable;
        }
    }
}
