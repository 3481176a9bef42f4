/*
 * Builds the restaurant page header: a background image, a logo, the name, a status line and a row
 * of promotion badges. After inflation and binding, `setRestaurant` fills the promotions, info and
 * logo from one Restaurant, which stays in a field for later status styling and the closing
 * countdown. `setBgImageUrl` starts a small image fetch, and `blurBackground` runs its blur
 * pipeline on a new thread and delivers the result on the main thread, skipping work once
 * `blurred` is set. The owner should call `cancelClosingTimer` when the header is no longer shown,
 * because the countdown is started here but never stopped here.
 */
package me.ele.shopping.ui.restaurant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ImageLoader;
import me.ele.ImageShape;
import me.ele.Promotion;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.RestaurantStatus;
import me.ele.ResUtils;
import me.ele.StringUtils;
import me.ele.base.ViewBinder;
import me.ele.base.widget.SpanTextView;
import me.ele.base.widget.SpannableBuilder;
import me.ele.shopping.ui.home.RestaurantPromotionView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RestaurantHeaderView extends FrameLayout {

    @InjectView(R.id.image_bg)
    protected ImageView bgImage;

    @InjectView(R.id.icon_container)
    protected View logoContainer;

    @InjectView(R.id.info_container)
    protected View infoContainer;

    @InjectView(R.id.promotion_views_container)
    protected LinearLayout promotionViewGroup;

    @InjectView(R.id.title)
    protected TextView title;

    @InjectView(R.id.status)
    protected SpanTextView statusText;

    @InjectView(R.id.restaurant_list_item_logo)
    protected ImageView logo;

    @InjectView(R.id.brand_indicator)
    protected ImageView brandIndicator;

    /**
     * Set by `setRestaurant` and read by every bind method and `updateStatusStyle`, so none of
     * them may run before it is set.
     */
    Restaurant restaurant;
    /**
     * When true, `blurBackground` returns at once, so the blur runs at most once while this stays
     * set.
     */
    boolean blurred;
    /**
     * Created lazily by `startClosingTimer`, only for a CLOSING restaurant, and reused on later
     * calls.
     */
    private CountDownTimer closingTimer;

    public RestaurantHeaderView(Context context) {
        this(context, null);
    }

    public RestaurantHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestaurantHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated before binding, because binding looks up children of this view.
     * In the layout editor both binding and the margin shift are skipped.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_restaurant_board, this);
        if (!isInEditMode()) {
            ViewBinder.bindViews(this, this);
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and above, this pushes the logo and info blocks down by the status bar
                // height.
                shiftTopMargins(DisplayUtils.getStatusBarHeight());
            }
        }
    }

    /**
     * Order matters only in that each bind reads the restaurant field set on the first line.
     */
    public void setRestaurant(@NonNull Restaurant restaurant) {
        this.restaurant = restaurant;
        bindPromotions();
        bindInfo();
        bindLogo();
    }

    public void setBgImageUrl(String imageUrl) {
        loadBgImage(imageUrl);
    }

    /**
     * A blank URL loads nothing and leaves the current background. Otherwise the image is fetched
     * at size 46 and handed to BgImageListener rather than drawn into a view.
     */
    private void loadBgImage(String imageUrl) {
        if (!StringUtils.isBlank(imageUrl)) {
            ImageLoader.getInstance().load(imageUrl).resize(46)
                    .listener(new BgImageListener(this))
                    .fetch();
        }
    }

    /**
     * A null bitmap or an already blurred header ends here. The pipeline creates work on a new
     * thread, filters it through BlurredFilter, expands it through BlurFlatMap, and switches to
     * the main thread before BlurSubscriber receives the result.
     */
    private void blurBackground(Bitmap bitmap) {
        if (bitmap == null || blurred) {
            return;
        }
        Observable.create(new BlurOnSubscribe(this, bitmap))
                .subscribeOn(Schedulers.newThread())
                .filter(new BlurredFilter(this))
                .flatMap(new BlurFlatMap(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BlurSubscriber(this));
    }

    /**
     * The logo is requested at the width from its layout params. Brand restaurants get an oval
     * shape and a circular placeholder, and others get a rectangle and a square placeholder.
     */
    private void bindLogo() {
        ImageLoader.getInstance().load(restaurant.getImageUrl())
                .resize(logo.getLayoutParams().width)
                .placeholder(restaurant.isBrand() ? R.drawable.logo_default_circle : R.drawable.logo_default_square).shape(restaurant
                .isBrand() ? ImageShape.OVAL : ImageShape.RECT)
                .listener(new LogoImageListener(this))
                .into(logo);
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
        // between brand and non-brand restaurants.
        brandIndicator.setVisibility(restaurant.isBrand() ? VISIBLE : INVISIBLE);
    }

    /**
     * Adds one white-text promotion view per promotion, in list order, after any children the
     * container already has.
     */
    private void bindPromotions() {
        RestaurantPromotionView promotionView;
        List<Promotion> promotions = restaurant.getPromotions();
        int size = CollectionUtils.size(promotions);
        for (int i = 0; i < size; i++) {
            promotionView = createPromotionView(promotions.get(i));
            promotionViewGroup.addView(promotionView);
        }

    }

    private RestaurantPromotionView createPromotionView(Promotion promotion) {
        RestaurantPromotionView promotionView;
        promotionView = new RestaurantPromotionView(getContext());
        promotionView.getTextView().setTextColor(Color.WHITE);
        promotionView.setPromotion(promotion);
        return promotionView;
    }

    /**
     * The status line is cleared first, so each call rebuilds it from scratch.
     */
    private void bindInfo() {
        statusText.clear();
        title.setText(restaurant.getName());
        // An OPEN restaurant shows "min order / delivery fee", plus " / delivery time" when the
        // time is positive. The parts are white 11dip spans separated by a translucent white
        // slash, where #7AFFFFFF is ARGB with alpha 0x7A.
        if (restaurant.getStatus() == RestaurantStatus.OPEN) {
            String minOrderText = getResources().getString(R.string.min_order_text_format, StringUtils.formatAmount(restaurant
                    .getMinOrderAmount()));
            String wareTitle = getResources()
                    .getString(R.string.delivery_fee_text_format, StringUtils.formatAmount(restaurant.getAgentFee()));
            statusText
                    .append(new SpannableBuilder(minOrderText).sizeInDip(true).textSize(11).textColor(Color.WHITE).build())
                    .append(new SpannableBuilder(" / ").sizeInDip(true).textSize(11).textColor(Color.parseColor("#7AFFFFFF")).build())
                    .append(new SpannableBuilder(wareTitle).sizeInDip(true).textSize(11).textColor(Color.WHITE).build());
            if (restaurant.getDeliverSpent() > 0) {
                String deliverSpentText = getResources()
                        .getString(R.string.deliver_time_format, restaurant.getDeliverSpent());
                statusText.append(new SpannableBuilder(" / ").sizeInDip(true).textSize(11).textColor(Color.parseColor("#7AFFFFFF")).build())
                        .append(new SpannableBuilder(deliverSpentText).sizeInDip(true).textSize(11).textColor(Color.WHITE).build());
            }
            // The appended spans appear only after `apply()`.
            statusText.apply();

        } else {
            // A restaurant that is not OPEN shows its status text on a colored badge. For CLOSING,
            // a countdown also starts.
            updateStatusStyle();
            if (restaurant.getStatus() == RestaurantStatus.CLOSING) {
                startClosingTimer();
            }
        }
    }

    /**
     * Picks the badge color from the status: BOOK_ONLY uses the book color, BUSY and CLOSING share
     * the busy color, and REST and any other status use the rest color. It then draws a solid
     * rectangle with 1dp corners behind the status text.
     */
    final void updateStatusStyle() {
        int vertexColor = 0;
        RestaurantStatus status = restaurant.getStatus();
        switch (status) {
            case BOOK_ONLY:
                vertexColor = ResUtils.getColor(R.color.background_book);
                break;
            case REST:
                vertexColor = ResUtils.getColor(R.color.background_rest);
                break;
            case BUSY:
                vertexColor = ResUtils.getColor(R.color.background_busy);
                break;
            case CLOSING:
                vertexColor = ResUtils.getColor(R.color.background_busy);
                break;
            default:
                vertexColor = ResUtils.getColor(R.color.background_rest);
                break;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(vertexColor);
        shape.setCornerRadius(DisplayUtils.dp2px(1.0f));
        statusText.setBackgroundDrawable(shape);
        // `setText` replaces whatever the status line held, so any OPEN spans are overwritten
        // here.
        statusText.setText(restaurant.getStatusText());
    }

    /**
     * Safe to call before any timer exists; it does nothing then.
     */
    public void cancelClosingTimer() {
        if (closingTimer != null) {
            closingTimer.cancel();
        }
    }

    /**
     * This override fades only the logo and info containers. The base `setAlpha` is not called, so
     * the background image and the header itself stay fully opaque.
     */
    @Override
    public void setAlpha(float alpha) {
        logoContainer.setAlpha(alpha);
        infoContainer.setAlpha(alpha);
    }

    /**
     * The countdown is given in seconds and converted to milliseconds, ticking once a second. For
     * example, 90 becomes 90000 ms, about 90 ticks. Because the timer is built only once, a later
     * call restarts it with the duration captured on the first call.
     */
    private void startClosingTimer() {
        if (closingTimer == null) {
            closingTimer = new ClosingTimer(this, restaurant.getClosingCountDown() * 1000L, 1000L);
        }
        closingTimer.start();
    }

    /**
     * Each call adds to the existing margin, so calling it twice would double the shift. The
     * params are changed in place before the first layout, so no `setLayoutParams` call is needed.
     */
    private void shiftTopMargins(int topMargin) {
        MarginLayoutParams lp = (MarginLayoutParams) logoContainer.getLayoutParams();
        lp.topMargin += topMargin;
        lp = (MarginLayoutParams) infoContainer.getLayoutParams();
        lp.topMargin += topMargin;
    }

    /**
     * Uses child positions, so it is only meaningful after layout, because `getTop` is 0 before
     * that. For example, with density and scaled density 2: padding = 4, row = 20 + 12 = 32, and
     * with an info top of 100 and a promotion top of 60 the result is 4 + 160 + 32*3/2 = 212.
     * Integer division truncates.
     */
    public int getInitialHeight() {
        int padding = DisplayUtils.dp2px(2.0f);
        int height = DisplayUtils.sp2px(10.0f) + padding * 3;
        height = (infoContainer.getTop() + promotionViewGroup.getTop()) + (height * 3 / 2);
        return padding + height;
    }

}
