/*
 * Shows in-app heads-up banners one at a time in a panel window over the current activity, with a
 * shared queue that merges notices carrying the same tag. Builder collects the fields and passes
 * them to a constructor; show() hands the notice to a single static NoticeHandler, which posts a
 * show message and a delayed dismiss for the head of the queue. Dismissal slides the view out,
 * removes it from the window, and then resume() shows the next queued notice. When the score rule
 * is enabled, the payload's push score decides whether a repeat push replaces the visible content
 * or only raises its merge count. Exposure and click events are tracked with maps built from the
 * message id, classification and user id.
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

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.agoo.BizPayload;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.push.MessageLabels;
import me.ele.component.util.PushOrangeConfigUtils;
import me.ele.component.widget.util.RelativeTimeFormatter;
import me.ele.service.account.AccountFacade;

/**
 * Heads-up notice控件
 *
 *
 */
public class HeadsUpNotice {

    /**
     * Slide-in and slide-out time in milliseconds for animateIn and animateOut.
     */
    private final static long ANIMATION_DURATION = 300;
    /**
     * Default on-screen time in milliseconds used by Builder; a merge restarts this full delay.
     */
    private final static long DISPLAY_DURATION = 10000;

    private WindowManager windowManager;
    /**
     * Created in showView for the current activity and added to its WindowManager; it stays null
     * until showView reaches an activity.
     */
    private HeadsUpView headsUpView;

    /**
     * One handler shared by all notices, so the queue and its dismiss timers are global to the
     * process.
     */
    private static NoticeHandler handler;

    /**
     * Merge key: findSame compares tags with equals, so notices with equal tags fold into one
     * banner.
     */
    private String tag;
    private String content;
    private String subtitle;
    private Drawable icon;
    private long displayTime;
    private ClickCallback clickCallback;
    private MessageType2 type;

    private RemoveCallback removeCallback;
    private String msgId;

    /**
     * Set by the handler and by showView, cleared on dismiss and in removeView; merge logic only
     * refreshes the view while this is true.
     */
    private boolean showing;
    private boolean merged = false; // 是否发生过合并
    /**
     * Counts how many later notices were folded into this one, and is passed to the view on every
     * update.
     */
    private int mergeCount = 0;
    private Spannable styledText;
    private String payload;
    private String extraInfo;

    private String actionText;
    private String footerText;
    Object classification = null;//消息分类


    String bizId = "";

    /**
     * Read from the payload only when the score rule is enabled; it stays 0 when the payload is
     * empty or cannot be parsed.
     */
    private int pushScore = 0; // push评分

    private String secondaryText;
    private String tertiaryText;
    private ActionCallback actionCallback;

