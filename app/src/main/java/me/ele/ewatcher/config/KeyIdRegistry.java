package me.ele.ewatcher.config;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

public interface KeyIdRegistry {

    /**
     * Update key widget ids for page.
     *
     * @param page object
     * @param param holds "keyIds" and "operation"
     */
    void updateKeyIds(Object page, JSONObject param);

    void updateKeyIdsForPage(String pageCode, JSONObject param);

    /**
     * Get key widget ids for page.
     *
     * @param pageName page name
     * @return set
     */
    Set<String> getKeyIds(@NonNull String pageName);

    /**
     * Clear key widget ids for page
     *
     * @param pageName pageName
     */
    void clearKeyIds(@NonNull String pageName);

    void removeKeyIds(Object page);

    /**
     * Restore ids.
     *
     * @param map map
     */
    void restoreKeyIds(Map<String, Set<String>> map);
}
