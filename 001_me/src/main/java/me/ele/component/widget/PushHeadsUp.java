/*
 * Shows in-app push notifications as a panel window that slides down from the top of the current
 * activity, one at a time, through a shared static queue. Callers fill a Builder, whose show() may
 * drop IM messages on configured pages and otherwise builds an instance and hands it to the queue.
 * The queue is a Handler: it merges entries with the same group key, shows the head entry, and
 * posts a delayed dismiss after that entry's duration. Showing attaches a view to the activity's
 * WindowManager, slides it in and reports exposure. A click, the dismiss timer or the view going
 * off-screen removes it and asks the queue for the next entry. When the push-score config switch
 * is on, extra JSON is parsed for a score that decides whether a same-group newcomer replaces the
 * visible content.
 */
package me.ele.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityLifecycleTracker;
import me.ele.base.BaseApplication;
import me.ele.base.GsonFactory;
import me.ele.base.agoo.AgooMessage;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.PreferenceUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.util.PushOrangeConfigUtils;
import me.ele.component.push.PushMessageTypes;
import me.ele.component.widget.util.TimeAgoFormatter;
import me.ele.service.account.AccountService;

/**
 * App内悬浮通知 UI control class
 *
 */
public class PushHeadsUp {

    /**
     * Default display time in milliseconds (10 s), used by the Builder when no duration is set.
     */
    private static final long AUTO_DISMISS_DELAY = 10 * 1000;
    /**
     * Entries with equal keys are merged by the queue instead of being queued separately.
     */
    private String groupKey; // 合并通知
    private Spannable spannableText; // 显示的内容
    private String contentText;
    private String content; // 显示的内容
    private String subtitleText;
    private String subtitle;
    /**
     * Milliseconds the entry stays up before the queue's delayed MSG_DISMISS fires; a merge that
     * calls scheduleTimeout restarts this period.
     */
    private long duration;
    private ClickCallback clickCallback;
    private DismissCallback dismissCallback;
    private WindowManager windowManager;
    private HeadsUpView headsUpView;
    /**
     * True from the moment the queue picks this entry until dismissal. The queue reads it to
     * decide whether to start the head entry and whether a merge must restart the timer.
     */
    private boolean showing;
    /**
     * Set on both sides of a merge; read by isMergedFold.
     */
    private boolean merged = false;
    private String footerText;
    /**
     * Number of later pushes folded into this one, passed to the view. In score mode it also grows
     * when a lower-scored push is dropped.
     */
    private int mergeCount;
    /**
     * Expiry value handed to TimeAgoFormatter; zero or negative means no countdown text.
     */
    private long expireTime;
    private String actionText;

    private MessageType2 messageType;
    private Drawable icon;
    /**
     * Single process-wide queue, created lazily by getQueue.
     */
    private static HeadsUpQueue sharedQueue;

    private String messageId;
    private String extraJson;
    private ActionCallback actionCallback;

    /**
     * Priority read from the push extension when score optimization is on; it stays 0 otherwise or
     * when parsing fails.
     */
    private int pushScore = 0;
    /**
     * Raw classification from the extension; only its String form is reported in tracking, and
     * other types are sent as empty.
     */
    Object msgClassification = null;
    String bizId = "";
    private String subjectType;
    private String popoverType;
    private String source;

    private static final long ANIMATION_DURATION = 300;

    /**
     * Lazily creates the queue. The no-argument Handler constructor binds to the calling thread's
     * Looper, so the first call must come from a Looper thread, normally the main thread, and all
     * queue messages then run there.
     */
    private static HeadsUpQueue getQueue() {
        if (sharedQueue == null) {
            sharedQueue = new HeadsUpQueue();
        }
        return sharedQueue;
    }

    public interface ClickCallback {
        void onClick2();
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface DismissCallback {
        void onDismiss(Context context);
    }

    /**
     * Full constructor used by Builder.show: the shared init, plus action button text and
     * callback, expiry time, label fields and source.
     */
    private PushHeadsUp(String messageId, String groupKey, String content, Spannable spannableText,
                        String subtitle, long duration,
                        ClickCallback clickCallback, MessageType2 messageType,
                        Drawable icon, String extraJson,
                        String actionText, long expireTime, ActionCallback callback,
                        String subjectType, String popoverType,
                        DismissCallback dismissCallback,String source) {
        init(messageId, groupKey, content, spannableText, subtitle, duration, clickCallback, messageType, icon, extraJson, dismissCallback);
        this.actionText = actionText;
        this.actionCallback = callback;
        this.expireTime = expireTime;
        this.subjectType = subjectType;
        this.popoverType = popoverType;
        this.source = source;
    }

