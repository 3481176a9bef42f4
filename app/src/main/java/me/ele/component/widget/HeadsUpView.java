/*
 * Shows a heads-up push banner card that can be dragged upward off the screen, fills it from push
 * data in several layouts, and queues each shown push for exposure tracking. init inflates the
 * layout, binds the child views and builds a ViewDragHelper whose callback limits the card to
 * vertical movement and settles it back or off screen. onInterceptTouchEvent, onTouchEvent and
 * computeScroll feed touches to that helper and run the settle animation. The update methods write
 * the text, icons and labels, then append a PushMessage to messagesList; messageReport sends one
 * exposure event per queued entry and empties the list.
 */
package me.ele.component.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.legacy.widget.Space;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.push.MessageLabels;
import me.ele.component.push.PopWindowPushHandler;
import me.ele.component.push.PushMessage;
import me.ele.component.util.PushOrangeConfigUtils;
import me.ele.jvsabtest.JarvisTools;
import me.ele.service.account.AccountFacade;

public class HeadsUpView extends FrameLayout {

    protected TextView titleView;
    protected TextView messageView;
    protected TextView tvTimeView;
    protected TextView tvActionView;
    protected EleImageView iconImage;
    protected EleImageView backgroundImgView;
    protected CardView cardView;
    protected EleImageView bigIconImage;
    protected Space space;
    protected FrameLayout mContentFrameView;

    /**
     * Reused by the simple update for every push and cleared at its start, so the count prefix and
     * content of one push never carry over to the next.
     */
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * The first child after inflation; setOnClickListener attaches listeners here instead of on
     * this frame.
     */
    private View contentView;
    private ViewDragHelper dragHelper;
    private OffScreenCallback callback;
    /**
     * Messages shown since the last messageReport; the last entry is reported as the visible push
     * and every earlier one as folded.
     */
    private List<PushMessage> messagesList = new ArrayList<>();
    /**
     * Together with lastClickTime, lets isClickAction recognise a quick tap; both are written only
     * on ACTION_DOWN.
     */
    private int lastActionType;
    private long lastClickTime = 0;
    /**
     * Recomputed on every event that reaches onInterceptTouchEvent, and true only for the
     * ACTION_UP that ends a quick tap over the action label; public so the owner can read it
     * inside a click listener.
     */
    public boolean isActionClick = false;

    /**
     * Lets the card move only vertically, from its own height above this view down to the top
     * padding, and decides on release whether it returns or leaves.
     */
    public class DragHelperCallback extends ViewDragHelper.Callback {

