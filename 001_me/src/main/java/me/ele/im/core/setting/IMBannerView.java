/*
 * Fills an IM chat banner container with one of three cards, chosen in onAttach from the
 * "sense_code" extra: a shop card that opens a chat, a chat-buy card rendered from a Mist template
 * with a plain store-info card as fallback, or a paged order-status card. Each card's data arrives
 * through an asynchronous callback. Those callbacks write to the shared cardView field, so
 * onAttach must set it before any load starts. The order-status path keeps orderId, orderType,
 * orderPager and the indicator views in fields that loadOrderStatus and onPageSelected read later.
 * Every method first asks AndroidInstantRuntime whether its key is supported and, if so, hands its
 * arguments to ipc$dispatch and skips its own body.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.NetCall;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.error.GatewayError;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.log.LogUtil;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.im.IMTracker;
import me.ele.im.IManager;
import me.ele.im.api.OrderStatusApi;
import me.ele.im.chat.IMChatOpener;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.core.setting.banner_mist.BannerMistLoader;
import me.ele.im.core.setting.banner_mist.MistCardDataItem;
import me.ele.im.core.setting.banner_mist.MistCardRenderer;
import me.ele.im.core.setting.charbuy.ChatBuyCallback;
import me.ele.im.core.setting.charbuy.ChatBuyDataLoader;
import me.ele.im.entity.OrderStatusResponse;
import me.ele.im.limoo.LIMManager;
import me.ele.im.limoo.PhoneMenuManager;
import me.ele.im.uikit.EIMBannerListener;
import me.ele.im.uikit.EIMBannerView;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.util.SenseCodes;
import me.ele.router.UrlRouter;

/**
 * Acts both as the banner plugged into the chat UI and as the page listener of its own order
 * pager, so the ViewPager callbacks below only ever see pages from the order-status branch.
 */
public class IMBannerView implements ViewPager.OnPageChangeListener, EIMBannerView {

    /**
     * Shared by every method of this class; when it is set and supports a method's key, that
     * method's work is delegated to it instead of running the body.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds what the inflate calls in onAttach return; because inflate is given the root
     * container, this is the root itself, so hiding it hides the whole banner.
     */
    private View cardView;
    /**
     * Time in milliseconds of the last click seen on the shop card, updated on every click
     * including the ignored ones.
     */
    private long lastClickTime = 0;
    /**
     * The five page indicator views of the order-status card, in page order; null unless onAttach
     * took the order-status branch.
     */
    private View[] orderViews;
    private ViewPager orderPager;
    /**
     * Read from the extras in onAttach; loadOrderStatus sends no request when it is null or empty.
     */
    private String orderId;
    private int orderType;
    private static final String EMPTY_C = "";
    private static final String EMPTY_B = "";
    private static final String EMPTY_A = "";
    /**
     * Animated asset the pager adapter shows for order phase 2.
     */
    private static final String STOCKING_GIF = "od_im_status_shop_stocking.gif";

    static {
        // Static registration calls with ReportUtil made when the class loads; the nested and
        // anonymous classes below repeat the same pattern with their own arguments.
        ReportUtil.addClassCallTime(-1911529919);
        ReportUtil.addClassCallTime(1101602666);
        ReportUtil.addClassCallTime(-1619191764);
    }

    /**
     * Supplies one order-status page per item and keeps at most one detached page for reuse.
     */
    public static class OrderStatusPagerAdapter extends PagerAdapter {
        private static transient IpChange $ipChange;
        /**
         * Holder of the most recently destroyed page; a second destroy before the next instantiate
         * replaces it, so only one view is ever kept for reuse.
         */
        private OrderStatusViewHolder cachedHolder;
        /**
         * Own copy of the items filled at construction, so later changes to the caller's list do
         * not change the page count.
         */
        private List<OrderStatusResponse.OrderStatusItem> orderItems = new ArrayList<>();

        /**
         * Caches the child views of one inflated page so rebinding does not repeat the
         * findViewById lookups.
         */
        private static class OrderStatusViewHolder {
            private View arrive;
            private View arrow;
            private EleImageView image;
            private TextView reward;
            private View rootView;
            private TextView shop;
            private TextView status;
            private TextView timePrefix;

