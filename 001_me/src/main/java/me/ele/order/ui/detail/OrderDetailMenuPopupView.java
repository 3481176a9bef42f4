/*
 * Popup listing up to four order menu entries: dice, VIP, game and share. render shows or hides
 * each entry from the order's flags and data, and binds each shown entry's click handler to that
 * order. It also counts the shown entries for getItemCount. Each handler opens its destination,
 * records tracking, and then calls super to post the shared menu click event.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.http.ServiceType;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.base.utils.ViewTracker;
import me.ele.order.biz.model.GameEntry;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.listener.OnViewClickListener;
import me.ele.router.Router;
import me.ele.router.UrlRouter;

public class OrderDetailMenuPopupView extends FrameLayout {

    private OrderDetailMenuItemView gameView;
    private OrderDetailMenuItemView diceView;
    private OrderDetailMenuItemView vipView;
    private OrderDetailMenuItemView shareView;
    private View menuContainer;
    /**
     * Entries made visible by the last render, from 0 to 4; 0 before the first render.
     */
    private int mItemCount;

    public OrderDetailMenuPopupView(Context context) {
        this(context, null);
    }

    public OrderDetailMenuPopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns the root, so menuContainer is this view itself
        // and the entries are its descendants.
        menuContainer = LayoutInflater.from(context).inflate(R.layout.od_view_detail_menu_popup, this, true);
        diceView = menuContainer.findViewById(R.id.dice);
        vipView = menuContainer.findViewById(R.id.vip);
        gameView = menuContainer.findViewById(R.id.game);
        shareView = menuContainer.findViewById(R.id.share);

        // Consumes clicks on the container without any action
        menuContainer.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });
    }

    public void render(final OrderDetail orderDetail) {
        //先重置Item数量
        mItemCount = 0;
        // Order info must be non-null, since its flags are read without a check.
        final OrderInfo2 orderInfo = orderDetail.getOrderInfo();
        if (orderInfo.isDiceEnabled()) {
            mItemCount++;
            diceView.setVisibility(VISIBLE);
            // Listeners are replaced on every render, so a tap always acts on the order from the
            // latest render.
            diceView.setOnClickListener(new OrderDetailMenuItemView.ClickListener() {
                @Override
                public void onViewClick(View v) {
                    ServiceType.WHO_TO_TAKE_FOOD.schemeBuilder(v.getContext()).go();
                    ViewTracker.track(v, 267);
                    super.onViewClick(v);
                }
            });
        } else {
            diceView.setVisibility(GONE);
        }

        if (orderInfo.isVipEnabled()) {
            mItemCount++;
            vipView.setVisibility(VISIBLE);
            vipView.setOnClickListener(new OrderDetailMenuItemView.ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The VIP link is read when the entry is tapped, not at render time, and
                    // passed as the url parameter of the in-app web route.
                    UrlRouter.from(getContext(), "eleme://web")
                            .putParam("url", orderInfo.getVipLink().getUrl())
                            .open();
                    ViewTracker.track(v, 101693);
                    UTTrackerUtil.trackClick("button-attendmember", new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "attendmember";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                    super.onViewClick(v);
                }
            });
        } else {
            vipView.setVisibility(GONE);
        }

        final GameEntry gameEntry = orderDetail.getGameEntry();
        // The game entry appears only when the entry exists and both its url and title are
        // non-blank. A blank value in either one hides it.
        if (gameEntry != null && StringUtils2.isNotBlank(gameEntry.getUrl()) && StringUtils2.isNotBlank(gameEntry.getTitle())) {
            mItemCount++;
            gameView.setVisibility(VISIBLE);
            gameView.setOnClickListener(new OrderDetailMenuItemView.ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Opens the url of the game entry captured at this render.
                    UrlRouter.from(getContext(), "eleme://web").putParam("url", gameEntry.getUrl()).open();
                    ViewTracker.track(v, 2219);
                    UTTrackerUtil.trackClick("button-game", new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "game";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                    super.onViewClick(v);
                }
            });
        } else {
            gameView.setVisibility(GONE);
        }

        if (orderDetail.isShareable()) {
            mItemCount++;
            shareView.setVisibility(VISIBLE);
            shareView.setOnClickListener(new OrderDetailMenuItemView.ClickListener() {
                @Override
                public void onViewClick(View v) {
                    ViewTracker.track(v, 100941);
                    // Opens the order's share url, read at tap time from the order captured by
                    // this render.
                    UrlUtils.open(getContext(), orderDetail.getShareInfo().getUrl());
                    UTTrackerUtil.trackClick("button-sharedeliveryposition", new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "sharedeliveryposition";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                    super.onViewClick(v);
                }
            });
        } else {
            shareView.setVisibility(GONE);
        }

    }

    /**
     * Reflects only the most recent render.
     */
    public int getItemCount() {
        return mItemCount;
    }
}
