/*
 * Shows a progress bar for earning rating rewards, with a first-milestone label and a
 * full-milestone label. init reads the reward rule and red-packet info from an OrderRating, fills
 * both labels, and posts measurement tasks that turn the labels' screen positions into pixel
 * targets on the bar. After registerCoinChangeEvent, each coin-change event updates the set of
 * completed coin types, the coin total and a target width. updateView then animates the bar from
 * the previous width to the new one and enables and recolours the labels when the animation
 * reaches a milestone. init must run first, because every event handler reads the rule and the
 * measured widths.
 */
package me.ele.order.ui.rate.adapter.extra;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import butterknife.BindView;
import butterknife.ButterKnife;
import me.ele.base.EventBus2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.order.CoinTextFormatter;
import me.ele.order.R;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.PeaRule2;
import me.ele.order.event.CoinChangeEvent;

public class PeaTitleView extends ConstraintLayout {
    private static final String TAG = "PeaTitleView";

    /**
     * Holds the shop, item and full counts in that order, appended by init.
     */
    private List<Integer> peaCountList = new ArrayList<>();
    /**
     * Sum of the three rule counts; stays 0 if init returns early.
     */
    private int totalCoin;
    private int currentCoin;
    /**
     * Copy of currentCoin taken at the start of each event.
     */
    private int lastCoin;

    /**
     * Pixel width the bar shows before any coin is earned: 15dp.
     */
    private int mStartWidth;
    /**
     * Usable bar width in pixels (view width minus 16dp). It stays 0 until the posted measurement
     * runs, and updateView does nothing while it is 0.
     */
    private int mWidth;
    /**
     * Width the current animation starts from, saved at the start of each event.
     */
    private int lastWidth;
    private int currentWidth;

    private PeaRule2 peaRule;
    private boolean hasRedPacket;
    private String rightType;
    private OrderRating orderRating;



    /**
     * Coin types currently completed. Set semantics make repeated add or remove events for the
     * same type no-ops.
     */
    private Set<CoinType> addedCoinTypes = new HashSet<>();

    @BindView(R.id.rate_progress)
    protected ProgressBar rateProgressBar;

    @BindView(R.id.first_get_xiaojinxiang_title)
    protected TextView firstProgressTitle;

    @BindView(R.id.first_get_xiaojinxiang_msg)
    protected TextView firstProgressMsg;

    @BindView(R.id.full_get_xiaojinxiang_title)
    protected TextView fullProgressTitle;

    @BindView(R.id.full_get_xiaojinxiang_msg)
    protected TextView fullProgressMsg;

    /**
     * Screen-x values measured after layout and used as bar widths: the first-label edge, the
     * first milestone, and the full milestone.
     */
    private int mfirstProgressWidth;
    private int mSecondProgressWidth;
    private int mFullProgressWidth;

    public PeaTitleView(Context context) {
        this(context, null);
    }

