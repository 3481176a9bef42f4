/*
 * Turns a list of VIP label items into text for a TextView. It also always reports itself as
 * focused, so a marquee ellipsize setting keeps scrolling.
 */
package me.ele.account.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.JsonUtils;
import me.ele.service.account.model.VipLabel;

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
     * A null list returns at once and leaves the current text in place.
     */
    public void render(List<VipLabel.Item> labels) {
        if (labels == null)
            return;

        setText("");
        List<HashMap<String, Object>> texts = new ArrayList<>();
        // Each label becomes one map with a "string" key for its text and a "color" key for its
        // parsed colour. The list keeps the labels' order.
        for (VipLabel.Item item : labels) {
            HashMap<String, Object> text = new HashMap<>();
            text.put("string", item.getText());
            text.put("color", ColorUtils.parseColor(item.getColor()));
            texts.add(text);
        }
        // The shown text is the JSON serialization of that list of maps, which replaces the blank
        // text set above.
        CharSequence json = JsonUtils.toJson(texts);
        setText(json);
    }

    // Always report focus so the marquee keeps scrolling.
    @Override
    public boolean isFocused() {
        return true;
    }

}
