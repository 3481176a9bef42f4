/*
 * Describes an order's status notice as parsed by Gson: a description, a notice code, a jump
 * scheme, an icon, a single highlight text and color, and a list of colored fragments.
 * hasHighlights checks the fragment list, and buildHighlightText turns it into one styled
 * CharSequence.
 */
package me.ele.order.biz.model;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

public class OrderStatusInfo {

    /**
     * 状态
     */
    @SerializedName("order_status_describe")
    private String orderStatusDescribe;
    /**
     * 编码
     */
    @SerializedName("order_notice_code")
    private String orderNoticeCode;
    /**
     * 跳转目标
     */
    @SerializedName("scheme")
    private String scheme;
    /**
     * 高亮的文本
     */
    @SerializedName("highlight_text")
    private String highlightText;
    /**
     * 高亮的颜色
     */
    @SerializedName("highlight_color")
    private String highlightColor;
    /**
     * 提示图标
     */
    @SerializedName("notice_icon")
    private String noticeIcon;

    @SerializedName("highlights")
    private ArrayList<Highlight> highlights;

    public String getOrderStatusDescribe() {
        return orderStatusDescribe;
    }

    public String getOrderNoticeCode() {
        return orderNoticeCode;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public String getNoticeIcon() {
        return noticeIcon;
    }

    /**
     * Returns false both for a null list, when the key is absent, and for an empty one.
     */
    public boolean hasHighlights() {
        return highlights != null && !highlights.isEmpty();
    }

    public CharSequence buildHighlightText() {
        // Returns an empty string, never null, when there are no fragments.
        if (!hasHighlights()) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < highlights.size(); i++) {
            Highlight highlight = highlights.get(i);
            // Null entries and empty texts are skipped, so they add no characters and no span.
            if (highlight != null && !StringUtils2.isEmpty(highlight.getText())) {
                int start = builder.length();
                builder.append(highlight.getText());
                int end = builder.length();
                if (StringUtils2.isNotEmpty(highlight.getColor())) {
                    // Only this fragment's range is colored. For example, the fragments "Arriving
                    // " with a color and "12:30" with none give "Arriving 12:30", with characters
                    // 0 to 9 colored and the rest left plain.
                    builder.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(highlight.getColor())), start, end, Spanned
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }
}
