/*
 * Reads guide payloads held in fastjson objects, where hasTriggerCode picks between two layouts.
 * Without a trigger code, fields sit at the top level and list entries live in subItems or items.
 * With one, whole-payload fields sit under supplyObject (its trackMap, supplyDetail and
 * fatigueInfo), and per-position fields sit on the entries of supplyList. Each data read first
 * returns null (false for hasTriggerCode) when isMapEmpty reports the payload empty, then branches
 * on the layout through the protected helpers. getSupplyAt and both track-map helpers return an
 * empty object instead of null, so callers can chain further reads.
 */
package me.ele.warlock.guide;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.CollectionUtils2;

public class GuideDataAccessorImpl implements BizDataAccessor {
    /**
     * Patch hook: in every method but the constructor, when AndroidInstantRuntime.support(change,
     * id) accepts it, the method passes its arguments to change.ipc$dispatch under its own id and
     * returns that result instead of running its body.
     */
    private static transient IpChange $ipChange;

    /**
     * The holder class is initialized only once, on first access, so every caller gets the same
     * instance, created on the first call here.
     */
    public static GuideDataAccessorImpl getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144561")) {
            return (GuideDataAccessorImpl) change.ipc$dispatch("144561", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Protected, so only subclasses and classes in this package can construct one; other code
     * reaches the shared instance through getInstance.
     */
    protected GuideDataAccessorImpl() {

    }

    @Override
    public boolean hasTriggerCode(@Nullable JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144644")) {
            return ((Boolean) change.ipc$dispatch("144644", new Object[]{this, data}))
                    .booleanValue();
        }
        if (CollectionUtils2.isMapEmpty(data)) {
            return false;
        }
        // Every other read calls this first and uses the result to pick the layout, so a payload
        // with triggerMeta but an empty triggerCode is read as the flat layout.
        JSONObject triggerMeta = data.getJSONObject("triggerMeta");
        return triggerMeta != null && !TextUtils.isEmpty(triggerMeta.getString("triggerCode"));
    }

    @Nullable
    @Override
    public JSONObject getFirstSupplyDetail(@Nullable JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144632")) {
            return (JSONObject) change.ipc$dispatch("144632", new Object[]{this, data});
        }
        if (CollectionUtils2.isMapEmpty(data)) {
            return null;
        }
        // In the flat layout the payload itself is the single detail, so the same object comes
        // back, not a copy.
        if (!hasTriggerCode(data)) {
            return data;
        }
        // With a trigger code, this is the first entry of supplyObject.supplyDetail; the result is
        // null when supplyObject is absent or its list is empty.
        JSONObject supplyObject = data.getJSONObject("supplyObject");
        if (supplyObject != null) {
            JSONArray supplyDetailList = supplyObject.getJSONArray("supplyDetail");
            if (CollectionUtils2.isCollectionNotEmpty(supplyDetailList)) {
                return supplyDetailList.getJSONObject(0);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public JSONArray getItems(@Nullable JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144623")) {
            return (JSONArray) change.ipc$dispatch("144623", new Object[]{this, data});
        }
        if (CollectionUtils2.isMapEmpty(data)) {
            return null;
        }
        if (!hasTriggerCode(data)) {
            // without trigger code: subItems first, then items
            JSONArray subItems = data.getJSONArray("subItems");
            // A present subItems is returned even when it is empty, so items is read only when
            // subItems is absent.
            if (subItems != null) {
                return subItems;
            }
            JSONArray items = data.getJSONArray("items");
            if (items != null) {
                return items;
            }
            return null;
        }
        // with trigger code: first supplyDetail of each supply, null where missing
        JSONArray supplyList = data.getJSONArray("supplyList");
        if (CollectionUtils2.isCollectionEmpty(supplyList)) {
            return null;
        }
        // A new array with one slot per supplyList entry, so index i lines up with
        // getSupplyDetailAt(data, i); for example, supplyList [{supplyDetail:[A,B]},
        // {supplyDetail:[]}, null] gives [A, null, null].
        JSONArray items = new JSONArray();
        for (int i = 0; i < supplyList.size(); i++) {
            JSONObject supply = supplyList.getJSONObject(i);
            if (supply != null) {
                JSONArray supplyDetailList = supply.getJSONArray("supplyDetail");
                if (CollectionUtils2.isCollectionNotEmpty(supplyDetailList)) {
                    items.add(supplyDetailList.getJSONObject(0));
                } else {
                    items.add(null);
                }
            } else {
                items.add(null);
            }
        }
        return items;
    }

    /**
     * Looks in subItems first and falls back to items whenever subItems is missing, empty or too
     * short, unlike getItems, which returns any present subItems outright; for example, with
     * subItems of size 2 and items of size 5, position 3 gives items[3] and position 5 gives null.
     */
    @Nullable
    protected JSONObject getSubItemAt(@NonNull JSONObject data, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144521")) {
            return (JSONObject) change.ipc$dispatch("144521", new Object[]{this, data,
                    Integer.valueOf(position)});
        }
        JSONArray subItems = data.getJSONArray("subItems");
        if (CollectionUtils2.isCollectionNotEmpty(subItems) && subItems.size() > position) {
            return subItems.getJSONObject(position);
        }
        JSONArray items = data.getJSONArray("items");
        if (CollectionUtils2.isCollectionNotEmpty(items) && items.size() > position) {
            return items.getJSONObject(position);
        }
        return null;
    }

