/*
 * Static helpers for Mist home cells: checking an asset path, filtering preset names, disposing Rx
 * subscriptions, storing and reading an item's shared data in its commonCache, and matching an
 * item's sort index. The helpers keep no state. getCommonData and setCommonData use the same cache
 * key, so data stored by one is read back by the other.
 */
package me.ele.shopping.ui.home.cell.mist;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import me.ele.component.mist.MistManager;

public class MistHelper2 {
    public static boolean assetExists(Context context, String path) {
        try {
            // The listed entries are ignored. Only an IOException yields false.
            context.getAssets().list(path);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isNotPresetName(String name) {
        // A null name counts as preset and gives false.
        return name != null && !name.startsWith("preset");
    }

    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static JSONObject getCommonData(MistItem item) {
        if (item == null || item.commonCache == null) {
            return null;
        }
        // The cast expects the JSONObject that setCommonData stores. Any other type there throws
        // ClassCastException.
        return (JSONObject) item.commonCache.get("");
    }

    public static void setCommonData(MistManager.RenderResult result, JSONObject data) {
        // Does nothing when the result, its item or the cache is missing.
        if (result != null && result.item != null && result.item.commonCache != null) {
            result.item.commonCache.put("", data);
        }
    }

    // True unless the item's "sort_index" is set and differs from the given index.
    public static boolean matchesSortIndex(MistItem item, int sortIndex) {
        String sortIndexTarget;
        if (item == null || !(item.getBizData() instanceof JSONObject)) {
            return true;
        }
        JSONObject jsonObject = (JSONObject) item.getBizData();
        // The comparison is on strings, so "3" matches sortIndex 3 but "03" does not.
        return jsonObject == null || (sortIndexTarget = jsonObject.getString("sort_index")) == null || TextUtils.equals(sortIndexTarget, String.valueOf(sortIndex));
    }
}
