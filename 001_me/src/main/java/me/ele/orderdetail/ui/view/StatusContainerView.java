/*
 * Shows the order status title and an optional arrow in a horizontal row placed just under the
 * toolbar, and animates that row as the bottom sheet moves. updateView fills the title from
 * MenuData, and each call stamps mTimestamp. While the title holds a countdown, updateTitle
 * reschedules itself once a second, but only for as long as that stamp is unchanged. As a sheet
 * callback, onSlide follows the sheet while dragging and fades the row in from below between
 * offsets 0 and 1. Past 1 it scales the row down toward the toolbar centre. A click opens the
 * status scheme only when the row is fully opaque.
 */
package me.ele.orderdetail.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TimeUnits;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.navigation.Navigator;
import me.ele.order.listener.OnOrderClickListener;
import me.ele.orderdetail.utils.TitleFormatter;
import me.ele.orderdetail.model.MenuData;
import me.ele.orderdetail.model.OrderEvent;
import me.ele.orderdetail.model.OrderInfo;
import me.ele.orderdetail.model.RichTextItem;
import me.ele.orderdetail.model.StatusInfo;
import me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior;

public class StatusContainerView extends LinearLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private TextView text;

    private ImageView arrow;

    /**
     * Pixel offset the row sits below its resting place when hidden; onSlide eases it from here to
     * 0 as the offset goes from 0 to 1.
     */
    private static final int SRC_TRANS_Y = DisplayUtils.dp2px(66.0f);

    /**
     * Target pixel height of the shrunken title, compared against mSrcTextHeight to get the final
     * scale.
     */
    private static final float DST_TEXT_SIZE = DisplayUtils.dp2px(17.0F);

    /**
     * Per-character width estimate, used only to choose between text sizes 30 and 32.
     */
    private static final float DEFAULT_TEXT_SIZE = DisplayUtils.dp2px(32.0F);

    // if time change, then cancel this timer
    private long mTimestamp;

    private String orderId;

    /**
     * Text size last applied, in pixels; onSlide divides by it, so it must be set by updateTitle
     * before the title collapses.
     */
    private int mSrcTextHeight;

    private int mToolbarHeight;

    public StatusContainerView(Context context) {
        this(context, null);
    }

    public StatusContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mToolbarHeight = DisplayUtils.dp2px(56.0F);
        setOrientation(LinearLayout.HORIZONTAL);
        // The context must be an Activity, or this cast throws.
        mToolbarHeight = DisplayUtils.getToolbarHeight((Activity) getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist in the inflated layout, because updateView and onSlide
        // dereference them without checks.
        text = (TextView) findViewById(R.id.status_text);
        arrow = (ImageView) findViewById(R.id.status_arrow);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent must be a FrameLayout. The top margin puts the row under the status bar and
        // toolbar, overlapping the toolbar by 9dp.
        FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) getLayoutParams());
        lp.topMargin = DisplayUtils.getStatusBarHeight() + DisplayUtils.getToolbarHeight((Activity) getContext()) - DisplayUtils.dp2px(9.0F);
        setLayoutParams(lp);
    }

    /**
     * orderInfo must be non-null when menuData has status info. A fresh timestamp makes any
     * countdown runnable posted by an earlier call stop at its next tick.
     */
    public void updateView(OrderInfo orderInfo, final MenuData menuData) {
        if (menuData == null || menuData.getStatusInfo() == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        // INVISIBLE keeps the arrow's space, so the text does not shift when no scheme exists.
        if (menuData.statusAction != null && StringUtils.isNotBlank(menuData.statusAction.scheme)) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }
        this.orderId = orderInfo.getOrderId();
        mTimestamp = System.currentTimeMillis();
        updateTitle(menuData.getStatusInfo(), mTimestamp);
        setOnClickListener(new OnOrderClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact alpha of 1.0 counts; onSlide sets exactly 1.0 while dragging and
                // at offsets of 1 or more.
                if (getAlpha() == 1.0F) {
                    if (menuData.statusAction != null && StringUtils.isNotBlank(menuData.statusAction.scheme)) {
                        Navigator.with(v.getContext(), menuData.statusAction.scheme).start();

                    }
                }
            }
        });
    }

    private void updateTitle(final StatusInfo statusInfo, final long timestamp) {
        if (statusInfo == null || CollectionUtils.isEmpty(statusInfo.getRichTitle())) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        boolean needRefresh = false;
        int textSize = 0;
        // Items are scanned only up to the first countdown item because of the break, so a
        // positive textSize after it is ignored.
        for (RichTextItem richTextItem : statusInfo.getRichTitle()) {
            if (richTextItem.textSize > 0) {
                textSize = richTextItem.textSize;
            }
            if (richTextItem.isCountdown()) {
                needRefresh = true;
                // leftSeconds is measured at timestamp, so elapsed time is subtracted. Example:
                // 125 s left and 2 s elapsed gives 123000 ms; that is 2 minutes, and 123000 %
                // 60000 = 3000 ms is 3 seconds, giving "02:03".
                final long countDown = timestamp + statusInfo.getLeftSeconds() * 1000L - System.currentTimeMillis();
                // Once expired, the text is not updated, no further tick is scheduled, and a
                // refresh event is posted instead.
                if (countDown < 0) {
                    EventBus.getInstance().post(new OrderEvent("refresh"));
                    return;
                }
                long minutes = TimeUnits.MILLISECONDS.toMinutes(countDown);
                long seconds = TimeUnits.MILLISECONDS.toSeconds(countDown % (1000 * 60));
                richTextItem.setCountdownText(String.format(Locale.CHINA, "%02d:%02d", minutes, seconds));
                break;
            }
        }
        SpannableString spanableInfo = TitleFormatter.format(statusInfo.getRichTitle());
        // Both sides scale with density, so the threshold is about 9.4 characters. Nine characters
        // give 288dp and size 32; ten give 320dp and size 30.
        if (textSize <= 0) {// default
            if (StringUtils.isNotEmpty(spanableInfo) && spanableInfo.length() * DEFAULT_TEXT_SIZE > DisplayUtils.dp2px(300.0F)) {
                textSize = 30;
            } else {
                textSize = 32;
            }
        }
        text.setTextSize(textSize);
        text.setText(spanableInfo);
        // The same number is passed to setTextSize, which uses sp, and is converted here as dp.
        mSrcTextHeight = DisplayUtils.dp2px(textSize);
        if (needRefresh) {
            // The runnable captures this call's timestamp, so any later updateView breaks the
            // chain.
            text.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTimestamp != timestamp) {
                        return;
                    }
                    updateTitle(statusInfo, timestamp);
                }
            }, 1000);
        }
    }

    /**
     * A positive value hides the row at its start position. Any other value only restores
     * clickability and leaves alpha and translation to onSlide.
     */
    public void setDistributionInfo(int visibility) {
        if (visibility > 0) {
            setClickable(false);
            setAlpha(0.0F);
            setTranslationY((float) SRC_TRANS_Y);
        } else {
            setClickable(true);
        }
    }

    @Override
    public void onStateChanged(int newState) {
        // Only state 4 is reported, with the order id from the last updateView; that id is null
        // before the first call.
        if (newState == 4) {
            Map<String, String> params = new HashMap<>(1);
            params.put("order_id", orderId);
            UTTrackerUtil.trackClick("button-dropmap", params, new UTTrackerUtil.SpmCallback() {
                @Override
                public String getSpmc() {
                    return "dropmap";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean fromDragging) {

        // A pivot at the text's horizontal centre and top edge makes scaling shrink toward the top
        // of the title.
        setPivotX(text.getLeft() + text.getWidth() / 2.0F);
        setPivotY(0.0F);

        // While dragging below 1, the row rides with the sheet top, fully visible and unscaled.
        if (fromDragging && slideOffset < 1.0) {
            setTranslationY(top - TwoStagesBottomSheetBehavior.expandedOffset);
            setTranslationX(0);
            setAlpha(1.0F);
            setScaleX(1.0F);
            setScaleY(1.0F);
        } else if (slideOffset >= 0 && slideOffset < 1.0) {
            setAlpha((float) slideOffset);
            setTranslationY((float) (SRC_TRANS_Y * (1 - slideOffset)));
            setTranslationX(0);
            setScaleX(1.0F);
            setScaleY(1.0F);
        } else {
            setAlpha(1.0F);

            // Scale is 1 at offset 1 and DST/src at offset 2. With a 32dp title, exp = 15/32 and
            // the scale at 2 is 17/32. Math.max avoids division by zero before any title is set.
            final double exp = 1.0 - DST_TEXT_SIZE * 1.0F / Math.max(1, mSrcTextHeight);
            final double scale = (1.0 - exp * (slideOffset - 1));
            // This moves the text's centre linearly toward the screen centre, arriving at offset
            // 2.
            final float transX = (float) ((DisplayUtils.getScreenWidth(getContext()) / 2.0F - (getLeft() + text.getWidth() / 2.0F)) * (slideOffset - 1.0));
            // At offset 2 the row moves up by its top minus the status bar, less half the toolbar,
            // plus half the target size, roughly centring it in the toolbar.
            final float transY = (float) ((getTop() - DisplayUtils.getStatusBarHeight() - mToolbarHeight / 2.0 + DST_TEXT_SIZE / 2.0) * (1 - slideOffset));
            setTranslationX(transX);
            setTranslationY(transY);
            setScaleX((float) scale);
            setScaleY((float) scale);

            // fade the arrow out between offsets 1.0 and 1.5
            if (slideOffset < 1.5) {
                // At offset 1.25 the arrow alpha is 0.5.
                arrow.setAlpha((float) (1.5 - slideOffset) * 2.0F);
            } else {
                arrow.setAlpha(0.0F);
            }
        }

        // Clickability follows alpha after every slide, overriding what setDistributionInfo set.
        if (getAlpha() > 0.8) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }
}