    /**
     * Never returns null: a missing supplyList, a position past its end, or a null entry all yield
     * a fresh empty object, so callers read from the result directly; writes to that fallback are
     * not stored in data.
     */
    @NonNull
    protected JSONObject getSupplyAt(@NonNull JSONObject data, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144532")) {
            return (JSONObject) change.ipc$dispatch("144532", new Object[]{this, data,
                    Integer.valueOf(position)});
        }
        JSONArray supplyList = data.getJSONArray("supplyList");
        if (!CollectionUtils2.isCollectionEmpty(supplyList) && supplyList.size() > position) {
            JSONObject supply = supplyList.getJSONObject(position);
            if (supply != null) {
                return supply;
            }
        }
        return new JSONObject();
    }

    @Nullable
    @Override
    public JSONObject getSupplyDetailAt(@Nullable JSONObject data, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144605")) {
            return (JSONObject) change.ipc$dispatch("144605", new Object[]{this, data,
                    Integer.valueOf(position)});
        }
        if (CollectionUtils2.isMapEmpty(data)) {
            return null;
        }
        // Flat layout: the entry at position from subItems, else from items.
        if (!hasTriggerCode(data)) {
            return getSubItemAt(data, position);
        }
        // getSupplyAt turns a bad position into an empty object, so a missing supply and a supply
        // without supplyDetail both end as null here.
        JSONObject supply = getSupplyAt(data, position);
        JSONArray supplyDetailList = supply.getJSONArray("supplyDetail");
        if (CollectionUtils2.isCollectionNotEmpty(supplyDetailList)) {
            return supplyDetailList.getJSONObject(0);
        }
        return null;
    }

    /**
     * 返回 supplyObject 中的 trackMap，不存在时返回空的 {@link JSONObject}
     */
    @NonNull
    protected JSONObject getTrackMap(@NonNull JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144556")) {
            return (JSONObject) change.ipc$dispatch("144556", new Object[]{this, data});
        }
        JSONObject supplyObject = data.getJSONObject("supplyObject");
        if (supplyObject != null) {
            JSONObject trackMap = supplyObject.getJSONObject("trackMap");
            if (trackMap != null) {
                return trackMap;
            }
        }
        // A new empty object each time, never attached to data.
        return new JSONObject();
    }

    /**
     * Per-position counterpart of getTrackMap: reads trackMap from the supplyList entry at
     * position rather than from supplyObject, and likewise gives an empty object when anything on
     * that path is missing.
     */
    @NonNull
    protected JSONObject getTrackMapAt(@NonNull JSONObject feed, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144544")) {
            return (JSONObject) change.ipc$dispatch("144544", new Object[]{this, feed,
                    Integer.valueOf(position)});
        }
        JSONObject supply = getSupplyAt(feed, position);
        JSONObject trackMap = supply.getJSONObject("trackMap");
        if (trackMap != null) {
            return trackMap;
        }
        return new JSONObject();
    }

    @Nullable
    @Override
    public JSONObject getUserTrack(@Nullable JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144638")) {
            return (JSONObject) change.ipc$dispatch("144638", new Object[]{this, data});
        }
        if (CollectionUtils2.isMapEmpty(data)) {
            return null;
        }
        // The flat layout keeps userTrack at the top level; with a trigger code it sits at
        // supplyObject.trackMap.userTrack.
        if (!hasTriggerCode(data)) {
            return data.getJSONObject("userTrack");
        }
        JSONObject trackMap = getTrackMap(data);
        return trackMap.getJSONObject("userTrack");
    }

    @Nullable
    @Override
    public JSONObject getUserTrackAt(@Nullable JSONObject feed, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144615")) {
            return (JSONObject) change.ipc$dispatch("144615", new Object[]{this, feed,
                    Integer.valueOf(position)});
        }
        if (CollectionUtils2.isMapEmpty(feed)) {
            return null;
        }
        if (!hasTriggerCode(feed)) {
            JSONObject subItem = getSubItemAt(feed, position);
            if (subItem != null) {
                return subItem.getJSONObject("userTrack");
            }
            return null;
        }
        // getTrackMapAt never returns null, so this gives null only when that trackMap has no
        // userTrack object.
        JSONObject trackMap = getTrackMapAt(feed, position);
        return trackMap.getJSONObject("userTrack");
    }

    /**
     * Shared reader for the ad-info strings: key is looked up on data itself in the flat layout
     * and in supplyObject.trackMap otherwise, so one key name serves both layouts.
     */
    @Nullable
    protected String getStringValue(@Nullable JSONObject data, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144496")) {
            return (String) change.ipc$dispatch("144496", new Object[]{this, data, key});
        }
        if (CollectionUtils2.isMapEmpty(data)) {
            return null;
        }
        if (!hasTriggerCode(data)) {
            return data.getString(key);
        } else {
            JSONObject trackMap = getTrackMap(data);
            return trackMap.getString(key);
        }
    }

    /**
     * Position form of getStringValue: it reads the subItems/items entry at position in the flat
     * layout, else supplyList[position].trackMap, and gives null when the flat entry is missing.
     */
    @Nullable
    protected String getStringValueAt(@Nullable JSONObject feed, int position,
                                      @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144506")) {
            return (String) change.ipc$dispatch("144506",
                    new Object[]{this, feed, Integer.valueOf(position), key});
        }
        if (CollectionUtils2.isMapEmpty(feed)) {
            return null;
        }
        if (!hasTriggerCode(feed)) {
            JSONObject subItem = getSubItemAt(feed, position);
            if (subItem != null) {
                return subItem.getString(key);
            }
            return null;
        }
        JSONObject trackMap = getTrackMapAt(feed, position);
        return trackMap.getString(key);
    }

    @Nullable
    @Override
    public String getAlscAdInfo(@Nullable JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144564")) {
            return (String) change.ipc$dispatch("144564", new Object[]{this, data});
        }
        // The key here has a leading underscore and differs from the alsc_ad_infos key read by
        // getAlscAdInfos.
        return getStringValue(data, "_alsc_ad_info");
    }

    @Nullable
    @Override
    public String getAlscAdInfoAt(@Nullable JSONObject feed, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144585")) {
            return (String) change.ipc$dispatch("144585", new Object[]{this, feed,
                    Integer.valueOf(position)});
        }
        return getStringValueAt(feed, position, "_alsc_ad_info");
    }

    @Nullable
    @Override
    public String getAlscAdInfos(@Nullable JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144573")) {
            return (String) change.ipc$dispatch("144573", new Object[]{this, data});
        }
        return getStringValue(data, "alsc_ad_infos");
    }

    @Nullable
    @Override
    public String getAlscAdInfosAt(@Nullable JSONObject feed, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144591")) {
            return (String) change.ipc$dispatch("144591", new Object[]{this, feed,
                    Integer.valueOf(position)});
        }
        return getStringValueAt(feed, position, "alsc_ad_infos");
    }

    @Nullable
    @Override
    public JSONObject getFatigueInfo(@Nullable JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144581")) {
            return (JSONObject) change.ipc$dispatch("144581", new Object[]{this, data});
        }
        if (CollectionUtils2.isMapEmpty(data)) {
            return null;
        }
        // The flat layout has no fatigue object, so one is assembled from the three top-level CDP
        // feedback keys; it is new on each call, so writes to it do not reach data.
        if (!hasTriggerCode(data)) {
            JSONObject fatigue = new JSONObject();
            fatigue.put("isNeedCDPFeedBack", data.get("isNeedCDPFeedBack"));
            fatigue.put("cdpFeedBackId", data.get("cdpFeedBackId"));
            fatigue.put("cdpFeedBackCode", data.get("cdpFeedBackCode"));
            return fatigue;
        }
        // With a trigger code, the fatigue data comes from supplyObject.fatigueInfo instead of
        // being assembled, so its keys are whatever the payload holds there.
        JSONObject supplyObject = data.getJSONObject("supplyObject");
        if (supplyObject != null) {
            return supplyObject.getJSONObject("fatigueInfo");
        }
        return null;
    }

    @Nullable
    @Override
    public JSONObject getFatigueInfoAt(@Nullable JSONObject feed, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144597")) {
            return (JSONObject) change.ipc$dispatch("144597", new Object[]{this, feed,
                    Integer.valueOf(position)});
        }
        if (CollectionUtils2.isMapEmpty(feed)) {
            return null;
        }
        // Flat entries get the same three CDP keys copied into a new object, and a missing entry
        // at position gives null.
        if (!hasTriggerCode(feed)) {
            JSONObject subItem = getSubItemAt(feed, position);
            if (subItem != null) {
                JSONObject fatigue = new JSONObject();
                fatigue.put("isNeedCDPFeedBack", subItem.get("isNeedCDPFeedBack"));
                fatigue.put("cdpFeedBackId", subItem.get("cdpFeedBackId"));
                fatigue.put("cdpFeedBackCode", subItem.get("cdpFeedBackCode"));
                return fatigue;
            }
            return null;
        }
        // With a trigger code, fatigueInfo is read from supplyList[position], not from
        // supplyObject, and the empty fallback from getSupplyAt gives null.
        JSONObject supply = getSupplyAt(feed, position);
        return supply.getJSONObject("fatigueInfo");
    }

    /**
     * Its static field is created when this class is first initialized, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final GuideDataAccessorImpl INSTANCE = new GuideDataAccessorImpl();
    }
}
