/*
 * Renders a shop header row with the logo, name and a rating and delivery line, and makes the
 * whole row open the shop's scheme and send click tracking. The caller inflates it once, then
 * calls update with a shop and shared rank-tracking parameters whenever the bound data changes.
 * Each update installs a new row click listener, so a tap always uses the shop and params from the
 * latest call.
 */
package me.ele.search.views.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpanUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.NumberUtils;
import me.ele.router.UrlRouter;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.components.SearchBrandShopLogoView;
import me.ele.search.utils.RainbowHelper;

public class BrandShopInfoLayout extends LinearLayout {

    /**
     * Looked up once in the constructor from the inflated layout; update relies on the layout
     * providing all three ids.
     */
    SearchBrandShopLogoView vLogo;
    TextView vName;
    TextView vInfo;

    public BrandShopInfoLayout(Context context) {
        this(context, null);
    }

    public BrandShopInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandShopInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // Inflating with this as root attaches the header children, so the findViewById calls
        // below find them.
        inflate(getContext(), R.layout.sc_layout_search_brand_header, this);
        vLogo = findViewById(R.id.logo);
        vName = findViewById(R.id.name);
        vInfo = findViewById(R.id.info);
    }

    public void update(SearchShop shop, SearchRankTracker.RankTrackParams params) {
        vLogo.update(shop);
        vName.setText(shop.getName());
        // Only a positive rating is shown; zero or negative falls back to the delivery text alone,
        // with no separator highlighting.
        if (shop.getRating() > 0.0f) {
            // The "|" separator is the only substring highlighted inside the formatted info
            // string.
            List<String> headTip = Collections.singletonList("|");

            // The rating goes through NumberUtils.round to one decimal before being formatted into
            // the resource string together with the delivery-and-spend text.
            String info = ResourceUtils.getString(R.string.sc_rating_with_delivery_info,
                    String.valueOf(NumberUtils.round(shop.getRating(), 1)),
                    shop.getDeliverTextWithSpend());

            // separators shown in light gray (0xFFDDDDDD)
            SpanUtils.setHighlightText(vInfo, info, headTip, -2236963);
        } else {
            vInfo.setText(shop.getDeliverTextWithSpend());
        }

        // The listener captures shop and params by reference, so it reports whatever state params
        // holds when the tap happens.
        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Order on tap is navigation first, then rank tracking, then the UT click event.
                UrlRouter.from(getContext(), shop.getScheme())
                        .open();

                SearchRankTracker.track(params);

                // index, sort_index, is_shop and type are constants here; only the keyword, rank,
                // content, refer and shop fields come from params.
                Map<String, String> map = new HashMap<>();
                map.put("channel", "app");
                map.put("keyword", params.getKeyWord());
                map.put("rankType", params.getRankType());
                map.put("rank_id", params.getRankId());
                map.put("content", params.getContent());
                map.put("refer", params.getRefer());
                map.put("index", "1");
                map.put("type", "店带品（店铺）");
                map.put("restaurant_id", params.getShopId());
                map.put("is_shop", "1");
                map.put("search_result_category", "0");
                map.put("sort_index", "0");
                map.put("rainbow", RainbowHelper.getRainbow());
                // The spm c and d segments are fixed, so every header click reports under the same
                // spm path.
                UTTrackerUtil.trackClick(view, "Button-Click_SearchStarbucks", map, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "ShoplistStarbucks";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
    }
}
