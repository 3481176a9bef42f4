/*
 * Shows a collapsible coupon banner on the search result page and keeps its expiry countdown, view
 * switching and tracking in step. show() fills the views from the first subsidy of a response,
 * starts a one-second countdown through mHandler, and sends exposure events. Taps on the
 * background and the close button call startAnimator, which runs a ValueAnimator that feeds
 * updateLayout and then shows or hides the extra views. mHandler also swaps the switcher's child
 * after 3 s and collapses the banner after 10 s. reset() must run before new data is bound: it
 * clears the fields, cancels the animator, hides the view and drops every queued message.
 */
package me.ele.search.views.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;

public class SmartRightInfoView extends FrameLayout {

    private static final String TAG = "SmartRightInfoView";

    /**
     * Called from animatorListener when an animation started by startAnimator begins, with the
     * target state; show() never calls it.
     */
    public interface AnimationStateListener {
        void onOpenStateChanged(boolean isOpen);
    }

    private static transient IpChange $ipChange;

    /**
     * Seconds in one day (86400); updateTime compares the remaining seconds against it to choose a
     * day count or an hh:mm:ss countdown.
     */
    protected static final long MINI_TIME = 24 * 60 * 60;

    /**
     * Message codes for mHandler: the switch fires 3000 ms after show, the close fires 10000 ms
     * after opening, and the timer tick repeats every 1000 ms.
     */
    protected static final int MSG_SWITCH_INFO = 0;
    protected static final int MSG_CLOSE = 1;
    protected static final int MSG_TIMER_COUNT = 2;

    /**
     * Pixel sizes converted from dp when the view is built; updateLayout blends between them as
     * the open fraction moves from 0 to 1.
     */
    protected int CIRCLE_SIZE = ScreenUtil2.dpToPx(44);
    protected int RADIUS_OFFSET = ScreenUtil2.dpToPx(16);
    protected int POCKET_SIZE = ScreenUtil2.dpToPx(28);
    protected int POCKET_SIZE_OFFSET = ScreenUtil2.dpToPx(4);
    protected int POCKET_MARGIN = ScreenUtil2.dpToPx(10);
    protected int POCKET_MARGIN_OFFSET = ScreenUtil2.dpToPx(4);

    /**
     * SWITCH_OFFSET is how far the switcher children slide vertically; TRANSLATE_OFFSET is how far
     * the whole view shifts right when slid aside.
     */
    protected final int SWITCH_OFFSET = ScreenUtil2.dpToPx(24);
    protected final int TRANSLATE_OFFSET = ScreenUtil2.dpToPx(33.0F);

    protected Context context;
    protected View bgView;
    protected EleImageView iconView;
    protected ViewSwitcher viewSwitcher;
    protected View promptInfoContainer;
    protected TextView promptInfoTextView;
    protected TextView pocketTipTextView;
    protected TextView priceTextView;
    protected EleImageView closeView;
    protected TextView filterTextView;

    /**
     * Background drawable set on bgView in init; updateLayout rewrites its corner radius on every
     * animation frame.
     */
    protected GradientDrawable bgGradientDrawable = new GradientDrawable();

    /**
     * isShow tracks whether the view is slid in (startTranslate) and isOpenStatus whether it is
     * expanded; reset puts isOpenStatus back to true but leaves isShow unchanged.
     */
    protected boolean isShow = true;
    protected boolean isOpenStatus = true;
    protected ValueAnimator valueAnimator;
    /**
     * Set and cleared by animatorListener; startAnimator ignores every request while it is true.
     */
    protected boolean isAnimating;
    /**
     * Computed once from the screen width minus 24dp; updateLayout uses it as the fully expanded
     * width.
     */
    protected int maxWidth = ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(24);

    /**
     * Filled by show(), where subsidy is the first entry of subsidyList; reset sets both to null.
     */
    protected SearchResponseMeta.UserSmartRightInfo userSmartRightInfo;
    protected SearchResponseMeta.UserSmartRightInfo.Subsidy subsidy;
    protected AnimationStateListener animationListener;
    /**
     * Assigned only after show() passes every check, so a filter tap or expiry before that point
     * finds it null.
     */
    protected SearchResultPage xSearchLayout;