            static {
                ReportUtil.addClassCallTime(-360187188);
            }

            private OrderStatusViewHolder(View rootView2) {
                this.rootView = rootView2;
                this.image = (EleImageView) rootView2.findViewById(R.id.image);
                this.status = (TextView) rootView2.findViewById(R.id.status);
                this.shop = (TextView) rootView2.findViewById(R.id.shop);
                this.arrive = rootView2.findViewById(R.id.arrive_info);
                this.timePrefix = (TextView) rootView2.findViewById(R.id.time_prefix);
                this.arrow = rootView2.findViewById(R.id.arrow);
                this.reward = (TextView) rootView2.findViewById(R.id.reward);
            }
        }

        static {
            ReportUtil.addClassCallTime(-1627879031);
        }

        /**
         * Items are copied in order, so pager position n binds orderItems.get(n).
         */
        OrderStatusPagerAdapter(@NonNull List<OrderStatusResponse.OrderStatusItem> items) {
            this.orderItems.addAll(items);
        }

        public int getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51491")) {
                return ((Integer) ipChange.ipc$dispatch("51491", new Object[]{this})).intValue();
            }
            return this.orderItems.size();
        }

        /**
         * Either inflates a fresh page, tagging its root with the new holder so destroyItem can
         * recover it, or takes the cached holder and clears the cache so the same view is not
         * added twice. The page is added to the container before binding, and its root view is
         * returned as the page key that isViewFromObject compares.
         */
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            OrderStatusViewHolder holder;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51501")) {
                return ipChange.ipc$dispatch("51501", new Object[]{this, container, Integer.valueOf(position)});
            }
            // Reuse the holder of the last destroyed page, if any
            if (this.cachedHolder == null) {
                // Inflated without attaching, because the page is added to the container
                // explicitly below.
                View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.im_order_status_card, container, false);
                holder = new OrderStatusViewHolder(rootView);
                rootView.setTag(holder);
            } else {
                holder = this.cachedHolder;
                this.cachedHolder = null;
            }
            container.addView(holder.rootView);
            bindOrderItem(holder, position);
            return holder.rootView;
        }

        /**
         * Removes the page and keeps its holder for the next instantiateItem; the view's tag was
         * set when it was first inflated.
         */
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51484")) {
                ipChange.ipc$dispatch("51484", new Object[]{this, container, Integer.valueOf(position), object});
                return;
            }
            View view = (View) object;
            container.removeView(view);
            this.cachedHolder = (OrderStatusViewHolder) view.getTag();
        }

        /**
         * Fills a holder from the item at position. A null item or a null status detail leaves the
         * holder exactly as a previous bind left it, with its old texts and click listeners.
         * Binding also reports an exposure event, so each time paging creates or recreates a page,
         * another exposure is sent.
         */
        private void bindOrderItem(OrderStatusViewHolder holder, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51516")) {
                ipChange.ipc$dispatch("51516", new Object[]{this, holder, Integer.valueOf(position)});
                return;
            }
            final OrderStatusResponse.OrderStatusItem item = this.orderItems.get(position);
            if (item != null && item.getStatusDetail() != null) {
                final OrderStatusResponse.OrderStatusDetail detail = item.getStatusDetail();
                // Phases 1 and 2 pick fixed assets; any other phase falls through to the delivery
                // status. There, 0 and 1 also show the arrival info, and 2 loads the remote image
                // at size 32 with a default-app placeholder and hides the arrival info. Phases 1
                // and 2, and delivery statuses outside 0 to 2, leave the arrival info visibility
                // as it was.
                switch (detail.getOrderPhase()) {
                    case 1:
                        holder.image.setImageAsset("od_im_status_wait_shop.gif");
                        break;
                    case 2:
                        holder.image.setImageAsset(IMBannerView.STOCKING_GIF);
                        break;
                    default:
                        switch (detail.getDeliveryStatus()) {
                            case 0:
                                holder.image.setImageAsset("base_im_status_delivering.gif");
                                // Visibility 0 is View.VISIBLE and 8 is View.GONE here and
                                // throughout the class.
                                holder.arrive.setVisibility(0);
                                break;
                            case 1:
                                holder.image.setImageAsset("base_im_status_at_shop.gif");
                                holder.arrive.setVisibility(0);
                                break;
                            case 2:
                                holder.image.setPlaceHoldImageResId(R.drawable.im_icon_default_app);
                                holder.image.setImageUrl(ImageRequest.of(detail.getImageUrl()).size(32));
                                holder.arrive.setVisibility(8);
                                break;
                        }
                }
                holder.status.setText(detail.getStatusText());
                holder.shop.setText(detail.getShopName());
                if (StringUtils.isNotEmpty(detail.getExpectedTime())) {
                    holder.timePrefix.setVisibility(0);
                    String timePrefixStr = detail.getExpectedTime();
                    String wholeTimePrefixStr = String.format("", timePrefixStr);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(wholeTimePrefixStr);
                    // The spans assume the formatted text is a two-character lead, then the
                    // expected time, then a tail. The lead and tail are dark grey at size 13 and
                    // the time is blue at size 15; for a five-character time the blue range is
                    // characters 2 to 7. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
                    // a range edge does not take the style.
                    ssb.setSpan(new ForegroundColorSpan(Color.argb(255, 51, 51, 51)), 0, 2, 33);
                    ssb.setSpan(new AbsoluteSizeSpan(DimenUtils.toPixelSize(13.0f)), 0, 2, 33);
                    ssb.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 166, 255)), 2, timePrefixStr.length() + 2, 33);
                    ssb.setSpan(new AbsoluteSizeSpan(DimenUtils.toPixelSize(15.0f)), 2, timePrefixStr.length() + 2, 33);
                    ssb.setSpan(new ForegroundColorSpan(Color.argb(255, 51, 51, 51)), timePrefixStr.length() + 2, wholeTimePrefixStr.length(), 33);
                    ssb.setSpan(new AbsoluteSizeSpan(DimenUtils.toPixelSize(13.0f)), timePrefixStr.length() + 2, wholeTimePrefixStr.length(), 33);
                    holder.timePrefix.setText(ssb);
                } else {
                    holder.timePrefix.setVisibility(8);
                }
                // The reward link replaces the arrow only when there is a reward URL and the
                // reward type is 1; otherwise the arrow shows and the reward view is gone.
                boolean showReward = StringUtils.isNotEmpty(detail.getRewardUrl()) && detail.getRewardType() == 1;
                holder.arrow.setVisibility(showReward ? 8 : 0);
                holder.reward.setVisibility(showReward ? 0 : 8);
                // Both listeners are set again on every bind, so a recycled view acts on its
                // current item rather than the page it showed before.
                holder.reward.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1023651882);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "51400")) {
                            ipChange.ipc$dispatch("51400", new Object[]{this, v});
                            return;
                        }
                        // Opens the reward URL through the in-app web route.
                        UrlRouter.from(v.getContext(), "eleme://web").putParam("url", detail.getRewardUrl()).open();
                    }
                });
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1023651881);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "51414")) {
                            ipChange.ipc$dispatch("51414", new Object[]{this, v});
                            return;
                        }
                        // A per-item target URL takes precedence; without one, the order route is
                        // opened with the item's order id. The click event is reported after
                        // navigation starts.
                        if (!TextUtils.isEmpty(item.getTargetUrl())) {
                            RouterUtils.open(v.getContext(), item.getTargetUrl());
                        } else {
                            UrlRouter.from(v.getContext(), "eleme://order").putParam("order_id", item.getOrderId()).open();
                        }
                        trackOrderEvent(item, true);
                    }
                });
                trackOrderEvent(item, false);
            }
        }

        /**
         * Builds the tracking parameters from the default map for the current conversation id,
         * adds the delivery type and order id, and reports them on "Page_IM" as a click or as an
         * exposure.
         */
        private static void trackOrderEvent(OrderStatusResponse.OrderStatusItem item, boolean isClick) {
            String event;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51474")) {
                ipChange.ipc$dispatch("51474", new Object[]{item, Boolean.valueOf(isClick)});
                return;
            }
            Map<String, String> param = EIMUTManager.getDefaultMap(EIMConvManager.getInstance().getCid());
            param.put("delivery_type", getDeliveryType(item));
            param.put("orderid", String.valueOf(item.getOrderId()));
            if (isClick) {
                event = "Click_IMOrderStatus";
            } else {
                event = "Exposure_IMOrderStatus";
            }
            if (isClick) {
                IMTracker.trackClick("Page_IM", event, "", param);
            } else {
                IMTracker.trackExposure("Page_IM", event, "", param);
            }
        }

        /**
         * Follows the same phase-then-delivery-status branching as bindOrderItem, so the reported
         * type lines up with the animation shown; a null item or detail, or an unmatched status,
         * yields the initial empty value.
         */
        private static String getDeliveryType(OrderStatusResponse.OrderStatusItem item) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51493")) {
                return (String) ipChange.ipc$dispatch("51493", new Object[]{item});
            }
            String type = "";
            if (item == null || item.getStatusDetail() == null) {
                return "";
            }
            OrderStatusResponse.OrderStatusDetail detail = item.getStatusDetail();
            switch (detail.getOrderPhase()) {
                case 1:
                    type = "";
                    break;
                case 2:
                    type = "";
                    break;
                default:
                    switch (detail.getDeliveryStatus()) {
                        case 0:
                            type = "";
                            break;
                        case 1:
                            type = "";
                            break;
                        case 2:
                            type = "";
                            break;
                    }
            }
            return type;
        }

        /**
         * Identity comparison works because instantiateItem returns the page's root view as its
         * key.
         */
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51512")) {
                return ((Boolean) ipChange.ipc$dispatch("51512", new Object[]{this, view, object})).booleanValue();
            }
            return view == object;
        }
    }

    /**
     * Does nothing when root or extInfo is null. Otherwise it clears the container and the shared
     * CardActionManager fold state, then picks the card from "sense_code": CHAT_BUY_SHOP,
     * CHAT_BUY, or anything else, including a missing value, which gets the order-status pager.
     */
    public void onAttach(ViewGroup root, Bundle extInfo, EIMBannerListener callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51252")) {
            ipChange.ipc$dispatch("51252", new Object[]{this, root, extInfo, callback});
        } else if (root != null && extInfo != null) {
            root.removeAllViews();
            String str = extInfo.getString("storeId");
            String str2 = extInfo.getString("sessionId");
            String str3 = extInfo.getString("sense_code");
            String str4 = extInfo.getString("");
            extInfo.getString("userId");
            CardActionManager.getInstance().reset();
            if (SenseCodes.CHAT_BUY_SHOP.equals(str3)) {
                // Inflating into root attaches the layout and returns root, so later findViewById
                // calls on cardView search the whole container.
                this.cardView = LayoutInflater.from(root.getContext()).inflate(R.layout.im_chat_buy_shop_card, root);
                this.cardView.setVisibility(0);
                // Arguments pass by position: storeId goes to the orderId2 parameter and sessionId
                // to the userId parameter, and the opened chat uses them in those roles.
                bindOrderCard(this.cardView, str, str4, str2);
            } else if (SenseCodes.CHAT_BUY.equals(str3)) {
                this.cardView = LayoutInflater.from(root.getContext()).inflate(R.layout.im_chat_buy_card, root);
                // The chat-buy card keeps its layout's visibility here; loadMistCard decides which
                // inner card shows.
                loadMistCard(this.cardView, root.getContext(), str2, str, callback);
            } else {
                this.orderId = extInfo.getString("orderId");
                this.orderType = extInfo.getInt("orderType");
                this.cardView = LayoutInflater.from(root.getContext()).inflate(R.layout.im_order_status_card_vp, root);
                this.orderPager = (ViewPager) this.cardView.findViewById(R.id.vp);
                this.orderViews = new View[]{this.cardView.findViewById(R.id.v1), this.cardView.findViewById(R.id.v2), this.cardView.findViewById(R.id.v3), this.cardView.findViewById(R.id.v4), this.cardView.findViewById(R.id.v5)};
                // Hidden until loadOrderStatus gets a non-empty list; after a failure it stays
                // hidden.
                this.cardView.setVisibility(8);
                // Registering this object makes onPageSelected move the selected indicator as the
                // user pages.
                this.orderPager.addOnPageChangeListener(this);
                loadOrderStatus();
            }
        }
    }

    /**
     * Hides the plain store card and empties the Mist container before loading, so a repeated
     * attach does not stack old views. On success the rendered Mist view is added with an up-in
     * animation. On failure the Mist container is hidden and the plain card is loaded instead
     * through loadChatBuyData. The fold toggle is bound right away, before either callback runs.
     */
    private void loadMistCard(View cardView2, Context context, String sessionId, String orderId2, EIMBannerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51244")) {
            ipChange.ipc$dispatch("51244", new Object[]{this, cardView2, context, sessionId, orderId2, listener});
            return;
        }
        LinearLayout parentCardView = (LinearLayout) cardView2.findViewById(R.id.parent_card_view);
        parentCardView.setVisibility(8);
        final FrameLayout mistCardView = (FrameLayout) cardView2.findViewById(R.id.mist_card_view);
        mistCardView.removeAllViews();
        new BannerMistLoader().loadData(context, sessionId, orderId2, new ChatBuyCallback<MistCardDataItem>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1265751694);
                ReportUtil.addClassCallTime(-1180062003);
            }

            @Override
            public void onSuccess(MistCardDataItem mistCardDataItem) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51355")) {
                    ipChange.ipc$dispatch("51355", new Object[]{this, mistCardDataItem});
                    return;
                }
                // If the renderer returns null nothing is added, but the phone menu check below
                // still runs.
                View mistView = MistCardRenderer.createView(mistCardView.getContext(), mistCardView, mistCardDataItem.getLayout(), mistCardDataItem.getLayoutData());
                if (mistView != null) {
                    mistCardView.addView(mistView);
                    Animation animation = AnimationUtils.loadAnimation(mistCardView.getContext(), R.anim.up_in);
                    mistCardView.startAnimation(animation);
                }
                Map<String, String> extInfo = mistCardDataItem.getExtInfo();
                // The phone menu is requested only when extInfo maps "storeHasContact" to the
                // string "1"; any other value or a missing key requests nothing.
                if (extInfo != null && extInfo.containsKey("storeHasContact") && "1".equals(extInfo.get("storeHasContact"))) {
                    IMBannerView.this.showPhoneMenu(listener);
                }
            }

            @Override
            public void onFail(int code, String errorInfo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51343")) {
                    ipChange.ipc$dispatch("51343", new Object[]{this, Integer.valueOf(code), errorInfo});
                    return;
                }
                // Fall back to the plain chat-buy card
                mistCardView.setVisibility(8);
                parentCardView.setVisibility(0);
                // The fallback works on the same card view; bindChatBuyCard later shows cardView
                // and binds the fold toggle to the plain card.
                IMBannerView.this.loadChatBuyData(cardView2.getContext(), sessionId, orderId2, listener);
            }
        });
        bindFoldClick(cardView2, mistCardView);
    }

    /**
     * Asks the chat screen, through the banner listener, to show the phone menu by sending a
     * bundle that maps PhoneMenuManager.KEY to SHOW.
     */
    private void showPhoneMenu(EIMBannerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51317")) {
            ipChange.ipc$dispatch("51317", new Object[]{this, listener});
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PhoneMenuManager.KEY, PhoneMenuManager.SHOW);
        listener.onSlideUpdate(bundle);
    }

    /**
     * Toggles folding of the Mist container through the shared CardActionManager, whose state
     * onAttach resets.
     */
    private void bindFoldClick(View cardView2, final FrameLayout mistCardView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51228")) {
            ipChange.ipc$dispatch("51228", new Object[]{this, cardView2, mistCardView});
            return;
        }
        final View foldClickArea = cardView2.findViewById(R.id.fold_click_area);
        final View foldIcon = cardView2.findViewById(R.id.fold_icon);
        foldClickArea.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1265751695);
                ReportUtil.addClassCallTime(-1201612728);
            }

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51371")) {
                    ipChange.ipc$dispatch("51371", new Object[]{this, v});
                } else {
                    CardActionManager.getInstance().toggleFold(mistCardView, foldClickArea, foldIcon);
                }
            }
        });
    }

    /**
     * Makes the whole card open a chat. A click looks up the conversation for sessionId and
     * userId, takes the shop id from its members, and opens the chat with the current shop id,
     * orderId2 and userId.
     */
    private void bindOrderCard(View cardView2, final String orderId2, final String sessionId, final String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51231")) {
            ipChange.ipc$dispatch("51231", new Object[]{this, cardView2, orderId2, sessionId, userId});
            return;
        }
        final String str = "";
        ((EleImageView) cardView2.findViewById(R.id.order_image)).setImageUrl(ImageRequest.of(str).size(32));
        cardView2.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1265751696);
                ReportUtil.addClassCallTime(-1201612728);
            }

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51387")) {
                    ipChange.ipc$dispatch("51387", new Object[]{this, v});
                    return;
                }
                // Ignore clicks within 600 ms of the previous one
                long currTime = System.currentTimeMillis();
                // The window is measured from the last click, ignored ones included. Clicks at 0,
                // 400 and 900 ms open the chat only once, at 0, because each ignored click
                // restarts the 600 ms wait; a further click at 1600 ms opens it again.
                if (currTime - IMBannerView.this.lastClickTime < 600) {
                    IMBannerView.this.lastClickTime = currTime;
                    return;
                }
                IMBannerView.this.lastClickTime = currTime;
                // The conversation lookup is asynchronous; the chat opens only in onResult, using
                // the clicked view's context.
                LIMManager.getEIMConversation(sessionId, userId, new EIMCallback<EIMConversation>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(911636253);
                        ReportUtil.addClassCallTime(-1676144130);
                    }

                    @Override
                    public void onResult(EIMConversation result) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "51110")) {
                            String targetId = IMBannerView.this.getMemberShopId(result);
                            IMChatOpener.openChat(v.getContext(), IManager.getShopId(), orderId2, userId, targetId);
                            return;
                        }
                        ipChange.ipc$dispatch("51110", new Object[]{this, result});
                    }
                });
            }
        });
    }

    /**
     * Scans every member and keeps the last id that starts with "10", so among several matches the
     * later one wins. A null conversation, a null or empty member list, or no match gives an empty
     * string. For the id "10123" the result is "123".
     */
    private String getMemberShopId(EIMConversation result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51219")) {
            return (String) ipChange.ipc$dispatch("51219", new Object[]{this, result});
        }
        String targetId = "";
        if (result == null || result.getEimGroupMembers() == null || result.getEimGroupMembers().size() == 0) {
            return "";
        }
        for (EIMGroupMember member : result.getEimGroupMembers()) {
            if (!(member == null || TextUtils.isEmpty(member.getId()) || !member.getId().startsWith("10"))) {
                targetId = member.getId();
            }
        }
        // Strip the "10" prefix of the matching member id
        return TextUtils.isEmpty(targetId) ? "" : targetId.substring(2);
    }

    /**
     * Loads the plain store info. A null result or a failure hides the whole banner. A real result
     * shows and binds it and, when storeHasContact is true, also requests the phone menu.
     */
    private void loadChatBuyData(Context context, String sessionId, String orderId2, EIMBannerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51238")) {
            ipChange.ipc$dispatch("51238", new Object[]{this, context, sessionId, orderId2, listener});
            return;
        }
        new ChatBuyDataLoader().load(context, sessionId, orderId2, new ChatBuyCallback<ChatBuyDataLoader.StoreInfo>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1265751697);
                ReportUtil.addClassCallTime(-1180062003);
            }

            @Override
            public void onSuccess(ChatBuyDataLoader.StoreInfo data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51205")) {
                    ipChange.ipc$dispatch("51205", new Object[]{this, data});
                } else if (data == null) {
                    IMBannerView.this.cardView.setVisibility(8);
                } else {
                    IMBannerView.this.cardView.setVisibility(0);
                    IMBannerView.this.bindChatBuyCard(IMBannerView.this.cardView, data);
                    if (data.storeHasContact) {
                        IMBannerView.this.showPhoneMenu(listener);
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51202")) {
                    ipChange.ipc$dispatch("51202", new Object[]{this, Integer.valueOf(i), s});
                    return;
                }
                LogUtil.e("ChatBuyDataLoader", "onFail: " + s);
                IMBannerView.this.cardView.setVisibility(8);
            }
        });
    }

    /**
     * Does nothing when data or the view is null. The first line carries distance, delivery
     * duration and minimum price when the store is deliverable, or a fixed out-of-range message
     * otherwise. The second line carries the store text and is gone when that text is empty.
     */
    private void bindChatBuyCard(View cardView2, final ChatBuyDataLoader.StoreInfo data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51222")) {
            ipChange.ipc$dispatch("51222", new Object[]{this, cardView2, data});
        } else if (data != null && cardView2 != null) {
            LinearLayout cardView3 = (LinearLayout) cardView2.findViewById(R.id.card_view);
            TextView shopInfo1 = (TextView) cardView2.findViewById(R.id.shop_info_1);
            TextView shopInfo2 = (TextView) cardView2.findViewById(R.id.shop_info_2);
            View shopArrow = cardView2.findViewById(R.id.shop_info_arrow);
            if (data.deliverable) {
                // Distance goes through formatDistance and minimum price through formatPrice
                // before being formatted into the line.
                shopInfo1.setText(String.format("", new Object[]{formatDistance(data.distance.doubleValue()), Integer.valueOf(data.deliveryDuration), formatPrice(Double.valueOf(data.minPrice))}));
            } else {
                shopInfo1.setText("本店超出配送范围");
            }
            String storeText = getStoreText(data);
            if (TextUtils.isEmpty(storeText)) {
                shopInfo2.setVisibility(8);
            } else {
                shopInfo2.setVisibility(0);
                shopInfo2.setText(storeText);
            }
            // The arrow and the click that opens the store detail link exist only when that link
            // is non-empty.
            if (!TextUtils.isEmpty(data.storeDetailLinkUrl)) {
                shopArrow.setVisibility(0);
                cardView3.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1265751698);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "51123")) {
                            ipChange.ipc$dispatch("51123", new Object[]{this, v});
                            return;
                        }
                        RouterUtils.open(IMBannerView.this.cardView.getContext(), data.storeDetailLinkUrl);
                    }
                });
            } else {
                shopArrow.setVisibility(8);
            }
            cardView2.setVisibility(0);
            // Folding here acts on the plain card's parent view and replaces any listener
            // bindFoldClick set earlier on the same area.
            final View parentCardView = cardView2.findViewById(R.id.parent_card_view);
            final View finalFoldClickArea = cardView2.findViewById(R.id.fold_click_area);
            final View finalFoldIcon = cardView2.findViewById(R.id.fold_icon);
            finalFoldClickArea.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1265751699);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51095")) {
                        ipChange.ipc$dispatch("51095", new Object[]{this, v});
                        return;
                    }
                    CardActionManager.getInstance().toggleFold(parentCardView, finalFoldClickArea, finalFoldIcon);
                }
            });
        }
    }

    /**
     * Prefers the store description; when that is empty it falls back to the announcement; with
     * neither it returns an empty string.
     */
    private String getStoreText(ChatBuyDataLoader.StoreInfo data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51217")) {
            return (String) ipChange.ipc$dispatch("51217", new Object[]{this, data});
        } else if (data == null) {
            return "";
        } else {
            if (!TextUtils.isEmpty(data.storeDescription)) {
                return data.storeDescription;
            }
            if (TextUtils.isEmpty(data.storeAnnouncement)) {
                return "";
            }
            return "" + data.storeAnnouncement;
        }
    }

    /**
     * Negative distances count as 0. Below 1000 the value is cut to a whole number, so 999.9 gives
     * "999"; from 1000 up it is expressed in thousands with one decimal.
     */
    private String formatDistance(double distance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51285")) {
            return (String) ipChange.ipc$dispatch("51285", new Object[]{this, Double.valueOf(distance)});
        }
        double d = 0.0d;
        if (distance > 0.0d) {
            d = distance;
        }
        if (d < 1000.0d) {
            return ((long) d) + "";
        }
        // Round up to one decimal in thousands
        double dd = Math.ceil(d / 100.0d) / 10.0d;
        long ld = (long) dd;
        // Whole results print without a decimal: 2000 gives 2.0, printed "2", while 1234 gives
        // ceil(12.34) / 10 = 1.3, printed "1.3".
        if (dd == ((double) ld)) {
            return ld + "";
        }
        return dd + "";
    }

    /**
     * Always yields one decimal place with the formatter's default half-even rounding, so 15.67
     * gives "15.7" and 20 gives "20.0". Any exception while formatting, such as a null price,
     * returns "0".
     */
    private String formatPrice(Double price) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51294")) {
            return (String) ipChange.ipc$dispatch("51294", new Object[]{this, price});
        }
        try {
            return new DecimalFormat("0.0").format(price);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Removes every child of the container; the fields keep their old references until a later
     * onAttach reassigns them.
     */
    public void onDetach(ViewGroup root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51257")) {
            ipChange.ipc$dispatch("51257", new Object[]{this, root});
        } else {
            root.removeAllViews();
        }
    }

    /**
     * Sends the order status query only when orderId is non-empty. On success with a non-empty
     * list, the banner is shown, the indicators are set up, the pager gets a new adapter and the
     * fold toggle is bound. A null response, an empty list, a failure or the finish callback
     * change nothing, so the banner stays hidden.
     */
    private void loadOrderStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51311")) {
            ipChange.ipc$dispatch("51311", new Object[]{this});
        } else if (!StringUtils.isEmpty(this.orderId)) {
            OrderStatusApi.queryOrderStatus(this.orderId, this.orderType, new GatewayCallback<OrderStatusResponse>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1265751700);
                }

                @Override
                public void onSuccess(NetCall response, int id, OrderStatusResponse parsedData) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51452")) {
                        ipChange.ipc$dispatch("51452", new Object[]{this, response, Integer.valueOf(id), parsedData});
                    } else if (parsedData != null && !CollectionUtils.isEmpty(parsedData.getOrderStatusList())) {
                        IMBannerView.this.cardView.setVisibility(0);
                        // Show page indicators only when there is more than one page
                        for (int i = 0; i < IMBannerView.this.orderViews.length; i++) {
                            // Indicators show only for two or more items and only up to the item
                            // count. With 3 items, v1 to v3 show and v4 and v5 are gone; with 1
                            // item all five are gone.
                            IMBannerView.this.orderViews[i].setVisibility((parsedData.getOrderStatusList().size() <= 1 || i >= parsedData.getOrderStatusList().size()) ? 8 : 0);
                        }
                        // Page 0 starts selected to match the pager's first page.
                        IMBannerView.this.orderViews[0].setSelected(true);
                        IMBannerView.this.orderPager.setAdapter(new OrderStatusPagerAdapter(parsedData.getOrderStatusList()));
                        try {
                            final View pager = IMBannerView.this.cardView.findViewById(R.id.vp);
                            final View foldClickArea = IMBannerView.this.cardView.findViewById(R.id.fold_click_area);
                            final View foldIcon = IMBannerView.this.cardView.findViewById(R.id.fold_icon);
                            // The fold toggle is bound only when all three views exist; it folds
                            // the pager alone and passes null for the click area.
                            if (foldClickArea != null && foldIcon != null && pager != null) {
                                foldClickArea.setOnClickListener(new View.OnClickListener() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(911640097);
                                        ReportUtil.addClassCallTime(-1201612728);
                                    }

                                    public void onClick(View v) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "51536")) {
                                            ipChange.ipc$dispatch("51536", new Object[]{this, v});
                                        } else {
                                            CardActionManager.getInstance().toggleFold(pager, null, foldIcon);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onFailure(GatewayError error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51438")) {
                        ipChange.ipc$dispatch("51438", new Object[]{this, error});
                    }
                }

                public void onFinish(NetCall response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51450")) {
                        ipChange.ipc$dispatch("51450", new Object[]{this, response});
                    }
                }
            });
        }
    }

    /**
     * Clears every indicator and selects the one for the new page. This relies on orderViews being
     * set, which only the order-status branch of onAttach does, and that branch is also the only
     * one that registers this listener.
     */
    public void onPageSelected(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51276")) {
            ipChange.ipc$dispatch("51276", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        for (View view : this.orderViews) {
            view.setSelected(false);
        }
        this.orderViews[position].setSelected(true);
    }

    /**
     * Scroll state is not used; only the dispatch check runs.
     */
    public void onPageScrollStateChanged(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51260")) {
            ipChange.ipc$dispatch("51260", new Object[]{this, Integer.valueOf(state)});
        }
    }

    /**
     * Scroll offsets are not used; only the dispatch check runs.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51266")) {
            ipChange.ipc$dispatch("51266", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        }
    }
}
