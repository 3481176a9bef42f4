/*
 * Maps a shop's status to the text, warning flag and colors a screen shows, and runs a countdown
 * for a shop that is about to close. create picks a StatusStrategy from the caller's type, and the
 * public getters just forward to it. Each strategy answers either the Shop2 methods or the
 * HomeShop methods and throws UnsupportedOperationException for the others, so callers must use
 * the half that matches their strategy. isUnavailable ignores the strategy. startClosingCountdown
 * keeps one CountDownTimer per helper and holds its listener weakly, stopping early once that
 * listener is gone.
 */
package me.ele.shopping.ui.shop;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopStatus;
import me.ele.shopping.event.SimpleEvent;
import me.ele.shopping.ui.home.ListShopViewHolder;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.vo.home.HomeShop;

public class ShopStatusHelper {

    /**
     * Set once in the constructor and never replaced, so a helper's behaviour is fixed by what
     * create chose.
     */
    private StatusStrategy strategy;
    /**
     * Null until the first countdown starts, and reset to null when onTick cancels it, so the next
     * startClosingCountdown builds a fresh timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Held weakly so a running timer does not keep the listener alive after its owner is gone.
     */
    private WeakReference<ClosingListener> listenerRef;

    /**
     * Through notifyListener this is called on every tick and once more when the countdown
     * finishes, not only at the end.
     */
    public interface ClosingListener {
        void onClosingFinished();
    }

    interface StatusStrategy {
        boolean showsWarning(Shop2 shop);

        CharSequence getStatusMessage(Shop2 shop);

        CharSequence getStatusText(HomeShop homeShop);

        int getTextColor(Shop2 shop);

        @ColorInt
        int getBackgroundColor(Shop2 shop);

        int getStatusColor(HomeShop homeShop);

        int[] getGradientColors(Shop2 shop);
    }

    /**
     * Answers the Shop2 methods for ShopActivity; text color is always white and background always
     * 0, so its visuals come from getGradientColors.
     */
    public static class ActivityStatusStrategy implements StatusStrategy {
        private ActivityStatusStrategy() {
        }

