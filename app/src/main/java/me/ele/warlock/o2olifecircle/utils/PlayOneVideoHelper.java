/*
 * Chooses which video card in a RecyclerView should play and controls the cards through
 * IDeliciousVideoController. triggerPlayOneVideo scores each visible card's video container with
 * getVisibleRatio. It starts or resumes the highest-scoring card and pauses or stops the other
 * visible cards. triggerPauseVideoPlay pauses or stops every visible card. Every entry point is
 * gated by isShortVideoPlayEnabled and/or isJarvisEnabled, and all methods share static state: the
 * throttle timestamps, the log timestamps and the mobile-data tip flag.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.NetworkUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.inters.IDeliciousVideoController;

/**
 * 美食测评视频卡片，单次只能有一个视频播放
 */
public class PlayOneVideoHelper {

	static {
		ReportUtil.addClassCallTime(2035676272);
	}

	/**
	 * When AndroidInstantRuntime.support reports that this field handles a method's key, the
	 * method forwards its arguments to $ipChange and returns that result instead of running its
	 * own body.
	 */
	private static transient IpChange $ipChange;
	private static final String LOG_TAG = "PlayOneVideoHelper";
	/**
	 * Throttle stamps from SystemClock.elapsedRealtime, kept separately for play and pause so that
	 * a pause call never throttles a play call or the reverse.
	 */
	private static long sLastTriggerPlayTimeStamp;
	private static long sLastTriggerPauseTimeStamp;

	/**
	 * Minimum gap in milliseconds between two triggers of the same kind; a second call under 16 ms
	 * after the last one returns early without touching any card.
	 */
	private static long MINIUM_DURATION;
	/**
	 * Never reset in this class, so the mobile-data toast appears at most once while the class
	 * stays loaded.
	 */
	private static boolean sIsTipShowed;

	static {
		sLastTriggerPlayTimeStamp = 0;
		sLastTriggerPauseTimeStamp = 0;
		MINIUM_DURATION = 16;
		sIsTipShowed = false;
	}

