/*
 * Shows one shop's logo, name and a rating-and-delivery line in a horizontal row, and makes the
 * whole row open the shop when tapped. The constructor inflates the children into this layout and
 * then injects the annotated fields, so bindShop can only work once construction is done. Each
 * bindShop call rewrites all three views and replaces the click listener.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;

import butterknife.BindView;
import me.ele.SpannableUtils;
import me.ele.base.ViewInjector;
import me.ele.order.listener.ViewClickListener;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.Router2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.search.views.SearchBrandShopLogoView;

class BrandShopInfoLayout extends LinearLayout {
    @BindView(2131821178)
    SearchBrandShopLogoView vLogo;
    @BindView(2131821237)
    TextView vName;
    @BindView(2131821741)
    TextView vInfo;

    public BrandShopInfoLayout(Context context) {
        this(context, null);
    }

    public BrandShopInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandShopInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(17);
        setOrientation(HORIZONTAL);
        // Children are inflated straight into this layout, and injection has to follow so the
        // annotated fields can find them.
        inflate(getContext(), 2130969352, this);
        ViewInjector.inject(this);
    }

    public void bindShop(final Shop2 shop) {
        vLogo.bindShop(shop);
        vName.setText(shop.getName());
        // A rating of zero or below drops the rating part, so only the delivery text is shown.
        // Otherwise the string resource combines the rating (passed through NumberUtils.format
        // with 1 as its second argument) with the delivery text, and every "|" in the result is
        // highlighted.
        if (shop.getRating() > 0) {
            SpannableUtils.highlight(vInfo,
                    ResourceUtils.getString(2131362717, String.valueOf(NumberUtils.format(shop.getRating(), 1)), shop.getDeliverTextWithSpend()),
                    Collections.singletonList("|"), -2236963);
        } else {
            vInfo.setText(shop.getDeliverTextWithSpend());
        }
        // The listener is replaced on each bind, so a tap routes to the shop from the latest call
        // and then records the click.
        setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Router2.open(BrandShopInfoLayout.this.getContext(), shop.getScheme()).go();
                TrackUtils.track(view, 105208);
            }
        });
    }
}
