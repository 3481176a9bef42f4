/*
 * Configures the supermarket channel of the gate page on top of GateActivity, supplying its page
 * key, page name, spm b value, title and keyword string. While the activity is resumed, a track
 * interceptor adds the common parameters and the page title to each Mist event it receives and
 * rewrites channel spm values; it is registered in onResume and removed in onPause. onResume also
 * pushes the same parameters as page parameters, and refreshData requests cart counts, writes them
 * into CartManager and posts the parsed response on the EventBus. When InstantFixClassMap returns
 * a change for a method, the call is dispatched to it instead of running the body.
 */
package me.ele.newretail.activitys;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBus;
import me.ele.base.http.SimpleCallback;
import me.ele.base.utils.TrackUtils;
import me.ele.cart.CartManager;
import me.ele.component.mist.MistTracker;
import me.ele.component.mist.plugin.track.TrackInterceptor;
import me.ele.component.mist.plugin.track.TrackInterceptors;
import me.ele.newretail.R;
import me.ele.newretail.channel.model.CartSpotResponse;
import me.ele.newretail.mist.model.StoreCartInfo;
import me.ele.newretail.util.CommonParams;

@me.ele.router.Routable
@me.ele.router.Params(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_title}", ":S{from}"})
@me.ele.router.RoutePath(value = "eleme://retail_supermarket")
public class GateMarketActivity extends GateActivity {
    public static final String TAG = "GateMarketActivity";
    // Adds the page parameters to tracked events and moves channel spm values to the market's namespace
    public TrackInterceptor mistListener = new TrackInterceptor() {
        {
            InstantFixClassMap.get(840, 4028);
        }

        @Override
        public void intercept(MistTracker.Event event) {
            IncrementalChange change = InstantFixClassMap.get(840, 4029);
            if (change != null) {
                change._access$dispatch(4029, new Object[]{this, event});
            }
            else if (event != null) {
                Map<String, String> map = event.getParams();
                // The event is changed in place, so a missing parameter map is created and
                // attached first; otherwise the additions below would not stay on the event.
                if (map == null) {
                    map = new HashMap<>();
                    event.setParams(map);
                }
                // Common parameters go in first, so the page_title put next overwrites any
                // page_title they carry, and both overwrite keys the event already had.
                map.putAll(CommonParams.build());
                map.put("page_title", GateMarketActivity.this.initRefreshLayout());
                String str = event.getSpm();
                // The spm and the spm URL are rewritten separately; for example a.channel.b
                // becomes a.emart.b, while an empty value or one without .channel. is left as it
                // is.
                if ((!TextUtils.isEmpty(str)) && (str.contains(".channel."))) {
                    event.setSpm(str.replaceAll(".channel.", ".emart."));
                }
                str = event.getSpmUrl();
                if ((!TextUtils.isEmpty(str)) && (str.contains(".channel."))) {
                    event.setSpmUrl(str.replaceAll(".channel.", ".emart."));
                }
            }
        }
    };

    public GateMarketActivity() {
        InstantFixClassMap.get(842, 4033);
    }

    private void initAppBar() {
        IncrementalChange change = InstantFixClassMap.get(842, 4038);
        if (change != null) {
            change._access$dispatch(4038, new Object[]{this});
        }
        else {
            // Builds a fresh map of the common parameters plus the page title and hands it to
            // TrackUtils as the current page parameters; since onResume calls this, the values are
            // renewed each time the page comes back.
            Map<String, String> map = CommonParams.build();
            map.put("page_title", initRefreshLayout());
            TrackUtils.updatePageParams(map);
        }
    }

    @Override
    public String getKeywords() {
        IncrementalChange change = InstantFixClassMap.get(842, 4043);
        if (change != null) {
            return (String) change._access$dispatch(4043, new Object[]{this});
        }
        return "果蔬纸巾矿泉水 零食鲜花肉蛋奶";
    }

    @Override
    public String getPageKey() {
        IncrementalChange change = InstantFixClassMap.get(842, 4040);
        if (change != null) {
            return (String) change._access$dispatch(4040, new Object[]{this});
        }
        // Also passed as the page key of the cart_spot request in refreshData.
        return "supermarket";
    }