	/**
	 * 判断是否开启自动播放
	 */
	public static boolean isShortVideoPlayEnabled() {
		final IpChange $ipChange = PlayOneVideoHelper.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41819")) {
			return ((Boolean) $ipChange.ipc$dispatch("41819", new Object[0])).booleanValue();
		}
		// Logs the device rating at most once per second; Math.abs keeps the test working even if
		// the stored stamp is ahead of the clock.
		if (Math.abs(SystemClock.elapsedRealtime() - sLastPlayLogTimeStamp) > 1000) {
			sLastPlayLogTimeStamp = SystemClock.elapsedRealtime();
			LifeTrackerUtils.trackLog(LOG_TAG, 3,
					"isShortVideoPlayEnabled机器评级：" + AliHardware.getDeviceLevel() + ", score:" + AliHardware
							.getDeviceScore());
		}
		// Only device level 2 turns autoplay off; every other level returned by AliHardware allows
		// it.
		if (AliHardware.getDeviceLevel() == 2) {
			return false;
		}
		return true;
	}

	/**
	 * 主动获取第一个卡片的视频距离顶部的值
	 */
	public static int getFirstItemVideoViewTop(@NonNull final RecyclerView mRecyclerView) {
		final IpChange $ipChange = PlayOneVideoHelper.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41804")) {
			return ((Integer) $ipChange.ipc$dispatch("41804", new Object[]{mRecyclerView})).intValue();
		}
		// The offset is measured only while the list is attached, non-empty and idle (scroll state
		// 0); any other case gives 0.
		if (!isShortVideoPlayEnabled() || !mRecyclerView.isAttachedToWindow() || mRecyclerView.getChildCount() <= 0 ||
				!isJarvisEnabled() || mRecyclerView.getScrollState() != 0) {
			return 0;
		}
		final int ensurePos = RecyclerViewPositionUtil.findFirstVisibleItemPosition(mRecyclerView);
		// Only meaningful when the adapter's first item is on screen; any other first visible
		// position gives 0.
		if (ensurePos != 0) {
			return 0;
		}
		final View child = mRecyclerView.getLayoutManager().getChildAt(ensurePos);
		if (child != null) {
			final View currCardContainerView = child.findViewById(R.id.life_delicious_shortvideo_container);
			if (currCardContainerView != null) {
				int retVal = currCardContainerView.getTop();
				ViewParent parent = currCardContainerView.getParent();
				// Adds the top of each ancestor up to, but not including, the RecyclerView, so the
				// result is relative to the list. Example: a container at top 20 inside a layout
				// at top 10 inside a card at top -5 gives 25.
				for (ViewGroup parentTemp = (ViewGroup) parent; parentTemp != null
						&& !(parentTemp instanceof RecyclerView); parentTemp = (ViewGroup) parentTemp.getParent
						()) {
					retVal += parentTemp.getTop();
				}
				return retVal;
			}
		}
		return 0;
	}


	/**
	 * 触发播放某个卡片 or 继续某个卡片播放 or 停止不显示的卡片的播放
	 */
	public static boolean triggerPlayOneVideo(@NonNull final RecyclerView mRecyclerView) {
		final IpChange $ipChange = PlayOneVideoHelper.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41836")) {
			return ((Boolean) $ipChange.ipc$dispatch("41836", new Object[]{mRecyclerView})).booleanValue();
		}
		boolean isAnyVideoPlayed = false;
		if (isShortVideoPlayEnabled() && mRecyclerView.isAttachedToWindow() && mRecyclerView.getChildCount() > 0 &&
				isJarvisEnabled()) {
			long lStartTimeTrack = SystemClock.elapsedRealtime();
			int visibleItemPosition = RecyclerViewPositionUtil.findFirstVisibleItemPosition(mRecyclerView);
			int lastItemPosition = RecyclerViewPositionUtil.findLastVisibleItemPosition(mRecyclerView);
			if (visibleItemPosition >= 0 && lastItemPosition >= 0) {
				// Throttled calls return false without updating the stamp, so the 16 ms window
				// counts from the last call that went through.
				if (Math.abs(SystemClock.elapsedRealtime() - sLastTriggerPlayTimeStamp) < MINIUM_DURATION) {
					LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo 调用太频繁，返回");
					return false;
				}
				sLastTriggerPlayTimeStamp = SystemClock.elapsedRealtime();
				// Keeps the card whose container has the largest visible share. Because the test
				// is >=, a tie goes to the later position, and a card with ratio 0 can still win
				// when no other container is visible.
				double maxScreenRadio = 0;
				int maxPosition = -1;
				for (int pos = visibleItemPosition; pos <= lastItemPosition; pos++) {
					// The layout child index is the adapter position minus the first visible
					// position.
					final View child = mRecyclerView.getLayoutManager().getChildAt(pos - visibleItemPosition);
					if (child != null) {
						final View currCardContainerView = child.findViewById(R.id.life_delicious_shortvideo_container);
						if (currCardContainerView != null) {
							final double screenVisibleRadio = getVisibleRatio(currCardContainerView);
							if (screenVisibleRadio >= maxScreenRadio) {
								maxScreenRadio = screenVisibleRadio;
								maxPosition = pos;

							}
						}
					}
				}
				if (maxPosition != -1) {
					for (int ensurePos = visibleItemPosition; ensurePos <= lastItemPosition; ++ensurePos) {
						final View child = mRecyclerView.getLayoutManager().getChildAt(ensurePos -
								visibleItemPosition);
						if (child != null) {
							final View currCardContainerView = child.findViewById(R.id
									.life_delicious_shortvideo_container);
							// The chosen card is started if it never started, resumed if started
							// but not playing, and left as is if already playing. A card paused by
							// hand is only flagged as the max card.
							if (ensurePos == maxPosition) {
								LifeTrackerUtils.trackLog(LOG_TAG, 3, "播放or继续第" + ensurePos + "条记录");
								if (currCardContainerView != null && currCardContainerView instanceof
										IDeliciousVideoController) {
									final IDeliciousVideoController controller = (IDeliciousVideoController)
											currCardContainerView;
									controller.setIsMaxVideoCard(true);
									if (!controller.isManualPaused()) {
										if (!controller.isPlaying()) {
											if (!controller.isStarted()) {
												controller.startPlayVideo();
												LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo开始第" + ensurePos +
														"条记录");
											} else {
												LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo继续第" + ensurePos +
														"条记录");
												// 继续播放失败则停止该卡片
												if (!controller.resumePlayVideo(false)) {
													controller.stopPlayVideo();
													// Skipping ahead leaves isAnyVideoPlayed false, so a
													// failed resume makes this call return false.
													continue;
												}
											}
										}
										isAnyVideoPlayed = true;
									}
								}
							} else if (currCardContainerView != null && currCardContainerView instanceof
									IDeliciousVideoController) {
								final IDeliciousVideoController controller = (IDeliciousVideoController)
										currCardContainerView;
								controller.setIsMaxVideoCard(false);
								if (!controller.isManualPaused()) {
									if (controller.isPlaying()) {
										controller.pausePlayVideo();
										LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo暂停第" + ensurePos + "条记录");
									} else if (controller.isPaused()) {
										LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo " + ensurePos +
												"条记录已经暂停播放了，不用处理");
									} else {
										LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo停止第" + ensurePos + "条记录");
										controller.stopPlayVideo();
									}
								}
							}
						}
					}

				}
				// The mobile-data toast depends only on valid positions and the network, not on
				// whether a video card was found.
				if (!NetworkUtils2.isWifiConnected(BaseApplication.get()) && !sIsTipShowed) {
					sIsTipShowed = true;
					NaiveToast.makeText("当前处于非WiFi环境，请注意流量消耗", 1500).show();
				}
				LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo耗时：" + (SystemClock
						.elapsedRealtime() - lStartTimeTrack));
			} else {
				LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo visiblePos invalid, return");
				return false;
			}
		} else {
			LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPlayOneVideo条件错误，playenable：" + isShortVideoPlayEnabled() + ", " +
					"jarvisEnable:" + isJarvisEnabled());
			return false;
		}
		// True only when the chosen card is playing or was started or resumed in this call.
		return isAnyVideoPlayed;
	}

	private static long sLastJarvisLogTimeStamp = 0;
	private static long sLastPlayLogTimeStamp = 0;

	public static void triggerPauseVideoPlay(RecyclerView mRecyclerView) {
		final IpChange $ipChange = PlayOneVideoHelper.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41826")) {
			$ipChange.ipc$dispatch("41826", new Object[]{mRecyclerView});
			return;
		}
		// Unlike the play trigger, this path does not check isShortVideoPlayEnabled, so cards are
		// paused even when autoplay is off.
		if (!isJarvisEnabled() || !mRecyclerView.isAttachedToWindow() || mRecyclerView.getChildCount() <= 0) {
			LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay param invalid, return");
			return;
		}
		long lStartTimeTrack = SystemClock.elapsedRealtime();
		int visibleItemPosition = RecyclerViewPositionUtil.findFirstVisibleItemPosition(mRecyclerView);
		int lastItemPosition = RecyclerViewPositionUtil.findLastVisibleItemPosition(mRecyclerView);
		if (visibleItemPosition >= 0 && lastItemPosition >= 0) {
			if (Math.abs(SystemClock.elapsedRealtime() - sLastTriggerPauseTimeStamp) < MINIUM_DURATION) {
				LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay 调用太频繁，返回");
				return;
			}
			sLastTriggerPauseTimeStamp = SystemClock.elapsedRealtime();
			for (int ensurePos = visibleItemPosition; ensurePos <= lastItemPosition; ++ensurePos) {
				final View child = mRecyclerView.getLayoutManager().getChildAt(ensurePos - visibleItemPosition);
				if (child != null) {
					final View currCardContainerView = child.findViewById(R.id.life_delicious_shortvideo_container);
					if (currCardContainerView != null && currCardContainerView instanceof IDeliciousVideoController) {
						final IDeliciousVideoController controller = (IDeliciousVideoController) currCardContainerView;
						// Pauses each playing card and stops every other one, including cards
						// paused by hand, so their state is reset.
						if (controller.isPlaying()) {
							controller.pausePlayVideo();
							LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay 暂停第" + ensurePos + "条记录");
						} else {
							LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay 第" + ensurePos + "条记录停止播放，重置状态");
							controller.stopPlayVideo();
						}
					}
				}
			}
			LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay函数耗时：" + (SystemClock.elapsedRealtime() -
					lStartTimeTrack));
			return;
		}
		LifeTrackerUtils.trackLog(LOG_TAG, 3, "triggerPauseVideoPlay visiblePos invalid, return");
	}

	public static double getVisibleRatio(View view) {
		final IpChange $ipChange = PlayOneVideoHelper.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41810")) {
			return ((Double) $ipChange.ipc$dispatch("41810", new Object[]{view})).doubleValue();
		}
		Rect rect = new Rect();
		// Returns the share of the view's area that is on screen, using getGlobalVisibleRect.
		// Example: a 300x400 view clipped to 300x200 gives 60000 / 120000 = 0.5. A zero-size or
		// fully hidden view gives 0.
		final int totalViewArea = view.getWidth() * view.getHeight();
		boolean isVisible = view.getGlobalVisibleRect(rect);
		if (isVisible && totalViewArea > 0) {
			int visibleViewArea = (rect.width() * rect.height());
			return ((1.0 * visibleViewArea) / totalViewArea);
		}
		return 0;
	}

	public static boolean isJarvisEnabled() {
		final IpChange $ipChange = PlayOneVideoHelper.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41815")) {
			return ((Boolean) $ipChange.ipc$dispatch("41815", new Object[0])).booleanValue();
		}
		// Always true in this code, so the isJarvisEnabled checks in the other methods never
		// block.
		return true;
	}
}