    /**
     * True when the subsidy has a non-empty venueId; it controls the filter button, the prompt
     * margin and the filter exposure event.
     */
    protected boolean showFilter = false;

    /**
     * The inflated layout must contain every ID that init looks up; the method is protected so a
     * subclass can supply another layout.
     */
    @LayoutRes
    protected int getLayoutId() {
        // When the runtime reports support for this key, the call is handed to the dispatcher and
        // the body is skipped; the same guard opens each method and listener callback in the
        // class, but the constructors have none.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5325")) {
            return (Integer) change.ipc$dispatch("5325", new Object[]{this});
        }
        return R.layout.sc_layout_smart_right;
    }

    public SmartRightInfoView(@NonNull Context context) {
        this(context, null);
    }

    public SmartRightInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends here, so the views exist and the listeners are wired as soon as the
     * object is built.
     */
    public SmartRightInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void initSwitchView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5376")) {
            change.ipc$dispatch("5376", new Object[]{this});
            return;
        }
        // The incoming child slides up from 24dp below its place, and the outgoing child slides up
        // 24dp out of view, each over 200 ms.
        final TranslateAnimation inAnimation = new TranslateAnimation(0, 0, SWITCH_OFFSET, 0);
        inAnimation.setDuration(200);
        final TranslateAnimation outAnimation = new TranslateAnimation(0, 0, 0, -SWITCH_OFFSET);
        outAnimation.setDuration(200);
        // Extra-view visibility is recomputed when the incoming slide starts and again when it
        // ends, so the filter button follows whichever child is now current.
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5447")) {
                    change.ipc$dispatch("5447", new Object[]{this, animation});
                    return;
                }
                dealAnimatorExtraView(isOpenStatus);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5437")) {
                    change.ipc$dispatch("5437", new Object[]{this, animation});
                    return;
                }
                dealAnimatorExtraView(isOpenStatus);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5442")) {
                    change.ipc$dispatch("5442", new Object[]{this, animation});
                }
            }
        });
        viewSwitcher.setInAnimation(inAnimation);
        viewSwitcher.setOutAnimation(outAnimation);
        // The switcher starts on child 0; show() moves it to child 1 when the pocket tip should
        // not be shown.
        viewSwitcher.setDisplayedChild(0);
    }

    protected void init(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5366")) {
            change.ipc$dispatch("5366", new Object[]{this, context});
            return;
        }
        this.context = context;
        // The layout is inflated straight into this FrameLayout, and all child lookups below
        // search that tree.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        bgView = view.findViewById(R.id.sc_smart_right_container);
        iconView = view.findViewById(R.id.sc_smart_right_icon);
        viewSwitcher = view.findViewById(R.id.sc_smart_right_switch);
        filterTextView = view.findViewById(R.id.sc_smart_right_filter_btn);
        closeView = view.findViewById(R.id.sc_smart_right_close_btn);
        priceTextView = view.findViewById(R.id.sc_smart_right_price_text);
        promptInfoTextView = view.findViewById(R.id.sc_smart_right_tip_text);
        pocketTipTextView = view.findViewById(R.id.sc_smart_right_pocket_tip_text);
        promptInfoContainer = view.findViewById(R.id.sc_smart_right_prompt_container);
        // The first child appears without running the in-animation.
        viewSwitcher.setAnimateFirstView(false);
        // Sets the background color and a fixed 8dp corner; updateLayout later replaces the radius
        // with its interpolated value.
        bgGradientDrawable.setColor(getResources().getColor(R.color.sc_smart_right_bg));
        bgGradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(8));

        bgView.setBackground(bgGradientDrawable);
        // The filter button gets its own drawable in the common color, with a corner radius of
        // CIRCLE_SIZE.
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.sc_smart_right_common_color));
        drawable.setCornerRadius(CIRCLE_SIZE);
        filterTextView.setBackground(drawable);

        initSwitchView();

        // A tap on the background asks to expand; startAnimator drops the request if the banner is
        // already open or an animation is running.
        bgView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5469")) {
                    change.ipc$dispatch("5469", new Object[]{this, v});
                    return;
                }
                startAnimator(true);
            }
        });

        // The close button collapses the banner; the same guards in startAnimator apply.
        closeView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5480")) {
                    change.ipc$dispatch("5480", new Object[]{this, v});
                    return;
                }
                startAnimator(false);
            }
        });

        filterTextView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5461")) {
                    change.ipc$dispatch("5461", new Object[]{this, v});
                    return;
                }
                // Assumes the hosting context is an XSearchActivity; taps are ignored while that
                // page is loading.
                if (SearchViewUtils.isLoading((XSearchActivity) getContext())) {
                    return;
                }
                if (xSearchLayout == null) {
                    return;
                }
                if (subsidy == null) {
                    return;
                }
                try {
                    // Asks the result page to filter by the subsidy's venue and the response's
                    // requestId, then sends a click event with the coupon parameters and
                    // filter_clicked set to "true".
                    xSearchLayout.filterBySmartRightParams(subsidy.venueId, userSmartRightInfo.requestId);
                    final HashMap<String, String> searchMap = new HashMap<>(4);
                    UTTrackerUtil.ExposeTrackParams exposeTrackParams;
                    addCouponParams(searchMap);
                    addExtraUtMap(searchMap);
                    addFilterUtMap(searchMap);

                    exposeTrackParams = new UTTrackerUtil.ExposeTrackParams() {
                        private static transient IpChange $ipChange;

                        @Override
                        public String getSpma() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5489")) {
                                return (String) change.ipc$dispatch("5489", new Object[]{this});
                            }
                            // ut spma
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5494")) {
                                return (String) change.ipc$dispatch("5494", new Object[]{this});
                            }
                            // ut spmb
                            return "" + 11834799;
                        }

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5497")) {
                                return (String) change.ipc$dispatch("5497", new Object[]{this});
                            }
                            // ut spmc
                            return "CouponFilter";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5498")) {
                                return (String) change.ipc$dispatch("5498", new Object[]{this});
                            }
                            // ut spmd
                            return String.valueOf((999999));
                        }
                    };
                    UTTrackerUtil.trackClick("Button-Click_CouponFilter", searchMap, exposeTrackParams);

                    // After a successful filter request the banner is reset, which hides it and
                    // stops every timer.
                    reset();
                } catch (Exception e) {
                    try {
                        final HashMap<String, Object> traceMap = new HashMap<>();
                        traceMap.put(TAG, "exception");
                        ApfMonitor.getInstance().recordResult("search_result_request", traceMap, ApfMonitor.MonitorException.createParseException(e, ""), context);
                    } catch (Exception ex) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Does nothing until show() has bound both the response and a subsidy, so a click before
     * binding adds no parameters.
     */
    protected void addCouponParams(@NonNull Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5260")) {
            change.ipc$dispatch("5260", new Object[]{this, params});
            return;
        }
        if (userSmartRightInfo == null || subsidy == null) {
            return;
        }
        params.putAll(SearchGlobal.getInstance(context).getExtraParams());
        params.put("keyword", SearchTrackUtils.resolveQuery(context, SearchGlobal.getInstance(context).getSubTrack()));
        params.put("rank_id", userSmartRightInfo.rankId);
        params.put("sendType", "2");
        params.put("is_banner", "0");
        params.put("rightId", subsidy.couponId);
        params.put("rightName", subsidy.name);
        params.put("title", String.format("%s%s", userSmartRightInfo.penetrateText, subsidy.name));
        // subTitle joins the amount unit, the amount and the prompt text as it is shown now; when
        // a countdown is running, that is the countdown at the moment of the call.
        params.put("subTitle", String.format("%s%s%s", subsidy.amountUnit, subsidy.amount, "," + promptInfoTextView.getText()));
        params.put("amount", subsidy.amount);
        params.put("threshold", subsidy.threshold);
        params.put("filter_clicked", "true");
        params.put("index", String.valueOf(999999));
        params.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
    }

    /**
     * Beyond the dispatch check this adds nothing; a subclass can override it to put extra entries
     * into every tracking map.
     */
    protected void addExtraUtMap(@NonNull Map<String, String> param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5267")) {
            change.ipc$dispatch("5267", new Object[]{this, param});
        }
    }

    /**
     * Called only on the filter paths (the filter click and the filter exposure); here it adds
     * nothing beyond the dispatch check.
     */
    protected void addFilterUtMap(@NonNull Map<String, String> param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5275")) {
            change.ipc$dispatch("5275", new Object[]{this, param});
        }
    }

    public void setAnimationListener(AnimationStateListener animationStateListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5393")) {
            change.ipc$dispatch("5393", new Object[]{this, animationStateListener});
            return;
        }
        this.animationListener = animationStateListener;
    }

    /**
     * Binds a response and shows the banner either expanded or collapsed; any failed check leaves
     * the view hidden, because reset has already run.
     */
    public void show(SearchResponseMeta.UserSmartRightInfo userSmartRightInfo, SearchResultPage xSearchLayout, boolean isOpen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5397")) {
            change.ipc$dispatch("5397", new Object[]{this, userSmartRightInfo, xSearchLayout, isOpen});
            return;
        }
        DebugLog.logDebug(TAG, "show");
        // Passing the same instance again does nothing, so timers and exposure events are not
        // restarted; null always goes through to reset and hides the view.
        if (userSmartRightInfo != null && userSmartRightInfo == this.userSmartRightInfo) {
            return;
        }
        reset();
        this.userSmartRightInfo = userSmartRightInfo;
        if (this.userSmartRightInfo == null || xSearchLayout == null) {
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(userSmartRightInfo.subsidyList)) {
            return;
        }
        // Only the first subsidy is displayed or tracked.
        subsidy = userSmartRightInfo.subsidyList.get(0);
        if (subsidy == null) {
            return;
        }
        // Fails when the subsidy has already expired; updateTime has then reset everything, and
        // because xSearchLayout is still null at this point, the page is not told to clear its
        // info.
        boolean isTimeValid = startCalculateTime();
        if (!isTimeValid) {
            return;
        }
        this.xSearchLayout = xSearchLayout;
        setVisibility(View.VISIBLE);

        priceTextView.setText(String.format("%s%s", subsidy.amountUnit, subsidy.amount));
        pocketTipTextView.setText(String.format("%s%s", userSmartRightInfo.penetrateText, subsidy.name));

        iconView.setImageUrl(userSmartRightInfo.iconPicUrl);
        closeView.setImageUrl(userSmartRightInfo.closePicUrl);
        // For example, a venueId of "abc" shows the filter, while an empty or null venueId hides
        // it.
        showFilter = !TextUtils.isEmpty(subsidy.venueId);
        // When opened, the auto-close is scheduled for 10 s, the switcher starts on child 0, the
        // switch to child 1 is scheduled for 3 s, and the layout is drawn at full width (fraction
        // 1).
        if (isOpen) {
            delayClosePocket();
            viewSwitcher.setDisplayedChild(0);
            delaySwitchInfo();
            dealAnimatorExtraView(true);
            updateLayout(1);
        } else {
            if (viewSwitcher.getCurrentView() == pocketTipTextView) {
                viewSwitcher.setDisplayedChild(1);
            }
            dealAnimatorExtraView(false);
            updateLayout(0);
        }
        // The pocket tip is kept only for ASYNC_SEND subsidies with penetrating text; otherwise
        // the info child is shown now and the timed switch is cancelled.
        if (TextUtils.isEmpty(userSmartRightInfo.penetrateText) || !TextUtils.equals(subsidy.instanceMode, "ASYNC_SEND")) {
            if (viewSwitcher.getCurrentView() == pocketTipTextView) {
                viewSwitcher.setDisplayedChild(1);
            }
            cancelSwitchMsg();
        }

        // Assigned after reset, which had set it to true, so it now holds the caller's requested
        // state.
        this.isOpenStatus = isOpen;

        // isShow survives reset: for example, a banner that was slid aside and is shown collapsed
        // starts shifted by TRANSLATE_OFFSET at 0.4 alpha.
        setTranslationX(isShow || isOpenStatus ? 0 : TRANSLATE_OFFSET);
        setAlpha(isShow || isOpenStatus ? 1 : 0.4f);

        // With the filter button present, the prompt container gets a 76dp right margin; without
        // it, 4dp.
        final MarginLayoutParams layoutParams = (MarginLayoutParams) promptInfoContainer.getLayoutParams();
        if (showFilter) {
            layoutParams.rightMargin = ScreenUtil2.dpToPx(76);
        } else {
            layoutParams.rightMargin = ScreenUtil2.dpToPx(4);
        }
        promptInfoContainer.setLayoutParams(layoutParams);

        // Exposure parameters match addCouponParams except that they have no rightId or rightName
        // and filter_clicked is "false".
        final Map<String, String> params = new HashMap<>(4);
        params.putAll(SearchGlobal.getInstance(context).getExtraParams());
        params.put("keyword", SearchTrackUtils.resolveQuery(context, SearchGlobal.getInstance(context).getSubTrack()));
        params.put("rank_id", userSmartRightInfo.rankId);
        params.put("sendType", "2");
        params.put("is_banner", "0");
        params.put("title", String.format("%s%s", userSmartRightInfo.penetrateText, subsidy.name));
        params.put("subTitle", String.format("%s%s%s", subsidy.amountUnit, subsidy.amount, "," + promptInfoTextView.getText()));
        params.put("index", String.valueOf(999999));
        params.put("amount", subsidy.amount);
        params.put("threshold", subsidy.threshold);
        params.put("filter_clicked", "false");
        params.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());

        UTTrackerUtil.ExposeTrackParams exposeTrackParams = new UTTrackerUtil.ExposeTrackParams() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5526")) {
                    return (String) change.ipc$dispatch("5526", new Object[]{this});
                }
                // ut spma
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5528")) {
                    return (String) change.ipc$dispatch("5528", new Object[]{this});
                }
                // ut spmb
                return "" + 11834799;
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5530")) {
                    return (String) change.ipc$dispatch("5530", new Object[]{this});
                }
                // ut spmc
                return "Coupon";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5535")) {
                    return (String) change.ipc$dispatch("5535", new Object[]{this});
                }
                // ut spmd
                return String.valueOf((999999));
            }
        };
        // The extra entries go in before the coupon exposure; the filter entries are added to the
        // same map afterwards, so the filter exposure carries both sets.
        addExtraUtMap(params);
        UTTrackerUtil.trackExpo("Exposure-Show_Coupon", params, exposeTrackParams);

        if (showFilter) {
            addFilterUtMap(params);
            UTTrackerUtil.ExposeTrackParams filterExposeTrackParams = new UTTrackerUtil.ExposeTrackParams() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpma() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "5553")) {
                        return (String) change.ipc$dispatch("5553", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "5559")) {
                        return (String) change.ipc$dispatch("5559", new Object[]{this});
                    }
                    return String.valueOf(11834799);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "5566")) {
                        return (String) change.ipc$dispatch("5566", new Object[]{this});
                    }
                    return "CouponFilter";
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "5569")) {
                        return (String) change.ipc$dispatch("5569", new Object[]{this});
                    }
                    return String.valueOf(999999);
                }
            };
            UTTrackerUtil.trackExpo("Exposure-Show_CouponFilter", params, filterExposeTrackParams);
        }
    }

    /**
     * Slides the visible banner aside (show false) or back (show true); calls with no change of
     * state, and calls while the view is hidden, are ignored.
     */
    public void startTranslate(boolean show) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5413")) {
            change.ipc$dispatch("5413", new Object[]{this, show});
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (isShow == show) {
            return;
        }
        // An expanded banner is never slid aside; it has to collapse first.
        if (!show && isOpenStatus) {
            return;
        }
        // isShow is recorded before the translation check, so a call that finds the view already
        // in place still changes the state.
        isShow = show;
        float srcX = show ? TRANSLATE_OFFSET : 0;
        float desX = !show ? TRANSLATE_OFFSET : 0;
        if (getTranslationX() == desX) {
            return;
        }
        // The slide lasts 200 ms at constant speed, while the alpha changes at once to 1 or 0.4.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX", srcX, desX);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        setAlpha(show ? 1 : 0.4f);
    }

    public boolean isShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5381")) {
            return (boolean) change.ipc$dispatch("5381", new Object[]{this});
        }
        return isShow;
    }

    /**
     * Called only from show(), after reset has emptied the queue, so at most one switch message is
     * pending.
     */
    private void delaySwitchInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5314")) {
            change.ipc$dispatch("5314", new Object[]{this});
            return;
        }
        mHandler.sendEmptyMessageDelayed(MSG_SWITCH_INFO, 3000);
    }

    /**
     * Removes only the pending switch message; the close and timer messages stay queued.
     */
    private void cancelSwitchMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5288")) {
            change.ipc$dispatch("5288", new Object[]{this});
            return;
        }
        mHandler.removeMessages(MSG_SWITCH_INFO);
    }

    /**
     * Animates between collapsed (0) and expanded (1); requests are ignored when maxWidth is not
     * positive, while animating, or when the state already matches.
     */
    private void startAnimator(boolean expand) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5404")) {
            change.ipc$dispatch("5404", new Object[]{this, expand});
            return;
        }
        if (maxWidth <= 0) {
            return;
        }
        if (isAnimating || isOpenStatus == expand) {
            return;
        }
        // The state is flipped before the animation starts, so the start callback reports the
        // target, and a later MSG_CLOSE finds the banner already closed and does nothing.
        isOpenStatus = expand;

        // The earlier animator is detached from both listeners so it can no longer change the
        // layout or the flags.
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeListener(animatorListener);
        }
        // On collapse the extra views disappear at once; on expand they appear only in
        // onAnimationEnd.
        if (!expand) {
            dealAnimatorExtraView(false);
        }
        valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(animatorUpdateListener);
        valueAnimator.addListener(animatorListener);
        if (expand) {
            valueAnimator.setFloatValues(0, 1);
            // Expanding refreshes the countdown text at once; if the subsidy has expired by then,
            // updateTime calls reset, which nulls valueAnimator.
            startCalculateTime();
        } else {
            valueAnimator.setFloatValues(1, 0);
            cancelSwitchMsg();
        }
        // This null check covers that reset case, where the animator created above is gone and
        // nothing should start.
        if (valueAnimator != null) {
            // Both directions take 400 ms.
            valueAnimator.setDuration(400);
            valueAnimator.start();
        }
    }

    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5600")) {
                change.ipc$dispatch("5600", new Object[]{this, animator});
                return;
            }
            // The animated float runs 0→1 or 1→0 and is passed straight to updateLayout as the
            // open fraction.
            updateLayout((Float) animator.getAnimatedValue());
        }
    };

    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onAnimationStart(Animator animator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5515")) {
                change.ipc$dispatch("5515", new Object[]{this, animator});
                return;
            }
            // Listeners are told the target state at the start, before any frame is drawn.
            isAnimating = true;
            if (animationListener != null) {
                animationListener.onOpenStateChanged(isOpenStatus);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5510")) {
                change.ipc$dispatch("5510", new Object[]{this, animator});
                return;
            }
            // When open, the extras are shown and the 10 s auto-close is restarted; when closed,
            // the switcher leaves the pocket tip so the next expand shows the info child.
            isAnimating = false;
            if (isOpenStatus) {
                dealAnimatorExtraView(true);
                delayClosePocket();
            } else {
                if (viewSwitcher.getCurrentView() == pocketTipTextView) {
                    viewSwitcher.setDisplayedChild(1);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5505")) {
                change.ipc$dispatch("5505", new Object[]{this, animator});
                return;
            }
            // Cancellation only clears the flag; the end-state work in onAnimationEnd is skipped.
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5513")) {
                change.ipc$dispatch("5513", new Object[]{this, animator});
            }
        }
    };

    /**
     * value is the open fraction, 0 for the collapsed circle and 1 for full width; the changes are
     * made through layout params and the shared drawable.
     */
    protected void updateLayout(float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5417")) {
            change.ipc$dispatch("5417", new Object[]{this, value});
            return;
        }
        if (maxWidth <= 0) {
            return;
        }
        // diff is the distance the left edge moves between states; for example, a 360dp-wide
        // screen gives maxWidth 336dp and diff 292dp.
        int diff = maxWidth - CIRCLE_SIZE;
        if (diff <= 0) {
            return;
        }
        MarginLayoutParams layoutParams = (MarginLayoutParams) bgView.getLayoutParams();
        // The start margin shrinks from diff at 0 to 0 at 1, so the background grows leftward from
        // a CIRCLE_SIZE-wide circle.
        layoutParams.setMarginStart((int) (diff * (1 - value)));
        bgView.setLayoutParams(layoutParams);
        // Radius goes from 22dp (half of 44dp, a circle) at 0 to 22 − 16 = 6dp at 1.
        bgGradientDrawable.setCornerRadius(CIRCLE_SIZE / 2f - RADIUS_OFFSET * value);
        layoutParams = (MarginLayoutParams) iconView.getLayoutParams();
        // The icon grows from 28 − 4 = 24dp when collapsed to 28dp when open, while its start
        // margin drops from 10dp to 6dp.
        layoutParams.width = layoutParams.height = (int) (POCKET_SIZE - POCKET_SIZE_OFFSET * (1 - value));
        layoutParams.setMarginStart((int) (POCKET_MARGIN - POCKET_MARGIN_OFFSET * value));
        iconView.setLayoutParams(layoutParams);
    }

    /**
     * The switcher and the close button follow show; the filter also needs a venue and must not
     * appear while the pocket tip is the current child.
     */
    protected void dealAnimatorExtraView(boolean show) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5295")) {
            change.ipc$dispatch("5295", new Object[]{this, show});
            return;
        }
        viewSwitcher.setVisibility(show ? View.VISIBLE : View.GONE);
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
        filterTextView.setVisibility(show && showFilter && viewSwitcher.getCurrentView() != pocketTipTextView ? View.VISIBLE : View.GONE);
    }

    /**
     * Any earlier close request is dropped first, so the 10 s count always restarts from the
     * latest opening.
     */
    protected void delayClosePocket() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5307")) {
            change.ipc$dispatch("5307", new Object[]{this});
            return;
        }
        mHandler.removeMessages(MSG_CLOSE);
        mHandler.sendEmptyMessageDelayed(MSG_CLOSE, 10000);
    }

    /**
     * Refreshes the prompt text and, while the subsidy is still valid, schedules the next
     * one-second tick; dropping the old tick first keeps only one tick chain alive.
     */
    protected boolean startCalculateTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5409")) {
            return (boolean) change.ipc$dispatch("5409", new Object[]{this});
        }
        final boolean updated = updateTime();
        mHandler.removeMessages(MSG_TIMER_COUNT);
        if (updated) {
            mHandler.sendEmptyMessageDelayed(MSG_TIMER_COUNT, 1000);
        }
        return updated;
    }

    /**
     * Runs on the main looper, so every message handler touches the views on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5456")) {
                change.ipc$dispatch("5456", new Object[]{this, msg});
                return;
            }
            switch (msg.what) {
                case MSG_SWITCH_INFO:
                    // Moving to child 1 plays the slide animations set up in initSwitchView.
                    viewSwitcher.setDisplayedChild(1);
                    break;
                case MSG_CLOSE:
                    // Auto-close; startAnimator ignores it if the banner is already closed or
                    // animating.
                    startAnimator(false);
                    break;
                case MSG_TIMER_COUNT:
                    // Each tick schedules the next one until updateTime reports expiry.
                    startCalculateTime();
                    break;
            }
        }
    };

    /**
     * Returns the view to an empty, hidden state; show() calls it before binding, the filter click
     * after filtering, and updateTime on expiry.
     */
    protected void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5387")) {
            change.ipc$dispatch("5387", new Object[]{this});
            return;
        }
        DebugLog.logDebug(TAG, "reset start");
        userSmartRightInfo = null;
        subsidy = null;
        showFilter = false;
        xSearchLayout = null;
        // Listeners are removed before cancel, so cancelling here does not run animatorListener
        // callbacks.
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeListener(animatorListener);
            valueAnimator.cancel();
            valueAnimator = null;
        }
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
        // Open is the default state for the next show().
        isOpenStatus = true;
        isAnimating = false;
        // A null token removes all three message kinds at once.
        mHandler.removeCallbacksAndMessages(null);
        DebugLog.logDebug(TAG, "reset end");
    }

    /**
     * Writes the prompt text from the remaining time and returns false only when there is no
     * subsidy or it has expired.
     */
    protected boolean updateTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5421")) {
            return (boolean) change.ipc$dispatch("5421", new Object[]{this});
        }
        if (subsidy == null) {
            return false;
        }
        // Because threshold is a String, the builder starts with that text and the time suffix is
        // appended after it.
        final StringBuilder tipBuilder = new StringBuilder(subsidy.threshold);
        long duration;
        final long nowSecond = System.currentTimeMillis() / 1000;
        //防止服务端没有下发endTime
        if (subsidy.endTime <= 0) {
            promptInfoTextView.setText(tipBuilder.toString());
            return true;
        }
        // endTime is compared with the current time in whole epoch seconds.
        duration = subsidy.endTime - nowSecond;
        if (duration <= 0) {
            // On expiry the banner resets and, if a page is attached, that page's info is cleared.
            reset();
            if (xSearchLayout != null) {
                xSearchLayout.setUserSmartRightInfo(null);
            }
            return false;
        }

        // For example, 90000 s remaining gives 90000 / 86400 + 1 = 2 days; the day suffix is added
        // only when validPeriod is non-empty.
        if (duration > MINI_TIME) {
            long dayDuration = duration / MINI_TIME + 1;
            if (!TextUtils.isEmpty(subsidy.validPeriod)) {
                tipBuilder.append("，").append(dayDuration).append("天失效");
            }
            promptInfoTextView.setText(tipBuilder.toString());
            return true;
        }

        // For example, 3725 s gives minute 62, hour 1 and second 5, which format as "01:02:05";
        // exactly 86400 s falls here and shows "24:00:00".
        final long minute = duration / 60;
        final long hour = minute / 60;
        final long second = duration % 60 % 60;
        final String timeString = getTimeString(hour, minute % 60, second);
        tipBuilder.append("，");
        final int offsetLength = tipBuilder.length();
        final int endOffset = offsetLength + timeString.length();
        tipBuilder.append(timeString).append("后失效");
        final SpannableString spannableString = new SpannableString(tipBuilder.toString());
        // The color span covers only the time digits, from just after the comma to the end of
        // timeString.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sc_smart_right_common_color)), offsetLength, endOffset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        promptInfoTextView.setText(spannableString);
        return true;
    }

    /**
     * Pads each part below 10 with a leading zero, so (1, 2, 5) gives "01:02:05"; values of 100 or
     * more keep all their digits.
     */
    protected String getTimeString(long hour, long minute, long second) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5334")) {
            return (String) change.ipc$dispatch("5334", new Object[]{this, hour, minute, second});
        }
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }
}
