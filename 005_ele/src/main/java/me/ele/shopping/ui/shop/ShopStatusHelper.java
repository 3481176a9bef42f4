/*
 * Picks a status-display strategy from the kind of UI object passed to create, then forwards each
 * shop query to it: notice flag, status text, text color, badge color and gradient. It also runs a
 * one-second countdown for shops in CLOSING status. Three private strategies cover search and list
 * rows, the choice shop screen and the classic shop screen. Each reads the Shop2 status, and some
 * check delivery area, traffic notice or empty stock first. The countdown holds its listener
 * weakly, advances the shop's counter on each tick, and on finish marks the shop REST and posts an
 * OpenEvent.
 */
package me.ele.shopping.ui.shop;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.lang.ref.WeakReference;

import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.base.EventBus2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopStatus;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.OpenEvent;
import me.ele.shopping.ui.home.ShopViewHolder;
import me.ele.shopping.ui.search.food.SearchFoodViewHolder;
import me.ele.shopping.ui.shop.choice.ChoiceShopActivity;
import me.ele.shopping.ui.shop.classic.ShopActivity;

public class ShopStatusHelper {

    private StatusStrategy strategy;
    /**
     * Created by the first closing countdown. It is set back to null when a tick finds no
     * listener, so the next start builds a new timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Held weakly so the helper does not keep the listener alive. A collected listener stops the
     * ticking.
     */
    private WeakReference<CountDownListener> listenerRef;

    private ShopStatusHelper(StatusStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * ChoiceShopActivity is tested before ShopActivity, so a target matching both gets the choice
     * strategy. Any target outside the four checked types throws RuntimeException.
     */
    public static ShopStatusHelper create(Object target) {
        StatusStrategy strategy;
        if (target instanceof ShopViewHolder || target instanceof SearchFoodViewHolder) {
            strategy = new SearchShopStatus();
        } else if (target instanceof ChoiceShopActivity) {
            strategy = new ChoiceShopStatus();
        } else if (target instanceof ShopActivity) {
            strategy = new ClassicShopStatus();
        } else {
            throw new RuntimeException("Unknown class instance.");
        }
        return new ShopStatusHelper(strategy);
    }

    public boolean showsNotice(Shop2 shop) {
        return strategy.showsNotice(shop);
    }

    public CharSequence getStatusText(Shop2 shop) {
        return strategy.getStatusText(shop);
    }

    @ColorInt
    public int getTextColor(Shop2 shop) {
        return strategy.getTextColor(shop);
    }

    @ColorInt
    public int getBadgeColor(Shop2 shop) {
        return strategy.getBadgeColor(shop);
    }

    @ColorInt
    public int[] getGradientColors(Shop2 shop) {
        return strategy.getGradientColors(shop);
    }

    /**
     * Does nothing unless the shop is CLOSING. The listener reference is replaced on every call.
     */
    public void startClosingCountDown(final Shop2 shop, CountDownListener listener) {
        if (shop.getStatus() == ShopStatus.CLOSING) {
            listenerRef = new WeakReference<>(listener);

            // An existing timer is reused, so it keeps counting the shop it captured when it was
            // created, and start restarts it from its full duration.
            if (countDownTimer == null) {
                // getClosingCountDown is treated as seconds and multiplied as a long. For example,
                // 90 gives a 90000 ms timer that ticks about once every 1000 ms.
                countDownTimer = new CountDownTimer(shop.getClosingCountDown() * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The shop's counter advances before the listener is called, so the
                        // listener reads the updated shop.
                        shop.countDown();
                        // stop ticking once nobody listens anymore
                        if (!notifyListener() && countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The shop is marked REST and announced with its id on the default bus
                        // before the last listener call, so the listener sees the final status.
                        shop.setStatus(ShopStatus.REST);
                        EventBus2.getDefault().post(new OpenEvent(shop.getId()));
                        notifyListener();
                    }
                };
            }

            countDownTimer.start();
        }
    }

    /**
     * Calls onCountDownFinished on a live listener and returns true. It returns false when no
     * listener was set or it has been collected, and the tick uses that result to stop the timer.
     * It runs on every tick as well as on finish.
     */
    private boolean notifyListener() {
        if (listenerRef != null) {
            CountDownListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCountDownFinished();
                return true;
            }
        }
        return false;
    }

    /**
     * Classic shop screen strategy. It shows a notice only for BUSY, BOOK_ONLY and CLOSING, uses
     * white text and a transparent badge, and gives a fixed gradient per notice status.
     */
    private static class ClassicShopStatus implements StatusStrategy {