    /**
     * Shared by both constructors; it copies the fields and then, when the score rule is on, reads
     * pushScore, msgClassification and bizId out of the payload's bizPayload.
     */
    private void init(String msgId, String tag, String content, Spannable styledText, String subtitle, long displayTime,
        ClickCallback clickCallback, MessageType2 type, Drawable icon, String payload, RemoveCallback removeCallback) {
        this.tag = tag;
        this.content = content;
        this.styledText = styledText;
        this.subtitle = subtitle;
        this.displayTime = displayTime;
        this.clickCallback = clickCallback;
        this.type = type;
        this.removeCallback = removeCallback;
        this.icon = icon;
        this.msgId = msgId;
        this.payload = payload;

        // Payload parsing only happens under the score rule, so with the rule off classification
        // is null and bizId stays "" in all tracking maps.
        if (PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled()) {
            //提取push评分
            try {
                if (!TextUtils.isEmpty(payload)) {
                    Gson gson = GsonProvider.getGson();
                    BizPayload payload1 = gson.fromJson(payload, BizPayload.class);
                    Object scoreObj = null;
                    // bizPayload may arrive either as a JSON string that must be parsed again or
                    // as an already parsed map; both branches read the same three keys.
                    if (payload1.bizPayload instanceof String) {
                        Map payloadMap = gson.fromJson((String)payload1.bizPayload, Map.class);
                        scoreObj = payloadMap.get("pushScore");
                        classification = payloadMap.get("msgClassification");
                        bizId = (String)payloadMap.get("bizId");
                    } else if (payload1.bizPayload instanceof Map) {
                        scoreObj = ((Map)payload1.bizPayload).get("pushScore");
                        classification = ((Map)payload1.bizPayload).get("msgClassification");
                        Object bizObj = ((Map)payload1.bizPayload).get("bizId");
                        // A missing or non-string bizId becomes "", so tracking sees "EMPTY"
                        // rather than null.
                        bizId = (bizObj != null && bizObj instanceof String) ? (String)bizObj : "";
                    }
                    // The score is read as a string and converted to an int, so a payload of
                    // {"pushScore":"80"} gives 80 and no key gives 0; any failure here is
                    // swallowed and leaves the fields set so far.
                    pushScore = (scoreObj != null) ? Integer.valueOf((String)scoreObj) : 0;
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static enum MessageType2 {
        // 私信消息
        IM,

        // 推送消息
        ORDINARY
    }

    /**
     * Owns the queue; the head of the queue is the notice on screen and the rest wait their turn.
     * Messages carry the notice in obj.
     */
    public static class NoticeHandler extends Handler {

        static final int MSG_SHOW = 0;

        static final int MSG_DISMISS = 1;

        static final int MSG_MERGE_SHOW = 2; // 展示合并后的消息

        /**
         * Held in arrival order; showNext only ever looks at index 0.
         */
        private List<HeadsUpNotice> queue = new ArrayList<HeadsUpNotice>();

        /**
         * Path used when the score rule is off: a matching tag always merges, and a visible banner
         * gets its content refreshed and its display timer restarted.
         */
        void enqueue(HeadsUpNotice notice) {
            HeadsUpNotice sameNotice = findSame(notice);
            if (sameNotice != null) {
                // 合并通知
                sameNotice.mergeWith(notice);
                if (sameNotice.showing) {
                    // 刷新展示
                    removeMessages(MSG_DISMISS);
                    sendMergeMessages(sameNotice); // 重新刷新
                }
            } else {
                queue.add(notice);
                showNext();
            }
        }

        /**
         * 入队前判断push类型及评分：IM消息直接合并；其他消息在正在展示且新评分不低于当前评分时刷新展示，否则仅累计合并数
         *
         * @param notice 通知对象
         */
        void enqueueImportant(HeadsUpNotice notice) {
            HeadsUpNotice sameNotice = findSame(notice);
            if (sameNotice != null) {
                if (sameNotice.type == MessageType2.IM) {
                    // 合并通知
                    sameNotice.mergeWith(notice);
                    if (sameNotice.showing) {
                        // 刷新展示
                        removeMessages(MSG_DISMISS);
                        sendMergeMessages(sameNotice); // 重新刷新
                    }
                } else {
                    // Example: a visible ordinary push with score 80 is replaced by a new one
                    // scoring 80 or more, while one scoring 60 leaves the banner unchanged and
                    // only adds to mergeCount.
                    if (sameNotice.showing && notice.pushScore >= sameNotice.pushScore) {
                        // 刷新展示
                        sameNotice.mergeWith(notice);
                        removeMessages(MSG_DISMISS);
                        sendMergeMessages(sameNotice); // 重新刷新
                    } else {
                        // The content of the new notice is dropped here; only the count and the
                        // merged flag change.
                        sameNotice.mergeCount++;
                        sameNotice.merged = true;
                    }
                }
            } else {
                queue.add(notice);
                showNext();
            }
        }

        /**
         * Sends the dismiss only when the notice was still queued; the handler's own queue.remove
         * then returns false, so no slide-out animation runs from this path.
         */
        void cancel(HeadsUpNotice notice) {
            if (queue.remove(notice)) {
                sendDismissMessage(notice);
            }
        }

        /**
         * Notices already on screen are left alone. Because each match is removed from the queue
         * before its dismiss is sent, the dismiss only clears showing and does not animate.
         */
        void cancelByType(MessageType2 type) {
            Iterator<HeadsUpNotice> itr = queue.iterator();
            HeadsUpNotice notice;
            while (itr.hasNext()) {
                notice = itr.next();
                if (!notice.showing) {
                    if (notice.type == type) {
                        itr.remove();
                        sendDismissMessage(notice);
                    }
                }
            }
        }

        /**
         * Does nothing when the head is already showing, so calling it while a banner is up is
         * harmless; the next one appears only after the head has left the queue.
         */
        private void showNext() {
            if (queue.isEmpty()) {
                return;
            }
            HeadsUpNotice notice = queue.get(0);
            if (!notice.isShowing()) {
                notice.setShowing(true);
                sendShowMessages(notice);
            }
        }

        /**
         * Returns the first queued notice whose tag equals the new one, or null when none matches,
         * in which case the caller appends it as a new entry.
         */
        private HeadsUpNotice findSame(HeadsUpNotice notice) {
            int size = queue.size();
            // 队列长度为1时只检查首项
            if (size == 1) {
                HeadsUpNotice item = queue.get(0);
                if (item.tag.equals(notice.tag)) {
                    return item;
                }
            }
            // 否则从第二项开始查找
            for (int i = 1; i < size; i++) {
                HeadsUpNotice item = queue.get(i);
                if (item.tag.equals(notice.tag)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Pairs an immediate show with a dismiss delayed by the notice's displayTime, so every
         * shown banner has its own timeout.
         */
        private void sendShowMessages(HeadsUpNotice obj) {
            Message msg = obtainMessage(MSG_SHOW);
            msg.obj = obj;
            sendMessage(msg);
            Message msg2 = obtainMessage(MSG_DISMISS);
            msg2.obj = obj;
            sendMessageDelayed(msg2, obj.displayTime);
        }

        /**
         * Same pairing as sendShowMessages, but the first message refreshes the existing view
         * instead of creating one.
         */
        private void sendMergeMessages(HeadsUpNotice obj) {
            Message msg = obtainMessage(MSG_MERGE_SHOW);
            msg.obj = obj;
            sendMessage(msg);
            Message msg2 = obtainMessage(MSG_DISMISS);
            msg2.obj = obj;
            sendMessageDelayed(msg2, obj.displayTime);
        }

        /**
         * Called after a banner has been removed, to start the next queued notice.
         */
        void resume() {
            showNext();
        }

        private void sendDismissMessage(HeadsUpNotice obj) {
            Message msg = obtainMessage(MSG_DISMISS);
            msg.obj = obj;
            sendMessage(msg);
        }

        /**
         * Runs on the Looper of the thread that first called getHandler; each case posts the view
         * work as a further message on the same handler.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW:
                    final HeadsUpNotice noti = (HeadsUpNotice)msg.obj;
                    noti.setShowing(true);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            noti.showView();
                        }
                    });
                    break;
                case MSG_DISMISS:
                    final HeadsUpNotice notice = (HeadsUpNotice)msg.obj;
                    notice.setShowing(false);
                    // Only a notice still in the queue is animated out; a second dismiss for the
                    // same notice, such as a stale timer after a merge or a click, finds it gone
                    // and only clears showing.
                    if (queue.remove(notice)) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                notice.animateOut();
                            }
                        });
                    }
                    break;
                case MSG_MERGE_SHOW:
                    final HeadsUpNotice mergeNotice = (HeadsUpNotice)msg.obj;
                    mergeNotice.setShowing(true);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mergeNotice.refresh();
                        }
                    });
                    break;
            }
        }
    }

    private HeadsUpNotice(String msgId, String tag, String content, Spannable styleText, String subtitle, long displayTime, ClickCallback clickCallback, MessageType2 type, Drawable icon, String payload, RemoveCallback removeCallback) {
        init(msgId, tag, content, styleText, subtitle, displayTime, clickCallback, type, icon, payload, removeCallback);
    }

    /**
     * Full constructor used by Builder.show; it adds the action button, time and extra text lines
     * that create() leaves unset.
     */
    private HeadsUpNotice(String msgId, String tag, String content, Spannable styleText, String subtitle, long displayTime, ClickCallback clickCallback, MessageType2 type, Drawable icon, String payload, String actionText, long timestamp, ActionCallback actionCallback, String secondaryText, String tertiaryText, RemoveCallback removeCallback, String footerText) {
        init(msgId, tag, content, styleText, subtitle, displayTime, clickCallback, type, icon, payload, removeCallback);
        this.actionText = actionText;
        this.actionCallback = actionCallback;
        this.timestamp = timestamp;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.footerText = footerText;
    }

    /**
     * Lazily creates the shared handler; Handler's no-argument constructor binds it to the calling
     * thread's Looper, so the first show must come from a thread that has one, normally the main
     * thread.
     */
    private static NoticeHandler getHandler() {
        if (handler == null) {
            handler = new NoticeHandler();
        }
        return handler;
    }

    /**
     * The score rule picks enqueueImportant, otherwise every repeat with the same tag merges.
     */
    public void show() {
        if (PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled()) {
            // 通过分数优化展示
            getHandler().enqueueImportant(this);
        } else {
            getHandler().enqueue(this);
        }
    }

    private void showView() {

        showing = true;
        // The width fills the screen and the height wraps the content, with a transparent format
        // so the banner's own shape shows.
        WindowManager.LayoutParams params =
            new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                PixelFormat.TRANSPARENT);
        // Not focusable and not touch modal, so touches outside the banner still reach the
        // activity beneath it.
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.x = 0;
        // Before Lollipop the window is shifted down by the status bar height; from Lollipop on it
        // starts at the top edge.
        params.y = !AppUtils2.isAtLeastLollipop() ? ScreenUtil2.getStatusBarHeight() : 0;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // The banner attaches to whichever activity is current now; with none, nothing is added.
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity == null) {
            return;
        }
        windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        headsUpView = new HeadsUpView(activity);
        // Kept GONE until the slide-in animation starts so it does not flash at its final
        // position.
        headsUpView.setVisibility(View.GONE);
        if (!activity.isFinishing() && activity.findViewById(android.R.id.content) != null) {
            // addView is posted to the content view so it runs after the current frame; updateView
            // and animateIn below run first and act on the view before it is attached.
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
            animateIn();
            headsUpView.trackExpoHeadsUp(buildExposureMap());
            if (!TextUtils.isEmpty(actionText)) {
                headsUpView.trackExpoHeadsUpAction(buildActionTrackMap()); //消息带操作按钮时，上报按钮曝光
            }
        }
    }

    /**
     * Tracking map for the action button; every key is present, with empty values written as
     * "EMPTY" by putTrackParam.
     */
    private Map<String, String> buildActionTrackMap() {
        Map<String, String> map = new HashMap<>();
        putTrackParam(map, "msgid", msgId);
        putTrackParam(map, "msgClassification", classification != null && classification instanceof String ? (String)classification : "");
        putTrackParam(map, "popoverType", MessageLabels.getSubjectLabel(classification, "popoverType"));
        putTrackParam(map, "subjectType", MessageLabels.getSubjectLabel(classification, "subjectType"));

        String userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
        putTrackParam(map, "user_id", userId);
        putTrackParam(map, "pageflag", "");

        return map;
    }

    /**
     * Tracking map for banner exposure and content clicks; pageflag and serviceCode are always
     * empty and therefore always "EMPTY".
     */
    private Map<String, String> buildExposureMap() {
        Map<String, String> map = new HashMap<>();
        putTrackParam(map, "msgid", msgId);
        putTrackParam(map, "pageflag", "");
        putTrackParam(map, "serviceCode", "");
        String userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
        putTrackParam(map, "userid", userId);
        putTrackParam(map, "bizId", bizId);

        putTrackParam(map, "msgClassification", classification != null && classification instanceof String ? (String)classification : "");
        putTrackParam(map, "popoverType", MessageLabels.getSubjectLabel(classification, "popoverType"));
        putTrackParam(map, "subjectType", MessageLabels.getSubjectLabel(classification, "subjectType"));
        return map;
    }

    /**
     * A null map or empty key is ignored; a null or empty value is stored as "EMPTY", so for
     * example a user with no id is tracked as userid=EMPTY.
     */
    private void putTrackParam(Map<String, String> map, String key, String value) {
        if (map != null && !TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(value)) {
                map.put(key, value);
            } else {
                map.put(key, "EMPTY");
            }
        }
    }

    /**
     * Used for merged notices: it updates the existing view in place and does nothing when the
     * banner is not up or its view was never created.
     */
    private void refresh() {
        if (showing && headsUpView != null) {
            updateView();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Fills the view from the current fields, which after a merge are the newest notice's content,
     * and rewires the click and off-screen listeners each time.
     */
    private void updateView() {

        // 消息类型优化和push优化，都统一调用updateEx方法更新UI
        boolean pushOptimized = PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled();
        // The extended layout is used when either the fold UI flag or the score rule is on; it
        // also shows the action button, relative time and the extra text lines.
        if (HeadsUpView.isPushFoldUIJavis() || pushOptimized) {
            headsUpView.updateEx(msgId, type, content, styledText, mergeCount, subtitle, formatTime(timestamp), actionText, secondaryText, tertiaryText, icon, pushScore, bizId, classification, footerText);
        } else {
            headsUpView.update(msgId, content, styledText, mergeCount, subtitle, icon);
        }

        // Without a click callback no listener is set, so neither the content nor the action
        // button reacts to taps.
        if (clickCallback != null) {
            final boolean optimized = pushOptimized;
            headsUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view records whether the tap hit the action button; the action path
                    // needs an ActionCallback, otherwise the tap counts as a content click.
                    if (headsUpView.isActionClick && actionCallback != null) {
                        onActionClick(optimized,view);
                        headsUpView.trackClickHeadsUpAction(buildActionTrackMap());
                    } else {
                        onContentClick(optimized,view);
                        headsUpView.trackClickHeadsUp(buildExposureMap());
                    }
                }
            });
        }
        // Lets the view remove the banner when it leaves the screen by its own means, then starts
        // the next queued notice.
        headsUpView.setOffScreenCallback(new HeadsUpView.OffScreenCallback() {
            @Override
            public void onOffScreen() {
                removeView();
                getHandler().resume();
            }
        });
    }

    /**
     * Starts the slide-out first, so the banner leaves while the callback runs; the removal and
     * the next notice follow when the animation ends.
     */
    private void onActionClick(boolean optimized, View view) {
        animateOut();
        if(actionCallback!=null) {
            actionCallback.onAction();
        }
        trackClick(optimized);
    }
    /**
     * Only reached when clickCallback is non-null, since updateView sets no listener otherwise.
     */
    private void onContentClick(boolean optimized, View view) {
        animateOut();
        clickCallback.onClick4();
        trackClick(optimized);

    }

    /**
     * Sends one click event per tap; the extra ids are added only when the score rule is on.
     */
    private void trackClick(boolean optimized) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("showpush_messageid", msgId);
        if (type == MessageType2.IM) {
            map.put("type", "im");
        } else {
            map.put("type", "ordinary");
            // An ordinary push clicked while the home page is current resets the stored
            // showpush_count to 0.
            if ("Page_Home".equals(TextUtils.isEmpty(UTTrackerUtil.getPageName()) ? "" : UTTrackerUtil.getPageName())) {

                SharedPreferencesUtils2.putInt("showpush_count", 0, BaseApplication.get());
            }
        }
        if (optimized) {
            map.put("bizId", bizId);
            map.put("msgid", msgId);
            map.put("msgClassification", classification != null && classification instanceof String ? (String)classification : "");
            map.put("userid", BaseApplication.getInstance(AccountFacade.class).getUserId());
        }

        UTTrackerUtil.trackClick(headsUpView, "Click_push_message", map, new UTTrackerUtil.ClickTrackParams() {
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
     * A timestamp of 0 or less, the default when none was set, gives an empty time label.
     */
    private String formatTime(long timestamp) {
        if (timestamp <= 0) {
            return "";
        } else {
            return RelativeTimeFormatter.formatRelativeTime(timestamp);
        }
    }

    private long timestamp = 0;

    /**
     * Takes the newer notice's text, timing, callbacks, id and score but keeps this notice's tag,
     * type, icon and action fields. Example: three notices with the same tag leave one banner with
     * mergeCount 2.
     */
    public void mergeWith(HeadsUpNotice notice) {
        if (notice != null) {
            this.content = notice.content;
            this.styledText = notice.styledText;
            this.displayTime = notice.displayTime;
            this.subtitle = notice.subtitle;
            this.clickCallback = notice.clickCallback;
            this.removeCallback = notice.removeCallback;

            this.mergeCount++;
            // Both sides are flagged, so isMergedFold is true for the surviving banner and for the
            // one folded into it.
            notice.merged = true;
            this.merged = true;
            this.msgId = notice.msgId;
            this.pushScore = notice.pushScore; // push评分
        }
    }

    /**
     * Only acts when the view is attached to a window; it reports the message, drops the notice
     * from the queue, detaches the view and then calls the remove callback with the view's
     * context.
     */
    private void removeView() {
        showing = false;
        if (headsUpView != null && headsUpView.getWindowToken() != null) {
            headsUpView.messageReport();
            // After a click the notice is still queued, so this removal is what lets resume() move
            // on to the next one.
            getHandler().cancel(this);
            try {
                windowManager.removeView(headsUpView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (removeCallback != null) {
                removeCallback.onRemove(headsUpView.getContext());
            }
        }
    }

    private void animateIn() {
        // Slides the banner down from 52 dp above its final place to 0 over ANIMATION_DURATION.
        ObjectAnimator objectAnimator =
            ObjectAnimator.ofFloat(headsUpView, "translationY", -ScreenUtil2.dpToPx(52.0F), 0f);
        objectAnimator.setDuration(ANIMATION_DURATION);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                headsUpView.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }

    /**
     * Reverse of animateIn; when it ends the view is hidden, removed and the queue resumes. With
     * no view nothing runs, and exceptions are logged to Crashlytics.
     */
    void animateOut() {
        try {
            if (headsUpView != null) {
                ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(headsUpView, "translationY", 0f, -ScreenUtil2.dpToPx(52.0F));
                objectAnimator.setDuration(ANIMATION_DURATION);
                objectAnimator.setInterpolator(new AccelerateInterpolator());
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (headsUpView != null) {
                            headsUpView.setVisibility(View.GONE);
                        }
                        removeView();
                        getHandler().resume();
                    }
                });
                objectAnimator.start();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * 取消队列中尚未展示的指定类型通知
     *
     */
    public static void dismissByType(MessageType2 type) {
        // Calls cancelByType on the shared handler, so a visible banner of that type stays until
        // its own dismiss.
        getHandler().cancelByType(type);
    }

    public static interface RemoveCallback {
        /**
         * 移除回调
         *
         * @param context 上下文
         */
        public void onRemove(Context context);
    }

    public static interface ClickCallback {
        /**
         * 消息点击回调
         */
        public void onClick4();
    }

    public static interface ActionCallback {
        /**
         * 操作按钮点击回调
         */
        public void onAction();
    }

    /**
     * True only when the fold UI flag is on and a merge has touched this notice.
     */
    public boolean isMergedFold() {
        return HeadsUpView.isPushFoldUIJavis() && merged;
    }

    /**
     * Collects fields for a notice; show() checks the page skip rule and queues the notice, while
     * create() only builds one without action fields.
     */
    public static class Builder {

        private long displayTime = DISPLAY_DURATION;
        private String content;
        private String subtitle;
        private Spannable styledText;
        private Drawable icon;
        private ClickCallback clickCallback;
        private RemoveCallback removeCallback;
        private String msgId;
        /**
         * Defaults to the build time in milliseconds, so notices without an explicit tag almost
         * never match each other and do not merge.
         */
        private String tag = String.valueOf(System.currentTimeMillis());
        private MessageType2 type = MessageType2.ORDINARY;
        private long timestamp = 0;

        private String payload;
        private HeadsUpNotice notice;
        private String actionText;
        private String secondaryText;
        private String tertiaryText;
        private ActionCallback actionCallback;
        private String footerText;

        /**
         * Default pages on which IM notices are not shown; remote config can replace the list.
         */
        private String[] skipPages = {"Page_Search", "Page_ShopSearch", "Page_Check"};

        public Builder setType(MessageType2 type) {
            this.type = type;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setClickCallback(ClickCallback clickCallback) {
            this.clickCallback = clickCallback;
            return this;
        }

        public Builder setActionCallback(ActionCallback actionCallback) {
            this.actionCallback = actionCallback;
            return this;
        }

        public Builder setDisplayTime(long displayTime) {
            this.displayTime = displayTime;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setStyledText(Spannable styleText) {
            this.styledText = styleText;
            return this;
        }

        /**
         * Wraps plain text as the styled text, replacing any earlier setStyledText value.
         */
        public Builder setText(String text){
            this.styledText = new SpannableString(text);
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setFooterText(String footerText) {
            this.footerText = footerText;
            return this;
        }

        public Builder setRemoveCallback(RemoveCallback removeCallback) {
            this.removeCallback = removeCallback;
            return this;
        }

        public Builder setMsgId(String msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public Builder setTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }

        public Builder setPayload(String payload){
            this.payload = payload;
            return this;
        }

        /**
         * Skipped notices are never built, so getLast keeps returning the previous one.
         */
        public void show() {
            if (shouldSkip()) {
                return;
            }
            notice = new HeadsUpNotice(msgId, tag, content, styledText, subtitle, displayTime, clickCallback, type, icon, payload, actionText, timestamp, actionCallback, secondaryText, tertiaryText, removeCallback, footerText);
            notice.show();
        }

        /**
         * Only IM notices with push enabled can be skipped. A configured list such as
         * "Page_Search,Page_Cart" is split on commas and replaces the defaults; the notice is
         * dropped when the current page name equals an entry.
         */
        private boolean shouldSkip() {
            if (type == MessageType2.IM && PushOrangeConfigUtils.PushRuleConfig.isPushEnabled()) {
                String pageName = TextUtils.isEmpty(UTTrackerUtil.getPageName()) ? "" : UTTrackerUtil.getPageName();
                if (PushOrangeConfigUtils.PushRuleConfig.getWithdrawPages() != null) {
                    skipPages = PushOrangeConfigUtils.PushRuleConfig.getWithdrawPages().split(",");
                }
                if (this.skipPages != null) {
                    for (int i = 0; i < this.skipPages.length; i++) {
                        if (!TextUtils.isEmpty(this.skipPages[i]) && this.skipPages[i].equals(pageName)) {
                            return true;
                        }

                    }
                }
            }
            return false;
        }

        /**
         * Builds without action text, timestamp, extra lines or footer and does not queue it; the
         * caller must call show() on the result.
         */
        public HeadsUpNotice create() {
            notice = new HeadsUpNotice(msgId, tag, content, styledText, subtitle, displayTime, clickCallback, type, icon, payload, removeCallback);
            return notice;
        }

        /**
         * Returns the notice from the most recent create() or non-skipped show(), or null before
         * either.
         */
        public HeadsUpNotice getLast() {
            return notice;
        }

    }
}
