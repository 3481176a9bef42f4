/*
 * Keeps process-wide static registries for video detail playback: a list of BaseVideoView
 * instances, a map of preloaded players, and a map of "transform" players that were handed over
 * while playing. Both maps are keyed by the URL with its query string cut off. initPlayerAddCatche
 * builds a muted, looping ReusablePlayer for a URL, stores it in cachePlayList and passes it to
 * every registered view through initVideoPlay. getPlayerCache checks the transform map before the
 * preload map, and only does so when preloading is enabled. An activity counter decides whether
 * recycleCacheVideoAll also empties the view list, and none of this static state is synchronized.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.core.PlayerFactory;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;
import me.ele.warlock.o2olifecircle.video.magex.adon.VideoDetailsVideoPlayerAddonImpl;

public class VideoDetailCache {
    /**
     * Patch hook checked at the start of each method: when AndroidInstantRuntime.support reports
     * the method id, the call goes to ipc$dispatch and the local body does not run.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "VideoDetailCache";
    /**
     * Count raised by addActivityNum and lowered by reduceActivityNum; recycleCacheVideoAll clears
     * cacheList only while it is zero or below.
     */
    private static int activityNum;

    /**
     * Views that receive new players, pause and resume calls and recycle requests; duplicates are
     * kept out by addCache.
     */
    private static ArrayList<BaseVideoView> cacheList = new ArrayList();

    /**
     * Players that were already playing when handed over, keyed by getKey; lookups check this map
     * first.
     */
    private static HashMap<String, ReusablePlayer> cacheTransformPlayList = new HashMap();

    /**
     * Players created by initPlayerAddCatche, keyed by getKey; adding a player under an existing
     * key destroys the older one.
     */
    private static HashMap<String, ReusablePlayer> cachePlayList = new HashMap();

    static {
        ReportUtil.addClassCallTime(-1877375314);
    }

    public static int getActivityNum() {
        if (AndroidInstantRuntime.support($ipChange, "39920")) {
            return (Integer) $ipChange.ipc$dispatch("39920", new Object[0]);
        }
        return activityNum;
    }

    public static void addActivityNum() {
        if (!AndroidInstantRuntime.support($ipChange, "39884")) {
            activityNum++;
        } else {
            $ipChange.ipc$dispatch("39884", new Object[0]);
        }
    }

    public static void reduceActivityNum() {
        if (!AndroidInstantRuntime.support($ipChange, "39993")) {
            // Floors the count at zero, so an extra reduce call cannot leave it negative and block
            // the clear in recycleCacheVideoAll later.
            if (activityNum > 0) {
                activityNum--;
            }
        } else {
            $ipChange.ipc$dispatch("39993", new Object[0]);
        }
    }

    public static void addCache(BaseVideoView baseVideoView) {
        if (AndroidInstantRuntime.support($ipChange, "39893")) {
            $ipChange.ipc$dispatch("39893", new Object[]{baseVideoView});
            return;
        }
        if (baseVideoView == null) {
            return;
        }
        // Uses contains (equals) so that registering the same view twice leaves a single entry and
        // it is not notified twice.
        if (!cacheList.contains(baseVideoView)) {
            cacheList.add(baseVideoView);
        }
    }

    public static void baseVideoViewNotify(String s, ReusablePlayer player) {
        if (AndroidInstantRuntime.support($ipChange, "39914")) {
            $ipChange.ipc$dispatch("39914", new Object[]{s, player});
            return;
        }
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (player == null) {
            return;
        }
        // The URL and player go to every registered view, not just one view, so each view must
        // decide for itself whether the player is meant for it.
        for (int i = 0; i < cacheList.size(); i++) {
            BaseVideoView baseVideoView = cacheList.get(i);
            baseVideoView.initVideoPlay(s, player);
        }
    }

    public static void onPlayerResume(BaseVideoView baseVideoView, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "39966")) {
            $ipChange.ipc$dispatch("39966", new Object[]{baseVideoView, Boolean.valueOf(z)});
            return;
        }
        // Pauses every view other than the target first, so the target is the only one asked to
        // resume; with a null target all views are paused and none resumes.
        for (int i = 0; i < cacheList.size(); i++) {
            BaseVideoView baseVideoView2 = cacheList.get(i);
            if (baseVideoView2 != baseVideoView) {
                baseVideoView2.pausePlayVideo();
            }
        }
        if (baseVideoView != null) {
            baseVideoView.resumePlayVideo(z);
        }
    }

    public static void onPlayerPause(BaseVideoView baseVideoView) {
        if (AndroidInstantRuntime.support($ipChange, "39962")) {
            $ipChange.ipc$dispatch("39962", new Object[]{baseVideoView});
            return;
        }
        // The given view is paused here and, if it is registered, paused a second time in the loop
        // below.
        if (baseVideoView != null) {
            baseVideoView.pausePlayVideo();
        }
        for (int i = 0; i < cacheList.size(); i++) {
            cacheList.get(i).pausePlayVideo();
        }
    }

    public static ReusablePlayer initPlayerAddCatche(Context context, String s, String s2, double d) {
        if (!AndroidInstantRuntime.support($ipChange, "39935")) {
            // Delegates with z set to true, so this overload always starts the asynchronous
            // prepare.
            return initPlayerAddCatche(context, s, s2, d, true);
        }
        return (ReusablePlayer)$ipChange.ipc$dispatch("39935", new Object[]{context, s, s2, Double.valueOf(d)});
    }

    public static ReusablePlayer initPlayerAddCatche(Context context, String s, String s2, double d, boolean z) {
        ReusablePlayer player;
        if (AndroidInstantRuntime.support($ipChange, "39943")) {
            return (ReusablePlayer)$ipChange.ipc$dispatch("39943", new Object[]{context, s, s2, Double.valueOf(d), Boolean.valueOf(z)});
        }
        // With no URL nothing is built or cached, and callers get null.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // Builds a player that has no controls, is muted, loops, and is sized by the height/width
        // ratio d, with s2 as the cover image.
        Player.Param param = new Player.Param.Builder().source(s).cover(s2).control(false).mute(true).looping(true).ratioHw(d).build();
        player = (ReusablePlayer)PlayerFactory.instance().create(7, param);
        // Order matters: create with the context, mark reusable, detach, then prepare with the
        // same param; the async video prepare runs only when z is true.
        player.create(context);
        player.setResuable(true);
        player.detachSelfFirstly();
        player.prepare(param);
        if(z){
            player.asyncPrepareVideo();
        }
        // Caching comes before the notification, so a view that calls getPlayerCache while
        // handling initVideoPlay already finds this player.
        addCachePlay(s, player);
        baseVideoViewNotify(s, player);
        return player;
    }

    public static void addTransformCachePlay(String s, ReusablePlayer player) {
        if (AndroidInstantRuntime.support($ipChange, "39907")) {
            $ipChange.ipc$dispatch("39907", new Object[]{s, player});
            return;
        }
        // A player is kept only when preloading is enabled, the URL is non-empty and the player is
        // currently playing; otherwise the call does nothing.
        if (!VideoDetailsVideoPlayerAddonImpl.isPreloadVideo()) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (player == null) {
            return;
        }
        if (!player.playing()) {
            return;
        }
        // Stops and destroys every other cached transform player first, so apart from null entries
        // the map ends up holding only this player.
        recycleTransformCachePlayAll(player);
        String key = getKey(s);
        cacheTransformPlayList.put(key, player);
    }

    public static void recycleTransformCachePlayAll(ReusablePlayer player) {
        if (AndroidInstantRuntime.support($ipChange, "39991")) {
            $ipChange.ipc$dispatch("39991", new Object[]{player});
            return;
        }
        // Walks the map with an explicit iterator so that entries can be removed during the walk
        // without a ConcurrentModificationException; null values and this player are left in
        // place.
        Iterator<Map.Entry<String, ReusablePlayer>> iterator = cacheTransformPlayList.entrySet().iterator();
        while (iterator.hasNext()) {
            ReusablePlayer player2 = iterator.next().getValue();
            if (player2 != null) {
                if (player != player2) {
                    player2.stop();
                    player2.destroy();
                    iterator.remove();
                }
            }
        }
    }

    public static void addTransformCachePlayFormDetail(String str, ReusablePlayer player) {
        if (AndroidInstantRuntime.support($ipChange, "39911")) {
            $ipChange.ipc$dispatch("39911", new Object[]{str, player});
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (player == null) {
            return;
        }
        String key = getKey(str);
        // Only replaces a player already cached under this key: the old one is stopped and
        // destroyed, and if the key is absent nothing is stored.
        if (cacheTransformPlayList.containsKey(key)) {
            ReusablePlayer player2 = cacheTransformPlayList.get(key);
            player2.stop();
            player2.destroy();
            cacheTransformPlayList.put(key, player);
        }
    }

    public static ReusablePlayer getPlayerCache(String str) {
        if (AndroidInstantRuntime.support($ipChange, "39931")) {
            return (ReusablePlayer)$ipChange.ipc$dispatch("39931", new Object[]{str});
        }
        // When preloading is disabled this returns null even if players are cached.
        if (!VideoDetailsVideoPlayerAddonImpl.isPreloadVideo()) {
            return null;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String key = getKey(str);
        ReusablePlayer player = cacheTransformPlayList.get(key);
        if(player != null){
            return player;
        }
        player = cachePlayList.get(key);
        return player;
    }

    public static void addCachePlay(String str, ReusablePlayer player) {
        if (AndroidInstantRuntime.support($ipChange, "39898")) {
            $ipChange.ipc$dispatch("39898", new Object[]{str, player});
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (player == null) {
            return;
        }
        String key = getKey(str);
        // If the key is new the player is stored directly; otherwise the previous player is
        // stopped, destroyed and removed, then replaced.
        if (!cachePlayList.containsKey(key)) {
            cachePlayList.put(key, player);
        }else{
            ReusablePlayer player2 = cachePlayList.get(key);
            if (player2 != null) {
                player2.stop();
                player2.destroy();
                cachePlayList.remove(key);
            }
            cachePlayList.put(key, player);
        }
    }

    public static void recycleCachePlay(String str) {
        if (AndroidInstantRuntime.support($ipChange, "39978")) {
            $ipChange.ipc$dispatch("39978", new Object[]{str});
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String key = getKey(str);
        ReusablePlayer player = cachePlayList.get(key);
        if (player != null) {
            player.stop();
            player.destroy();
        }
    }

    public static void recycleCachePlayAll() {
        if (AndroidInstantRuntime.support($ipChange, "39982")) {
            $ipChange.ipc$dispatch("39982", new Object[0]);
            return;
        }
        // Stops, destroys and removes each non-null entry; entries holding null stay in the map.
        Iterator<Map.Entry<String, ReusablePlayer>> iterator = cachePlayList.entrySet().iterator();
        while (iterator.hasNext()) {
            ReusablePlayer player = iterator.next().getValue();
            if (player != null) {
                player.stop();
                player.destroy();
                iterator.remove();
            }
        }
    }

    public static String getKey(String str) {
        if (AndroidInstantRuntime.support($ipChange, "39923")) {
            return (String)$ipChange.ipc$dispatch("39923", new Object[]{str});
        }
        String key = "";
        // Drops everything from the first "?", so "v.mp4?t=1" and "v.mp4?t=2" share the key
        // "v.mp4"; null or empty input gives an empty key.
        key = TextUtils.isEmpty(str) ? key : str.split("\\?")[0];
        return key;
    }

    public static void recycleCacheVideoAll() {
        if (!AndroidInstantRuntime.support($ipChange, "39987")) {
            // Every view is asked to recycle its video, but the list is cleared only when the
            // activity count is zero, so the views stay registered while any counted activity
            // remains.
            for (int i = 0; i < cacheList.size(); i++) {
                cacheList.get(i).recycleCacheVideo();
            }
            if (getActivityNum() <= 0) {
                cacheList.clear();
            }
        } else {
            $ipChange.ipc$dispatch("39987", new Object[0]);
        }
    }
}
