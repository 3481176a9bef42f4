/*
 * Shows a shop's notice twice, as a short text and as a full text, and animates from one to the
 * other under a single expand fraction. setNotice fills both texts and measures them against the
 * screen width minus the side margins. It also pulls the notice block up by the title's height and
 * builds one mask view per line of the full text. applyExpandFraction passes windows of the
 * fraction to three setters that move the whole block, widen the short text, and slide the title
 * in while fading the masks line by line. setNotice must run before getHeightDiff or any fraction,
 * since those read its measurements and masks.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;

public class ShopHeaderNoticeLayout extends LinearLayout {
    private final float simpleNoticeAlpha;
    @BindView(2131821491)
    TextView vSimpleNotice;
    @BindView(2131821492)
    TextView vWholeNotice;
    @BindView(R.id.bottomLine)
    View vNoticeTitle;
    @BindView(2131821490)
    View vNoticeLayout;
    @BindView(2131821493)
    LinearLayout vMaskContainer;
    /**
     * Side margin in px, used for the measuring width and as the short text's margin when fully
     * expanded.
     */
    private final int horizontalMargin;
    /**
     * Offset given by the caller, which the first window of the expansion reduces to zero.
     */
    private float initialTranslationY;
    private RangeInterpolator interpolator;
    /**
     * Masks in top-to-bottom order, matching the children added to vMaskContainer.
     */
    private List<View> maskViews;
    /**
     * Short text's side margin when collapsed; it is interpolated toward horizontalMargin as the
     * text widens.
     */
    private final int simpleNoticeMargin;

    public ShopHeaderNoticeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeaderNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.horizontalMargin = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_header_margin);
        this.simpleNoticeMargin = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_header_simple_notice_margin);
        this.simpleNoticeAlpha = 0.7f;
        this.interpolator = new RangeInterpolator();
        this.maskViews = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.sp_shop_header_notice_layout, this);
        ViewInjector.inject(this);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
    }

    public void setNotice(Shop2 shop) {
        this.vSimpleNotice.setText(shop.getNotice());
        this.vWholeNotice.setText(shop.getNotice());
        this.vSimpleNotice.setAlpha(0.7f);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the texts wrap as they would on screen.
        // With a 1080 px screen and a 24 px margin, the limit is 1032 px. The height spec of 0 is
        // UNSPECIFIED.
        int widthSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth() - (this.horizontalMargin * 2), Integer.MIN_VALUE);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, 0);
        this.vSimpleNotice.measure(widthSpec, heightSpec);
        this.vWholeNotice.measure(widthSpec, heightSpec);
        this.vNoticeTitle.measure(0, 0);
        // At rest the notice block sits one title height higher, hiding the title row; setFraction
        // brings both down.
        this.vNoticeLayout.setTranslationY((float) (-this.vNoticeTitle.getMeasuredHeight()));
        // One mask per line of the whole notice; all but the first are opaque white
        for (int i = 0; i < this.vWholeNotice.getLineCount(); i++) {
            View mask = new View(getContext());
            // -1 is MATCH_PARENT; each mask is exactly one line tall, so the stacked masks line up
            // with the text lines.
            mask.setLayoutParams(new ViewGroup.LayoutParams(-1, this.vWholeNotice.getLineHeight()));
            // The first mask gets no background, so changing its alpha has no visible effect and
            // the first line is never covered.
            if (i > 0) {
                mask.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            }
            this.vMaskContainer.addView(mask);
            this.maskViews.add(mask);
        }
        // Equal measured heights mean the whole notice fits in the short view; 17 is
        // Gravity.CENTER.
        if (this.vWholeNotice.getMeasuredHeight() == this.vSimpleNotice.getMeasuredHeight()) {
            this.vSimpleNotice.setGravity(17);
        }
    }

    /**
     * Height change of the block between collapsed and expanded, including the title row. For
     * example, short 40, full 120 and title 30 give 40 - 120 - 30 = -110.
     */
    public int getHeightDiff() {
        return (this.vSimpleNotice.getMeasuredHeight() - this.vWholeNotice.getMeasuredHeight()) - this.vNoticeTitle.getMeasuredHeight();
    }

    /**
     * At 0 the title is transparent and, like the notice block, shifted up by the title's height;
     * at 1 both are at rest and opaque.
     */
    private void setFraction(@FloatRange(from = 0.0d, to = 1.0d) float fraction) {
        this.vNoticeTitle.setAlpha(fraction);
        this.vNoticeTitle.setTranslationY(((-1.0f + fraction) * ((float) this.vNoticeTitle.getMeasuredHeight())));
        this.vNoticeLayout.setTranslationY(((-1.0f + fraction) * ((float) this.vNoticeTitle.getMeasuredHeight())));
        int lineHeight = this.vWholeNotice.getLineHeight();
        // Number of revealed lines, with the fractional part fading the current line's mask
        float progress = ((float) this.vWholeNotice.getMeasuredHeight()) * fraction / lineHeight;
        // With a full height of 120, a line height of 40 and a fraction of 0.5, progress is 1.5.
        // Mask 0 gets alpha 0, mask 1 gets 0.5 and mask 2 stays 1.
        int fullLines = (int) progress;
        float partial = progress - fullLines;
        int i = 0;
        while (i < this.maskViews.size()) {
            View mask = this.maskViews.get(i);
            if (i < fullLines) {
                mask.setAlpha(0.0f);
            } else if (i == fullLines) {
                mask.setAlpha(1.0f - partial);
            } else {
                mask.setAlpha(1.0f);
            }
            i++;
        }
        // The short text goes from 0.7 opacity at fraction 0 to fully opaque at 1.
        this.vSimpleNotice.setAlpha((0.3f * fraction) + 0.7f);
    }

    /**
     * Single-line mode is set only at exactly 0, and the max lines follow the full text's line
     * count. The margin moves linearly from simpleNoticeMargin to horizontalMargin: with 32 and 16
     * it is 24 at 0.5. The layout params are changed in place, so requestLayout is needed to apply
     * them.
     */
    private void setSimpleNoticeFraction(@FloatRange(from = 0.0d, to = 1.0d) float fraction) {
        boolean singleLine;
        TextView textView = this.vSimpleNotice;
        if (fraction == 0.0f) {
            singleLine = true;
        } else {
            singleLine = false;
        }
        textView.setSingleLine(singleLine);
        this.vSimpleNotice.setMaxLines(this.vWholeNotice.getLineCount());
        MarginLayoutParams lp = (MarginLayoutParams) this.vSimpleNotice.getLayoutParams();
        float margin = ((float) this.simpleNoticeMargin) - (((float) (this.simpleNoticeMargin - this.horizontalMargin)) * fraction);
        lp.leftMargin = (int) margin;
        lp.rightMargin = (int) margin;
        this.vSimpleNotice.requestLayout();
    }

    private void setInitialTranslationYFraction(@FloatRange(from = 0.0d, to = 1.0d) float fraction) {
        // Moves linearly from initialTranslationY at 0 to no offset at 1.
        setTranslationY(this.initialTranslationY * (1.0f - fraction));
    }

    /**
     * Records the offset for the expansion to undo, and applies it at once.
     */
    public void setInitialTranslationY(float y) {
        this.initialTranslationY = y;
        setTranslationY(y);
    }

    /**
     * The windows are 0–0.33 for the block offset, 0–0.2 for the short text's width and 0.2–0.55
     * for the title and masks. The short text's window ends where the line reveal's window begins.
     */
    public void applyExpandFraction(float fraction) {
        setInitialTranslationYFraction(this.interpolator.computeProgress(fraction, 0.0f, 0.33f));
        setSimpleNoticeFraction(this.interpolator.computeProgress(fraction, 0.0f, 0.2f));
        setFraction(this.interpolator.computeProgress(fraction, 0.2f, 0.55f));
    }
}
