/*
 * Draws one preset price range button as a title and an optional subtitle inside an inflated
 * layout. It exposes its root view so the price panel can resize it. Checking the button sets the
 * selected state on the view and on both texts together.
 */
package me.ele.search.views.homefilter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.StringUtils2;

/**
 * 首页筛选价格区间 item 自定义view
 */
public class HomeFilterPriceItemView extends FrameLayout {

    private final TextView mTitleText;
    private final TextView mSubtitleText;
    /**
     * Public so that the owning panel can give this inner root the same width and height as the
     * button.
     */
    public final View itemRoot;

    public HomeFilterPriceItemView(@NonNull Context context) {
        this(context, null);
    }

    public HomeFilterPriceItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFilterPriceItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sc_view_filter_price_item, this);
        mTitleText = findViewById(R.id.filter_price_title_text);
        mSubtitleText = findViewById(R.id.filter_price_subtitle_text);
        itemRoot = findViewById(R.id.filter_price_item_root);
    }

    /**
     * The selected state is also pushed to both texts, so their selector-based colors follow the
     * button.
     */
    public void setChecked(boolean isChecked) {
        setSelected(isChecked);
        mTitleText.setSelected(isChecked);
        mSubtitleText.setSelected(isChecked);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubtitleText.setText(subTitle);
        // An empty subtitle hides its view instead of leaving a blank line under the title.
        mSubtitleText.setVisibility(StringUtils2.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }
}
