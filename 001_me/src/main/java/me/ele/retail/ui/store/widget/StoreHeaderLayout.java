/*
 * Header for a store page. update() fills the bound views from a Restaurant, then posts
 * postUpdate, which fixes the header height and sets layoutScrollBehavior. The next onLayout then
 * runs initOther, which measures on-screen positions to compute three scroll stops, the header and
 * promotion slide distances, and per-item promotion heights. From then on, ScrollBehavior
 * callbacks translate headerPanel and promotionPanel, fade the info rows, scale the search box,
 * and show or hide every promotion item after the first. initOther does nothing unless
 * setScrollBehavior was called before that layout. For stores that are not activity stores, the
 * loaded logo is clipped, blurred and used as the header background.
 */
package me.ele.retail.ui.store.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TextViewUtils;
import me.ele.blur.Blur;
import me.ele.retail.R;
import me.ele.retail.Tracker;
import me.ele.retail.biz.pojo.model.PromotionActivity;
import me.ele.retail.biz.pojo.model.Restaurant;
import me.ele.retail.databinding.StoreHeaderLayoutBinding;
import me.ele.retail.global.AppContext;
import me.ele.retail.ui.LoginNavigator;
import me.ele.retail.util.ImageHashLoader;
import me.ele.retail.util.ParamUtils;
import me.ele.retail.util.ScreenUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class StoreHeaderLayout extends FrameLayout {

    public static final boolean DEBUG = false;
    public static final String TAG = "d-" + StoreHeaderLayout.class.getSimpleName();
    public final StoreHeaderLayoutBinding binding;
    /**
     * Running totals of promotion item heights from the second item downward, built by
     * setScrollDownItemHeight; index 0 is always 0.
     */
    public int scrollDownDistance[];
    /**
     * Running totals of promotion item heights counted from the last item upward, built by
     * setScrollUpItemHeight; index 0 is always 0.
     */
    public int scrollUpDistance[];
    /**
     * Measured height of each promotion child, sized to getPromotionActivityCount(); index 0 stays
     * 0 because setRestAllPromotionViewsVisibility starts at index 1.
     */
    public int promotionItemHeights[];
    /**
     * Scratch buffer for getLocationOnScreen; initOther reuses it, so each read overwrites the
     * previous one.
     */
    public int[] temp = new int[2];
    public ScrollBehavior scrollBehavior;
    public Restaurant store;
    public static final int INVALID_SIZE = -1;
    /**
     * Computed once by getHeaderLayoutHeight; no code here resets it to INVALID_SIZE.
     */
    public int mHeaderLayoutHeight = INVALID_SIZE; // cached header height
    public OnUpdatedListener mUpdatedListener;
    /**
     * Distance headerPanel slides, equal to stops[1] - stops[0]; it stays 0 until initOther runs.
     */
    public int panelDistanceY;
    /**
     * Distance the promotion panel travels between the mid and low stops, equal to stops[2] -
     * stops[1].
     */
    public int expandPromotionDistance;
    /**
     * Set by the runnable that update posts and cleared by onLayout, so initOther runs once per
     * update, on the first layout after it.
     */
    public boolean layoutScrollBehavior = false;
    /**
     * Holds the first promotion item view added by inflateActivityLayout; later calls keep the
     * first value.
     */
    public View alphaActivityView;

    public StoreHeaderLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the binding's root becomes a child of this
        // FrameLayout.
        binding = (StoreHeaderLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.re_store_new_header_layout, this, true);
        TextViewUtils.setMaxWidth(binding.promotionCount, 20);
        // insets are passed through unchanged
        ViewCompat.setOnApplyWindowInsetsListener(this, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                return insets;
            }
        });
    }

    public StoreHeaderLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both listeners read panelDistanceY and expandPromotionDistance, so until initOther has run,
     * every translation they apply is 0.
     */
    public void setScrollBehavior(ScrollBehavior scrollBehavior) {
        this.scrollBehavior = scrollBehavior;
        this.scrollBehavior.addOffsetListener(new ScrollBehavior.OffsetListener() {
            @Override
            public void onOffsetChanged(int stop, float offset, boolean reverse) {

                // Stop 0: startHeaderTransform maps offset 1 to translation 0 and offset 0 to
                // -panelDistanceY, while the info rows fade and the search box scales.
                if (stop == 0) {
                    // in top stop
                    if (reverse && binding.promotionPanel.getTranslationY() > -expandPromotionDistance) {
                        ViewCompat.setTranslationY(binding.promotionPanel, -expandPromotionDistance);
                    }
                    startHeaderTransform(offset);
                    startHeaderAlphaAnimation(offset, reverse);
                    startSearchScaleAnimation(offset);
                } else if (stop == 1) {
                    // in mid stop
                    binding.promotionPanel.setTranslationY(-expandPromotionDistance * (1.0f - offset));
                    startPromotionAnimation(offset, reverse);
                    startHeaderTransform(1.0f);
                } else if (stop == 2) {
                    // in low stop
                    startHeaderTransform(1.0f);
                }

                // The selected state follows the low stop; the promotionCount click handler reads
                // it to choose which stop to snap to.
                binding.promotionCount.setSelected(stop == 2);
            }

            @Override
            public void onStopReached(int stopPosition) {

                // The search touch area gets its click listener back here because
                // startSearchScaleAnimation removes it once the offset passes 0.2.
                if (stopPosition == 0) {
                    binding.searchTouchArea.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isStoreNotOpen()) {
                                clickToSearch();
                            }
                        }
                    });
                    ViewCompat.setTranslationY(binding.headerPanel, -panelDistanceY);
                } else if (stopPosition == 1) {
                    setRestAllPromotionViewsVisibility(View.INVISIBLE, false);
                    binding.promotionPanel.setTranslationY(-expandPromotionDistance);
                } else if (stopPosition == 2) {
                    setRestAllPromotionViewsVisibility(View.VISIBLE, false);
                    binding.promotionPanel.setTranslationY(0);
                }

                // At any stop other than the top, fades from startHeaderAlphaAnimation may have
                // left these views invisible or translucent, so they are reset to visible and
                // opaque.
                if (stopPosition != 0) {
                    restoreViewAlpha(binding.storeInfoLayout);
                    restoreViewAlpha(binding.subInfoLayout);
                    restoreViewAlpha(binding.couponContainer);
                    restoreViewAlpha(binding.extraInfoLayout);
                    restoreViewAlpha(binding.promotionPanel);
                }
            }
        });

        this.scrollBehavior.setStateListener(new ScrollBehavior.StopListener() {
            @Override
            public void onStopSettled(int settledStop) {
                // Tracking is sent only when the behavior settles at the low stop, not on every
                // offset change.
                if (settledStop == 2) {
                    Tracker.track(StoreHeaderLayout.this, 1661, ParamUtils.of(ParamUtils.of("from", "1")));
                    SpmTracker.track(StoreHeaderLayout.this, "store_promotion_more_pull_down", ParamUtils.of(ParamUtils
                            .of("from", "1")), new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "store_promotion";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }
        });
    }

    private void startHeaderTransform(float offset) {
        // Example: with panelDistanceY 120, offset 0.5 gives a translation of -60, and offset 1
        // puts the panel at 0.
        ViewCompat.setTranslationY(binding.headerPanel, -panelDistanceY * (1.0f - offset));
    }

    private void restoreViewAlpha(View view) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.setAlpha(view, 1.0f);
    }

    /**
     * The offset falls into one of three bands, and each call updates only that band. From 0.5 up,
     * storeInfoLayout alpha is (offset-0.5)/0.5, so 0.75 gives 0.5. From 0.4 to 0.5, subInfoLayout
     * alpha is (offset-0.4)/0.2. Below 0.4, coupon and extra info alpha is (offset-0.1)/0.3. Views
     * are hidden only when moving in reverse and shown only when moving forward, each at its own
     * threshold.
     */
    private void startHeaderAlphaAnimation(float offset, boolean reverse) {
        if (offset >= 0.5f) {
            ViewCompat.setAlpha(binding.storeInfoLayout, (offset - 0.5f) / 0.5f);
            if (offset <= 0.5f && reverse) binding.storeInfoLayout.setVisibility(View.INVISIBLE);
            if (offset > 0.35f && !reverse) binding.storeInfoLayout.setVisibility(View.VISIBLE);
        } else if (offset >= 0.4f) {
            ViewCompat.setAlpha(binding.subInfoLayout, (offset - 0.4f) / 0.2f);
            if (offset <= 0.45f && reverse) binding.subInfoLayout.setVisibility(View.INVISIBLE);
            if (offset > 0.3f && !reverse) binding.subInfoLayout.setVisibility(View.VISIBLE);
        } else {
            // Example: offset 0.25 gives (0.25-0.1)/0.3 = 0.5.
            float value = (offset - 0.1f) / (0.4f - 0.1f);
            ViewCompat.setAlpha(binding.couponContainer, value);
            ViewCompat.setAlpha(binding.extraInfoLayout, value);
            // The promotion panel fades with these rows only when the store is not open or store
            // is null.
            if (isStoreNotOpen()) {
                ViewCompat.setAlpha(binding.promotionPanel, value);
            }
            if (offset <= 0.15f && reverse) {
                binding.couponContainer.setVisibility(View.INVISIBLE);
                binding.extraInfoLayout.setVisibility(View.INVISIBLE);
                if (isStoreNotOpen()) {
                    binding.promotionPanel.setVisibility(View.INVISIBLE);
                }
            }
            if (offset > 0.05f && !reverse) {
                binding.couponContainer.setVisibility(View.VISIBLE);
                binding.extraInfoLayout.setVisibility(View.VISIBLE);
                if (isStoreNotOpen()) {
                    binding.promotionPanel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Up to offset 0.2, scaleX is 0.8 + offset (0.1 gives 0.9), pivoting on the horizontal center
     * so both sides shrink evenly. Beyond 0.2 the box is full width and the touch area loses its
     * listener until stop 0 is reached again.
     */
    private void startSearchScaleAnimation(float offset) {
        if (Float.compare(offset, 0.2f) <= 0) {
            ViewCompat.setScaleX(binding.searchBox, 0.8f + offset);
            ViewCompat.setPivotX(binding.searchBox, binding.searchBox.getWidth() / 2);
        } else {
            ViewCompat.setScaleX(binding.searchBox, 1.0f);
            binding.searchTouchArea.setOnClickListener(null);
        }
    }

    private void startPromotionAnimation(float offset, boolean reverse) {
        // With one activity or none there is nothing to reveal; getPromotionActivityCount reports
        // 1 in those cases.
        if (!needStartPromotionAnimation()) {
            return;
        }

        if (reverse) {
            // In reverse, the distance still expanded picks, through getMoveUpPos, the item to
            // fade; the items after it are hidden.
            float distance = expandPromotionDistance * (1.0f - offset);
            setRestPromotionViewInvisible(getMoveUpPos(distance), getPromotionActivityCount(), distance);
        } else {
            // Forward example: expandPromotionDistance 200 at offset 0.3 gives distance 60, and
            // items 1 through getMoveDownPos(60) are shown.
            float distance = expandPromotionDistance * offset;
            setRestPromotionViewVisible(1, getMoveDownPos(distance), distance);
        }
    }

    /**
     * Runs only from onLayout after update, because it needs measured sizes and screen positions.
     * stops[0] is the bottom of topBar. stops[1] and stops[2] are the bottoms of promotionCount
     * and promotionContainer, each plus the promotion panel height. On API levels below Lollipop
     * the status bar height is subtracted from each.
     */
    private void initOther() {
        if (scrollBehavior != null) {
            int promotionHeight = binding.promotionPanel.getMeasuredHeight();
            int[] stops = new int[3];
            binding.topBar.getLocationOnScreen(temp);
            stops[0] = temp[1] + binding.topBar.getMeasuredHeight() - getNegativeStatusBarHeight();
            binding.promotionCount.getLocationOnScreen(temp);
            stops[1] = temp[1] + binding.promotionCount.getMeasuredHeight() - getNegativeStatusBarHeight() + promotionHeight;
            binding.promotionContainer.getLocationOnScreen(temp);
            stops[2] = promotionHeight + temp[1] + binding.promotionContainer.getMeasuredHeight() - getNegativeStatusBarHeight();

            getLocationOnScreen(temp);

            int maxOffset = temp[1] + getMeasuredHeight() - getNegativeStatusBarHeight();

            // Activity stores resize the header so that its height and the scroll limit are both
            // stops[2] + 1.
            if (isActivityStore()) {
                maxOffset = stops[2] + 1;
                getLayoutParams().height = maxOffset;
                setLayoutParams(getLayoutParams());
            }

            scrollBehavior.setStops(stops, maxOffset);

            binding.promotionPanel.getLocationOnScreen(temp);

            // Translates the promotion panel relative to its current on-screen top, using its
            // height and stops[1], so its position lines up with the mid stop.
            binding.promotionPanel.setTranslationY(stops[1] - temp[1] - binding.promotionPanel.getMeasuredHeight()
                    + getNegativeStatusBarHeight());

            binding.headerPanel.getLocationOnScreen(temp);

            panelDistanceY = stops[1] - stops[0];
            expandPromotionDistance = stops[2] - stops[1];

            // Heights are recorded while items 1 and later are set INVISIBLE; INVISIBLE views keep
            // their measured size, so the cumulative tables built next stay valid.
            if (needStartPromotionAnimation()) {
                promotionItemHeights = new int[getPromotionActivityCount()];
                setRestAllPromotionViewsVisibility(View.INVISIBLE, true);
                setScrollUpItemHeight();
                setScrollDownItemHeight();
            }

            // Unlike searchTouchArea, which first checks isStoreNotOpen, the search bar opens
            // search whatever the open state.
            binding.searchBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToSearch();
                }
            });
        }
    }

    /**
     * Does nothing while store is null. The context is cast to Activity, so the layout must be
     * created with an Activity context.
     */
    private void clickToSearch() {
        if (store != null) {
            Tracker.track(binding.searchBar, 100299, ParamUtils.of(ParamUtils.of("restaurant_id", store.getId()), ParamUtils
                    .of("from", "0")));
            SpmTracker.track(binding.searchBar, "store_click_search", ParamUtils.of(ParamUtils.of("restaurant_id", store
                    .getId()), ParamUtils.of("from", "0")), new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "search";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            LoginNavigator.openSearch((Activity) getContext(), store);
        }
    }

    public void setOnUpdatedListener(OnUpdatedListener listener) {
        mUpdatedListener = listener;
    }

    private void handleTopMargin() {
        // Window inset in dp converted to pixels plus the status bar height; activity stores use
        // at least the header image height so the info sits below the image.
        int offset = DensityUtils.dp2px(ContextUtils.getWindowInset(this)) + getStatusBarHeight();
        if (isActivityStore()) {
            offset = Math.max(offset, getHeaderImgHeight());
        }
        MarginLayoutParams mlp = (MarginLayoutParams) binding.storeInfoLayout.getLayoutParams();
        mlp.topMargin = offset;
        // ViewCompat.setElevation takes pixels, so the logo is raised by 12 px.
        ViewCompat.setElevation(binding.logo, 12);
    }

    /**
     * Returns a nonzero value only on Lollipop and later; getNegativeStatusBarHeight covers the
     * earlier levels.
     */
    public int getStatusBarHeight() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ScreenUtil.getStatusBarHeight() : 0;
    }

    /**
     * On levels below Lollipop, stop positions are corrected by the status bar height; on later
     * levels the correction is 0.
     */
    public int getNegativeStatusBarHeight() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0 : ScreenUtil.getStatusBarHeight();
    }

    /**
     * Sets up the scroll stops on the first layout after an update.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag is cleared before initOther, whose setLayoutParams call can trigger another
        // layout, so the setup does not run a second time.
        if (layoutScrollBehavior) {
            layoutScrollBehavior = false;
            initOther();
        }
    }

    private int getHeaderLayoutHeight() {
        if (mHeaderLayoutHeight != INVALID_SIZE) {
            return mHeaderLayoutHeight;
        }
        // Bottom edge of headerPanel within this layout; the only caller is postUpdate, which runs
        // from the runnable posted by update.
        mHeaderLayoutHeight = binding.headerPanel.getTop() + binding.headerPanel.getHeight();
        return mHeaderLayoutHeight;
    }

    /**
     * store must not be null; the update helpers dereference it directly.
     */
    public void update(@NonNull Restaurant store) {
        this.store = store;
        updateTitle();
        updateDeliverInfo();
        updateLogo();
        updateRating();
        handleTopMargin();
        inflateCouponLayout();
        inflateActivityLayout();
        // Toggles between the mid stop and the low stop based on the current selection, then flips
        // the selection; onOffsetChanged also sets selection from the stop reached.
        binding.promotionCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.promotionCount.isSelected()) {
                    scrollBehavior.snapToStop(1);
                    setRestAllPromotionViewsVisibility(View.INVISIBLE, false);
                } else {
                    scrollBehavior.snapToStop(2);
                    setRestAllPromotionViewsVisibility(View.VISIBLE, false);
                }
                binding.promotionCount.setSelected(!binding.promotionCount.isSelected());
                Tracker.track(StoreHeaderLayout.this, 1662, ParamUtils.of(ParamUtils.of("from", "1")));
                SpmTracker.track(StoreHeaderLayout.this, "store_click_promotion_more", ParamUtils.of(ParamUtils.of("from", "1")),
                        new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "activity";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
            }
        });

        // Posting lets the new content measure first. The flag is set after postUpdate, whose
        // height change requests the layout in which onLayout runs initOther.
        post(new Runnable() {
            @Override
            public void run() {
                postUpdate();
                layoutScrollBehavior = true;
            }
        });
    }

    private boolean isStoreNotOpen() {
        // A null store counts as not open.
        return store == null || !store.isOpen();
    }

    /**
     * The toolbar title is filled but kept invisible. The bulletin shows only its first line, so
     * "a\nb" shows "a". A bulletin made only of newlines splits to an empty array, and the text is
     * left as it was.
     */
    private void updateTitle() {
        binding.toolbarTitle.setText(store.getName());
        binding.toolbarTitle.setVisibility(View.INVISIBLE);
        binding.storeName.setText(store.getName());
        if (TextUtils.isEmpty(store.getBulletin())) {
            binding.bulletin.setVisibility(View.INVISIBLE);
        } else {
            binding.bulletin.setVisibility(View.VISIBLE);
            String[] array = store.getBulletin().split("\n");
            if (array.length > 0) {
                binding.bulletin.setText(array[0]);
            }
        }
    }

    private void updateRating() {
        binding.ratingScore.setText(String.valueOf(store.getNumRating()));
        binding.ratingLabel.setText("评分");
        binding.searchBar.bindStore(store);
        // The rating row is hidden when the rating is 0 or below.
        binding.ratingLayout.setVisibility(store.getNumRating() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The label depends on two things: a positive deliver time adds the minutes, and the
     * hummingbird flag picks the wording. A positive time with the flag equal to 1 keeps the
     * current background drawable.
     */
    private void updateDeliverInfo() {
        if (store.isBrand()) {
            binding.brandTag.setVisibility(View.VISIBLE);
        } else {
            binding.brandTag.setVisibility(View.GONE);
        }

        String deliverInfoText;

        if (store.getDeliverSpent() > 0) {
            if (store.getHummingbird() == 1) {
                deliverInfoText = "蜂鸟配送·约" + store.getDeliverSpent() + "分钟";
            } else {
                binding.deliverInfo.setBackgroundResource(R.drawable.re_deliver_info_selector);
                deliverInfoText = "商家配送·约" + store.getDeliverSpent() + "分钟";
            }
        } else {
            if (store.getHummingbird() == 1) {
                binding.deliverInfo.setBackgroundResource(R.drawable.re_fengniao_selector);
                deliverInfoText = "蜂鸟配送";
            } else {
                binding.deliverInfo.setBackgroundResource(R.drawable.re_deliver_info_selector);
                deliverInfoText = "商家配送";
            }
        }

        binding.deliverInfo.setText(deliverInfoText);
    }

    private boolean isActivityStore() {
        // An activity store needs both a header background image and a header colour; if either is
        // empty, it is treated as a normal store.
        return store != null && !TextUtils.isEmpty(store.getHeaderBgImg()) && !TextUtils.isEmpty(store.getHeaderBgColor());
    }

    private void updateLogo() {
        binding.logo.setVisibility(View.VISIBLE);

        // Activity stores get a coloured background and a sized header image. Other stores load
        // the logo through BackgroundImageTarget, which later produces the blurred header.
        if (isActivityStore()) {
            setBackgroundColor(ColorUtils.parse(store.getHeaderBgColor()));
            binding.headerBackground.getLayoutParams().height = getHeaderImgHeight();
            binding.headerBackground.setImageHash(store.getHeaderBgImg());
            binding.headerBackground.setShade(ColorUtils.parse(store.getHeaderBgColor()));
            ImageHashLoader.load(store.getImageHash(), binding.logo);
        } else {
            ImageLoader2.load(store.getImageHash()).target(new BackgroundImageTarget(this)).into(binding
                    .logo)
                    .start();
        }
    }

    private int getHeaderImgHeight() {
        // Scales 110 by screen width over 375; a 1080 px wide screen gives 1080/375*110 = 316.8,
        // truncated to 316.
        return (int) (ScreenUtil.getScreenWidth(getContext()) / 375.f * 110);
    }

    private void updateHeaderHeight(int height) {
        getLayoutParams().height = height;
        setLayoutParams(getLayoutParams());
    }

    /**
     * The header height is set first. The listener is notified one message later, after the layout
     * that the height change requested has had a chance to run.
     */
    private void postUpdate() {
        updateHeaderHeight(getHeaderLayoutHeight());
        trimPromotionIfNecessary();
        post(new Runnable() {
            @Override
            public void run() {
                if (mUpdatedListener != null) {
                    mUpdatedListener.onHeaderUpdated();
                }
            }
        });
    }

    private void trimPromotionIfNecessary() {
        if (binding.promotionContainer.getChildCount() > 0) {
            View firstChild = binding.promotionContainer.getChildAt(0);
            int extra = DensityUtils.dp2px(10.0F);
            // The first item is narrowed when it would overlap the count label plus 10dp; for
            // example, a container of 300, a label of 60 and an extra of 30 make it 210 wide.
            if (firstChild.getWidth() + binding.promotionCount.getWidth() + extra > binding.promotionContainer.getWidth()) {
                ViewGroup.LayoutParams layoutParams = firstChild.getLayoutParams();
                layoutParams.width = binding.promotionContainer.getWidth() - binding.promotionCount.getWidth() - extra;
                firstChild.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Example: heights [0,40,50,30] give [0,40,90,120]; the array needs at least one element,
     * which needStartPromotionAnimation guarantees.
     */
    private void setScrollDownItemHeight() {
        scrollDownDistance = new int[promotionItemHeights.length];
        scrollDownDistance[0] = 0;
        for (int i = 1; i < promotionItemHeights.length; i++) {
            scrollDownDistance[i] += scrollDownDistance[i - 1] + promotionItemHeights[i];
        }
    }

    /**
     * Same heights counted from the end: [0,40,50,30] give [0,30,80,120].
     */
    private void setScrollUpItemHeight() {
        int size = promotionItemHeights.length;
        scrollUpDistance = new int[size];
        scrollUpDistance[0] = 0;
        for (int i = 1; i < size; i++) {
            scrollUpDistance[i] += scrollUpDistance[i - 1] + promotionItemHeights[size - i];
        }
    }

    /**
     * Returns length - i for the first total at or above offset; with [0,30,80,120] and offset 50,
     * i is 2 and the result is 2. Past the last total it returns length - 1, and before the table
     * exists it returns 0.
     */
    private int getMoveUpPos(float offset) {
        if (scrollUpDistance != null) {
            for (int i = 1; i < scrollUpDistance.length; i++) {
                if (offset <= scrollUpDistance[i]) {
                    return scrollUpDistance.length - i;
                }
            }
            return scrollUpDistance.length - 1;
        }
        return 0;
    }

    /**
     * Fraction of size covered by offset; an offset larger than size gives 0, not 1.
     */
    private float getMoveUpPercent(int size, float offset) {
        float percent = 0;
        if (offset <= size) {
            percent = 1.0f * offset / size;
        }
        return percent;
    }

    private float getMoveDownPercent(int size, float offset) {
        float percent = 0;
        if (offset <= size) {
            percent = 1.0f * offset / size;
        }
        return percent;
    }

    /**
     * Returns the first index whose total reaches offset; with [0,40,90,120] and offset 60 it
     * returns 2. Past the end it falls back to 1, and before the table exists it returns 0.
     */
    private int getMoveDownPos(float offset) {
        if (scrollDownDistance != null) {
            for (int i = 1; i < scrollDownDistance.length; i++) {
                if (offset <= scrollDownDistance[i]) {
                    return i;
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * Fades item from by how far offset has covered scrollUpDistance[count - from], then hides
     * items from+1 through to-1. With count 4, from 2 and offset 50 against a total of 80, the
     * alpha is 1 - 0.625 = 0.375.
     */
    private void setRestPromotionViewInvisible(int from, int to, float offset) {
        if (from < 0 || from >= to || to > getPromotionActivityCount()) {
            return;
        }

        if (binding.promotionContainer.getChildAt(from) != null) {
            if (scrollUpDistance != null) {
                ViewCompat.setAlpha(binding.promotionContainer.getChildAt(from), 1.0f - getMoveUpPercent
                        (scrollUpDistance[getPromotionActivityCount() - from], offset));
            }
        }

        for (int i = from + 1; i < to; i++) {
            if (binding.promotionContainer.getChildAt(i) != null
                    && binding.promotionContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                binding.promotionContainer.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows items from through to inclusive at full alpha; to must be below the activity count, or
     * nothing happens.
     */
    private void setRestPromotionViewVisible(int from, int to, float offset) {
        if (from < 0 || from > to || to >= getPromotionActivityCount()) {
            return;
        }

        for (int i = from; i <= to; i++) {
            if (binding.promotionContainer.getChildAt(i) != null) {
                ViewCompat.setAlpha(binding.promotionContainer.getChildAt(i), 1.0f);
                if (binding.promotionContainer.getChildAt(i).getVisibility() == View.INVISIBLE) {
                    binding.promotionContainer.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Starts at index 1, so the first promotion item is never hidden. With calculate true it also
     * records each item's measured height for the distance tables.
     */
    private void setRestAllPromotionViewsVisibility(int visibility, boolean calculate) {
        if (!needStartPromotionAnimation()) {
            return;
        }

        int size = store.getActivityListForApp().size();
        for (int i = 1; i < size; i++) {
            if (binding.promotionContainer.getChildAt(i) != null) {
                if (visibility == View.VISIBLE) {
                    ViewCompat.setAlpha(binding.promotionContainer.getChildAt(i), 1.0f);
                }

                if (binding.promotionContainer.getChildAt(i).getVisibility() != visibility) {
                    binding.promotionContainer.getChildAt(i).setVisibility(visibility);
                }

                if (calculate && promotionItemHeights != null) {
                    promotionItemHeights[i] = binding.promotionContainer.getChildAt(i).getMeasuredHeight();
                }
            }
        }
    }

    private boolean needStartPromotionAnimation() {
        return getPromotionActivityCount() > 1;
    }

    /**
     * Falls back to 1 when store or its list is null or empty, so promotion animation needs at
     * least two activities.
     */
    private int getPromotionActivityCount() {
        int size = 1;
        if (store != null && store.getActivityListForApp() != null && !store.getActivityListForApp().isEmpty()) {
            size = store.getActivityListForApp().size();
        }
        return size;
    }

    private void inflateCouponLayout() {
        String coupon = store.getCouponStr();
        if (!TextUtils.isEmpty(coupon)) {
            binding.couponContainer.setVisibility(View.VISIBLE);
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            container.setPadding(0, DensityUtils.dp2px(3.0F), 0, DensityUtils.dp2px(3.0F));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            ImageView icon = new ImageView(getContext());
            icon.setLayoutParams(params);
            icon.setImageResource(R.drawable.re_icon_coupon);
            container.addView(icon);

            params = new FrameLayout.LayoutParams(DensityUtils.dp2px(6.0F), FrameLayout.LayoutParams.MATCH_PARENT);
            Space space = new Space(getContext());
            space.setLayoutParams(params);
            container.addView(space);

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams
                    .WRAP_CONTENT);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(params);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(11);
            textView.setSingleLine(true);
            textView.setText(coupon);
            container.addView(textView);

            binding.couponContainer.addView(container);
        }
    }

    /**
     * Adds one PromotionItemView per activity and gives only the last one extra spacing. The count
     * label shows the number of activities only when there is more than one; otherwise it is
     * INVISIBLE and keeps its space.
     */
    private void inflateActivityLayout() {
        List<PromotionActivity> promotionActivities = store.getActivityListForApp();

        if (!ListUtils.isEmpty(promotionActivities)) {
            int size = promotionActivities.size();

            for (int i = 0; i < size; i++) {
                PromotionActivity activity = promotionActivities.get(i);
                PromotionItemView activityView = new PromotionItemView(getContext(), binding.promotionContainer);
                activityView.setActivity(activity);
                if (i == size - 1) {
                    activityView.setSpacing(5.0F);
                }
                binding.promotionContainer.addView(activityView.getView());
                if (alphaActivityView == null) {
                    alphaActivityView = activityView.getView();
                }
            }

            binding.promotionCount.setVisibility(View.VISIBLE);

            if (promotionActivities.size() > 1) {
                binding.promotionCount.setText(String.format(Locale.getDefault(), "%d种活动", promotionActivities.size()));
            } else {
                binding.promotionCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A null bitmap does nothing. Otherwise, the centred 3/5 region is cut out (100x100 gives an
     * offset of 20,20 and a size of 60x60), a paint with alpha 80 of 255 is drawn over it, and the
     * result is passed to Blur with arguments 20 and true on the computation scheduler.
     */
    final void updateBackground(@Nullable Bitmap bitmap) {
        if (bitmap != null) {
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(@NonNull Subscriber<? super Bitmap> subscriber) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Bitmap clipped = Bitmap.createBitmap(bitmap, width / 5, height / 5, width / 5 * 3, height / 5 * 3);
                    Canvas canvas = new Canvas(clipped);
                    Paint paint = new Paint();
                    paint.setAlpha(80);
                    canvas.drawPaint(paint);
                    subscriber.onNext(Blur.with(AppContext.getContext()).blur(clipped, 20, true));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.computation())
                    .filter(new Func1<Bitmap, Boolean>() {
                        @Override
                        public Boolean call(@Nullable Bitmap bitmap) {
                            return bitmap != null;
                        }
                    })
                    .flatMap(new Func1<Bitmap, Observable<Drawable>>() {
                        @NonNull
                        @Override
                        public Observable<Drawable> call(Bitmap bitmap) {
                            return Observable.create(new Observable.OnSubscribe<Drawable>() {
                                @Override
                                public void call(@NonNull Subscriber<? super Drawable> subscriber) {
                                    subscriber.onNext(new BitmapDrawable(getResources(), bitmap));
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Drawable>() {
                        @Override
                        public void call(Drawable drawable) {
                            setDrawable(drawable);
                        }

                        public void setDrawable(Drawable drawable) {
                            binding.headerBackground.setImageDrawable(drawable);
                        }
                    });
        }
    }

    public interface OnUpdatedListener {
        void onHeaderUpdated();
    }

}
