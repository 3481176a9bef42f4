/*
 * A TextView that shows a search hint about the keyword. The constructor fixes its height,
 * padding, text style, pale background and vertical centring. setClue then makes it visible and
 * colors part of the formatted message black.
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
import me.ele.ResourceUtils;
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

        initView();
    }

    private void initView() {
        // Padding of 9 dp is applied to the left and right only, so the text stays vertically
        // centred by gravity within the 32 dp height.
        int padding = DisplayUtils.dp2px(9);

        setHeight(DisplayUtils.dp2px(32));
        setPadding(padding, 0, padding, 0);
        setTextColor(ResourceUtils.getColor(R.color.color_6));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setBackgroundColor(ColorUtils.parseColor("FFFAD6"));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setClue(String keyword) {
        setVisibility(VISIBLE);
        SpannableString spannableString = new SpannableString(ResourceUtils.getString(R.string.sp_search_shop_result_clue, new Object[]{keyword}));
        // The span runs from index 7 to keyword.length() + 9. For keyword "tea" that is indices 7
        // to 12. A null keyword throws here.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 7, keyword.length() + 9, 0);
        setText(spannableString);
    }
}
