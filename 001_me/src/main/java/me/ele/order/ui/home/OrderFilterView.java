/*
 * A full-screen translucent overlay that holds a menu of order types. Tapping an item selects that
 * page, refreshes the item looks and posts an OrderFilterCloseEvent carrying it. Tapping the
 * overlay outside the menu posts the same event with the page unchanged. prepareMenu, show and
 * hide drive the slide and fade animations; this view never calls them itself, so whoever handles
 * the events decides when they run.
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.ColorUtil;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.OrderFilterCloseEvent;
import me.ele.RunningFeetConfig;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.AppEventBus;
import me.ele.order.R;

/**
 * 订单筛选View，提供在不同的订单类型之间切换
 *
 */
public class OrderFilterView extends LinearLayout {

    public static final int DURATION = 300;

    /**
     * 当前选中的标签
     */
    private OrderFilterPage page = OrderFilterPage.ORDER;

    private View menuView;

    private OrderFilterItemView orderItem;
    private OrderFilterItemView breakfastItem;
    private OrderFilterItemView runningFeetItem;

    public OrderFilterView(Context context) {
        this(context, null);
    }

    public OrderFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ColorUtil.parse("#90000000"));
        // Starts fully transparent, so the overlay cannot be seen until show fades it in.
        setAlpha(0);
        inflate(context, R.layout.od_view_filter_view, this);
        menuView = findViewById(R.id.menu);
        orderItem = (OrderFilterItemView) findViewById(R.id.item_order);
        breakfastItem = (OrderFilterItemView) findViewById(R.id.item_breakfast);
        runningFeetItem = (OrderFilterItemView) findViewById(R.id.item_running_feet);

        // Item clicks are handled by the items; a click that reaches this root came from outside
        // the menu and closes without changing the page.
        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AppEventBus.getDefault().post(new OrderFilterCloseEvent(page));
            }
        });

        // Marks the default ORDER item as selected at creation.
        updateItemStates();

        orderItem.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setPage(OrderFilterPage.ORDER);
            }
        });

        breakfastItem.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setPage(OrderFilterPage.BREAKFAST);
                // Only the breakfast and running-feet items record tracking events; the order item
                // records none.
                EventTracker.track(v, 687);
            }
        });

        runningFeetItem.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setPage(OrderFilterPage.RUNNING_FEET);
                EventTracker.track(v, 101101);
            }
        });
    }

    void show() {
        // Slides the menu back to its laid-out position (translation 0) while the overlay fades in
        // over the same duration.
        menuView.animate()
                .translationY(DisplayUtils.dp2px(0))
                .setDuration(DURATION)
                .start();
        animate().alpha(1).setDuration(DURATION).start();
    }

    void prepareMenu() {
        boolean showRunningFeet = RunningFeetConfig.isEnabled();
        // The config is checked each time the menu is prepared, and GONE removes the item from
        // layout so the menu's height shrinks.
        runningFeetItem.setVisibility(showRunningFeet ? VISIBLE : GONE);

        // Posted so it runs after the pending layout, when getMeasuredHeight reflects the current
        // item visibility; the menu is pushed down by its own height so show can slide it up into
        // place.
        menuView.post(new Runnable() {
            @Override
            public void run() {
                menuView.setTranslationY(menuView.getMeasuredHeight());
            }
        });
    }

    void hide() {
        // Posted for the same measured-height reason, this slides the menu up by its own height
        // while the overlay fades out.
        menuView.post(new Runnable() {
            @Override
            public void run() {
                int translation = menuView.getMeasuredHeight();
                menuView.animate()
                        .translationY(-translation)
                        .setDuration(DURATION)
                        .start();
                animate().alpha(0).setDuration(DURATION).start();
            }
        });
    }

    /**
     * 根据当前标签更新各项的选中状态（选中/未选中）
     */
    private void updateItemStates() {
        if (page != null) {
            // Exactly one item is shown as selected; ORDER and any other value fall through to the
            // order item.
            switch (page) {
                case RUNNING_FEET:
                    runningFeetItem.showSelected();
                    orderItem.showUnselected();
                    breakfastItem.showUnselected();
                    break;

                case BREAKFAST:
                    breakfastItem.showSelected();
                    orderItem.showUnselected();
                    runningFeetItem.showUnselected();
                    break;

                case ORDER:
                default:
                    orderItem.showSelected();
                    breakfastItem.showUnselected();
                    runningFeetItem.showUnselected();
                    break;
            }
        }
    }

    private void setPage(OrderFilterPage newPage) {
        page = newPage;
        updateItemStates();
        // The close event is posted even when the same page is picked again.
        AppEventBus.getDefault().post(new OrderFilterCloseEvent(page));
    }
}
