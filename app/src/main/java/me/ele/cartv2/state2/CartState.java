/*
 * Holds the mutable state of one cart page load: a status code from the STATE_ constants, paging
 * and request parameters, error details, the raw response as JSON or as a string-keyed map, and
 * page and display fields. All fields are public and are read or written directly by callers. The
 * class offers three status predicates and setResponseMap, which rebuilds responseMap from any
 * Map. Each method checks the $ipChange hook first and hands the call to it when the hook supports
 * the method's key.
 */
package me.ele.cartv2.state2;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.cart.v2.model.CartV2ResponseData;

public class CartState {

    private static transient IpChange $ipChange;

    public int status;

    /**
     * Starts true for each new instance; no method in this class changes it.
     */
    public boolean isFirstLoad = true;

    public boolean isSelected;

    public List itemList;

    /**
     * Final, so the set instance stays the same for the object's life, but its contents can still
     * be added to or cleared.
     */
    public final Set<String> idList = new HashSet<String>();

    public List<String> keyList;

    public List<String> valueList;

    public int pageIndex = 0;

    public int pageSize = 1;

    public Map<String, Object> requestParamsDefault = new HashMap<>();

    public boolean hasCache;

    public boolean hasError;

    public String errorCode;

    public String errorMessage;

    public boolean isRetryable;

    public int retryCount;

    public int errorCount;

    // ------------------------------------------------------------------------------------

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusDef {
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_CANCELLED = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceDef {
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    public static final int MODE_PREFETCH = 3;
    public static final int MODE_SILENT = 4;

    public String pageUrl;
    public String pageId;
    public String pageName;

    public String cursor;
    public int maxItems = Integer.MAX_VALUE;

    public Map<String, Object> extraParams;

    public Map<String, Object> bizParams;

    public Map<String, Object> requestParams;

    @Nullable
    public JSONObject responseJson;

    @Nullable
    public Map<String, Object> responseMap;

    public String channelId;

    public String sessionId;

    public String traceId;

    /**
     * Declared as a Map but created as a fastjson JSONObject, so it can be passed where a
     * JSONObject is expected after a cast.
     */
    public Map<String, Object> localData = new JSONObject();

    public String groupName;


    public CartV2ResponseData.PageExt.BizData.Theme2 responseSection;


    public Map<String, Object> headerMap;


    /**
     * True when status is STATE_LOADING or STATE_EMPTY; any other value, including STATE_IDLE,
     * gives false.
     */
    public boolean isInProgress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28088")) {
            return (Boolean) change.ipc$dispatch("28088", new Object[]{this});
        }
        return status == STATE_LOADING || status == STATE_EMPTY;
    }

    public boolean isFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28085")) {
            return (Boolean) change.ipc$dispatch("28085", new Object[]{this});
        }
        return status == STATE_FAILED;
    }

    public boolean isNotCancelled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28081")) {
            return (Boolean) change.ipc$dispatch("28081", new Object[]{this});
        }
        // False only for STATE_EMPTY.
        return STATE_EMPTY!=status;
    }

    // copies the entries of a map, skipping null keys and turning the keys into strings
    public void setResponseMap(Object data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28090")) {
            change.ipc$dispatch("28090", new Object[]{this, data});
            return;
        }
        // Non-map input, including null, returns early and leaves any earlier responseMap as it
        // was.
        if (!(data instanceof Map)) {
            return;
        }
        // A new map replaces the old one, so an empty input map yields an empty responseMap rather
        // than null.
        responseMap = new HashMap<>();

        Map<?, ?> rawMap = (Map<?, ?>) data;
        Set<? extends Map.Entry<?, ?>> entries = rawMap.entrySet();
        for (Map.Entry<?, ?> entry : entries) {
            Object key = entry.getKey();
            if (key == null) {
                continue;
            }
            Object value = entry.getValue();
            // Keys are compared after toString, so distinct keys can collide: with Integer 1 and
            // String "1" both present, only one value survives under "1", whichever the source map
            // iterates last. Null values are kept.
            responseMap.put(key.toString(), value);

        }

    }

    public boolean isEnabled;

    public String extraKey;

    public String title;

    public String subtitle;

    public String description;

    public String actionText;

    public String actionUrl;

    public String extraId;

    public String extraValue;

    public String extraType;

    public String extraName;


}
