/*
 * Turns a float price into "¥ "-prefixed text, dropping zero fractions and scaling large values to
 * 万 (ten thousand) or 亿 (hundred million) units. setPrice builds the string and, when a non-zero
 * fraction remains, hands it to fixSpan, which shrinks the fractional digits. setPrice then
 * re-wraps the current text to shrink the two-character currency prefix. When $ipChange is set,
 * each method forwards its call through ipc$dispatch instead of running its body.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class TLivePriceTextView extends TextView {
    public static transient volatile IpChange $ipChange;
    private static final float DECIMAL_TEXT_FONT_RATIO = 0.75f;
    private static final int TEXT_COLOR = -45056;
    private float mDecimalNumRatio = 0.75f;
    private float mDollarRatio = DECIMAL_TEXT_FONT_RATIO;
    private float mPrice = 0.0f;

    static {
        ReportUtil.addClassCallTime(-1749864150);
    }

    public TLivePriceTextView(Context context) {
        this(context, null);
    }

    public TLivePriceTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TLivePriceTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setPrice(float price) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPrice = price;
            DecimalFormat decimalFormat = null;
            StringBuilder sb = new StringBuilder();
            // A value of at least 1e8 is divided down to 亿 with one decimal place, e.g. 250000000
            // becomes "2.5" followed by 亿.
            if (price >= 1.0E8f) {
                sb.insert(0, "亿");
                price /= 1.0E8f;
                decimalFormat = new DecimalFormat("#0.0");
            } else if (price >= 10000.0f) {
                float scaled = price / 10000.0f;
                sb.insert(0, "万");
                decimalFormat = new DecimalFormat("#0.0");
                price = scaled;
            } else {
                // Below 10000 two decimals are kept, e.g. 9.5 formats as "9.50", so hasDecimals
                // ends up true.
                decimalFormat = new DecimalFormat("#0.00");
            }
            // Forcing '.' as the separator matters because the suffix checks below and fixSpan's
            // indexOf(".") both look for a period.
            if (TaoLiveConfig.setFormatSymbols()) {
                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                decimalFormatSymbols.setDecimalSeparator('.');
                decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            }
            String format = decimalFormat.format(price);
            // true when a non-zero fractional part remains and should be shrunk
            boolean hasDecimals = false;
            // A ".00" or ".0" ending means the fraction is zero, so "3.00" shows as "3" and no
            // decimal span is applied.
            if (format.endsWith(".00")) {
                format = format.substring(0, format.length() - 3);
            } else if (format.endsWith(".0")) {
                format = format.substring(0, format.length() - 2);
            } else {
                hasDecimals = true;
            }
            // Both inserts go at index 0, so the final order is "¥ ", number, unit, e.g. "¥ 1.2万".
            sb.insert(0, format);
            sb.insert(0, "¥ ");
            if (hasDecimals) {
                fixSpan(sb.toString());
            } else {
                setText(sb.toString());
            }
            if (1.0f != this.mDollarRatio) {
                // The SpannableString copy of getText() keeps any decimal span fixSpan already
                // set, and the prefix span is added on top of it.
                SpannableString spannableString = new SpannableString(getText());
                // The first two characters are the "¥ " prefix, so text of two characters or fewer
                // gets no prefix span.
                if (spannableString.length() > 2) {
                    spannableString.setSpan(new RelativeSizeSpan(this.mDollarRatio), 0, 2, 33);
                }
                setText(spannableString);
            }
        } else {
            ipChange.ipc$dispatch("setPrice.(F)V", new Object[]{this, new Float(price)});
        }
    }

    private void fixSpan(String str) {
        int indexOf;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (str == null && getText() != null) {
                str = getText().toString();
            }
            // The span runs from the '.' up to the 万 or 亿 unit, or to the end of the text, e.g. "¥
            // 1.2万" shrinks ".2" (indices 3 to 5) by mDecimalNumRatio.
            if (str != null && -1 != (indexOf = str.indexOf("."))) {
                int indexOf2 = str.indexOf("万");
                if (-1 == indexOf2) {
                    indexOf2 = str.indexOf("亿");
                }
                if (-1 == indexOf2) {
                    indexOf2 = str.length();
                }
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new RelativeSizeSpan(this.mDecimalNumRatio), indexOf, indexOf2, 33);
                setText(spannableString);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("fixSpan.(Ljava/lang/String;)V", new Object[]{this, str});
    }
}
