/*
 * Builds the home-page food entrance card: a header with title, icon, optional flash-sale
 * countdown and a more action, above either one food card or a horizontally scrolling food list.
 * bind takes the first entrance of a group, binds the header through bindEntrance and the food
 * area through bindFoods, and keeps the group in a field that the shared click listener reads for
 * tracking. The countdown chains CountDownTimer instances across the sale's time ranges, and each
 * bind cancels the running one first. Views are injected in the constructor, so bind works only
 * after construction.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.PageTrackParams;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.DividerDecoration;
import me.ele.component.widget.DrawableBuilder;
import me.ele.component.widget.HorizontalLoadMoreLayout;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.FlashSellCountdown;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.utils.ViewActions;
import me.ele.shopping.widget.SimpleTimerView;

public class FoodView extends LinearLayout {
    @BindView(R.id.title)
    protected TextView titleView;
    @BindView(R.id.title_image)
    protected ImageView titleImageView;
    @BindView(R.id.title_root)
    protected View titleRootView;
    @BindView(R.id.des)
    protected TextView desView;
    @BindView(R.id.timer)
    protected SimpleTimerView timerView;
    @BindView(R.id.more)
    protected TextView moreView;
    @BindView(R.id.content)
    protected FrameLayout contentView;
    @BindView(R.id.space1)
    protected View space1View;
    @BindView(R.id.space2)
    protected View space2View;
    /**
     * Shared by the single card and the list adapter; it reports the tapped food's shop, item and
     * position together with the group title, so model must be set before any food can be clicked,
     * which bind ensures.
     */
    private FoodClickListener clickListener = new FoodClickListener() {
        @Override
        public void onFoodClick(String shopId, String itemId, int index) {
            Map<String, Object> params = new HashMap<>();
            params.put("restaurant_id", shopId);
            params.put("dish_id", itemId);
            params.put("sort_index", index);
            params.put("title", model.getTitle());
            TrackUtils.trackEvent(FoodView.this, 3627, params);
        }
    };
    /**
     * Latest timer started by startCountdown; it is replaced for each range, so cancelTimer stops
     * only the one now running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Three-slot buffer created on first use and refilled by formatCountdown on every tick.
     */
    private String[] timeTexts;
    /**
     * Group from the last successful bind; the click and load-more handlers read it when clicked,
     * not when created.
     */
    private EntranceGroup model;

    public FoodView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.sp_entrance_food_root, this);
        ViewInjector.inject(this, this);
    }

    /**
     * Returns false and leaves the view untouched when the group has no entrances or its first
     * entrance has no foods, so the caller can hide the card; entrances after the first are
     * ignored.
     */
    public boolean bind(EntranceGroup model) {
        final List<Entrance> entrances = model.getEntrances();

        if (CollectionUtils.isEmpty(entrances) || CollectionUtils.isEmpty(entrances.get(0).getFoods())) {
            return false;
        }

        // Stored before the tracking and bind calls so the listeners created below already see
        // this group.
        this.model = model;

        TrackUtils.trackEventWithParam(this, 3626, "title", model.getTitle());

        bindEntrance(model, entrances.get(0));
        bindFoods(entrances);

        return true;
    }

    private void bindEntrance(final EntranceGroup model, final Entrance entrance) {
        // Stops a countdown left from a previous bind so two timers never update the same views.
        cancelTimer();
        // Two or more foods use the list layout and show the second spacer; one food shows the
        // first.
        if (CollectionUtils.size(entrance.getFoods()) > 1) {
            ViewActions.hide(space1View);
            ViewActions.show(space2View);
        } else {
            ViewActions.show(space1View);
            ViewActions.hide(space2View);
        }

        EntranceItemBinder itemBinder = EntranceItemBinder.create(titleRootView)
                .setTitleView(titleView).setTitle(model.getTitle())
                .setIconView(titleImageView).setImageUrl(model.getTitleImageHash())
                .setActionView(moreView);

        // Only the list layout gets a header click leading to the entrance URL; with one food the
        // header is not clickable and the buy button is the way in.
        if (CollectionUtils.size(entrance.getFoods()) > 1) {
            itemBinder.setClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter3.open(getContext(), entrance.getUrl());
                    Map<String, Object> params = new HashMap<>();
                    params.put("from", 0);
                    params.put("title", model.getTitle());
                    // from 0 marks a header tap; the load-more handler sends the same event with
                    // from 1.
                    TrackUtils.trackEvent(v, 3628, params);
                    try {
                        // Here this is the anonymous listener, not FoodView; a failure in click
                        // tracking is printed and does not stop the click.
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            itemBinder.setClickListener(null);
        }
        itemBinder.bind();

        if (hasFlashSell(entrance, model.getFlashSellTime())) {
            FlashSellCountdown countdown = model.getFlashSellTime();
            ViewActions.show(titleRootView);
            // Ranges are loaded once per bind, and the first update runs before the timer so the
            // label and time appear at once instead of after the first one-second tick.
            countdown.loadRanges();
            updateCountdown(countdown);
            startCountdown(model.getFlashSellTime());
        } else {
            // Without a flash sale both the label and the timer are hidden.
            ViewActions.hide(desView);
            ViewActions.hide(timerView);
        }
    }

    private boolean hasFlashSell(Entrance entrance, FlashSellCountdown flashSellTime) {
        return flashSellTime != null && entrance != null;
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void updateCountdown(FlashSellCountdown countdown) {
        // A total of zero or less means no time remains: the label switches to the ended-event
        // text and the timer is hidden.
        if (countdown.getTotalSeconds() <= 0) {
            desView.setText("活动已结束");
            ViewActions.hide(timerView);
        } else {
            ViewActions.show(timerView);
            if (timeTexts == null) {
                timeTexts = new String[3];
            }
            countdown.formatCountdown(timeTexts);
            String des;
            // A positive current count selects the until-start text; zero or less selects the
            // until-end text.
            if (countdown.getCurrentSeconds() > 0) {
                des = "距离开始";
            } else {
                des = "距离结束";
            }
            // Text is set only when it changes, so the per-second ticks do not reset the same
            // label each time.
            if (!TextUtils.equals(desView.getText(), des)) {
                desView.setText(des);
            }
            timerView.setTime(timeTexts[0], timeTexts[1], timeTexts[2]);
        }
    }

    private void startCountdown(final FlashSellCountdown countdown) {
        // When nextRange returns false no timer is started and the last shown state stays.
        if (countdown.nextRange()) {
            if (countdown.getTotalSeconds() <= 0) {
                updateCountdown(countdown);
            } else {
                // Runs for the whole remaining time with one tick per second; e.g. a total of 90
                // gives a 90000 ms timer and about 90 ticks, each advancing the model and
                // redrawing.
                countDownTimer = new CountDownTimer(countdown.getTotalSeconds() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        countdown.tickCountdown();
                        updateCountdown(countdown);
                    }

                    @Override
                    public void onFinish() {
                        // At the end the model is reset and the next range is started through a
                        // recursive call, so timers chain until nextRange returns false.
                        countdown.reset();
                        updateCountdown(countdown);
                        startCountdown(countdown);
                    }
                }.start();
            }
        }
    }

    private void bindFoods(List<Entrance> entranceList) {
        // Cleared first so a rebind replaces the previous content rather than stacking on it.
        contentView.removeAllViews();

        List<FoodItem> foods = entranceList.get(0).getFoods();
        // bind already rejected an empty list, so the else branch always has two or more foods.
        if (foods.size() == 1) {
            bindSingleFood(entranceList.get(0), foods.get(0));
        } else {
            bindFoodList(entranceList.get(0), foods);
        }
    }

    private void bindSingleFood(Entrance entrance, FoodItem item) {
        inflate(getContext(), R.layout.sp_entrance_food_content1, contentView);
        SingleFoodVH.bind(contentView, entrance, item, clickListener);
    }

    private void bindFoodList(final Entrance entrance, List<FoodItem> foods) {
        inflate(getContext(), R.layout.sp_entrance_food_content2, contentView);

        // Found through FoodView itself, which works because the list layout was just inflated
        // into contentView.
        HorizontalLoadMoreLayout scrollView = (HorizontalLoadMoreLayout) findViewById(R.id.scroll_view);
        FoodAdapter adapter = new FoodAdapter(foods, entrance, clickListener);
        scrollView.setAdapter(adapter);
        scrollView.getRecyclerView().addItemDecoration(new DividerDecoration(ResourceUtils.getDrawable(
                R.drawable.sp_entrance_food_divider)));
        scrollView.getRecyclerView().setNestedScrollingEnabled(false);
        scrollView.setOnLoadMoreListener(new HorizontalLoadMoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                UrlRouter3.open(getContext(), entrance.getUrl());
                Map<String, Object> params = new HashMap<>();
                params.put("from", 1);
                params.put("title", model.getTitle());
                TrackUtils.trackEvent(FoodView.this, 3628, params);
            }
        });
        // Load more is enabled only when the cells plus a 10 dp margin on each side fill the
        // screen; e.g. 100 px cells, 2 px dividers and 3 items give 304 px, and with 30 px per 10
        // dp the total of 364 px stays below a 1080 px screen, so it is disabled.
        int count = CollectionUtils.size(entrance.getFoods());
        int actual = calcListWidth(count);
        int available = DisplayUtils.getScreenWidth();
        if (actual + DisplayUtils.dp2px(10) * 2 >= available) {
            scrollView.enableLoadMore();
        } else {
            scrollView.disableLoadMore();
        }
        // Tags the list with page-tracking parameters, as SingleFoodVH does for the single card.
        scrollView.setTag(R.id.page_view_key, PageTrackParams.create("美食模块", entrance.getTitle()));
    }

    /**
     * count cells plus count - 1 dividers between them; only called for lists of two or more, so
     * the divider term is never negative.
     */
    private int calcListWidth(int count) {
        return ResourceUtils.getDimensionPixelSize(R.dimen.sp_food_entrance_cell_width) * count
                + ResourceUtils.getDimensionPixelSize(R.dimen.sp_food_entrance_divider_width) * (count - 1);
    }

    /**
     * index is the food's position in the list; the single-food card always reports 0.
     */
    static interface FoodClickListener {
        void onFoodClick(String shopId, String itemId, int index);
    }

    /**
     * Holds the views of the one-food layout; a fresh holder is created and injected on every bind
     * and is not kept.
     */
    static class SingleFoodVH {
        @BindView(R.id.logo)
        protected ImageView logoView;
        @BindView(R.id.food_name)
        protected TextView foodNameView;
        @BindView(R.id.shop_name)
        protected TextView shopNameView;
        @BindView(R.id.price)
        protected SpanTextView priceView;
        @BindView(R.id.buy)
        protected TextView buyView;

        static void bind(View view, final Entrance entrance, final FoodItem item, final FoodClickListener clickListener
        ) {
            SingleFoodVH holder = new SingleFoodVH();
            ViewInjector.inject(holder, view);
            // The buy button gets a fixed-colour background with 2 dp rounded corners, built in
            // code rather than from a resource.
            ViewUtils2.setBackground(holder.buyView, DrawableBuilder.create().addState(new int[]{}, 0xFFF94843)
                    .cornerRadius(DisplayUtils.dp2px(2)).build());
            holder.buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's own link wins; an empty link falls back to the entrance URL, and
                    // the click is reported in both cases.
                    if (!TextUtils.isEmpty(item.getLink())) {
                        UrlRouter3.open(v.getContext(), item.getLink());
                    } else {
                        UrlRouter3.open(v.getContext(), entrance.getUrl());
                    }
                    clickListener.onFoodClick(item.getShopId(), item.getId(), 0);
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ImageLoader.getInstance().load(item.getImageUrl()).placeholder(R.drawable.sp_shopping_default_food_big)
                    .into(holder.logoView);
            holder.foodNameView.setText(item.getName());
            holder.shopNameView.setText(item.getShopName());
            // Price line: currency sign and current price in bold, a 4 dp gap, then the original
            // price smaller, grey and struck through.
            holder.priceView.newSpanBuilder()
                    .append(SpanTextView.span("¥").textColor(0xFFFF6000).textStyle(Typeface.BOLD).textSize(10))
                    .append(SpanTextView.span(StringUtils2.formatPrice(item.getPrice())).textColor(0xFFFF6000)
                            .textStyle(Typeface.BOLD).textSize(14))
                    .append(SpanTextView.emptySpan().asSpace(true).spaceWidth(DisplayUtils.dp2px(4)))
                    .append(SpanTextView.span(StringUtils2.formatOriginPrice(item.getOriginPrice()))
                            .textColor(0xFF999999).textSize(10).strikeThrough())
                    .apply();
            view.setTag(R.id.page_view_key, PageTrackParams.create("美食模块", entrance.getTitle()));
        }
    }
}
