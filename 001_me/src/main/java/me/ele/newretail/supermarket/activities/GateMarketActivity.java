/*
 * Runs the supermarket screen on top of GateActivity, built the same way as the flower screen. It
 * supplies a fixed page type, page name, business ID, subtitle, getSpmb value and page title. It
 * keeps an interceptor registered between onResume and onPause, sets exposure properties on
 * resume, and requests cart counts in refreshContent. Its interceptor also rewrites the page and
 * referrer URLs of each event. Cart results update each store's total in CartManager and are then
 * posted on the EventCenter.
 */
package me.ele.newretail.supermarket.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventCenter;
import me.ele.base.http.BaseCallback;
import me.ele.base.utils.ExposureTracker;
import me.ele.cart.CartManager;
import me.ele.component.mist.MistTracker;
import me.ele.component.mist.core.track.TrackInterceptor;
import me.ele.component.mist.core.track.TrackInterceptorRegistry;
import me.ele.newretail.R;
import me.ele.newretail.channel.model.CartResponse;
import me.ele.newretail.mist.cart.CartItem;
import me.ele.newretail.utils.CommonParams;
import me.ele.router.RoutePage;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

/**
 * Routing metadata. Compared with the flower page, this list adds theme_color_sale,
 * selected_color_sale and pre_biz_id.
 */
@RouterAlias("eleme://retail_supermarket_internal")
@Params(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_color_sale}", ":S{theme_mid_color}", ":S{selected_color}", ":S{selected_color_sale}", ":S{pre_biz_id}", ":S{pre_biz_id_new}", ":S{pre_title}", ":S{from}"})
@RoutePage
public class GateMarketActivity extends GateActivity {
    public static final String TAG = "GateMarketActivity";

    // While registered, this sees every tracked event. The CommonParams values and page_title
    // overwrite any keys of the same name already on the event. A null event is ignored entirely,
    // including the URL rewrite.
    public TrackInterceptor mistListener = new TrackInterceptor() {
        {
            InstantFixClassMap.get(11629, 56509);
        }

        @Override
        public void onTrack(MistTracker.Event event) {
            IncrementalChange change = InstantFixClassMap.get(11629, 56510);
            if (change != null) {
                change._access$dispatch(56510, this, event);
                return;
            }
            if (event != null) {
                Map<String, String> params = event.getParams();
                // An event may carry no params map, so a new one is created and attached so the
                // added values are not lost.
                if (params == null) {
                    params = new HashMap<>();
                    event.setParams(params);
                }
                params.putAll(CommonParams.build());
                params.put("page_title", initRefresh());
                // Channel tracking values are reported under the emart page instead
                String pageUrl = event.getPageUrl();
                // Only a non-empty URL containing .channel. is rewritten; a null or empty URL, or
                // one without that segment, is left as it was. For example, a.channel.b becomes
                // a.emart.b.
                if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains(".channel.")) {
                    String newUrl = pageUrl.replaceAll(".channel.", ".emart.");
                    event.setPageUrl(newUrl);
                }
                // The referrer URL is checked and rewritten on its own, so one URL can change
                // while the other stays.
                String referUrl = event.getReferUrl();
                if (!TextUtils.isEmpty(referUrl) && referUrl.contains(".channel.")) {
                    String newReferUrl = referUrl.replaceAll(".channel.", ".emart.");
                    event.setReferUrl(newReferUrl);
                }
            }
        }
    };

    public GateMarketActivity() {
        InstantFixClassMap.get(11631, 56514);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange change = InstantFixClassMap.get(11631, 56515);
        if (change != null) {
            change._access$dispatch(56515, this, savedInstanceState);
            return;
        }
        // Hands the supermarket title icon and two numbers to the base class before its onCreate
        // starts.
        setHeights(R.drawable.title_icon_market, 81, 22);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56516);
        if (change != null) {
            change._access$dispatch(56516, this);
            return;
        }
        super.onResume();
        // The pairing with unregister in onPause limits the interceptor to the time this screen is
        // resumed, so other screens' events are neither tagged nor have their URLs rewritten.
        TrackInterceptorRegistry.register(mistListener);
        initViews();
    }

    @Override
    public void onPause() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56517);
        if (change != null) {
            change._access$dispatch(56517, this);
            return;
        }
        super.onPause();
        TrackInterceptorRegistry.unregister(mistListener);
    }

    @Override
    public void refreshContent() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56518);
        if (change != null) {
            change._access$dispatch(56518, this);
            return;
        }
        // The cart request is keyed by getPageType(), so this page asks for supermarket cart
        // counts.
        bizManager.request("cart_spot", getPageType(), null, new BaseCallback() {
            {
                InstantFixClassMap.get(11630, 56511);
            }

            @Override
            public void onSuccess(Object info) {
                IncrementalChange change = InstantFixClassMap.get(11630, 56513);
                if (change != null) {
                    change._access$dispatch(56513, this, info);
                } else {
                    // Unless forwarded, the result is cast to JSONObject and passed to updateCart.
                    updateCart((JSONObject) info);
                }
            }

            public void updateCart(JSONObject info) {
                IncrementalChange change = InstantFixClassMap.get(11630, 56512);
                if (change != null) {
                    change._access$dispatch(56512, this, info);
                    return;
                }
                // The base callback handles the result first, then the JSON text is parsed into a
                // CartResponse.
                super.onSuccess(info);
                Gson gson = new Gson();
                try {
                    CartResponse response = gson.fromJson(info.toString(), CartResponse.class);
                    // A null parse result or a missing data list stops here: no cart totals change
                    // and no event is posted.
                    if (response == null || response.data == null) return;
                    for (CartItem item : response.data) {
                        // The loop sets each store's cart total from its item. For example, items
                        // (store 7, 2) and (store 9, 5) set cart 7 to 2 and cart 9 to 5.
                        CartManager.getInstance().getCart(item.getStoreId()).setTotalQuantity(item.getCartNum());
                    }
                    EventCenter.getInstance().post(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56519);
        if (change != null) {
            change._access$dispatch(56519, this);
            return;
        }
        Map<String, String> params = CommonParams.build();
        // Uses the same values the interceptor adds, applied as page exposure properties each time
        // the screen resumes.
        params.put("page_title", initRefresh());
        ExposureTracker.updatePageProperties(params);
    }

    @Override
    public String getSpmb() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56520);
        return change != null ? (String) change._access$dispatch(56520, this) : "13764488";
    }

    @Override
    public String getPageType() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56521);
        return change != null ? (String) change._access$dispatch(56521, this) : "supermarket";
    }

    @Override
    public String getPageName() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56522);
        return change != null ? (String) change._access$dispatch(56522, this) : "Page_Emart";
    }

    // Supplies the fixed page_title used by both the interceptor and initViews.
    public String initRefresh() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56523);
        return change != null ? (String) change._access$dispatch(56523, this) : "商超便利";
    }

    @Override
    public String getSubtitle() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56524);
        return change != null ? (String) change._access$dispatch(56524, this) : "果蔬纸巾矿泉水 零食鲜花肉蛋奶";
    }

    @Override
    public String getBizId() {
        IncrementalChange change = InstantFixClassMap.get(11631, 56525);
        return change != null ? (String) change._access$dispatch(56525, this) : "emart_mix_list";
    }
}
