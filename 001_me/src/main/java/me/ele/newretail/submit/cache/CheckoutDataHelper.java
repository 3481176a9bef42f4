/*
 * Copies checkout state held by the CacheManager singleton into an order JSON and keeps that state
 * in step with the current store visit. resetCacheIfVisitChanged wipes every scope cache when the
 * visit id changes and then drops pay selections. ensureBusinessType takes the business type from
 * the extend object or from a config file and sets it as the scope id that mergeCacheIntoOrder
 * later reads. The config file is read and rewritten through CheckoutFileUtils as JSON whose shop
 * object carries businessType.
 */
package me.ele.newretail.submit.cache;

import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.StringUtils2;
import me.ele.newretail.submit.tracking.CheckoutFileUtils;

public class CheckoutDataHelper {
    /**
     * When set and the runtime reports support for a method's id, that method passes its arguments
     * to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    public static final String STORE_VISIT_ID = "store_visit_id";

    public static void mergeCacheIntoOrder(JSONObject src) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10153")) {
            ipChange.ipc$dispatch("10153", new Object[]{src});
            return;
        }
        // The scope id is the business type last stored by ensureBusinessType.
        int currentScopeId = CacheManager.getInstance().getScopeId();
        boolean hasCurrentScope = CacheManager.getInstance().hasCacheForScope(currentScopeId);
        if (hasCurrentScope) {
            Map<String, Object> currentScopeCacheCopy = CacheManager.getInstance().getCacheOfScope(currentScopeId);
            for (Map.Entry<String, Object> entry : currentScopeCacheCopy.entrySet()) {
                // Persistent keys stay out of the order; every other cached key overwrites the
                // same key already in src.
                boolean persistentKey = CacheManager.getInstance().isPersistentKey(entry.getKey());
                if (!persistentKey) {
                    src.put(entry.getKey(), entry.getValue());
                }
            }
            // Runs after the copy, so fillBuildCache sees src with the cached values merged in.
            CacheManager.getInstance().fillBuildCache(currentScopeId, src);
            currentScopeCacheCopy.remove("rmvAct");
            currentScopeCacheCopy.remove("selectedId");
            // selectedId is removed from src even when it was already there before the merge, so
            // it never leaves with the order.
            src.remove("selectedId");
        }
        String bookTime = CacheManager.getInstance().getBookingBeginTime();
        String bisnessReferBookingEndTime = CacheManager.getInstance().getBookingEndTime();
        String browseReferBookingEndTime = CacheManager.getInstance().getBrowsingBookingTime();
        // Each booking time is written only when non-empty, so an empty cached value never
        // replaces one already in src.
        if (StringUtils2.isNotEmpty(bookTime)) {
            src.put("bookingBeginTime", bookTime);
        }
        if (StringUtils2.isNotEmpty(browseReferBookingEndTime)) {
            src.put("browsingBookingTime", browseReferBookingEndTime);
        }
        if (StringUtils2.isNotEmpty(bisnessReferBookingEndTime)) {
            src.put("bookingEndTime", bisnessReferBookingEndTime);
        }
        // Runs whether or not the current scope had a cache.
        CacheManager.getInstance().clearByLifecycle("single");
    }

    public static void saveBusinessType(int businessType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10187")) {
            ipChange.ipc$dispatch("10187", new Object[]{Integer.valueOf(businessType)});
            return;
        }
        // The configured name is used as given, and the default name is used when none is set.
        String cfgFileName = CacheManager.getInstance().getConfigFileName();
        if (StringUtils2.isEmpty(cfgFileName)) {
            cfgFileName = "eleme_nr_checkout_data_config.txt";
        }
        WVResult result = CheckoutFileUtils.readFile(cfgFileName);
        // Returns without writing when the file can't be read, its data is not a JSON object, or
        // it has no shop object, so the type is only ever added to an existing shop entry.
        if (result == null) {
            return;
        }
        JSONObject data = JSONObject.parseObject(result.get("data", ""));
        if (data == null) {
            return;
        }
        JSONObject shopBizType = data.getJSONObject("shop");
        if (shopBizType == null) {
            return;
        }
        shopBizType.put("businessType", Integer.valueOf(businessType));
        JSONObject json = new JSONObject();
        json.put("fileName", cfgFileName);
        json.put("data", data);
        json.put("share", false);
        // The whole config is written back with businessType updated and every other field kept as
        // read.
        json.put("mode", "overwrite");
        CheckoutFileUtils.writeFile(json.toJSONString());
    }

    public static void ensureBusinessType(JSONObject extend) {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10178")) {
            ipChange.ipc$dispatch("10178", new Object[]{extend});
            return;
        }
        if (extend == null) {
            return;
        }
        // A type already in extend wins over the file. For example, with no key in extend and
        // shop.businessType 3 in the file, extend gets 3 and the scope id becomes 3.
        if (extend.containsKey("businessType")) {
            i = extend.getInteger("businessType").intValue();
        } else {
            int businessType = readBusinessTypeFromFile(CacheManager.getInstance().getConfigFileName());
            extend.put("businessType", Integer.valueOf(businessType));
            i = businessType;
        }
        CacheManager.getInstance().setScopeId(i);
    }

    /**
     * Returns 0 when the name is empty, the file is missing, its data is empty or not a JSON
     * object, or shop lacks businessType.
     */
    private static int readBusinessTypeFromFile(String configFileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10181")) {
            return ((Integer) ipChange.ipc$dispatch("10181", new Object[]{configFileName})).intValue();
        }
        if (StringUtils2.isEmpty(configFileName)) {
            return 0;
        }
        // Appends ".txt" to the configured name before reading.
        WVResult result = CheckoutFileUtils.readFile(configFileName + ".txt");
        if (result != null) {
            String result2 = result.get("data", "");
            if (StringUtils2.isNotEmpty(result2)) {
                JSONObject config = JSONObject.parseObject(result2);
                if (config != null) {
                    JSONObject shop = config.getJSONObject("shop");
                    if (shop != null && shop.containsKey("businessType")) {
                        return shop.getInteger("businessType").intValue();
                    }
                }
            }
        }
        return 0;
    }

    public static void resetCacheIfVisitChanged(JSONObject props) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10162")) {
            ipChange.ipc$dispatch("10162", new Object[]{props});
            return;
        }
        // props must not be null. TextUtils.equals treats two nulls as equal, so a missing id that
        // matches a missing stored id keeps the caches.
        String visitId = props.getString("store_visit_id");
        if (!TextUtils.equals(visitId, CacheManager.getInstance().getVisitId())) {
            CacheManager.getInstance().clearAllCaches();
            CacheManager.getInstance().setVisitId(visitId);
            CacheManager.getInstance().setConfigIdList("");
            CacheManager.getInstance().setCurrentIndex(-1);
            CacheManager.getInstance().setOrderKey("");
        }
        clearSelectedPayInfo();
    }

    public static void clearSelectedPayInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10164")) {
            ipChange.ipc$dispatch("10164", new Object[0]);
            return;
        }
        // Clears only selectedPayMethod and patientInfo in every scope and leaves all other cached
        // keys as they are.
        Map<Integer, Map<String, Object>> allCache = CacheManager.getInstance().getAllScopeCaches();
        if (allCache != null) {
            Set<Integer> keys = allCache.keySet();
            if (keys != null) {
                for (Integer integer : keys) {
                    Map<String, Object> oneCache = allCache.get(integer);
                    oneCache.remove("selectedPayMethod");
                    oneCache.remove("patientInfo");
                }
            }
        }
        CacheManager.getInstance().setPayMethodKey("");
    }

    public static boolean isIdInConfigList(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10168")) {
            return ((Boolean) ipChange.ipc$dispatch("10168", new Object[]{id})).booleanValue();
        }
        String idList = CacheManager.getInstance().getConfigIdList();
        if (StringUtils2.isEmpty(idList)) {
            return false;
        }
        // Matching is exact per element with no trimming. For example, with "12, 34" the second
        // element is " 34", so "34" gives false while "12" gives true.
        String[] array = idList.split(",");
        if (array != null && array.length > 0) {
            return Arrays.asList(array).contains(id);
        }
        return false;
    }
}
