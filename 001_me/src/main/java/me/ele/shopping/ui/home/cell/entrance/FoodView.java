/*
 * Renders a home-page food entrance from the first entrance of a group: bind fills the title row,
 * may run a flash-sale countdown, and fills the content frame with either one large food card or a
 * horizontal scrolling list. The group is kept in a field so the shared food-click listener and
 * the load-more listener can add its title to their tracking events, so bind must succeed before
 * either listener fires. The countdown timer is also kept in a field so each rebind, and any
 * outside caller of cancelCountDown, can stop the previous one.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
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

import me.ele.R;
import me.ele.ClickTracker;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.FlashSellTime;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.ViewVisibilityUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.DrawableBuilder;
import me.ele.component.widget.HorizontalLoadMoreLayout;
import me.ele.component.widget.InsetDividerDecoration;
import me.ele.component.widget.SpanTextView;
import me.ele.base.utils.PageTrackInfo;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.SchemeRouter;
import me.ele.StringUtils;
import me.ele.EventTracker;
import me.ele.ViewUtils3;
import me.ele.shopping.widget.SimpleTimerView;

public class FoodView extends LinearLayout {

    /**
     * Holds three time strings that FlashSellTime fills on every redraw. It is allocated on the
     * first countdown display and then reused, so ticks don't allocate a new array.
     */
    private String[] timeParts;
    /**
     * Timer for the current flash-sale phase, replaced each time a phase starts and cancelled at
     * the start of every bindEntrance.
     */
    private CountDownTimer countDownTimer;
    private EntranceGroup entranceGroup;
    /**
     * Shared by the single-food card and the list adapter. It reads entranceGroup when the click
     * happens, so it relies on bind having stored a group. It reports event 3627 with the shop,
     * dish, position and group title.
     */
    private OnFoodClickListener foodClickListener = new OnFoodClickListener() {
        @Override
        public void onFoodClick(String shopId, String foodId, int index) {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("restaurant_id", shopId);
            dataMap.put("dish_id", foodId);
            dataMap.put("sort_index", index);
            dataMap.put("title", entranceGroup.getTitle());
            EventTracker.trackEvent(FoodView.this, 3627, dataMap);
        }
    };
    @BindView(R.id.flavor_filter_wheel1)
    protected TextView titleView;
    @BindView(R.id.message_list)
    protected TextView moreView;
    @BindView(R.id.pay_alipay_nopass_view)
    protected TextView desView;
    @BindView(R.id.timeline_list)
    protected FrameLayout contentView;
    @BindView(me.ele.shopping.R.id.base_navigation_bar)
    protected ImageView titleImageView;
    @BindView(me.ele.shopping.R.id.hint_layout)
    protected View space1View;
    @BindView(me.ele.shopping.R.id.text_hint)
    protected View space2View;
    @BindView(me.ele.shopping.R.id.focus_area)
    protected SimpleTimerView timerView;
    @BindView(me.ele.shopping.R.id.camera_controller_view)
    protected View titleRootView;

    /**
     * Inflates the root layout into this vertical LinearLayout; the annotated view fields are read
     * only after the inject call.
     */
    public FoodView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, me.ele.shopping.R.layout.sp_entrance_food_root, this);
        ViewInjector.inject(this, this);
    }

    /**
     * Returns false and leaves the view untouched when the group has no entrances or the first
     * entrance has no foods. Otherwise it tracks event 3626, binds the title and the content, and
     * returns true. Entrances after the first are ignored.
     */
    public boolean bind(EntranceGroup group) {
        List<Entrance> entrances = group.getEntrances();
        if (CollectionUtils.isEmpty(entrances)) {
            return false;
        }
        Entrance first = entrances.get(0);
        if (!CollectionUtils.isEmpty(first.getFoods())) {
            this.entranceGroup = group;
            EventTracker.trackEvent(this, 3626, "title", group.getTitle());
            bindEntrance(group, first);
            bindFoods(entrances);
            return true;
        }
        return false;
    }

    private void bindEntrance(final EntranceGroup group, final Entrance entrance) {
        // Stops a countdown left from an earlier bind before a new one may start, so two timers
        // never update the same views.
        cancelCountDown();
        int count = CollectionUtils.size(entrance.getFoods());
        // More than one food shows space2 and hides space1, and a single food does the reverse;
        // the same count decides below whether the title row gets a click listener.
        if (count > 1) {
            ViewVisibilityUtils.hide(space1View);
            ViewVisibilityUtils.show(this.space2View);
        } else {
            ViewVisibilityUtils.show(space1View);
            ViewVisibilityUtils.hide(space2View);
        }
        TitleClickBuilder builder = TitleClickBuilder.with(titleRootView)
                .setTitleView(titleView)
                .setTitle(group.getTitle())
                .setTitleImageView(titleImageView)
                .setTitleImageHash(group.getTitleImageHash())
                .setMoreView(moreView);
        // With several foods, the title opens the entrance URL and reports event 3628 with from 0.
        // The load-more gesture in bindFoodList reports the same event with from 1, so the two
        // entry points stay distinguishable.
        if (count > 1) {
            builder.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SchemeRouter.route(getContext(), entrance.getUrl());
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("from", 0);
                    dataMap.put("title", group.getTitle());
                    EventTracker.trackEvent(v, 3628, dataMap);
                    // Tracking errors are caught after routing has already happened, so a failure
                    // there does not escape the click handler.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            builder.setOnClickListener((OnClickListener) null);
        }
        builder.apply();
        // hasFlashSell only checks that both values are non-null; with no sale time, both the
        // description and the timer are hidden.
        if (!hasFlashSell(entrance, group.getFlashSellTime())) {
            ViewVisibilityUtils.hide(desView);
            ViewVisibilityUtils.hide(timerView);
        } else {
            final FlashSellTime flashSellTime = group.getFlashSellTime();
            ViewVisibilityUtils.show(titleRootView);
            // refresh runs before the first display and before startCountDown builds its timer
            // from getRemainingSeconds.
            flashSellTime.refresh();
            showCountDown(flashSellTime);
            startCountDown(group.getFlashSellTime());
        }
    }

    private boolean hasFlashSell(Entrance entrance, FlashSellTime flashSellTime) {
        return (flashSellTime != null && entrance != null);
    }

    /**
     * Also callable when no timer was ever started; the field is not cleared afterwards, so a
     * later call cancels the same timer again.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Redraws the label and digits from the sale time's current state; called once on bind, then
     * on every tick and at each phase end.
     */
    private void showCountDown(FlashSellTime flashSellTime) {
        String desStr;
        // Zero or negative remaining time shows the ended text and hides the timer.
        if (flashSellTime.getRemainingSeconds() <= 0) {
            desView.setText("活动已结束");
            ViewVisibilityUtils.hide(timerView);
        } else {
            ViewVisibilityUtils.show(timerView);
            if (timeParts == null) {
                timeParts = new String[3];
            }
            flashSellTime.fillTimeParts(timeParts);
            // A positive secondsToStart means the sale hasn't begun, so the label counts down to
            // the start; otherwise it counts down to the end.
            if (flashSellTime.getSecondsToStart() > 0) {
                desStr = "距离开始";
            } else {
                desStr = "距离结束";
            }
            // The label is set only when it changes, so a one-second tick doesn't reset the same
            // text each time.
            if (!TextUtils.equals(desView.getText(), desStr)) {
                desView.setText(desStr);
            }
            timerView.setTime(timeParts[0], timeParts[1], timeParts[2]);
        }
    }

    /**
     * Does nothing for an inactive sale. Example: 90 remaining seconds build a 90000 ms timer that
     * ticks every 1000 ms; each tick calls tick and redraws. At the end it calls finishPhase,
     * redraws and calls startCountDown again, which starts a timer for the next phase if that
     * phase is still active with time left.
     */
    private void startCountDown(final FlashSellTime flashSellTime) {
        if (flashSellTime.isActive()) {
            // An active sale with no time left draws only the ended state and starts no timer.
            if (flashSellTime.getRemainingSeconds() <= 0) {
                showCountDown(flashSellTime);
            } else {
                this.countDownTimer = new CountDownTimer(flashSellTime.getRemainingSeconds() * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        flashSellTime.tick();
                        showCountDown(flashSellTime);
                    }

                    public void onFinish() {
                        flashSellTime.finishPhase();
                        showCountDown(flashSellTime);
                        startCountDown(flashSellTime);
                    }
                }.start();
            }
        }
    }

    /**
     * Clears the content frame first so a rebind doesn't stack a second layout on the old one.
     * bind guarantees at least one food, so the else branch always has two or more.
     */
    private void bindFoods(List<Entrance> entrances) {
        contentView.removeAllViews();
        List<FoodItem2> foods = entrances.get(0).getFoods();
        if (foods.size() == 1) {
            bindSingleFood(entrances.get(0), foods.get(0));
        } else {
            bindFoodList(entrances.get(0), foods);
        }
    }

    private void bindSingleFood(Entrance entrance, FoodItem2 food) {
        View.inflate(getContext(), me.ele.shopping.R.layout.sp_entrance_food_content1, contentView);
        SingleFoodVH.bind(contentView, entrance, food, foodClickListener);
    }

    private void bindFoodList(final Entrance entrance, List<FoodItem2> foods) {
        View.inflate(getContext(), me.ele.shopping.R.layout.sp_entrance_food_content2, contentView);
        // scroll_view comes from the list layout just inflated into contentView, found by
        // searching the whole FoodView tree.
        HorizontalLoadMoreLayout horizontalLoadMoreLayout = (HorizontalLoadMoreLayout) findViewById(me.ele.shopping.R.id.scroll_view);
        horizontalLoadMoreLayout.setAdapter(new FoodAdapter(foods, entrance, foodClickListener));
        horizontalLoadMoreLayout.getRecyclerView().addItemDecoration(new InsetDividerDecoration(ResourceUtils2.getDrawable(me.ele.shopping.R.drawable.sp_entrance_food_divider)));
        horizontalLoadMoreLayout.getRecyclerView().setNestedScrollingEnabled(false);
        horizontalLoadMoreLayout.setOnLoadMoreListener(new HorizontalLoadMoreLayout.OnLoadMoreListener() {
            public void onLoadMore() {
                SchemeRouter.route(getContext(), entrance.getUrl());
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("from", Integer.valueOf(1));
                dataMap.put("title", entranceGroup.getTitle());
                EventTracker.trackEvent(FoodView.this, 3628, dataMap);
            }
        });
        // Load-more is enabled only when the cells plus 10 dp of padding on each side reach the
        // screen width. Example: with a 100 px cell, a 2 px divider and 20 px of padding, 3 foods
        // give 300 + 4 + 20 = 324 px, so on a 360 px screen load-more stays disabled.
        int size = contentWidth(CollectionUtils.size(entrance.getFoods())) + (DisplayUtils.dp2px(10.0f) * 2);
        if (size >= DisplayUtils.getScreenWidth()) {
            horizontalLoadMoreLayout.enableLoadMore();
        } else {
            horizontalLoadMoreLayout.disableLoadMore();
        }
        horizontalLoadMoreLayout.setTag(me.ele.shopping.R.id.page_view_key, PageTrackInfo.create("美食模块", entrance.getTitle()));
    }

    /**
     * Width of count cells with count - 1 dividers between them; for example, 4 cells of 100 px
     * with 2 px dividers give 400 + 6 = 406 px.
     */
    private int contentWidth(int count) {
        return (ResourceUtils2.getDimensionPixelSize(me.ele.shopping.R.dimen.sp_food_entrance_cell_width) * count)
                + (ResourceUtils2.getDimensionPixelSize(me.ele.shopping.R.dimen.sp_food_entrance_divider_width) * (count - 1));
    }

    /**
     * Holder for the one-food card; a new instance is made on every bind and no reference to it is
     * kept.
     */
    static class SingleFoodVH {
        @BindView(me.ele.shopping.R.id.address_detail)
        protected TextView buyView;
        @BindView(R.id.bfViewPager)
        protected TextView foodNameView;
        @BindView(me.ele.shopping.R.id.map_view)
        protected ImageView logoView;
        @BindView(R.id.three)
        protected SpanTextView priceView;
        @BindView(me.ele.shopping.R.id.btn_capture)
        protected TextView shopNameView;

        /**
         * Expects parent to already contain the single-food layout, which bindSingleFood inflates
         * just before this call.
         */
        static void bind(View parent, final Entrance entrance, final FoodItem2 food, final OnFoodClickListener foodClickListener) {
            SingleFoodVH vh = new SingleFoodVH();
            ViewInjector.inject(vh, parent);
            // Gives the buy button a solid fill with 2 dp rounded corners.
            ViewUtils3.setBackground(vh.buyView, DrawableBuilder.create().addColor(new int[0], -440253).cornerRadius(DisplayUtils.dp2px(2.0f)).build());
            vh.buyView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The food's own link is used when present; an empty or null link falls back
                    // to the entrance URL. Index 0 is reported because this card shows only one
                    // food.
                    if (TextUtils.isEmpty(food.getLink())) {
                        SchemeRouter.route(v.getContext(), entrance.getUrl());
                    } else {
                        SchemeRouter.route(v.getContext(), food.getLink());
                    }
                    foodClickListener.onFoodClick(food.getShopId(), food.getId(), 0);
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            ImageLoader.getInstance().load(food.getImageUrl()).placeholder(me.ele.shopping.R.drawable.sp_shopping_default_food_big)
                    .into(vh.logoView);
            vh.foodNameView.setText(food.getName());
            vh.shopNameView.setText(food.getShopName());
            // Price line: the currency sign and the formatted price share one bold color, then
            // come a 4 dp gap and the original price, smaller, in another color and struck
            // through.
            vh.priceView.newBuilder()
                    .append(SpanTextView.newSpan("¥").textColor(-40960).textStyle(1).textSize(10))
                    .append(SpanTextView.newSpan(StringUtils.formatPrice(food.getPrice())).textColor(-40960).textStyle(1).textSize(14))
                    .append(SpanTextView.newSpan().space(true).width(DisplayUtils.dp2px(4.0f)))
                    .append(SpanTextView.newSpan(StringUtils.formatOriginPrice(food.getOriginPrice())).textColor(-6710887).textSize(10).strikeThrough())
                    .apply();
            // Tags the content frame, not the card, with page-tracking info, just as the list
            // layout is tagged.
            parent.setTag(me.ele.shopping.R.id.page_view_key, PageTrackInfo.create("美食模块", entrance.getTitle()));
        }
    }

    /**
     * Callback from a food card or list cell carrying the shop id, the food id and the position.
     */
    interface OnFoodClickListener {
        void onFoodClick(String shopId, String foodId, int index);
    }
}
