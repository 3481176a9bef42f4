/*
 * Full-screen confirmation dialog for one CouponInfo offer at one restaurant. The constructors
 * capture the offer and fetch the cached CartState for the restaurant id, along with the cached
 * shop and account services. onCreate inflates the layout and lets bindViews cache views and wire
 * cancel and confirm. It then uses the offer's exchange type to pick one of four renderers, which
 * fill either the take container or the exchange container. Confirm runs submitExchange, which
 * logs events and then either opens login or requests the reward, dismissing the dialog and
 * notifying the optional callback on success or failure.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils6;
import me.ele.component.widget.RoundButton;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountFacade;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.biz.callback.BoundCallback;
import me.ele.shopping.biz.model.CouponInfo;
import me.ele.shopping.utils.CartState;
import me.ele.shopping.utils.MemoryStore;

public class CouponConfirmDialog extends Dialog {
    private static transient IpChange $ipChange;
    /**
     * Read only in submitExchange, where needsLogin picks the login branch and isVerified sets the
     * tracked type.
     */
    protected AccountFacade   accountService;
    /**
     * Issues the receiveActivityReward request in submitExchange.
     */
    protected ShopBizService  shopService;
    /**
     * This and the other view fields are assigned by bindViews during onCreate and are null before
     * it. The render methods use them without null checks, so each id must exist in the inflated
     * layout.
     */
    protected RoundButton     confirmButton;
    protected View            redPacketIconLeft;
    protected View            redPacketIconMiddle;
    protected View            redPacketIconRight;
    protected TextView        shopNameText;
    protected TextView        finalValueText;
    protected TextView        originUpdateValueText;
    protected LinearLayout    updateLeftLayout;
    protected TextView        originExchangeDescText;
    protected TextView        originExchangeUnitText;
    protected TextView        originExchangeValueText;
    protected LinearLayout    couponExchangeContainer;
    protected LinearLayout    couponTakeContainer;
    protected TextView        descriptionText;
    protected TextView        titleText;
    /**
     * Optional listener told the outcome of the reward request; when it is null the dialog is only
     * dismissed.
     */
    private MagexPageContract callback;
    /**
     * Stays empty unless the five-argument constructor sets it; it is only sent in tracking, and
     * only when hasActivity is true.
     */
    private String            rankId       = "";
    private CouponInfo        exchangeInfo;
    private String            restaurantId;
    /**
     * Cart state cached under the restaurant id; when it is absent, the exchange renderers show an
     * empty shop name.
     */
    @Nullable
    private CartState         shopInfo;
    /**
     * Chooses the first tracking event code in submitExchange and whether activity_id and rank_id
     * are added to it.
     */
    private boolean           hasActivity;

    /**
     * The MemoryStore lookup is cast to CartState, so a differently typed object stored under the
     * same key makes construction throw ClassCastException. The window gets MATCH_PARENT for both
     * dimensions so the dialog covers the screen.
     */
    public CouponConfirmDialog(@NonNull Context context, CouponInfo exchangeInfo, String restaurantId) {
        super(context, R.style.sp_Dialog_Pindan);
        this.exchangeInfo = exchangeInfo;
        this.restaurantId = restaurantId;
        shopInfo = (CartState) MemoryStore.get(restaurantId);

        LeakWatcher.watchObject((Object) this);
        shopService = HomePageUtils.getCachedInstance(ShopBizService.class);
        accountService = HomePageUtils.getCachedInstance(AccountFacade.class);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Delegates to the three-argument constructor, then records the rank id and activity flag,
     * which only shape the tracking maps in submitExchange.
     */
    public CouponConfirmDialog(@NonNull Context context, CouponInfo exchangeInfo, String restaurantId, String rankId, boolean hasActivity) {
        this(context, exchangeInfo, restaurantId);
        this.rankId = rankId;
        this.hasActivity = hasActivity;
    }

    /**
     * Caches every view by id with unchecked casts, so a view of another type under one of these
     * ids throws ClassCastException here. Listeners are attached only when the cancel or confirm
     * view exists, and the confirm id is looked up a second time for its listener.
     */
    void bindViews(Dialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49875")) {
            change.ipc$dispatch("49875", new Object[]{this, dialog});
            return;
        }

        titleText = (TextView) dialog.findViewById(R.id.title);
        descriptionText = (TextView) dialog.findViewById(R.id.description);
        couponTakeContainer = (LinearLayout) dialog.findViewById(R.id.coupon_take_container);
        couponExchangeContainer = (LinearLayout) dialog.findViewById(R.id.coupon_exchange_container);
        updateLeftLayout = (LinearLayout) dialog.findViewById(R.id.update_left_layout);
        originExchangeValueText = (TextView) dialog.findViewById(R.id.origin_exchange_value);
        originExchangeUnitText = (TextView) dialog.findViewById(R.id.origin_exchange_value_unit);
        originExchangeDescText = (TextView) dialog.findViewById(R.id.origin_exchange_value_desc);
        originUpdateValueText = (TextView) dialog.findViewById(R.id.origin_update_value);
        finalValueText = (TextView) dialog.findViewById(R.id.final_value);
        shopNameText = (TextView) dialog.findViewById(R.id.shop_name);
        redPacketIconLeft = dialog.findViewById(R.id.red_packet_icon_left);
        redPacketIconMiddle = dialog.findViewById(R.id.red_packet_icon_middle);
        redPacketIconRight = dialog.findViewById(R.id.red_packet_icon_right);
        confirmButton = (RoundButton) dialog.findViewById(R.id.confirm);
        View cancel = dialog.findViewById(R.id.cancel);
        if (cancel != null) {
            // Cancel leads to closeDialog with no request and no tracking.
            cancel.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49843")) {
                        change.ipc$dispatch("49843", new Object[]{this, view});
                        return;
                    }

                    closeDialog();
                }
            });
        }
        View confirm = dialog.findViewById(R.id.confirm);
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49806")) {
                        change.ipc$dispatch("49806", new Object[]{this, view});
                        return;
                    }

                    onConfirm();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49878")) {
            change.ipc$dispatch("49878", new Object[]{this, savedInstanceState});
            return;
        }

        // setContentView must come before bindViews, because findViewById returns null until the
        // layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_coupon_take_confirm_alpha);
        bindViews(this);

        // Gives the title a minimum width equal to the full screen width in pixels.
        titleText.setMinWidth(ScreenUtil2.getScreenWidth());

        // Switching on a null enum throws NullPointerException, so a missing exchange type returns
        // early and leaves the layout as inflated, with no texts or coupon views filled.
        if (exchangeInfo.getExchangeType() == null) return;

        // Any other exchange type matches no case and likewise renders nothing.
        switch (exchangeInfo.getExchangeType()) {
            case RIGHT:
                showTakeCoupon();
                break;
            case BONUS:
                showExchangeCoupon();
                break;
            case RED_PACKET:
                showUpdateCoupon();
                break;
            case YEAR_END_BONUS:
                showYearEndBonus();
                break;
        }
    }

    /**
     * Fills the take container with one view per coupon, in order: taken icons, one large item
     * showing the value, then untaken icons. Example: a total of 5 with 3 left gives 5 − 3 = 2
     * taken icons, the large item, and 3 − 1 = 2 untaken icons, five items in all. A negative
     * count skips its loop, and with 0 left the large item is still added.
     */
    private void showTakeCoupon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49890")) {
            change.ipc$dispatch("49890", new Object[]{this});
            return;
        }

        couponTakeContainer.setVisibility(View.VISIBLE);
        couponExchangeContainer.setVisibility(View.GONE);

        final int couponLeftNum = exchangeInfo.getExchangeLeftNums(); //待领取红包数
        final int couponHasTakenNum = exchangeInfo.getTotalCouponNum() - couponLeftNum;
        titleText.setText(ResourceHelper.getFormattedString(R.string.sp_coupon_take_confirm_title, exchangeInfo.getValue()));
        descriptionText.setText(ResourceHelper.getFormattedString(R.string.sp_coupon_take_confirm_description, couponLeftNum));

        for (int i = 0; i < couponHasTakenNum; i++) {
            addCouponIcon(R.drawable.sp_coupon_packet_taken);
        }

        // Inflating with a null parent drops the root layout parameters from the XML, so explicit
        // 75×90 dp parameters with 4 dp side margins are set below.
        View couponExchange = getLayoutInflater().inflate(R.layout.sp_item_coupon_taken, null);
        TextView couponValue = (TextView) couponExchange.findViewById(R.id.value);
        // Through buildPriceText, the value uses 30 sp before the decimal point and 16 sp from the
        // point on.
        couponValue.setText(buildPriceText(exchangeInfo.getValue(), 30, 16));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(75.0F), ScreenUtil2.dpToPx(90.0F));
        params.leftMargin = ScreenUtil2.dpToPx(4.0F);
        params.rightMargin = ScreenUtil2.dpToPx(4.0F);
        couponExchange.setLayoutParams(params);
        couponTakeContainer.addView(couponExchange);

        for (int i = 0; i < couponLeftNum - 1; i++) {
            addCouponIcon(R.drawable.sp_coupon_packet_not_take);
        }

        confirmButton.setText("确认领取"); //确认领取
    }

    /**
     * Shows the exchange container with the left red-packet icon in place of the update layout.
     * The consumed amount, formatted by StringUtils2.formatNumber, feeds both the description and
     * the big left value with a fixed unit and label, while the coupon value goes to the final
     * value.
     */
    private void showExchangeCoupon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49887")) {
            change.ipc$dispatch("49887", new Object[]{this});
            return;
        }

        couponExchangeContainer.setVisibility(View.VISIBLE);
        updateLeftLayout.setVisibility(View.GONE);
        redPacketIconLeft.setVisibility(View.VISIBLE);
        couponTakeContainer.setVisibility(View.GONE);

        titleText.setText(ResourceHelper.getFormattedString(R.string.sp_coupon_exchange_confirm_title, exchangeInfo.getValue()));
        descriptionText.setText(ResourceHelper.getFormattedString(R.string.sp_coupon_exchange_confirm_description, StringUtils2.formatNumber(exchangeInfo.getExchangeConsumeAmount())));
        originExchangeValueText.setText(buildPriceText(StringUtils2.formatNumber(exchangeInfo.getExchangeConsumeAmount()), 32, 16));
        originExchangeUnitText.setText("个");
        originExchangeDescText.setText("奖励金");
        finalValueText.setText(buildPriceText(exchangeInfo.getValue(), 32, 16));

        shopNameText.setText(shopInfo == null ? "" : shopInfo.getShop().getName());

        confirmButton.setText("确认兑换"); //确认兑换
    }

    /**
     * Uses the same exchange container as showExchangeCoupon, but the update layout replaces the
     * left red-packet icon.
     */
    private void showUpdateCoupon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49892")) {
            change.ipc$dispatch("49892", new Object[]{this});
            return;
        }

        couponExchangeContainer.setVisibility(View.VISIBLE);
        redPacketIconLeft.setVisibility(View.GONE);
        updateLeftLayout.setVisibility(View.VISIBLE);
        couponTakeContainer.setVisibility(View.GONE);

        titleText.setText(ResourceHelper.getFormattedString(R.string.sp_coupon_exchange_confirm_title, exchangeInfo.getValue()));
        String descText = ResourceHelper.getFormattedString(R.string.sp_coupon_update_confirm_description, StringUtils2.formatNumber(exchangeInfo.getExchangeConsumeAmount()));
        // Colours the first occurrence of a fixed two-character marker in the description. The
        // formatted string must contain it, because indexOf would return -1 and setSpan rejects a
        // negative start. The span end of start + 2 matches the marker length.
        int start = descText.indexOf("1个");
        SpannableString spanTextZ = new SpannableString(descText);
        spanTextZ.setSpan(new ForegroundColorSpan(0xFFFF5339), start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionText.setText(spanTextZ);

        // The update layout shows the consumed amount and the final value shows the coupon value,
        // both with a 32 sp integer part and a 16 sp fraction.
        originUpdateValueText.setText(buildPriceText(StringUtils2.formatNumber(exchangeInfo.getExchangeConsumeAmount()), 32, 16));
        finalValueText.setText(buildPriceText(exchangeInfo.getValue(), 32, 16));

        shopNameText.setText(shopInfo == null ? "" : shopInfo.getShop().getName());

        confirmButton.setText("确认兑换"); //确认兑换
    }

    /**
     * Renders like showExchangeCoupon but with the year-end strings, a different unit and label,
     * and year-end backgrounds on all three red-packet icons. These backgrounds are set only here,
     * so the other renderers keep the layout's own icons.
     */
    private void showYearEndBonus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49894")) {
            change.ipc$dispatch("49894", new Object[]{this});
            return;
        }

        couponExchangeContainer.setVisibility(View.VISIBLE);
        updateLeftLayout.setVisibility(View.GONE);
        redPacketIconLeft.setVisibility(View.VISIBLE);
        couponTakeContainer.setVisibility(View.GONE);

        titleText.setText(ResourceHelper.getFormattedString(R.string.sp_coupon_year_end_bonus_title, exchangeInfo.getValue()));
        descriptionText.setText(ResourceHelper.getFormattedString(R.string.sp_coupon_year_end_bonus_description, StringUtils2.formatNumber(exchangeInfo.getExchangeConsumeAmount())));
        originExchangeValueText.setText(buildPriceText(StringUtils2.formatNumber(exchangeInfo.getExchangeConsumeAmount()), 32, 16));
        originExchangeUnitText.setText("元");
        originExchangeDescText.setText("年终奖");
        ViewUtils6.setViewBackground(redPacketIconLeft, ResourceHelper.getDrawable(R.drawable.sp_red_packet_year_end_bonus_icon_left));
        ViewUtils6.setViewBackground(redPacketIconMiddle, ResourceHelper.getDrawable(R.drawable.sp_red_packet_year_end_bonus_icon_middle));
        ViewUtils6.setViewBackground(redPacketIconRight, ResourceHelper.getDrawable(R.drawable.sp_red_packet_year_end_bonus_icon_right));
        finalValueText.setText(buildPriceText(exchangeInfo.getValue(), 32, 16));

        shopNameText.setText(shopInfo == null ? "" : shopInfo.getShop().getName());

        confirmButton.setText("确认兑换"); //确认兑换
    }

    /**
     * Called by the cancel listener; dismisses through DialogDisplayer with no request and no
     * tracking.
     */
    public void closeDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49859")) {
            change.ipc$dispatch("49859", new Object[]{this});
            return;
        }

        DialogDisplayer.dismissDialog(this);
    }

    /**
     * Called by the confirm listener and also public; it adds nothing before submitExchange.
     */
    public void onConfirm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49864")) {
            change.ipc$dispatch("49864", new Object[]{this});
            return;
        }

        submitExchange();
    }

    /**
     * The field is read only when the request finishes, so a callback set after confirm but before
     * the response is still notified.
     */
    public void setCallback(MagexPageContract callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49881")) {
            change.ipc$dispatch("49881", new Object[]{this, callback});
            return;
        }

        this.callback = callback;
    }

    private void submitExchange() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49884")) {
            change.ipc$dispatch("49884", new Object[]{this});
            return;
        }

        // Logs the confirm tap against titleText. With hasActivity it uses the first event code
        // and adds the activity and rank ids; otherwise it uses the second code with only the
        // restaurant id. Capacity 4 covers the three possible entries.
        Map<String, Object> trackMap = new HashMap<>(4);
        trackMap.put("restaurant_id", restaurantId);
        if (hasActivity) {
            trackMap.put("activity_id", exchangeInfo.getActivityId());
            trackMap.put("rank_id", rankId);
        }
        EventTracker2.trackViewEventWithMap(titleText, hasActivity ? 102204 : 102053, trackMap);

        Map<String, Object> trackMap2 = new HashMap<>();
        trackMap2.put("restaurant_id", restaurantId);

        // Logged-out users are sent to the login scheme and a status 0, type 0 event is logged. No
        // request is made, and the dialog stays open.
        if (accountService.needsLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");

            trackMap2.put("status", 0);
            trackMap2.put("type", 0);
            EventTracker2.trackViewEventWithMap(titleText, 2639, trackMap2);
        } else {
            // Logged-in users are tracked with type 2 when verified and 1 otherwise, before the
            // reward request is sent. Nothing here disables the confirm button, so each further
            // tap sends another request.
            trackMap2.put("type", accountService.isVerified() ? 2 : 1);
            EventTracker2.trackViewEventWithMap(titleText, 101951, trackMap2);

            // Sends the offer's activity id, exchange type and upgrade rule. Inside the anonymous
            // callback the outer dialog must be named as CouponConfirmDialog.this, since plain
            // this is the callback itself.
            shopService.receiveActivityReward(restaurantId, exchangeInfo.getActivityId(), exchangeInfo.getExchangeType(), exchangeInfo.getUpgradeRule(), new BoundCallback<Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Call2 call, int code, Void content) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49838")) {
                        change.ipc$dispatch("49838", new Object[]{this, call, code, content});
                        return;
                    }

                    // The base callback runs first, then the dialog is dismissed, then the page
                    // callback receives the same exchangeInfo.
                    super.onSuccess(call, code, content);
                    DialogDisplayer.dismissDialog(CouponConfirmDialog.this);
                    if (callback != null)
                        callback.onSuccess(exchangeInfo);
                }

                @Override
                public void onFailure(GatewayException e) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "49834")) {
                        change.ipc$dispatch("49834", new Object[]{this, e});
                        return;
                    }

                    // Failure mirrors success: base handling, dismissal, then onFailure with the
                    // offer when a callback is set.
                    super.onFailure(e);
                    DialogDisplayer.dismissDialog(CouponConfirmDialog.this);
                    if (callback != null)
                        callback.onFailure(exchangeInfo);
                }
            });
        }
    }

    /**
     * Splits the text at the first '.' and sizes the two parts, converting sp to pixels because
     * AbsoluteSizeSpan takes pixels by default. Example: "12.5" with 32 and 16 gets "12" at 32 sp
     * and ".5" at 16 sp. Text without a point, or starting with one, gets no spans and keeps the
     * TextView's size.
     */
    private SpannableString buildPriceText(String priceWithUnit, int beginSize, int endSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49870")) {
            return (SpannableString) change.ipc$dispatch("49870", new Object[]{this, priceWithUnit, beginSize, endSize});
        }

        SpannableString exchangePriceSpan = new SpannableString(priceWithUnit);
        int pointIndex = priceWithUnit.indexOf(".");
        if (pointIndex > 0) {
            exchangePriceSpan.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(beginSize)), 0, pointIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            exchangePriceSpan.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(endSize)), pointIndex, exchangePriceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return exchangePriceSpan;
    }

    /**
     * Appends a 50×60 dp background-only view with 4 dp side margins and an 8 dp top margin to the
     * take container; the order of calls in showTakeCoupon decides the icon order.
     */
    private void addCouponIcon(@DrawableRes int bgRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49855")) {
            change.ipc$dispatch("49855", new Object[]{this, bgRes});
            return;
        }

        View couponIcon = new View(getContext());
        couponIcon.setBackgroundResource(bgRes);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(50.0F), ScreenUtil2.dpToPx(60.0F));
        params.leftMargin = ScreenUtil2.dpToPx(4.0F);
        params.rightMargin = ScreenUtil2.dpToPx(4.0F);
        params.topMargin = ScreenUtil2.dpToPx(8.0F);
        couponIcon.setLayoutParams(params);
        couponTakeContainer.addView(couponIcon);
    }
}
