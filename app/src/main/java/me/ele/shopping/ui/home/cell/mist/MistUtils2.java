/*
 * Static helpers for Mist items: checking an asset path, telling preset ids apart, disposing Rx
 * subscriptions, reading and writing one entry of an item's common cache, and matching a sort
 * index. The cache getter and setter use the same key, so a value stored by setCommonCache is what
 * getCommonCache returns.
 */
package me.ele.shopping.ui.home.cell.mist;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import me.ele.component.mist.MistManager;

public class MistUtils2 {
    /**
     * Returns true whenever listing the path does not throw IOException; the exception is printed
     * and false returned.
     */
    public static boolean assetExists(Context context, String path) {
        try {
            context.getAssets().list(path);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null id counts as preset and returns false.
     */
    public static boolean isNotPreset(String id) {
        return id != null && !id.startsWith("preset");
    }

    /**
     * Null and already disposed subscriptions are skipped.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    /**
     * Returns null if the item or its cache is missing; the stored value is cast to JSONObject.
     */
    public static JSONObject getCommonCache(MistItem mistItem) {
        return mistItem == null || mistItem.commonCache == null ? null : (JSONObject) mistItem.commonCache.get("");
    }


    /**
     * Does nothing when the result, its item or the cache is null; no cache is created.
     */
    public static void setCommonCache(MistManager.RenderResult mistItem, JSONObject content) {
        if (mistItem != null && mistItem.item != null && mistItem.item.commonCache != null) {
            mistItem.item.commonCache.put("", content);
        }
    }

    /**
     * Lenient: a missing item, non-JSON biz data or absent sort_index all count as a match. For
     * example, sort_index "3" matches index 3 but not 4.
     */
    public static boolean matchesSortIndex(MistItem mistItem, int index) {
        if (mistItem == null) {
            return true;
        }

        if (!(mistItem.getBizData() instanceof JSONObject)) {
            return true;
        }

        JSONObject bizData = (JSONObject) mistItem.getBizData();

        if (bizData == null) {
            return true;
        }

        String sortIndex = bizData.getString("sort_index");

        if (sortIndex == null) {
            return true;
        }

        return TextUtils.equals(sortIndex, String.valueOf(index));
    }
}
