/*
 * Shows short push banners one at a time as a panel window across the top of the current activity,
 * sliding them in and out. HeadsUpMessageBuilder collects the fields, drops some IM messages on
 * configured pages, and hands each new HeadsUpMessage to one shared PushQueue. PushQueue is a
 * Handler holding an ordered list whose head is the only message displayed; a new message whose
 * title equals a queued one is folded into it, and with the push-score option on, ordinary
 * messages fold their text only when the newer score is not lower. Display, refresh and timed
 * removal travel as Handler messages, and each banner's slide-out end or off-screen report
 * dismisses it and asks the queue to show the next head.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.agoo.AgooExtras;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.SharedPreUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.support.PushOrangeConfig;
import me.ele.service.account.AccountFacade;

public class HeadsUpMessage {

    /**
     * Length in milliseconds of both the slide-in and the slide-out animation.
     */
    private static final long ANIMATION_DURATION = 300;

    private static final long DISPLAY_DURATION = 10 * 1000; // 显示10S

    /**
     * When AndroidInstantRuntime.support reports a replacement for a method's id string, the
     * method forwards its call and arguments to this object and skips its own body; the same
     * pattern repeats in every method and nested class here.
     */
    private static transient  IpChange $ipChange;
    private HeadsUpView headsUpView;
    private WindowManager windowManager;
    /**
     * Business id read from the payload's bizData in the constructor; stays "" when the push-score
     * option is off, the payload is empty, or parsing stops before it is set. Sent with click
     * tracking and passed to the view.
     */
    String bizId = "";
    /**
     * The identity of this message. If the identities of two messages are
     * equal, they are treated as the same message.
     */

    private String title;
    private String subtitle;
    private Spannable content;
    private String tag;
    private long duration;
    private ClickCallback clickCallback;
    private DismissCallback dismissCallback;
    private boolean showing; // True If the message is on screen.
    private int mergeCount = 0; // Number of messages that have been merged into this one.
    private boolean merged = false; // True if this message is merged to another message.
    private MessageType2 type;
    private String messageId;
    private String payload;
    /**
     * Priority read from bizData's "pushScore" string; 0 when absent, unparsable, or the option is
     * off. enqueuePriority compares it to decide whether a newer ordinary message replaces the
     * shown text.
     */
    private int pushScore = 0;
    /**
     * Raw bizData "msgClassification" value; click tracking sends it only when it is a String,
     * anything else as "".
     */
    Object msgClassification = null;
    private Drawable icon;

    /**
     * One queue for the whole process, created lazily by getQueue; every message, whichever
     * builder made it, is ordered and merged against the others in it.
     */
    private static PushQueue queue;

    static {
        ReportUtil.addClassCallTime(94850141);
    }

    /**
     * Lazily creates the shared queue. PushQueue uses Handler's no-argument constructor, so it
     * binds to the Looper of the thread making the first call, which must have one; all later
     * display work runs on that thread.
     */
    private static PushQueue getQueue() {
        if (AndroidInstantRuntime.support($ipChange, "51076")) {
            return (PushQueue) $ipChange.ipc$dispatch("51076", new Object[0]);
        } else {
            if (queue == null) {
                queue = new PushQueue();
            }
            return queue;
        }
    }

    /**
     * Keeps the given fields, storing identity as title, the key findSame matches on. When the
     * payload is non-empty and the push-score option is on, it is parsed as AgooExtras, and its
     * bizData, either a JSON string or an already parsed map, supplies pushScore,
     * msgClassification and bizId. Any exception is swallowed, leaving pushScore at 0 and the
     * other two at whatever was reached. Example: bizData {"pushScore":"80","bizId":"b1"} gives
     * pushScore 80 and bizId "b1".
     */
    private HeadsUpMessage(String messageId, String identity, String subtitle, Spannable content, String keyword, long duration,
                           ClickCallback clickCallback, MessageType2 type, Drawable importantImg, String payload, DismissCallback dismissCallback) {
        this.title = identity;
        this.subtitle = subtitle;
        this.content = content;
        this.tag = keyword;
        this.duration = duration;
        this.clickCallback = clickCallback;
        this.type = type;
        this.dismissCallback = dismissCallback;
        this.icon = importantImg;
        this.messageId = messageId;
        this.payload = payload;
        Object pushScore = null;
        boolean pushOpt = PushOrangeConfig.PushRuleConfig.isPushScoreOptimizationEnabled();
        if (!TextUtils.isEmpty(payload) && pushOpt) {
            try {
                Gson gson = GsonProvider.getGson();

                AgooExtras agooextras = gson.fromJson(payload, AgooExtras.class);

                // A string bizData is parsed again into a Map; here bizId takes whatever the key
                // holds, null when it is missing, and a non-string value makes the cast throw and
                // ends parsing.
                if (agooextras.bizData instanceof String) {
                    Map map = gson.fromJson((String) agooextras.bizData, Map.class);
                    pushScore = map.get("pushScore");
                    msgClassification = map.get("msgClassification");
                    bizId = (String) map.get("bizId");
                } else if (agooextras.bizData instanceof Map) {
                    pushScore = ((Map) agooextras.bizData).get("pushScore");
                    msgClassification = ((Map) agooextras.bizData).get("msgClassification");
                    Object bizIdT = ((Map) agooextras.bizData).get("bizId");
                    // In the map branch a missing or non-string bizId falls back to "" instead of
                    // failing the cast.
                    if (bizIdT == null || !(bizIdT instanceof String)) {
                        bizId = "";
                    } else {
                        bizId = (String) bizIdT;
                    }
                }
                // pushScore must be a String holding an integer; a number or text such as "high"
                // throws, the catch swallows it and this.pushScore keeps its initial 0.
                this.pushScore = pushScore != null ? Integer.valueOf((String) pushScore) : 0;

            } catch (Exception e) {

            }
        }

    }

    /**
     * Enters the shared queue instead of drawing at once: with the push-score option on,
     * enqueuePriority applies score rules to same-title messages; otherwise enqueue always merges
     * them.
     */
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "51095")) {
            $ipChange.ipc$dispatch("51095", new Object[]{this});
        } else {
            if (PushOrangeConfig.PushRuleConfig.isPushScoreOptimizationEnabled()) {
                getQueue().enqueuePriority(this);
            } else {
                getQueue().enqueue(this);
            }
        }
    }

    /**
     * Runs from a runnable the queue posts on MSG_SHOW. Builds a full-width, wrap-height
     * transparent panel pinned top-left, creates the view hidden, fills it and starts the
     * slide-in; the window add is posted to the activity's content view, so it runs in a later
     * pass of the UI loop. Returns early with no view if there is no current activity, and without
     * adding anything if the activity is finishing or has no content view.
     */
    private void attach() {
        if (AndroidInstantRuntime.support($ipChange, "51067")) {
            $ipChange.ipc$dispatch("51067", new Object[]{this});
            return;
        }
        showing = true;
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                0, 0,
                PixelFormat.TRANSPARENT);
        // The banner takes no key focus, and touches outside it go to the windows behind, so the
        // activity underneath stays usable.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.x = 0;
        // Before Lollipop the panel is pushed down by the status bar height; from Lollipop on it
        // starts at y 0.
        layoutParams.y = AppUtils2.isLollipopOrLater() ? 0 : ScreenUtils2.getStatusBarHeight();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;// left top
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity == null) {
            return;
        }
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        headsUpView = new HeadsUpView(activity);
        // Kept GONE until slideIn's animator starts, so the view is not seen at its final spot
        // before the animation.
        headsUpView.setVisibility(View.GONE);

        if (activity.isFinishing() || activity.findViewById(android.R.id.content) == null) {
            return;
        }

        activity.findViewById(android.R.id.content).post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(956673450);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "51179")) {
                    $ipChange.ipc$dispatch("51179", new Object[]{this});
                    return;
                }
                try {
                    // Any exception from adding the window is printed and ignored; dismiss later
                    // only cleans up a view that holds a window token.
                    windowManager.addView(headsUpView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These run right away, before the posted addView; the animator sets translation on a view
        // that is added to the window afterwards.
        updateView();
        slideIn();
    }

    /**
     * Used by MSG_URGENT to redraw a banner after a merge changed its fields; does nothing when
     * not showing or when no view was created.
     */
    private void refreshIfShowing() {
        if (AndroidInstantRuntime.support($ipChange, "51071")) {
            $ipChange.ipc$dispatch("51071", new Object[]{this});
            return;
        }
        if (showing && headsUpView != null) {
            updateView();
        }
    }

    public boolean isShowing() {
        if (AndroidInstantRuntime.support($ipChange, "51083")) {
            return (Boolean) $ipChange.ipc$dispatch("51083", new Object[]{this});
        }
        return showing;
    }

    /**
     * PushQueue sets this flag when scheduling or handling a show or urgent refresh (true) and
     * when handling a removal (false); attach and dismiss also set it.
     */
    public void setShowing(boolean showing) {
        if (AndroidInstantRuntime.support($ipChange, "51089")) {
            $ipChange.ipc$dispatch("51089", new Object[]{this, showing});
            return;
        }
        this.showing = showing;
    }

    /**
     * Pushes the current fields into the view and rebinds its listeners, so calling it again after
     * merge also swaps in the merged message's callbacks. The longer update, carrying type, score,
     * bizId and classification, is used when the fold UI flag or the push-score option is on;
     * otherwise only id, subtitle, content, merge count, tag and icon are passed.
     */
    private void updateView() {
        if (AndroidInstantRuntime.support($ipChange, "51092")) {
            $ipChange.ipc$dispatch("51092", new Object[]{this});
            return;
        }
        boolean pushOpt = PushOrangeConfig.PushRuleConfig.isPushScoreOptimizationEnabled();
        if (HeadsUpView.isPushFoldUIJavis() || pushOpt) {
            headsUpView.update(messageId, type, subtitle, content, mergeCount, tag, icon, pushScore, bizId, msgClassification);
        } else {
            headsUpView.update(messageId, subtitle, content, mergeCount, tag, icon);
        }
        // Without a click callback no click listener is set, so taps neither close the banner nor
        // get tracked.
        if (clickCallback != null) {
            headsUpView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(956673451);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "50903")) {
                        $ipChange.ipc$dispatch("50903", new Object[]{this, v});
                    } else {
                        // Slide-out starts before the callback runs; its animation end dismisses
                        // the message and advances the queue, so a click ends the display early
                        // instead of waiting for the timed removal.
                        slideOut();
                        clickCallback.onClick3();

                        Map<String, String> args = new HashMap<>();
                        args.put("showpush_messageid", messageId);

                        if (type == MessageType2.IM) {
                            args.put("type", "im");
                        } else {
                            args.put("type", "ordinary");
                            // A click on an ordinary banner while the current page is Page_Home
                            // stores 0 under "showpush_count"; a null or empty page name compares
                            // as "" and never matches.
                            if ("Page_Home".equals(TextUtils.isEmpty(UTTrackerUtil.getPageName()) ? "" : UTTrackerUtil.getPageName())) {
                                SharedPreUtil.putInt("showpush_count", 0, BaseApplication.get());
                            }
                        }
                        // Extra tracking fields are sent only when the push-score option is on;
                        // pushOpt is the value read when this listener was created, not at click
                        // time.
                        if (pushOpt) {
                            args.put("bizId", bizId);
                            args.put("msgid", messageId);
                            args.put("msgClassification", msgClassification != null && msgClassification instanceof String ? (String) msgClassification : "");
                            args.put("userid", BaseApplication.getInstance(AccountFacade.class).getUserId());
                        }
                        UTTrackerUtil.trackClick(headsUpView, "Click_push_message", args,
                                new UTTrackerUtil.SpmProvider() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(240186232);
                                        ReportUtil.addClassCallTime(974942724);
                                    }

                                    @Override
                                    public String getSpmc() {
                                        if (AndroidInstantRuntime.support($ipChange, "51160")) {
                                            return (String) $ipChange.ipc$dispatch("51160", new Object[]{this});
                                        } else {
                                            return "push_message";
                                        }
                                    }

                                    @Override
                                    public String getSpmd() {
                                        if (AndroidInstantRuntime.support($ipChange, "51162")) {
                                            return (String) $ipChange.ipc$dispatch("51162", new Object[]{this});
                                        } else {
                                            return "1";
                                        }
                                    }

                                });
                    }
                }
            });
        }
        // When the view reports it has gone off screen, the message is dismissed and the queue
        // shows its next head, the same ending as a finished slide-out.
        headsUpView.setOffScreenCallback(new HeadsUpView.OffScreenCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(956673452);
                ReportUtil.addClassCallTime(771575934);
            }

            @Override
            public void onOffScreen() {
                if (AndroidInstantRuntime.support($ipChange, "51137")) {
                    $ipChange.ipc$dispatch("51137", new Object[]{this});
                } else {
                    dismiss();
                    getQueue().advance();
                }

            }
        });
    }

    /**
     * Folds a newer same-title message into this one: its subtitle, content, duration, tag,
     * callbacks, id and score replace these, while title, type, icon, bizId and classification
     * stay. Both are marked merged and mergeCount rises by one, so two merges into a first message
     * give mergeCount 2. The view changes only after a later updateView; a null argument changes
     * nothing.
     */
    public void merge(HeadsUpMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "51052")) {
            $ipChange.ipc$dispatch("51052", new Object[]{this, message});
            return;
        }
        if (message != null) {
            subtitle = message.subtitle;
            content = message.content;
            duration = message.duration;
            tag = message.tag;
            clickCallback = message.clickCallback;
            dismissCallback = message.dismissCallback;
            mergeCount++;
            message.merged = true;
            merged = true;
            messageId = message.messageId;
            pushScore = message.pushScore;
        }
    }

    /**
     * Clears showing; only when the view is attached to a window does it report the view, take the
     * message out of the queue, remove the window and call the dismiss callback with the view's
     * context. Each caller follows it with advance.
     */
    private void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "51059")) {
            $ipChange.ipc$dispatch("51059", new Object[]{this});
            return;
        }
        showing = false;
        if (headsUpView != null && headsUpView.getWindowToken() != null) {
            headsUpView.messageReport();
            // Because the message leaves the list here, the MSG_REMOVE this schedules, and any
            // timed one still pending, finds nothing to remove and does not slide it out again.
            getQueue().remove(this);
            try {
                windowManager.removeView(headsUpView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dismissCallback != null) {
                dismissCallback.onDismissed(headsUpView.getContext());
            }
        }

    }

    /**
     * Moves the view from 52dp above its place down to 0 over 300 ms, slowing near the end; the
     * view becomes visible when the animation starts.
     */
    private void slideIn() {
        if (AndroidInstantRuntime.support($ipChange, "51023")) {
            $ipChange.ipc$dispatch("51023", new Object[]{this});
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(headsUpView, "translationY", -ScreenUtils2.dp2px(52.0F), 0);
        objectAnimator.setDuration(ANIMATION_DURATION);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(956673453);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (AndroidInstantRuntime.support($ipChange, "50893")) {
                    $ipChange.ipc$dispatch("50893", new Object[]{this, animation});
                } else {
                    headsUpView.setVisibility(View.VISIBLE);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * Reverse of slideIn, speeding up as it leaves; when it ends the view is hidden, the message
     * dismissed and the queue advanced. Does nothing without a view, and an exception while
     * setting up the animation is logged to Crashlytics.
     */
    void slideOut() {
        if (AndroidInstantRuntime.support($ipChange, "51029")) {
            $ipChange.ipc$dispatch("51029", new Object[]{this});
            return;
        }
        try {
            if (headsUpView != null) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(headsUpView, "translationY", 0, -ScreenUtils2.dp2px(52.0F));
                objectAnimator.setDuration(ANIMATION_DURATION);
                objectAnimator.setInterpolator(new AccelerateInterpolator());
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(956673454);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "51209")) {
                            $ipChange.ipc$dispatch("51209", new Object[]{this, animation});
                        } else {
                            if (headsUpView != null) {
                                headsUpView.setVisibility(View.GONE);
                            }
                            dismiss();
                            getQueue().advance();
                        }

                    }
                });
                objectAnimator.start();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    /**
     * Drops queued messages of the given type that are not on screen; a banner already showing
     * stays until its own removal.
     */
    public static void clearType(MessageType2 type) {
        if (AndroidInstantRuntime.support($ipChange, "51085")) {
            $ipChange.ipc$dispatch("51085", new Object[]{type});
        } else {
            getQueue().removeByType(type);
        }
    }

    /**
     * Reports merged only while the fold UI flag is on; with it off this is false even after
     * merge.
     */
    public boolean isMerged() {
        if (AndroidInstantRuntime.support($ipChange, "51079")) {
            return (Boolean) $ipChange.ipc$dispatch("51079", new Object[]{this});
        } else {
            return HeadsUpView.isPushFoldUIJavis() && merged;
        }

    }

    public enum MessageType2 {
        IM,
        ORDINARY;
    }

    public interface ClickCallback {
        void onClick3();
    }

    public interface DismissCallback {
        void onDismissed(Context context);
    }

    /**
     * Serial scheduler on the Looper of the thread that created it. items keeps arrival order and
     * only items.get(0) is ever displayed; a message leaves the list when a MSG_REMOVE for it is
     * handled or when it is dismissed. MSG_SHOW attaches a head, MSG_URGENT redraws a merged one
     * in place, and MSG_REMOVE slides a still-listed message out.
     */
    public static class PushQueue extends Handler {
        private static transient  IpChange $ipChange;
        static final int MSG_SHOW = 0;
        static final int MSG_REMOVE = 1;
        static final int MSG_URGENT = 2;

        private List<HeadsUpMessage> items = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(-1390184826);
        }

        /**
         * Merge path used when the push-score option is off. A same-title message is always
         * merged; if that one is on screen, every pending MSG_REMOVE, not only its own, is
         * dropped, and scheduleUrgent redraws it and restarts its removal timer with the merged
         * duration. A merge into a waiting message changes it without scheduling anything. A new
         * title is appended, and showNext displays the head only if it is not already showing, so
         * the new one waits its turn.
         */
        void enqueue(HeadsUpMessage message) {
            if (AndroidInstantRuntime.support($ipChange, "51297")) {
                $ipChange.ipc$dispatch("51297", new Object[]{this, message});
            } else {
                HeadsUpMessage existing = findSame(message);
                if (existing != null) {
                    existing.merge(message);
                    if (existing.showing) {
                        removeMessages(MSG_REMOVE);
                        scheduleUrgent(existing);
                    }
                } else {
                    items.add(message);
                    showNext();
                }
            }

        }

        /**
         * Same as enqueue, except same-title ordinary messages compete on pushScore while IM ones
         * always fold in. An ordinary one replaces the text only if the existing message is on
         * screen and the new score is not lower; otherwise only mergeCount and merged change and
         * the newer text is dropped. Example: shown score 50, new 80 merges and restarts the
         * timer; new 30, or any score while the existing one waits, only bumps mergeCount.
         */
        void enqueuePriority(HeadsUpMessage message) {
            if (AndroidInstantRuntime.support($ipChange, "51307")) {
                $ipChange.ipc$dispatch("51307", new Object[]{this, message});
            } else {
                HeadsUpMessage existing = findSame(message);
                if (existing != null) {
                    if (existing.type == HeadsUpMessage.MessageType2.IM) { //IM消息直接折叠
                        existing.merge(message);
                        if (existing.showing) {
                            removeMessages(MSG_REMOVE);
                            scheduleUrgent(existing);
                        }
                    } else {
                        if (existing.showing && message.pushScore >= existing.pushScore) {
                            existing.merge(message);
                            removeMessages(MSG_REMOVE);
                            scheduleUrgent(existing);
                        } else {
                            existing.mergeCount++;
                            existing.merged = true;
                        }
                    }

                } else {
                    items.add(message);
                    showNext();
                }
            }

        }

        /**
         * Only a message still in the list gets a removal message; handling it finds the message
         * gone and just clears showing.
         */
        void remove(HeadsUpMessage message) {
            if (AndroidInstantRuntime.support($ipChange, "51356")) {
                $ipChange.ipc$dispatch("51356", new Object[]{this, message});
            } else {
                if (items.remove(message)) {
                    scheduleRemove(message);
                }
            }

        }

        void removeByType(MessageType2 type) {
            if (AndroidInstantRuntime.support($ipChange, "51367")) {
                $ipChange.ipc$dispatch("51367", new Object[]{this, type});
            } else {
                // The iterator's own remove lets the list shrink while being walked without a
                // ConcurrentModificationException.
                Iterator<HeadsUpMessage> iterator = items.iterator();
                while (iterator.hasNext()) {
                    HeadsUpMessage headsUpMessage = iterator.next();
                    // Messages on screen are kept; each removed one still gets a MSG_REMOVE, which
                    // only clears its showing flag since it is no longer listed.
                    if (!headsUpMessage.showing && headsUpMessage.type == type) {
                        iterator.remove();
                        scheduleRemove(headsUpMessage);
                    }
                }
            }

        }

        /**
         * Starts the head if it is not already showing; a showing head means a banner is up, so
         * later entries wait, and an empty list does nothing. The flag is set here, before
         * MSG_SHOW is handled, so a second call cannot schedule the same head twice.
         */
        private void showNext() {
            if (AndroidInstantRuntime.support($ipChange, "51319")) {
                $ipChange.ipc$dispatch("51319", new Object[]{this});
            } else {
                if (items.isEmpty()) {
                    return;
                }
                HeadsUpMessage current = items.get(0);
                if (!current.isShowing()) {
                    current.setShowing(true);
                    scheduleShow(current);
                }
            }

        }

        /**
         * Returns the first listed message whose title equals the new one's, or null. With exactly
         * one item the head is the candidate; otherwise the loop starts at index 1. Example: list
         * [A, B] and a new A returns null, so the new A is appended rather than merged.
         */
        private HeadsUpMessage findSame(HeadsUpMessage message) {
            if (AndroidInstantRuntime.support($ipChange, "51326")) {
                return (HeadsUpMessage) $ipChange.ipc$dispatch("51326", new Object[]{this, message});
            } else {
                int size = items.size();
                if (size == 1) {
                    HeadsUpMessage ret = items.get(0);
                    if (ret.title.equals(message.title)) {
                        return ret;
                    }
                }
                // With more than one queued item, the head is not compared.
                for (int i = 1; i < size; i++) {
                    HeadsUpMessage ret = items.get(i);
                    if (ret.title.equals(message.title)) {
                        return ret;
                    }
                }
                return null;
            }

        }

        /**
         * Sends MSG_SHOW for immediate handling and MSG_REMOVE delayed by the message's duration,
         * 10,000 ms by default, so the banner is taken down after that time even without a click.
         */
        private void scheduleShow(HeadsUpMessage message) {
            if (AndroidInstantRuntime.support($ipChange, "51380")) {
                $ipChange.ipc$dispatch("51380", new Object[]{this, message});
            } else {
                Message msg1 = obtainMessage(MSG_SHOW);
                msg1.obj = message;

                sendMessage(msg1);

                Message msg2 = obtainMessage(MSG_REMOVE);
                msg2.obj = message;
                sendMessageDelayed(msg2, message.duration);
            }

        }

        /**
         * Like scheduleShow but sends MSG_URGENT, which refreshes an already attached banner
         * instead of attaching a new one; callers drop pending MSG_REMOVE messages first so this
         * new delay is the one that counts.
         */
        private void scheduleUrgent(HeadsUpMessage message) {
            if (AndroidInstantRuntime.support($ipChange, "51393")) {
                $ipChange.ipc$dispatch("51393", new Object[]{this, message});
            } else {
                Message msg1 = obtainMessage(MSG_URGENT);
                msg1.obj = message;
                sendMessage(msg1);

                Message msg2 = obtainMessage(MSG_REMOVE);
                msg2.obj = message;
                sendMessageDelayed(msg2, message.duration);
            }

        }

        /**
         * Called after a banner is dismissed; the finished message has already left the list, so
         * showNext looks at the next one.
         */
        void advance() {
            if (AndroidInstantRuntime.support($ipChange, "51387")) {
                $ipChange.ipc$dispatch("51387", new Object[]{this});
            } else {
                showNext();
            }

        }

        /**
         * Immediate MSG_REMOVE with no delay, unlike the timed one from scheduleShow.
         */
        private void scheduleRemove(HeadsUpMessage message) {
            if (AndroidInstantRuntime.support($ipChange, "51372")) {
                $ipChange.ipc$dispatch("51372", new Object[]{this, message});
            } else {
                Message msg2 = obtainMessage(MSG_REMOVE);
                msg2.obj = message;
                sendMessage(msg2);
            }

        }

        /**
         * Each case sets showing and then runs its view work through post, one more pass through
         * this Handler's queue.
         */
        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "51339")) {
                $ipChange.ipc$dispatch("51339", new Object[]{this, msg});
            } else {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SHOW: {
                        final HeadsUpMessage message = (HeadsUpMessage) msg.obj;
                        message.setShowing(true);
                        post(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-232787565);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "51444")) {
                                    $ipChange.ipc$dispatch("51444", new Object[]{this});
                                } else {
                                    message.attach();
                                }
                            }
                        });
                        break;
                    }
                    case MSG_REMOVE: { // Remove and fade out.
                        final HeadsUpMessage message = (HeadsUpMessage) msg.obj;
                        // showing is cleared first; the slide-out runs only if the message was
                        // still listed, so a stale timed removal for a message already dismissed
                        // or dropped does nothing visible.
                        message.setShowing(false);
                        if (items.remove(message)) {
                            post(new Runnable() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-232787564);
                                    ReportUtil.addClassCallTime(-1390502639);
                                }

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "51105")) {
                                        $ipChange.ipc$dispatch("51105", new Object[]{this});
                                    } else {
                                        message.slideOut();
                                    }

                                }
                            });
                        }
                        break;
                    }
                    case MSG_URGENT: {
                        final HeadsUpMessage message = (HeadsUpMessage) msg.obj;
                        // showing is set again here, but refreshIfShowing still redraws only when
                        // a view exists.
                        message.setShowing(true);
                        post(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-232787563);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "51115")) {
                                    $ipChange.ipc$dispatch("51115", new Object[]{this});
                                } else {
                                    message.refreshIfShowing();
                                }

                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    /**
     * Collects banner fields. show checks isSkipped and then enqueues; build creates a message
     * without enqueuing; both keep it as current.
     */
    public static class HeadsUpMessageBuilder {
        private static transient  IpChange $ipChange;
        private String subtitle;
        private Spannable text;
        private long duration = DISPLAY_DURATION;
        /**
         * Default identity is the builder's creation time in milliseconds, so repeated show calls
         * on one builder share an identity and merge, while separate builders without setIdentity
         * merge only if created in the same millisecond.
         */
        private String identity = String.valueOf(System.currentTimeMillis());
        private ClickCallback clickCallback;
        private DismissCallback dismissCallback;
        private HeadsUpMessage current;
        private MessageType2 type = MessageType2.ORDINARY;
        private String payload;
        private Drawable icon;
        private String tag;
        private String json;
        /**
         * Page names checked for IM messages; isSkipped overwrites this with the remote list
         * whenever one is set.
         */
        private String[] skipPages = {"Page_Search", "Page_ShopSearch", "Page_Check"};

        static {
            ReportUtil.addClassCallTime(-1457621452);
        }

        public HeadsUpMessageBuilder setType(MessageType2 type) {
            if (AndroidInstantRuntime.support($ipChange, "51003")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("51003", new Object[]{this, type});
            } else {
                this.type = type;
                return this;
            }

        }

        public HeadsUpMessageBuilder setIdentity(String identity) {
            if (AndroidInstantRuntime.support($ipChange, "50978")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50978", new Object[]{this, identity});
            } else {
                this.identity = identity;
                return this;
            }

        }

        public HeadsUpMessageBuilder setIcon(Drawable icon) {
            if (AndroidInstantRuntime.support($ipChange, "50962")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50962", new Object[]{this, icon});
            } else {
                this.icon = icon;
                return this;
            }

        }

        public HeadsUpMessageBuilder setClickCallback(ClickCallback clickCallback) {
            if (AndroidInstantRuntime.support($ipChange, "50958")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50958", new Object[]{this, clickCallback});
            } else {
                this.clickCallback = clickCallback;
                return this;
            }

        }

        public HeadsUpMessageBuilder setDuration(long duration) {
            if (AndroidInstantRuntime.support($ipChange, "50966")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50966", new Object[]{this, duration});
            } else {
                this.duration = duration;
                return this;
            }

        }

        public HeadsUpMessageBuilder setSubtitle(String subtitle) {
            if (AndroidInstantRuntime.support($ipChange, "51001")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("51001", new Object[]{this, subtitle});
            } else {
                this.subtitle = subtitle;
                return this;
            }

        }

        public HeadsUpMessageBuilder setText(Spannable text) {
            if (AndroidInstantRuntime.support($ipChange, "50985")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50985", new Object[]{this, text});
            } else {
                this.text = text;
                return this;
            }

        }

        /**
         * Wraps plain text in a SpannableString; this and setText write the same field, so the
         * later call wins.
         */
        public HeadsUpMessageBuilder setContent(String text) {
            if (AndroidInstantRuntime.support($ipChange, "50990")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50990", new Object[]{this, text});
            } else {
                this.text = new SpannableString(text);
                return this;
            }

        }

        public HeadsUpMessageBuilder setTag(String tag) {
            if (AndroidInstantRuntime.support($ipChange, "50976")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50976", new Object[]{this, tag});
            } else {
                this.tag = tag;
                return this;
            }

        }

        public HeadsUpMessageBuilder setDismissCallback(DismissCallback dismissCallback) {
            if (AndroidInstantRuntime.support($ipChange, "50996")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50996", new Object[]{this, dismissCallback});
            } else {
                this.dismissCallback = dismissCallback;
                return this;
            }

        }

        /**
         * The value set here is passed to the constructor as messageId, which is the id sent with
         * click tracking and the view.
         */
        public HeadsUpMessageBuilder setPayload(String payload) {
            if (AndroidInstantRuntime.support($ipChange, "50993")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50993", new Object[]{this, payload});
            } else {
                this.payload = payload;
                return this;
            }

        }

        /**
         * This value, not setPayload's, is the payload the constructor parses for pushScore, bizId
         * and msgClassification.
         */
        public HeadsUpMessageBuilder setJson(String value) {
            if (AndroidInstantRuntime.support($ipChange, "50971")) {
                return (HeadsUpMessageBuilder) $ipChange.ipc$dispatch("50971", new Object[]{this, value});
            } else {
                this.json = value;
                return this;
            }

        }

        /**
         * Returns without building when isSkipped; otherwise builds a fresh message, keeps it as
         * current, and enqueues it through HeadsUpMessage.show.
         */
        public void show() {
            if (AndroidInstantRuntime.support($ipChange, "51008")) {
                $ipChange.ipc$dispatch("51008", new Object[]{this});
            } else {
                if (isSkipped()) {
                    return;
                }
                current = new HeadsUpMessage(payload, identity, subtitle, text, tag, duration, clickCallback, type, icon, json, dismissCallback);

                current.show();
            }


        }

        /**
         * Only IM messages with the rule switch on can be skipped. The remote withdraw list, when
         * set, is split on commas and replaces skipPages for later calls too; entries must equal
         * the page name exactly, so "Page_A, Page_B" misses Page_B because of the space. A null
         * page name counts as "" and, since empty entries are ignored, never matches.
         */
        private boolean isSkipped() {
            if (AndroidInstantRuntime.support($ipChange, "50920")) {
                return (Boolean) $ipChange.ipc$dispatch("50920", new Object[]{this});
            } else {
                if (type == MessageType2.IM && PushOrangeConfig.PushRuleConfig.isOnOff()) {
                    String currentPage = UTTrackerUtil.getPageName() == null ? "" : UTTrackerUtil.getPageName();

                    if (PushOrangeConfig.PushRuleConfig.getWithdrawPages() != null) {
                        skipPages = PushOrangeConfig.PushRuleConfig.getWithdrawPages().split(",");
                    }

                    if (skipPages != null) {
                        for (int i = 0; i < skipPages.length; i++) {
                            if (!TextUtils.isEmpty(skipPages[i]) && skipPages[i].equals(currentPage)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }

        }

        /**
         * Same construction as show but with no skip check and no enqueue; the caller decides when
         * to call show on the result.
         */
        public HeadsUpMessage build() {
            if (AndroidInstantRuntime.support($ipChange, "50936")) {
                return (HeadsUpMessage) $ipChange.ipc$dispatch("50936", new Object[]{this});
            } else {
                current = new HeadsUpMessage(payload, identity, subtitle, text, tag, duration, clickCallback, type, icon, json, dismissCallback);
                return current;
            }

        }

        /**
         * Last message made by show or build, or null if neither has created one yet, including
         * when every show was skipped.
         */
        public HeadsUpMessage getCurrent() {
            if (AndroidInstantRuntime.support($ipChange, "50952")) {
                return (HeadsUpMessage) $ipChange.ipc$dispatch("50952", new Object[]{this});
            } else {
                return current;
            }

        }

    }
}