        private DragHelperCallback() {}

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // With a view height of 300 px and the zero top padding set in init, top is clamped to
            // the range -300..0, so the card can never be dragged downward.
            final int topBound = -getHeight();
            final int bottomBound = getPaddingTop();
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // A constant equal to the 8dp horizontal padding from init, so horizontal drags never
            // move the card sideways.
            return ScreenUtil2.dpToPx(8.0F);
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Every child and pointer may be captured; the limits above decide how far it can go.
            return true;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalTop;
            // 决定回到原位还是滑出屏幕
            if (xvel >= 0 && releasedChild.getY() > -getHeight() / 3) {
                finalTop = 0;
            } else {
                finalTop = -releasedChild.getHeight();
            }
            // settleCapturedViewAt only starts the animation; invalidate leads to computeScroll,
            // which keeps it going frame by frame.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero vertical range is what lets the helper treat vertical drags as captures
            // in shouldInterceptTouchEvent.
            return child.getHeight();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Runs on each position change, including the settle steps, so the callback fires once
            // the card's top reaches minus its own height or beyond.
            if (top <= -changedView.getHeight()) {
                if (callback != null) {
                    callback.onOffScreen();
                }
            }
        }
    }

    /**
     * Notified when the card has been pushed fully above its resting place; a null callback is
     * skipped.
     */
    interface OffScreenCallback {
        void onOffScreen();
    }

    /**
     * All three constructors run the same init after the superclass constructor.
     */
    public HeadsUpView(Context context) {
        super(context);
        init();
    }

    public HeadsUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadsUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Looks up children by id; an id missing from the layout leaves its field null. Several
     * methods check for null, but titleView, messageView and space are used without a check.
     */
    private void initView(View inflate){

            titleView = (TextView) inflate.findViewById(R.id.title);
            messageView = (TextView) inflate.findViewById(R.id.message);
            iconImage = (EleImageView) inflate.findViewById(R.id.icon);
            space = inflate.findViewById(R.id.space);
            bigIconImage = (EleImageView) inflate.findViewById(R.id.big_icon_image);
            cardView = (CardView) inflate.findViewById(R.id.card_view);
            backgroundImgView = (EleImageView) inflate.findViewById(R.id.message_background);
            tvActionView = (TextView) inflate.findViewById(R.id.message_action);
            tvTimeView = (TextView) inflate.findViewById(R.id.message_time);
            mContentFrameView = (FrameLayout) inflate.findViewById(R.id.content_frame);

    }

    /**
     * Makes the background image exactly as tall as the content frame's measured height, so it
     * covers the whole frame. It runs only when the image is visible; the layout-params cast sits
     * inside the try, so any failure is printed and the size is left unchanged.
     */
    private void setBackImageViewSize() {
        if(mContentFrameView !=null && backgroundImgView !=null && backgroundImgView.getVisibility() ==VISIBLE ){
            try {
                FrameLayout.LayoutParams  params = (FrameLayout.LayoutParams) backgroundImgView.getLayoutParams();
                params.height = mContentFrameView.getMeasuredHeight();
                backgroundImgView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A size change comes after measuring, which is when mContentFrameView has a usable measured
     * height for the background.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil2.error("dev", "onSizeChanged: ");
        setBackImageViewSize();
    }

    /**
     * Order matters: the layout must be inflated into this view before initView and getChildAt(0)
     * can find anything, and the helper needs the view to exist. The 8dp side padding matches the
     * horizontal clamp in the drag callback.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_headsup, this);
        initView(this);
        contentView = this.getChildAt(0);
        dragHelper = ViewDragHelper.create(this, 1.0f, new HeadsUpView.DragHelperCallback());
        this.setPadding(ScreenUtil2.dpToPx(8.0F), 0, ScreenUtil2.dpToPx(8.0F), 0);
        // Pushes the card below the status bar: for example, with a 72 px status bar on a 3x
        // density screen, 72 + 18 gives a 90 px spacer.
        space.getLayoutParams().height = ScreenUtil2.getStatusBarHeight() + ScreenUtil2.dpToPx(6.0F);
        try {
            // From API 29, adds a 10 px elevation and clips the card to a rounded rectangle with a
            // 16 px radius, shifted 10 px down. Any Throwable is printed, leaving the default card
            // look.
            if (Build.VERSION.SDK_INT >= 29 && cardView != null) {
                cardView.setElevation(10);
                cardView.setClipToOutline(true);
                cardView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        try {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 16);
                            outline.offset(0, 10);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Runs the fold experiment with "0" as the default for nativePushFold. It returns true for any
     * result value other than the string "0", so a missing key also counts as true.
     */
    public static boolean isPushFoldUIJavis() {
        Map<String, Object> params = new HashMap<>();
        params.put("nativePushFold", "0");
        Map<String, Object> resultParams = JarvisTools.activatedExprimentByCode("ele_me_android_component_push_fold", params);
        if (!"0".equals(resultParams.get("nativePushFold"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the message as an optional count prefix followed by the spans of contentText, so
     * spans are kept here. The prefix shows the count plus one: 3 gives "[4条] ", 98 gives "[99条]
     * ", and 99 or more gives "[99+条] ". Zero or a negative count adds nothing. This method never
     * records the message itself; callers add to messagesList.
     */
    public void update(String bizId, String title, Spannable contentText, int unconsumedAlarmNum, String iconUrl, Drawable placeHolder) {
        builder.clear();
        if (unconsumedAlarmNum > 0) {
            String prefix;
            if (unconsumedAlarmNum > 98) {
                prefix = "[99+条] ";
            } else {
                prefix = "[" + (unconsumedAlarmNum + 1) + "条] ";
            }

            builder.append(prefix);
        }
        if (contentText != null) {
            builder.append(contentText);
        }

        // The message view is hidden only when neither a prefix nor content was appended.
        messageView.setVisibility(TextUtils.isEmpty(builder) ? GONE : VISIBLE);
        messageView.setText(builder);
        titleView.setText(title);
        titleView.setVisibility(StringUtils2.isEmpty(title) ? GONE : VISIBLE);
        // The icon is hidden only when there is no URL and no placeholder. A null URL becomes an
        // empty string so the 38dp request still runs with just the placeholder.
        if (!StringUtils2.isNotEmpty(iconUrl) && placeHolder == null) {
            iconImage.setVisibility(GONE);
        } else {
            iconImage.setVisibility(VISIBLE);
            iconImage.setPlaceHolderImage(placeHolder);
            iconImage.setImageUrl(ImageUrlBuilder.of(StringUtils2.nullToEmpty(iconUrl)).setSquareDp(38));
        }
    }


    /**
     * The right-image layout hides the small icon, time and action label, loads iconUrl into the
     * 70dp big image, and swaps text styles so the title is larger and dark and the message
     * smaller and grey.
     */
    private void showBigImage(String iconUrl, Drawable placeHolder) {
        if (iconImage != null) iconImage.setVisibility(GONE);
        if (tvTimeView != null) tvTimeView.setVisibility(GONE);
        if (tvActionView != null) tvActionView.setVisibility(GONE);
        if (bigIconImage != null) {
            bigIconImage.setVisibility(VISIBLE);
            bigIconImage.setPlaceHolderImage(placeHolder);
            bigIconImage.setImageUrl(ImageUrlBuilder.of(StringUtils2.nullToEmpty(iconUrl)).setSquareDp(70));
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF11192D);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(0xFF7C889C);
    }

    /**
     * Restores the default layout used by updateEx before each push; it shows the time and action
     * labels unconditionally, so upDataNewTv must run afterward to hide empty ones.
     */
    private void hideBigImage() {
        if (iconImage != null) iconImage.setVisibility(VISIBLE);
        if (tvTimeView != null) tvTimeView.setVisibility(VISIBLE);
        if (tvActionView != null) tvActionView.setVisibility(VISIBLE);
        if (bigIconImage != null) {
            bigIconImage.setVisibility(GONE);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(0xFF7C889C);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xFF11192D);
    }


    /**
     * Fills the card for any push type with time and action labels, an optional background and the
     * right-image style. It resets to the default layout first, so styling from an earlier
     * big-image push never leaks into this one. It records the message at the end, using
     * addMessageOptimization when the optimization config is on and addMessage otherwise.
     */
    public void updateEx(String bizId, HeadsUpNotice.MessageType2 messageType, String title, Spannable contentText, int unconsumedAlarmNum, String iconUrl, String tvTime, String tvAction, String imageurl,
                         String backgroundUrl, Drawable placeHolder, int alertType, String fromId, Object object, String extra_style) {
        boolean isOptimization = PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled();
        hideBigImage();
        String realTitle;
        String realContentText;
        // IM pushes use the simple update, which keeps spans and the bracketed count prefix.
        if (messageType == HeadsUpNotice.MessageType2.IM) {
            update(bizId, title, contentText, unconsumedAlarmNum, iconUrl, placeHolder);
            upDataNewTv(tvTime, tvAction);
        } else {
            // Without unread messages, or with optimization on, the real content is shown as plain
            // text (toString drops spans). Otherwise it is replaced by an unread summary whose
            // number is the count plus one: 5 unread shows 6, and 99 or more shows 99+.
            if (unconsumedAlarmNum <= 0 || isOptimization) {
                realContentText = contentText == null ? "" : contentText.toString();
                realTitle = title;
                upDataNewTv(tvTime, tvAction);
            } else {
                String prefix;
                if (unconsumedAlarmNum > 98) {
                    prefix = "99+条";
                } else {
                    prefix = (unconsumedAlarmNum + 1) + "条";
                }
                realContentText = "您有" + prefix + "未读消息";
                realTitle = title == null ? "" : title;
                upDataNewTv(tvTime, tvAction);
            }

            messageView.setVisibility(TextUtils.isEmpty(realContentText) ? GONE : VISIBLE);
            messageView.setText(realContentText);
            titleView.setText(realTitle);
            titleView.setVisibility(StringUtils2.isEmpty(realTitle) ? GONE : VISIBLE);
            // imageurl takes priority over iconUrl for the small 38dp icon; iconUrl is only a
            // fallback here.
            if (StringUtils2.isNotEmpty(imageurl)) {
                iconImage.setVisibility(VISIBLE);
                iconImage.setPlaceHolderImage(placeHolder);
                iconImage.setImageUrl(ImageUrlBuilder.of(StringUtils2.nullToEmpty(imageurl)).setSquareDp(38));
            } else {
                if (!StringUtils2.isNotEmpty(iconUrl) && placeHolder == null) {
                    iconImage.setVisibility(GONE);
                } else {
                    iconImage.setVisibility(VISIBLE);
                    iconImage.setPlaceHolderImage(placeHolder);
                    iconImage.setImageUrl(ImageUrlBuilder.of(StringUtils2.nullToEmpty(iconUrl)).setSquareDp(38));
                }
            }
            // The right-image style needs both a non-empty iconUrl and a matching extra_style; it
            // then hides the small icon even when it came from imageurl.
            if (StringUtils2.isNotEmpty(iconUrl) && PopWindowPushHandler.PushExtra.rightImageStyle.equals(extra_style)) {
                showBigImage(iconUrl, placeHolder);
            }
        }
        // The background is handled for IM and non-IM pushes alike, and an empty URL hides it so a
        // previous push's image does not stay.
        if (StringUtils2.isNotEmpty(backgroundUrl)) {
            backgroundImgView.setVisibility(VISIBLE);
            backgroundImgView.setPlaceHolderImage(placeHolder);
            backgroundImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backgroundImgView.setImageUrl(ImageUrlBuilder.of(StringUtils2.nullToEmpty(backgroundUrl)));
        } else {
            backgroundImgView.setVisibility(GONE);
        }
        if (isOptimization) {
            addMessageOptimization(bizId, messageType, alertType, fromId, object);
        } else {
            addMessage(bizId, messageType);
        }
    }

    /**
     * Shows each label only when its text is non-empty and hides it otherwise, so text from an
     * earlier push is never left visible.
     */
    private void upDataNewTv(String tvTime, String tvAction) {
        if (tvTimeView != null) {
            if (!TextUtils.isEmpty(tvTime)) {
                tvTimeView.setVisibility(VISIBLE);
                tvTimeView.setText(tvTime);
            } else {
                tvTimeView.setVisibility(GONE);
            }
        }
        if (tvActionView != null) {
            if (!TextUtils.isEmpty(tvAction)) {
                tvActionView.setVisibility(VISIBLE);
                tvActionView.setText(tvAction);
            } else {
                tvActionView.setVisibility(GONE);
            }
        }
    }

    /**
     * 自定义普通消息样式
     */
    public void update(String bizId, HeadsUpNotice.MessageType2 messageType, String title, Spannable contentText, int unconsumedAlarmNum, String iconUrl, Drawable placeHolder, int alertType, String fromId, Object object) {
        // Same text and icon rules as updateEx but with no layout reset, labels or background. The
        // unread summary is used only when the count is positive and optimization is off, for
        // example 2 unread gives a count of 3.
        boolean isOptimizationEnabled = PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled();
        String realContentText;
        String realTitle;
        if (messageType == HeadsUpNotice.MessageType2.IM) {
            update(bizId, title, contentText, unconsumedAlarmNum, iconUrl, placeHolder);
        } else {
            if (unconsumedAlarmNum > 0 && !isOptimizationEnabled) {
                String prefix;
                if (unconsumedAlarmNum > 98) {
                    prefix = "99+条";
                } else {
                    prefix = (unconsumedAlarmNum + 1) + "条";
                }
                realContentText = "您有" + prefix + "未读消息";
                realTitle = title == null ? "" : title;
            } else {
                realContentText = contentText == null ? "" : contentText.toString();
                realTitle = title;
            }

            messageView.setVisibility(TextUtils.isEmpty(realContentText) ? GONE : VISIBLE);
            messageView.setText(realContentText);
            titleView.setText(realTitle);
            titleView.setVisibility(StringUtils2.isEmpty(realTitle) ? GONE : VISIBLE);
            if (!StringUtils2.isNotEmpty(iconUrl) && placeHolder == null) {
                iconImage.setVisibility(GONE);
            } else {
                iconImage.setVisibility(VISIBLE);
                iconImage.setPlaceHolderImage(placeHolder);
                iconImage.setImageUrl(ImageUrlBuilder.of(StringUtils2.nullToEmpty(iconUrl)).setSquareDp(38));
            }
        }

        if (isOptimizationEnabled) {
            addMessageOptimization(bizId, messageType, alertType, fromId, object);
        } else {
            addMessage(bizId, messageType);
        }
    }

    /**
     * For each queued message, builds an event map with the message id under showpush_messageid
     * for the last entry and foldpush_messageid for each earlier one. With three queued messages,
     * two are reported as folded and one as shown. When optimization is on, earlier entries also
     * get the fold marker, and each message gets extra user, business and classification fields
     * plus a second event from trackExpoOptimization. Every entry always gets trackExpo, and the
     * list is cleared so the next report starts empty.
     */
    public void messageReport() {
        if (messagesList != null) {
            for (int i = 0; i < messagesList.size(); i++) {
                Map<String, String> push_message = new HashMap<>();
                push_message.put("type", messagesList.get(i).title);
                if (i == messagesList.size() - 1) {
                    push_message.put("showpush_messageid", messagesList.get(i).content);
                } else {
                    push_message.put("foldpush_messageid", messagesList.get(i).content);
                }
                if (PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled()) {
                    if (i != messagesList.size() - 1) {
                        push_message.put("intercept", "折叠");
                    }
                    push_message.put("userid", BaseApplication.getInstance(AccountFacade.class).getUserId());
                    push_message.put("bizId", messagesList.get(i).tag);
                    Object payload = messagesList.get(i).payload;
                    // Only a String payload is reported as the classification; any other payload,
                    // or null, becomes an empty string.
                    String msgClassification = (payload == null || !(payload instanceof String)) ? "" : (String) payload;
                    push_message.put("msgClassification", msgClassification);
                    push_message.put("popoverType", MessageLabels.getSubjectLabel(payload, "popoverType"));
                    push_message.put("subjectType", MessageLabels.getSubjectLabel(payload, "subjectType"));
                    push_message.put("msgid", messagesList.get(i).content);
                    push_message.put("pageflag", UTTrackerUtil.getPageName());
                    trackExpoOptimization(push_message);
                }
                trackExpo(push_message);
            }
            messagesList.clear();
        }
    }

    /**
     * Appends in arrival order, so the last entry, which is reported as shown, is the most recent
     * push.
     */
    private void addMessage(String bizId, HeadsUpNotice.MessageType2 messageType) {
        String tpye = messageType == HeadsUpNotice.MessageType2.IM ? "im" : "ordinary";
        messagesList.add(new PushMessage(tpye, bizId));
    }

    /**
     * Re-sorts the whole queue after each add, ascending by PushMessage.type. Collections.sort is
     * stable, so messages with equal type keep arrival order, and the entry with the highest type
     * ends up last, where messageReport treats it as shown.
     */
    private void addMessageOptimization(String bizId, HeadsUpNotice.MessageType2 messageType, int alertType, String fromId, Object object) {
        String tpye = messageType == HeadsUpNotice.MessageType2.IM ? "im" : "ordinary";
        messagesList.add(new PushMessage(tpye, bizId, alertType, fromId, object));
        Collections.sort(messagesList, new Comparator() {
            public int compareMessages(PushMessage m1, PushMessage m2) {
                return m1.type - m2.type;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareMessages((PushMessage) o1, (PushMessage) o2);
            }
        });
    }

    /**
     * Sends the standard exposure event with a short spm made of a c and d part.
     */
    private void trackExpo(Map<String, String> push_message) {
        UTTrackerUtil.ShortSpmProvider spmInfo = new UTTrackerUtil.ShortSpmProvider() {
            @Override
            public String getSpmc() {
                return "push_message";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        };
        UTTrackerUtil.trackExpo("Exposure_push_message", push_message, spmInfo);
    }

    /**
     * Sends the extra exposure event used only when optimization is on, with a full four-part spm.
     */
    private void trackExpoOptimization(Map<String, String> push_message) {
        UTTrackerUtil.FullSpmProvider utSpmInfo = new UTTrackerUtil.FullSpmProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx107739";
            }

            @Override
            public String getSpmc() {
                return "cx90851";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        };

        UTTrackerUtil.trackExpo("Unexposure_push", push_message, utSpmInfo);
    }

    /**
     * Clicks go to the inflated card rather than this frame, so taps on the side padding do not
     * trigger the listener.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        contentView.setOnClickListener(l);
    }

    public void setOffScreenCallback(OffScreenCallback callback) {
        this.callback = callback;
    }

    /**
     * True when the event's x lies between the action label's left edge and that edge plus its
     * width, inclusive; for example, left 500 and width 120 accept x from 500 to 620.
     */
    private boolean isInAction(MotionEvent event) {
        if (tvActionView == null) return false;
        int x = (int) event.getX();
        event.getY();
        int left = tvActionView.getLeft();
        int right = tvActionView.getWidth();
        return !(x < left || x > left + right);
    }

    /**
     * A tap counts as an action click when ACTION_UP follows ACTION_DOWN within 200 ms and lands
     * on the action label. ACTION_MOVE returns false without resetting the timer, so a short drag
     * that ends on the label still counts.
     */
    private boolean isClickAction(int action, MotionEvent event) {
        if (action == MotionEvent.ACTION_MOVE) return false;
        if (action == MotionEvent.ACTION_DOWN) {
            lastActionType = MotionEvent.ACTION_DOWN;
            lastClickTime = System.currentTimeMillis();
            return false;
        } else if (action == MotionEvent.ACTION_UP) {
            if (lastActionType == MotionEvent.ACTION_DOWN && (System.currentTimeMillis() - lastClickTime < 200) && isInAction(event)) {
                return true;
            }
        }
        return false;

    }

    /**
     * isActionClick is updated before any early return, so it reflects every event. UP and CANCEL
     * cancel the helper and are never intercepted, which lets the child deliver its own click;
     * other events are intercepted once the helper starts a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        isActionClick = isClickAction(action, ev);
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Consumes every event and forwards it to the helper, so a drag keeps going after this view
     * takes over the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Advances the settle started in onViewReleased and schedules another frame until it finishes;
     * each step moves the card and may trigger the off-screen callback.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Exposure of the banner itself; it shares spm a, b and c with the click and action events
     * below, and its d part is empty.
     */
    public void trackExpoHeadsUp(Map<String, String> push_message) {
        UTTrackerUtil.FullSpmProvider utSpmInfo = new UTTrackerUtil.FullSpmProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx107739";
            }

            @Override
            public String getSpmc() {
                return "cx90163";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        };

        UTTrackerUtil.trackExpo("exposure_heads_up", push_message, utSpmInfo);
    }

    /**
     * Click on the banner; same spm as the banner exposure except for its own d part.
     */
    public void trackClickHeadsUp(Map<String, String> push_message) {
        UTTrackerUtil.FullSpmProvider utSpmInfo = new UTTrackerUtil.FullSpmProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx107739";
            }

            @Override
            public String getSpmc() {
                return "cx90163";
            }

            @Override
            public String getSpmd() {
                return "dx89043";
            }
        };
        UTTrackerUtil.trackClick("click_heads_up", push_message, utSpmInfo);
    }


    /**
     * Exposure of the action label; it uses the same spm d part as the action click below.
     */
    public void trackExpoHeadsUpAction(Map<String, String> push_message) {
        UTTrackerUtil.FullSpmProvider utSpmInfo = new UTTrackerUtil.FullSpmProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx107739";
            }

            @Override
            public String getSpmc() {
                return "cx90163";
            }

            @Override
            public String getSpmd() {
                return "dx191291";
            }
        };

        UTTrackerUtil.trackExpo("exposure_heads_up_action", push_message, utSpmInfo);
    }


    /**
     * Click on the action label; the owner is expected to call it when isActionClick is true.
     */
    public void trackClickHeadsUpAction(Map<String, String> push_message) {
        UTTrackerUtil.FullSpmProvider utSpmInfo = new UTTrackerUtil.FullSpmProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bx107739";
            }

            @Override
            public String getSpmc() {
                return "cx90163";
            }

            @Override
            public String getSpmd() {
                return "dx191291";
            }
        };
        UTTrackerUtil.trackClick("click_heads_up_action", push_message, utSpmInfo);
    }
}
