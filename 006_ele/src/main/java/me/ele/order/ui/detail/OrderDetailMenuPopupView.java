/*
 * Shows a popup menu of up to four order actions and counts how many are visible. bindOrder checks
 * the order's status, floating info and rider share in turn, showing each matching menu item with
 * a click listener or hiding it, and recounts itemCount from zero. getItemCount reports that
 * count, so it means something only after a bind. Each item listener does its own navigation and
 * tracking, then calls the base listener, which posts an order refresh event.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.BookingScheme;
import me.ele.ClickTracker;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.order.R;
import me.ele.order.biz.model.FloatingInfo;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;

public class OrderDetailMenuPopupView extends FrameLayout {

    private View menuView;
    /**
     * Number of items left visible by the last bindOrder; 0 before the first call.
     */
    private int itemCount;

    private OrderDetailMenuItemView diceItem;
    private OrderDetailMenuItemView vipItem;

    private OrderDetailMenuItemView gameItem;

    private OrderDetailMenuItemView shareItem;


    public OrderDetailMenuPopupView(Context context) {
        this(context, null);
    }

    public OrderDetailMenuPopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this view itself, so the listener below is set
        // on the whole popup.
        menuView = LayoutInflater.from(context).inflate(R.layout.od_view_detail_menu_popup, this, true);
        diceItem = ((OrderDetailMenuItemView) menuView.findViewById(R.id.dice));
        vipItem = ((OrderDetailMenuItemView) menuView.findViewById(R.id.vip));
        gameItem = ((OrderDetailMenuItemView) menuView.findViewById(R.id.game));
        shareItem = ((OrderDetailMenuItemView) menuView.findViewById(R.id.share));
        // Clicks on the popup outside the items are only tracked.
        menuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void bindOrder(final OrderDetail2 orderDetail) {

        // Reset first so repeated binds count from scratch; for example, dice and share shown with
        // the other two hidden leaves 2.
        itemCount = 0;

        // orderDetail and its status must not be null.
        final OrderStatus status = orderDetail.getStatus();
        if (status.isOperationRandomGame()) {
            itemCount++;
            diceItem.setVisibility(VISIBLE);
            diceItem.setOnClickListener(new OrderDetailMenuItemView.MenuItemClickListener() {
                @Override
                public void doClick(View v) {
                    BookingScheme.WHO_TO_TAKE_FOOD.schemeBuilder(v.getContext()).start();
                    TrackUtils.trackEvent(v, 267);
                    // Calling super after the action posts OrderRefreshEvent and tracks the click,
                    // as in every branch here.
                    super.doClick(v);
                }
            });
        } else {
            diceItem.setVisibility(GONE);
        }

        if (status.isCreditCardInfoValid()) {
            itemCount++;
            vipItem.setVisibility(VISIBLE);
            vipItem.setOnClickListener(new OrderDetailMenuItemView.MenuItemClickListener() {
                @Override
                public void doClick(View v) {
                    // The card info is read at click time from the status captured at bind time.
                    UrlRouter.route(getContext(), "eleme://web").putExtra("url", status.getCreditCardInfo().getUrl()).start();
                    TrackUtils.trackEvent(v, 101693);
                    super.doClick(v);
                }
            });
        } else {
            vipItem.setVisibility(GONE);
        }

        FloatingInfo floating = orderDetail.getFloating();
        // Shown only when floating info exists with both a non-empty URL and a non-empty title.
        if (null != floating && StringUtils2.isNotEmpty(floating.getUrl()) && StringUtils2.isNotEmpty(floating.getTitle())) {
            itemCount++;
            gameItem.setVisibility(VISIBLE);
            gameItem.setOnClickListener(new OrderDetailMenuItemView.MenuItemClickListener() {
                @Override
                public void doClick(View v) {
                    UrlRouter.route(getContext(), "eleme://web").putExtra("url", floating.getUrl()).start();
                    TrackUtils.trackEvent(v, 2219);
                    super.doClick(v);
                }
            });
        } else {
            gameItem.setVisibility(GONE);
        }

        if (orderDetail.canShowRiderShare()) {
            itemCount++;
            shareItem.setVisibility(VISIBLE);
            shareItem.setOnClickListener(new OrderDetailMenuItemView.MenuItemClickListener() {
                @Override
                public void doClick(View v) {
                    TrackUtils.trackEvent(v, 100941);
                    // Tracks before opening, unlike the other items, which track after navigating.
                    UrlRouter3.open(getContext(), orderDetail.getRiderShare().getUrl());
                    super.doClick(v);
                }
            });
        } else {
            shareItem.setVisibility(GONE);
        }
    }

    public int getItemCount() {
        return itemCount;
    }

}