        @Override
        public boolean showsNotice(Shop2 shop) {
            switch (shop.getStatus()) {
                case BUSY:
                case BOOK_ONLY:
                case CLOSING:
                    return true;
            }
            return false;
        }

        @Override
        public CharSequence getStatusText(Shop2 shop) {
            // Any status outside the three cases returns empty text.
            CharSequence ret = "";
            switch (shop.getStatus()) {
                case BUSY:
                    ret = "商家繁忙，可能延误";
                    break;
                case BOOK_ONLY:
                    ret = "接受预订中，" + shop.getUpcomingServingTime() + " 开始配送";
                    break;
                case CLOSING:
                    // The countdown string is inserted into full, so indexOf always finds it. For
                    // example, a five-character value such as "12:30" gets a bold span over
                    // exactly those five characters, starting at its first occurrence.
                    String countDown = shop.formatCountDown();
                    String full = "商家将于 " + countDown + " 后关店，请尽快下单";
                    SpannableString spannable = new SpannableString(full);
                    ret = spannable;
                    int start = full.indexOf(countDown);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + countDown.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
            return ret;
        }

        @Override
        public int getTextColor(Shop2 shop) {
            return Color.WHITE;
        }

        @Override
        public int getBadgeColor(Shop2 shop) {
            return Color.TRANSPARENT;
        }

        @Override
        public int[] getGradientColors(Shop2 shop) {
            // Starts as two zeros, which is Color.TRANSPARENT for both stops, and that is what
            // REST and every other unlisted status return.
            int[] background = new int[2];
            switch (shop.getStatus()) {
                case BUSY:
                case CLOSING:
                    background[0] = 0xFFFF7416;
                    background[1] = 0xFFFF3C15;
                    break;
                case BOOK_ONLY:
                    background[0] = 0xFF37D341;
                    background[1] = 0xFF20B843;
                    break;
            }
            return background;
        }
    }

    /**
     * Strategy for ShopViewHolder and SearchFoodViewHolder rows. Text, badge and gradient each
     * check the delivery area first, then the status, then fall back to the empty-stock case.
     * showsNotice is unsupported and throws, so these rows must not call it.
     */
    private static class SearchShopStatus implements StatusStrategy {

        @Override
        public boolean showsNotice(Shop2 shop) {
            throw new UnsupportedOperationException();
        }

        @Override
        public CharSequence getStatusText(Shop2 shop) {
            return buildStatusText(shop);
        }

        /**
         * Out-of-area takes precedence over every status. A default-status shop gets text only
         * when its stock is empty, otherwise the empty string.
         */
        public String buildStatusText(Shop2 shop) {
            String status = "";
            if (!shop.isInDeliveryArea()) {
                status = "超出配送范围";
            } else {
                switch (shop.getStatus()) {
                    case BOOK_ONLY:
                        status = "预订中 " + shop.getUpcomingServingTime() + "配送";
                        break;
                    case BUSY:
                        status = "本店繁忙中";
                        break;
                    case REST:
                        status = "本店已休息";
                        break;
                    case CLOSING:
                        status = "本店即将休息";
                        break;
                    default:
                        if (shop.isStockEmpty()) {
                            status = "商品已售空";
                        }
                        break;
                }
            }
            return status;
        }

        @Override
        public int getTextColor(Shop2 shop) {
            return Color.WHITE;
        }

        @Override
        @ColorInt
        public int getBadgeColor(Shop2 shop) {
            // Follows the same precedence as buildStatusText. The out-of-area color comes from
            // resources, the others are parsed from hex strings, and a default-status shop with
            // stock stays transparent.
            int color = Color.TRANSPARENT;
            if (!shop.isInDeliveryArea()) {
                color = ResourceUtils.getColor(R.color.color_6);
            } else {
                switch (shop.getStatus()) {
                    case BOOK_ONLY:
                        color = ColorUtils.parseColor("#62d879");
                        break;
                    case BUSY:
                        color = ColorUtils.parseColor("#ff4700");
                        break;
                    case REST:
                        color = ColorUtils.parseColor("#bbbbbb");
                        break;
                    case CLOSING:
                        color = ColorUtils.parseColor("#ff4700");
                        break;
                    default:
                        if (shop.isStockEmpty()) {
                            color = ColorUtils.parseColor("#bbbbbb");
                        }
                }
            }
            return color;
        }

