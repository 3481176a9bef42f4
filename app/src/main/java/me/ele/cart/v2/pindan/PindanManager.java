/*
 * Keeps one PindanHolder per shop id and routes each service call to the holder for that shop,
 * creating the holder on first use through obtainEntry. Most operations only delegate to the
 * holder; savePindan and the update helpers write fields onto it directly. hasPindan and findEntry
 * read the map without adding to it. The map is shared by every call on this instance, so state
 * saved for a shop by one call is seen by later calls for the same shop.
 */
package me.ele.cart.v2.pindan;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import javax.inject.Singleton;

import me.ele.cart.util.ResultCallback;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.v2.model.ResponseEnvelope;
import me.ele.mtop.callback.MtopResultListener;
import me.ele.o.registry.ModuleRegistration;

@Singleton
@ModuleRegistration(type = PindanService.class)
public class PindanManager implements PindanService {

    /**
     * Keyed by shop id. Holders are added by obtainEntry and never removed here, so a holder and
     * its fields stay across calls for the same shop.
     */
    private HashMap<String, PindanHolder> entries = new HashMap<>();

    @Override
    public boolean hasPindan(String shopId) {

        // A null or empty id returns false. A shop with no cached holder also returns false, and
        // no holder is created for it.
        if (TextUtils.isEmpty(shopId)) {
            return false;
        }
        PindanHolder holder = entries.get(shopId);
        if (holder != null) {
            return holder.isHasPindan();
        }
        return false;
    }

    @Override
    public void clearPindanState(String shopId) {
        // Goes through obtainEntry, so clearing a shop that was never seen still adds a new holder
        // to the map.
        obtainEntry(shopId).cancelPindan();
    }

    @Override
    public void saveFoodsForPindan(String shopId, CartV2ResponseData.PageExt.BizData data, MtopResultListener<ResponseEnvelope> callback) {
        obtainEntry(shopId).saveFoods(data, callback);
    }

    @Override
    public void openPindanPage(Context context, String shopId) {
        obtainEntry(shopId).openPindanEntry(context);
    }

    @Override
    public void showPindanDialog(Context context, String shopId) {
        obtainEntry(shopId).checkPindanStatus(context);
    }

    @Override
    public void queryPindan(Context context, String shopId, boolean isShowDialog, ResultCallback<Object> callback) {
        obtainEntry(shopId).findPindan(context, isShowDialog, callback);
    }

    @Override
    public void savePindan(String shopId,
                           String userId,
                           String pindanId,
                           String sig,
                           String owner,
                           boolean hasPindan) {
        // All five values go to the shop's holder unchanged, including nulls, in a single pass.
        PindanHolder holder = obtainEntry(shopId);
        holder.setUserId(userId);
        holder.setPindanId(pindanId);
        holder.setSig(sig);
        holder.setOwner(owner);
        holder.setHasPindan(hasPindan);
    }

    @Override
    public void cancelPindanByShop(String shopId, String reason) {
        PindanHolder entry = obtainEntry(shopId);
        entry.setUrl(reason);
    }

    /**
     * Lookup only: unlike obtainEntry, this returns null for an unknown shop instead of creating a
     * holder.
     */
    public PindanHolder findEntry(String shopId) {
        return entries.get(shopId);
    }

    // Returns the holder for the shop, creating and caching it on first use.
    public PindanHolder obtainEntry(String shopId) {
        // HashMap accepts a null key, so a null shopId maps to one shared holder rather than
        // failing.
        PindanHolder entry = entries.get(shopId);
        if (entry == null) {
            entry = new PindanHolder(shopId);
            entries.put(shopId, entry);
        }
        return entry;
    }

    /**
     * Calls only the pindan id and signature setters and returns the holder so further setters can
     * be chained, as updateEntryWithFlag does.
     */
    public PindanHolder updateEntry(String shopId, String pindanId, String sig) {
        PindanHolder entry = obtainEntry(shopId);
        entry.setPindanId(pindanId);
        entry.setSig(sig);

        return entry;
    }

    public PindanHolder updateEntryWithFlag(String shopId, String pindanId, String sig, String url) {
        PindanHolder entry = updateEntry(shopId, pindanId, sig);
        entry.setOwner(url);

        return entry;
    }

}
