/*
 * A fixed-height banner, 32dp tall and light yellow, that is styled entirely in code. It displays
 * one formatted clue sentence, and setClue shows the banner and renders part of that sentence in
 * black.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.shopping.R;

public class SearchClueHeaderView extends TextView {
    public SearchClueHeaderView(Context context) {
        this(context, null);
    }
    public SearchClueHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchClueHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHeight(DisplayUtils.dp2px(32));
        setPadding(DisplayUtils.dp2px(9), 0, DisplayUtils.dp2px(9), 0);
        setTextColor(ResourceUtils2.getColor(R.color.color_6));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setBackgroundColor(ColorUtils.parseColor("FFFAD6"));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setClue(String clue) {
        // Visibility is forced on every call, so any caller that hid the banner gets it back as
        // soon as a new clue is set.
        setVisibility(VISIBLE);
        SpannableString text = new SpannableString(ResourceUtils2.getString(R.string.sp_search_shop_result_clue, clue));
        // The span runs from a fixed index 7 to clue.length()+9. For example, the 5-character clue
        // "pizza" colours indices 7 to 14. If the formatted string is shorter than that end index,
        // setSpan throws. A null clue fails here at clue.length().
        text.setSpan(new ForegroundColorSpan(Color.BLACK), 7, clue.length() + 9, 0);
        setText(text);
    }
}
