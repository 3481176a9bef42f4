/*
 * Tracks live player instances in a weak map and, while any exist and the player check is enabled,
 * runs a repeating two-stage check that can pause players found to be invisible or in the
 * background. Every 60 seconds firstCheck clears the result sets and, for each player whose
 * property 1500 reads 1, probes visibility and app background state; any hit goes into
 * checkTwicePlayerList. If that list is not empty, twiceCheck runs 5 seconds later on its own
 * executor, probes the same players again, and files the confirmed ones into invisiblePlayerList
 * or inBackgroundPlayerList. It then pauses those that pass a per-instance switch and a
 * remote-config filter. Registering a player starts the repeating check, and removing the last one
 * shuts both executors down.
 */
package com.taobao.avplayer;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.virtual_thread.face.ThreadNameFactory;
import com.taobao.android.virtual_thread.face.VExecutors;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.AVSDKLog;
import com.taobao.taobaoavsdk.cache.ApplicationUtils;
import com.taobao.taobaoavsdk.util.AndroidUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each method first hands the call to the $ipChange dispatcher when AndroidInstantRuntime reports
 * support for that method's key, and returns that result instead of running its own body.
 */
public class TBPlayerInstanceManager {
    private static transient IpChange $ipChange;
    /**
     * Runs firstCheck repeatedly; it is created lazily under timerLock and set back to null once
     * it is shut down, so a later registration can build a fresh one.
     */
    private ScheduledExecutorService checkTimer;
    /**
     * Runs the delayed one-shot twiceCheck tasks; it is created on first use and kept until
     * stopCheckTimer shuts it down.
     */
    private ScheduledExecutorService twiceCheckTimer;
    /**
     * Weak keys let a player that nothing else references drop out without removeInstance, so
     * size() can shrink on its own. WeakHashMap is not thread-safe, so writes and full scans lock
     * on the map itself.
     */
    private final Map<TBPlayerInstance, TBPlayerInstanceInfo> tbplayerMap = new WeakHashMap();
    /**
     * Players flagged by the first pass that twiceCheck must probe again; a player flagged by both
     * probes is stored only once because this is a set.
     */
    private final Set<TBPlayerInstance> checkTwicePlayerList = Collections.synchronizedSet(new HashSet());
    /**
     * Players confirmed invisible on the second pass, which twiceCheck may then pause; the set is
     * cleared at the start of each firstCheck.
     */
    private final Set<TBPlayerInstance> invisiblePlayerList = Collections.synchronizedSet(new HashSet());
    /**
     * Players confirmed in the background on the second pass, which twiceCheck may then pause; the
     * set is cleared at the start of each firstCheck.
     */
    private final Set<TBPlayerInstance> inBackgroundPlayerList = Collections.synchronizedSet(new HashSet());
    /**
     * While true, checkContinuousInvisible skips its probe entirely.
     */
    private boolean isInBackGround = false;
    private boolean enablePlayerCheck;
    private boolean enablePlayerInvisibleCheck;
    private boolean enablePlayerInBackgroundCheck;
    /**
     * Fixed delay in seconds between the end of one firstCheck and the start of the next; it is
     * cast to long when scheduling, so fractions are dropped.
     */
    private double firstCheckInterval;
    /**
     * Seconds between a first pass and its second pass, converted to milliseconds when scheduling,
     * e.g. 5.0 becomes 5000 ms.
     */
    private double twiceCheckInterval;
    /**
     * Guards creation and shutdown of checkTimer, so that concurrent registrations build only one
     * executor.
     */
    private final Object timerLock;
    /**
     * Guards twiceCheckTimer across scheduleTwiceCheck and stopCheckTimer.
     */
    private final Object twiceCheckTimerLock;

    private static final String CONFIG_PLAYER_CHECK = "TBInstanceMagEnablePlayerCheck";
    private static final String CONFIG_INVISIBLE_CHECK = "TBInstanceMagEnableInvisibleCheck";
    private static final String CONFIG_BACKGROUND_CHECK = "TBInstanceMagEnableBackgroundCheck";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile TBPlayerInstanceManager instance;

