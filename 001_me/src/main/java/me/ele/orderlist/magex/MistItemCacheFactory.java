/*
 * Keeps rendered MistItems for reuse across list refreshes. releaseItem parks a still-valid item
 * in a map keyed by the mist id read from that item. A later createItem whose JSONObject data has
 * the same id takes the item out and feeds it the new data instead of building a new one. Reuse is
 * refused when the cached item's token differs from the data's token, or when its template's
 * actual version differs from the requested one; those cases fall through to the default factory.
 * Items with no id or not valid, and items pushed out of or cleared from the map, go to the
 * default factory's release.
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.orderlist.util.LogUtils2;

public class MistItemCacheFactory implements SimpleMistView.MistItemFactory {
    private static transient IpChange $ipChange;

    private static final String TAG = "MistItemTokenFactroy";

    /**
     * All real creation and release goes through the default factory; this class only decides when
     * to skip it.
     */
    protected final SimpleMistView.MistItemFactory delegate = SimpleMistView.defaultFactory;

    /**
     * Holds at most one parked item per mist id. Every read-modify-write is done inside
     * synchronized(itemCache), so get-then-remove and get-then-put cannot interleave.
     */
    protected final ConcurrentHashMap<String, MistItem> itemCache = new ConcurrentHashMap<>();
    /**
     * Weak, so parked state does not keep the engine alive; it stays null until setEngine is
     * called.
     */
    protected WeakReference<MagexEngine> engineRef;

    @Override
    public MistItem createItem(Context context, TemplateModel templateModel, Object data) {
        IpChange change = $ipChange;
        // When a runtime replacement is registered for this method id, the call is forwarded to it
        // and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "11861")) {
            return (MistItem) change.ipc$dispatch("11861", new Object[]{this, context, templateModel, data});
        }
        MistItem item = null;
        boolean versionMatch = true;
        // Only JSONObject data can carry a mist id, so any other data always gets a freshly
        // created item.
        if (data instanceof JSONObject) {
            String mistId = SimpleMistUtil.getMistId((JSONObject) data);
            // 可以缓存
            if (StringUtils2.isNotEmpty(mistId)) {
                synchronized (itemCache) {
                    item = itemCache.get(mistId);
                    if (item != null) {
                        // Removed before the token check, so an item is handed out at most once. A
                        // mismatched item leaves the map either way.
                        itemCache.remove(mistId);
                        // 有token，而且token变化了，不能复用
                        if (item.getBizData() instanceof JSONObject) {
                            String itemToken = SimpleMistUtil.getItemToken(item);
                            String newToken = SimpleMistUtil.getToken((JSONObject) data);
                            // TextUtils.equals treats two nulls as equal, so an item and data that
                            // both lack a token still reuse. Cached "a" against new "b" drops the
                            // item.
                            if (!TextUtils.equals(newToken, itemToken)) {
                                LogUtils2.info(TAG, "create cache item token changed " + itemToken + " -> " + newToken);
                                item = null;
                            }
                        }
                    }
                }
            }
        }

        // If reading either version throws, versionMatch stays true and the decision rests on
        // validity alone.
        try {
            if (item != null && item.getTemplateModel() != null) {
                String actuallyVersion = item.getTemplateModel().getActuallyVersion();
                String actuallyVersion2 = templateModel.getActuallyVersion();
                versionMatch = StringUtils2.equalsNullSafe(actuallyVersion, actuallyVersion2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reuse needs three things: a surviving cached item, one that is still valid, and one
        // whose template version matches.
        if (item != null && item.getIsValid() && versionMatch) {
            // bizData已经变化了，要触发节点刷新
            item.updateData(data);
        } else {
            if (templateModel != null && templateModel.getExtras() != null) {
                // The WeakReference object itself is stored, not the engine. Nothing is stored
                // when the template has no extras map.
                templateModel.getExtras().put("ol-magex-engine", engineRef);
            }
            item = delegate.createItem(context, templateModel, data);
        }
        return item;
    }

    @Override
    public boolean matches(MistItem mistItem, TemplateModel templateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11878")) {
            return ((Boolean) change.ipc$dispatch("11878", new Object[]{this, mistItem, templateModel})).booleanValue();
        }
        // Always reports no match.
        return false;
    }

    @Override
    public synchronized void releaseItem(MistItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11884")) {
            change.ipc$dispatch("11884", new Object[]{this, item});
        } else if (item == null || !item.getIsValid()) {
            delegate.releaseItem(item);
        } else {
            String itemId = SimpleMistUtil.getMistIdFromItem(item);

            if (StringUtils2.isNotEmpty(itemId)) {
                synchronized (itemCache) {
                    MistItem oldItem = itemCache.get(itemId);
                    // A previously parked item under the same id is released before being
                    // overwritten, so it is not silently lost.
                    if (oldItem != null) {
                        delegate.releaseItem(oldItem);
                    }
                    itemCache.put(itemId, item);
                }
            } else {
                // Without an id the item could never be found again, so it is released instead of
                // cached.
                delegate.releaseItem(item);
            }
        }
    }

    public void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11856")) {
            change.ipc$dispatch("11856", new Object[]{this});
            return;
        }
        synchronized (itemCache) {
            // Every parked item is released before the map is emptied, so later createItem calls
            // build fresh items.
            for (Map.Entry<String, MistItem> e : itemCache.entrySet()) {
                delegate.releaseItem(e.getValue());
            }
            itemCache.clear();
        }
    }

    public void setEngine(MagexEngine engine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11892")) {
            change.ipc$dispatch("11892", new Object[]{this, engine});
        } else {
            // Each call wraps the engine in a new WeakReference. Items created earlier keep the
            // reference they were given.
            this.engineRef = new WeakReference<>(engine);
        }
    }
}
