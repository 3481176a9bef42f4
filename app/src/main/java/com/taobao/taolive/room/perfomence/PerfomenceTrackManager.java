/*
 * Records how long each stage of opening a live room takes and reports the results as one tracking
 * event. A caller gets the single instance and calls pageInitBegin to fix the start time, then
 * updateParam to set the visit id. After that, each stage method checks its id against that visit
 * id, measures time from the start or from an earlier stage, and passes a duration and total pair
 * through doUT into one shared map. send adds the visit details to that map and reports it once
 * the first frame, UI render, stream address and both interactive renders have been recorded. The
 * recording methods do nothing when the config switch read at construction is off, and the stage
 * methods and send also do nothing while mReInit is true.
 */
package com.taobao.taolive.room.perfomence;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.stability.StabilityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * liveroom start performance track utils.
 */

public class PerfomenceTrackManager {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its
     * arguments to this object's ipc$dispatch and skips its own body; each method below starts
     * with this check.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static PerfomenceTrackManager sInstance;

    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(763729457);
        // The simple class name is used as the tag for every StabilityManager point this class
        // records.
        TAG = PerfomenceTrackManager.class.getSimpleName();
    }

    /**
     * Stage names passed to doUT, which appends DURATION and TOTAL_DURATION to form the map keys,
     * so kMtopReceive yields kMtopReceiveDuration and kMtopReceiveTotalDuration.
     */
    private static final String PAGE_INIT_BEGIN = "kPageInitBegin";
    private static final String PAGE_INIT_FINISH = "kPageInitFinish";
    private static final String MTOP_BEGIN = "kMtopBegin";
    private static final String MTOP_RECEIVE = "kMtopReceive";
    private static final String MtopParsered = "kMtopParsered";
    private static final String PlayerReceivePlayData = "kPlayerReceivePlayData";
    private static final String PlayerReceivePlayDataTotalDuration = "kPlayerReceivePlayDataTotalDuration";
    private static final String UI_RENDER_FINISH = "kUIRenderFinish";
    private static final String H5LoadUrlFinish = "kH5LoadUrlFinish";
    private static final String WeexLoadUrlFinish = "kWeexLoadUrlFinish";
    private static final String PLAYER_CREATE_PLAYER_FINISH = "kPlayerCreateFinish";
    private static final String PLAYER_FIRST_FRAME_FINISH = "kPlayerFirstFrameFinish";
    private static final String PLAYER_FIRST_FRAME_REAL_FINISH = "kPlayerFirstFrameRealFinish";
    /**
     * Event name under which send reports the whole map.
     */
    private static final String LIVE_ROOM_START = "kLifeCycle";
    private static final String DURATION = "Duration";
    private static final String TOTAL_DURATION = "TotalDuration";

    private static final String INTERACTIVE_RENDER_FINISH = "kInteractiveRenderFinish";
    private static final String INTERACTIVE_H5_RENDER_FINISH = "kInteractiveH5RenderFinish";
    private static final String PAGE_TAOLIVE_WATCH = "Page_TaoLiveWatch";

    /**
     * Builds the instance on the first call and returns that same instance afterwards, so every
     * caller shares the timing state below.
     */
    public static PerfomenceTrackManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92854")) {
            return (PerfomenceTrackManager) ipChange.ipc$dispatch("92854", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new PerfomenceTrackManager();
        }

        return sInstance;
    }


    // 一次进入直播间的标识
    private String mId;
    // 拿到播流地址的时间
    private long mPlayerReceivePlayData = -1;
    /**
     * Set by the first setPlayerUrl of a visit so that later calls do not overwrite the
     * stream-address time; it is cleared only in send after a report.
     */
    private boolean mHasPlayerReceivePlayData = false;

    /**
     * While true, pageInitBegin, every stage method and send record nothing.
     */
    private boolean mReInit = false;
    /**
     * Collects the duration pairs and visit details across calls. A repeated stage overwrites its
     * own keys, and send reports everything held here.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Read once when the instance is built, so config changes after that do not affect this
     * singleton.
     */
    private final boolean enablePerformanceLiveRoomStart = TaoLiveConfig.enablePerformanceLiveRoomStart();
    // UI 渲染完成时间
    private long mUiRenderFinish = -1;

    // 互动组件加载时间
    private long mInteractiveRenderFinish = -1;
    /**
     * Like mInteractiveRenderFinish, this holds milliseconds since mFistTimestamp and stays -1
     * until its method runs; send reports only when both are above zero.
     */
    private long mInteractiveH5RenderFinish = -1;

    // 首帧时间
    private long mFirstFrameTime = -1;

    /**
     * Visit id and start time joined by an underscore, built in updateParam.
     */
    private String mTrackInfo;
    private String mLiveSource;
    private String mPlayerToken;
    /**直接播放的url*/
    private String mDirectPlayUrl;

    /**
     * Start of the visit in epoch milliseconds; every total duration is measured from it.
     */
    private long mFistTimestamp;
    /**
     * Set by mtopBegin; mtopReceive measures the request time from it.
     */
    private long mMotpBegionTimestamp;
    /**
     * Set by mtopReceive; the UI, interactive and page-load durations are measured from it.
     */
    private long mMtopReceiveTimestamp;
    /**
     * Supplied by the caller in parseDataBegin; mtopReceive subtracts it to get the MtopParsered
     * duration.
     */
    private long mParseDataTimestamp;

    /**
     * 获取 id(标识)
     */
    public String getTrackId() {
        IpChange ipChange = $ipChange;
        // Not gated by the switch. It returns mId, which is empty after pageInitBegin until
        // updateParam runs, and null if neither has run.
        return (!AndroidInstantRuntime.support(ipChange,
            "92860")) ? mId : (String) ipChange.ipc$dispatch("92860", new Object[] {this});
    }
    /**
     * 更新本次进入直播间的参数
     */
    public void updateParam(String id, String sourceType, String directPlayUrl, String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93001")) {
            ipChange.ipc$dispatch("93001", new Object[] {this, id, sourceType, directPlayUrl, token});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        // Must run after pageInitBegin, which clears mId and sets mFistTimestamp; that start time
        // goes into mTrackInfo, so id 123 with start 1000 gives 123_1000. From here on, stage
        // methods record only calls that carry this id.
        mId = id;
        mLiveSource = sourceType;
        mPlayerToken = token;
        mDirectPlayUrl = directPlayUrl;
        mTrackInfo = mId + "_" + mFistTimestamp;
        // Publishes the track info through TBLiveGlobals so other code can read it.
        TBLiveGlobals.setUtTrackInfo(mTrackInfo);
    }

    /**
     * 入口页认为第一帧
     */
    public void pageInitBegin(long firstTimestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92906")) {
            ipChange.ipc$dispatch("92906", new Object[] {this, firstTimestamp});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        // A non-positive timestamp falls back to the current time. Clearing mId makes every stage
        // method ignore calls until updateParam supplies the new visit id.
        if (!mReInit) {
            mId = "";
            mFistTimestamp = firstTimestamp <= 0 ? System.currentTimeMillis() : firstTimestamp;
            StabilityManager.getInstance().trackPoint(TAG, "pageInitBegin");
        }
    }

    /**
     *初始化方法结束(入口页第一次进入耗时)
     */
    public void pageInitFinish(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92916")) {
            ipChange.ipc$dispatch("92916", new Object[] {this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            // Duration and total are the same value here, the time since start: start 1000 and now
            // 1350 give 350 for both.
            if (id != null && id.equals(mId)) {
                long currentTimeStamp = System.currentTimeMillis();
                long durationTime = currentTimeStamp - mFistTimestamp;
                doUT(PAGE_INIT_FINISH, durationTime, durationTime);
            }
        }
    }

    /**
     * Mtop begin 时间(Mtop.execute)
     */
    public void mtopBegin(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92889")) {
            ipChange.ipc$dispatch("92889", new Object[] {this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                // Only stores and logs the request start; nothing is reported until mtopReceive.
                mMotpBegionTimestamp = System.currentTimeMillis();
                TLiveAdapter.getInstance().getTLogAdapter().logd("livedetailResponse", "mtopBegin" + mMotpBegionTimestamp);
            }
        }
    }

    /**
     * 网络数据返回进行解析开始时间
     */
    public void parseDataBegin(String id, long timeStamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92925")) {
            ipChange.ipc$dispatch("92925", new Object[] {this, id, timeStamp});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                // Uses the caller's timestamp rather than the clock; mtopReceive later subtracts
                // it.
                mParseDataTimestamp = timeStamp;
            }
        }
    }

    /**
     * 准备播放，拿到播流地址
     */
    public void setPlayerUrl(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92976")) {
            ipChange.ipc$dispatch("92976", new Object[] {this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            // Only the first call in a visit records, because the flag stays set until send
            // reports. Both values are the time since start, so start 1000 and now 1800 give 800.
            // playerFirstFrameFinish later measures from this time.
            if (id != null && id.equals(mId) && !mHasPlayerReceivePlayData) {
                mHasPlayerReceivePlayData = true;
                mPlayerReceivePlayData = System.currentTimeMillis();
                doUT(PlayerReceivePlayData, mPlayerReceivePlayData - mFistTimestamp, mPlayerReceivePlayData - mFistTimestamp);
            }
        }
    }

    /**
     * mtop 返回
     */
    public void mtopReceive(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92896")) {
            ipChange.ipc$dispatch("92896", new Object[] {this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                // Relies on mtopBegin and parseDataBegin having stored their times. With start
                // 1000, begin 1200 and now 1600, kMtopReceive gets a duration of 400 and a total
                // of 600.
                mMtopReceiveTimestamp = System.currentTimeMillis();

                doUT(MTOP_RECEIVE, mMtopReceiveTimestamp - mMotpBegionTimestamp,
                    mMtopReceiveTimestamp - mFistTimestamp);
                doUT(MtopParsered, mMtopReceiveTimestamp - mParseDataTimestamp,
                    mMtopReceiveTimestamp - mFistTimestamp);
            }
        }
    }

    /**
     * UI 渲染结束
     */
    public void uiRenderFinish(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92989")) {
            ipChange.ipc$dispatch("92989", new Object[] {this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                long currentTimeMillis = System.currentTimeMillis();
                // Stores the offset that send checks, and reports the time since the mtop response
                // as the duration: response 1600, now 2100 and start 1000 give 500 and 1100.
                mUiRenderFinish = currentTimeMillis - mFistTimestamp;
                doUT(UI_RENDER_FINISH, currentTimeMillis - mMtopReceiveTimestamp,
                    currentTimeMillis - mFistTimestamp);
            }
        }
    }

    public void interactiveItemRenderFinish(String id, String itemSource, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92869")) {
            ipChange.ipc$dispatch("92869", new Object[] {this, id, itemSource, duration});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                long currentTimeMillis = System.currentTimeMillis();
                // The key carries the item source, so itemSource goods gives
                // kInteractiveRenderFinish#goods#Duration. The duration comes from the caller
                // instead of the clock.
                doUT(INTERACTIVE_RENDER_FINISH + "#" + itemSource + "#", duration,
                    currentTimeMillis - mFistTimestamp);
            }
        }
    }

    public void interactiveRenderFinish(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92877")) {
            ipChange.ipc$dispatch("92877", new Object[] {this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                long currentTimeMillis = System.currentTimeMillis();
                // The stored offset is one of the values send waits for, as in the H5 variant
                // below.
                mInteractiveRenderFinish = currentTimeMillis - mFistTimestamp;
                doUT(INTERACTIVE_RENDER_FINISH, currentTimeMillis - mMtopReceiveTimestamp,
                    currentTimeMillis - mFistTimestamp);
            }
        }
    }

    public void interactiveH5RenderFinish(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92868")) {
            ipChange.ipc$dispatch("92868", new Object[] {this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                long currentTimeMillis = System.currentTimeMillis();
                mInteractiveH5RenderFinish = currentTimeMillis - mFistTimestamp;
                doUT(INTERACTIVE_H5_RENDER_FINISH, currentTimeMillis - mMtopReceiveTimestamp,
                    currentTimeMillis - mFistTimestamp);
            }
        }
    }

    /**
     * Reports the H5 page load relative to the mtop response. Unlike the render methods it stores
     * no offset, so send does not wait for it.
     */
    public void interactiveH5LoadUrlFinish(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92863")) {
            ipChange.ipc$dispatch("92863", new Object[] {this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                long currentTimeMillis = System.currentTimeMillis();
                doUT(H5LoadUrlFinish, currentTimeMillis - mMtopReceiveTimestamp,
                    currentTimeMillis - mFistTimestamp);
            }
        }
    }



    /**
     * Works the same way as interactiveH5LoadUrlFinish, under the Weex key.
     */
    public void interactiveWeexLoadUrlFinish(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92884")) {
            ipChange.ipc$dispatch("92884", new Object[] {this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                long currentTimeMillis = System.currentTimeMillis();
                doUT(WeexLoadUrlFinish, currentTimeMillis - mMtopReceiveTimestamp,
                    currentTimeMillis - mFistTimestamp);
            }
        }
    }

    /**
     * 创建视频播放器结束
     */
    public void playerCreateFinish(String id, long startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92937")) {
            ipChange.ipc$dispatch("92937", new Object[] {this, id, startTime});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                long currentTimeMillis = System.currentTimeMillis();
                // The duration is measured from the caller's startTime, so it covers player
                // creation alone, while the total still runs from the visit start.
                doUT(PLAYER_CREATE_PLAYER_FINISH, currentTimeMillis - startTime, currentTimeMillis - mFistTimestamp);
            }
        }
    }

    /**
     * 首帧加载完成
     */
    public void playerFirstFrameFinish(String id, long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,
            "92953")) {
            ipChange.ipc$dispatch("92953", new Object[] {this, id, timestamp});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            if (id != null && id.equals(mId)) {
                long currentTimeMillis = System.currentTimeMillis();
                long originTimestamp = timestamp;
                // A non-positive timestamp is replaced by the clock. With start 1000, stream
                // address 1800 and timestamp 2500, the values are 700 and 1500.
                timestamp = timestamp <= 0 ? currentTimeMillis : timestamp;
                long mostBeTime = timestamp - mPlayerReceivePlayData;
                long allBeTime = timestamp - mFistTimestamp;

                // A timestamp of exactly 0, or a frame earlier than the stream-address time,
                // reports 0 for both values; for example, timestamp 1500 against 1800 gives -300
                // and so 0. mFirstFrameTime then becomes 0, which still passes send's >= 0 check.
                if (originTimestamp == 0 || mostBeTime < 0) {
                    mostBeTime = 0;
                    allBeTime = 0;
                }

                mFirstFrameTime = allBeTime;
                doUT(PLAYER_FIRST_FRAME_FINISH, mostBeTime,
                    allBeTime);

                // The real-finish pair always uses the clock at the time of the call rather than
                // the caller's timestamp.
                doUT(PLAYER_FIRST_FRAME_REAL_FINISH, currentTimeMillis - mPlayerReceivePlayData,
                    currentTimeMillis - mFistTimestamp);
            }
        }
    }

    /**
     * Stores the pair as strings under indexKey plus Duration and TotalDuration, then records a
     * StabilityManager point named indexKey. It checks neither the switch nor the id; each caller
     * does that first.
     */
    private void doUT(String indexKey, long consumeTime, long totalTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92845")) {
            ipChange.ipc$dispatch("92845", new Object[]{this, indexKey, consumeTime, totalTime});
            return;
        }
        mParams.put(indexKey + DURATION, String.valueOf(consumeTime));
        mParams.put(indexKey + TOTAL_DURATION, String.valueOf(totalTime));
        StabilityManager.getInstance().trackPoint(TAG, indexKey);
    }

    public void send(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92967")) {
            ipChange.ipc$dispatch("92967", new Object[]{this, id});
            return;
        }
        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        if (!mReInit) {
            // Reports only after the first frame, UI render, stream address and both interactive
            // renders are recorded for this visit id; if any is missing, the call does nothing and
            // a later send can try again.
            if (id != null && id.equals(mId)
                && mFirstFrameTime >= 0
                && mUiRenderFinish > 0
                && mPlayerReceivePlayData > 0
                && mInteractiveRenderFinish > 0
                && mInteractiveH5RenderFinish > 0) {
                // 允许下次重新记录拿到播流地址的时间
                mHasPlayerReceivePlayData = false;
                // Visit details are written into the same map as the stage pairs, so the event
                // carries both.
                mParams.put("feedId", mId);
                mParams.put("livesource", mLiveSource);
                mParams.put("deviceLevel", String.valueOf(TBLiveGlobals.getDeviceLevel()));

                mParams.put("trackInfo", mTrackInfo);
                mParams.put("directPlayUrl", mDirectPlayUrl);
                mParams.put("playerToken", mPlayerToken);

                // liveroomStatus is added only when TBLiveGlobals holds video info; otherwise any
                // value from an earlier send stays in the map.
                if (TBLiveGlobals.getVideoInfo() != null) {
                    mParams.put("liveroomStatus",
                        String.valueOf(TBLiveGlobals.getVideoInfo().status));
                }

                // Sends everything gathered under the kLifeCycle event; the map is not cleared
                // afterwards.
                TrackUtils.trackBtnWithExtras(LIVE_ROOM_START, mParams);
            }
        }

    }
}
