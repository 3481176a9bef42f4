/*
 * Shows a tappable search-result header with a tip string built from a count and a keyword, the
 * keyword tinted blue, a shop logo and an enter button. The caller passes the shop, count,
 * keyword, destination URL and divider flag to bindShop. bindShop stores the URL in a field that
 * onClick reads later, so a click opens nothing until bindShop has run with a non-empty URL. Taps
 * on the row itself and on the enter button both go to onClick, which opens the stored URL and
 * reports the tap.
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
import me.ele.shopping.biz.model.Shop2;
import me.ele.ResourceUtils2;
import me.ele.SchemeRouter;
import me.ele.StringUtils;
import me.ele.EventTracker;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadFailReason;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;

public class OutScopeBuyForMeHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * The four view fields are filled by ViewInjector.inject in init and stay null until that
     * call.
     */
    @BindView(R.id.loading_arrow)
    View vDividerBottom;
    @BindView(me.ele.R.id.viewLine)
    TextView vTipOnTop;
    @BindView(me.ele.R.id.iv_welcome_text_shade)
    ImageView vIcon;
    @BindView(me.ele.R.id.emptyView)
    Button vEnter;

    /**
     * Destination opened by onClick. It is replaced on every bindShop, and when it is null or
     * empty a click only does click tracking.
     */
    private String shopUrl;

    public OutScopeBuyForMeHeaderView(Context context) {
        this(context, null);
    }

    public OutScopeBuyForMeHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutScopeBuyForMeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must be inflated into this view before injection, because injection looks the
     * children up by id. vEnter can only get its listener after injection, so these steps must
     * stay in this order.
     */
    private void init() {
        inflate(getContext(), R.layout.sp_search_out_scope_buy_for_me_header, this);
        setBackgroundResource(R.drawable.sp_selector_food_list_item);
        setOrientation(LinearLayout.VERTICAL);
        ViewInjector.inject(this);
        setOnClickListener(this);
        vEnter.setOnClickListener(this);
    }

    /**
     * keyword must be non-null, because its length sets the highlight span. showDivider toggles
     * the bottom divider between VISIBLE and GONE.
     */
    public void bindShop(final Shop2 shop, int count, final String keyword, String shopUrl, boolean showDivider) {
        this.shopUrl = shopUrl;
        vDividerBottom.setVisibility(showDivider ? VISIBLE : GONE);

        // The span is counted back from the end of the formatted text. For a 30-character text and
        // the keyword "tea", it covers indexes 20 to 23. If the format string ever places fewer
        // than 7 characters after the keyword, the tint lands on the wrong characters.
        SpannableString text = new SpannableString(ResourceUtils2.getString(R.string.sp_search_out_shop, count, keyword));

        // Highlight the keyword, which sits 7 characters before the end of the tip
        text.setSpan(new ForegroundColorSpan(ResourceUtils2.getColor(R.color.blue)),
                text.length() - 7 - keyword.length(),
                text.length() - 7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        vTipOnTop.setText(text);

        // Requests a 32-size image into vIcon and shows the default shop logo while loading. On
        // success the image view is made visible. On failure the default logo is set explicitly.
        ImageLoader.newRequest().size(32)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, View image) {
                        image.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onFailure(String imageUrl, View image, ImageLoadFailReason failReason) {
                        // The listener receives a plain View, so it checks the type before casting
                        // to set a drawable.
                        if (!(image instanceof ImageView)) {
                            return;
                        }

                        ((ImageView) image).setImageDrawable(ResourceUtils2.getDrawable(R.drawable.sp_shop_logo_default));
                    }
                })
                .url(shop.getImageUrl())
                .placeholder(R.drawable.sp_shop_logo_default)
                .into(vIcon);
    }

    @Override
    public void onClick(View v) {
        // Opening and the 100458 event with type 1 happen only when a URL is bound. The dom-entry
        // rows report the same event id with type 2.
        if (StringUtils.isNotEmpty(shopUrl)) {
            SchemeRouter.open(getContext(), shopUrl);
            EventTracker.track(this, 100458, "type", 1);
        }
        // Tracking failures are caught and printed so that a tracker exception cannot break the
        // click.
        try {
            ClickTracker.track(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
