/*
 * Sets up a live room screen from loaded room data. showByStatus takes a TBLiveDataModel and
 * records entry and time-shift state in TBLiveGlobals, then syncs fan level and follow state.
 * Unless a degrade redirect closes the room, it picks a view by the video's status: live,
 * pre-live, replay or shop redirect. The replay path plays the replay stream on the shared
 * VideoFrame, picks a custom, half-screen or full-screen frame, attaches controller listeners that
 * report speed, seek and progress, and posts a start position read from the replay url. Exits go
 * through OnRoomFinishListener when one is set, else through finishContext.
 */
package com.taobao.taolive.room;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.playercontrol.IPlayForwardListener;
import com.taobao.taolive.sdk.ui.media.playercontrol.IPlayRateChangedListener;
import com.taobao.taolive.sdk.ui.media.playercontrol.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * Acts as click, event, lifecycle, video status, handler and message listener at once, so one
 * instance holds the room state that all those callbacks share.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle,
														IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {

	/**
	 * Checked at the top of every method here: when AndroidInstantRuntime.support returns true,
	 * the call and its arguments are passed to $ipChange.ipc$dispatch and the method body is
	 * skipped.
	 */
	private static transient IpChange $ipChange;

	private Activity mContext;
	private String mId;//liveId
	private String mUserId;//broadcaster accountId
	private String mTimeMovingItemId;
	private String mTrackId;
	private String mScm;
	private String mAliTrackId;
	private String mTrackRn;
	private String mTrackPos;

	private TLiveRoomConfig tLiveRoomConfig;

	private String mSjsdItemId;

	/**
	 * Filled from the time-shift url in showByStatus; while it is empty, showByStatus records
	 * mPlayStartTime and schedules handler message 1.
	 */
	private String mDirectPlayUrl;
	private boolean mHasDirectPlay = false;
	private VideoFrame mVideoFrame;

	private boolean mHideUI;

	private TppBaseParam mTppBaseParam;
	/**
	 * One-shot flag: showByStatus clears it the first time it runs, so the entry live id and entry
	 * account id are stored only once.
	 */
	private boolean mEnterRequest;

	private UTDelegateCallback mUTDelegateCallback;

	private PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();

	private WeakHandler mHandler;

	private long mPlayStartTime;

	/**
	 * Read only while empty by enableEnterTimeShiftStatus, so once a time-shift url is stored,
	 * later room data does not enter time-shift again.
	 */
	private String mTimeShiftUrl;

	private boolean mInSwitchTaoLiveRoom;

	/**
	 * Copied from videoInfo.landScape in updateParams before any TBTV override, so it can differ
	 * from the value later left in the VideoInfo.
	 */
	private boolean mLandscapeVideo;

	private boolean mForceFullScreen;

	private OnRoomFinishListener onRoomFinishListener;

	/**
	 * When a listener is set, every exit path here calls onFinish instead of finishContext.
	 */
	public interface OnRoomFinishListener {
		void onFinish();
	}

	/**
	 * Plays the replay stream and builds the replay UI; called from showByStatus only when the
	 * status is 1 and replayUrl is not empty.
	 */
	private void showReplay(VideoInfo videoInfo) {
		if (AndroidInstantRuntime.support($ipChange, "93415")) {
			$ipChange.ipc$dispatch("93415", new Object[]{this, videoInfo});
			return;
		}
		trackEnter("ReplayEnter", videoInfo);
		if (mVideoFrame != null) {
			setVideoErrorInfo(mContext.getString(R.string.taolive_replay_video_error_hint), videoInfo);
			mVideoFrame.changeStatus(2);
			mPerfomenceTrackManager.setPlayerUrl(mTrackId);
			playStreamUrlByBizcode(videoInfo.bizCode, videoInfo.replayUrl);
		}
		if (!mHideUI) {
			BaseFrame mBaseFrame = null;
			// A custom frame is tried first; if setupCustomFrame returns null, the half-screen and
			// full-screen branches below still apply.
			if (TBLiveGlobals.isCustomRoom()) {
				mBaseFrame = setupCustomFrame(videoInfo.landScape);
			}
			if (mBaseFrame != null) {
				showCustomScreen(mBaseFrame, videoInfo.landScape);
			} else if (videoInfo.landScape && (videoInfo.publishCommentsUseMtop && videoInfo.fetchCommentsUseMtop)) {
				showHalfScreen(setupHalfScreenFrame());
				PlayerController2 controller = null;
				if (mVideoFrame != null) {
					controller = mVideoFrame.getPlayerController();
				}
				if (controller != null) {
					controller.setPlayRateDefalut();
					controller.setDefaultControllerHolder();
					controller.showController(1);
					controller.setPlayRateViewShow(TaoLiveConfig.getEnablePlayRate());
					// Half screen keeps the controller's default holder and marks it not full
					// screen, unlike the full-screen branch, which takes its holder from the
					// frame.
					controller.setFullScreen(false);
					controller.refreshController();
				}
			} else {
				mBaseFrame = setupFullScreenFrame(videoInfo.landScape);
				showFullScreen(mBaseFrame, videoInfo.landScape);
				// Controller listeners and the back view are set only when the full-screen frame
				// is a FullScreenFrame and a VideoFrame exists.
				if (mVideoFrame != null && mBaseFrame instanceof FullScreenFrame) {
					FullScreenFrame fullScreenFrame = (FullScreenFrame) mBaseFrame;
					PlayerController2 playerController = mVideoFrame.getPlayerController();
					if (playerController != null) {
						playerController.setPlayRateDefalut();
						playerController.setControllerHolder(fullScreenFrame.getControllerHolder(null));
						playerController.showController(2);
						playerController.setPlayRateListener(new IPlayRateChangedListener() {
							private static transient IpChange $ipChange;

							static {
								ReportUtil.addClassCallTime(1955566815);
								ReportUtil.addClassCallTime(1925010875);
							}

							@Override
							public boolean onPlayRateChanged(int earate) {
								if (AndroidInstantRuntime.support($ipChange, "94202")) {
									return (Boolean) $ipChange.ipc$dispatch("94202", new Object[]{this, Integer.valueOf(earate)});
								}
								// Maps the controller's rate index to the reported speed: 1 gives
								// "1.5", 2 gives "2", and any other index, such as 0, gives "1".
								String rate = "1";
								if (earate == 1) {
									rate = "1.5";
								} else if (earate == 2) {
									rate = "2";
								}
								Map<String, String> args = new HashMap<String, String>();
								args.put("type", rate);
								TrackUtils.trackBtnWithExtras("MultiSpeed", args);
								// Returns false after tracking, so the tracking adds no further
								// handling of its own.
								return false;
							}
						});

						playerController.setIPlayForwardListener(new IPlayForwardListener() {
							private static transient IpChange $ipChange;

							static {
								ReportUtil.addClassCallTime(1955566816);
								ReportUtil.addClassCallTime(-1246206132);
							}

							@Override
							public void onForward() {
								if (AndroidInstantRuntime.support($ipChange, "94311")) {
									$ipChange.ipc$dispatch("94311", new Object[]{this});
									return;
								}
								TrackUtils.trackBtnWithExtras("Forward");
							}

							@Override
							public void onBackword() {
								if (AndroidInstantRuntime.support($ipChange, "94310")) {
									$ipChange.ipc$dispatch("94310", new Object[]{this});
									return;
								}
								TrackUtils.trackBtnWithExtras("Backword");
							}
						});
					}
					fullScreenFrame.setBackView(mVideoFrame.getContentView());
				}
			}
			// Posted after the frame is set up, so any "seekTo" value in the replay url is applied
			// once the replay view exists.
			showTimeShiftLayer(videoInfo.replayUrl);

			mVideoFrame.setPlayProgressListener(new PlayerController2.PlayProgressListener() {
				private static transient IpChange $ipChange;

				static {
					ReportUtil.addClassCallTime(1955566817);
					ReportUtil.addClassCallTime(2144175604);
				}

				@Override
				public void onPlayProgress(long position) {
					if (AndroidInstantRuntime.support($ipChange, "94371")) {
						$ipChange.ipc$dispatch("94371", new Object[]{this, position});
						return;
					}
					// The long position is cast to int before posting, so values beyond the int
					// range are truncated.
					TBLiveEventCenter.getInstance().postEvent("com.taobtao.taolive.seekto", (int) position);
				}
			});
		}
		// Runs whether or not the UI is hidden, so replay always ends up unmuted when a VideoFrame
		// exists.
		if (mVideoFrame != null) {
			mVideoFrame.setMute(false);
		}
	}

	// Reads the "seekTo" query parameter (in seconds) of the replay url and posts it in milliseconds.
	private void showTimeShiftLayer(String replayUrl) {
		if (AndroidInstantRuntime.support($ipChange, "93426")) {
			$ipChange.ipc$dispatch("93426", new Object[]{this, replayUrl});
			return;
		}
		Uri uri = Uri.parse(replayUrl);
		String seekTo = null;
		if (uri != null) {
			seekTo = uri.getQueryParameter("seekTo");
		}
		// A value with a dot is parsed as a float, so "1.5" posts 1500; a plain digit string such
		// as "12" posts 12000. Empty or missing values post nothing, and so do values like "-3",
		// which contain no dot and are not digits only.
		if (!TextUtils.isEmpty(seekTo) && seekTo.contains(".")) {
			float seekToFloat = Float.parseFloat(seekTo);
			TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", (int) (seekToFloat * 1000));
		} else if (!TextUtils.isEmpty(seekTo) && TextUtils.isDigitsOnly(seekTo)) {
			TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", Integer.parseInt(seekTo) * 1000);
		}
	}

	/**
	 * Acts only when the avatar adapter, videoInfo and broadcaster are all present: it opens the
	 * broadcaster's shop, then closes the room. Otherwise it does nothing.
	 */
	private void showNoneExists(VideoInfo videoInfo) {
		if (AndroidInstantRuntime.support($ipChange, "93409")) {
			$ipChange.ipc$dispatch("93409", new Object[]{this, videoInfo});
			return;
		}
		if (GardeLixAdapters.getAliAvatorUri() != null && videoInfo != null && videoInfo.broadCaster != null) {
			GardeLixAdapters.getAliAvatorUri().nav2shop(mContext, videoInfo.broadCaster, true);
			if (onRoomFinishListener != null) {
				onRoomFinishListener.onFinish();
			} else {
				finishContext();
			}
		}
	}

	private void finishContext() {
		if (AndroidInstantRuntime.support($ipChange, "92625")) {
			$ipChange.ipc$dispatch("92625", new Object[]{this});
			return;
		}
		// The Activity is finished only when no TLiveRoomConfig was given.
		if (tLiveRoomConfig == null) {
			mContext.finish();
		}
	}

	/**
	 * Returns true after leaving the room, so the caller must stop at once; with no degrade info,
	 * or cdnDegrade false, it returns false and does nothing.
	 */
	private boolean checkDegrade(VideoInfo videoInfo) {
		if (AndroidInstantRuntime.support($ipChange, "92572")) {
			return ((Boolean) $ipChange.ipc$dispatch("92572", new Object[]{this, videoInfo})).booleanValue();
		}
		if (videoInfo == null) {
			return false;
		}
		if (videoInfo.degradeInfo != null && videoInfo.degradeInfo.cdnDegrade) {
			String degradeUrl = videoInfo.degradeInfo.degradeUrl;

			// An empty degrade url from the server is replaced by the configured default before
			// navigating.
			if (TextUtils.isEmpty(degradeUrl)) {
				degradeUrl = TaoLiveConfig.getLiveDegradeUrl();
			}

			NavUtils.nav(mContext, degradeUrl);
			if (onRoomFinishListener != null) {
				onRoomFinishListener.onFinish();
			} else {
				finishContext();
			}
			return true;
		}
		return false;
	}

	private void updateParams(VideoInfo videoInfo) {
		if (AndroidInstantRuntime.support($ipChange, "93442")) {
			$ipChange.ipc$dispatch("93442", new Object[]{this, videoInfo});
			return;
		}
		// Must run before setExtraConfig in showByStatus, which reads mId and mUserId set here.
		if (videoInfo != null) {
			mId = videoInfo.liveId;
			if (videoInfo.broadCaster != null) {
				mUserId = videoInfo.broadCaster.accountId;
			}

			mLandscapeVideo = videoInfo.landScape;
			mForceFullScreen = videoInfo.fullScreen;

			// Under TBTV the tbtvLiveDO values overwrite landScape and millionBaby in the shared
			// VideoInfo, after mLandscapeVideo has already kept the earlier value.
			if (TBLiveGlobals.isTBTV()) {
				if (videoInfo.tbtvLiveDO != null) {
					videoInfo.landScape = videoInfo.tbtvLiveDO.landScape;
					videoInfo.millionBaby = videoInfo.tbtvLiveDO.millionBaby;
				}
			}
		}
	}

	/**
	 * True only when no time-shift url is stored yet, the video has a timeMovingPlayUrl, and both
	 * the item-id flag and the config switch are on.
	 */
	private boolean enableEnterTimeShiftStatus(VideoInfo videoInfo) {
		if (AndroidInstantRuntime.support($ipChange, "92617")) {
			return ((Boolean) $ipChange.ipc$dispatch("92617", new Object[]{this, videoInfo})).booleanValue();
		}
		boolean retBoolean = false;
		if (TextUtils.isEmpty(mTimeShiftUrl) && !TextUtils.isEmpty(videoInfo.timeMovingPlayUrl)) {
			if (TBLiveGlobals.useSjsdItemId() && TaoLiveConfig.enableEnableEnterTimeShiftStatus()) {
				retBoolean = true;
			}
		}

		return retBoolean;
	}

	/**
	 * Main entry for new room data; a null model or null VideoInfo shows the error view and stops
	 * before any state changes.
	 */
	private void showByStatus(TBLiveDataModel liveDataModel) {
		if (AndroidInstantRuntime.support($ipChange, "93393")) {
			$ipChange.ipc$dispatch("93393", new Object[]{this, liveDataModel});
			return;
		}
		// Sets the shared watermark height to 78 dp converted to pixels for the current screen.
		TBLiveGlobals.sWatermarkHeight = AndroidUtils.dip2px(mContext, 78.0f);
		hideSwitchTVProgramTransitionView();
		if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
			showError();
			return;
		}
		if (mEnterRequest) {
			mEnterRequest = false;
			TBLiveGlobals.entryLiveId = liveDataModel.mVideoInfo.liveId;
			if (mTppBaseParam != null) {
				if (liveDataModel.mVideoInfo.broadCaster != null) {
					mTppBaseParam.setParams("entryAccountId", liveDataModel.mVideoInfo.broadCaster.accountId);
				}
				mTppBaseParam.setParams("entryLiveId", liveDataModel.mVideoInfo.liveId);
			}
		}

		// When the item-id flag is off, the time-moving url and query-explain flag are cleared on
		// the VideoInfo, so later code cannot use time-shift for this room.
		if (TBLiveGlobals.useSjsdItemId()) {
			if (enableEnterTimeShiftStatus(liveDataModel.mVideoInfo)) {
				mTimeShiftUrl = liveDataModel.mVideoInfo.timeMovingPlayUrl;
				if (!TextUtils.isEmpty(mTimeShiftUrl)) {
					mDirectPlayUrl = mTimeShiftUrl;
				}
				if (!TextUtils.isEmpty(mTimeShiftUrl)) {
					TBLiveGlobals.setTimeShiftStatus(1);
					TBLiveGlobals.setTimeShiftForEnter(1);
				} else {
					TBLiveGlobals.setTimeShiftStatus(0);
					TBLiveGlobals.setTimeShiftForEnter(0);
				}
				// isTimeShift is called after the status above is set, so the video status change
				// matches the value just stored.
				if (isTimeShift()) {
					VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
				} else {
					VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
				}
				checkDirectPlay();
			}
		} else {
			liveDataModel.mVideoInfo.timeMovingPlayUrl = null;
			liveDataModel.mVideoInfo.showQueryExplain = false;
		}
		FansLevelInfo.getInstace().setUserToken();
		if (liveDataModel.mVideoInfo.visitorIdentity != null) {
			FansLevelInfo.getInstace().setCurrentLevel(liveDataModel.mVideoInfo.visitorIdentity.get("fanLevel"));
		}
		if (liveDataModel.mVideoInfo.broadCaster != null) {
			TBLiveFollowBusiness.updateFollow(liveDataModel.mVideoInfo.broadCaster.accountId, liveDataModel.mVideoInfo.broadCaster.follow);
		}

		if (null != liveDataModel.mVideoInfo.tbtvLiveDO && null != liveDataModel.mVideoInfo.tbtvLiveDO.accountDo) {
			TBLiveFollowBusiness.updateFollow(liveDataModel.mVideoInfo.tbtvLiveDO.accountDo.accountId, liveDataModel.mVideoInfo.tbtvLiveDO.accountDo.follow);
		}

		// Fan level and follow state are updated before this check, so they stay current even when
		// the room is degraded and closed here.
		if (checkDegrade(liveDataModel.mVideoInfo)) {
			return;
		}
		autoShare();

		updateParams(liveDataModel.mVideoInfo);

		if (!mHasDirectPlay) {
			enableRenderType();
		}

		// Schedules message 1 for 10,000 ms after the play start time; it is skipped when a direct
		// play url is already known.
		if (TextUtils.isEmpty(mDirectPlayUrl)) {
			mPlayStartTime = System.currentTimeMillis();
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
			}
		}

		if (mVideoFrame != null) {
			mVideoFrame.setExtraConfig(mId, mUserId);
			mVideoFrame.setMediaSourceType(liveDataModel.mVideoInfo.pushFeature);
			mVideoFrame.setOnVideoErrorClickListener(new VideoFrame.IOnVideoErrorClickListener() {
				private static transient IpChange $ipChange;

				static {
					ReportUtil.addClassCallTime(1955566818);
					ReportUtil.addClassCallTime(-1043836043);
				}

				@Override
				public void onClick() {
					if (AndroidInstantRuntime.support($ipChange, "94367")) {
						$ipChange.ipc$dispatch("94367", new Object[]{this});
						return;
					}
					// The error view's click leaves the room only when a redirect url is
					// configured; an empty url leaves the room open.
					String redirectUrl = GardeLixAdapters.getErrRedirUrl().getErrRedirectUrl();
					if (!TextUtils.isEmpty(redirectUrl)) {
						NavUtils.nav(mContext, redirectUrl);
						if (onRoomFinishListener != null) {
							onRoomFinishListener.onFinish();
						} else {
							finishContext();
						}
					}
				}
			});
		}

		// Statuses not listed here show nothing new, but still reach the close button, clear
		// screen and tracking steps below.
		switch (liveDataModel.mVideoInfo.status) {
			case -1:
				showNoneExists(liveDataModel.mVideoInfo);
				break;
			case 4:
				showPreLive(liveDataModel.mVideoInfo);
				break;
			case 0:
			case 3:
				TBLiveGlobals.setTimeShiftItemId(mSjsdItemId);
				showLive(liveDataModel.mVideoInfo);
				// Cleared before checkSwitch, so checkSwitch always runs with the switch flag
				// false on the live path.
				mInSwitchTaoLiveRoom = false;
				checkSwitch(liveDataModel);
				break;
			case 1:
				// For replay, time-shift is on when the stream has SEI data, and the entry flag
				// follows what isTimeShiftForReplay returns for the replay url.
				TBLiveGlobals.setTimeShiftStatus(liveDataModel.mVideoInfo.hasSei ? 1 : 0);
				TBLiveGlobals.setTimeShiftForEnter(isTimeShiftForReplay(liveDataModel.mVideoInfo.replayUrl) ? 1 : 0);
				TBLiveGlobals.setTimeShiftItemId(mTimeMovingItemId);
				if (!TextUtils.isEmpty(liveDataModel.mVideoInfo.replayUrl)) {
					showReplay(liveDataModel.mVideoInfo);
				} else {
					showNoneExists(liveDataModel.mVideoInfo);
				}
				checkSwitch(liveDataModel);
				break;
		}
		updateCloseBtn();
		initClearScreen();
		initStageGroup(liveDataModel.mVideoInfo);

		// With a config that asks for UT updates and a callback present, page properties go to the
		// callback with pageName added; otherwise trackPage is called with true.
		if (tLiveRoomConfig != null
				&& tLiveRoomConfig.needUpdateUTParams
				&& mUTDelegateCallback != null) {
			Map<String, String> params = TrackUtils.trackPage(mContext, mScm, mAliTrackId,
					mTrackRn, mTrackPos, false);
			params.put("pageName", "Page_TaobaoLiveWatch");
			mUTDelegateCallback.onGetProperties(params);
		} else {
			TrackUtils.trackPage(mContext, mScm, mAliTrackId,
					mTrackRn, mTrackPos, true);
		}
		// Cleared after the first page track, so later calls pass null for these two values.
		mTrackRn = null;
		mTrackPos = null;
		TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enter");
	}
}