        @Override
        public int[] getGradientColors(Shop2 shop) {
            // Out-of-area, REST and empty-stock shops share one pair. A default-status shop with
            // stock keeps the two-zero array.
            int[] background = new int[2];
            if (!shop.isInDeliveryArea()) {
                background = new int[] {0xFF9D9D9D, 0xFF828282};
            } else {
                switch (shop.getStatus()) {
                    case BOOK_ONLY:
                        background = new int[] {0xFF52DEA8, 0xFF30D896};
                        break;
                    case BUSY:
                    case CLOSING:
                        background = new int[] {0xFFFD8E4F, 0xFFFB6E59};
                        break;
                    case REST:
                        background = new int[] {0xFF9D9D9D, 0xFF828282};
                        break;
                    default:
                        if (shop.isStockEmpty()) {
                            background = new int[] {0xFF9D9D9D, 0xFF828282};
                        }
                }
            }
            return background;
        }
    }

    /**
     * Choice shop screen strategy in which a traffic notice overrides the status for both text and
     * gradient. Its badge is transparent and its text is white.
     */
    private static class ChoiceShopStatus implements StatusStrategy {

        /**
         * A shop with a status outside these four still shows a notice if it has a traffic notice
         * or empty stock. With neither, this returns false.
         */
        @Override
        public boolean showsNotice(Shop2 shop) {
            switch (shop.getStatus()) {
                case BUSY:
                case BOOK_ONLY:
                case CLOSING:
                case REST:
                    return true;
            }
            return shop.hasTrafficNotice() || shop.isStockEmpty();
        }

        @Override
        public CharSequence getStatusText(Shop2 shop) {
            return buildTrafficStatusText(shop);
        }

        public String buildTrafficStatusText(Shop2 shop) {
            String status = "";
            // The traffic notice text replaces any status text, even for REST or CLOSING.
            if (shop.hasTrafficNotice()) {
                status = shop.getTrafficBalanceNotice();
            } else {
                switch (shop.getStatus()) {
                    case BOOK_ONLY:
                        status = "预订中，" + shop.getUpcomingServingTime() + "配送";
                        break;
                    case BUSY:
                        status = "商家繁忙，可能延误";
                        break;
                    case REST:
                        status = "商家休息中，暂不接单";
                        break;
                    case CLOSING:
                        // The countdown is read at call time, so this text must be rebuilt to show
                        // a changed value.
                        status = "即将休息 " + shop.formatCountDown();
                        break;
                    default:
                        if (shop.isStockEmpty()) {
                            status = "商品售空，暂不接单";
                        }
                }
            }
            return status;
        }

        @Override
        public int getTextColor(Shop2 shop) {
            return Color.WHITE;
        }

        @Override
        public int getBadgeColor(Shop2 shop) {
            return Color.TRANSPARENT;
        }

        @Override
        public int[] getGradientColors(Shop2 shop) {
            // Traffic notice, REST and empty stock share one pair, and BUSY and CLOSING share
            // another. A default-status shop with stock gets two zeros.
            int[] background = new int[2];
            if (shop.hasTrafficNotice()) {
                background = new int[] {0xFF717171, 0xFF5D5D5D};
            } else {
                switch (shop.getStatus()) {
                    case BOOK_ONLY:
                        background = new int[] {0xFF54D700, 0xFF00C180};
                        break;
                    case BUSY:
                        background = new int[] {0xFFFF7416, 0xFFFF3C15};
                        break;
                    case REST:
                        background = new int[] {0xFF717171, 0xFF5D5D5D};
                        break;
                    case CLOSING:
                        background = new int[] {0xFFFF7416, 0xFFFF3C15};
                        break;
                    default:
                        if (shop.isStockEmpty()) {
                            background = new int[] {0xFF717171, 0xFF5D5D5D};
                        }
                }
            }
            return background;
        }
    }

    /**
     * Contract that each screen strategy fills. Colors are ARGB ints, and every implementation
     * here returns two-element gradient arrays.
     */
    interface StatusStrategy {
        boolean showsNotice(Shop2 shop);

        CharSequence getStatusText(Shop2 shop);

        int getTextColor(Shop2 shop);

        int getBadgeColor(Shop2 shop);

        int[] getGradientColors(Shop2 shop);

    }

    /**
     * Called by the helper on each tick of a closing countdown while the listener is alive, and
     * once more when the countdown finishes.
     */
    public interface CountDownListener {
        void onCountDownFinished();
    }
}
