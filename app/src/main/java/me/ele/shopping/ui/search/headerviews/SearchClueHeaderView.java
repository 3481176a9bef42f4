/*
 * Shows a search clue as a pale-yellow, 32dp-tall, full-width text banner; setClue makes it
 * visible and inserts the clue into a formatted string resource, drawing part of it in black.
 */
package me.ele.shopping.ui.search.headerviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;

public class SearchClueHeaderView
        extends TextView {
    public SearchClueHeaderView(Context context) {
        this(context, null);
    }

    public SearchClueHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchClueHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height; below, text-size unit 2 is sp
        // and gravity 16 centers vertically.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        setHeight(DisplayUtils.dp2px(32.0F));
        setPadding(DisplayUtils.dp2px(9.0F), 0, DisplayUtils.dp2px(9.0F), 0);
        setTextColor(ResourceUtils.getColor(2131689603));
        setTextSize(2, 14.0F);
        setBackgroundColor(ColorUtils.parseColor("FFFAD6"));
        setGravity(16);
    }

    public void setClue(String clue) {
        setVisibility(VISIBLE);
        final SpannableString outScopeTagSpan = new SpannableString(ResourceUtils.getString(2131362745, clue));
        // Colors indices 7 up to clue.length()+9 exclusive, so a 4-character clue spans 7 to 13; a
        // formatted string shorter than that end makes setSpan throw.
        outScopeTagSpan.setSpan(new ForegroundColorSpan(-16777216), 7, clue.length() + 9, 0);
        setText(outScopeTagSpan);
    }
}
