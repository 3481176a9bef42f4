/*
 * Base bottom bar for a live room: it inflates a subclass-chosen layout from a ViewStub and swaps
 * a chat button with a back-to-live button. checkTimePlayMode picks the button. When the video has
 * status 1 and both feature switches are on, it asks LiveDetailMessInfo for a live id, stores it
 * in mLiveId, and shows the button only when that id is non-empty. In every other case it compares
 * the player's time-shift state with statuses 0 and 3. showBackLiveBtn records mTimeShiftStart
 * when the button appears, and backToLive reads mLiveId or mTimeShiftStart when the button is
 * tapped.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public abstract class BaseBottomBar implements BottomBarContract.IChatBottomBarView {
    /**
     * When AndroidInstantRuntime.support reports a handler on this field for a method's id, that
     * method passes its arguments to the handler and skips its own body; every method here starts
     * this way.
     */
    private static transient IpChange $ipChange;
    protected View mBackToLive;
    private TextView mBackToLiveText;
    private AliUrlImageView mBackToLiveImg;
    private View mChatView;
    protected View mContentView;
    protected Context mContext;
    protected TBLiveDataModel mLiveDataModel;
    /**
     * Set only by the mess-info callback in checkTimePlayMode, and reset to null on empty data or
     * any failure; backToLive puts it into the navigation URL for status 1.
     */
    private String mLiveId;
    protected BottomBarContract.IChatBottomBarPresent mPresent;
    /**
     * Wall-clock millis when the back button last went from hidden to visible; stays 0 until
     * showBackLiveBtn first does so, and backToLive subtracts it to report a duration.
     */
    private long mTimeShiftStart;

    /**
     * Called from the constructor before any subclass field initializers have run, so
     * implementations must not depend on their own instance fields.
     */
    protected abstract int getLayoutRes();

    static {
        ReportUtil.addClassCallTime(1494190421);
        ReportUtil.addClassCallTime(1798747064);
    }

    /**
     * With a null viewStub nothing is inflated and every view field stays null; show, hide and
     * hideBackLiveBtn null-check their views for that case.
     */
    public BaseBottomBar(BottomBarContract.IChatBottomBarPresent present, Context context, ViewStub viewStub, TBLiveDataModel tBLiveDataModel) {
        this.mPresent = present;
        this.mContext = context;
        this.mLiveDataModel = tBLiveDataModel;
        if (viewStub != null) {
            // The layout must be set before inflate(), which swaps the stub for the inflated view
            // and returns it.
            viewStub.setLayoutResource(getLayoutRes());
            this.mContentView = viewStub.inflate();
            this.mChatView = this.mContentView.findViewById(R.id.taolive_chat_msg_btn);
            this.mBackToLive = this.mContentView.findViewById(R.id.taolive_timeplay_back_to_live);
            this.mBackToLiveImg = (AliUrlImageView) this.mContentView.findViewById(R.id.tblive_icon_back_to_live_img);
            this.mBackToLiveText = (TextView) this.mContentView.findViewById(R.id.tblive_icon_back_to_live_text);
            View view = this.mBackToLive;
            if (view != null) {
                // Starts GONE; only showBackLiveBtn makes it VISIBLE.
                view.setVisibility(8);
                this.mBackToLive.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1397918882);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "91053")) {
                            ipChange.ipc$dispatch("91053", new Object[]{this, view});
                            return;
                        }
                        // The tap is handled entirely by backToLive, which re-reads the current
                        // video info.
                        BaseBottomBar.this.backToLive();
                    }
                });
            }
        }
    }

    @Override // com.taobao.taolive.room.ui.bottombar.BottomBarContract.IChatBottomBarView
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90962")) {
            ipChange.ipc$dispatch("90962", new Object[]{this});
            return;
        }
        // Shows or hides the whole inflated bar, not just the back button.
        View view = this.mContentView;
        if (view != null) {
            view.setVisibility(0);
        }
    }

    @Override // com.taobao.taolive.room.ui.bottombar.BottomBarContract.IChatBottomBarView
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90947")) {
            ipChange.ipc$dispatch("90947", new Object[]{this});
            return;
        }
        View view = this.mContentView;
        if (view != null) {
            view.setVisibility(8);
        }
    }

    private boolean showBackToLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90975")) {
            return ((Boolean) ipChange.ipc$dispatch("90975", new Object[]{this})).booleanValue();
        }
        // Both global switches must be on; together they decide whether a status-1 video takes the
        // network lookup path in checkTimePlayMode.
        return TBLiveGlobals.useSjsdItemId() && TaoLiveConfig.enableEnableNewReplayStyle();
    }

    @Override // com.taobao.taolive.room.ui.bottombar.BottomBarContract.IChatBottomBarView
    public void checkTimePlayMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90937")) {
            ipChange.ipc$dispatch("90937", new Object[]{this});
            return;
        }
        // Without video info or a broadcaster nothing changes, and both buttons keep their current
        // visibility.
        final VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
        if (videoInfo != null && videoInfo.broadCaster != null) {
            if (videoInfo.status == 1 && showBackToLive()) {
                // The lookup is asynchronous, so the buttons keep their current state until one of
                // the callbacks below runs.
                LiveDetailMessInfo.getInstance().getMessInfo(new INetworkListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1397918883);
                        ReportUtil.addClassCallTime(-797454141);
                    }

                    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "91103")) {
                            ipChange.ipc$dispatch("91103", new Object[]{this, Integer.valueOf(i), netResponse, netBaseOutDo, obj});
                        } else if (netBaseOutDo instanceof LiveDetailMessinfoResponse) {
                            LiveDetailMessinfoResponseData data = ((LiveDetailMessinfoResponse) netBaseOutDo).getData();
                            // A null payload or an empty hasLive means there is no live id to
                            // return to, so the chat button comes back and the stale id is
                            // cleared.
                            if (data == null || TextUtils.isEmpty(data.hasLive)) {
                                BaseBottomBar.this.hideBackLiveBtn();
                                BaseBottomBar.this.mLiveId = null;
                                return;
                            }
                            // hasLive is kept as the id that backToLive later passes to
                            // ActionUtils.getLiveUrl.
                            BaseBottomBar.this.mLiveId = data.hasLive;
                            // Uses the videoInfo captured when the request was sent, not a fresh
                            // read of the data model.
                            BaseBottomBar.this.showBackLiveBtn(videoInfo);
                        }
                    }

                    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                    public void onError(int i, NetResponse netResponse, Object obj) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "91090")) {
                            ipChange.ipc$dispatch("91090", new Object[]{this, Integer.valueOf(i), netResponse, obj});
                            return;
                        }
                        // A business error hides the button just like an empty answer, so a failed
                        // lookup never leaves a stale id behind.
                        BaseBottomBar.this.hideBackLiveBtn();
                        BaseBottomBar.this.mLiveId = null;
                    }

                    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
                    public void onSystemError(int i, NetResponse netResponse, Object obj) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "91229")) {
                            ipChange.ipc$dispatch("91229", new Object[]{this, Integer.valueOf(i), netResponse, obj});
                            return;
                        }
                        // System errors are treated the same as business errors.
                        BaseBottomBar.this.hideBackLiveBtn();
                        BaseBottomBar.this.mLiveId = null;
                    }
                });
            } else if (VideoViewManager.getInstance().videoStatus() != VideoStatus.VIDEO_TIMESHIFT_STATUS || (videoInfo.status != 0 && videoInfo.status != 3)) {
                hideBackLiveBtn();
            } else {
                showBackLiveBtn(videoInfo);
            }
        }
    }

    @Override // com.taobao.taolive.room.ui.bottombar.BottomBarContract.IChatBottomBarView
    public void updateTimeshiftStataus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90986")) {
            ipChange.ipc$dispatch("90986", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
        if (videoInfo != null && videoInfo.broadCaster != null) {
            if (VideoViewManager.getInstance().videoStatus() != VideoStatus.VIDEO_TIMESHIFT_STATUS || (videoInfo.status != 0 && videoInfo.status != 3)) {
                hideBackLiveBtn();
            } else {
                showBackLiveBtn(videoInfo);
            }
        }
    }

    private void hideBackLiveBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90952")) {
            ipChange.ipc$dispatch("90952", new Object[]{this});
            return;
        }
        // Restores the chat button first, then removes the back button from layout with GONE.
        View view = this.mChatView;
        if (view != null) {
            view.setVisibility(0);
        }
        View view2 = this.mBackToLive;
        if (view2 != null) {
            view2.setVisibility(8);
        }
    }

    private void showBackLiveBtn(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90970")) {
            ipChange.ipc$dispatch("90970", new Object[]{this, videoInfo});
        } else if (videoInfo != null) {
            View view = this.mChatView;
            if (view != null) {
                view.setVisibility(8);
            }
            View view2 = this.mBackToLive;
            // The start time and the exposure are recorded only on the hidden-to-visible change,
            // so repeat calls while the button is visible neither restart the duration nor log
            // again.
            if (view2 != null && view2.getVisibility() != 0) {
                this.mTimeShiftStart = System.currentTimeMillis();
                this.mBackToLive.setVisibility(0);
                // The exposure payload marks time-shift and carries the broadcaster account, when
                // present, plus the feed id, playing item and show time.
                HashMap<String, String> hashMap = new HashMap<>();
                if (videoInfo.broadCaster != null) {
                    hashMap.put("account_id", videoInfo.broadCaster.accountId);
                }
                hashMap.put("feed_id", videoInfo.liveId);
                hashMap.put("istimeshift", "1");
                hashMap.put("item_id", TBLiveGlobals.getTimePlayVideoItem());
                hashMap.put("show_time", Long.toString(System.currentTimeMillis()));
                TrackUtils.trackShow("Show-Gotolive", hashMap);
            }
            // For status 1 the label and a remote replay icon are set; the icon URL comes from the
            // scheme info, so without scheme info the image keeps whatever it had.
            if (videoInfo.status == 1) {
                this.mBackToLiveText.setText(this.mContext.getResources().getText(R.string.taolive_timeplay_back_to_live_1_new));
                if (GardeLixAdapters.getSchemeInfo() != null) {
                    this.mBackToLiveImg.setSkipAutoSize(true);
                    this.mBackToLiveImg.setImageUrl(GardeLixAdapters.getSchemeInfo().wrapRes(R.drawable.taolive_replay1));
                }
                // Logged on every status-1 call, unlike the one-time exposure above.
                TrackUtils.trackShow("Show-PlaybackToLive", null);
            } else {
                // For every other status the width check has to wait until layout has measured the
                // button, so it runs in a global-layout callback.
                if (this.mBackToLiveText != null) {
                    this.mBackToLiveText.setText(this.mContext.getResources().getText(R.string.taolive_timeplay_back_to_live_new));
                    View view3 = this.mBackToLive;
                    if (view3 != null) {
                        view3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1397918884);
                                ReportUtil.addClassCallTime(300785761);
                            }

                            @Override
                            public void onGlobalLayout() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "91029")) {
                                    ipChange.ipc$dispatch("91029", new Object[]{this});
                                    return;
                                }
                                int measuredWidth = BaseBottomBar.this.mBackToLive.getMeasuredWidth();
                                int measuredHeight = BaseBottomBar.this.mBackToLive.getMeasuredHeight();
                                // Narrow button: fall back to the short label without the icon
                                if (measuredWidth > 0 && measuredHeight > 0 && measuredWidth / measuredHeight < 3) {
                                    // The ratio uses integer division: 250 by 100 gives 2, so the
                                    // label shortens and the icon is dropped; 300 by 100 gives 3,
                                    // so both are kept; zero sizes skip the check.
                                    BaseBottomBar.this.mBackToLiveText.setText("回直播");
                                    BaseBottomBar.this.mBackToLiveImg.setVisibility(8);
                                }
                                // The listener removes itself after its first layout pass whether
                                // or not it shortened the label; each call through this branch
                                // registers a new one.
                                BaseBottomBar.this.mBackToLive.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }
                // Re-enables auto-sizing and uses the local drawable, undoing what the status-1
                // branch set up.
                this.mBackToLiveImg.setSkipAutoSize(false);
                this.mBackToLiveImg.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.tblive_icon_back_to_live));
            }
        }
    }

    private void backToLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90930")) {
            ipChange.ipc$dispatch("90930", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
        // Like checkTimePlayMode, a tap does nothing without video info and a broadcaster.
        if (videoInfo != null && videoInfo.broadCaster != null) {
            if (videoInfo.status == 1) {
                // Status 1 opens a new live page for the id from the last lookup; mLiveId is
                // passed as is, even if the lookup failed or has not returned.
                NavUtils.nav(this.mContext, ActionUtils.getLiveUrl(this.mLiveId) + "&livesource=PlayBackToLive&backwardSwitch=true");
                TrackUtils.trackBtnWithExtras("PlaybackToLive");
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            if (videoInfo != null) {
                if (videoInfo.broadCaster != null) {
                    hashMap.put("account_id", videoInfo.broadCaster.accountId);
                }
                hashMap.put("feed_id", videoInfo.liveId);
            }
            hashMap.put("istimeshift", "1");
            // Time since the button appeared, as a decimal string; shown at 10000 ms and tapped at
            // 25000 ms gives "15000".
            hashMap.put("duration", "" + (System.currentTimeMillis() - this.mTimeShiftStart));
            hashMap.put("item_id", TBLiveGlobals.getTimePlayVideoItem());
            hashMap.put("click_time", Long.toString(System.currentTimeMillis()));
            TrackUtils.trackBtnWithExtras("Gotolive", hashMap);
            // A short toast (duration 0) centered on screen (gravity 17).
            Toast makeText = Toast.makeText(this.mContext, (int) R.string.taolive_timeplay_back_to_toast3, 0);
            makeText.setGravity(17, 0, 0);
            makeText.show();
            // This method does not touch the player; the switch back to live is left to whoever
            // receives this event.
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.backToLive");
        }
    }

    @Override // com.taobao.taolive.room.ui.bottombar.BottomBarContract.IChatBottomBarView
    public void onBindData(TBLiveDataModel tBLiveDataModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90957")) {
            ipChange.ipc$dispatch("90957", new Object[]{this, tBLiveDataModel});
        } else {
            // Only swaps the model that later checks read; no views are refreshed until
            // checkTimePlayMode or updateTimeshiftStataus runs again.
            this.mLiveDataModel = tBLiveDataModel;
        }
    }
}
