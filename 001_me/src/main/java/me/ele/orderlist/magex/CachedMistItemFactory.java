/*
 * Keeps released Mist items in a pool keyed by mist id, on top of SimpleMistView.defaultFactory,
 * so that a later createItem can reuse an item instead of building a new one. destroyItem parks a
 * valid item that has a mist id in itemCache instead of destroying it. createItem takes the item
 * back out by the mist id in the new data. It reuses the item only if the token, validity and
 * template version still match; otherwise it asks the wrapped factory for a new item. clearCache
 * destroys every parked item, and setEngine supplies the engine that is handed to newly built
 * items.
 */
package me.ele.orderlist.magex;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.orderlist.logging.LogUtils2;

public class CachedMistItemFactory implements SimpleMistView.MistFactory {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String logTag = "MistItemTokenFactroy";
    protected final SimpleMistView.MistFactory factory;
    /**
     * Holds at most one parked item per mist id; every read and write runs inside synchronized
     * (itemCache), so get-then-remove and get-then-put each act as one step.
     */
    protected final ConcurrentHashMap<String, MistItem> itemCache;
    /**
     * Stays null until setEngine is called, and null is then what goes into the template extras.
     */
    protected WeakReference<MagexEngine> engineRef;

    public CachedMistItemFactory() {
        factory = SimpleMistView.defaultFactory;
        itemCache = new ConcurrentHashMap<>();
    }

    @Override
    public MistItem createItem(Context context, TemplateModel templateModel, Object o) {
        IpChange $ipChange = CachedMistItemFactory.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1407")) {
            return (MistItem) $ipChange.ipc$dispatch("1407", new Object[]{this, context, templateModel, o});
        }
        MistItem item = null;

        if (o instanceof JSONObject) {
            String mistId = MistIds.getMistId((JSONObject) o);
            if (StringUtils2.isNotEmpty(mistId)) {
                // The entry is removed as soon as it is found, so a parked item is handed out at
                // most once, even when its token or version then turns out to differ.
                synchronized (itemCache) {
                    item = itemCache.get(mistId);
                    if (item != null) {
                        itemCache.remove(mistId);
                        if (item.getBizData() instanceof JSONObject) {
                            String oldToken = MistIds.getMistToken(item);
                            String newToken = MistIds.getMistToken((JSONObject) o);
                            // Reuse needs equal tokens: an item parked with "t1" and new data
                            // carrying "t2" is dropped and a new item is built, while two null
                            // tokens count as equal. If the old bizData is not a JSONObject, the
                            // token test is skipped and the item is kept.
                            if (TextUtils.equals(newToken, oldToken)) {
                                //continue using
                            } else {
                                LogUtils2.logInfo(logTag, "create cache item token changed " + oldToken + " -> " + newToken);
                                item = null;
                            }
                        }
                    }
                }
            }
        }
        boolean eqVersion = true;
        // Any exception while reading versions is only printed and leaves eqVersion true, so a
        // failed comparison does not by itself block reuse.
        try {
            if (item != null && item.getTemplateModel() != null) {
                eqVersion = StringUtils2.equalsIgnoreNull(item.getTemplateModel().getActuallyVersion(), templateModel.getActuallyVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On reuse the existing item just takes the new data. Otherwise the weak engine reference
        // is put into the template extras under "ol-magex-engine" before the wrapped factory
        // builds the new item.
        if (item != null && item.getIsValid() && eqVersion) {
            item.updateData(o);
        } else {
            if (templateModel != null && templateModel.getExtras() != null) {
                templateModel.getExtras().put("ol-magex-engine", engineRef);
            }
            item = this.factory.createItem(context, templateModel, o);
        }
        return item;
    }

    @Override
    public synchronized void destroyItem(MistItem item) {
        IpChange $ipChange = CachedMistItemFactory.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1430")) {
            $ipChange.ipc$dispatch("1430", new Object[]{this, item});
            return;
        }
        // Only valid items with a mist id are parked; anything else, null included, goes straight
        // to the wrapped factory's destroyItem.
        if (item != null && item.getIsValid()) {
            String mistId = MistIds.getMistId(item);
            if (StringUtils2.isNotEmpty(mistId)) {
                synchronized (itemCache) {
                    MistItem stored = itemCache.get(mistId);
                    // Parking B under id "x" while A already sits there destroys A first, so no
                    // item is dropped from the map without being destroyed.
                    if (stored != null) {
                        factory.destroyItem(stored);
                    }
                    itemCache.put(mistId, item);
                }
                return;
            }
        }
        factory.destroyItem(item);
    }

    public void clearCache() {
        IpChange $ipChange = CachedMistItemFactory.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1394")) {
            $ipChange.ipc$dispatch("1394", new Object[]{this});
            return;
        }
        synchronized (itemCache) {
            Iterator<Map.Entry<String, MistItem>> iterator = itemCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MistItem> stringMistItemEntry = iterator.next();
                factory.destroyItem(stringMistItemEntry.getValue());
            }
            itemCache.clear();
        }
    }

    public void setEngine(MagexEngine mMagexEngine) {
        IpChange $ipChange = CachedMistItemFactory.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1439")) {
            $ipChange.ipc$dispatch("1439", new Object[]{this, mMagexEngine});
            return;
        }
        engineRef = new WeakReference<>(mMagexEngine);
    }

    @Override
    public boolean matches(MistItem item, TemplateModel templateModel) {
        IpChange $ipChange = CachedMistItemFactory.$ipChange;
        // Unless the call is dispatched, this always reports no match.
        return AndroidInstantRuntime.support($ipChange, "1420") ? (boolean) $ipChange.ipc$dispatch("1420", new Object[]{this, item, templateModel}) : false;
    }
}
