/*
 * Runs the cards shown after an ad video. It builds a primary card and/or a backup card from the
 * ad info, keeps one as activeCard, and forwards lifecycle, progress and playback events to that
 * card. setup must run before init, because init builds the cards from the size, orientation and
 * tag stored by setup and binds them through the stored action callback and protocol info. prepare
 * starts the skip countdown and shows the active card; finish switches to the backup display, logs
 * it and resets the top bar and skip controls. The flags open, finished, finishing and skippable
 * are shared state that gate finish, isSkipping, isShowingBackup and onResumeCard.
 */
package com.lorradex.ad;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorradex.adconfig3.AdData;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdChecker;
import com.lorradex.autotest.AdChecks2;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdTypeUtils;
import com.lorradex.endcard.BackupEndCard;
import com.lorradex.endcard.EndCard;
import com.lorradex.endcard.PrimaryEndCard;
import com.lorradex.filter.AdFilter;
import com.lorradex.flags.GlobalFlags;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.layout.AbstractEndCardFrameLayout;
import com.lorradex.listener.AdListener;
import com.lorradex.express.OverlayController;
import com.lorradex.reward.RewardVideoController;
import com.lorradex.rewarded.AdCallback;
import com.lorradex.util.ScreenUtils;
import com.lorradex.throttle.SwipeFrequency;
import com.lorradex.touch2.AdClickHandler;
import com.lorradex.uri.AdUtils;
import com.lorradex.video.TTBaseVideoActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@VersionInfo(versions = {0, 1, 647, 57})
public class EndCardController {
    public final TTBaseVideoActivity activity;
    public final OverlayController overlay;
    public PrimaryEndCard primaryCard;
    public BackupEndCard backupCard;
    public EndCard activeCard;
    public ActionCallback actionCallback;
    // Remaining skip delay in milliseconds. It stays -1 until initCountdown sets it, and while it
    // is -1 setMuted and startCountdown leave the activity's skip countdown alone.
    public int countdown = -1;
    public ProtocolInfo protocolInfo;
    public String eventTag;
    public AdInfo adInfo;
    public boolean open;
    public boolean initialized = false;
    public int width, height;
    public AbstractEndCardFrameLayout endCardLayout;
    public boolean portrait;
    public boolean finished = false;
    // Set from outside through setFinishing. Together with skippable it makes isSkipping true,
    // which stops both countdown methods, and it lets finish run even when open is false.
    public final AtomicBoolean finishing = new AtomicBoolean(false);
    public final AtomicBoolean skippable = new AtomicBoolean(false);
    public int rewardAmount = 0;
    // Computed once in init from the slot id's swipe frequency limit; when true, adjustPadding
    // changes neither the window padding nor width and height.
    public boolean fallback;
    public AdClickHandler adConfig;

    // The overlay is created here so that init, finish, updateAd and onMessage can use it; the
    // cards are built later, in init.
    public EndCardController(TTBaseVideoActivity activity) {
        this.activity = activity;
        this.overlay = new OverlayController(activity);
    }

    // Stores the values that createCards, prepare and updateAd read later. Call it before init,
    // because init passes width, height, portrait and eventTag to the card constructors and calls
    // methods on actionCallback and protocolInfo.
    public void setup(ActionCallback actionCallback, ProtocolInfo protocolInfo, boolean portrait, String eventTag, int width, int height) {
        this.portrait = portrait;
        this.actionCallback = actionCallback;
        this.protocolInfo = protocolInfo;
        this.eventTag = eventTag;
        this.width = width;
        this.height = height;
    }

