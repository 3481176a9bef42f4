/*
 * Shows an out-of-scope shop header with an icon and a count line, and opens
 * SearchShopOutScopeActivity when tapped. initView inflates the layout and injects the views. Each
 * bindData call then sets the divider, text, icon and a fresh click listener. It keeps no fields
 * besides its views and reports a click rather than an exposure.
 */
package me.ele.shopping.ui.search.headerviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadError;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.search.SearchShopOutScopeActivity;

public class SearchShopOutScopeHeaderView extends LinearLayout {

    /**
     * Assigned by SearchShopOutScopeHeaderView_ViewBinding and set back to null by its unbind.
     */
    protected ImageView logo;
    protected TextView content;
    protected View dividerBottom;

    public SearchShopOutScopeHeaderView(Context context) {
        this(context, null);
    }

    public SearchShopOutScopeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchShopOutScopeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), 2130969386, this);
        setBackgroundResource(2130839033);
        setOrientation(LinearLayout.VERTICAL);
        ViewInjector.inject(this);
    }

    public void bindData(final Shop2 shop, int count, final String actionUrl, boolean showDivider) {
        dividerBottom.setVisibility(showDivider ? VISIBLE : GONE);

        // actionUrl is both the second format argument and, on the next line, the length of the
        // coloured span. The recoloured range is therefore as long as the URL and ends seven
        // characters before the end of the text, and actionUrl must be non-null.
        SpannableString content = new SpannableString(ResourceUtils.getString(2131362742, count, actionUrl));
        content.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(2131689508)), content.length() - 7 - actionUrl.length(), content.length() - 7, 33);
        this.content.setText(content);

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
        }).url(shop.getImageUrl()).placeholder(2130839108).into(logo);

        // A new listener replaces the previous one on each bind, so a tap opens the URL from the
        // latest bind.
        setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                SearchShopOutScopeActivity.start(v.getContext(), actionUrl);
                TrackUtils.trackClick(v, 374);
            }
        });
    }
}
