/*
 * Attaches click and exposure tracking to lmagex Card models by keeping an LTrackerLesser and its
 * inputs in each card's extra map. onBindData stores the card's track data and clears any cached
 * lesser, and onUnbindData stores parent track data. getOrCreateLesser builds the lesser from both
 * on first use and caches it. onBindView reports a click and onUnbindView an exposure, each after
 * tagging the lesser with the page's cache flag. Parent data is attached only when the lesser is
 * built, so it must be stored before the first lookup after new track data.
 */
package me.ele.android.emagex.adapter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.adapter.traceless.LTrackerLesser;

import java.util.Map;

import me.ele.android.lmagex.binding.ComponentEventHandler;
import me.ele.android.lmagex.model.Card;

public class CardTrackerBridge implements ComponentEventHandler {

    /**
     * Keys in the card's extra map for the cached lesser, the bound track data and the parent
     * track data; the bridge holds no state of its own, so all of it lives on the card.
     */
    private final String lesserKey = "__LTRACKER__LESSER__FOR__CARDMODEL__";
    private final String trackDataKey = "__LTRACKER__LESSER__FOR__CARDMODEL__TRACKDATA__";
    private final String parentTrackDataKey = "__LTRACKER__LESSER__FOR__CARDMODEL__PARENT_TRACKDATA__";

    @Override
    public boolean canBind(Card model) {
        // This lookup also builds and caches the lesser when track data is stored, so a card
        // without stored track data cannot bind.
        return getOrCreateLesser(model) != null;
    }

    @Override
    public void onBindData(Card model, JSONObject data) {
        // Null or empty data is ignored, which leaves the previous track data and cached lesser in
        // place.
        if (model == null || data == null || data.isEmpty()) {
            return;
        }
        model.putExtraObject(trackDataKey, data);
        // drop the cached lesser so it is rebuilt from the new track data
        model.putExtraObject(lesserKey, null);
    }

    @Override
    public void onUnbindData(Card model, JSONObject data) {
        if (model == null || data == null || data.isEmpty()) {
            return;
        }
        model.putExtraObject(parentTrackDataKey, data);
    }
    private void addCacheFlag(LTrackerLesser lesser, Card model){
        JSONObject flag=new JSONObject();
        // The flag is set again before every click or exposure, so it follows the page's current
        // state: 1 when the page owns its cache, 0 otherwise.
        if (model.getParentPage().isOwnCache()){
           flag.put("_ltracker_iscache",1);
        }else {
            flag.put("_ltracker_iscache",0);
        }

        lesser.addExtraOptions(flag);
    }
    @Override
    public void onBindView(Card model, View view, JSONObject data) {
        LTrackerLesser lesser = getOrCreateLesser(model);
        if (lesser != null) {
            addCacheFlag(lesser,model);
            lesser.click(view, data);
        }
    }

    @Override
    public void onUnbindView(Card model, View view, JSONObject data) {
        LTrackerLesser lesser = getOrCreateLesser(model);
        if (lesser != null) {
            addCacheFlag(lesser,model);
            lesser.expo(view, data);
        }
    }

    // Returns the lesser cached on the card, creating and caching it from the track data if needed
    private LTrackerLesser getOrCreateLesser(Card model) {
        LTrackerLesser lesser = getExtra(model, lesserKey);
        if (lesser == null) {
            JSONObject trackData = getExtra(model, trackDataKey);
            if (trackData != null) {
                lesser = LTrackerLesser.create(trackData);
                if (lesser != null) {
                    JSONObject parentTrackData = getExtra(model, parentTrackDataKey);
                    lesser.addParentData(parentTrackData);
                    model.putExtraObject(lesserKey, lesser);
                }

            }
        }
        return lesser;
    }

    private <T> T getExtra(Card model, String key) {
        if (model == null) {
            return null;
        }
        Map<String, Object> extras = model.getExtraMap();
        if (extras == null) {
            return null;
        }
        Object obj = extras.get(key);
        if (obj != null) {
            // The cast is unchecked and T comes from the caller's assignment, so a stored value of
            // another type fails at the caller rather than here.
            return (T) obj;
        }
        return null;
    }
}
