/*
 * A tap target that toggles the filter menu. Each tap flips isOpen, rotates the arrow and posts an
 * open or close event carrying the current page on the app event bus. The menu itself reacts to
 * those events, while setIsOpen and setCurrentPage let the owner sync this view's state without
 * posting anything. The title shows the current page's text.
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.EventTracker;
import me.ele.OrderFilterCloseEvent;
import me.ele.OrderFilterOpenEvent;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.AppEventBus;
import me.ele.order.R;

/**
 * 订单类型切换区
 *
 */
public class OrderFilterTriggerView extends FrameLayout {

    /**
     * rotationBy is relative, so each call turns the arrow half a turn; which way it points
     * depends on how many calls have run, including the one in setCurrentPage.
     */
    private static final float ARROW_ROTATION = 180;

    /**
     * 当前选中的标签
     */
    private OrderFilterPage page = OrderFilterPage.ORDER;

    private boolean isOpen = false;

    private TextView titleView;
    private ImageView arrowView;

    public OrderFilterTriggerView(Context context) {
        this(context, null);
    }

    public OrderFilterTriggerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_filter_trigger_view, this);
        titleView = (TextView) findViewById(R.id.text);
        arrowView = (ImageView) findViewById(R.id.arrow);
        findViewById(R.id.container).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isOpen) {
                    close();
                } else {
                    open();
                }
            }
        });
        // Shows the default ORDER page's title from the start.
        updateTitle();
    }

    /**
     * 展开选择菜单
     */
    private void open() {
        isOpen = true;
        rotateArrow();

        EventTracker.track(this, 102336);

        AppEventBus.getDefault().post(new OrderFilterOpenEvent(page));
    }

    /**
     * 关闭选择菜单
     */
    private void close() {
        // A null page keeps the current one; the close event still carries it.
        closeWithPage(null);
    }

    /**
     * 关闭选择菜单，并可切换到新选中的标签
     *
     * @param newPage 新选中的标签
     */
    private void closeWithPage(OrderFilterPage newPage) {
        isOpen = false;
        rotateArrow();

        if (newPage != null) {
            page = newPage;
        }

        AppEventBus.getDefault().post(new OrderFilterCloseEvent(page));
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        if (page != null) {
            titleView.setText(page.getText());
        }
    }

    /**
     * Changes only the flag, with no rotation or event, so the caller keeps the arrow and the flag
     * consistent.
     */
    void setIsOpen(boolean open) {
        isOpen = open;
    }

    void setCurrentPage(OrderFilterPage page) {
        this.page = page;
        rotateArrow();
        updateTitle();
    }

    private void rotateArrow() {
        // Uses OrderFilterView.DURATION so the arrow turns in step with the menu animation.
        arrowView.animate()
                .rotationBy(ARROW_ROTATION)
                .setDuration(OrderFilterView.DURATION)
                .start();
    }
}
