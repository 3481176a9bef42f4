/*
 * Shows a bottom panel over a shop page when the shop cannot take orders (resting, sold out, or
 * outside the delivery area), and lets the user expand it into a full panel with suggested shops
 * and action buttons. update() or a bus event calls config(), which picks a StatusConfig subclass
 * from the shop state. That object binds the texts, places the views once they are measured, and
 * runs each toggle animation. startAnimations() starts a toggle and blocks touches; when the
 * background slide ends, notifyAnimateStatusChanged() flips the shared expended flag and loads or
 * clears the suggestion list. When the shop is open, in stock and in area, the panel is hidden and
 * the cart view restored.
 */
package me.ele.shopping.ui.shop.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.realidentity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ActivityHolder;
import me.ele.base.ComponentInjector;
import me.ele.base.EventBus2;
import me.ele.base.http.NextResponse;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewIdGenerator;
import me.ele.base.utils.ViewUtils;
import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.RoundButton;
import me.ele.router.UrlRouter;
import me.ele.shopping.biz.ShopRepository;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopStatus;
import me.ele.shopping.event.DeliveryAreaChangedEvent;
import me.ele.shopping.event.ShopStatusEvent;
import me.ele.shopping.ui.shop.SuggestShopAdapter;
import me.ele.shopping.ui.shop.SuggestedShops;
import me.ele.shopping.widget.LoadingEMRecyclerView;

public class ShopStatusBottomUpView extends FrameLayout {

    /**
     * Length in milliseconds of the toggle animators. Because they share it, they finish together
     * with the background slide whose end flips the state.
     */
    public static final int DURATION = 250;

    @Inject
    public ShopRepository shopBiz;
    /**
     * Holds the suggested-shop list. request() fills it after an expand, and it is emptied after a
     * collapse.
     */
    SuggestShopAdapter adapter = new SuggestShopAdapter();

    /**
     * Current state strategy, rebuilt by config() on every update. Its class also picks the
     * tracking type: rest "1", sold out "3", otherwise "2".
     */
    private StatusConfig config;
    private Shop2 shop;
    /**
     * Cart bar shown in place of this panel. It is made invisible while the panel is up and faded
     * back in by hide(true).
     */
    private LocalCartView localCartView;
    /**
     * Show step built by update(force) while the hosting activity is not in front; resume() posts
     * it later.
     */
    private Runnable runnable;
    /**
     * Status code set by config(): "0" rest, "1" out of delivery area, "2" sold out. Some track
     * events send it as is.
     */
    private String status;
    /**
     * True while the panel is expanded. It changes only in a posted step after the background
     * slide ends, so during animateToggle it still holds the state being left.
     */
    boolean expended;
    /**
     * True when the panel was just shown with its background pushed 60dp down. The next expand
     * slides the extra 60dp, and the flag is cleared after that toggle.
     */
    private boolean isDirectShow;

    public ShopStatusBottomUpView(Context context) {
        this(context, null);
    }

    public ShopStatusBottomUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopStatusBottomUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public RelativeLayout vBottomLayout;
    public TextView vTitle;
    public TextView vSubtitle;
    public LoadingEMRecyclerView vList;
    public ImageView vIndicator;
    public RoundButton vBtnRight;
    public RoundButton vBtnLeft;
    public LinearLayout vSuggestLayout;
    public ImageView vFadingEdge;
    public LinearLayout vEmptyView;
    public ImageView vMask;

