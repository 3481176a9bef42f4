/*
 * Fills the chat screen's banner slot. onAttach reads a settings Bundle and picks one of four
 * layouts by its sense code, then fills that layout with a server-rendered Mist card, a native
 * shop card, or a tap target that opens order creation. Results arrive in asynchronous callbacks,
 * which report to the EIMBannerListener through onShowBanner, onNoBanner, onHideBanner, or
 * onSlideUpdate for the phone menu. All callbacks share the bannerView field, and several helpers
 * put click listeners on the same fold_click_area view, so whichever binds last decides what a
 * fold tap does.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ViewUtils5;
import me.ele.im.IManager;
import me.ele.im.ImLog;
import me.ele.im.api.ImCardApi;
import me.ele.im.chatbuy.ShopWebLauncher;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.core.setting.banner_mist.BannerMistLoader;
import me.ele.im.core.setting.banner_mist.MistCardDataItem;
import me.ele.im.core.setting.banner_mist.MistCardViews;
import me.ele.im.core.setting.charbuy.ChatBuyDataLoader;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.entity.ImOrderList;
import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.EIMManager;
import me.ele.im.limoo.PhoneMenuManager;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.uikit.EIMBannerListener;
import me.ele.im.uikit.EIMBannerView;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.SceneCodes;

/**
 * One instance keeps state across attaches: the order fields, the one-time phone flag and the
 * click throttle time are all kept on the instance, not per call.
 */
public class OrderBannerView implements EIMBannerView {
    /**
     * These five order fields are written only by the default order branch of onAttach; the other
     * branches leave whatever an earlier attach stored.
     */
    private String cardOrderId;
    private String orderId;
    private int orderType;
    private String industryType;
    private String chatType;

    /**
     * Once set to true it is never cleared in this class, so the phone lookup runs at most once
     * per instance, even if onAttach is called again.
     */
    private boolean phoneShowed;

    /**
     * Holds what inflate returned; because a non-null root is passed, that is the parent itself,
     * so findViewById on it searches the whole slot.
     */
    private View bannerView;

    /**
     * Time in milliseconds of the last tap on the chat-buy shop card, read by the 600 ms throttle
     * in bindOrderClick.
     */
    private long lastClickTime = 0;

