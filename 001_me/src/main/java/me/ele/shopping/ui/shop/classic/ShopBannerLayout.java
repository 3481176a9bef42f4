/*
 * Shows one banner from a list as a clickable image scaled to the screen width, and attaches click
 * and exposure tracking to it. initView inflates the layout and centers its content. update must
 * then be called with the list, the index to show, a horizontal padding and the shop id. A click
 * opens the banner's URL through the router and records a click carrying the same fields as the
 * exposure tags, plus one fixed field.
 */
package me.ele.shopping.ui.shop.classic;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop;

public class ShopBannerLayout extends LinearLayout {
    // Set by the hot-patch runtime when this class is patched.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1991560614);
    }

    /**
     * update resizes this layout and makes it the click target, while vBanner receives the image.
     */
    private ViewGroup vBannerLayout;
    private EleImageView vBanner;

    public ShopBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // When a patch object is installed, each method passes its call to it and skips the body
        // below.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        View view = inflate(getContext(), R.layout.ss_shop_banner_layout, this);
        vBanner = view.findViewById(R.id.banner_iv);
        vBannerLayout = view.findViewById(R.id.banner_layout);
        this.setGravity(Gravity.CENTER);
    }

    public void update(final List<Shop.ShopBanner> pagers, final int curIndex, int hpadding, final String shopid) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("update.(Ljava/util/List;IILjava/lang/String;)V", new Object[]{this, pagers, new Integer(curIndex), new Integer(hpadding), shopid});
            return;
        }
        // curIndex must be a valid index into pagers, because List.get throws for an index out of
        // range.
        final Shop.ShopBanner shopBanner = pagers.get(curIndex);
        // screen width minus the horizontal padding on both sides
        int width = DensityUtils.getScreenWidth() - 2 * hpadding;
        // The height keeps a fixed width-to-height ratio. Example: a 1080-pixel screen with an
        // hpadding of 30 gives a width of 1020, and 1020 / 3.8977273 ≈ 261.7 truncates to a height
        // of 261.
        int height = (int) (width / getBannerRatio());
        // LayoutParams here resolves to the LinearLayout.LayoutParams inherited by this class.
        vBannerLayout.setLayoutParams(new LayoutParams(width, height));
        // The image request is resized to the same pixel size as the layout that holds it.
        vBanner.setImageUrl(ImageRequest.from(shopBanner.getImageUrl()).resize(width, height));
        vBannerLayout.setOnClickListener(new SingleClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSingleClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // With an empty URL a click does nothing, and no click is tracked either.
                if (StringUtils2.isNotEmpty(shopBanner.getUrl())) {
                    // URLs with this prefix also receive the banner image URL and title as
                    // parameters; any other URL opens with no extra parameters.
                    if (shopBanner.getUrl().startsWith("eleme://restaurant_promotion")) {
                        UrlRouter.from(ShopBannerLayout.this.getContext(), shopBanner.getUrl())
                                .putParam("banner_url", shopBanner.getImageUrl())
                                .putParam("title", shopBanner.getTitle()).open();
                    } else {
                        UrlRouter.from(ShopBannerLayout.this.getContext(), shopBanner.getUrl())
                                .open();
                    }
                    // The tags are gathered at click time from the banner captured when update
                    // ran. sort_index is zero-based, while the spm d value below is one-based.
                    Map<String, String> params = new HashMap<>();
                    params.put("restaurant_id", shopid);
                    params.put("sort_index", String.valueOf(curIndex));
                    params.put("url", shopBanner.getUrl());
                    params.put("id", shopBanner.getId());
                    params.put("type", String.valueOf(shopBanner.getType()));
                    params.put("gandalf_id", "102115");
                    UTTrackerUtil.trackClick(v, "Button-Click_ShopBanner", params, new UTTrackerUtil.SpmProvider() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                return (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                            }
                            return "shopBanner";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                return (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                            }
                            // Index 0 reports "1", index 1 reports "2", and so on.
                            return String.valueOf(curIndex + 1);
                        }
                    });
                }
            }
        });
        // The exposure tags are rebuilt on every update call from the banner currently shown.
        Map<String, String> expoTags = new HashMap<>();
        expoTags.put("restaurant_id", shopid);
        expoTags.put("sort_index", String.valueOf(curIndex));
        expoTags.put("url", shopBanner.getUrl());
        expoTags.put("id", shopBanner.getId());
        expoTags.put("type", String.valueOf(shopBanner.getType()));
        UTTrackerUtil.setExpoTag(ShopBannerLayout.this, "Exposure-ShowShopBanner", expoTags, new UTTrackerUtil.SpmProvider() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                }
                return "shopBanner";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                }
                return String.valueOf(curIndex + 1);
            }
        });
        // The same entries are copied into a Map of Object values for bindTrackInfo and bound
        // under a fixed numeric id.
        Map<String, Object> otherTags = new HashMap<>();
        for (Map.Entry<String, String> entry : expoTags.entrySet()) {
            otherTags.put(entry.getKey(), entry.getValue());
        }
        TrackUtils.bindTrackInfo(ShopBannerLayout.this, 104878, otherTags);
    }

    /**
     * update divides the banner width by this ratio to get the banner height.
     */
    private float getBannerRatio() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (float) ipChange.ipc$dispatch("getBannerRatio.()F", new Object[]{this});
        }
        return 3.8977273f;
    }

}