    /**
     * Looks up the child views in the inflated layout and routes their clicks to the click
     * methods. Listeners are attached only to views that were found.
     */
    public void initButterKnife_ShopStatusBottomUpView(View view) {
        vMask = (ImageView) view.findViewById(R.id.mask);
        vBottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
        vTitle = (TextView) view.findViewById(R.id.title);
        vSubtitle = (TextView) view.findViewById(R.id.subtitle);
        vList = (LoadingEMRecyclerView) view.findViewById(R.id.list);
        vIndicator = (ImageView) view.findViewById(R.id.indicator);
        vBtnRight = (RoundButton) view.findViewById(R.id.btn_right);
        vBtnLeft = (RoundButton) view.findViewById(R.id.btn_left);
        vSuggestLayout = (LinearLayout) view.findViewById(R.id.suggest);
        vFadingEdge = (ImageView) view.findViewById(R.id.fading_edge);
        vEmptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        View indicator = view.findViewById(R.id.indicator);
        if (indicator != null) {
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIndicator();
                }
            });
        }
        View mask = view.findViewById(R.id.mask);
        if (mask != null) {
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMask();
                }
            });
        }
        View bottomLayout = view.findViewById(R.id.bottom_layout);
        if (bottomLayout != null) {
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBottomLayout();
                }
            });
        }
        View btnLeft = view.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBtnLeft();
                }
            });
        }
        View btnRight = view.findViewById(R.id.btn_right);
        if (btnRight != null) {
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBtnRight();
                }
            });
        }
    }


    /**
     * Strategy for one shop state: subclasses supply the texts and override layout and animation
     * steps. It is an inner class, so it drives the outer view's fields directly.
     */
    public abstract class StatusConfig {
        public abstract String getTitle();

        public abstract String getSubtitle();

        public void layoutViews() {
            // Centers the indicator vertically in the 60dp collapsed strip and puts it the same
            // distance from the right edge. With a 180px strip and a 60px icon the margin is 60px,
            // so y is 60 and x is width minus 120.
            int margin = (DensityUtils.dp2px(60.0f) - vIndicator.getHeight()) / 2;
            vIndicator.setY(margin);
            vIndicator.setX(getWidth() - margin - vIndicator.getWidth());
        }

        public void bindViews() {
            // Reads texts through the outer config field, so that field must already hold this
            // object. An empty subtitle is set to GONE.
            vTitle.setText(config.getTitle());
            if (StringUtils2.isEmpty(config.getSubtitle())) {
                vSubtitle.setVisibility(View.GONE);
            } else {
                vSubtitle.setVisibility(View.VISIBLE);
                vSubtitle.setText(config.getSubtitle());
            }
            // Positions depend on the measured widths of the new texts, so layoutViews waits for
            // the next layout pass. The listener removes itself so it runs once.
            vTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewIdGenerator.removeOnGlobalLayoutListener(vTitle, this);
                    StatusConfig.this.layoutViews();
                }
            });
        }

        //click animations
        public void animateToggle() {
            // Runs the shared part of a toggle at once; subclasses add their own steps after
            // calling super. The fading edge is hidden for the whole move.
            animateBottomLayout();
            animateBackgroundColor();
            animateEmptyView();
            animateTitle();
            animateTitleColor();
            animateMask();
            animateIndicator();
            animateIndicatorColor();
            vFadingEdge.setVisibility(View.GONE);
        }

        //background translationY
        public void animateBottomLayout() {
            // Moves the background 370dp up when expanding and 370dp down when collapsing. After a
            // direct show the layout already sits 60dp low, so the expand adds 60dp: from 60dp it
            // ends at 60 - 370 - 60 = -370dp, where a normal expand from 0 ends.
            float translationHeight = DensityUtils.dp2px(expended ? 370 : -370);
            if (isDirectShow && !expended) {
                translationHeight -= DensityUtils.dp2px(60.0f);
            }
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(vBottomLayout, "translationY",
                    vBottomLayout.getTranslationY(),
                    vBottomLayout.getTranslationY() + translationHeight);
            ofFloat.setDuration(DURATION);
            ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
            // The end of this animator marks the end of the whole toggle: it lifts the touch block
            // and flips expended.
            ofFloat.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyAnimateStatusChanged();
                }
            });
            ofFloat.start();
        }

        //background color
        public void animateBackgroundColor() {
            // Expanding fades the background from translucent dark to opaque white; collapsing
            // reverses it.
            int from = expended ? 0xFFFFFFFF : 0xB0000000;
            int to = expended ? 0xB0000000 : 0xFFFFFFFF;
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(vBottomLayout, "backgroundColor", from, to);
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.setDuration(DURATION);
            objectAnimator.start();
        }

        //empty view
        public void animateEmptyView() {
            // Only a visible empty view fades out. Its alpha is reset to 1 after a collapse
            // finishes.
            if (vEmptyView.isShown()) {
                vEmptyView.animate().alpha(0f)
                        .setDuration(DURATION)
                        .start();
            }
        }

        //translation and scale title
        public void animateTitle() {
            // Centers the title alone. Expanding also enlarges it by 22/17 (about 1.29), and
            // collapsing returns it to scale 1.
            float toX = (getWidth() - vTitle.getWidth()) / 2;
            float scale = expended ? 1f : 22f / 17;

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", toX);
            PropertyValuesHolder pvhsX = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder pvhsY = PropertyValuesHolder.ofFloat("scaleY", scale);

            ObjectAnimator ofPropertyValues = ObjectAnimator.ofPropertyValuesHolder(vTitle, pvhX, pvhsX, pvhsY);
            ofPropertyValues.setDuration(DURATION);
            ofPropertyValues.start();
        }

        //title color
        public void animateTitleColor() {
            // Starts from the current text color so an interrupted change continues from where it
            // is. Expanding goes dark, collapsing goes white.
            int from = vTitle.getCurrentTextColor();
            int to = expended ? 0xFFFFFFFF : 0xDD000000;
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(vTitle, "textColor", from, to);
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.setDuration(DURATION);
            objectAnimator.start();
        }

        //subtitle translation and scale
        public void animateSubtitle() {
            // An empty subtitle has nothing to move.
            if (StringUtils2.isEmpty(vSubtitle.getText().toString())) {
                return;
            }
            String raw = vSubtitle.getText().toString();
            // Expanding strips the first and last characters (the enclosing brackets), and
            // collapsing adds full-width brackets back. So the collapsed subtitle reads as a
            // bracketed note beside the title, and the expanded one as a plain line under it.
            final String to = expended ? "（" + raw + "）" : raw.substring(1, raw.length() - 1);
            // Width of the text after the change, needed to center it before it is swapped in.
            float toWidth = getSubtitleWidthByText();

            float toX;
            float toY;
            float scale;

            // Collapsing puts the subtitle on the title's row, right of a centered
            // title-and-subtitle pair. Expanding centers it on its own line under the title at
            // 14/17 scale.
            if (expended) {
                toX = (getWidth() + vTitle.getWidth() - toWidth) / 2;
                toY = vTitle.getY();
                scale = 1f;
            } else {
                toX = (getWidth() - toWidth) / 2;
                toY = vTitle.getY() + vTitle.getHeight();
                scale = 14f / 17f;
            }

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", toX);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", toY);
            PropertyValuesHolder pvhsX = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder pvhsY = PropertyValuesHolder.ofFloat("scaleY", scale);

            ObjectAnimator ofPropertyValues = ObjectAnimator.ofPropertyValuesHolder(vSubtitle, pvhX, pvhY, pvhsX, pvhsY);
            ofPropertyValues.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The text is swapped once 30% of the way in; every frame after that sets the
                    // same text again.
                    if (animation.getAnimatedFraction() > 0.3) {
                        vSubtitle.setText(to);
                    }
                }
            });
            ofPropertyValues.setDuration(DURATION);
            ofPropertyValues.start();
        }

        //subtitle color
        public void animateSubtitleColor() {
            int from = vSubtitle.getCurrentTextColor();
            // Expanding darkens the subtitle to translucent black; collapsing turns it white.
            int to = expended ? 0xFFFFFFFF : 0x91000000;
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(vSubtitle, "textColor", from, to);
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.setDuration(DURATION);
            objectAnimator.start();
        }

        public void animateMask() {
            // The mask is made visible before it fades in on expand and set GONE only after it
            // fades out on collapse, so it catches taps while it covers the page.
            if (!expended) {
                vMask.setVisibility(View.VISIBLE);
            }
            float alpha = expended ? 0f : 1f;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(vMask, "alpha", vMask.getAlpha(), alpha);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (expended) {
                        vMask.setVisibility(View.GONE);
                    }
                }
            });
            objectAnimator.setDuration(DURATION);
            objectAnimator.start();
        }


        public void animateIndicator() {
            // Expanding moves the indicator 10dp from the top and right edges; collapsing centers
            // it back in the 60dp strip. Rotation adds 180 degrees on each toggle, so the arrow
            // flips each time.
            float toY = expended ? (DensityUtils.dp2px(60.0f) - vIndicator.getHeight()) / 2 : DensityUtils.dp2px(10.0f);
            float toX = vBottomLayout.getWidth() - toY - vIndicator.getWidth();
            float toRotation = vIndicator.getRotation() + 180f;

            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", vIndicator.getY(), toY);
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", vIndicator.getX(), toX);
            PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat("rotation", vIndicator.getRotation(), toRotation);

            ObjectAnimator ofFloat = ObjectAnimator.ofPropertyValuesHolder(vIndicator, pvhR, pvhX, pvhY);
            ofFloat.setDuration(DURATION);
            ofFloat.start();
        }

        public void animateIndicatorColor() {
            // Tint goes from white to translucent black on expand and back on collapse, starting
            // from the white set in init().
            int from = expended ? 0x91000000 : 0xFFFFFFFF;
            int to = expended ? 0xFFFFFFFF : 0x91000000;
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(vIndicator, "colorFilter", from, to);
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.setDuration(DURATION);
            objectAnimator.start();
        }


    }

    /**
     * Rest state: the subtitle tells when the shop reopens and is shown in brackets beside the
     * title.
     */
    public class RestStatus extends StatusConfig {

        private RestStatus() {
            super();
        }

        @Override
        public String getTitle() {
            return "本店已休息";
        }

        @Override
        public String getSubtitle() {
            // Copied because parseTimeSlots rewrites the entries it reads.
            List<String> openHours = new ArrayList<>(shop.getOpenHours());
            List<Integer> timeSlots = parseTimeSlots(openHours);
            // Local time as minutes since midnight; 15:30 gives 930.
            int currentHour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
            int currentMinute = Integer.parseInt(new SimpleDateFormat("mm").format(new Date()));
            int currentTime = currentHour * 60 + currentMinute;
            String time = "";
            // Before the first opening time of the day, the next opening is that first slot.
            if (ListUtils.isNotEmpty(timeSlots) && ListUtils.isNotEmpty(openHours)) {
                int os = timeSlots.get(0);
                if (currentTime < os) {
                    time = openHours.get(0);
                }
            }

            if (StringUtils2.isEmpty(time)) {
                // Otherwise this finds the pair of consecutive start times around now. Slots
                // "10:00/14:00" and "17:00/21:00" give starts 600 and 1020, so at 15:00 (900) the
                // answer is "17:00". Comparisons are strict, so a time equal to a start matches no
                // pair.
                for (int index = 0, length = timeSlots.size() - 1; index < length; index++) {
                    if (currentTime > timeSlots.get(index) && currentTime < timeSlots.get(index + 1)) {
                        time = openHours.get(index + 1);
                        break;
                    }
                }
            }

            // Past the last start time, the first slot is used with a next-day prefix. With no
            // open hours the time stays empty.
            if (StringUtils2.isEmpty(time) && ListUtils.isNotEmpty(openHours)) {
                time = "明天" + openHours.get(0);
            }
            // Wrapped in full-width brackets, which animateSubtitle and getSubtitleWidthByText
            // strip or restore on each toggle.
            time = "（" + time + "继续营业）";
            return time;
        }


        @Override
        public void layoutViews() {
            super.layoutViews();
            // Centers title and subtitle as one row. With width 1080, title 300 and subtitle 400,
            // the title starts at 190 and the subtitle at 490, right where the title ends. Both
            // use the title's vertical center.
            vTitle.setX((getWidth() - vTitle.getWidth() - vSubtitle.getWidth()) / 2);
            vTitle.setY((DensityUtils.dp2px(60.0f) - vTitle.getHeight()) / 2);
            vSubtitle.setX((getWidth() + vTitle.getWidth() - vSubtitle.getWidth()) / 2);
            vSubtitle.setY((DensityUtils.dp2px(60.0f) - vTitle.getHeight()) / 2);
        }

        @Override
        public void bindViews() {
            super.bindViews();
            // setTextSize(float) takes scaled pixels.
            vSubtitle.setTextSize(17);
        }

        @Override
        public void animateToggle() {
            // Adds the subtitle move and color change to the shared toggle.
            super.animateToggle();
            animateSubtitle();
            animateSubtitleColor();
        }

        @Override
        public void animateTitle() {
            // Collapsing centers the title next to the subtitle width it is about to get;
            // expanding centers the title alone.
            float toX = expended ?
                    (getWidth() - vTitle.getWidth() - getSubtitleWidthByText()) / 2f :
                    (getWidth() - vTitle.getWidth()) / 2f;
            float scale = expended ? 1f : 22f / 17;

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", toX);
            PropertyValuesHolder pvhsX = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder pvhsY = PropertyValuesHolder.ofFloat("scaleY", scale);

            ObjectAnimator ofPropertyValues = ObjectAnimator.ofPropertyValuesHolder(vTitle, pvhX, pvhsX, pvhsY);
            ofPropertyValues.setDuration(DURATION);
            ofPropertyValues.start();
        }

        /**
         * Turns entries of the form "start/end" into start minutes and replaces each entry in
         * place with its start part. For "09:30/14:00" the entry becomes "09:30" and 570 is added.
         * An entry whose start does not parse is left out of the result, but its entry is still
         * rewritten.
         */
        private List<Integer> parseTimeSlots(List<String> openHours) {
            List<Integer> slots = new ArrayList<>();
            for (int index = 0, length = openHours.size(); index < length; index++) {
                String timeSlot = openHours.get(index);
                String[] times = timeSlot.split("/");
                String os = times[0];

                String[] s = os.split(":");
                openHours.remove(index);
                openHours.add(index, times[0]);

                try {
                    int ostime = Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1]);
                    slots.add(ostime);
                } catch (Exception e) {
                    // malformed opening time is skipped
                }
            }
            return slots;
        }

    }

    /**
     * Out-of-area state: a button beside the title opens either help-buy or address change, with a
     * second address button when help-buy is on.
     */
    public class OutOfRangeStatus extends StatusConfig {

        private OutOfRangeStatus() {
            super();
        }

        @Override
        public String getTitle() {
            return "本店超出配送范围";
        }

        @Override
        public String getSubtitle() {
            // Subtitle wording depends on whether help-buy is offered.
            return shop.isShowHelpBuy() ? "你可让骑士帮忙代买，或更换地址再下单" : "建议你更换收货地址再下单";
        }

        /**
         * Pixel sizes are computed once, when the config is created.
         */
        public int subtitleOffset = DensityUtils.dp2px(6.0f);
        public int expandedButtonWidth = DensityUtils.dp2px(104.0f);
        public int collapsedButtonWidth = DensityUtils.dp2px(80.0f);
        public int buttonMarginTop = ResourceUtils.getDimensionPixelSize(2131165984);
        public int titleButtonGap = DensityUtils.dp2px(12.0f);

        @Override
        public void layoutViews() {
            super.layoutViews();
            vTitle.setY((DensityUtils.dp2px(60.0f) - vTitle.getHeight()) / 2);
            // Centers title, 12dp gap and button as one row. With width 1080, title 400, gap 36
            // and button 240, the title sits at 202 and the button at 638, which is 202 + 400 +
            // 36.
            vTitle.setX((getWidth() - vTitle.getWidth() - titleButtonGap - vBtnRight.getWidth()) / 2);

            vBtnRight.setY((DensityUtils.dp2px(60.0f) - vBtnRight.getHeight()) / 2);
            vBtnRight.setX((getWidth() + vTitle.getWidth() - vBtnRight.getWidth() + titleButtonGap) / 2);

            // The subtitle starts invisible just under the title row and only fades in when
            // expanding.
            vSubtitle.setAlpha(0f);
            vSubtitle.setX((getWidth() - vSubtitle.getWidth()) / 2);
            vSubtitle.setY((DensityUtils.dp2px(60.0f) + vTitle.getHeight()) / 2 + subtitleOffset);
        }

        @Override
        public void bindViews() {
            super.bindViews();
            vBtnRight.setVisibility(View.VISIBLE);
            // The collapsed button is transparent with a white border.
            vBtnRight.setBackgroundColor(0x00000000);
            vBtnRight.setBorderColor(0xFFFFFFFF);
            vBtnRight.setText(getRightButtonText());
        }

        @Override
        public void animateToggle() {
            super.animateToggle();
            animateSubtitle();
            animateSubtitleColor();
            animateRightButton();
            animateLeftButton();
        }

        @Override
        public void animateTitle() {
            // Collapsing uses the 80dp collapsed button width, because the button is resizing
            // toward it during the same animation.
            float toX = expended ? (getWidth() - vTitle.getWidth() - titleButtonGap - collapsedButtonWidth) / 2 : (getWidth() - vTitle.getWidth()) / 2;
            float scale = expended ? 1f : 22f / 17;

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", toX);
            PropertyValuesHolder pvhsX = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder pvhsY = PropertyValuesHolder.ofFloat("scaleY", scale);

            ObjectAnimator ofPropertyValues = ObjectAnimator.ofPropertyValuesHolder(vTitle, pvhX, pvhsX, pvhsY);
            ofPropertyValues.setDuration(DURATION);
            ofPropertyValues.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    vTitle.clearAnimation();
                }
            });
            ofPropertyValues.start();
        }

        @Override
        public void animateSubtitle() {
            // The subtitle only fades; its position was set in layoutViews.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(vSubtitle, "alpha", vSubtitle.getAlpha(), expended ? 0f : 1f);
            ofFloat.setDuration(DURATION);
            ofFloat.start();
        }

        public void animateRightButton() {
            AnimatorSet set = new AnimatorSet();

            // Expanding moves the button under the subtitle. With help-buy it goes just right of
            // center beside the left button; without it, it is centered at its 104dp width.
            // Collapsing returns it to the title row at its 80dp width.
            float x = expended ? (getWidth() + vTitle.getWidth() + titleButtonGap - collapsedButtonWidth) / 2
                    : (shop.isShowHelpBuy() ? getWidth() / 2 + DensityUtils.dp2px(4.0f) : (getWidth() - expandedButtonWidth) / 2);
            float y = expended ? (DensityUtils.dp2px(60.0f) - vBtnRight.getHeight()) / 2 : (DensityUtils.dp2px(60.0f) + vTitle.getHeight()) / 2 + subtitleOffset + vSubtitle.getHeight() + buttonMarginTop;

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", x);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", y);
            ObjectAnimator ofFloat1 = ObjectAnimator.ofPropertyValuesHolder(vBtnRight, pvhX, pvhY);
            ofFloat1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    // width in dp between 80 and 104
                    int width = (int) (expended ? 104f - fraction * 24f : 80f + fraction * 24f);
                    vBtnRight.getLayoutParams().width = DensityUtils.dp2px(width);
                }
            });

            // Fill and border swap on each toggle. One look uses a color resource fill with no
            // border; the other is clear with a white border.
            int startColor = expended ? 0x00000000 : ResourceUtils.getColor(2131099945);
            int endColor = expended ? ResourceUtils.getColor(2131099945) : 0x00000000;
            int startBorderColor = expended ? 0xFFFFFFFF : 0x00000000;
            int endBorderColor = expended ? 0x00000000 : 0xFFFFFFFF;
            PropertyValuesHolder background = PropertyValuesHolder.ofInt("backgroundColor", endColor, startColor);
            PropertyValuesHolder border = PropertyValuesHolder.ofInt("borderColor", endBorderColor, startBorderColor);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofPropertyValuesHolder(vBtnRight, background, border);
            // ArgbEvaluator makes both colors blend per channel rather than as raw integers.
            ofFloat2.setEvaluator(new ArgbEvaluator());

            set.playTogether(ofFloat1, ofFloat2);
            set.setDuration(DURATION);
            set.start();
        }

        public void animateLeftButton() {
            // Without help-buy there is only one button, so the left one stays hidden.
            if (!shop.isShowHelpBuy()) {
                vBtnLeft.setVisibility(View.GONE);
                return;
            }
            // Mirrors the right button around the center with 4dp on each side: the left button
            // ends 4dp left of center and the right one starts 4dp right of it.
            float x = getWidth() / 2 - expandedButtonWidth - DensityUtils.dp2px(4.0f);
            float y = expended ? (DensityUtils.dp2px(60.0f) - vBtnRight.getHeight()) / 2 : (DensityUtils.dp2px(60.0f) + vTitle.getHeight()) / 2 + subtitleOffset + vSubtitle.getHeight() + buttonMarginTop;
            float alpha = expended ? 0f : 1f;

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", x);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", y);
            PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", alpha);
            ObjectAnimator ofFloat = ObjectAnimator.ofPropertyValuesHolder(vBtnLeft, pvhX, pvhY, pvhA);
            ofFloat.setDuration(DURATION);
            ofFloat.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The left button is visible from the start of a fade-in and set GONE only
                    // after a fade-out.
                    if (!expended) {
                        vBtnLeft.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (expended) {
                        vBtnLeft.setVisibility(View.GONE);
                    }
                }
            });
            ofFloat.start();
        }

        private String getRightButtonText() {
            return shop.isShowHelpBuy() ? "跑腿代购" : "更换地址";
        }

    }

    /**
     * Sold-out state: a title only, with no subtitle or buttons.
     */
    public class SoldOutStatus extends StatusConfig {

        private SoldOutStatus() {
            super();
        }

        @Override
        public String getTitle() {
            return "商品已售空，暂不接单";
        }

        @Override
        public String getSubtitle() {
            return "";
        }

        @Override
        public void layoutViews() {
            super.layoutViews();
            vTitle.setY((DensityUtils.dp2px(60.0f) - vTitle.getHeight()) / 2);
            vTitle.setX((getWidth() - vTitle.getWidth()) / 2);
        }

        @Override
        public void bindViews() {
            super.bindViews();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vSuggestLayout.getLayoutParams();
            // Moves the suggestion list 5dp lower.
            params.topMargin = DensityUtils.dp2px(5.0f);
        }

        @Override
        public void animateToggle() {
            super.animateToggle();
        }

        @Override
        public void animateTitle() {
            float toX = (getWidth() - vTitle.getWidth()) / 2;
            // Moves the title 5dp down on expand and 5dp up on collapse, relative to where it is
            // now.
            float toY = (expended ? -DensityUtils.dp2px(5.0f) : DensityUtils.dp2px(5.0f)) + vTitle.getY();
            float scale = expended ? 1f : 22f / 17;

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", toX);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", toY);
            PropertyValuesHolder pvhsX = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder pvhsY = PropertyValuesHolder.ofFloat("scaleY", scale);

            ObjectAnimator ofPropertyValues = ObjectAnimator.ofPropertyValuesHolder(vTitle, pvhX, pvhY, pvhsX, pvhsY);
            ofPropertyValues.setDuration(DURATION);
            ofPropertyValues.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    vTitle.clearAnimation();
                }
            });
            ofPropertyValues.start();
        }
    }


    /**
     * Stores the shop and cart. With a shop, the panel starts hidden until update() shows it.
     */
    public void setup(Shop2 shop, LocalCartView localCartView) {
        this.localCartView = localCartView;
        this.shop = shop;
        if (shop != null) {
            this.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Inflates the layout into this view, because view lookup, injection and list setup all
        // need the children.
        inflate(getContext(), 2131494567, this);
        initButterKnife_ShopStatusBottomUpView(this);
        ComponentInjector.inject(this);
        ViewUtils.expandTouchArea(vIndicator, 10);

        vList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(new SuggestShopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each suggested-shop tap sends two tracking events: one with the status code and
                // one with the click type mapped from the config class.
                HashMap<String, Object> params = new HashMap<>();
                String shopId = ((Shop2) adapter.getShops().get(position)).getId();
                params.put("restaurant_id", shopId);
                params.put("type", status);
                TrackUtils.trackEvent(ShopStatusBottomUpView.this, 101900, params);

                Map<String, String> args = new ArrayMap<>();
                args.put("restaurant_id", shop.getId());
                args.put("new_restaurant_id", shopId);
                args.put("action_type", "2");
                String type = "2";
                if (config instanceof RestStatus) {
                    type = "1";
                } else if (config instanceof SoldOutStatus) {
                    type = "3";
                }
                args.put("type", type);
                UTTrackerUtil.trackClick(
                        ShopStatusBottomUpView.this,
                        "click_rest",
                        args,
                        new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "click_rest";
                            }

                            @Override
                            public String getSpmd() {
                                return "0";
                            }
                        }
                );
            }
        });
        vList.setAdapter(adapter);
        vList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The fading edge is shown only when the list has more than two items.
                if (recyclerView.getScrollY() < 0) {
                    vFadingEdge.setVisibility(View.GONE);
                } else {
                    if (adapter.getItemCount() > 2) {
                        vFadingEdge.setVisibility(View.VISIBLE);
                    } else {
                        vFadingEdge.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The mask starts hidden, and the indicator starts white to match the collapsed colors.
        vMask.setVisibility(View.GONE);
        vIndicator.setColorFilter(Color.WHITE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so the onEvent methods run only for a view in the
        // window.
        EventBus2.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
    }


    private boolean isAutoExpendedShopStatusBottom = false;

    public void clickIndicator() {
        startAnimations();
    }

    public void clickMask() {
        startAnimations();
    }

    /**
     * Tapping the strip only expands; the indicator and the mask toggle in both directions.
     */
    public void clickBottomLayout() {
        if (!expended) {
            startAnimations();
        }
    }

    public void clickBtnLeft() {
        jumpToChangeAddress();
    }

    public void clickBtnRight() {
        // The right button opens help-buy when the shop offers it, else address change. The left
        // button appears only with help-buy and always changes the address.
        if (shop.isShowHelpBuy()) {
            jumpToHelpBuy();
        } else {
            jumpToChangeAddress();
        }
    }

    private void jumpToHelpBuy() {
        UrlRouter.from(getContext(), shop.getHelpBuyUrl()).open();
        TrackUtils.trackEvent((Activity) getContext(), 103071, "restaurant_id", shop.getId());
    }

    private void jumpToChangeAddress() {
        UrlRouter.from(getContext(), "eleme://change_address").open();
        TrackUtils.trackEvent((Activity) getContext(), 1540);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a toggle runs, every touch is consumed here, so no child click can start a second
        // toggle before the state flips.
        if (isAnimationRunning) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAnimationRunning) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void onEvent(ShopStatusEvent event) {
        // Reacts only while the shop is resting. force is false, so it does not auto-expand again
        // after the first time.
        if (shop != null && shop.getStatus() == ShopStatus.REST) {
            update(false);
        }
    }

    public void onEvent(DeliveryAreaChangedEvent event) {
        if (shop == null) {
            return;
        }
        // If the panel is already in the out-of-range state and the shop is still out of range,
        // only the suggestions reload. Otherwise the panel is rebuilt, forcing a show when the new
        // address is out of range.
        if ("1".equals(status) && !shop.isInDeliveryArea()) {
            request();
        } else {
            update(!shop.isInDeliveryArea());
        }
    }

    public void hide(boolean showCart) {
        vMask.animate().alpha(0f).setDuration(300).start();
        // Slides the strip down by its own height when expanded, else by the 60dp strip, while
        // fading the mask and strip out over 300ms.
        vBottomLayout.animate().alpha(0f).translationYBy(expended ? vBottomLayout.getHeight() : DensityUtils.dp2px(60.0f))
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ShopStatusBottomUpView.this.animate().setListener(null);
                        ShopStatusBottomUpView.this.setVisibility(View.GONE);

                        if (showCart) {
                            // The cart fades in from 0 and is made VISIBLE when the fade ends.
                            localCartView.setAlpha(0f);
                            localCartView.animate().alpha(1f)
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            localCartView.setVisibility(VISIBLE);
                                        }
                                    })
                                    .start();
                        }
                    }
                })
                .start();
    }

    public void update(final boolean force) {
        // Also rebuilds config. Returns early when there is no shop or the shop can take orders.
        if (!checkCacheValid()) {
            return;
        }
        if (localCartView != null) {
            this.localCartView.setVisibility(INVISIBLE);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                // shouldShow is true for forced calls and until the first auto-expand. A panel
                // already on screen is left as is when shouldShow is false. A hidden panel that
                // should show is pushed 60dp down first, so the expand can slide it up.
                boolean shouldShow = force || !isAutoExpendedShopStatusBottom;
                if (shouldShow && !ShopStatusBottomUpView.this.isShown()) {
                    ShopStatusBottomUpView.this.isDirectShow = true;
                    vBottomLayout.setTranslationY(DensityUtils.dp2px(60f));
                } else if (!shouldShow && ShopStatusBottomUpView.this.isShown()) {
                    return;
                }

                config.bindViews();

                vBottomLayout.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                // The whole view fades in from alpha 0 over 300ms.
                setAlpha(0);
                ShopStatusBottomUpView.this.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ShopStatusBottomUpView.this.animate().setListener(null);
                        // After the fade, a collapsed panel that should show expands automatically
                        // and records the first auto-expand. Exposure is tracked after every
                        // fade-in.
                        if (shouldShow && !expended) {
                            if (!isAutoExpendedShopStatusBottom) {
                                isAutoExpendedShopStatusBottom = true;
                            }
                            startAnimations();
                        }
                        Map<String, String> params = new ArrayMap<>();
                        params.put("restaurant_id", shop.getId());
                        String type = config instanceof RestStatus ? "1" : (config instanceof SoldOutStatus ? "3" : "2");
                        params.put("type", type);
                        UTTrackerUtil.trackExpo("exposure_rest", params, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "exposure_rest";
                            }

                            @Override
                            public String getSpmd() {
                                return "0";
                            }
                        });
                    }
                }).start();
            }
        };
        // post right away only when the hosting activity is in front, otherwise wait for resume()
        if (ActivityHolder.getInstance().getTopActivity() != null
                && ActivityHolder.getInstance().getTopActivity().equals(ActivityUtils.getActivity(this))) {
            MainHandler.HANDLER.post(runnable);
            // Cleared once posted here, so a later resume() has nothing to post.
            runnable = null;
        }
    }

    /**
     * Rebinds the texts and toggles, without the fade-in step.
     */
    public void update() {
        if (!checkCacheValid()) {
            return;
        }
        config.bindViews();
        startAnimations();
    }

    /**
     * Returns false when there is no shop or config() found nothing to show; config() may also
     * hide the panel on the way.
     */
    private boolean checkCacheValid() {
        if (shop == null) {
            return false;
        }
        if (!config()) {
            return false;
        }
        return true;
    }

    /**
     * Posts the pending show step. The field is not cleared here, so each later call posts the
     * same step again until update(force) replaces or clears it.
     */
    public void resume() {
        if (runnable != null) {
            MainHandler.HANDLER.post(runnable);
        }
    }

    /**
     * Picks the state in priority order: rest, then sold out, then in area (nothing to show), then
     * out of range. A resting shop that is also sold out gets RestStatus.
     */
    private boolean config() {
        String statusText = "";
        config = new RestStatus();
        if (shop.getStatus() == ShopStatus.REST) {
            statusText = "0";
        } else if (shop.isStockEmpty()) {
            statusText = "2";
        } else if (shop.isInDeliveryArea()) {
            // In area: the panel goes away, animated if expanded, at once otherwise, with the cart
            // restored.
            if (expended) {
                hide(true);
            } else {
                setVisibility(View.GONE);
                localCartView.setVisibility(VISIBLE);
            }
            return false;
        } else {
            statusText = "1";
        }
        status = statusText;
        switch (status) {
            case "0":
                config = new RestStatus();
                break;
            case "1":
                config = new OutOfRangeStatus();
                break;
            case "2":
                config = new SoldOutStatus();
                break;
            default:
                break;
        }
        return true;
    }

    private void request() {
        // Shows list progress while the suggested shops for the current shop load.
        loading(true);
        shopBiz.getSuggestedShops(shop.getId(), new NextResponse<SuggestedShops>() {
            @Override
            public void onResponse(SuggestedShops suggestedShopList) {
                loading(false);
                adapter.setShops(suggestedShopList.getShops());
                // For an empty result the empty view fades in; otherwise it is hidden.
                if (suggestedShopList.getShops().isEmpty()) {
                    vEmptyView.setVisibility(View.VISIBLE);
                    vEmptyView.animate().alpha(1f).setDuration(DURATION).start();
                } else {
                    vEmptyView.setVisibility(View.GONE);
                }
                // Out of range and still collapsed, as after a delivery-area change: expand to
                // show the suggestions.
                if (status.equals("1") && !expended) {
                    startAnimations();
                }
            }

            @Override
            public void onFailure(int statusCode, Error error) {
                // On failure only the progress goes away; the list keeps what it had.
                loading(false);
            }
        });
    }

    private void startAnimations() {
        // Made visible first so the animators run on a shown view.
        setVisibility(View.VISIBLE);
        // Collapse toggles (expended still true) are tracked with action_type "1"; item taps use
        // "2".
        if (expended) {
            Map<String, String> args = new ArrayMap<>();
            args.put("restaurant_id", shop.getId());
            args.put("action_type", "1");
            String type = config instanceof RestStatus ? "1" : (config instanceof SoldOutStatus ? "3" : "2");
            args.put("type", type);
            UTTrackerUtil.trackClick(this, "click_rest", args, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "click_rest";
                }

                @Override
                public String getSpmd() {
                    return "0";
                }
            });
            // Rebinds the listed items with payload 0 as the panel collapses.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount() - 1, Integer.valueOf(0));
        }
        config.animateToggle();
        // notifyAnimateStatusChanged() lifts this block when the background slide ends.
        isAnimationRunning = true;
    }

    final void loading(boolean loading) {
        if (loading) {
            vList.showProgress();
        } else {
            vList.hideProgress();
        }
    }

    private boolean isAnimationRunning;

    /**
     * Runs when the background slide ends. The touch block is lifted at once, but the flip is
     * posted, so callbacks of the other same-length animators that end in this frame still see the
     * old value.
     */
    private void notifyAnimateStatusChanged() {
        isAnimationRunning = false;
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                expended = !expended;
                // Just expanded: load suggestions and track. Just collapsed: empty the list and
                // reset the empty view for next time.
                if (expended) {
                    request();
                    TrackUtils.trackEvent(ShopStatusBottomUpView.this, 102594, "type", status);
                } else {
                    adapter.setShops(new ArrayList<Shop2>());
                    vEmptyView.setAlpha(1f);
                    vEmptyView.setVisibility(View.GONE);
                }
                if (isDirectShow) {
                    isDirectShow = false;
                }
            }
        });
    }

    /**
     * Measures the text the subtitle will show after the toggle, using the same bracket rule as
     * animateSubtitle. A collapsed text of n characters is measured as its middle n - 2
     * characters. Uses the subtitle's paint, so view scale is not applied.
     */
    private float getSubtitleWidthByText() {
        String text = vSubtitle.getText().toString();
        text = expended ? "（" + text + "）" : text.substring(1, text.length() - 1);
        return vSubtitle.getPaint().measureText(text);
    }
}
