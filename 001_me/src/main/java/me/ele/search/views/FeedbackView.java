/*
 * Shows a popup over a shop search result with two actions: open a page of similar shops, or tell
 * the server the user dislikes the shop. A caller first passes the shop and ranking context
 * through init(...) and then calls show(). Each button tap runs its action, reports the hide
 * through the listener, and sends a click tracking event built from the same stored context. On
 * hide the view never changes its own visibility; it only tells the registered listener, so the
 * owner decides how it disappears.
 */
package me.ele.search.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Device;
import me.ele.naivetoast.NaiveToast;
import me.ele.search.SearchConfig;
import me.ele.search.utils.RainbowHelper;
import me.ele.UserService;
import me.ele.service.address.AddressService;

public class FeedbackView extends FrameLayout {

    LinearLayout vSimilar;
    LinearLayout vDislike;
    private String shopId;
    private String keyword;
    private String refer;
    private int index;
    private String rankId;
    private String rankType;
    private String type;
    private String searchCategory;
    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);
    UserService userService = BaseApplication.getInstance(UserService.class);

    public interface VisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * This is the only receiver of visibility changes; when it is null, hide() and dislike()
     * notify no one.
     */
    private VisibilityChangedListener visibilityChangedListener;

    public FeedbackView(Context context) {
        this(context, null);
    }

    public FeedbackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with this view as its parent, so the two buttons below can be found
        // by id.
        inflate(getContext(), R.layout.sc_shop_holder_feedback_layout, this);
        vSimilar = findViewById(R.id.sc_shop_similar);
        vDislike = findViewById(R.id.sc_shop_dislike);

        init();
    }

    private void init() {
        vSimilar.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The action runs before hide(), so the listener hears of the hide after the page
                // open is requested; click_area 2 marks this button in tracking.
                similar();
                hide();
                //埋点
                onClickButton(2);
            }
        });
        vDislike.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // For a logged-in user, dislike() has already removed this view and sent
                // visibility true before hide() sends false; click_area 3 marks this button.
                dislike();
                hide();
                onClickButton(3);
            }
        });

        // A tap on the popup outside the two buttons only hides it.
        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hide();
            }
        });
    }

    public void setVisibilityChangedListener(VisibilityChangedListener visibilityChangedListener) {
        this.visibilityChangedListener = visibilityChangedListener;
    }

    public void removeSelf() {
        // The instanceof test alone excludes a null parent; without a ViewGroup parent nothing is
        // removed.
        if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    /**
     * Must run before any tap, because the stored values feed the similar-shop query, the dislike
     * request and every tracking parameter; unset strings go out as null.
     */
    public void init(String shopId, String keyword, String refer, int index, String rankId, String rankType,
                     String type, String searchCategory) {
        this.shopId = shopId;
        this.keyword = keyword;
        this.refer = refer;
        this.index = index;
        this.rankId = rankId;
        this.rankType = rankType;
        this.type = type;
        this.searchCategory = searchCategory;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Resets alpha in case the view was faded earlier, so it appears fully opaque.
        setAlpha(1.0f);
        showForegroundView(vSimilar);
    }

    public void hide() {
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(false);
        }
    }

    public void similar() {
        // Only keyword is URI-encoded; the other values are joined as they are, so a null shopId
        // or refer becomes the text null. Index 0 of getLatLng() is sent as latitude and index 1
        // as longitude.
        String url = "https://shop.example/wow/market/act/search-similar-shop?cityId=" + addressService.getCityId()
                + "&latitude=" + addressService.getLatLng()[0]
                + "&longitude=" + addressService.getLatLng()[1]
                + "&districtId=" + addressService.getDistrictId()
                + "&deviceId=" + Device.getAppUUID()
                + "&shopId=" + shopId
                + "&keyword=" + Uri.encode(keyword)
                + "&refer=" + refer
                + "&userId=" + userService.getUserId()
                + "&terminal=app";
        RouterUtils.open(getContext(), url);
    }

    public void dislike() {
        // A logged-out user is sent to login; no request is made and the view is not removed.
        if (userService.isLoggedOut()) {
            RouterUtils.open(getContext(), "shopapp://login");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userService.getUserId());
            params.put("restaurant_id", shopId);
            GatewayRequest request = new GatewayRequest.Builder("/ugc/v1/user/dislike/restaurant")
                    .apiName("/ugc/v1/user/dislike/restaurant")
                    .method(HttpMethod2.POST)
                    .params(params)
                    .build();
            // The call is asynchronous, so the view is removed below without waiting for the
            // reply; only a success shows a toast, for 1500 ms.
            NetService.getInstance().requestAsyncByClass(request, String.class, new BizCallback<String>() {
                @Override
                public void onFailure(GatewayException error) {
                }

                @Override
                public void onSuccess(Call2 networkResponse, int i, String responseObject) {
                    NaiveToast.makeText(BaseApplication.get(), "已将商家置于最后", 1500)
                            .show();
                }

                @Override
                public void onFinish(Call2 networkResponse) {
                }
            });
            removeSelf();
            if (visibilityChangedListener != null) {
                visibilityChangedListener.onVisibilityChanged(true);
            }
        }
    }

    private void showForegroundView(final View view) {
        // Fades the button to full alpha over 350 ms; if it is already at 1, nothing visibly
        // changes.
        view.animate()
                .alpha(1.0f).setDuration(350)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * 点击埋点
     *
     * @param clickArea clickArea
     */
    private void onClickButton(int clickArea) {
        Map<String, String> params = new ArrayMap<>();
        params.put("keyword", keyword);
        // page_from and is_shop are fixed at 1 here; the other values come from init(...).
        params.put("page_from", String.valueOf(1));
        params.put("rank_id", rankId);
        params.put("rank_type", rankType);
        params.put("index", String.valueOf(index));
        params.put("shop_id", shopId);
        params.put("is_shop", String.valueOf(1));
        params.put("refer", refer);
        params.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
        params.put("click_area", String.valueOf(clickArea));
        params.put("type", type);
        params.put("search_result_category", searchCategory);
        RainbowHelper.trackClick(
                FeedbackView.this,
                "Button-Click_SearchShopPopup",
                params, new UTTrackerUtil.SpmProvider() {

                    @Override
                    public String getSpmd() {
                        // The item position doubles as the spm d segment, while the c segment is
                        // fixed.
                        return String.valueOf(index);
                    }

                    @Override
                    public String getSpmc() {
                        return "SearchShopPopup";
                    }
                });
    }

    public void trackHide() {
    }
}