    /**
     * Short constructor used by Builder.build; action text, expiry, subject and popover types and
     * source stay null or zero.
     */
    private PushHeadsUp(String messageId, String groupKey, String content, Spannable spannableText,
                        String subtitle, long duration, ClickCallback clickCallback, MessageType2 messageType,
                        Drawable icon, String extraJson,
                        DismissCallback dismissCallback) {
        init(messageId, groupKey, content, spannableText, subtitle, duration, clickCallback, messageType, icon, extraJson, dismissCallback);
    }

    /**
     * Copies the common fields. Only when extra JSON is present and the push-score switch is on
     * does it read pushScore, msgClassification and bizId from the message extension.
     */
    private void init(String messageId, String groupKey, String content, Spannable spannableText, String subtitle, long duration,
                      ClickCallback clickCallback, MessageType2 messageType, Drawable icon, String extraJson,
                      DismissCallback dismissCallback) {
        this.groupKey = groupKey;
        this.content = content;
        this.spannableText = spannableText;
        this.subtitle = subtitle;
        this.duration = duration;
        this.clickCallback = clickCallback;
        this.messageType = messageType;
        this.dismissCallback = dismissCallback;
        this.icon = icon;
        this.messageId = messageId;
        this.extraJson = extraJson;
        boolean pushScoreOptimizationEnabled = PushOrangeConfigUtils.PushRuleConfig.isPushScoreOptimizationEnabled();
        if (!TextUtils.isEmpty(extraJson) && pushScoreOptimizationEnabled) {
            try {
                Gson gson = GsonFactory.getGson();
                // Any parse or cast failure in this block is swallowed, which leaves fields
                // already assigned as they are and pushScore at 0.
                AgooMessage pushInfo = gson.fromJson(extraJson, AgooMessage.class);
                Object pushScoreObj = null;
                // payload may be a JSON string or an already parsed map
                if (pushInfo.extension instanceof String) {
                    // A String extension is parsed a second time into a plain Map; bizId is taken
                    // here with a direct String cast.
                    Map map = gson.fromJson((String) pushInfo.extension, Map.class);
                    pushScoreObj = map.get("pushScore");
                    msgClassification = map.get("msgClassification");
                    bizId = ((String) map.get("bizId"));
                } else if (pushInfo.extension instanceof Map) {
                    pushScoreObj = ((Map) pushInfo.extension).get("pushScore");
                    msgClassification = ((Map) pushInfo.extension).get("msgClassification");
                    Object bizIdObj = ((Map) pushInfo.extension).get("bizId");
                    // In the Map branch, a missing or non-String bizId falls back to the empty
                    // string.
                    if (bizIdObj == null || !(bizIdObj instanceof String)) {
                        bizId = "";
                    } else {
                        bizId = (String) bizIdObj;
                    }
                }
                // The score must arrive as a numeric String, so "80" gives 80. Gson parses bare
                // JSON numbers inside a Map as Double, so an unquoted 80 makes the cast throw, and
                // the catch leaves pushScore at 0.
                pushScore = pushScoreObj != null ? Integer.valueOf((String) pushScoreObj) : 0;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hands the entry to the shared queue. With score optimization on, same-group entries are
     * merged or only counted depending on score; otherwise they are always merged.
     */
    public void show() {
        boolean pushScoreOptimizationEnabled = PushOrangeConfigUtils.PushRuleConfig.isPushScoreOptimizationEnabled();
        if (pushScoreOptimizationEnabled)
            getQueue().enqueueReplacing(this);
        else
            getQueue().enqueue(this);
    }


    private void showWindow() {
        // Runs on the queue's thread after MSG_SHOW. Builds a full-width, wrap-height transparent
        // panel at the top left. FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach the
        // activity, and FLAG_NOT_FOCUSABLE keeps key input with the activity.
        showing = true;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.x = 0;
        // Before Lollipop the panel is moved down by the status bar height so it sits below the
        // status bar.
        params.y = AppUtils2.isLollipopOrLater() ? 0 : DisplayUtils.getStatusBarHeight();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        Activity activity = ActivityLifecycleTracker.getInstance2().getCurrentActivity();
        // Without a current activity, no view or window is created.
        if (activity == null) {
            return;
        }
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        headsUpView = new HeadsUpView(activity);
        // Starts GONE so it stays invisible until slideIn's animation begins.
        headsUpView.setVisibility(View.GONE);

        if (activity.isFinishing() || activity.findViewById(android.R.id.content) == null) {
            return;
        }

        // addView is posted to the content view, so the window is attached on a later loop turn,
        // while updateView and slideIn below already run on the not-yet-attached view.
        activity.findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(headsUpView, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updateView();
        slideIn();
        // Exposure is reported once per showWindow call; the action button gets its own exposure
        // event only when action text exists.
        Map<String, String> exposureParams = buildExposureParams();
        headsUpView.trackExpoHeadsUp(exposureParams);
        if (!TextUtils.isEmpty(actionText)) {
            headsUpView.trackExpoHeadsUpAction(buildActionParams());
        }
    }

    /**
     * Tracking parameters for the action button. Unlike the exposure parameters, these carry no
     * bizId or serviceCode and use the key user_id.
     */
    private Map<String, String> buildActionParams() {
        Map<String, String> params = new HashMap<>();
        putParam(params, "msgid", messageId);
        // A non-String classification is reported as empty, which putParam turns into EMPTY; the
        // popover and subject labels are derived from the same raw object.
        putParam(params, "msgClassification", msgClassification == null || !(msgClassification instanceof String) ? "" : (String) msgClassification);
        putParam(params, "popoverType", PushMessageTypes.getMessageLabel(msgClassification, "popoverType"));
        putParam(params, "subjectType", PushMessageTypes.getMessageLabel(msgClassification, "subjectType"));
        putParam(params, "user_id", BaseApplication.getInstance(AccountService.class).getUserId());
        putParam(params, "pageflag", "");
        return params;
    }

    /**
     * Tracking parameters for the notification body, used for both exposure and content clicks.
     */
    private Map<String, String> buildExposureParams() {
        Map<String, String> params = new HashMap<>();
        putParam(params, "msgid", messageId);
        putParam(params, "pageflag", "");
        putParam(params, "serviceCode", "");
        putParam(params, "userid", BaseApplication.getInstance(AccountService.class).getUserId());//用户id
        putParam(params, "bizId", bizId);
        putParam(params, "msgClassification", msgClassification == null || !(msgClassification instanceof String) ? "" : (String) msgClassification);
        putParam(params, "popoverType", PushMessageTypes.getMessageLabel(msgClassification, "popoverType"));
        putParam(params, "subjectType", PushMessageTypes.getMessageLabel(msgClassification, "subjectType"));
        return params;
    }

    /**
     * Skips a null map or an empty key, and stores a null or empty value as the literal EMPTY. So
     * pageflag and serviceCode are always EMPTY, and a missing bizId is sent as bizId=EMPTY.
     */
    private void putParam(Map<String, String> params, String key, String value) {
        if (params == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        } else {
            params.put(key, "EMPTY");
        }
    }

    /**
     * Redraws with the current, possibly merged, fields; it does nothing before showWindow created
     * the view or after dismissal.
     */
    private void refresh() {
        if (showing && headsUpView != null) {
            updateView();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean value) {
        showing = value;
    }

    /**
     * Pushes the current fields into the view and installs listeners again, so a refresh after a
     * merge routes clicks to the merged callbacks.
     */
    private void updateView() {
        boolean isPushScoreOptimizationEnabled = PushOrangeConfigUtils.PushRuleConfig.isPushScoreOptimizationEnabled();
        // The extended layout, with countdown, action text, labels and score, is used when the
        // fold UI flag or score optimization is on; otherwise only the text, merge count, subtitle
        // and icon are passed.
        if (HeadsUpView.isPushFoldUIJavis() || isPushScoreOptimizationEnabled) {
            headsUpView.updateEx(messageId,
                    messageType, content, spannableText, mergeCount, subtitle,
                    formatCountdown(expireTime),
                    actionText,
                    subjectType,
                    popoverType,
                    icon, pushScore, bizId, msgClassification, source);
        } else {
            headsUpView.update(messageId, content, spannableText, mergeCount, subtitle, icon);
        }
        // Without a click callback no listener is set, so neither body taps nor action taps are
        // handled.
        if (clickCallback != null) {
            headsUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's isActionClick flag separates an action-button tap from a body
                    // tap; an action tap with no action callback is handled as a body tap.
                    if (headsUpView.isActionClick && actionCallback != null) {
                        onActionClick(isPushScoreOptimizationEnabled, v);
                        headsUpView.trackClickHeadsUpAction(buildActionParams());
                    } else {
                        onContentClick(isPushScoreOptimizationEnabled, v);
                        headsUpView.trackClickHeadsUp(buildExposureParams());
                    }
                }
            });
        }
        // When the view reports it has left the screen, the window is removed and the queue moves
        // on, the same as at the end of slideOut.
        headsUpView.setOffScreenCallback(new HeadsUpView.OffScreenCallback() {
            @Override
            public void onOffScreen() {
                removeView();
                getQueue().scheduleNext();
            }
        });
    }

    /**
     * Starts sliding out first so dismissal begins at once, then runs the action and records the
     * shared click event.
     */
    private void onActionClick(boolean isPushScoreOptimizationEnabled, View v) {
        slideOut();
        if (actionCallback != null) {
            actionCallback.onAction();
        }
        trackClick(isPushScoreOptimizationEnabled);
    }

    /**
     * Same sequence for a body tap; clickCallback is non-null here because the listener is only
     * installed when it is set.
     */
    private void onContentClick(boolean isPushScoreOptimizationEnabled, View v) {
        slideOut();
        clickCallback.onClick2();
        trackClick(isPushScoreOptimizationEnabled);
    }

    /**
     * Sends Click_push_message with spm push_message.1. A non-IM click made while Page_Home is the
     * current page also resets the stored showpush_count to 0. With score optimization on, bizId,
     * msgid, classification and user id are added.
     */
    private void trackClick(boolean isPushScoreOptimizationEnabled) {
        Map<String, String> params = new HashMap<>();
        params.put("showpush_messageid", messageId);
        if (messageType == MessageType2.IM) {
            params.put("type", "im");
        } else {
            params.put("type", "ordinary");
            String pageName = TextUtils.isEmpty(UTTrackerUtil.getPageName()) ? "" : UTTrackerUtil.getPageName();
            if ("Page_Home".equals(pageName)) {
                PreferenceUtils.putInt("showpush_count", 0, BaseApplication.get());
            }
        }
        if (isPushScoreOptimizationEnabled) {
            params.put("bizId", bizId);
            params.put("msgid", messageId);
            params.put("msgClassification", msgClassification == null || !(msgClassification instanceof String) ? "" : (String) msgClassification);
            params.put("userid", BaseApplication.getInstance(AccountService.class).getUserId());
        }
        UTTrackerUtil.trackClick(headsUpView, "Click_push_message", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "push_message";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }


    /**
     * Zero or negative expiry, which is the Builder default, gives empty text; any other value is
     * rendered by TimeAgoFormatter.
     */
    private String formatCountdown(long expireTime) {
        if (expireTime <= 0) {
            return "";
        }
        return TimeAgoFormatter.formatRelativeTime(expireTime);
    }

    /**
     * Folds a newer push into this one. Text, duration, subtitle, callbacks, message id and score
     * come from other, while group key, type, icon, action text and expiry stay. Both entries are
     * marked merged and mergeCount grows by one; a null other is ignored.
     */
    public void merge(PushHeadsUp other) {
        if (other != null) {
            this.content = other.content;
            this.spannableText = other.spannableText;
            this.duration = other.duration;
            this.subtitle = other.subtitle;
            this.clickCallback = other.clickCallback;
            this.dismissCallback = other.dismissCallback;
            mergeCount++;
            other.merged = true;
            this.merged = true;
            this.messageId = other.messageId;
            this.pushScore = other.pushScore;
        }
    }


    /**
     * Marks the entry not showing. Only if the view is attached does it report to the view, drop
     * the entry from the queue, detach the window and call the dismiss callback with the view's
     * context.
     */
    private void removeView() {
        showing = false;

        if (headsUpView == null || headsUpView.getWindowToken() == null) {
            return;
        }

        headsUpView.messageReport();

        // After a timed dismiss the entry is already gone from the list, so this finds nothing. It
        // takes effect when the view leaves by another path, such as going off-screen.
        getQueue().cancel(this);
        try {
            windowManager.removeView(headsUpView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dismissCallback != null) {
            dismissCallback.onDismiss(headsUpView.getContext());
        }
    }

    /**
     * Moves the view from 52dp above its resting position down to 0 over 300 ms with deceleration;
     * the view becomes VISIBLE as the animation starts.
     */
    private void slideIn() {
        ObjectAnimator slideAnimation = ObjectAnimator.ofFloat(
                headsUpView,
                "translationY",
                -DisplayUtils.dp2px(52), 0);
        slideAnimation.setDuration(ANIMATION_DURATION);
        slideAnimation.setInterpolator(new DecelerateInterpolator());
        slideAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                headsUpView.setVisibility(View.VISIBLE);
            }
        });
        slideAnimation.start();
    }

    /**
     * Reverse of slideIn, with acceleration. On animation end the view is hidden, the window
     * removed and the next queued entry started. Nothing happens if showWindow never created the
     * view, and exceptions are logged to Crashlytics.
     */
    void slideOut() {
        try {
            if (headsUpView != null) {
                ObjectAnimator slideAnimation = ObjectAnimator.ofFloat(
                        headsUpView,
                        "translationY",
                        0, -DisplayUtils.dp2px(52));
                slideAnimation.setDuration(ANIMATION_DURATION);
                slideAnimation.setInterpolator(new AccelerateInterpolator());
                slideAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (headsUpView != null) {
                            headsUpView.setVisibility(View.GONE);
                        }
                        removeView();
                        getQueue().scheduleNext();
                    }
                });
                slideAnimation.start();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    /**
     * Drops queued entries of the given type that are not yet showing; the visible one is left in
     * place.
     */
    public static void cancelByType(MessageType2 type) {
        getQueue().cancelByType(type);
    }

    public enum MessageType2 {
        IM,
        ORDINARY;
    }

    /**
     * Keeps entries in arrival order, with index 0 being the one shown or about to be shown.
     * Display, refresh and dismissal run through three message codes handled on the handler's
     * Looper thread.
     */
    public static class HeadsUpQueue extends Handler {

        /**
         * MSG_SHOW opens the window, MSG_DISMISS removes the entry and slides it out, and MSG_HIDE
         * marks the entry shown again and refreshes its view.
         */
        static final int MSG_SHOW = 0;
        static final int MSG_DISMISS = 1;
        static final int MSG_HIDE = 2;

        private List<PushHeadsUp> items = new ArrayList<>();

        /**
         * Merges into an existing same-group entry, or appends the entry and tries to show it. If
         * the merge target is on screen, its timer is restarted through scheduleTimeout.
         */
        void enqueue(PushHeadsUp headsUp) {
            PushHeadsUp toMerge = findSameGroup(headsUp);
            if (toMerge != null) {
                toMerge.merge(headsUp);
                if (toMerge.showing) {
                    // removeMessages without an object drops every pending MSG_DISMISS, whichever
                    // entry it was sent for.
                    removeMessages(MSG_DISMISS);
                    scheduleTimeout(toMerge);
                }
            } else {
                items.add(headsUp);
                showNext();
            }
        }

        /**
         * Score mode. IM entries always merge. For other types, a newcomer replaces the visible
         * entry's content only when its score is at least as high: with 50 showing, an incoming 50
         * or 70 merges and restarts the timer, while an incoming 30 only increases mergeCount. A
         * same-group entry that is still waiting is never replaced, only counted.
         */
        void enqueueReplacing(PushHeadsUp headsUp) {
            PushHeadsUp toMerge = findSameGroup(headsUp);
            if (toMerge != null) {
                if (toMerge.messageType == MessageType2.IM) {
                    toMerge.merge(headsUp);
                    if (toMerge.showing) {
                        removeMessages(MSG_DISMISS);
                        scheduleTimeout(toMerge);
                    }
                } else {
                    if (toMerge.showing) {
                        if (headsUp.pushScore >= toMerge.pushScore) {
                            toMerge.merge(headsUp);
                            removeMessages(MSG_DISMISS);
                            scheduleTimeout(toMerge);
                        } else {
                            toMerge.mergeCount++;
                            toMerge.merged = true;
                        }
                    } else {
                        toMerge.mergeCount++;
                        toMerge.merged = true;
                    }
                }
            } else {
                items.add(headsUp);
                showNext();
            }
        }

        /**
         * Removes the entry if it is still listed and sends an immediate MSG_DISMISS. Because the
         * entry is no longer in the list, that message only clears its showing flag.
         */
        void cancel(final PushHeadsUp headsUp) {
            if (items.remove(headsUp)) {
                scheduleHide(headsUp);
            }
        }

        /**
         * The Iterator allows removal while walking the list; entries that are showing are kept.
         */
        void cancelByType(MessageType2 type) {
            Iterator<PushHeadsUp> it = items.iterator();
            while (it.hasNext()) {
                PushHeadsUp headsUp = it.next();
                if (!headsUp.showing && headsUp.messageType == type) {
                    it.remove();
                    scheduleHide(headsUp);
                }
            }
        }

        /**
         * Starts the head entry only if it is not already showing, so repeated calls while one is
         * on screen do nothing.
         */
        private void showNext() {
            if (items.isEmpty()) {
                return;
            }
            PushHeadsUp headsUp = items.get(0);
            if (!headsUp.isShowing()) {
                headsUp.setShowing(true);
                scheduleShow(headsUp);
            }
        }

        /**
         * With a single entry, it compares against that entry even if it is on screen. With more
         * entries, index 0 is skipped and the first match from index 1 on is returned. For
         * example, with [A(k1), B(k2)] a new k1 push finds nothing and is appended, while [A(k1)]
         * alone would merge it into A.
         */
        private PushHeadsUp findSameGroup(PushHeadsUp headsUp) {
            int size = items.size();
            if (size == 1) {
                PushHeadsUp other = items.get(0);
                if (other.groupKey.equals(headsUp.groupKey)) {
                    return other;
                } else {
                    return null;
                }

            }
            for (int i = 1; i < size; i++) {
                PushHeadsUp other = items.get(i);
                if (other.groupKey.equals(headsUp.groupKey)) {
                    return other;
                }
            }
            return null;
        }

        /**
         * Sends MSG_SHOW at once and MSG_DISMISS after the entry's duration, for example after the
         * 10 000 ms default.
         */
        private void scheduleShow(final PushHeadsUp headsUp) {
            Message message = obtainMessage(MSG_SHOW);
            message.obj = headsUp;
            sendMessage(message);
            message = obtainMessage(MSG_DISMISS);
            message.obj = headsUp;
            sendMessageDelayed(message, headsUp.duration);
        }

        /**
         * MSG_HIDE refreshes the visible view with the merged content, and the new MSG_DISMISS
         * restarts the full duration from now.
         */
        private void scheduleTimeout(final PushHeadsUp headsUp) {
            Message message = obtainMessage(MSG_HIDE);
            message.obj = headsUp;
            sendMessage(message);
            message = obtainMessage(MSG_DISMISS);
            message.obj = headsUp;
            sendMessageDelayed(message, headsUp.duration);
        }

        void scheduleNext() {
            showNext();
        }

        /**
         * Immediate MSG_DISMISS; slideOut runs only if the entry is still in the list when the
         * message is handled.
         */
        private void scheduleHide(PushHeadsUp headsUp) {
            Message message = obtainMessage(MSG_DISMISS);
            message.obj = headsUp;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SHOW: {
                    final PushHeadsUp headsUp = (PushHeadsUp) msg.obj;
                    headsUp.setShowing(true);
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            headsUp.showWindow();
                        }
                    });
                    break;
                }
                // Removal from the list decides whether to slide out, so a second dismiss for the
                // same entry finds it gone and only clears the flag.
                case MSG_DISMISS: {
                    final PushHeadsUp headsUp = (PushHeadsUp) msg.obj;
                    headsUp.setShowing(false);
                    if (items.remove(headsUp)) {
                        this.post(new Runnable() {
                            @Override
                            public void run() {
                                headsUp.slideOut();
                            }
                        });
                    }
                    break;
                }
                // The refresh is posted, so it runs after the current message finishes.
                case MSG_HIDE: {
                    final PushHeadsUp headsUp = (PushHeadsUp) msg.obj;
                    headsUp.setShowing(true);
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            headsUp.refresh();
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * True only when the fold UI flag is on and this entry took part in a merge.
     */
    public boolean isMergedFold() {
        return HeadsUpView.isPushFoldUIJavis() && merged;
    }

    /**
     * Collects the fields for one notification; show() applies the withdraw-page rule and
     * enqueues, while build() only constructs.
     */
    public static class Builder {
        private long duration = AUTO_DISMISS_DELAY;
        /**
         * Defaults to the current time in milliseconds, so builders without an explicit key rarely
         * share a group; two created in the same millisecond do share one and would merge.
         */
        private String groupKey = String.valueOf(System.currentTimeMillis());
        private ClickCallback clickCallback;
        private String content;
        private Spannable spannableText;
        private String subtitle;
        private DismissCallback dismissCallback;
        private MessageType2 messageType = MessageType2.ORDINARY;
        private Drawable icon;
        private PushHeadsUp headsUp;
        private String messageId;
        private ActionCallback actionCallback;
        private String actionText;
        private String subjectType;
        private String popoverType;
        private String source;
        private long expireTime = 0;
        private String extraJson;
        /**
         * Default pages where IM heads-ups are suppressed; shouldSkip replaces them with the
         * configured list when one exists.
         */
        private String[] withdrawPages = {"Page_Search", "Page_ShopSearch", "Page_Check"};

        public Builder setMessageType(MessageType2 messageType) {
            this.messageType = messageType;
            return this;
        }

        public Builder setGroupKey(String groupKey) {
            this.groupKey = groupKey;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setClickCallback(ClickCallback c) {
            this.clickCallback = c;
            return this;
        }

        public Builder setActionCallback(ActionCallback callback) {
            this.actionCallback = callback;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setContent(String contentText) {
            this.content = contentText;
            return this;
        }

        public Builder setSpannableText(Spannable spannableText) {
            this.spannableText = spannableText;
            return this;
        }

        /**
         * Wraps plain text in a SpannableString, overwriting any spannable set earlier.
         */
        public Builder setText(String contentText) {
            this.spannableText = new SpannableString(contentText);
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setDismissCallback(DismissCallback callback) {
            this.dismissCallback = callback;
            return this;
        }

        public Builder setMessageId(String msgId) {
            this.messageId = msgId;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }


        public Builder setSubjectType(String subjectType) {
            this.subjectType = subjectType;
            return this;
        }

        public Builder setPopoverType(String popoverType) {
            this.popoverType = popoverType;
            return this;
        }

        public Builder setExtraJson(String extraJson) {
            this.extraJson = extraJson;
            return this;
        }

        /**
         * Builds with the full constructor and enqueues the result unless shouldSkip drops it; the
         * built entry can then be read with getHeadsUp.
         */
        public void show() {
            if (shouldSkip()) return;
            headsUp = new PushHeadsUp(messageId, groupKey, content, spannableText, subtitle, duration, clickCallback, messageType, icon, extraJson, actionText, expireTime, actionCallback, subjectType, popoverType, dismissCallback, source);
            headsUp.show();
        }

        /**
         * Only IM messages with the cloud switch on can be skipped. A configured comma-separated
         * list replaces the defaults, empty parts are ignored, and names must match exactly. For
         * example, "Page_A,,Page_B" gives three parts, and on Page_B the message is dropped.
         */
        private boolean shouldSkip() {
            //云控开关打开,则判断是否在云控配置的撤回页面
            if (messageType == MessageType2.IM && PushOrangeConfigUtils.PushRuleConfig.isOnOff()) {
                String currentPageName = TextUtils.isEmpty(UTTrackerUtil.getPageName()) ? "" : UTTrackerUtil.getPageName();

                if (PushOrangeConfigUtils.PushRuleConfig.getWithdrawPages() != null) {
                    withdrawPages = PushOrangeConfigUtils.PushRuleConfig.getWithdrawPages().split(",");
                }

                if (withdrawPages != null) {
                    for (int i = 0; i < withdrawPages.length; i++) {
                        if (!TextUtils.isEmpty(withdrawPages[i])) {
                            if (withdrawPages[i].equals(currentPageName)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Uses the short constructor, so action text, expiry, labels and source set on the builder
         * are not applied. The withdraw check is not run either, and nothing is shown until show()
         * is called on the result.
         */
        public PushHeadsUp build() {
            headsUp = new PushHeadsUp(messageId, groupKey, content, spannableText, subtitle, duration, clickCallback, messageType, icon, extraJson, dismissCallback);
            return headsUp;
        }

        /**
         * Last instance made by show() or build(); null if neither ran or if show() skipped the
         * message.
         */
        public PushHeadsUp getHeadsUp() {
            return headsUp;
        }
    }
}
