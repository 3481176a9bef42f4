/*
 * Handles the checkout blessing (greeting) component: on the open event it reads the component's
 * fields and cached state, fills a BlessingConfig and opens the blessing sub-page with this
 * presenter as its callback. The sub-page then calls back: onAction verifies the chosen text with
 * the server and, if it is not flagged illegal, writes it back to the component, caches it and
 * records it as a recent custom blessing. onRemarksChanged sends the trimmed custom list to the
 * server. The presenter keeps componentKey, storeId and the custom list between calls, and
 * componentKey must be set before any cache key is resolved, because every key is scoped to it.
 */
package me.ele.newretail.submit.biz.blessing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingCallback;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingConfig;
import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;
import me.ele.naivetoast.NaiveToast;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.RetailSubmitPopActivity;
import me.ele.newretail.submit.SubmitPerformanceTracker;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.submit.request.RemarkRequester;
import me.ele.newretail.utils.SwitchHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BlessingRemarkPresenter extends BaseUltronPresenter implements BlessingCallback {
    /**
     * Read from the component fields when the page opens and sent with every remark submission; it
     * stays 0 until onEvent has run.
     */
    private long storeId;
    /**
     * Last word accepted by onAction; choosing the same word again skips verification and does not
     * run its action.
     */
    private String selectedBlessing;
    /**
     * Latest AI text from the sub-page, added to the write-back only when non-empty.
     */
    private String aiBlessing;
    private final OrderSubmitParams submitContext;
    private Activity activity;
    private BlessingConfig blessingModel = new BlessingConfig();
    /**
     * Shared by every cache key through resolveKey; empty until onEvent sets it or saveBlessing
     * falls back to the submit params.
     */
    private String componentKey = "";
    /**
     * Recent custom blessings, oldest first, kept to at most five by the add and save helpers
     * below.
     */
    private List<String> customBlessList = new ArrayList<>();

    public BlessingRemarkPresenter(@NonNull PlaceOrderDelegate delegate, OrderSubmitParams params
            , Activity activity) {
        super(delegate);
        submitContext = params;
        this.activity = activity;
    }

    @Override
    protected String getEventName() {
        return "clickOpenBlessing";
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel2, JSONObject jsonObject) {
        // Any exception, including a null jsonObject, is caught and printed, so the page simply
        // does not open.
        try {
            Context context = eventHost.getContext();
            if (context == null) {
                return;
            }

            // Without a model the key from an earlier event is kept, so a later open still
            // resolves the same cache keys.
            if (baseModel2 != null && baseModel2.idmComponent != null) {
                componentKey = baseModel2.idmComponent.getKey();
            }

            if (TextUtils.isEmpty(componentKey)) {
                return;
            }
            JSONObject datas = getAlscUltronPresenter().getWritebacker().queryComponentFields(componentKey);
            if (datas == null) {
                return;
            }
            storeId = datas.getLongValue("storeId");

            JSONObject aiJson = datas.getJSONObject("aiGreeting");
            String aiCustomerService = jsonObject.getString("aiScheme");
            String tag = jsonObject.getString("tag");

            boolean isNewBless = datas.getBooleanValue("isNewRemarkEnabled");
            // The page opens only when the component enables the new remark mode; otherwise the
            // event does nothing.
            if (isNewBless) {
                JSONArray pres = datas.getJSONArray("blessList");
                JSONArray customBlessJSON = datas.getJSONArray("customBlessList");
                Map<String, Object> datasMap = CacheManager.getInstance().getCurrentCacheMap();
                // A list cached earlier on this page wins over the server list, so edits made in
                // this session survive reopening.
                if (datasMap.containsKey(resolveKey("customBlessList"))) {
                    customBlessList = (List<String>) datasMap.get(resolveKey("customBlessList"));
                } else if (customBlessJSON != null) {
                    customBlessList = customBlessJSON.toJavaList(String.class);
                }
                List<String> presets = (pres == null) ? null : pres.toJavaList(String.class);
                String oldBless = (String) datasMap.get(resolveKey("ALSC_GIFTER_BLESSING"));
                // A blessing cached earlier wins over the server's blessingWord as the prefilled
                // text.
                String bless = TextUtils.isEmpty(oldBless) ? datas.getString("blessingWord") : oldBless;

                String hint = context.getString(R.string.submit_bless_placeholder);

                blessingModel.setDefaultText(bless);
                if (activity != null && activity instanceof RetailSubmitPopActivity) {
                    blessingModel.setRecommendedRemarks(((RetailSubmitPopActivity) activity).f());
                    blessingModel.setScale(0.9f);
                }
                blessingModel.setRequired(SwitchHelper.isEnabled());
                blessingModel.setHint(hint);
                blessingModel.setUserRemarks(customBlessList);
                blessingModel.setRecommendedRemarks(presets);

                // The AI block is built only when the component has aiGreeting; aiScheme and tag
                // come from the event payload, not the component.
                if (aiJson != null) {
                    JSONObject aiObject = new JSONObject();
                    aiObject.put("aiGreeting", aiJson);
                    aiObject.put("aiScheme", aiCustomerService);
                    aiObject.put("tag", tag);
                    blessingModel.setAiObj(aiObject);
                }
                getUltronPresenter().getSubPageNavigator().openBlessingPage(context, blessingModel, this);
                SubmitTracker.trackExposure("/eleme-nr-tb-trade.checkout.WishWrite--expose", new HashMap<String, String>(), "WishWrite");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemarksChanged(List<LabelEntry> labels) {
        // Works on a copy so the field is replaced only through saveCustomBlessings. List.remove
        // drops the first match of each label, e.g. list [a, b, c] with labels [b] leaves [a, c],
        // sent as the content array.
        List<String> customList = new ArrayList<>(this.customBlessList);
        for (LabelEntry label : labels) {
            customList.remove(label.label);
        }

        JSONArray contents = new JSONArray();
        contents.addAll(customList);
        JSONObject param = new JSONObject();
        param.put("content", contents.toJSONString());
        // optType 2 marks this request as a list update, while onAction sends optType 1 for a
        // single chosen word.
        param.put("type", 1);
        param.put("optType", 2);
        param.put("storeId", storeId);
        saveCustomBlessings(customList);

        RemarkRequester.getInstance().submitRemark(param, new MtopManager.SimpleMtopCallback() {
            @Override
            public void onSuccess(int statusCode, MtopResponse response, BaseOutDo responseData) {
                super.onSuccess(statusCode, response, responseData);
            }
        });
    }

    @Override
    public void onAiText(String text) {
        aiBlessing = text;
    }

    private void verifyBlessing(String text, final BlessingVerifyCallback verifyCallback) {
        JSONObject param = new JSONObject();
        param.put("textContent", text);
        RemarkRequester.getInstance().validateText(param, new MtopManager.SimpleMtopCallback() {
            @Override
            public void onSuccess(int statusCode, MtopResponse response, BaseOutDo responseData) {
                try {
                    super.onSuccess(statusCode, response, responseData);
                    // onDone is withheld only when the response is flagged illegal; a missing
                    // body, an exception or a failed request all let the text through.
                    if (response != null && response.getDataJsonObject() != null) {
                        if (response.getDataJsonObject().optBoolean("illegal", false)) {
                            String message = response.getDataJsonObject().optString("message");
                            if (!TextUtils.isEmpty(message)) {
                                // Shows the server's message when present, otherwise a fixed
                                // fallback text, for 1.5 seconds.
                                NaiveToast.makeText(message, 1500).show();
                            } else {
                                NaiveToast.makeText("文案非法, 请修正", 1500).show();
                            }
                        } else {
                            verifyCallback.onDone();
                        }
                    } else {
                        verifyCallback.onDone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    verifyCallback.onDone();
                }
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                super.onFailed(i, mtopResponse);
                verifyCallback.onDone();
            }
        });
    }

    @Override
    public void onAction(final String word, @NonNull final Runnable action) {
        // The click is tracked for any non-empty word, even when it repeats the current selection.
        if (!TextUtils.isEmpty(word)) {
            Map<String, String> labels = new HashMap<>(1);
            labels.put("selectedword", word);
            SubmitTracker.trackClick("eleme-nr-tb-trade.checkout.blessings-click--click", labels, "eleme-nr-tb-trade.checkout.blessings-click");
            SubmitPerformanceTracker.getInstance().setOrderId(word);
        }
        if (selectedBlessing != null && selectedBlessing.equals(word)) {
            return;
        }
        verifyBlessing(word, new BlessingVerifyCallback() {
            @Override
            public void onDone() {
                // Runs only after verification passes. Local state, the write-back and cache are
                // updated first, then the submit is sent and the action runs without waiting for
                // its reply.
                selectedBlessing = word;
                addCustomBlessing(word);
                saveBlessing(word);

                JSONArray contents = new JSONArray();
                contents.add(word);
                JSONObject param = new JSONObject();
                param.put("content", contents.toJSONString());
                param.put("type", 1);
                param.put("optType", 1);
                param.put("storeId", storeId);

                RemarkRequester.getInstance().submitRemark(param, new MtopManager.SimpleMtopCallback() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse response, BaseOutDo responseData) {
                        super.onSuccess(statusCode, response, responseData);
                    }
                });
                action.run();
            }

            @Override
            public void onMessage(String message) {
            }
        });
    }

    @Override
    public void onCustomerService() {
        try {
            UTTrackerUtil.trackClick("eleme-nr-tb-trade.checkout.AiWishWriteClick--click", new HashMap<String, String>(), new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "WishWrite";
                }

                @Override
                public String getSpmd() {
                    return "AiWishWriteClick";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveBlessing(String word) {
        // Both the component update and the cache use this map; blessingWord is always set,
        // aiBlessing only when present.
        Map<String, Object> map = new HashMap();
        map.put("blessingWord", word);
        // The key must be settled before resolveKey below, or the cache entry would be scoped to
        // an empty key.
        if (TextUtils.isEmpty(componentKey)) {
            if (submitContext != null) {
                componentKey = submitContext.withComponentId("alscNrBlessing");
            }
        }

        if (!TextUtils.isEmpty(aiBlessing)) {
            map.put("aiBlessing", aiBlessing);
        }
        // The component is updated first and then written back, both with the same map.
        getUltronPresenter().getWritebacker().updateComponent(componentKey, map);
        getUltronPresenter().getWritebacker().writebackComponent(componentKey, map);
        // Stored with the shop lifecycle, unlike the custom list, which uses the page lifecycle.
        CacheManager.getInstance().putValueForAllWithLifecycle(resolveKey("ALSC_GIFTER_BLESSING"), map.get("blessingWord"), "shop");
    }

    /**
     * Reapplies a cached blessing to the component; does nothing when this component's cache has
     * no entry.
     */
    public void restoreBlessing() {
        Map<String, Object> map = CacheManager.getInstance().getCurrentCacheMap();
        if (map.containsKey(resolveKey("ALSC_GIFTER_BLESSING"))) {
            saveBlessing((String) map.get(resolveKey("ALSC_GIFTER_BLESSING")));
        }
    }

    private void saveCustomBlessings(List<String> customBlessList) {
        if (customBlessList != null) {
            // Drops the oldest entries from the front, e.g. seven entries keep the last five. The
            // given list becomes the field itself.
            while (customBlessList.size() > 5) {
                customBlessList.remove(0);
            }
            this.customBlessList = customBlessList;
            CacheManager.getInstance().putValueWithLifecycle(resolveKey("customBlessList"), this.customBlessList, "page");
        }
    }

    private void addCustomBlessing(String word) {
        // Empty words are never recorded.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (customBlessList != null) {
            // keep at most five entries, the newest last
            while (customBlessList.size() >= 5) {
                customBlessList.remove(0);
            }
            // Trimming happens before the duplicate is removed, so re-adding an existing word can
            // shrink the list: [a, b, c, d, e] plus c gives [b, d, e, c].
            customBlessList.remove(word);
            customBlessList.add(word);
            CacheManager.getInstance().putValueWithLifecycle(resolveKey("customBlessList"), customBlessList, "page");
        }
    }

    // scopes a cache key to the current component
    @NonNull
    private String resolveKey(String key) {
        return CacheManager.identifyKey(componentKey, key);
    }

    /**
     * Lets verifyBlessing report completion; onDone means the text may be used.
     */
    private interface BlessingVerifyCallback {

        void onDone();

        void onMessage(String message);
    }

}