    // Only the first call has an effect; later calls return at once, so a new ad has to go through
    // updateAd. The cards must exist before attachCallbacks binds them, and fallback is computed
    // only after that.
    public void init(AdInfo adInfo, AdClickHandler adConfig, AdListener listener, AbstractEndCardFrameLayout endCardLayout) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.adInfo = adInfo;
        this.adConfig = adConfig;
        overlay.setAdInfo(this.adInfo);
        this.endCardLayout = endCardLayout;
        createCards();
        attachCallbacks(listener);
        fallback = SwipeFrequency.isOverLimit(String.valueOf(AdUtils.getSlotId(this.adInfo)));
    }

    // With render mode 1 no card is built and activeCard stays null. The backup card is built here
    // only when lazy backup is off; otherwise prepare builds it on demand. Example: primary
    // supported, a backup URL present and lazy mode off gives both cards, and the primary becomes
    // active.
    public void createCards() {
        if (adInfo.getRenderMode() == 1) {
            return;
        }
        if (AdFilter.supportsPrimaryEndCard(adInfo)) {
            primaryCard = new PrimaryEndCard(activity, adInfo, eventTag, width, height, portrait, endCardLayout);
        }
        if (!TextUtils.isEmpty(AdHelper.getBackupEndCardUrl(adInfo)) && !AppContext2.getInstance().isLazyBackupEnabled()) {
            backupCard = new BackupEndCard(activity, adInfo, eventTag, width, height, portrait, endCardLayout);
        }
        activeCard = primaryCard != null ? primaryCard : backupCard;
    }

    public void onProgress(long position, long duration, int percent) {
        if (activeCard != null) {
            activeCard.onProgressUpdate(position, duration, percent);
        }
    }

    public void onSizeChanged(int width, int height) {
        if (activeCard != null) {
            activeCard.onSizeChanged(width, height);
        }
    }

    public void onVisibilityChanged(boolean visible) {
        if (activeCard != null) {
            activeCard.onVisibilityChanged(visible);
        }
    }

    // Binds every card that exists to the activity's event extras, the top view and the click
    // handler. Only the primary card gets the ad listener and callbacks: a dismiss calls
    // finish(false), close calls closeAd(true, true) and replay restarts the video.
    public void attachCallbacks(AdListener listener) {
        Map<String, Object> config = activity.getEventExtras();
        overlay.setClickHandler(adConfig);
        PrimaryEndCard p = primaryCard;
        if (p != null) {
            p.setAdListener(listener);
            p.bind(portrait, config, actionCallback.getTopView());
            p.setClickHandler(protocolInfo.getEventListener(), adConfig);
            p.setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    finish(false);
                }
            });
            p.setEndCardCallback(new EndCardCallback() {
                @Override
                public void onClose() {
                    getActivity(EndCardController.this).closeAd(true, true);
                }

                @Override
                public void onReplay() {
                    getActivity(EndCardController.this).replayVideo();
                }

                @Override
                public ActionCallback getActionCallback() {
                    return getListener(EndCardController.this);
                }
            });
        }
        BackupEndCard b = backupCard;
        if (b != null) {
            b.bind(portrait, config, actionCallback.getTopView());
            b.setClickHandler(protocolInfo.getEventListener(), adConfig);
        }
    }

    // Resets both cards, whichever one is active.
    public void reset() {
        if (primaryCard != null) {
            primaryCard.resetState();
        }
        if (backupCard != null) {
            backupCard.resetView();
        }
    }

    public void onResume() {
        if (activeCard != null) {
            activeCard.onResume();
        }
    }

    // Returns early only when the controller is neither finishing nor open; either flag is enough
    // to go on. Setting finished makes isShowingBackup return true and makes onResumeCard release
    // the overlay.
    public void finish(boolean video) {
        if (!isFinishing()) {
            if (!isOpen()) {
                return;
            }
        }
        finished = true;
        // The active card is paused and closed before the primary card and the callback are told
        // that the backup is shown.
        if (activeCard != null) {
            activeCard.pause();
            activeCard.close();
        }
        if (primaryCard != null) {
            primaryCard.onBackupShown();
        }
        if (actionCallback != null) {
            actionCallback.onBackupEndCardShow();
        }
        if (actionCallback != null && adInfo.isTopViewShownOnEndCard()) {
            ViewUtils2.setVisibility(actionCallback.getTopView(), 0);
        }
        int n = AdUtils.getSlotId(adInfo);
        String type = AdUtils.getSlotName(adInfo);
        // The video URL and progress come from the active card, which has just been closed.
        EventTracker2.getInstance().logEvent("show_backup_endcard", String.valueOf(n), adInfo.getAdId(), type, (portrait ? 7 : 8), null, adInfo.getExtraData(), null, getVideoUrl(), getProgress(), null);
        overlay.show();
        if (AdTypeUtils.hidesTopBar(adInfo)) {
            activity.setTopBarVisibility(8);
        }
        // The top bar is shown now and again in the delayed task, and the sound button is hidden.
        actionCallback.setTopBarVisible(true);
        actionCallback.setSoundButtonVisible(false);
        // After 500 ms, if the close button is still not shown, this sets the skip button to its
        // final state. In portrait, when the primary card reports it can skip, it also starts the
        // repeating toast through retryShow.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                actionCallback.setTopBarVisible(true);
                if (!actionCallback.isCloseShown()) {
                    actionCallback.updateSkipButton(false, null, null, true, true);
                    if (canSkipNow() && isPortrait(EndCardController.this)) {
                        retryShow(EndCardController.this);
                    }
                }
            }
        }, 500);
        // Only the video path sets the skip button and skip config here, and it hides the dislike
        // button.
        if (video) {
            if (!AdChecker.hidesSkipButton(adInfo)) {
                actionCallback.updateSkipButton(false, null, null, true, true);
            }
            actionCallback.setDislikeVisible(false);
            actionCallback.setSkipConfig(adInfo.getSkipConfig());
        }
    }

    // A countdown of 0 or more means initCountdown has run, so the activity's skip countdown is
    // paused on both mute and unmute.
    public void setMuted(boolean muted) {
        if (countdown >= 0) {
            activity.pauseSkipCountdown();
        }
        if (activeCard != null) {
            activeCard.setMuted(muted);
        }
    }

    public void setFinishing(boolean f) {
        finishing.set(f);
    }

    public boolean isFinishing() {
        return finishing.get();
    }


    // Releases the active card's view and then the card itself; the other card is left as it is.
    public void onDestroyView() {
        if (activeCard != null) {
            activeCard.destroyView();
        }
        if (activeCard != null) {
            activeCard.destroy();
        }
    }

    // Nothing happens when the filter exempts the ad or a skip is under way. A negative delay is
    // clamped to 0, and tick(0) only refreshes the skip button. Example: a delay of 5000 ms gives
    // countdown 5000 and the button label "5s".
    public void initCountdown() {
        if (AdFilter.skipsCountdown(adInfo)) {
            return;
        }
        if (isSkipping()) {
            return;
        }
        countdown = Math.max(getCountdownMillis(adInfo), 0);
        tick(0);
    }

    // If initCountdown set a countdown, the activity's timer starts with the remaining
    // milliseconds. The active card is told it is shown even when there is no countdown.
    public void startCountdown() {
        if (isSkipping()) {
            return;
        }
        if (countdown >= 0) {
            activity.startSkipCountdown(countdown);
            tick(0);
        }
        if (activeCard != null) {
            activeCard.onShow();
        }
    }

    public void onStop() {
        if (activeCard != null) {
            activeCard.onStop();
        }
    }

    // Stops video on both cards, unlike most of the forwarding methods, which reach only the
    // active card.
    public void stopVideo() {
        if (backupCard != null) {
            backupCard.stopVideo();
        }
        if (primaryCard != null) {
            primaryCard.stopVideo();
        }
    }

    // Each call takes one second off the skip countdown.
    public void onSecondTick() {
        tick(1000);
    }

    public void onBackPressed() {
        if (activeCard != null) {
            activeCard.onBackPressed();
        }
    }

    public void onVideoStart() {
        if (activeCard != null) {
            activeCard.onVideoStart();
        }
    }

    // Returns 0 when there is no card, so the backup event in finish can still be logged.
    public int getProgress() {
        if (activeCard != null) {
            return activeCard.getProgress();
        }
        return 0;
    }

    public String getVideoUrl() {
        if (activeCard != null) {
            return activeCard.getVideoUrl();
        }
        return "";
    }

    public void updateExtras(Map<String, Object> extras) {
        if (activeCard != null) {
            activeCard.updateExtras(extras);
        }
    }

    public void onComplete() {
        if (activeCard != null) {
            activeCard.onComplete();
        }
    }

    public void onDisplay() {
        if (activeCard != null) {
            activeCard.onDisplay();
        }
    }

    public void onAdResult(boolean success, int code, String msg) {
        if (activeCard != null) {
            activeCard.onAdResult(success, code, msg);
        }
    }

    // The countdown is set up first unless the video controller asks to skip it, and the playback
    // controls are hidden before the card is shown.
    public void prepare() {
        if (!activity.getVideoController().shouldSkipCountdown()) {
            initCountdown();
        }
        actionCallback.setVideoControlsVisible(false);
        actionCallback.setProgressVisible(false);
        actionCallback.setSkipConfig(adInfo.getSkipConfig());
        actionCallback.setSoundButtonVisible(false);
        adjustPadding();
        // This is the lazy path: when no card exists, lazy mode is on and a backup URL is present,
        // the backup is built, bound and reset here, and then made active.
        if (activeCard == null && AppContext2.getInstance().isLazyBackupEnabled() && !TextUtils.isEmpty(AdHelper.getBackupEndCardUrl(adInfo))) {
            backupCard = new BackupEndCard(activity, adInfo, eventTag, width, height, portrait, endCardLayout);
            backupCard.bind(portrait, activity.getEventExtras(), actionCallback.getTopView());
            backupCard.setClickHandler(protocolInfo.getEventListener(), adConfig);
            reset();
            activeCard = backupCard;
        }
        if (activeCard != null) {
            activeCard.prepare();
            activeCard.show(1);
            // The dislike button is shown only when the active card is not the backup card, and it
            // is hidden when there is no card.
            actionCallback.setDislikeVisible(!(activeCard instanceof BackupEndCard));
        } else {
            actionCallback.setDislikeVisible(false);
        }
    }

    // The open flag is also passed to the primary card, so both agree on whether the end card is
    // open.
    public void setOpen(boolean open) {
        this.open = open;
        if (primaryCard != null) {
            primaryCard.setEndCardOpen(open);
        }
    }

    public boolean isCardShowing() {
        if (activeCard != null) {
            return activeCard.isShowing();
        }
        return false;
    }

    public void onPause() {
        if (activeCard != null) {
            activeCard.onPause();
        }
    }

    // When lazy mode is on and no card exists yet, this returns true at once, because prepare will
    // build the backup. Otherwise the active card must report its video finished, and then one of
    // these is enough: interactive ads need render success, other ads need the card loaded, or the
    // ad supports a primary end card.
    public boolean canFinish() {
        boolean p = AdHelper.isInteractive(adInfo) ? isCardReady() : isBackupReady();
        if (activeCard == null && !TextUtils.isEmpty(AdHelper.getBackupEndCardUrl(adInfo)) && AppContext2.getInstance().isLazyBackupEnabled()) {
            return true;
        }
        return isVideoEnded() && (p || AdFilter.supportsPrimaryEndCard(adInfo));
    }

    public boolean isCardReady() {
        if (activeCard != null) {
            return activeCard.isRenderSuccess();
        }
        return false;
    }

    public boolean isBackupReady() {
        if (activeCard != null) {
            return activeCard.isLoaded();
        }
        return false;
    }

    public boolean isVideoEnded() {
        if (activeCard != null) {
            return activeCard.isFinished();
        }
        return false;
    }

    // After finish, this always returns true. With a primary card active it returns the primary
    // card's own fallback flag; otherwise it is true only when the backup is active, and false
    // when there is no card.
    public boolean isShowingBackup() {
        if (finished) {
            return true;
        }
        if (activeCard instanceof PrimaryEndCard) {
            return primaryCard.isFallback();
        } else {
            return activeCard instanceof BackupEndCard;
        }
    }

    // When there is no backup card, the current card stays active.
    public void switchToBackup() {
        if (backupCard != null) {
            activeCard = backupCard;
        }
    }

    public void onRelease() {
        if (backupCard != null) {
            backupCard.onRelease();
        }
        if (primaryCard != null) {
            primaryCard.onRelease();
        }
    }

    // sec is taken by integer division before the decrement. Example: countdown 1500 and
    // tick(1000) shows "1s" and leaves 500. The next tick finds sec 0, shows the skip button and
    // stops subtracting, so countdown stays at 500.
    private void tick(long elapsed) {
        int sec = countdown / 1000;
        // When the ad hides the skip button, the label is not updated, but the countdown still
        // goes down.
        if (!AdChecker.hidesSkipButton(adInfo)) {
            if (sec > 0) {
                actionCallback.updateSkipButton(false, sec + "s", null, false, false);
            } else {
                actionCallback.updateSkipButton(false, null, null, true, true);
            }
        }
        if (sec > 0) {
            countdown -= elapsed;
            activity.onSkipCountdownTick(elapsed);
        }
    }

    // The raw delay from the ad info may be negative; initCountdown clamps it to 0.
    private int getCountdownMillis(AdInfo info) {
        return info.getSkipDelayMillis();
    }

    // open is set first so that finish(false) gets past its guard when the primary card is missing
    // or not loaded. The show mode depends on whether the video controller is a
    // RewardVideoController.
    public void showEndCard() {
        setOpen(true);
        if (primaryCard != null && primaryCard.isLoaded()) {
            primaryCard.show((activity.getVideoController() instanceof RewardVideoController) ? 2 : 0);
        } else {
            finish(false);
        }
        if (backupCard != null) {
            activeCard = primaryCard;
        }
    }

    // Without a primary card, skipping is never allowed.
    public boolean canSkipNow() {
        if (primaryCard != null) {
            return primaryCard.canSkip();
        }
        return false;
    }

    public boolean isCardAvailable() {
        return primaryCard != null && primaryCard.isLoaded();
    }

    public AdCallback getEndCardView() {
        return primaryCard != null ? primaryCard.getAdCallback() : null;
    }

    public boolean isBackupShowing() {
        BackupEndCard b = backupCard;
        if (b == null) return false;
        return b.isLoadFinished();
    }

    // Clears open on the controller and the primary card and closes the primary card. The overlay
    // is released only if finish has already run, and the backup becomes active when it exists.
    public void onResumeCard() {
        setOpen(false);
        if (primaryCard != null) {
            primaryCard.close();
        }
        if (finished) {
            cleanUp();
        }
        if (backupCard != null) {
            activeCard = backupCard;
        }
    }

    public boolean isPrimary() {
        return activeCard instanceof PrimaryEndCard;
    }

    public boolean isOpen() {
        return open;
    }

    public void cleanUp() {
        overlay.release();
    }

    // Replaces the ad and click handler without the initialized guard. An existing primary card is
    // reused and gets the same dismiss and end-card callbacks as in attachCallbacks; otherwise the
    // backup card, which may be null, becomes active.
    public void updateAd(AdInfo adInfo, AdClickHandler b) {
        this.adInfo = adInfo;
        this.adConfig = b;
        overlay.setAdInfo(this.adInfo);
        overlay.setClickHandler(adConfig);
        if (AdFilter.supportsPrimaryEndCard(adInfo)) {
            if (primaryCard == null) {
                primaryCard = new PrimaryEndCard(activity, adInfo, eventTag, width, height, portrait, endCardLayout);
            }
            activeCard = primaryCard;
            final PrimaryEndCard p = primaryCard;
            p.setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    finish(false);
                }
            });
            p.setEndCardCallback(new EndCardCallback() {
                @Override
                public void onClose() {
                    getActivity(EndCardController.this).closeAd(true, true);
                }

                @Override
                public void onReplay() {
                    getActivity(EndCardController.this).replayVideo();
                }

                @Override
                public ActionCallback getActionCallback() {
                    return getListener(EndCardController.this);
                }
            });
        } else {
            activeCard = backupCard;
        }
        // Errors while rebinding are caught and dropped, so this method does not throw them. The
        // reset inside still acts on both cards.
        try {
            if (activeCard != null) {
                activeCard.setAdInfo(this.adInfo);
                activeCard.bind(portrait, activity.getEventExtras(), actionCallback.getTopView());
                activeCard.setClickHandler(protocolInfo.getEventListener(), b);
                reset();
            }
        } catch (Throwable ignored) {
        }
    }

    // The message is handled on the activity's handler, and null or empty messages are dropped
    // inside the task.
    public void onMessage(final String message) {
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(message)) return;
                getOverlay(EndCardController.this).showMessage(message);
            }
        });
    }

    // Returns "endcard" when no card is active.
    public String getCardType() {
        return activeCard != null ? activeCard.getCardType() : "endcard";
    }

    public void setTouchable(boolean touchable) {
        PrimaryEndCard p = primaryCard;
        if (p != null) {
            p.setTouchable(touchable);
        }
    }

    public void setSize(int width, int height) {
        if (primaryCard != null) {
            primaryCard.setSize(width, height);
        }
    }

    public void updateJson(JSONObject json) {
        if (activeCard != null) {
            activeCard.updateJson(json);
        }
    }

    // The reward amount comes from the ad info and the video controller's reward progress.
    // skippable feeds isSkipping, and the global rewardStarted flag is set on every call.
    public void initRewardState() {
        rewardAmount = AdChecker.getRewardAmount(adInfo, activity.getVideoController().getRewardProgress());
        skippable.set(AdChecker.isSkippable(adInfo));
        GlobalFlags.rewardStarted = true;
    }

    // True only while finishing and skippable are both set; initCountdown and startCountdown then
    // do nothing.
    public boolean isSkipping() {
        return isFinishing() && skippable.get();
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    // Without a backup card, the data is dropped.
    public void setPlayerState(AdData b) {
        if (backupCard == null) {
            return;
        }
        backupCard.setAdData(b);
    }

    // Does nothing when the ad needs no padding or fallback is set. At 100 percent size, width and
    // height take the full screen size and no padding is applied. Otherwise the padding is
    // subtracted: a 400 by 800 screen with padding 20, 40, 20, 40 gives 360 by 720. Any error is
    // swallowed, which leaves whatever width and height were already set.
    private void adjustPadding() {
        try {
            if (!AdChecks2.needsPadding(adInfo)) {
                return;
            }
            if (fallback) {
                return;
            }
            float[] g = ScreenUtils.getScreenSize(activity.getApplicationContext(), adInfo.getSizePercent(), adInfo.getOrientation());
            float rw = g[0];
            float rh = g[1];
            if (adInfo.getSizePercent() == 100.0f) {
                width = (int) rw;
                height = (int) rh;
                return;
            }
            int[] p = ScreenUtils.getPadding(activity.getApplicationContext(), adInfo.getSizePercent(), adInfo.getAlignment(), adInfo.getOrientation());
            int l = p[0];
            int t = p[1];
            int r = p[2];
            int b = p[3];
            width = (int) (rw - l - r);
            height = (int) (rh - t - b);
            // The padding values go through dpToPx before they are applied to the window's decor
            // view, while width and height above use them unconverted.
            activity.getWindow().getDecorView().setPadding(ViewUtils2.dpToPx(activity, l), ViewUtils2.dpToPx(activity, t), ViewUtils2.dpToPx(activity, r), ViewUtils2.dpToPx(activity, b));
        } catch (Throwable ignored) {
        }
    }

    // The static accessors let the anonymous callbacks and delayed tasks reach this controller's
    // members.
    public static void retryShow(final EndCardController p) {
        p.showErrorToast();
    }

    public static ActionCallback getListener(EndCardController p) {
        return p.actionCallback;
    }

    public static OverlayController getOverlay(EndCardController p) {
        return p.overlay;
    }

    public static boolean isPortrait(EndCardController p) {
        return p.portrait;
    }

    public static TTBaseVideoActivity getActivity(EndCardController p) {
        return p.activity;
    }

    // Implemented in attachCallbacks and updateAd, where a dismiss of the primary card runs
    // finish(false).
    public interface DismissListener {
        void onDismiss();
    }

    // The primary card's hooks for replay, close and access to the action callback.
    public interface EndCardCallback {
        void onReplay();

        ActionCallback getActionCallback();

        void onClose();
    }

    // A destroyed activity ends the repeat chain, because no toast is shown and no next retry is
    // scheduled. Otherwise the method shows a long, centred toast with a padded custom view
    // holding a fixed message.
    private void showErrorToast() {
        if (activity.isDestroyed()) {
            return;
        }
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout container = new LinearLayout(activity);
        container.setBackgroundColor(Color.parseColor("#CC161823"));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(ViewUtils2.dpToPx(activity, 20), ViewUtils2.dpToPx(activity, 12), ViewUtils2.dpToPx(activity, 20), ViewUtils2.dpToPx(activity, 12));
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setText("请求异常无法发放奖励，请关闭重试");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        container.addView(textView);
        toast.setView(container);
        toast.show();
        // Shows the toast again every 6 seconds until the activity is destroyed
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                retryShow(EndCardController.this);
            }
        }, 6000);
    }
}