    @Override
    public void onAttach(ViewGroup parent, Bundle setting, EIMBannerListener listener) {
        // Without a parent or settings nothing is inflated and the listener is never called.
        if (parent == null || setting == null) {
            return;
        }

        // Clears the slot first so that repeated attaches do not stack layouts; inflate below
        // appends to the parent.
        parent.removeAllViews();

        String shopId = setting.getString("storeId");
        String conversationId = setting.getString("sessionId");
        String senseCode = setting.getString("sense_code");
        String imUserId = setting.getString("imUserId");
        String shopIdWithPrefix = setting.getString("userId");

        // Resets the shared ExpandAnimator before any fold listener in this attach can call toggle
        // on it.
        ExpandAnimator.getInstance().reset();

        // Chooses the layout by sense code: the chat-buy shop scene, the chat-buy scene, the
        // literal "BIG_GROUP", and any other value, including null, falls through to the order
        // card.
        if (SceneCodes.CHAT_BUY_SHOP.equals(senseCode)) {
            bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_buy_shop_card, parent);
            bannerView.setVisibility(View.VISIBLE);
            // This branch shows the view at once and never calls the listener.
            bindOrderClick(bannerView, shopId, imUserId, conversationId);
        } else if (SceneCodes.CHAT_BUY.equals(senseCode)) {
            bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_buy_card, parent);
            showChatBuyMist(bannerView, parent.getContext(), conversationId, shopId, listener);
        } else if ("BIG_GROUP".equals(senseCode)) {
            bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_banner_card, parent);
            // These are locals that shadow the fields, so the group branch leaves the stored
            // industryType and chatType untouched; note it reads "conversationType" where the
            // order branch reads "chat_type".
            String industryType = setting.getString("industryType");
            String chatType = setting.getString("conversationType");
            showGroupBanner(bannerView, parent.getContext(), conversationId, shopId, industryType, chatType, listener);
        } else {
            cardOrderId = setting.getString("cardOrderId");
            orderId = setting.getString("orderId");
            // orderType defaults to 1 when the key is absent.
            orderType = setting.getInt("orderType", 1);
            industryType = setting.getString("industryType");
            chatType = setting.getString("chat_type");
            boolean needPhone = setting.getBoolean("is_show_phone", false);
            bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_order_banner_card, parent);
            // The second argument is the session id from the settings, which showOrderCard
            // receives under the name shopId.
            showOrderCard(bannerView, parent.getContext(), conversationId, orderId, industryType, chatType, listener);

            if (needPhone && !phoneShowed) {
                phoneShowed = true;
                // The card is fetched by cardOrderId, not orderId, and the same settings Bundle is
                // passed so the results can be written into it.
                loadPhoneInfo(bannerView, cardOrderId, orderType, setting, listener);
            }
        }
    }

    /**
     * Fetches the order card, pulls the shop, rider and owner phones from the first order, stores
     * them in setting, then asks the listener to show the phone menu.
     */
    private void loadPhoneInfo(final View bannerView, final String orderId, final int orderType,
                               final Bundle setting, final EIMBannerListener listener) {
        // Skips the network call when the card order id is null or empty, or when there is no
        // listener or Bundle to report to.
        if (TextUtils.isEmpty(orderId) || listener == null || setting == null) {
            return;
        }

        BizCallback<ImOrderList> callback = new BizCallback<ImOrderList>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onSuccess(Call2 call, int status, ImOrderList imOrderList) {
                try {
                    ImLog.logMessage("IMPage", "PRO_IM_CARD");
                    if (imOrderList != null && imOrderList.getOrders() != null
                            && !imOrderList.getOrders().isEmpty() && imOrderList.getOrders().get(0) != null) {

                        List<ImOrderList.ImOrder> orders = imOrderList.getOrders();

                        String riderPhone = "";
                        String shopPhone = "";
                        String ownerPhone = "";
                        String shopUri = "";
                        boolean isAnonymous = false;

                        ImOrderList.ImOrder order = orders.get(0);
                        ImOrderList.SnapShot snapShot = order.getSnapShot();
                        ImOrderList.Distribution distribution = order.getDistribution();

                        if (snapShot != null) {
                            shopPhone = snapShot.getRestaurantPhone();
                        }
                        // The rider phone is taken only when the reply holds exactly one order;
                        // with two or more it stays "".
                        if (orders.size() == 1 && distribution != null) {
                            riderPhone = distribution.getRiderPhone();
                        }
                        if (snapShot != null) {
                            ownerPhone = snapShot.getPhone();
                            isAnonymous = snapShot.isNinja();
                        }
                        // If neither the shop phone nor the rider phone is present, nothing is
                        // written and no menu is requested, even if an owner phone exists.
                        if (TextUtils.isEmpty(shopPhone) && TextUtils.isEmpty(riderPhone)) {
                            return;
                        }
                        // These writes change the caller's settings Bundle in place, so whoever
                        // holds it can read the phone keys once the menu request goes out.
                        setting.putBoolean("isAnonymous", isAnonymous);
                        setting.putString("shopPhone", shopPhone);
                        setting.putString("riderPhone", riderPhone);
                        setting.putString("ownerPhone", ownerPhone);
                        // Falls back to shopUri, which is always "" here, when there is no
                        // snapshot.
                        setting.putString("shopScheme", snapShot != null ? snapShot.getScheme() : shopUri);

                        showPhoneMenu(listener);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(GatewayException e) {
                ImLog.logWithError("IMPage", "PRO_IM_CARD", "0", e == null ? "card获取失败" : e.getMessage(), e);
            }

            @Override
            public void onFinish(Call2 call) {

            }

        };
        // Binds the callback to the activity found from bannerView before the request starts.
        callback.bind(ViewUtils5.getActivity(bannerView));
        ImCardApi.fetchCard(orderId, orderType, callback);
    }

    private void showOrderCard(final View root, Context context, String shopId, String orderId, String industryType, String chatType, final EIMBannerListener listener) {
        // The native card container is hidden; this path shows only the Mist card.
        LinearLayout parentCard = root.findViewById(R.id.parent_card_view);
        parentCard.setVisibility(View.GONE);
        final FrameLayout mistCard = root.findViewById(R.id.mist_card_view);
        // Removes any Mist view left from an earlier load so only one card is shown.
        mistCard.removeAllViews();
        new BannerMistLoader().loadOrderData(context, shopId, orderId, industryType, chatType, new ResultCallback<MistCardDataItem>() {
            @Override
            public void onSuccess(MistCardDataItem data) {
                View mistView = MistCardViews.renderView(mistCard.getContext(), mistCard, data.getLayout(), data.getLayoutData());
                // A view is added only when it rendered and hasValidLayout accepts the data;
                // otherwise the listener hears onNoBanner.
                if (mistView != null && hasValidLayout(data)) {
                    mistCard.addView(mistView);
                    // The card slides in with up_in, then the fold area is switched to hiding the
                    // banner and the show is logged.
                    Animation animation = AnimationUtils.loadAnimation(mistCard.getContext(), R.anim.up_in);
                    mistCard.startAnimation(animation);

                    listener.onShowBanner();
                    bindHideListener(listener);
                    trackBannerClick();
                } else {
                    listener.onNoBanner();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the Mist container is hidden as well as reported, so no empty frame
                // is left behind.
                mistCard.setVisibility(View.GONE);
                listener.onNoBanner();
            }
        });
    }

    /**
     * Loads the group banner as a Mist card from a request of kind "fansPinTuan", using the first
     * card in the reply.
     */
    private void showGroupBanner(final View root, Context context, String conversationId, String shopId,
                                 String industryType, String chatType, final EIMBannerListener listener) {
        try {
            final FrameLayout mistCard = root.findViewById(R.id.mist_card_view);

            ImGroupUtils.buildMistCardRequest(
                    context,
                    conversationId,
                    "fansPinTuan",
                    shopId,
                    industryType,
                    chatType)
                    .build()
                    .execute(new MtopRequestSender.ResultCallback<BannerMistLoader.BannerMistData>() {
                        @Override
                        public void onSuccess10(BannerMistLoader.BannerMistData data, String[] extra) {
                            if (data != null && data.getMistCardList() != null &&
                                    data.getMistCardList().size() != 0) {
                                MistCardDataItem mistCardDataItem = data.getMistCardList().get(0);
                                View mistView = MistCardViews.renderView(mistCard.getContext(), mistCard,
                                        mistCardDataItem.getLayout(), mistCardDataItem.getLayoutData());
                                // A card that fails to render or fails hasValidLayout counts as no
                                // banner; unlike the order card, no animation is run.
                                if (mistView == null || !hasValidLayout(mistCardDataItem)) {
                                    listener.onNoBanner();
                                } else {
                                    mistCard.addView(mistView);
                                    listener.onShowBanner();
                                    bindHideListener(listener);
                                    trackBannerClick();
                                }
                            }
                        }

                        @Override
                        public void onError7(int code, String shortMsg, String message) {
                            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_SETTING_SYSTEM_MSG",
                                    "requestFansPinTuan error code:" + code + " errMsg:" + message);
                            listener.onNoBanner();
                        }

                        @Override
                        public void onStart() {
                        }
                    }, BannerMistLoader.BannerMistResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether a Mist card has real content: null item, null layout data, or any exception
     * gives false. Otherwise the data's JSON text must be longer than 80 characters, so exactly 80
     * fails and 81 passes.
     */
    private boolean hasValidLayout(MistCardDataItem item) {
        if (item == null) {
            return false;
        }

        try {
            if (item.getLayoutData() == null) {
                return false;
            }

            return !(item.getLayoutData().toJSONString().length() <= 80);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tries a Mist card for the chat-buy scene first and, if it fails, falls back to the native
     * shop card filled by fetchChatBuyBanner.
     */
    private void showChatBuyMist(final View bannerView, Context context, final String conversationId, final String shopId, final EIMBannerListener listener) {
        final LinearLayout parentCard = bannerView.findViewById(R.id.parent_card_view);
        parentCard.setVisibility(View.GONE);

        final FrameLayout mistCard = bannerView.findViewById(R.id.mist_card_view);
        mistCard.removeAllViews();
        new BannerMistLoader().loadChatBuyData(context, conversationId, shopId, new ResultCallback<MistCardDataItem>() {
            @Override
            public void onSuccess(MistCardDataItem data) {
                View mistView = MistCardViews.renderView(mistCard.getContext(), mistCard, data.getLayout(), data.getLayoutData());
                // Unlike the order path, this adds the view without checking hasValidLayout and
                // calls neither onShowBanner nor onNoBanner.
                if (mistView != null) {
                    mistCard.addView(mistView);
                    Animation animation = AnimationUtils.loadAnimation(mistCard.getContext(), R.anim.up_in);
                    mistCard.startAnimation(animation);
                }

                Map<String, String> extInfo = data.getExtInfo();
                if (extInfo != null && extInfo.containsKey("storeHasContact")) {
                    // The phone menu is requested only when extInfo holds "storeHasContact" with
                    // the exact string "1".
                    if ("1".equals(extInfo.get("storeHasContact"))) {
                        showPhoneMenu(listener);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mistCard.setVisibility(View.GONE);
                // Shows the native card container before its data arrives; fetchChatBuyBanner then
                // shows or hides the slot.
                parentCard.setVisibility(View.VISIBLE);
                fetchChatBuyBanner(bannerView.getContext(), conversationId, shopId, listener);
            }
        });

        // Bound at once, before the load finishes, so the fold toggles the Mist container;
        // fillChatBuyInfo later replaces this listener when the fallback succeeds.
        bindFoldArea(bannerView, mistCard);
    }

    /**
     * Builds a one-key Bundle (PhoneMenuManager.KEY set to SHOW) and sends it through
     * onSlideUpdate; shared by the order, Mist and native chat-buy paths.
     */
    private void showPhoneMenu(EIMBannerListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString(PhoneMenuManager.KEY, PhoneMenuManager.SHOW);
        listener.onSlideUpdate(bundle);
    }

    /**
     * Makes the fold area toggle contentView through the shared ExpandAnimator, passing the area
     * and icon along.
     */
    private void bindFoldArea(View root, final View contentView) {
        final View foldArea = root.findViewById(R.id.fold_click_area);
        final View foldIcon = root.findViewById(R.id.fold_icon);

        foldArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandAnimator.getInstance().toggle(contentView, foldArea, foldIcon);
            }
        });
    }

    /**
     * Sets a 32 dp icon on the card and opens order creation on tap, after looking up the
     * conversation to find the shop member's id.
     */
    private void bindOrderClick(View root, final String shopId, final String imUserId, final String sessionId) {
        EleImageView orderImg = root.findViewById(R.id.order_image);
        ImageUrlBuilder urlBuilder = ImageUrlBuilder.of("https://gw.alicdn.com/imgextra/i3/O1CN01FDWcnj28otQVvm3ZY_!!6000000007980-2-tps-93-93.png");
        orderImg.setImageUrl(urlBuilder.setSquareDp(32));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                long now = System.currentTimeMillis();
                // A tap within 600 ms of the previous tap is dropped but still moves
                // lastClickTime, so steady tapping every 500 ms never gets through.
                if (now - lastClickTime < 600) {
                    lastClickTime = now;
                    return;
                }
                lastClickTime = now;
                EIMManager.getEIMConversation(imUserId, sessionId, new EIMCallback<EIMConversation>() {
                    @Override
                    public void onResult(EIMConversation conversation) {
                        String orderRestaurantId = getShopIdFromMembers(conversation);
                        // The first shop id comes from IManager, the second is the storeId from
                        // the settings, and the last is the id taken from the group members.
                        ShopWebLauncher.openCreateOrder(view.getContext(), IManager.getShopId(), shopId, sessionId, orderRestaurantId);
                    }
                });
            }
        });
    }

    /**
     * Returns the last member id that starts with "10", minus those two characters; with no such
     * member it returns "". Example: ids "20ab", "1055", "1077" give "77".
     */
    private String getShopIdFromMembers(EIMConversation conversation) {
        String shopId = "";
        if (conversation == null || conversation.getEimGroupMembers() == null ||
                conversation.getEimGroupMembers().size() == 0) {
            return shopId;
        }
        List<EIMGroupMember> groupMembers = conversation.getEimGroupMembers();
        for (EIMGroupMember groupMember : groupMembers) {
            // Null members and members with empty ids are skipped, not treated as a match.
            if (groupMember == null || TextUtils.isEmpty(groupMember.getId())) {
                continue;
            }
            // the last member id starting with "10" wins
            if (groupMember.getId().startsWith("10")) {
                shopId = groupMember.getId();
            }
        }

        // drop the "10" prefix
        if (shopId.length() >= 2) {
            shopId = shopId.substring(2);
        }
        return shopId;
    }

    /**
     * Loads native shop details and fills the chat-buy card with them; any failure or null result
     * hides the whole slot.
     */
    private void fetchChatBuyBanner(Context context, String sessionId, String shopId, final EIMBannerListener listener) {
        new ChatBuyDataLoader().load(context, sessionId, shopId, new ResultCallback<ChatBuyDataLoader.ChatBuyShopDetail>() {
            @Override
            public void onSuccess(ChatBuyDataLoader.ChatBuyShopDetail data) {
                if (data == null) {
                    // This uses the bannerView field rather than a parameter, so it hides the view
                    // inflated by the latest attach, which is the parent itself.
                    bannerView.setVisibility(View.GONE);
                    return;
                }

                bannerView.setVisibility(View.VISIBLE);
                fillChatBuyInfo(bannerView, data);
                // Here the phone menu hangs on a boolean field, not the "1" string checked on the
                // Mist path.
                if (data.storeHasContact) {
                    showPhoneMenu(listener);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtil2.error("ChatBuyDataLoader", "onFail: " + errorMessage);
                bannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Writes the distance and delivery line, the description line and the detail link into the
     * native card, then binds the fold to that card.
     */
    private void fillChatBuyInfo(View root, final ChatBuyDataLoader.ChatBuyShopDetail shopDetail) {
        if (shopDetail == null || root == null) {
            return;
        }

        LinearLayout cardView = (LinearLayout) root.findViewById(R.id.card_view);
        TextView shopInfo1TextView = (TextView) root.findViewById(R.id.shop_info_1);
        TextView shopInfo2TextView = (TextView) root.findViewById(R.id.shop_info_2);
        View arrow = root.findViewById(R.id.shop_info_arrow);

        String shopInfo1 = "";
        // For a deliverable shop the line reads distance, delivery time in minutes and minimum
        // order price; otherwise it is the fixed out-of-range text.
        if (shopDetail.deliverable) {
            String distance = formatDistance(shopDetail.distance);
            int duration = shopDetail.deliveryDuration;
            String price = formatPrice(shopDetail.minPrice);
            shopInfo1 = String.format("距你%s  配送约%d分钟  起送\u00a5%s", distance, duration, price);
        } else {
            shopInfo1 = "本店超出配送范围";
        }

        shopInfo1TextView.setText(shopInfo1);

        String shopInfo2 = getShopDesc(shopDetail);
        // The second line is hidden when getShopDesc gives "".
        if (TextUtils.isEmpty(shopInfo2)) {
            shopInfo2TextView.setVisibility(View.GONE);
        } else {
            shopInfo2TextView.setVisibility(View.VISIBLE);
            shopInfo2TextView.setText(shopInfo2);
        }

        // Only shops with a detail link show the arrow and react to taps, which open the link
        // through SchemeDispatcher.
        if (!TextUtils.isEmpty(shopDetail.storeDetailLinkUrl)) {
            arrow.setVisibility(View.VISIBLE);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeDispatcher.dispatchUrl(bannerView.getContext(), shopDetail.storeDetailLinkUrl);
                }
            });
        } else {
            arrow.setVisibility(View.GONE);
        }

        root.setVisibility(View.VISIBLE);
        final View parentCardView = root.findViewById(R.id.parent_card_view);
        final View foldArea = root.findViewById(R.id.fold_click_area);
        final View foldIcon = root.findViewById(R.id.fold_icon);

        // This replaces the fold listener bindFoldArea set on the same view, so the fold now
        // toggles the native card rather than the Mist container.
        foldArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandAnimator.getInstance().toggle(parentCardView, foldArea, foldIcon);
            }
        });
    }

    /**
     * Prefers the store description; if that is empty, uses the announcement with a "公告：" prefix;
     * with neither it returns "".
     */
    private String getShopDesc(ChatBuyDataLoader.ChatBuyShopDetail shopInfo) {
        if (shopInfo == null) {
            return "";
        }

        if (!TextUtils.isEmpty(shopInfo.storeDescription)) {
            return shopInfo.storeDescription;
        } else if (!TextUtils.isEmpty(shopInfo.storeAnnouncement)) {
            return "公告：" + shopInfo.storeAnnouncement;
        } else {
            return "";
        }
    }

    /**
     * Formats metres: values of zero or below become "0m", values under 1000 are cut to whole
     * metres, and longer ones round up to tenths of a kilometre. Examples: 850.7 gives "850m",
     * 1234 gives ceil(12.34)/10 = "1.3km", and 2000 gives 2.0, which prints as "2km".
     */
    private String formatDistance(double distance) {
        if (distance > 0) {
            distance = distance;
        } else {
            distance = 0;
        }

        if (distance < 1000) {
            return (long)distance + "m";
        } else {
            // Math.ceil always rounds up, so 1001 m shows as "1.1km".
            double result = Math.ceil(distance / 100) / 10.0;
            if (result == (long)result) {
                return (long)result + "km";
            } else {
                return result + "km";
            }
        }
    }

    /**
     * Prints one decimal place, so 12 gives "12.0" and 12.34 gives "12.3"; a null price makes
     * DecimalFormat throw, and that returns "0".
     */
    private String formatPrice(Double price) {
        try {
            return new DecimalFormat("0.0").format(price);
        } catch (Exception e) {
            return "0";
        }
    }


    @Override
    public void onDetach(ViewGroup parent) {
        // Only clears the slot; fields such as phoneShowed and lastClickTime keep their values for
        // the next attach.
        parent.removeAllViews();
    }

    /**
     * Shows the fold area and makes it hide the banner through the listener, replacing any
     * listener bound there earlier.
     */
    private void bindHideListener(final EIMBannerListener listener) {
        final View foldArea = bannerView.findViewById(R.id.fold_click_area);
        foldArea.setVisibility(View.VISIBLE);
        foldArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onHideBanner();
                // A fold tap is logged as a click under the same event name and spm that
                // trackBannerClick sends as a custom hit.
                trackBannerExpose();
            }
        });
    }

    private void trackBannerExpose() {
        Map<String, String> args = new HashMap<>();
        ImLog.trackClickSpm("IM", "EXPRO_Banner_arrow", "a2ogi.bx24059.cx232052.dx350756", args);
    }

    /**
     * Called each time a Mist banner is shown, not on a tap, even though both loggers share one
     * event name.
     */
    private void trackBannerClick() {
        Map<String, String> args = new HashMap<>();
        ImLog.trackCustomHit("IM", "EXPRO_Banner_arrow", "a2ogi.bx24059.cx232052.dx350756", args);
    }
}