    /**
     * Per-player record of the latest probe results, plus values captured once when the player was
     * registered.
     */
    public class TBPlayerInstanceInfo {
        private static transient IpChange $ipChange;
        /**
         * Last visibility value read from the player view; any value above 0 is treated as
         * invisible.
         */
        private int invisibleType;
        private boolean isBackground;
        /**
         * Snapshot, taken at registration, of the ApplicationUtils switch; twiceCheck pauses the
         * player only when it is true.
         */
        public boolean mEnableInstanceManagerABtest;
        /**
         * Read from player property 3012 when the record is built, and not refreshed afterwards.
         */
        public String playToken;

        TBPlayerInstanceInfo(TBPlayerInstance player) {
            this.playToken = player.getStringProperty(3012);
        }

        public int getInvisibleType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "103956")) {
                return ((Integer) ipChange.ipc$dispatch("103956", new Object[]{this})).intValue();
            }
            return this.invisibleType;
        }

        public void setInvisibleType(int invisibleType2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "103967")) {
                ipChange.ipc$dispatch("103967", new Object[]{this, Integer.valueOf(invisibleType2)});
                return;
            }
            this.invisibleType = invisibleType2;
        }

        public boolean isBackground() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "103961")) {
                return ((Boolean) ipChange.ipc$dispatch("103961", new Object[]{this})).booleanValue();
            }
            return this.isBackground;
        }

        public void setBackground(boolean isBackground2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "103963")) {
                ipChange.ipc$dispatch("103963", new Object[]{this, Boolean.valueOf(isBackground2)});
                return;
            }
            this.isBackground = isBackground2;
        }
    }

    /**
     * The three check switches are read once here from the "DWInteractive" config namespace, each
     * defaulting to "true", so config changes made after the singleton exists have no effect on
     * it.
     */
    private TBPlayerInstanceManager() {
        boolean z = false;
        this.enablePlayerCheck = false;
        this.enablePlayerInvisibleCheck = false;
        this.enablePlayerInBackgroundCheck = false;
        this.firstCheckInterval = 60.0d;
        this.twiceCheckInterval = 5.0d;
        this.timerLock = new Object();
        this.twiceCheckTimerLock = new Object();
        this.enablePlayerCheck = AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive", CONFIG_PLAYER_CHECK, "true"));
        this.enablePlayerInvisibleCheck = AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive", CONFIG_INVISIBLE_CHECK, "true"));
        if (AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive", CONFIG_BACKGROUND_CHECK, "true"))) {
            z = true;
        }
        this.enablePlayerInBackgroundCheck = z;
        AVSDKLog.e("AVSDK", "InstanceManager init, " + this.enablePlayerCheck + "_" + this.enablePlayerInvisibleCheck + "_" + this.enablePlayerInBackgroundCheck);
    }

    /**
     * Lazily builds the singleton with double-checked locking; the outer null test avoids taking
     * the class lock once the instance exists.
     */
    public static TBPlayerInstanceManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103824")) {
            return (TBPlayerInstanceManager) ipChange.ipc$dispatch("103824", new Object[0]);
        } else if (instance == null) {
            synchronized (TBPlayerInstanceManager.class) {
                if (instance == null) {
                    instance = new TBPlayerInstanceManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null player is ignored. Otherwise the player is recorded and the repeating check is
     * started if it is not already running. Registering the same player again replaces its info
     * record.
     */
    public void addPlayerInstance(TBPlayerInstance playerInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103748")) {
            ipChange.ipc$dispatch("103748", new Object[]{this, playerInstance});
        } else if (playerInstance != null) {
            TBPlayerInstanceInfo info = new TBPlayerInstanceInfo(playerInstance);
            Context context = null;
            // The context prefers mPlayerInfo.mContext and falls back to mActivity, and stays null
            // when there is no mPlayerInfo.
            if (!(playerInstance == null || playerInstance.mPlayerInfo == null)) {
                context = playerInstance.mPlayerInfo.mContext != null ? playerInstance.mPlayerInfo.mContext : playerInstance.mPlayerInfo.mActivity;
            }
            // The static ApplicationUtils.mEnableInstanceManagerABtest flag is read right after
            // this call with the same context, so the two lines must stay together and in this
            // order.
            ApplicationUtils.TBPlayerInstanceManagerParamFromAB(context);
            info.mEnableInstanceManagerABtest = ApplicationUtils.mEnableInstanceManagerABtest;
            // The count logged here is taken before the put, so the first registration logs
            // count:0.
            AVSDKLog.e("AVSDK", "addInstance:" + AndroidUtils.getClassID(playerInstance) + ",count:" + this.tbplayerMap.size() + ",enable:" + info.mEnableInstanceManagerABtest);
            synchronized (this.tbplayerMap) {
                this.tbplayerMap.put(playerInstance, info);
            }
            // Called after the put because startCheckTimerIfNeed does nothing while the map is
            // empty.
            startCheckTimerIfNeed();
        }
    }

    /**
     * Removing the last tracked player stops both executors. The player is also dropped from the
     * pending second-pass set, so a second pass that is still queued will not probe it.
     */
    public void removeInstance(TBPlayerInstance playerInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103859")) {
            ipChange.ipc$dispatch("103859", new Object[]{this, playerInstance});
            return;
        }
        AVSDKLog.e("AVSDK", "removeInstance:" + AndroidUtils.getClassID(playerInstance) + ",count:" + this.tbplayerMap.size());
        if (playerInstance != null) {
            synchronized (this.tbplayerMap) {
                if (this.checkTwicePlayerList != null) {
                    this.checkTwicePlayerList.remove(playerInstance);
                }
                this.tbplayerMap.remove(playerInstance);
                // The emptiness test runs while the map lock is held, so a registration made at
                // the same moment cannot be lost between the remove and the stop.
                if (this.tbplayerMap.isEmpty()) {
                    stopCheckTimer();
                }
            }
        }
    }

    /**
     * Builds a summary such as "playerCount=2#instances=tokA:1:LiveCard&tokB:0:Feed", with one
     * token:property1500:mSubBusinessType triple per player, joined by "&". The count is read
     * before the loop, so with weak keys it may differ from the number of triples that follow.
     */
    private String buildPlayerInfoString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103776")) {
            return (String) ipChange.ipc$dispatch("103776", new Object[]{this});
        }
        boolean isFirst = true;
        int playerCount = this.tbplayerMap.size();
        StringBuilder buffer = new StringBuilder();
        buffer.append("playerCount=");
        buffer.append(playerCount);
        buffer.append("#");
        buffer.append("instances=");
        Set<TBPlayerInstance> entries = this.tbplayerMap.keySet();
        for (TBPlayerInstance player : entries) {
            String token = "";
            long playType = 0;
            String playerType = "";
            if (player != null) {
                token = player.getStringProperty(3012);
                playType = player.getLongProperty(1500);
                playerType = player.mPlayerInfo.mSubBusinessType;
            }
            // isFirst puts a separator before every triple except the first one.
            if (!isFirst) {
                buffer.append("&");
            } else {
                isFirst = false;
            }
            buffer.append(token);
            buffer.append(":");
            buffer.append(playType);
            buffer.append(":");
            buffer.append(playerType);
        }
        return buffer.toString();
    }

    /**
     * Attaches the summary of all tracked players to the given player as a map under key
     * "player_instances", passed through player property 4001; a null player is ignored.
     */
    public void addPlayExpUTParams(TBPlayerInstance player) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103735")) {
            ipChange.ipc$dispatch("103735", new Object[]{this, player});
        } else if (player != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("player_instances", buildPlayerInfoString());
            player.setPlayerProperty(4001, params);
        }
    }

    /**
     * Does nothing when the player check is disabled or no player is tracked. The repeated null
     * test under timerLock keeps concurrent calls from creating a second executor.
     */
    private void startCheckTimerIfNeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103885")) {
            ipChange.ipc$dispatch("103885", new Object[]{this});
        } else if (this.enablePlayerCheck && !this.tbplayerMap.isEmpty()) {
            synchronized (this.timerLock) {
                if (this.checkTimer == null) {
                    AVSDKLog.e("InstanceManager,Start checkTimer,interval:" + this.firstCheckInterval);
                    // A remote switch chooses between a named single-thread executor from
                    // VExecutors and a plain one from Executors; either way, checks run one at a
                    // time on a single thread.
                    if (ApplicationUtils.getBooleanOrangeByKey("enableSharedThreadPool", false)) {
                        this.checkTimer = VExecutors.newSingleThreadScheduledExecutor(new ThreadNameFactory() {
                            private static transient IpChange $ipChange;

                            @Override
                            public String newThreadName() {
                                IpChange ipChange = $ipChange;
                                return AndroidInstantRuntime.support(ipChange, "103936") ? (String) ipChange.ipc$dispatch("103936", new Object[]{this}) : "TBPlayerInstanceManagerCheckTimer";
                            }
                        });
                    } else {
                        this.checkTimer = Executors.newSingleThreadScheduledExecutor();
                    }
                    // An initial delay of 0 runs the first check at once. Catching Throwable
                    // inside the task matters because a task that throws is not rescheduled by
                    // scheduleWithFixedDelay, which would end all later checks.
                    this.checkTimer.scheduleWithFixedDelay(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "103976")) {
                                ipChange.ipc$dispatch("103976", new Object[]{this});
                                return;
                            }
                            try {
                                TBPlayerInstanceManager.this.firstCheck();
                            } catch (Throwable e) {
                                AVSDKLog.e("InstanceManager, checkError: " + e.getMessage());
                            }
                        }
                    }, 0, (long) this.firstCheckInterval, TimeUnit.SECONDS);
                }
            }
        }
    }

    /**
     * Stops the repeating check and any pending second pass. It is skipped when the check is
     * disabled or no checkTimer exists, and in that case a twiceCheckTimer that is still alive is
     * left running.
     */
    private void stopCheckTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103889")) {
            ipChange.ipc$dispatch("103889", new Object[]{this});
        } else if (this.enablePlayerCheck && this.checkTimer != null) {
            synchronized (this.timerLock) {
                AVSDKLog.e("AVSDK", "TBPlayerInstanceManager start stopCheckTimer timer:");
                // shutdownNow also interrupts a check that is running; nulling the field lets
                // startCheckTimerIfNeed create a new executor later.
                if (this.checkTimer != null && !this.checkTimer.isShutdown()) {
                    this.checkTimer.shutdownNow();
                    this.checkTimer = null;
                }
            }
            synchronized (this.twiceCheckTimerLock) {
                if (this.twiceCheckTimer != null && !this.twiceCheckTimer.isShutdown()) {
                    this.twiceCheckTimer.shutdownNow();
                    this.twiceCheckTimer = null;
                }
            }
        }
    }

    /**
     * First stage of the check. Players are probed only when property 1500 equals 1, and a second
     * pass is scheduled only when at least one of them was flagged.
     */
    private void firstCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103808")) {
            ipChange.ipc$dispatch("103808", new Object[]{this});
            return;
        }
        System.currentTimeMillis();
        // With every player gone, including ones collected by the weak map, the repeating check
        // stops itself.
        if (this.tbplayerMap.isEmpty()) {
            stopCheckTimer();
            return;
        }
        AVSDKLog.e("firstCheck,info:" + buildPlayerInfoString());
        // The result sets are cleared before probing, so the earlier cycle's confirmations cannot
        // trigger pauses in this one.
        resetAllCheckInfo();
        synchronized (this.tbplayerMap) {
            for (TBPlayerInstance player : this.tbplayerMap.keySet()) {
                if (player != null && player.getLongProperty(1500) == 1) {
                    checkContinuousInvisible(player, false);
                    checkContinuousInBackground(player, false);
                }
            }
        }
        if (!this.checkTwicePlayerList.isEmpty()) {
            AVSDKLog.e("AVSDK", "firstCheck listSize:" + this.checkTwicePlayerList.size());
            scheduleTwiceCheck();
        }
    }

    /**
     * Second stage. Only players flagged in the first pass are probed again, and only those
     * confirmed this time can be paused. The map lock is held for the whole pass, so registrations
     * and removals wait until it ends.
     */
    private void twiceCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103893")) {
            ipChange.ipc$dispatch("103893", new Object[]{this});
            return;
        }
        long start = System.currentTimeMillis();
        synchronized (this.tbplayerMap) {
            for (TBPlayerInstance player : this.checkTwicePlayerList) {
                if (player != null && player.getLongProperty(1500) == 1) {
                    checkContinuousInvisible(player, true);
                    checkContinuousInBackground(player, true);
                }
            }
            if (!this.invisiblePlayerList.isEmpty()) {
                for (TBPlayerInstance player2 : this.invisiblePlayerList) {
                    if (player2 != null) {
                        TBPlayerInstanceInfo info = this.tbplayerMap.get(player2);
                        // A player is paused as invisible only if it still has a record, its last
                        // visibility value is above 0, and its registration-time switch is on.
                        if (!(info == null || info.getInvisibleType() <= 0 || !info.mEnableInstanceManagerABtest)) {
                            // The filter is a raw config string, and the test below is a plain
                            // substring match: with the default ["LiveCard"], a sub-business type
                            // of "LiveCard" passes, and so does "Card".
                            String filter = OrangeConfig.getInstance().getConfig("DWInteractive", "useTBPlayerInstanceMangager", "[\"LiveCard\"]");
                            // Skipped when player info is missing, the filter is empty, the
                            // sub-business type is not in the filter, picture-in-picture is
                            // enabled, or property 1500 no longer reads 1.
                            if (!(player2 == null || player2.mPlayerInfo == null || TextUtils.isEmpty(filter) || !filter.contains(player2.mPlayerInfo.mSubBusinessType) || player2.mPlayerInfo.mEnabledPIP || player2.getLongProperty(1500) != 1)) {
                                player2.pause();
                                AVSDKLog.e("AVSDK", "twiceCheck, pause for invisible:" + AndroidUtils.getClassID(player2));
                            }
                        }
                    }
                }
            }
            if (!this.inBackgroundPlayerList.isEmpty()) {
                for (TBPlayerInstance player3 : this.inBackgroundPlayerList) {
                    if (player3 != null) {
                        TBPlayerInstanceInfo info2 = this.tbplayerMap.get(player3);
                        // The same filter rules apply here, but the trigger is the background flag
                        // recorded by the second-pass probe.
                        if (info2 != null && info2.isBackground() && info2.mEnableInstanceManagerABtest) {
                            String filter2 = OrangeConfig.getInstance().getConfig("DWInteractive", "useTBPlayerInstanceMangager", "[\"LiveCard\"]");
                            if (!(player3 == null || player3.mPlayerInfo == null || TextUtils.isEmpty(filter2) || !filter2.contains(player3.mPlayerInfo.mSubBusinessType) || player3.mPlayerInfo.mEnabledPIP || player3.getLongProperty(1500) != 1)) {
                                player3.pause();
                                AVSDKLog.e("AVSDK", "twiceCheck, pause for background:" + AndroidUtils.getClassID(player3));
                            }
                        }
                    }
                }
            }
        }
        AVSDKLog.e("AVSDK", "twiceCheck, cost: " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Clearing all three sets drops every pending second-pass candidate and every earlier
     * confirmation.
     */
    private void resetAllCheckInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103871")) {
            ipChange.ipc$dispatch("103871", new Object[]{this});
            return;
        }
        this.invisiblePlayerList.clear();
        this.inBackgroundPlayerList.clear();
        this.checkTwicePlayerList.clear();
    }

    /**
     * Records the view's visibility on the player's info. A positive value flags the player: for
     * the second pass when twice is false, or as confirmed invisible when twice is true. The probe
     * is skipped when it is disabled or when isInBackGround is set.
     */
    private void checkContinuousInvisible(TBPlayerInstance player, boolean twice) {
        IpChange ipChange = $ipChange;
        boolean z = true;
        if (AndroidInstantRuntime.support(ipChange, "103795")) {
            ipChange.ipc$dispatch("103795", new Object[]{this, player, Boolean.valueOf(twice)});
        } else if (this.enablePlayerInvisibleCheck && !this.isInBackGround) {
            // This expects the player to still be in tbplayerMap; callers make sure of that by
            // holding the map lock and walking only registered players.
            TBPlayerInstanceInfo info = this.tbplayerMap.get(player);
            int invisible = player.getPlayerView().getVisibility();
            info.setInvisibleType(invisible);
            if (invisible <= 0) {
                z = false;
            }
            boolean isInvisible = z;
            if (isInvisible) {
                AVSDKLog.e("AVSDK", "InvisibleCheck, twice:" + twice + "playerMap:" + this.tbplayerMap);
                if (twice) {
                    this.invisiblePlayerList.add(player);
                } else {
                    this.checkTwicePlayerList.add(player);
                }
            }
        }
    }

    /**
     * The background state comes from the whole app, not from the player, so in one pass every
     * probed player gets the same result. It is stored on the info and then read back, and a true
     * value flags the player for the second pass or confirms it, depending on twice.
     */
    private void checkContinuousInBackground(TBPlayerInstance player, boolean twice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103784")) {
            ipChange.ipc$dispatch("103784", new Object[]{this, player, Boolean.valueOf(twice)});
        } else if (this.enablePlayerInBackgroundCheck) {
            boolean isBackground = ApplicationUtils.isRunBackground();
            TBPlayerInstanceInfo info = this.tbplayerMap.get(player);
            info.setBackground(isBackground);
            boolean isInBackground = info.isBackground();
            if (isInBackground) {
                AVSDKLog.e("AVSDK", "player:" + AndroidUtils.getClassID(player) + " in background for " + (twice ? "twice" : "one"));
                if (twice) {
                    this.inBackgroundPlayerList.add(player);
                } else {
                    this.checkTwicePlayerList.add(player);
                }
            }
        }
    }

    /**
     * Creates twiceCheckTimer on first need and then queues one twiceCheck after
     * twiceCheckInterval. Each first pass that has candidates queues another task on the same
     * executor.
     */
    private void scheduleTwiceCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103878")) {
            ipChange.ipc$dispatch("103878", new Object[]{this});
            return;
        }
        synchronized (this.twiceCheckTimerLock) {
            if (this.twiceCheckTimer == null) {
                if (ApplicationUtils.getBooleanOrangeByKey("enableSharedThreadPool", false)) {
                    this.twiceCheckTimer = VExecutors.newSingleThreadScheduledExecutor(new ThreadNameFactory() {
                        private static transient IpChange $ipChange;

                        @Override
                        public String newThreadName() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "103914") ? (String) ipChange.ipc$dispatch("103914", new Object[]{this}) : "TBPlayerInstanceManagerTwiceCheckTimer";
                        }
                    });
                } else {
                    this.twiceCheckTimer = Executors.newSingleThreadScheduledExecutor();
                }
            }
            // Inside the lambda, this is the manager. Catching Throwable keeps a failed pass from
            // leaving an exception unlogged inside the scheduled future.
            this.twiceCheckTimer.schedule(() -> {
                IpChange taskIpChange = $ipChange;
                if (AndroidInstantRuntime.support(taskIpChange, "103849")) {
                    taskIpChange.ipc$dispatch("103849", new Object[]{this});
                    return;
                }
                try {
                    TBPlayerInstanceManager.this.twiceCheck();
                } catch (Throwable e) {
                    AVSDKLog.e("AVSDK", "twiceCheck error: " + e.getMessage(), e);
                }
            }, (long) (this.twiceCheckInterval * 1000.0d), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Returns the number of entries in the weak map, i.e. the players still registered and not yet
     * collected.
     */
    public long getReuseCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103843")) {
            return ((Long) ipChange.ipc$dispatch("103843", new Object[]{this})).longValue();
        }
        return (long) this.tbplayerMap.size();
    }
}