        @Override
        public boolean showsWarning(Shop2 shop) {
            ShopStatus shopStatus = shop.getStatus();
            // A switch on an enum throws NullPointerException if getStatus returns null.
            switch (shopStatus) {
                case BOOK_ONLY:
                case BUSY:
                case CLOSING:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public CharSequence getStatusMessage(Shop2 shop) {
            ShopStatus shopStatus = shop.getStatus();
            switch (shopStatus) {
                case BUSY:
                    if (StringUtils2.isNotEmpty(shop.getBusyText())) {
                        return shop.getBusyText();
                    }
                    return "商家繁忙中，等餐时间可能延长";

                case BOOK_ONLY:
                    return "接受预订中，" + shop.getUpcomingServingTime() + " 开始配送";
                case CLOSING:
                    final String time = shop.formatCountDown();
                    String content = "商家将于 " + time + " 后关店，请尽快下单";

                    // Show the remaining time in bold
                    SpannableString spannable = new SpannableString(content);
                    // The prefix before the time is four characters plus a space, so indexOf finds
                    // the time at index 5; a five-character time would be bolded over 5 to 10.
                    int start = content.indexOf(time);
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    spannable.setSpan(span, start, start + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return spannable;
                default:
                    return "";
            }
        }

        @Override
        public CharSequence getStatusText(HomeShop homeShop) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getTextColor(Shop2 shop) {
            return Color.WHITE;
        }

        @Override
        @ColorInt
        public int getBackgroundColor(Shop2 shop) {
            // 0 is a fully transparent ARGB color.
            return 0;
        }

        @Override
        public int getStatusColor(HomeShop homeShop) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int[] getGradientColors(Shop2 shop) {
            ShopStatus shopStatus = shop.getStatus();
            switch (shopStatus) {
                case BOOK_ONLY:
                    // Each pair holds two ARGB color ints used as the gradient's stops.
                    return new int[] {-13118655, -14632893};
                case BUSY:
                    return new int[] {-159481, -100608};
                case CLOSING:
                    return new int[] {-35818, -50155};
                default:
                    // Any other status gets two zero (transparent) colors rather than null.
                    return new int[2];
            }
        }
    }

    /**
     * Answers the Shop2 methods, checking delivery area and empty stock in addition to the status.
     */
    public static class DeliveryStatusStrategy implements StatusStrategy {

        private DeliveryStatusStrategy() {
        }

        @Override
        public CharSequence getStatusMessage(Shop2 shop) {
            return getDeliveryText(shop);
        }

        @Override
        public boolean showsWarning(Shop2 shop) {

            // A traffic notice raises the warning whatever the status is.
            if (shop.hasTrafficNotice()) {
                return true;
            }

            ShopStatus shopStatus = shop.getStatus();
            switch (shopStatus) {
                case BOOK_ONLY:
                case BUSY:
                case REST:
                case CLOSING:
                    return true;
                default:
                    // Sold-out stock is checked only when the status is none of the four warning
                    // states.
                    if (shop.isStockEmpty()) {
                        return true;
                    }
                    return false;
            }
        }

        public String getDeliveryText(Shop2 shop) {
            // The out-of-area check runs first, so such a shop reads out of range even when it is
            // resting or busy.
            if (!shop.isInDeliveryArea()) {
                return "超出配送范围";
            }

            ShopStatus shopStatus = shop.getStatus();
            switch (shopStatus) {
                case BOOK_ONLY:
                    return "预订中 " + shop.getUpcomingServingTime() + "配送";
                case BUSY:
                    return "本店繁忙中";
                case REST:
                    return "本店已休息";
                case CLOSING:
                    return "本店即将休息";
                default:
                    if (shop.isStockEmpty()) {
                        return "商品已售空";
                    }
                    return "";
            }
        }

        @Override
        public CharSequence getStatusText(HomeShop homeShop) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getTextColor(Shop2 shop) {
            return Color.WHITE;
        }

        @Override
        @ColorInt
        public int getBackgroundColor(Shop2 shop) {
            // Same order as getDeliveryText: area first, then status, then stock, so text and
            // background always describe the same case.
            if (!shop.isInDeliveryArea()) {
                return ResourceHelper.getColor(R.color.color_6);
            }

            ShopStatus shopStatus = shop.getStatus();
            switch (shopStatus) {
                case BOOK_ONLY:
                    return ColorUtils2.parseColor("#cc23c280");

                case BUSY:
                case CLOSING:
                    return ColorUtils2.parseColor("#ff7416");

                case REST:
                    return ColorUtils2.parseColor("#80000000");

                default:
                    if (shop.isStockEmpty()) {
                        return ColorUtils2.parseColor("#80000000");
                    }
                    // A normal, in-area, stocked shop gets a transparent background.
                    return 0;
            }
        }

        @Override
        public int getStatusColor(HomeShop homeShop) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int[] getGradientColors(Shop2 shop) {
            // Out of area, REST and sold out share one gradient pair; BUSY and CLOSING share
            // another.
            if (!shop.isInDeliveryArea()) {
                return new int[] {-6447715, -8224126};
            }

            ShopStatus shopStatus = shop.getStatus();

            switch (shopStatus) {
                case BOOK_ONLY:
                    return new int[] {-11346264, -13576042};

                case BUSY:
                case CLOSING:
                    return new int[] {-160177, -299431};

                case REST:
                    return new int[] {-6447715, -8224126};

                default:
                    if (shop.isStockEmpty()) {
                        return new int[] {-6447715, -8224126};
                    }
                    return new int[2];
            }
        }
    }

    /**
     * Answers the HomeShop methods for ListShopViewHolder; every Shop2 method throws.
     */
    public static class HolderStatusStrategy implements StatusStrategy {
        private HolderStatusStrategy() {
        }

        @Override
        public CharSequence getStatusMessage(Shop2 shop) {
            // Throws too, because getDeliveryText throws.
            return getDeliveryText(shop);
        }

        @Override
        public boolean showsWarning(Shop2 shop) {
            throw new UnsupportedOperationException();
        }

        public String getDeliveryText(Shop2 shop) {
            throw new UnsupportedOperationException();
        }

        @Override
        public CharSequence getStatusText(HomeShop homeShop) {
            // Follows the same area, status, stock order as
            // DeliveryStatusStrategy.getDeliveryText, but reads a HomeShop.
            if (!homeShop.isInDeliveryArea()) {
                return "超出配送范围";
            }
            switch (homeShop.getStatus()) {
                case BOOK_ONLY:
                    return "预订中 " + homeShop.getUpcomingServingTime() + "配送";
                case BUSY:
                    return "本店繁忙中";
                case REST:
                    return "本店已休息";
                case CLOSING:
                    return "本店即将休息";
                default:
                    if(homeShop.isStockEmpty())
                    {
                        return "商品已售空";
                    }
                    return "";
            }
        }

        @Override
        public int getTextColor(Shop2 shop) {
            throw new UnsupportedOperationException();
        }

        @Override
        @ColorInt
        public int getBackgroundColor(Shop2 shop) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getStatusColor(HomeShop homeShop) {
            // Same order and colors as DeliveryStatusStrategy.getBackgroundColor, keyed on a
            // HomeShop.
            if (!homeShop.isInDeliveryArea()) {
                return ResourceHelper.getColor(R.color.color_6);
            }

            switch (homeShop.getStatus()) {
                case BOOK_ONLY:
                    return ColorUtils2.parseColor("#cc23c280");

                case BUSY:
                case CLOSING:
                    return ColorUtils2.parseColor("#ff7416");

                case REST:
                    return ColorUtils2.parseColor("#80000000");

                default:
                    if(homeShop.isStockEmpty())
                    {
                        return ColorUtils2.parseColor("#80000000");
                    }
                    return 0;
            }
        }

        @Override
        public int[] getGradientColors(Shop2 shop) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Private, so create is the only way to get a helper.
     */
    private ShopStatusHelper(StatusStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Chooses the strategy from the runtime type of the caller; a ListShopViewHolder gets the
     * holder strategy, a ShopActivity the activity strategy, and anything else, null included,
     * throws.
     */
    public static ShopStatusHelper create(Object object) {
        StatusStrategy strategy;
        if (object instanceof ListShopViewHolder) {
            strategy = new HolderStatusStrategy();
        } else if (object instanceof ShopActivity) {
            strategy = new ActivityStatusStrategy();
        } else {
            throw new RuntimeException("Unknown class instance.");
        }
        return new ShopStatusHelper(strategy);
    }

    /**
     * Sold-out stock or REST makes a shop unavailable; BUSY, CLOSING and BOOK_ONLY do not.
     */
    public boolean isUnavailable(Shop2 shop) {
        return shop.isStockEmpty() || shop.getStatus() == ShopStatus.REST;
    }

    public boolean isUnavailable(HomeShop homeShop) {
        return homeShop.isStockEmpty() || homeShop.getStatus() == ShopStatus.REST;
    }

    public boolean showsWarning(Shop2 shop) {
        return strategy.showsWarning(shop);
    }

    public CharSequence getStatusMessage(Shop2 shop) {
        return strategy.getStatusMessage(shop);
    }

    public CharSequence getStatusText(HomeShop homeShop) {
        return strategy.getStatusText(homeShop);
    }

    @ColorInt
    public int getTextColor(Shop2 shop) {
        return strategy.getTextColor(shop);
    }

    @ColorInt
    public int getBackgroundColor(Shop2 shop) {
        return strategy.getBackgroundColor(shop);
    }

    @ColorInt
    public int getStatusColor(HomeShop homeShop) {
        return strategy.getStatusColor(homeShop);
    }

    @ColorInt
    public int[] getGradientColors(Shop2 shop) {
        return strategy.getGradientColors(shop);
    }

    /**
     * Runs a one-second countdown for a CLOSING shop, updating the shop each tick and switching it
     * to REST at the end.
     */
    public void startClosingCountdown(final Shop2 shop, ClosingListener listener) {

        // Non-closing shops start nothing and leave any earlier listener in place.
        if (shop.getStatus() != ShopStatus.CLOSING) {
            return;
        }

        // Replaced even when a timer already exists, so the latest listener receives all later
        // callbacks.
        listenerRef = new WeakReference<>(listener);
        // An existing timer is reused; start on it restarts from the duration it was built with,
        // not from the shop's current countdown. With getClosingCountDown of 90 the timer runs
        // 90000 ms and ticks every 1000 ms.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000L * shop.getClosingCountDown(), 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Advances the shop's own countdown once per tick before the listener is told.
                    shop.countDown();
                    // Stop counting once the listener has been collected
                    if (!notifyListener()) {
                        // The timer cancels itself and clears the field, so the shop stops
                        // counting once nobody listens.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Status changes to REST first, so the event subscribers and the listener see
                    // the shop already closed.
                    shop.setStatus(ShopStatus.REST);
                    // Posts the shop's id so other screens can refresh that shop.
                    EventBusWrapper.getDefault().post(new SimpleEvent(shop.getId()));
                    notifyListener();
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Returns true only if a live listener was called; a missing or collected listener returns
     * false, which onTick uses to stop.
     */
    private boolean notifyListener() {
        if (listenerRef != null) {
            ClosingListener listener = listenerRef.get();
            if (listener != null) {
                listener.onClosingFinished();
                return true;
            }
        }
        return false;
    }
}
