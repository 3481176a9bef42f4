/*
 * Shows a sponsor logo over the live room and swaps it on a schedule. Creating the controller
 * registers a broadcast receiver; initView inflates the image view, hides it and requests the
 * room's sponsor data with this object as listener. A successful response stores the ad list and
 * runs showLogo, which picks the entry due at the current server time, shows or hides the view,
 * and sets a one-shot alarm for that entry's next boundary. The alarm's broadcast reaches the
 * receiver, which runs showLogo again, so the schedule advances one boundary at a time until
 * destroy unregisters the receiver and cancels the request.
 */
package com.taobao.taolive.room.ui.logo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveLog;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.room.utils.UriUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoController implements INetworkListener {
    /**
     * Action of the alarm broadcast; the receiver filter and the alarm intent both use it, so they
     * must stay equal.
     */
    public static final String LOGO_INTENT_FILTER = "com.taobao.taolive.room.logoChanged";

    private Context mContext;

    private AliUrlImageView mContentView;

    private PendingIntent mPendingIntent;

    /**
     * Sponsor entries from the latest successful response; each showLogo pass scans it from the
     * start.
     */
    private List<LiveDetailMessinfoResponseData.Advs> mAdvsList;

    /**
     * When true, taps on the logo do nothing and showing it posts an event instead of recording an
     * exposure.
     */
    private boolean mIsAnchor = false;

    private AlarmReceiver mAlarmReceiver;

    /**
     * The receiver is registered only when a context is given; destroy relies on the same context
     * to unregister it.
     */
    public LogoController(Context context) {
        mContext = context;
        mAlarmReceiver = new AlarmReceiver();
        if (mContext != null) {
            mContext.registerReceiver(mAlarmReceiver, new IntentFilter(LOGO_INTENT_FILTER));

        }
    }

    public void setAnchor(boolean isAnchor) {
        mIsAnchor = isAnchor;
    }

    public View initView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.taolive_frame_adv);
            mContentView = (AliUrlImageView) viewStub.inflate();
            init();
        }
        return mContentView;
    }

    /**
     * Inflating with attachToRoot true returns the parent group itself, so the logo is found by
     * its id inside the whole group.
     */
    public View initView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View advsView = inflater.inflate(R.layout.taolive_frame_adv, viewGroup, true);
            mContentView = advsView.findViewById(R.id.taolive_logo);
            init();
        }
        return mContentView;
    }

    /**
     * Changes the existing layout params object directly; the new size is applied at the next
     * layout pass.
     */
    public void setWidth (int width) {
        if (mContentView != null) {
            mContentView.getLayoutParams().width = width;
        }
    }

    public void setHeight (int height) {
        if (mContentView != null) {
            mContentView.getLayoutParams().height = height;
        }
    }

    /**
     * Unregisters the receiver once and nulls it so a second call skips it, then detaches this
     * listener from the pending data request.
     */
    public void destroy() {
        if (mContext != null) {
            if (mAlarmReceiver != null) {
                mContext.unregisterReceiver(mAlarmReceiver);
                mAlarmReceiver = null;
            }
        }
        LiveDetailMessInfo.getInstance().cancel(this);
    }

    /**
     * The view stays hidden until a response shows that an entry is due; both initView variants
     * call this only after the view is set.
     */
    private void init() {
        mContentView.setVisibility(View.GONE);
        LiveDetailMessInfo.getInstance().getMessInfo(this);
    }

    /**
     * System and network failures are ignored, so the logo stays hidden.
     */
    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {

    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
        if (netBaseOutDo instanceof LiveDetailMessinfoResponse) {
            LiveDetailMessinfoResponse response = (LiveDetailMessinfoResponse) netBaseOutDo;
            LiveDetailMessinfoResponseData data = response.getData();
            // Only a response that has a sponsor and an ad list replaces the entries; otherwise
            // the current state is kept.
            if (data.sponsor != null && data.sponsor.advs != null) {
                ArrayList<LiveDetailMessinfoResponseData.Advs> arrayList = data.sponsor.advs;
                setAdvs(arrayList);
            }
        }
    }

    @Override
    public void onError(int i, NetResponse netResponse, Object o) {

    }

    private void setAdvs(ArrayList<LiveDetailMessinfoResponseData.Advs> advList) {
        this.mAdvsList = advList;
        showLogo();
    }

    private void showLogo() {
        // Runs both after a response and on each alarm, so it recomputes everything from the
        // stored list and the clock.
        if (mAdvsList == null || mContext == null) {
            return;
        }
        // Boundaries are compared with server time, but the alarm needs device wall-clock time, so
        // both clocks are read.
        long currentTime = System.currentTimeMillis();
        //将当前时间与设置的开始时间和结束时间对比，确定对当前时间可用的LOGO
        long serverTime = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
        int i = 0;
        // Takes the first non-null entry, in list order, whose end is still ahead; the list is not
        // sorted here, so its order decides which entry is chosen.
        for (; i < mAdvsList.size(); i++) {
            final LiveDetailMessinfoResponseData.Advs advs = mAdvsList.get(i);
            if (advs == null || advs.endTime <= serverTime) {
                continue;
            }

            if (advs.startTime <= serverTime) {
                //当前LOGO处于展示时间内，显示LOGO，并设定一个定时器，到advs.endTime再调用显示方法
                mContentView.setVisibility(View.VISIBLE);
                mContentView.setImageUrl(advs.logoUrl);
                mContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mIsAnchor) {
                            showLogo(advs);
                        }
                    }
                });
                // Anchors post the event to the room's event center; viewers get an exposure
                // record instead.
                if (mIsAnchor) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_logo");
                } else {
                    showLogoUT(advs);
                }
                // Converts the server-time end into device time. With serverTime 1000, currentTime
                // 1200 and endTime 1500, triggerAt is 1700, which is 500 ms from now.
                long triggerAt = advs.endTime - serverTime + currentTime;
                setAlarm(triggerAt);
            } else {
                //下一个LOGO还未到达时间，隐藏LOGO显示，并设定一个定时器，到advs.startTime再调用显示方法
                mContentView.setVisibility(View.GONE);
                long triggerAt = advs.startTime - serverTime + currentTime;
                setAlarm(triggerAt);
            }
            // Only one entry is handled per pass; the alarm brings the next pass.
            break;
        }

        //对当前临界时间，所有的LOGO都展现过了，隐藏LOGO
        if (i == mAdvsList.size()) {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * The same action, request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent each
     * time, so each call replaces the previous alarm and at most one is pending. RTC uses
     * wall-clock time and does not wake a sleeping device.
     */
    private void setAlarm(long triggerAt) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(LOGO_INTENT_FILTER);
        intent.setPackage(GardeLixAdapters.getGlobalAdapter().getApplication().getPackageName());
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC, triggerAt, mPendingIntent);
    }

    /**
     * Destroy does not call this; it must be called on its own to drop a pending alarm.
     */
    public void cancelAlarm() {
        if (mContext != null && mPendingIntent != null) {
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(mPendingIntent);
            }
            mPendingIntent = null;
        }
    }

    public class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showLogo();
        }

    }

    /**
     * Records the exposure only when the current video and its broadcaster are known.
     */
    private void showLogoUT(LiveDetailMessinfoResponseData.Advs advs) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.broadCaster == null) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("feed_id", videoInfo.liveId);
        if (videoInfo.broadCaster != null) {
            args.put("account_id", videoInfo.broadCaster.accountId);
        }
        args.put("missionId", advs.missionId);
        TrackUtils.trackShow("Show_sponsorship", args);
    }

    /**
     * Tap handler for viewers: records the click, appends the live id and account id to the
     * entry's shop URL, then navigates there; does nothing if the video or broadcaster is unknown.
     */
    private void showLogo(LiveDetailMessinfoResponseData.Advs advs) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.broadCaster == null) {
            return;
        }
        String feedId = videoInfo.liveId;
        String accountId = videoInfo.broadCaster.accountId;
        Map<String, String> args = new HashMap<>();
        args.put("feedId", feedId);
        args.put("feed_id", videoInfo.liveId);
        args.put("account_id", accountId);
        args.put("missionId", advs.missionId);
        TrackUtils.trackBtnWithExtras("Sponsorship", args);
        Map<String, String> params = new HashMap<>();
        params.put("liveId", feedId);
        params.put("accountId", accountId);
        String advJumpUrl = UriUtils.appendQueryParameters(advs.shopUrl
                , params);
        String url = advJumpUrl;
        TaoLiveLog.e("LogoController", "url = " + url);
        NavUtils.nav(mContext, url);
    }
}
