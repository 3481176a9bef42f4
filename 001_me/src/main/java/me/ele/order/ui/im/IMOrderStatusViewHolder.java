/*
 * Shows an order-status banner inside an IM chat screen. On attach it reads an order id and type
 * from the arguments, inflates a pager with five indicator views, registers itself on the order
 * status bus and asks the order service for the status. When a non-empty response arrives, the
 * banner becomes visible, indicators appear only for multi-item responses, and a pager adapter
 * binds each item to a page with an animated image, title texts, an ETA line and an optional link.
 * Page changes move the selected indicator. Detaching clears the parent and unregisters from the
 * bus.
 */
package me.ele.order.ui.im;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ComponentInjector;
import me.ele.base.callback.ResultCallback;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrls;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.im.uikit.EIMBannerListener;
import me.ele.im.uikit.EIMBannerView;
import me.ele.order.R;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.model.OrderStatusResponse;
import me.ele.order.listener.ViewClickListener;
import me.ele.order.utils.OrderStatusBus;
import me.ele.order.utils.Tracker;
import me.ele.router.UrlRouter;
import me.ele.UserService;

public class IMOrderStatusViewHolder
        implements ViewPager.OnPageChangeListener, EIMBannerView, OrderStatusBus.OrderStatusListener {
    /**
     * Asset names used by bindItem: the two shop gifs are picked by shop status 1 and 2, the other
     * two by delivery status 0 and 1.
     */
    private static final String DELIVERING_GIF = "base_im_status_delivering.gif";
    private static final String AT_SHOP_GIF = "base_im_status_at_shop.gif";
    private static final String WAIT_SHOP_GIF = "od_im_status_wait_shop.gif";
    private static final String SHOP_STOCKING_GIF = "od_im_status_shop_stocking.gif";

    @Inject
    public OrderBiz orderService;
    @Inject
    public UserService accountService;
    @Inject
    public OrderStatusBus orderStatusBus;
    private ViewPager viewPager;
    private View rootView;
    /**
     * Holds five indicator views; onPageSelected indexes it directly by page position, so it
     * covers pages 0 to 4.
     */
    private View statusViews[];

    /**
     * Set from the attach arguments and sent with every status request; an empty id makes
     * loadOrderStatus skip the request.
     */
    private String orderId;
    private int orderType;

    public IMOrderStatusViewHolder() {
        ComponentInjector.inject(this);
    }

    @Override
    public void onAttach(ViewGroup parent, Bundle args, EIMBannerListener listener) {
        // A null parent returns before any field is set; otherwise old banner content is cleared
        // before the layout is inflated again.
        if (parent == null) return;
        parent.removeAllViews();

        orderId = args.getString("orderId");
        orderType = args.getInt("orderType");

        // Inflating with a root and no attach flag attaches the layout to parent and returns
        // parent itself, so rootView is the parent container and hiding it hides the whole banner
        // area.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_im_view_order_status, parent);
        viewPager = (ViewPager) rootView.findViewById(R.id.status_pager);
        statusViews = new View[]{rootView.findViewById(R.id.status_1), rootView.findViewById(R.id.status_2),
                rootView.findViewById(R.id.status_3), rootView.findViewById(R.id.status_4),
                rootView.findViewById(R.id.status_5),};
        // Stays hidden until showStatus receives at least one item.
        rootView.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(this);

        // unregister first so a repeated attach does not register twice
        orderStatusBus.unregister(this);
        orderStatusBus.register(this);

        // Triggers the first status request right after setup.
        refresh();
    }

    @Override
    public void onDetach(ViewGroup parent) {
        // Besides clearing the views, unregistering stops bus callbacks from reaching this
        // detached holder.
        parent.removeAllViews();
        orderStatusBus.unregister(this);
    }

    @Override
    public void refresh() {
        loadOrderStatus();
    }

    private void loadOrderStatus() {
        if (StringUtils2.isEmpty(orderId)) {
            return;
        }
        // The callback result is cast to OrderStatusResponse; showStatus runs only from onSuccess.
        orderService.getImOrderStatus(orderId, orderType, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                showStatus(((OrderStatusResponse) result));
            }

            public void showStatus(OrderStatusResponse response) {
                // A null or empty response returns without touching visibility, so the banner
                // stays hidden on first load or keeps its previous pages after a later refresh.
                if (response == null || response.getItems() == null || response.getItems().isEmpty()) {
                    return;
                }
                rootView.setVisibility(View.VISIBLE);
                // Indicators show only when there is more than one page. Example: 3 items shows
                // views 0 to 2 and hides 3 and 4; 1 item hides all five.
                for (int i = 0; i < statusViews.length; i++) {
                    int size = response.getItems().size();
                    statusViews[i].setVisibility(size > 1 && i < size ? View.VISIBLE : View.GONE);
                }
                // The new adapter starts at page 0, so the first indicator is marked to match.
                statusViews[0].setSelected(true);
                // A fresh adapter is built for each response, replacing any previous pages.
                viewPager.setAdapter(new StatusPagerAdapter(response.getItems()));
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clearing every indicator first keeps a single one selected after each page change.
        for (View view : statusViews) {
            view.setSelected(false);
        }
        statusViews[position].setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class StatusPagerAdapter extends PagerAdapter {
        /**
         * Holds at most one detached page: destroyItem stores it and instantiateItem takes it and
         * clears the field. When two pages are destroyed before the next instantiate, only the
         * later one is kept.
         */
        private PageViewHolder recycledHolder;
        /**
         * The items are copied into this list, so getCount and bindItem read the list as it was
         * when the adapter was built.
         */
        private List<OrderStatusResponse.OrderStatusItem> items = new ArrayList<>();

        public StatusPagerAdapter(@NonNull List<OrderStatusResponse.OrderStatusItem> items) {
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Reuses the recycled page if there is one, otherwise inflates a new page without
            // attaching it, because addView attaches it below.
            PageViewHolder holder = recycledHolder;
            if (holder == null) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.od_im_item_order_status, container, false);
                holder = new PageViewHolder(view);
                // The tag lets destroyItem get the holder back from the page view alone.
                holder.itemView.setTag(holder);
            } else {
                recycledHolder = null;
            }
            container.addView(holder.itemView);
            bindItem(holder, position);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return holder.itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            recycledHolder = (PageViewHolder) ((View) object).getTag();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        private void bindItem(PageViewHolder holder, int position) {
            final OrderStatusResponse.OrderStatusItem item = items.get(position);
            // A null item or status info returns early, leaving a reused page with the content of
            // its previous item.
            if (item == null || item.getStatusInfo() == null) return;
            final OrderStatusResponse.StatusInfo statusInfo = item.getStatusInfo();

            // Shop status 1 or 2 picks a shop gif; any other value falls through to the delivery
            // status. Delivery 0 and 1 show a gif plus the badge, and 2 loads a 32-size image from
            // the image hash with a placeholder and hides the badge. Other delivery values, and
            // both shop cases for the badge, leave the image or badge as they were, which on a
            // recycled page is the previous item's state.
            switch (statusInfo.getShopStatus()) {
                case 1:
                    holder.getStatusImage().setImageAsset(WAIT_SHOP_GIF);
                    break;
                case 2:
                    holder.getStatusImage().setImageAsset(SHOP_STOCKING_GIF);
                    break;
                default:
                    switch (statusInfo.getDeliveryStatus()) {
                        case 0:
                            holder.getStatusImage().setImageAsset(DELIVERING_GIF);
                            holder.getStatusBadge().setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            holder.getStatusImage().setImageAsset(AT_SHOP_GIF);
                            holder.getStatusBadge().setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            holder.getStatusImage().setPlaceHoldImageResId(R.drawable.ic_shop_default);
                            holder.getStatusImage().setImageUrl(ImageUrls.from(statusInfo.getImageHash()).size(32));
                            holder.getStatusBadge().setVisibility(View.GONE);
                            break;
                    }

            }
            holder.getTitleView().setText(statusInfo.getTitle());
            holder.getSubtitleView().setText(statusInfo.getSubtitle());
            if (StringUtils2.isNotEmpty(statusInfo.getEta())) {
                holder.getEtaView().setVisibility(View.VISIBLE);
                String eta = statusInfo.getEta();
                // The prefix and suffix are two characters each. Example: eta "12:30" gives a
                // 9-character string; spans then cover 0 to 2 in grey at 13dp, 2 to 7 in blue at
                // 15dp, and 7 to 9 in grey at 13dp.
                String etaStr = String.format("预计%s送达", eta);
                // the eta itself is highlighted, the surrounding text stays grey
                SpannableStringBuilder etaSp = new SpannableStringBuilder(etaStr);
                // Ends are exclusive, so text inserted at a span boundary would not take that
                // span.
                etaSp.setSpan(new ForegroundColorSpan(Color.argb(0xFF, 0x33, 0x33, 0x33)), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etaSp.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(13.0F)), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etaSp.setSpan(new ForegroundColorSpan(Color.argb(0xFF, 0x00, 0xa6, 0xff)), 2, 2 + eta.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etaSp.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(15.0F)), 2, 2 + eta.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etaSp.setSpan(new ForegroundColorSpan(Color.argb(0xFF, 0x33, 0x33, 0x33)), 2 + eta.length(), etaStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etaSp.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(13.0F)), 2 + eta.length(), etaStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getEtaView().setText(etaSp);
            } else {
                holder.getEtaView().setVisibility(View.GONE);
            }

            // the link replaces the arrow when a link url is given and enabled
            boolean needLink = StringUtils2.isNotEmpty(statusInfo.getLinkUrl()) && statusInfo.getLinkType() == 1;
            // needLink is true only when link type is 1 and the link url is non-empty; arrow and
            // link are never visible together.
            holder.getArrowView().setVisibility(needLink ? View.GONE : View.VISIBLE);
            holder.getLinkView().setVisibility(needLink ? View.VISIBLE : View.GONE);

            // The listener is set on every bind even when the link is hidden; it opens the web
            // route with the item's link url.
            holder.getLinkView().setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    UrlRouter.from(view.getContext(), "eleme://web")
                            .putParam("url", statusInfo.getLinkUrl())
                            .open();
                }
            });

            // Tapping anywhere on the page opens the order route for this item's order id and logs
            // a click carrying the item's status.
            holder.itemView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    UrlRouter.from(view.getContext(), "eleme://order")
                            .putParam("order_id", item.getOrderId())
                            .open();
                    Map<String, String> params = new HashMap<>();
                    params.put("Order_Status", String.valueOf(item.getStatus()));
                    Tracker.trackClick("Page_IM",
                            "Click_IMOrderStatus", "a2ogi.13908179.OrderStatus.1", params);
                }
            });

            // Exposure is logged on every bind, so a page that is destroyed and instantiated again
            // after swiping is logged again.
            Map<String, String> params = new HashMap<>();
            params.put("Order_Status", String.valueOf(item.getStatus()));
            Tracker.trackExposure("Page_IM",
                    "Exposure_IMOrderStatus", "a2ogi.13908179.OrderStatus.1", params);
        }

        /**
         * Finds each child view once per inflated page, so a recycled page is rebound without new
         * lookups.
         */
        public class PageViewHolder {
            public View itemView;
            private EleImageView statusImage;
            private TextView titleView;
            private TextView subtitleView;
            private View statusBadge;
            private TextView etaView;
            private View arrowView;
            private TextView linkView;

            private PageViewHolder(View itemView) {
                this.itemView = itemView;
                statusImage = (EleImageView) itemView.findViewById(R.id.status_image);
                titleView = (TextView) itemView.findViewById(R.id.title_view);
                subtitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
                statusBadge = itemView.findViewById(R.id.status_badge);
                etaView = (TextView) itemView.findViewById(R.id.eta_view);
                arrowView = itemView.findViewById(R.id.arrow);
                linkView = (TextView) itemView.findViewById(R.id.link_view);
            }

            public EleImageView getStatusImage() {
                return statusImage;
            }

            public View getStatusBadge() {
                return statusBadge;
            }

            public TextView getTitleView() {
                return titleView;
            }

            public TextView getSubtitleView() {
                return subtitleView;
            }

            public TextView getEtaView() {
                return etaView;
            }

            public View getArrowView() {
                return arrowView;
            }

            public TextView getLinkView() {
                return linkView;
            }
        }
    }
}
