/*
 * Shows a header row with a shop icon, a count-and-tip line with the tip recoloured, and an enter
 * button. initView builds the views once, and each bindData call then stores the action URL,
 * reports an exposure when the tip changes, and fills the text and icon. The row and the button
 * share onClick, which opens the URL from the latest bindData call.
 */
package me.ele.shopping.ui.search.headerviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.ResourceUtils;
import me.ele.Navigator;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadError;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.biz.model.Shop2;

public class OutScopeBuyForMeHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by each bindData call and read by onClick; a blank value makes clicks do nothing.
     */
    private String actionUrl;
    ImageView vIcon;
    TextView vTipOnTop;
    Button vEnter;
    View vDividerBottom;
    /**
     * Tip from the previous bind; it starts null, so the first non-null tip is reported.
     */
    private String lastTip;

    public OutScopeBuyForMeHeaderView(Context context) {
        this(context, null);
    }

    public OutScopeBuyForMeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutScopeBuyForMeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), 2130969382, this);
        setBackgroundResource(2130839033);
        setOrientation(LinearLayout.VERTICAL);
        // Runs after inflate so the child views exist; vEnter is dereferenced on the next line and
        // must be non-null by then.
        ViewInjector.inject(this);
        setOnClickListener(this);
        vEnter.setOnClickListener(this);
    }

    public void bindData(final Shop2 shop, int count, String tip, String actionUrl, boolean showDivider) {
        this.actionUrl = actionUrl;

        if (!TextUtils.equals(tip, lastTip)) {
            lastTip = tip;
            // report the exposure only when the tip changes
            TrackUtils.trackEvent(this, 100457, "type", Integer.valueOf(1));
        }
        vDividerBottom.setVisibility(showDivider ? VISIBLE : GONE);

        SpannableString content = new SpannableString(ResourceUtils.getString(2131362742, count, tip));
        // Colours only the tip: the span ends seven characters before the end of the text and
        // starts tip.length() earlier, so a 30-character text with a 4-character tip colours
        // indices 19 to 23. tip must be non-null, and the formatted text must end with exactly
        // seven characters after it, or the range is wrong or invalid.
        content.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(2131689508)), content.length() - 7 - tip.length(), content.length() - 7, 33);
        vTipOnTop.setText(content);

        // The placeholder drawable shows while the image loads and is set again on failure; a
        // successful load makes the icon visible.
        ImageLoader.create().size(32).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(String uri, View view) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onFailure(String uri, View view, ImageLoadError error) {
                if ((view instanceof ImageView)) {
                    ((ImageView) view).setImageDrawable(ResourceUtils.getDrawable(2130839108));
                }
            }
        }).url(shop.getImageUrl()).placeholder(2130839108).into(vIcon);
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNotBlank(this.actionUrl)) {
            Navigator.open(getContext(), this.actionUrl);
            TrackUtils.trackEvent(OutScopeBuyForMeHeaderView.this, 100458, "type", Integer.valueOf(1));
        }
    }
}
