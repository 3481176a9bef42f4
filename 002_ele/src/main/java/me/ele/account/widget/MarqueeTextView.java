/*
 * Shows one line of colored tip text that can scroll as a marquee; setTips turns each item into a
 * text-and-color entry and passes the list to SpanUtils to build the styled text.
 */
package me.ele.account.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ColorUtils;
import me.ele.SpanUtils;
import me.ele.UserTipsInfo;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always reporting focus lets TextView's marquee ellipsizing scroll even though the view never
     * holds real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public void setTips(List<UserTipsInfo.Item> values) {
        // A null list leaves the current text in place; an empty list still clears it and builds
        // from no entries.
        if (values != null) {
            setText("");
            List<Map<String, String>> configs = new ArrayList<>();
            for (UserTipsInfo.Item item : values) {
                Map<String, String> params = new HashMap<>();
                params.put("string", item.text());
                params.put("color", ColorUtils.toColorString(item.color()));
                configs.add(params);
            }
            setText(SpanUtils.buildSpans(configs));
        }
    }
}