    @Override
    public String getPageName() {
        IncrementalChange change = InstantFixClassMap.get(842, 4041);
        if (change != null) {
            return (String) change._access$dispatch(4041, new Object[]{this});
        }
        return "Page_Market";
    }

    @Override
    public String getSpmb() {
        IncrementalChange change = InstantFixClassMap.get(842, 4039);
        if (change != null) {
            return (String) change._access$dispatch(4039, new Object[]{this});
        }
        return "13764488";
    }

    // Returns the page title that initAppBar and the interceptor store under page_title.
    public String initRefreshLayout() {
        IncrementalChange change = InstantFixClassMap.get(842, 4042);
        if (change != null) {
            return (String) change._access$dispatch(4042, new Object[]{this});
        }
        return "商超便利";
    }

    @Override
    public void onCreate(Bundle bundle) {
        IncrementalChange change = InstantFixClassMap.get(842, 4034);
        if (change != null) {
            change._access$dispatch(4034, new Object[]{this, bundle});
        }
        else {
            // The channel icon and the two numbers are set before super.onCreate, so they are
            // already in place while the base activity is created.
            setChannel(R.drawable.title_icon_market, 81, 22);
            super.onCreate(bundle);
        }
    }

    @Override
    public void onPause() {
        IncrementalChange change = InstantFixClassMap.get(842, 4036);
        if (change != null) {
            change._access$dispatch(4036, new Object[]{this});
        }
        else {
            super.onPause();
            // Pairs with the registration in onResume, so the interceptor only changes events
            // while this page is resumed.
            TrackInterceptors.unregister(this.mistListener);
        }
    }

    @Override
    public void onResume() {
        IncrementalChange change = InstantFixClassMap.get(842, 4035);
        if (change != null) {
            change._access$dispatch(4035, new Object[]{this});
        }
        else {
            super.onResume();
            TrackInterceptors.register(this.mistListener);
            // Runs after super.onResume and after the interceptor is registered.
            initAppBar();
        }
    }

    @Override
    public void refreshData() {
        IncrementalChange change = InstantFixClassMap.get(842, 4037);
        if (change != null) {
            change._access$dispatch(4037, new Object[]{this});
        }
        else {
            // Requests cart_spot for this page key with no extra parameters; the callback updates
            // the carts.
            this.shopListHelper.request("cart_spot", getPageKey(), null, new SimpleCallback() {
                {
                    InstantFixClassMap.get(841, 4030);
                }

                // Updates the per-store cart quantities and broadcasts the response
                public void handleCartResponse(JSONObject response) {
                    IncrementalChange change = InstantFixClassMap.get(841, 4031);
                    if (change != null) {
                        change._access$dispatch(4031, new Object[]{this, response});
                    }
                    else {
                        // Base success handling runs before the response is parsed.
                        super.onSuccess(response);
                        Gson gson = new Gson();
                        try {
                            // Gson reparses the JSON object through its string form; any exception
                            // from parsing or from the update loop is only printed, and then
                            // nothing is posted.
                            CartSpotResponse cartSpot = gson.fromJson(response.toString(), CartSpotResponse.class);
                            if (cartSpot != null && cartSpot.data != null) {
                                // Each store's total quantity is replaced by the reported count,
                                // so a store reported with 3 ends at 3 whatever it held before;
                                // stores absent from the response keep their value.
                                for (StoreCartInfo storeCart : cartSpot.data) {
                                    CartManager.getInstance().getStoreCart(storeCart.getStoreId()).setTotalQuantity(storeCart.getCartNum());
                                }
                                // Posted only when data is non-null and after all stores are
                                // updated, so subscribers see the new counts.
                                EventBus.getDefault().post(cartSpot);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    IncrementalChange change = InstantFixClassMap.get(841, 4032);
                    if (change != null) {
                        change._access$dispatch(4032, new Object[]{this, result});
                    }
                    else {
                        handleCartResponse((JSONObject) result);
                    }
                }
            });
        }
    }
}
