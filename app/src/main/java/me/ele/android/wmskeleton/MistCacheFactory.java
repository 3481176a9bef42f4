/*
 * Supplies MistItems to WMPreloadMistView, preferring items that preload built ahead of time.
 * preload turns a MistTemplate into a TemplateModel, builds its item and display node, and stores
 * the item under the template name. createItem then takes that item out of the cache, so each
 * preloaded item is handed out at most once. Otherwise it builds a fresh one. The TemplateModel
 * for each md5, name and version is memoized. Both caches are static and shared by every instance.
 * A cache hit needs preload to have run for the same template name first.
 */
package me.ele.android.wmskeleton;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.LogUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.agent2.SimpleMistHelper;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class MistCacheFactory implements WMPreloadMistView.MistFactory {

    private static final String TAG = "MistCacheFactory";

    private static final Map<String, MistItem> itemCache = new ConcurrentHashMap<>();
    private static final Map<String, TemplateModel> modelCache = new ConcurrentHashMap<>();

    @Override
    public MistItem createItem(Context context, TemplateModel model, Object data) {
        // remove rather than get, so a second request for the same name builds a new item. A
        // cached item keeps the context and data from preload; the arguments here are not applied
        // to it.
        MistItem item = itemCache.remove(cacheKey(model));
        if (item != null) {
            return item;
        }
        return createItem2(context, model, data);
    }

    @Override
    public void recycleItem(MistItem item) {
        // Recycling only clears a valid item and does not put it back into itemCache.
        if (item != null && item.getIsValid()) {
            item.clear();
        }
    }

    @Override
    public boolean isReusable(MistItem item, TemplateModel templateModel) {
        return item != null && templateModel != null && item.getIsValid()
                && StringUtils2.equalsIgnoreNull(SimpleMistHelper.getTemplateKey(item), SimpleMistHelper.getTemplateKey(templateModel));
    }

    private static String cacheKey(TemplateModel templateModel) {
        // A null model maps to the empty key, and so does a preload with a null template.
        return templateModel == null ? "" : templateModel.getName();
    }

    public static void preload(Context context, MistTemplate template, Object data) {
        TemplateModel model = toTemplateModel(template);
        MistItem item = createItem2(context, model, data);
        if (item != null) {
            // The display node is built before caching, using the current nanoTime as its
            // argument.
            item.buildDisplayNode(System.nanoTime());
            itemCache.put(cacheKey(model), item);
        }
    }

    public static TemplateModel toTemplateModel(MistTemplate template) {
        if (template == null) {
            return null;
        }
        // The key concatenates with no separator, e.g. md5 "ab", name "shop", version 3 gives
        // "abshop3".
        String key = template.md5 + template.name + template.version;
        TemplateModel model = modelCache.get(key);
        if (model == null) {
            model = MistManager.createTemplateModel(template);
            modelCache.put(key, model);
        }
        return model;
    }

    public static boolean isCached(MistTemplate template) {
        if (template == null) {
            return false;
        }
        String key = template.md5 + template.name + template.version;
        // True once toTemplateModel has run for this md5, name and version. This does not mean an
        // item was preloaded.
        return modelCache.containsKey(key);
    }

    private static MistItem createItem2(Context context, TemplateModel model, Object data) {
        // Null or JSONObject data goes through MistManager.loadMistItem. Other data types are
        // built directly below.
        if (data == null || data instanceof JSONObject) {
            return MistManager.getInstance().loadMistItem(context, model, (JSONObject) data);
        }
        MistItem mistItem = null;
        try {
            if (model.isLoaded()) {
                mistItem = new MistItem(context, model.getEnv(), model, data);
            } else {
                Env env = new MistManager.MistEnv();
                env.put("extras", model.getExtras());
                if (MistCore.getInstance().downloadTemplate(context, env, Collections.singletonList(model))) {
                    mistItem = MistCore.getInstance().createMistItem(context, model, env, data);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and null is returned.
            LogUtil2.log(TAG, "mistitem create failed");
        }
        return mistItem;
    }
}
