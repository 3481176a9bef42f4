/*
 * Shows a one-line address tip that joins an address prompt and a location text. When both don't
 * fit, the prompt is shortened with an ellipsis marker so the location still fits within the
 * title's maximum lines. setAddressTip decides which texts to show. When both texts are present,
 * calculateWidth measures them with a paint set to the title's text size, against the screen width
 * minus 18dp on each side. On overflow, StaticLayout counts how many prompt characters fit. Icon,
 * text color and background are set separately, and the visibility methods switch the view on or
 * off without any animation.
 */
package me.ele.newretail.submit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.utils.SwitchHelper;

public class RetailBottomAddressTipView extends FrameLayout {

    private TextView mTitle;
    private EleImageView ivIcon;

    private static final String SYMBOL = "...；";

    public RetailBottomAddressTipView(Context context) {
        this(context, null);
    }

    public RetailBottomAddressTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailBottomAddressTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.newretail_checkout_address_tip, this);
        mTitle = findViewById(R.id.newretail_address_tip_title);
        ivIcon = findViewById(R.id.iv_nr_address_loc);
        // The switch chooses 16 or 14 (scaled units); calculateWidth measures text at whichever
        // size is set here.
        if (SwitchHelper.isEnabled()) {
            mTitle.setTextSize(16);
        } else {
            mTitle.setTextSize(14);
        }
    }

    public void setAddressTip(String textAddressPop, String textLocation) {

        // If both texts are empty the whole view is hidden. If only one is present it is shown
        // as-is, with no measuring.
        if (StringUtils2.isEmpty(textAddressPop) && StringUtils2.isEmpty(textLocation)) {
            mTitle.setText("");
            animateHide();
        } else if (StringUtils2.isEmpty(textAddressPop)) {
            mTitle.setText(textLocation);
        } else if (StringUtils2.isEmpty(textLocation)) {
            mTitle.setText(textAddressPop);
        } else {
            calculateWidth(textAddressPop, textLocation);
        }
    }

    public void setAddressIcon(String popTextColor, String iconUrl) {
        try {
            if (!TextUtils.isEmpty(iconUrl)) {
                ivIcon.setVisibility(VISIBLE);
                ivIcon.setImageUrl(iconUrl);
            } else {
                ivIcon.setVisibility(GONE);
            }

            // Color.parseColor throws on a malformed color; the catch swallows it and keeps the
            // icon change already made.
            if (!TextUtils.isEmpty(popTextColor)) {
                mTitle.setTextColor(Color.parseColor(popTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBgColor(boolean isWhite) {
        if (isWhite) {
            this.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            this.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
    }

    public void animateShow() {
        this.setVisibility(View.VISIBLE);
        mTitle.invalidate();
    }

    public void animateHide() {
        this.setVisibility(View.GONE);
    }

    private void calculateWidth(String textAddressPop, String textLocation) {
        try {
            TextPaint paint = new TextPaint();
            paint.setTextSize(mTitle.getTextSize());
            float textAddressPopWidth = paint.measureText(textAddressPop);
            float textLocationWidth = paint.measureText(textLocation);
            // Available width is the screen width less 18dp on each side, not the view's own
            // measured width.
            float textViewWidth = ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(18) * 2;
            int count = mTitle.getMaxLines();
            if (textViewWidth == 0) {
                return;
            }

            // Both texts fit if their total width is at most maxLines full lines, e.g. 2 lines of
            // 300px give 600px, so a 400px prompt and a 150px location fit.
            if (textAddressPopWidth + textLocationWidth <= count * textViewWidth) {
                mTitle.setText(textAddressPop + textLocation);
            } else {
                // 计算带"..."要显示的宽度
                float showWidth = count * textViewWidth - textLocationWidth;
                // If the location alone is wider than all lines together, only the location is
                // shown.
                if (showWidth < 0) {
                    mTitle.setText(textLocation);
                    return;
                }

                // When less than one line is left for the prompt, it keeps the count of characters
                // of prompt + SYMBOL that fit in showWidth, minus one, and then appends SYMBOL and
                // the location.
                if (showWidth < textViewWidth) {
                    int subIndex = getLineMaxNumber(textAddressPop + SYMBOL, paint, showWidth) - 1;
                    mTitle.setText(textAddressPop.substring(0, subIndex) + SYMBOL + textLocation);
                } else {
                    countViewWidth(textViewWidth, showWidth, textAddressPop, textLocation, paint);
                }
            }

        } catch (Exception e) {
            mTitle.setText("");
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Splits the prompt's room into one full line and a remainder, counts the fitting characters
     * from the start of prompt + SYMBOL for each, and keeps their sum. For example, 2 lines of
     * 300px with a 150px location give showWidth 450, so the counts are for 300px and 150px.
     */
    private void countViewWidth(float textViewWidth, float showWidth, String textAddressPop, String textLocation, TextPaint paint) {
        int subIndexOne = getLineMaxNumber(textAddressPop + SYMBOL, paint, textViewWidth) - 1;
        int subIndexTwo = getLineMaxNumber(textAddressPop + SYMBOL, paint, showWidth - textViewWidth) - 1;
        mTitle.setText(textAddressPop.substring(0, subIndexOne + subIndexTwo) + SYMBOL + textLocation);
    }

    /**
     * Lays str out at the given width, truncated to int, and returns the end offset of its first
     * line, which is the number of characters that fit on one line; null or empty input gives 0.
     */
    private int getLineMaxNumber(String str, TextPaint paint, float viewWith) {
        if (null == str || "".equals(str)) {
            return 0;
        }
        StaticLayout staticLayout = new StaticLayout(str, paint, (int) viewWith, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return staticLayout.getLineEnd(0);
    }
}
