/*
 * Shows a brand banner image above search results with a gradient mask tinted by the brand's
 * color, and handles exposure, ad and click tracking for it. update takes a KeywordBannerItem with
 * a non-null brand, stores its query string, loads the banner image and link, builds the mask
 * gradient, sets the exposure tag and, when an ad URL is present, reports it through
 * AdTrackHelper. A tap on the image reaches onClickLogo, which opens the stored link and logs a
 * click only when an earlier update set a non-empty link.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.o2oads.AdTrackHelper;
import me.ele.search.items.KeywordBannerItem;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.utils.EMViewHolder2;
import me.ele.search.utils.RainbowHelper;

public class KeywordBannerHeaderView extends LinearLayout {
    private static transient IpChange $ipChange;

    /**
     * Query string from the last update; sent as search_keyword in both the exposure and click
     * events, with an empty string in its place when missing.
     */
    private String mQueryString;
    protected View mBannerMask;
    protected EleImageView mBannerView;
    /**
     * Link opened when the banner is tapped, taken from the brand's banner URL in updateBanner.
     */
    private String mUrl;

    static {
        ReportUtil.addClassCallTime(1716196775);
    }

    public KeywordBannerHeaderView(Context context) {
        this(context, null);
    }

    public KeywordBannerHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeywordBannerHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(1);
        setGravity(16);
        inflate(getContext(), R.layout.sc_keyword_banner_header, this);
        this.mBannerView = (EleImageView) findViewById(R.id.banner_img);
        // Only taps on the banner image, not on the whole header, reach onClickLogo.
        this.mBannerView.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2339724);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "31004")) {
                    change.ipc$dispatch("31004", new Object[]{this, v});
                    return;
                }
                KeywordBannerHeaderView.this.onClickLogo(v);
            }
        });
        this.mBannerMask = findViewById(R.id.banner_mask);
    }

    /**
     * Navigation happens before the click event is logged, and both are skipped when
     * StringUtils2.isNotEmpty rejects mUrl.
     */
    public void onClickLogo(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30577")) {
            change.ipc$dispatch("30577", new Object[]{this, v});
        } else if (StringUtils2.isNotEmpty(this.mUrl)) {
            UrlRouter.open(getContext(), this.mUrl);
            Map utParams = new HashMap();
            utParams.put("search_keyword", StringUtils2.isNotEmpty(this.mQueryString) ? this.mQueryString : "");
            utParams.put("rainbow", RainbowHelper.getRainbow());
            // The click and exposure events share spmc "BrandZone" and a fixed spmd of "1".
            UTTrackerUtil.trackClick(v, "Button-Click_BrandZone", (Map<String, String>) utParams, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-2339723);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "30558")) {
                        return (String) change.ipc$dispatch("30558", new Object[]{this});
                    }
                    return "BrandZone";
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "30562")) {
                        return (String) change.ipc$dispatch("30562", new Object[]{this});
                    }
                    return "1";
                }
            });
        }
    }

    /**
     * Items without a brand are ignored, leaving the previous banner, link and mask in place.
     */
    public void update(KeywordBannerItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30582")) {
            change.ipc$dispatch("30582", new Object[]{this, item});
        } else if (item != null && item.getBrand() != null) {
            this.mQueryString = item.getQueryString();
            SearchResponse.KeywordBrand brand = item.getBrand();
            // The banner and link are set before the gradient is built, and updateGradientLine
            // catches its own failures, so a bad color still leaves the new image and link in
            // place.
            updateBanner(brand);
            updateGradientLine(brand);
            Map utParams = new HashMap();
            utParams.put("search_keyword", StringUtils2.isNotEmpty(this.mQueryString) ? this.mQueryString : "");
            utParams.put("rainbow", RainbowHelper.getRainbow());
            UTTrackerUtil.setExpoTag(this, "Exposure-Show_BrandZone", (Map<String, String>) utParams, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-2339722);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29784")) {
                        return (String) change.ipc$dispatch("29784", new Object[]{this});
                    }
                    return "BrandZone";
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29790")) {
                        return (String) change.ipc$dispatch("29790", new Object[]{this});
                    }
                    return "1";
                }
            });
            // Ad tracking runs only for items that carry an ad URL, and it is tagged with the
            // fixed string given here.
            if (StringUtils2.isNotEmpty(item.getAdUrl())) {
                AdTrackHelper.track(this, item.getAdUrl(), "ele_l100_brand_ad");
            }
        }
    }

    /**
     * Sets mUrl and the image in the same step, so the link matches the banner that is displayed.
     */
    private void updateBanner(SearchResponse.KeywordBrand brand) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30587")) {
            change.ipc$dispatch("30587", new Object[]{this, brand});
            return;
        }
        this.mUrl = brand.getBannerUrl();
        this.mBannerView.setImageUrl(brand.getBanner());
    }

    private void updateGradientLine(SearchResponse.KeywordBrand brand) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30592")) {
            change.ipc$dispatch("30592", new Object[]{this, brand});
            return;
        }
        // Any exception, including one from a null background object or from a string that
        // Color.parseColor rejects, is caught below and leaves the mask transparent.
        try {
            String colorStr = brand.getBackGround().getRgbFrom();
            // An empty color returns early and keeps whatever background the mask already had.
            if (StringUtils2.isEmpty(colorStr)) {
                return;
            } else if (colorStr.startsWith("#")) {
                // After the optional '#' is removed the value must be six hex digits, so that
                // prefixing an alpha byte gives an eight-digit ARGB string; for "#1A2B3C" the two
                // colors become "#001A2B3C" and "#FF1A2B3C".
                colorStr = colorStr.substring(1);
            }
            // Fade from transparent to the opaque brand color
            int endColor = Color.parseColor("#00" + colorStr);
            int startColor = Color.parseColor("#FF" + colorStr);
            // With TOP_BOTTOM and the transparent color first, the mask is clear at the top and
            // fully brand-colored at the bottom; gradient type 0 is linear.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{endColor, startColor});
            drawable.setGradientType(0);
            this.mBannerMask.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            this.mBannerMask.setBackgroundColor(0);
        }
    }

    public static class KeywordBannerHeaderViewHolder extends EMViewHolder2<KeywordBannerItem> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1078374058);
        }

        private KeywordBannerHeaderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each holder gets a new header view of its own; bind passes the item straight to update.
         */
        public static EMViewHolder2 create(Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29886")) {
                return (EMViewHolder2) change.ipc$dispatch("29886", new Object[]{context});
            }
            return new KeywordBannerHeaderViewHolder(new KeywordBannerHeaderView(context));
        }

        @Override
        public void bind(KeywordBannerItem t) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29879")) {
                change.ipc$dispatch("29879", new Object[]{this, t});
            } else {
                ((KeywordBannerHeaderView) this.itemView).update(t);
            }
        }
    }
}
