/*
 * Runs the flower screen on top of GateActivity, supplying fixed values for page type, page name,
 * business ID, subtitle, the getSpmb value and the page title. Between onResume and onPause it
 * keeps an interceptor registered that adds the shared common parameters and the page title to
 * every tracked event. On each resume it also sets the same values as page exposure properties.
 * refreshContent asks the business manager for cart counts for this page type, writes each store's
 * count into CartManager and then posts the parsed response on the EventCenter.
 */
package me.ele.newretail.supermarket.activities;

import android.os.Bundle;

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
 * Routing metadata: the alias URI and the string parameters the page accepts. Unlike the
 * supermarket page, the list has no sale colors and no pre_biz_id.
 */
@RouterAlias("eleme://retail_flower_internal")
@Params(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id_new}", ":S{pre_title}", ":S{from}"})
@RoutePage
public class GateFlowerActivity extends GateActivity {
    public static final String TAG = "GateMarketActivity";

    // When a patch is registered for a method ID, the call is forwarded to it and the local body
    // is skipped. Otherwise, the CommonParams values and page_title overwrite any keys of the same
    // name the event already carries. A null event is ignored.
    public TrackInterceptor mistListener = new TrackInterceptor() {
        {
            InstantFixClassMap.get(11626, 56492);
        }

        @Override
        public void onTrack(MistTracker.Event event) {
            IncrementalChange change = InstantFixClassMap.get(11626, 56493);
            if (change != null) {
                change._access$dispatch(56493, this, event);
                return;
            }
            if (event != null) {
                Map<String, String> params = event.getParams();
                // An event may arrive without a params map, so a new map is created and attached
                // for the values below to reach the event.
                if (params == null) {
                    params = new HashMap<>();
                    event.setParams(params);
                }
                params.putAll(CommonParams.build());
                params.put("page_title", initRefresh());
            }
        }
    };

    public GateFlowerActivity() {
        InstantFixClassMap.get(11628, 56497);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange change = InstantFixClassMap.get(11628, 56498);
        if (change != null) {
            change._access$dispatch(56498, this, savedInstanceState);
            return;
        }
        // Passes the title icon drawable and two numbers to the base class before delegating to
        // its onCreate, so the call happens before any of the base creation runs.
        setHeights(R.drawable.title_icon_flower, 81, 22);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        IncrementalChange change = InstantFixClassMap.get(11628, 56499);
        if (change != null) {
            change._access$dispatch(56499, this);
            return;
        }
        super.onResume();
        // Registering here and removing in onPause keeps the interceptor active only while this
        // screen is resumed, so events from other screens are not tagged with this page's title.
        TrackInterceptorRegistry.register(mistListener);
        initViews();
    }

    @Override
    public void onPause() {
        IncrementalChange change = InstantFixClassMap.get(11628, 56500);
        if (change != null) {
            change._access$dispatch(56500, this);
            return;
        }
        super.onPause();
        TrackInterceptorRegistry.unregister(mistListener);
    }

    @Override
    public void refreshContent() {
        IncrementalChange change = InstantFixClassMap.get(11628, 56501);
        if (change != null) {
            change._access$dispatch(56501, this);
            return;
        }
        bizManager.request("cart_spot", getPageType(), null, new BaseCallback() {
            {
                InstantFixClassMap.get(11627, 56494);
            }

            @Override
            public void onSuccess(Object info) {
                IncrementalChange change = InstantFixClassMap.get(11627, 56496);
                if (change != null) {
                    change._access$dispatch(56496, this, info);
                } else {
                    // In the unforwarded path the result reaches updateCart cast to JSONObject;
                    // the forwarded path skips updateCart.
                    updateCart((JSONObject) info);
                }
            }

            public void updateCart(JSONObject info) {
                IncrementalChange change = InstantFixClassMap.get(11627, 56495);
                if (change != null) {
                    change._access$dispatch(56495, this, info);
                    return;
                }
                // The base callback handles the result first, then the same JSON is parsed again
                // with Gson into a CartResponse.
                super.onSuccess(info);
                Gson gson = new Gson();
                try {
                    CartResponse response = gson.fromJson(info.toString(), CartResponse.class);
                    // A body that parses to null or has no data list ends here: no cart totals
                    // change and nothing is posted.
                    if (response == null || response.data == null) return;
                    // Each item sets the total for its own store. For example, items (store 1, 3)
                    // and (store 2, 0) set cart 1 to 3 and cart 2 to 0.
                    for (CartItem item : response.data) {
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
        IncrementalChange change = InstantFixClassMap.get(11628, 56502);
        if (change != null) {
            change._access$dispatch(56502, this);
            return;
        }
        Map<String, String> params = CommonParams.build();
        // The same common parameters and page_title that the interceptor adds, here set as
        // page-wide exposure properties.
        params.put("page_title", initRefresh());
        ExposureTracker.updatePageProperties(params);
    }

    @Override
    public String getSpmb() {
        IncrementalChange change = InstantFixClassMap.get(11628, 56503);
        return change != null ? (String) change._access$dispatch(56503, this) : "12532492";
    }

    @Override
    public String getPageType() {
        IncrementalChange change = InstantFixClassMap.get(11628, 56504);
        return change != null ? (String) change._access$dispatch(56504, this) : "flower";
    }

    @Override
    public String getPageName() {
        IncrementalChange change = InstantFixClassMap.get(11628, 56505);
        return change != null ? (String) change._access$dispatch(56505, this) : "Page_Flower";
    }

    // Supplies the fixed page_title value for both the interceptor and initViews; it triggers no
    // refresh itself.
    public String initRefresh() {
        IncrementalChange change = InstantFixClassMap.get(11628, 56506);
        return change != null ? (String) change._access$dispatch(56506, this) : "鲜花频道";
    }

    @Override
    public String getSubtitle() {
        IncrementalChange change = InstantFixClassMap.get(11628, 56507);
        return change != null ? (String) change._access$dispatch(56507, this) : "买鲜花绿植上快送到家";
    }

    @Override
    public String getBizId() {
        IncrementalChange change = InstantFixClassMap.get(11628, 56508);
        return change != null ? (String) change._access$dispatch(56508, this) : "retail_supermarket_shoplist";
    }
}
