/*
 * Shows a rating header with coins earned against a total coin goal, plus an optional red packet
 * amount. init reads the pea rule and red packet info from an OrderRating, then sets the labels
 * and the progress bar maximum. After registerCoinChangeEvent, each CoinChangeEvent adds or
 * subtracts the point value of its coin type from the running count. The set of counted types
 * turns a repeated add or remove for the same type into a no-op. Events that arrive before init
 * has found a rule add nothing, because point lookup returns 0 while peaRule is null.
 */
package me.ele.order.ui.rate.adapter.extra;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import me.ele.base.EventBus2;
import me.ele.order.CoinTextFormatter;
import me.ele.order.R;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.PeaRule;
import me.ele.order.event.CoinChangeEvent;

public class NewPeaTitleView extends ConstraintLayout {
    private static final String TAG = "NewPeaTitleView";
    private int currentCoin;
    private int totalCoin;
    private boolean hasRedPacket = false;
    private String rightType;
    private OrderRating orderRating;
    private PeaRule peaRule;
    protected ProgressBar rateProgressBar;
    protected TextView redPacketCount;
    protected TextView redPacketFixEnd;
    protected LinearLayout llRedPacket;
    protected TextView currentPeaCount;
    protected TextView allPeaCount;
    // coin types already counted, so a repeated event does not add twice
    private Set<CoinType2> addedCoinTypes = new HashSet<>();


    public NewPeaTitleView(Context context) {
        this(context, null);
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public NewPeaTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(context, R.layout.layout_rate_progress_title, this);
        rateProgressBar = rootView.findViewById(R.id.rate_progress_bar);
        redPacketCount = rootView.findViewById(R.id.tv_rate_red_packet_count);
        redPacketFixEnd = rootView.findViewById(R.id.tv_rate_red_packet_fixed_end);
        llRedPacket = rootView.findViewById(R.id.ll_rate_red_packet);
        currentPeaCount = rootView.findViewById(R.id.rate_coin_count);
        allPeaCount = rootView.findViewById(R.id.rate_coin_all_count);
        setBackgroundColor(getResources().getColor(R.color.grey_f6f6f6));
    }

    /**
     * Leaves the view untouched if the rating is null or has no valid pea info.
     */
    public void init(OrderRating orderRating) {
        if (orderRating == null) {
            return;
        }
        this.orderRating = orderRating;
        if (orderRating.getPeaInfo() != null && orderRating.getPeaInfo().isValid()) {
            peaRule = orderRating.getPeaInfo().getPeaRule();
        }
        if (peaRule == null) {
            return;
        }
        if (orderRating.getRedPacketInfo() != null) {
            hasRedPacket = orderRating.getRedPacketInfo().hasRedPacket();
            rightType = orderRating.getRedPacketInfo().getRightType();
        }

        // The total comes from the rule and becomes both the "/total" label and the progress bar
        // maximum.
        totalCoin = peaRule.getTotalCoin();
        initView();
        currentCoin = 0;
        // A zero total hides the whole header, yet the counters below are still refreshed.
        if(totalCoin == 0 ){
            setVisibility(GONE);
        }
        updateView();
    }

    private void initView() {
        // For example, a total of 30 gives the label "/30", shown beside the current count "0".
        String allPeaCount = "/" + totalCoin;
        this.allPeaCount.setText(allPeaCount);
        currentPeaCount.setText("0");
        if (hasRedPacket) {
            llRedPacket.setVisibility(VISIBLE);
            // hasRedPacket can only be true when red packet info was present, so this second read
            // relies on that earlier check.
            String redPacket = orderRating.getRedPacketInfo().getAmount();
            redPacketCount.setText(redPacket);
            String fixEnd = "元" + CoinTextFormatter.format(rightType);
            redPacketFixEnd.setText(fixEnd);
        } else {
            llRedPacket.setVisibility(GONE);
        }
        rateProgressBar.setMax(totalCoin);
    }

    private void updateView() {
        rateProgressBar.setProgress(currentCoin);
        currentPeaCount.setText(String.valueOf(currentCoin));
    }

    public void registerCoinChangeEvent() {
        EventBus2.getInstance().register(this);
    }

    public void unRegisterCoinChangeEvent() {
        EventBus2.getInstance().unregister(this);
    }

    /**
     * Maps a coin type to the points the rule gives for it, or 0 when there is no rule or the type
     * is not listed.
     */
    private int getCoinPointOf(CoinType2 coinType2) {
        if (peaRule == null) {
            return 0;
        }
        switch (coinType2) {
            case SERVICE:
                return peaRule.getServicePoint();
            case DELIVERY:
                return peaRule.getDeliveryPoint();
            case ITEM:
                return peaRule.getItemPoint();
            case TEXT:
                return peaRule.getTextPoint();
            case IMAGE:
                return peaRule.getImagePoint();
            default:
                return 0;
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(CoinChangeEvent<CoinType2> coinChangeEvent) {
        CoinType2 coinType2 = coinChangeEvent.getValue();
        Log.d(TAG, "onEvent: " + coinType2);
        // Set.add and Set.remove return false when nothing changes, which gates the arithmetic.
        // For example, with itemPoint 5, an ITEM add moves 0 to 5, a second ITEM add leaves 5, an
        // ITEM remove gives 0, and a second remove leaves 0.
        if (coinChangeEvent.isAdded() && addedCoinTypes.add(coinType2)) {
            currentCoin += getCoinPointOf(coinType2);
        } else if (!coinChangeEvent.isAdded() && addedCoinTypes.remove(coinType2)) {
            currentCoin -= getCoinPointOf(coinType2);
        }
        // Runs even when the event changed nothing, so the labels always match currentCoin.
        updateView();
    }
}
