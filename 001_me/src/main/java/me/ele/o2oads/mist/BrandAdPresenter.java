/*
 * Loads the home brand ad through CpmAdProvider under "ele_home_brand_ad" and turns the returned
 * wrappers into one "brand_straight_template" JSON object for the single callback. start requests
 * the ad and registers an address listener, and every address change calls refresh("wa"). The
 * paused flag blocks deliveries and refreshes. The requesting flag stays true from the first
 * request until destroy, so later refreshes force an update of the already registered ad instead
 * of registering it again.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.network.MtopHelper;
import me.ele.o2oads.AdConstants;
import me.ele.o2oads.AdSessionManager;
import me.ele.o2oads.cpm.AdDataCallback;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.cpm.CpmAdWrapper;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

import rx.Subscription;

public class BrandAdPresenter implements AdPresenter {
    /**
     * Set by requestBrandAd and cleared only in markRequestDone, which destroy calls. A failed
     * load does not reset it.
     */
    private boolean requesting;
    private boolean paused;
    private Subscription subscription;
    private AdPresenter.AdCallback<JSONObject> callback;

    @Override
    public void start() {
        requestBrandAd();
        registerAddressListener();
    }

    private void registerAddressListener() {
        BaseApplication.getInstance(AddressService.class).registerAddressListener(this, new AddressService.AddressChangeListener() {

            @Override
            public void onAddressChange(AddressSuggestion address) {
                refresh("wa");
            }

        });
    }

    private void unregisterAddressListener() {
        BaseApplication.getInstance(AddressService.class).unregister(this);
    }

    private void markRequestDone() {
        requesting = false;
        CpmAdProvider.unregisterCpmAdvertise2("ele_home_brand_ad");
    }

    /**
     * When paused at registration, no update runs on init. Both result callbacks read paused at
     * delivery time, so a response that arrives while paused is dropped rather than queued.
     */
    private void requestBrandAd() {
        requesting = true;
        CpmAdConfigBuilder builder = CpmAdConfigBuilder.create();
        builder.setNeedLoadCacheOnInit(false).setNeedUpdateAdOnInit(!paused).setAllowEmptyAd(true).setNeedRetryImageOnUpdate(false)
                .setNeedSerializeImage(false);
        CpmAdProvider.registerCpmAdvertise2(BaseApplication.get(), "ele_home_brand_ad", AdConstants.NameData, builder, buildHeaders(),
                new AdDataCallback() {
                    @Override
                    public void onSuccess(Map<String, CpmAdWrapper> data, boolean isFromCache) {
                        if (paused) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(buildResponse(AdConstants.NameData, data));
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        if (paused) {
                            return;
                        }
                        if (callback != null) {
                            callback.onError(new AdException(errMsg, errCode));
                        }
                    }
                });
    }

    /**
     * Keeps only the entries named in dataNames, in that order, whose g() map contains
     * "entryItemContent". For example, if two names match and one of them lacks the key, one item
     * is built. Null or empty data gives an empty object with no "code" or "items".
     */
    public static JSONObject buildResponse(String[] dataNames, Map<String, CpmAdWrapper> data) {
        if (data != null && !data.isEmpty()) {
            ArrayList<CpmAdWrapper> wrappers = new ArrayList<>();
            for (String name : dataNames) {
                CpmAdWrapper wrapper = data.get(name);
                if (wrapper != null && wrapper.g() != null && wrapper.g().containsKey("entryItemContent")) {
                    wrappers.add(wrapper);
                }
            }
            return buildStraightTemplate(wrappers);
        } else {
            return new JSONObject();
        }
    }

    /**
     * A new map is built on each call, so address values are read again for every request.
     */
    public static Map<String, String> buildHeaders() {
        AddressService service = BaseApplication.getInstance(AddressService.class);
        Map<String, String> headers = new HashMap<>();
        headers.put("cityId", service.getPhone());
        headers.put("ele-user-agent", MtopHelper.buildUserAgent());
        return headers;
    }

    /**
     * While a request is registered, it forces an update, immediately sends an empty JSONObject so
     * the consumer clears the current ad, and then clears the ad session. The reason is not used.
     */
    @Override
    public void refresh(String reason) {
        if (paused) {
            return;
        }
        if (!requesting) {
            requestBrandAd();
        } else {
            CpmAdProvider.forceUpdateCpmAdvertise("ele_home_brand_ad", AdConstants.NameData, buildHeaders());
            if (callback != null) {
                callback.onSuccess(new JSONObject());
            }
            AdSessionManager.clearSession();
        }
    }

    /**
     * Adapts an AdCallback to AdPreloadCallback. Each success is sent with a new
     * MistTemplate.create(null). With a null listener, results are dropped.
     */
    public static class PreloadResultAdapter implements AdPresenter.AdCallback<JSONObject> {

        AdPreloadCallback listener;

        public PreloadResultAdapter(AdPreloadCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(JSONObject response) {
            deliver(response);
        }

        public void deliver(JSONObject response) {
            if (listener != null) {
                listener.onPreloaded(MistTemplate.create(null), response);
            }
        }

        @Override
        public void onError(Throwable error) {
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    /**
     * A null list gives an empty object without "code". An empty list gives "code" and an empty
     * "items" array.
     */
    static JSONObject buildStraightTemplate(List<CpmAdWrapper> wrappers) {
        JSONObject straightTplData = new JSONObject();
        if (wrappers == null) {
            return straightTplData;
        }
        straightTplData.put("code", "brand_straight_template");
        JSONArray itemsArray = new JSONArray();
        for (CpmAdWrapper data : wrappers) {
            JSONObject doc = null;
            try {
                // Removing the key changes the wrapper's g() map. Building again from the same
                // wrapper finds no content, and buildResponse would then filter that wrapper out.
                String jsonString = (String) data.g().remove("entryItemContent");
                doc = JSON.parseObject(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If parsing failed, the item still gets pid, ext and creativeExt, but its content is
            // empty.
            JSONObject item = new JSONObject();
            item.put("pid", data.d());
            if (doc != null) {
                // Each doc overwrites the top-level "name", so the last parsed wrapper's name
                // wins.
                straightTplData.put("name", doc.remove("name"));
                // content is the same object as doc. The removals of name, action and userTrack
                // below therefore also take those keys out of content.
                item.put("content", doc);
                item.put("action", doc.remove("action"));
                JSONObject userTrack = (JSONObject) doc.remove("userTrack");
                if (userTrack == null) {
                    userTrack = new JSONObject();
                }
                item.put("userTrack", userTrack);
                JSONObject bizParams = userTrack.getJSONObject("bizParams");
                if (bizParams != null) {
                    JSONObject ext = new JSONObject();
                    ext.putAll(data.g());
                    // The ext string for bizParams is built after "entryItemContent" has been
                    // removed, so it holds only the remaining g() entries, as text rather than an
                    // object.
                    bizParams.put("ext", ext.toJSONString());
                }
            } else {
                item.put("content", new JSONObject());
            }

            JSONObject ext = new JSONObject();
            ext.putAll(data.i());
            item.put("ext", ext);

            JSONObject creativeExt = new JSONObject();
            creativeExt.putAll(data.g());
            item.put("creativeExt", creativeExt);

            if (doc != null) {
                // every sub item carries the creative ext in its tracking params
                JSONArray items = doc.getJSONArray("items");
                if (items != null && !items.isEmpty()) {
                    // The JSON string is built once per wrapper and shared by every sub-item.
                    // Sub-items without userTrack or bizParams are skipped.
                    JSONObject ext1 = new JSONObject();
                    ext1.putAll(data.g());
                    String jsonString = ext1.toJSONString();
                    for (int i = 0; i < items.size(); ++i) {
                        JSONObject itemContent = items.getJSONObject(i);
                        JSONObject userTrack = itemContent.getJSONObject("userTrack");
                        if (userTrack != null) {
                            JSONObject bizParams = userTrack.getJSONObject("bizParams");
                            if (bizParams != null) {
                                bizParams.put("ext", jsonString);
                            }
                        }
                    }
                }
            }

            itemsArray.add(item);
        }
        straightTplData.put("items", itemsArray);
        return straightTplData;
    }

    static void logMessage(String message) {
        System.out.println(message);
    }

    @Override
    public void cancelSubscription() {
        // The reference is cleared after unsubscribing, so repeated calls do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * The callback is cleared first, so a response that arrives during teardown is dropped. Then
     * the CPM registration, the address listener and the session are released. The paused flag is
     * not reset.
     */
    @Override
    public void destroy() {
        cancelSubscription();
        callback = null;
        markRequestDone();
        unregisterAddressListener();
        AdSessionManager.clearSession();
    }

    /**
     * Resuming does not trigger a request by itself. The caller must call refresh afterwards.
     */
    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }


    @Override
    public void setCallback(AdPresenter.AdCallback callback) {
        this.callback = callback;
    }


}
