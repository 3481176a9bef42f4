/*
 * Static helpers for Mist items: an asset path check, a preset-key filter, quiet disposal of Rx
 * subscriptions, reading and writing an item's common data under the empty-string key of its
 * commonCache, and sort-index matching. Most of them return a default or do nothing when given
 * null arguments.
 */
package me.ele.shopping.ui.home.cell.mist;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import me.ele.component.mist.MistManager;

public class MistItemUtils {

    /**
     * Returns true whenever list completes without an IOException, whatever it lists.
     */
    public static boolean isAssetPresent(Context context, String path) {
        try {
            context.getAssets().list(path);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null key counts as preset and gives false.
     */
    public static boolean isNotPreset(String key) {
        return key != null && !key.startsWith("preset");
    }

    public static void disposeQuietly(Disposable disposable) {
        // Subscriptions that are null or already disposed are left alone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static JSONObject getCommonData(MistItem item) {
        // Returns null when the item or its cache is missing; otherwise it casts whatever is
        // stored under the empty key.
        return item == null || item.commonCache == null ?
            null : (JSONObject) item.commonCache.get("");
    }

    public static void setCommonData(MistManager.RenderResult renderResult, JSONObject data) {
        // The write is skipped without error if the result, its item or the cache is null.
        if (renderResult != null && renderResult.item != null && renderResult.item.commonCache != null) {
            renderResult.item.commonCache.put("", data);
        }
    }

    /**
     * Returns false only when bizData holds a sort_index string that differs from index: "2" with
     * index 2 matches, "2" with index 3 does not. A missing item, non-JSONObject bizData or absent
     * key all count as a match.
     */
    public static boolean matchesSortIndex(MistItem item, int index) {
        if (item != null && item.getBizData() instanceof JSONObject) {
            JSONObject bizData = (JSONObject) item.getBizData();
            if (bizData != null) {
                String sortIndex = bizData.getString("sort_index");
                if (sortIndex != null && !TextUtils.equals(sortIndex, String.valueOf(index))) {
                    return false;
                }
            }
        }
        return true;
    }


}
