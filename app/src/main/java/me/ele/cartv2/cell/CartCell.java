/*
 * Mutable data holder for one cart cell: display text, links, flags, id sets and free-form maps,
 * plus an int state with status queries and int action constants. Callers fill the public fields
 * directly. copyExtraMap turns an arbitrary map into the string-keyed extraMap.
 */
package me.ele.cartv2.cell;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.cart.v2.model.CartV2ResponseData;

public class CartCell {


    @Retention(RetentionPolicy.SOURCE)
    public @interface CellStatus {
    }

    /**
     * Source retention means the allowed ACTION values are checked only by lint on annotated ints,
     * not at runtime.
     */
    @IntDef(value = {ACTION_NONE, ACTION_ADD, ACTION_REMOVE, ACTION_UPDATE, ACTION_REFRESH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CellAction {

    }

    public boolean expanded;
    public String key;

    public String header;

    public String title;

    public String subtitle;

    public String tip;

    public String hint;

    public String linkUrl;

    public String iconUrl;

    public String description;

    public String detail;

    public String footer;

    public String label;

    public String text;

    public String content;

    public String imageUrl;

    public String actionUrl;

    public int count;

    public CartV2ResponseData.PageExt.BizData.Theme2 resultData;
    public String badge;
    public List items;
    public boolean checkable;
    public boolean selected;
    public boolean highlighted;
    public List<String> ids;
    public List<String> type;
    public Map<String, Object> ext;
    public Map<String, Object> params;
    public String visible;
    public Map<String, Object> trackParams;
    public Map<String, Object> bizParams;
    /**
     * Starts as an empty fastjson JSONObject, which implements Map, so callers can put into it
     * without a null check.
     */
    public Map<String, Object> props = new JSONObject();

    @Nullable
    public Map<String, Object> extraMap;
    @Nullable
    public JSONObject jsonExtra;

    /**
     * Only a Map input replaces extraMap with a fresh HashMap; any other input, null included,
     * leaves the previous extraMap as it was.
     */
    public void copyExtraMap(Object o) {
        if (!(o instanceof Map)) {
            return;
        }
        extraMap = new HashMap<>();

        Map extraMapObj = (Map)o;
        Set<Map.Entry<Object, Object>> entries = extraMapObj.entrySet();
        for (Map.Entry<Object, Object> entry : entries) {
            Object key = entry.getKey();
            // Null keys are dropped. Other keys become their toString, so 1 and "1" collapse into
            // one entry, and whichever the iteration reaches last wins.
            if (key == null) {
                continue;
            }
            Object value = entry.getValue();
            // Values are stored by reference, so nested maps stay shared with the source map.
            extraMap.put(key.toString(), value);
        }

    }

    /**
     * Final references: the sets can be cleared or filled but never replaced.
     */
    public final Set<String> selectedIds = new HashSet<>();
    public final Set<String> expandedIds = new HashSet<>();
    public int retries = 0;
    public int version = 1;
    public Map<String, Object> cache = new HashMap<>();

    public boolean enabled = true;
    /**
     * Holds the largest int until a caller sets it.
     */
    public int order2 = Integer.MAX_VALUE;

    /**
     * True only for STATE_LOADING (1) or STATE_CLOSED (4).
     */
    public boolean isReady() {
        return state == STATE_LOADING || state == STATE_CLOSED;
    }

    public boolean isFailed() {
        return state == STATE_FAILED;
    }

    /**
     * True for every state other than 4, including the default 0 (STATE_IDLE).
     */
    public boolean isNotClosed() {
        return STATE_CLOSED != state;
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CLOSED = 4;
    /**
     * Defaults to 0, STATE_IDLE, until a caller sets one of the STATE constants 0 to 5.
     */
    public int state;
    public static final int STATE_EXPIRED = 5;

    public String order;

    public int sortIndex;

    public String visit;

    public static final int ACTION_NONE = 0;
    public static final int ACTION_ADD = 1;
    public static final int ACTION_REMOVE = 2;
    public static final int ACTION_UPDATE = 3;
    public static final int ACTION_REFRESH = 4;
    public boolean autoRefresh;

}
