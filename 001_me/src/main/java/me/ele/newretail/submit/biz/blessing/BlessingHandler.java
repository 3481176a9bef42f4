/*
 * Opens the gift-blessing dialog on the checkout page and stores what the user picks or deletes.
 * onEvent reads the blessing component's fields through the write-backer and merges them with
 * values already held in CheckoutCache's current step. It then fills the shared BlessingInfo and
 * shows the dialog, passing this object as the callback. The dialog calls back into
 * onBlessingSelected or onRemarksRemoved; each updates the in-memory customBlessings list, writes
 * to CheckoutCache and sends an MTOP request carrying storeId. onEvent captures componentKey and
 * storeId for those callbacks to reuse, and saveBlessing falls back to a store-suffixed key when
 * onEvent has not set one.
 */
package me.ele.newretail.submit.biz.blessing;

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
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingCallback;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingInfo;
import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.mtop.SubmitMtopClient;
import me.ele.newretail.submit.util.RetailTrackUtils;
import me.ele.newretail.utils.ServiceFlagHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BlessingHandler extends BasePlaceOrderPresenter implements BlessingCallback {
    /**
     * Reused each time the dialog opens; onEvent overwrites its texts and lists before every show.
     */
    private BlessingInfo blessingParams = new BlessingInfo();
    private long storeId;
    private String componentKey = "";
    /**
     * Holds at most five user-entered blessings, oldest first; onEvent replaces it from cache or
     * server data, and the two trimming methods below keep it short.
     */
    private List<String> customBlessings = new ArrayList<>();

    private final SubmitParams contextProvider;
    /**
     * Last content passed to onBlessingSelected; a repeat of the same word skips the save and the
     * request.
     */
    private String selectedBlessing;

    public BlessingHandler(@NonNull PlaceOrderApi api, SubmitParams contextProvider) {
        super(api);
        this.contextProvider = contextProvider;
    }


    @Override
    protected void onEvent(EventCenter.EventHost host, View target, String componentType, BaseModel2 component, JSONObject arguments) {
        try {
            Context context = host.getHostContext();
            if (context == null) {
                return;
            }

            // componentKey keeps its previous value when the event carries no component, so a key
            // from an earlier event can still be used.
            if (component != null && component.idmComponent != null) {
                componentKey = component.idmComponent.getKey();
            }

            if (TextUtils.isEmpty(componentKey)) {
                return;
            }

            JSONObject jsonObject = getAlscUltronPresenter().getWritebacker().queryComponentFields(componentKey);
            if (jsonObject == null) {
                return;
            }
            storeId = jsonObject.getLongValue("storeId");

            // When this flag is false or absent the dialog is not shown, but storeId has already
            // been updated above.
            if (!jsonObject.getBooleanValue("isNewRemarkEnabled")) {
                return;
            }

            JSONArray jsonBlessList = jsonObject.getJSONArray("blessList");
            JSONArray customBlessList = jsonObject.getJSONArray("customBlessList");

            Map resultMap = CheckoutCache.getInstance().getCurrentStepParams();

            // The cached list takes precedence over the server list, so edits made earlier in this
            // checkout survive a re-render; an empty cached list still takes precedence.
            if (resultMap.containsKey("customBlessList")) {
                customBlessings = (List<String>) resultMap.get("customBlessList");
            } else if (customBlessList != null) {
                customBlessings = customBlessList.toJavaList(String.class);
            }

            List<String> blessList = jsonBlessList != null ? jsonBlessList.toJavaList(String.class) : null;

            // The selected word follows the same precedence: the cached ALSC_GIFTER_BLESSING
            // first, then the component's blessingWord when the cached value is null or empty.
            String blessingWord = (String) resultMap.get("ALSC_GIFTER_BLESSING");

            if (TextUtils.isEmpty(blessingWord)) {
                blessingWord = jsonObject.getString("blessingWord");
            }

            String second = context.getString(R.string.submit_bless_placeholder);
            blessingParams.setPrimaryText(blessingWord);
            blessingParams.setServiceFlagOn(ServiceFlagHelper.isServiceFlagOn());

            blessingParams.setSecondaryText(second);
            blessingParams.setUserRemarks(customBlessings);
            blessingParams.setRecommendedRemarks(blessList);

            getPresenter().getBlessingDialog().show(context, blessingParams, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemarksRemoved(List<LabelEntry> removedLabels) {

        // Works on a copy so that only saveCustomBlessings replaces customBlessings;
        // List.remove(Object) drops just the first match of each removed label.
        List<String> restLabels = new ArrayList<>(customBlessings);
        for (LabelEntry entry : removedLabels) {
            restLabels.remove(entry.label);
        }
        JSONArray envelopes = new JSONArray();
        envelopes.addAll(restLabels);
        JSONObject queryParams = new JSONObject();
        queryParams.put("content", envelopes.toJSONString());
        // optType 2 sends the remaining custom list as a JSON array string, while
        // onBlessingSelected sends optType 1 with a one-element array.
        queryParams.put("type", 1);
        queryParams.put("optType", 2);
        queryParams.put("storeId", storeId);

        saveCustomBlessings(restLabels);

        SubmitMtopClient.getInstance().send(queryParams, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int requestId, MtopResponse response, BaseOutDo outDo) {
                super.onSuccess(requestId, response, outDo);
            }
        });
    }

    @Override
    public void onBlessingSelected(String content) {
        // Click tracking fires even for a repeated word, but only when content is non-empty.
        if (!TextUtils.isEmpty(content)) {
            Map<String, String> params = new HashMap<>(1);
            params.put("selectedword", content);
            RetailTrackUtils.trackClick("eleme-nr-tb-trade.checkout.blessings-click--click", params, "eleme-nr-tb-trade.checkout.blessings-click");
        }

        // Example: picking the same word twice in a row tracks twice but saves and sends once.
        // When selectedBlessing is still null, any content, null included, passes this check.
        if (this.selectedBlessing != null && this.selectedBlessing.equals(content)) {
            return;
        }

        this.selectedBlessing = content;

        rememberCustomBlessing(content);
        saveBlessing(content);

        JSONArray envelopes = new JSONArray();
        envelopes.add(content);
        JSONObject queryParams = new JSONObject();
        queryParams.put("content", envelopes.toJSONString());
        queryParams.put("type", 1);
        queryParams.put("optType", 1);
        queryParams.put("storeId", storeId);

        SubmitMtopClient.getInstance().send(queryParams, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int requestId, MtopResponse response, BaseOutDo outDo) {
                super.onSuccess(requestId, response, outDo);
            }
        });
    }

    public void saveBlessing(String selectedBlessing) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("blessingWord", selectedBlessing);

        // When onEvent has not set a key, one is built from alscNrBlessing through SubmitParams;
        // with a null contextProvider the key stays empty.
        if (TextUtils.isEmpty(componentKey)) {

            if (this.contextProvider != null) {
                componentKey = this.contextProvider.suffixWithStoreId("alscNrBlessing");
            }
        }

        // Updates the component model and writes it back with the same params, then caches the
        // word in every step so that onEvent can restore it later.
        getPresenter().getWritebacker().updateComponent(componentKey, params);
        getPresenter().getWritebacker().writebackComponent(componentKey, params);

        CheckoutCache.getInstance().putParamInAllSteps("ALSC_GIFTER_BLESSING", params.get("blessingWord"));
    }


    private void saveCustomBlessings(List<String> customBlessingList) {
        if (customBlessingList != null) {
            // Drops entries from the front so the five most recent remain; the passed list itself
            // is trimmed and then becomes customBlessings.
            while (customBlessingList.size() > 5) {
                customBlessingList.remove(0);
            }
            customBlessings = customBlessingList;
            CheckoutCache.getInstance().putParam("customBlessList", customBlessings);
        }
    }


    @Override
    protected String getEventName() {
        return "clickOpenBlessing";
    }


    private void rememberCustomBlessing(String selectedBlessing) {
        if (TextUtils.isEmpty(selectedBlessing)) {
            return;
        }
        if (customBlessings != null) {
            // 保留5条
            while (customBlessings.size() >= 5) {
                customBlessings.remove(0);
            }

            // Removing and then re-adding moves an existing word to the end, keeping the list
            // ordered oldest to newest. Example: with [a,b,c,d,e] and e selected, the loop first
            // trims to [b,c,d,e], then e moves to the end, leaving four entries.
            customBlessings.remove(selectedBlessing);
            customBlessings.add(selectedBlessing);

            // Writes only into the current step's map, unlike saveBlessing, which puts the word
            // into all steps.
            CheckoutCache.getInstance().getCurrentStepParams().put("customBlessList", customBlessings);
        }
    }

    /**
     * Static, so it can run without a handler; after both keys are removed from every step,
     * onEvent falls back to the component's own data.
     */
    public static void clearSavedBlessings() {
        CheckoutCache.getInstance().removeParamFromAllSteps("ALSC_GIFTER_BLESSING");
        CheckoutCache.getInstance().removeParamFromAllSteps("customBlessList");
    }
}
