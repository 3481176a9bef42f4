/*
 * Header row for search results that lie out of scope. It shows a tip line with the keyword
 * highlighted, a shop icon and an enter button, with an optional divider below. initViews inflates
 * the layout, binds the views and makes both the whole row and the button use the same click
 * handler. bind stores the action URL and fills the views, and onClick opens that URL when one is
 * set.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;

public class OutScopeBuyForMeHeaderView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.enter)
    Button vEnter;

    @BindView(R.id.sms)
    ImageView vIcon;

    @BindView(R.id.tip_top)
    TextView vTipOnTop;

    @BindView(R.id.divider_bottom)
    View vDividerBottom;

    /**
     * Set on every bind and read by onClick. An empty or null value makes a click do nothing but
     * the click tracking.
     */
    private String actionUrl;

    public OutScopeBuyForMeHeaderView(Context context) {
        this(context, null);
    }

    public OutScopeBuyForMeHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutScopeBuyForMeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.sp_search_out_scope_buy_for_me_header, this);
        setBackgroundResource(R.drawable.sp_selector_food_list_item);
        setOrientation(LinearLayout.VERTICAL);
        // Binding runs after inflate, because the fields are looked up in the inflated children.
        // The listeners below dereference vEnter, so the order matters.
        ViewInjector.inject(this);

        setOnClickListener(this);
        vEnter.setOnClickListener(this);
    }

    public void bind(Shop2 shop, int outShopCount, String keyword, String actionUrl, boolean showDivider) {
        this.actionUrl = actionUrl;
        vDividerBottom.setVisibility(showDivider ? VISIBLE : GONE);
        SpannableString spannableString = new SpannableString(ResourceUtils
            .getString(R.string.sp_search_out_shop, new Object[]{outShopCount, keyword}));
        // The highlighted span ends 7 characters before the end of the formatted text and covers
        // exactly the keyword's length. For text of length 30 and a 4-character keyword it spans
        // indices 19 to 23. A null keyword throws on keyword.length().
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.blue)),
            spannableString.length() - 7 - keyword.length(), spannableString.length() - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vTipOnTop.setText(spannableString);
        // Loads the shop image at size 32 into vIcon, with the default logo as placeholder.
        ImageLoader.create().size(32).listener(new ImageLoadListener() {
            public void onLoaded(String url, View target) {
                // A value of 0 is View.VISIBLE, so the target is shown once the image arrives.
                target.setVisibility(0);
            }

            // On failure the default logo is set explicitly, but only when the target is an
            // ImageView.
            public void onLoadFailed(String url, View target, ImageInfo2 info) {
                if (target instanceof ImageView) {
                    ((ImageView) target).setImageDrawable(ResourceUtils.getDrawable(R.drawable.sp_shop_logo_default));
                }
            }
        }).url(shop.getImageUrl()).placeholder(R.drawable.sp_shop_logo_default).into(vIcon);
    }

    @Override
    public void onClick(View v) {
        // Routing and the tracking event with type 1 happen only when a URL is present. The
        // entries list reports the same event id with type 2.
        if (StringUtils2.isNotEmpty(actionUrl)) {
            UrlRouter3.open(getContext(), actionUrl);
            TrackUtils.track(this, 100458, "type", 1);
        }
        // Exceptions from click tracking are caught and printed, so a tracking failure never
        // breaks the click.
        try {
            ClickTracker.track(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