    public PeaTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_comment_progress, this);
        ButterKnife.bind(this);
    }

    /**
     * Returns without changing anything when the rating or its rule is missing. The view is hidden
     * when all three counts sum to 0. The updateView call here finds mWidth still 0, so the
     * starting progress is set by the posted task in getChildWidthAndHeight instead.
     */
    public void init(OrderRating orderRating) {
        if (orderRating == null) {
            return;
        }
        this.orderRating = orderRating;
        if (orderRating.getPeaInfo() != null) {
            peaRule = orderRating.getPeaInfo().getPeaRule();
        }
        if (peaRule == null) {
            return;
        }
        if (orderRating.getRedPacketInfo() != null) {
            hasRedPacket = orderRating.getRedPacketInfo().hasRedPacket();
            rightType = orderRating.getRedPacketInfo().getRightType();
        }
        initView();
        this.peaCountList.add(peaRule.getShopPeaCount());
        this.peaCountList.add(peaRule.getItemPeaCount());
        this.peaCountList.add(peaRule.getFullPeaCount());
        this.totalCoin += peaRule.getShopPeaCount() + peaRule.getItemPeaCount() + peaRule.getFullPeaCount();
        if (totalCoin == 0) {
            this.setVisibility(GONE);
        }
        mStartWidth = DisplayUtils2.dp2px(15.0F);
        currentWidth = mStartWidth;
        updateView();
    }

    /**
     * Fills both labels from the rule, then schedules the measurements that need laid-out views.
     */
    private void initView() {
        String str1 = String.format("得%d吃货豆", peaRule.getShopPeaCount());
        firstProgressMsg.setText(getHighLightText(str1, String.valueOf(peaRule.getShopPeaCount())));
        // The title shows the rule's minimum word count.
        String str2 = String.format("%d字评价+照片", peaRule.getMinWordCount());
        fullProgressTitle.setText(str2);
        // With a red packet, the full label's background is chosen by right type: the two listed
        // types use one drawable pair and all others use the second pair. Within each pair, the
        // choice depends on whether the amount has more than one character.
        if (hasRedPacket) {
            String redPk = orderRating.getRedPacketInfo().getAmount();
            if (!TextUtils.isEmpty(redPk)) {
                if ("SKU_SPECIAL_PRICE".equalsIgnoreCase(rightType)
                        || "SHIPPING_FEE_REDUCTION".equalsIgnoreCase(rightType)) {
                    if (redPk.length() > 1) {
                        fullProgressMsg.setBackgroundResource(R.drawable.pic_order_progress_red_new);
                    } else {
                        fullProgressMsg.setBackgroundResource(R.drawable.drawable_rate_progress_rect_red);
                    }
                } else {
                    if (redPk.length() > 1) {
                        fullProgressMsg.setBackgroundResource(R.drawable.pic_order_progress_red_new_bi);
                    } else {
                        fullProgressMsg.setBackgroundResource(R.drawable.drawable_rate_progress_rect_red_bi);
                    }
                }
            }
            // The amount and a suffix derived from the right type are appended after a carriage
            // return, so the full label carries both rewards.
            String str = String.format("得%d吃货豆\r赢%s元" + CoinTextFormatter.formatRightType(rightType), peaRule.getFullPeaCount(), redPk);
            SpannableString ss = getHighLightText(str, String.valueOf(peaRule.getFullPeaCount()));
            // The search includes the unit character after the amount, so a count equal to the
            // amount is not matched. For example, with count 5 and amount "5", indexOf("5") would
            // return the count's index 1, while indexOf("5元") finds the amount.
            int start = redPk == null ? -1 : str.indexOf(redPk + "元");
            if (start >= 0) {
                ss.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ff4b33")), start, start + redPk.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(11, true), start, start + redPk.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体大小 11sp
                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, start + redPk.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            fullProgressMsg.setText(ss);
        } else {
            // Without a red packet, the label gets a fixed width of 86dp and a single-line reward
            // text.
            fullProgressMsg.setWidth(DisplayUtils2.dp2px(86.0F));
            fullProgressMsg.setBackgroundResource(R.drawable.drawable_rate_progress_rect_yellow);
            String str = String.format("得%d吃货豆", peaRule.getFullPeaCount());
            SpannableString ss = getHighLightText(str, String.valueOf(peaRule.getFullPeaCount()));
            fullProgressMsg.setText(ss);
        }
        getChildWidthAndHeight();
    }

    /**
     * Posts three tasks that run after layout, when widths and screen positions are real. The
     * value a (8dp) nudges each milestone position away from its label edge.
     */
    private void getChildWidthAndHeight() {
        final int a = DisplayUtils2.dp2px(8.0F);

        post(new Runnable() {
            @Override
            public void run() {
                // The progress percentage is width over mWidth. For example, 30px start over a
                // 668px mWidth gives (int)(4.49) = 4.
                mWidth = getWidth() - DisplayUtils2.dp2px(16.0F);
                rateProgressBar.setProgress((int) (mStartWidth * 1.0f / mWidth * 100));
                TLog.logd("Order", TAG, "this mfirstProgressWidth= " + mfirstProgressWidth
                        + " mSecondProgressWidth= " + mSecondProgressWidth + " mWidth= " + mWidth);
            }
        });

        firstProgressMsg.post(new Runnable() {
            public void run() {
                int[] pt = new int[2];// 必须是要长度为2的数组
                firstProgressMsg.getLocationOnScreen(pt);
                mfirstProgressWidth = pt[0] - a;
                // First milestone = label left + label width + start width - 8dp - 6dp. For
                // example, 200 + 120 + 30 - 16 - 12 = 322px.
                mSecondProgressWidth = pt[0] + firstProgressMsg.getWidth() + mStartWidth - a - DisplayUtils2.dp2px(6.0F);
                TLog.logd("Order", TAG, "firstProgressMsg mfirstProgressWidth= " + mfirstProgressWidth
                        + " mSecondProgressWidth= " + mSecondProgressWidth + " mWidth= " + mWidth);
            }
        });
        fullProgressMsg.post(new Runnable() {
            public void run() {
                int[] pt = new int[2];// 必须是要长度为2的数组
                fullProgressMsg.getLocationOnScreen(pt);
                // Full milestone sits 8dp right of the full label's left edge.
                mFullProgressWidth = pt[0] + a;
                TLog.logd("Order", TAG, "fullProgressMsg mfirstProgressWidth= " + mfirstProgressWidth
                        + " mSecondProgressWidth= " + mSecondProgressWidth + " mWidth= " + mWidth);
            }
        });
    }

    private SpannableString getHighLightText(String str, String highLightText) {
        return getHighLightText(str, highLightText, false);
    }

    /**
     * Spans only the first occurrence of highLightText. Returns an empty SpannableString when
     * either string is empty or the text is not found, which blanks the label. With the flag set,
     * the highlight colour is white instead of the parsed hex colour. For example, highlighting
     * "5" in "得5吃货豆" spans index 1 to 2.
     */
    private SpannableString getHighLightText(String str, String highLightText, boolean isWhiteHighLightText) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(highLightText)) {
            return new SpannableString("");
        }
        SpannableString ss = new SpannableString(str);
        int start = str.indexOf(highLightText);
        if (start < 0) {
            return new SpannableString("");
        }
        ss.setSpan(new AbsoluteSizeSpan(11, true), start, start + highLightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (!isWhiteHighLightText)
            ss.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ff4b33")), start, start + highLightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        else
            ss.setSpan(new ForegroundColorSpan(Color.WHITE), start, start + highLightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, start + highLightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * First highlights the full count, then layers the same size, colour and bold spans onto the
     * first occurrence of the amount. Returns an empty SpannableString if the amount is null or
     * absent.
     */
    private SpannableString getRedPkHighLightText(String str, String highLightText, boolean isWhiteHighLightText) {
        SpannableString ss = getHighLightText(str, String.valueOf(peaRule.getFullPeaCount()), isWhiteHighLightText);
        int start = highLightText == null ? -1 : str.indexOf(highLightText);
        if (start < 0) {
            return new SpannableString("");
        }

        if (!isWhiteHighLightText)
            ss.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ff4b33")), start, start + highLightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        else
            ss.setSpan(new ForegroundColorSpan(Color.WHITE), start, start + highLightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(11, true), start, start + highLightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体大小 11sp
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, start + highLightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Animates from lastWidth to currentWidth over 300ms, converting each frame to a percentage of
     * mWidth. For example, 322 over 668 gives 48. Nothing runs until both widths are positive.
     */
    private void updateView() {
        if (mWidth > 0 && currentWidth > 0) {
            ValueAnimator va = ValueAnimator.ofFloat(lastWidth, currentWidth);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    Log.d(TAG, "animatedValue= " + animatedValue);
                    rateProgressBar.setProgress((int) (animatedValue * 1.0f / mWidth * 100));
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Only when falling back to the first milestone from a higher width is the
                    // full label disabled and restyled, and this happens at start, so it dims
                    // before the bar shrinks.
                    if (currentWidth == mSecondProgressWidth && lastWidth > currentWidth) {
                        fullProgressMsg.setEnabled(false);
                        fullProgressMsg.setTextColor(getResources().getColor(R.color.default_black));
                        changeFullProgressMsgColor(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Widths are compared exactly against the measured milestones. Reaching the
                    // first milestone enables the first label only when moving upward; reaching
                    // the full milestone always enables the full label.
                    if (currentWidth == mSecondProgressWidth) {
                        if (lastWidth < currentWidth) {
                            firstProgressMsg.setEnabled(true);
                            firstProgressMsg.setTextColor(getResources().getColor(R.color.default_red));
                            changeFirstProgressMsgColor(true);
                        }
                    } else if (currentWidth == mFullProgressWidth) {
                        fullProgressMsg.setEnabled(true);
                        fullProgressMsg.setTextColor(getResources().getColor(R.color.default_red));
                        changeFullProgressMsgColor(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            va.setDuration(300);
            va.start();
        }
    }

    /**
     * isEnable is passed as the white-highlight flag, so enabled labels highlight in white and
     * disabled ones in the hex colour.
     */
    private void changeFirstProgressMsgColor(boolean isEnable) {
        if (firstProgressMsg == null) return;
        String str1 = String.format("得%d吃货豆", peaRule.getShopPeaCount());
        if (TextUtils.isEmpty(str1)) return;
        SpannableString spannableString = getHighLightText(str1, String.valueOf(peaRule.getShopPeaCount()), isEnable);
        firstProgressMsg.setText(spannableString);
    }

    private void changeFullProgressMsgColor(boolean isEnable) {
        // Rebuilds the same text initView produced, so only the highlight colour changes. With a
        // red packet but an empty amount, it leaves the text as it is.
        if (fullProgressMsg != null && orderRating != null) {
            if (hasRedPacket) {
                String redPk = orderRating.getRedPacketInfo().getAmount();
                if (TextUtils.isEmpty(redPk)) {
                    return;
                }
                String str = String.format("得%d吃货豆\r赢%s元" + CoinTextFormatter.formatRightType(rightType), peaRule.getFullPeaCount(), redPk);
                SpannableString spannableString = getRedPkHighLightText(str, redPk, isEnable);
                fullProgressMsg.setText(spannableString);
            } else {
                String str = String.format("得%d吃货豆", peaRule.getFullPeaCount());
                SpannableString spannableString = getHighLightText(str, String.valueOf(peaRule.getFullPeaCount()), isEnable);
                fullProgressMsg.setText(spannableString);
            }
        }
    }

    /**
     * Registers this view on the shared event bus so onEvent can receive coin changes;
     * unRegisterCoinChangeEvent reverses it.
     */
    public void registerCoinChangeEvent() {
        EventBus2.getInstance().register(this);
    }

    public void unRegisterCoinChangeEvent() {
        EventBus2.getInstance().unregister(this);
    }

    /**
     * TEXT and IMAGE both map to the full count, because the full reward needs both. Before init
     * sets a rule, every type yields 0.
     */
    private int getCoinPointOf(CoinType type) {
        if (peaRule == null) return 0;
        switch (type) {
            case SHOP:
                return peaRule.getShopPeaCount();
            case ITEM:
                return peaRule.getItemPeaCount();
            case TEXT:
            case IMAGE:
                return peaRule.getFullPeaCount();
            default:
                return 0;
        }
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    /**
     * TEXT and IMAGE act as a pair: the first one added is only recorded, and the second adds the
     * full count once and moves to the full milestone. For example, adding TEXT gives the set
     * {TEXT} with no change; adding IMAGE then adds the count and targets mFullProgressWidth.
     * Removing either while the other remains subtracts it and drops back to the first milestone.
     * Adding SHOP only moves the width, while adding ITEM only adds coins. Duplicate events still
     * call updateView, animating between equal widths.
     */
    public void onEvent(CoinChangeEvent<CoinType> event) {
        lastCoin = currentCoin;
        lastWidth = currentWidth;
        CoinType coinType = event.getValue();
        if (event.isAdded() && addedCoinTypes.add(coinType)) {
            if (coinType == CoinType.TEXT) {
                if (addedCoinTypes.contains(CoinType.IMAGE)) {
                    currentCoin += getCoinPointOf(coinType);
                    currentWidth = mFullProgressWidth;
                }
            } else if (coinType == CoinType.IMAGE) {
                if (addedCoinTypes.contains(CoinType.TEXT)) {
                    currentCoin += getCoinPointOf(coinType);
                    currentWidth = mFullProgressWidth;
                }
            } else if (coinType == CoinType.SHOP) {
                currentWidth = mSecondProgressWidth;
            } else {
                currentCoin += getCoinPointOf(coinType);
            }
        } else if (!event.isAdded() && addedCoinTypes.remove(coinType)) {
            if (coinType == CoinType.TEXT) {
                if (addedCoinTypes.contains(CoinType.IMAGE)) {
                    currentCoin -= getCoinPointOf(coinType);
                    currentWidth = mSecondProgressWidth;
                }
            } else if (coinType == CoinType.IMAGE) {
                if (addedCoinTypes.contains(CoinType.TEXT)) {
                    currentCoin -= getCoinPointOf(coinType);
                    currentWidth = mSecondProgressWidth;
                }
            } else {
                currentCoin -= getCoinPointOf(coinType);
            }
        }
        updateView();
    }

}
