/*
 * Keeps one PindanManager per bizName in a map and forwards each PindanApi2 call to the manager
 * for that name. The map is filled lazily by getOrCreate. That means any call except isEnabled and
 * getExisting creates and stores a manager if none exists yet. Parameters saved through
 * saveParams, setSource, prepare or prepareWith stay on that stored manager. Later calls with the
 * same bizName, such as loadPindan or submitOrder, reach the same instance and its saved state.
 * isEnabled stays false for a name until saveParams stores true for it.
 */
package me.ele.cart.v2.pindan;

import android.content.Context;

import java.util.HashMap;

import javax.inject.Singleton;

import me.ele.cart.util.ResultCallback;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.http.callback.HttpCallback;
import me.ele.j.reflect.ImplementsModule;

@Singleton
@ImplementsModule(implementation = PindanApi2.class)
public class PindanManager2 implements PindanApi2 {
    /**
     * Entries are never removed here, so a manager, along with its ids and URL, lives as long as
     * this object.
     */
    private HashMap<String, PindanManager> pindanMap = new HashMap<>();

    @Override
    public boolean isEnabled(String bizName) {
        // Looks up without creating, so asking about an unknown bizName leaves the map unchanged
        // and returns false.
        PindanManager manager = pindanMap.get(bizName);
        if (manager != null) {
            return manager.getHasPindan();
        }
        return false;
    }

    @Override
    public void saveParams(String bizName, String userId, String pindanId, String sig, String owner, boolean hasPindan) {
        PindanManager manager = getOrCreate(bizName);
        manager.setUserId(userId);
        manager.setPindanId(pindanId);
        manager.setSig(sig);
        manager.setOwner(owner);
        manager.setHasPindan(hasPindan);
    }

    @Override
    public void setSource(String bizName, String url) {
        PindanManager manager = getOrCreate(bizName);
        manager.setPindanUrl(url);
    }

    @Override
    public void bindContext(Context context, String bizName) {
        PindanManager manager = getOrCreate(bizName);
        manager.fetchPindan(context);
    }

    @Override
    public void loadPindan(Context context, String bizName, boolean showToast, ResultCallback<MtopPindanData> callback) {
        PindanManager manager = getOrCreate(bizName);
        manager.queryPindan(context, showToast, callback);
    }

    @Override
    public void clear(String bizName) {
        // Even clearing goes through getOrCreate, so clear on an unseen bizName first stores a
        // fresh manager and then cancels on it.
        PindanManager manager = getOrCreate(bizName);
        manager.cancelPindan();
    }

    @Override
    public void submitOrder(String bizName, CartV2ResponseData.PageExt.BizData bizData, HttpCallback<Void> callback) {
        PindanManager manager = getOrCreate(bizName);
        manager.submitPindanFoods(bizData, callback);
    }

    @Override
    public void reset(Context context, String bizName) {
        PindanManager manager = getOrCreate(bizName);
        manager.onPindanEntranceClick(context);
    }

    /**
     * Returns null for a bizName never seen, unlike getOrCreate.
     */
    public PindanManager getExisting(String bizName) {
        return pindanMap.get(bizName);
    }

    /**
     * HashMap accepts a null key, so a null bizName gets its own single shared manager.
     */
    public PindanManager getOrCreate(String bizName) {
        PindanManager manager = pindanMap.get(bizName);
        if (manager == null) {
            manager = new PindanManager(bizName);
            pindanMap.put(bizName, manager);
        }
        return manager;
    }

    /**
     * Overwrites only the pindan id and sig, leaving owner, user and hasPindan as previously
     * saved.
     */
    public PindanManager prepare(String bizName, String pindanId, String sig) {
        PindanManager manager = getOrCreate(bizName);
        manager.setPindanId(pindanId);
        manager.setSig(sig);
        return manager;
    }

    public PindanManager prepareWith(String bizName, String pindanId, String sig, String owner) {
        // Delegates to prepare and then also sets owner. The result is the same as prepare
        // followed by setOwner on the returned manager.
        PindanManager manager = prepare(bizName, pindanId, sig);
        manager.setOwner(owner);
        return manager;
    }
}
