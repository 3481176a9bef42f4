/*
 * Connects the CacheManager singleton to checkout requests and to the checkout config file.
 * fillBookingParams copies the current index's non-persistent entries, the identified-key
 * buildCache and the booking times into a request, and then clears the single-lifecycle keys.
 * ensureBusinessType, readBusinessType and saveBusinessType keep the business type in the config
 * file's "shop" object and make it the cache index. handleStoreChange resets cached state when the
 * store id or visit id changes, depending on a switch.
 */
package me.ele.newretail.submit.cache;

import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.submit.checkout.CheckoutFileUtils;

public class CheckoutCacheHelper {

    /**
     * Key read from the previous context to identify the store visit when the secondary flow is
     * off.
     */
    public static final String STORE_VISIT_ID_KEY = "store_visit_id";

    public static void fillBookingParams(JSONObject bookingParams) {
        //get cacheIndex
        int cacheIndex = CacheManager.getInstance().getCacheIndex();
        //put non-persistent values into bookingRequest
        if (CacheManager.getInstance().hasEntries(cacheIndex)) {
            // This is the live map, so the removals below change the cache itself, not a copy.
            Map<String, Object> cacheFlat = CacheManager.getInstance().getCacheMap(cacheIndex);

            for (Map.Entry<String, Object> entry : cacheFlat.entrySet()) {
                //skip persistent keys
                if (CacheManager.getInstance().isKeyPersistent(entry.getKey())) {
                    // Persistent keys are globalCache, lifecycle and identified keys; identified
                    // keys reach the request through buildCache instead.
                    continue;
                }
                bookingParams.put(entry.getKey(), entry.getValue());
            }
            //build cache
            CacheManager.getInstance().fillBuildCache(cacheIndex, bookingParams);

            //remove non-persistent keys as havingbeen used
            cacheFlat.remove("rmvAct");
            // rmvAct and selectedId are removed after being copied, so each is sent only once.
            cacheFlat.remove("selectedId");

            // selectedId was copied into the request above and is taken out of it again here.
            bookingParams.remove("selectedId");
        }

        //Booking time
        String bookingBeginTime = CacheManager.getInstance().getBookingBeginTime();
        String browsingBookingTime = CacheManager.getInstance().getBrowsingBookingTime();
        String bookingEndTime = CacheManager.getInstance().getBookingEndTime();
        // Each time is added only when non-empty, so after resetCaches none of the three is sent.
        if (StringUtils2.isNotEmpty(bookingBeginTime)) {
            bookingParams.put("bookingBeginTime", bookingBeginTime);
        }
        if (StringUtils2.isNotEmpty(browsingBookingTime)) {
            bookingParams.put("browsingBookingTime", browsingBookingTime);
        }
        if (StringUtils2.isNotEmpty(bookingEndTime)) {
            bookingParams.put("bookingEndTime", bookingEndTime);
        }

        //remove keys of the single lifecycle
        CacheManager.getInstance().clearLifecycle(CacheScope.SINGLE);

    }

    /**
     * 保存当前配送方式至配置文件
     *
     * @param bsType 配送方式
     */
    public static void saveBusinessType(int bsType) {
        // Read-modify-write of the whole config, so the other fields are kept; an empty configured
        // name falls back to a default name that already ends in ".txt".
        String configFileName = CacheManager.getInstance().getConfigFileName();
        if (StringUtils2.isEmpty(configFileName)) {
            configFileName = "eleme_nr_checkout_data_config.txt";
        }

        WVResult resultObject = CheckoutFileUtils.readFile(configFileName);
        // A missing file, unparseable data or a missing "shop" object ends the method without
        // writing anything.
        if (resultObject == null) {
            return;
        }
        JSONObject configJSObject = JSONObject.parseObject(resultObject.get("data", ""));
        if (configJSObject == null) {
            return;
        }

        JSONObject shopJSObject = configJSObject.getJSONObject("shop");
        if (shopJSObject == null) {
            return;
        }
        shopJSObject.put("businessType", bsType);

        JSONObject writeParam = new JSONObject();
        writeParam.put("fileName", configFileName);
        writeParam.put("data", configJSObject);
        writeParam.put("share", false);
        writeParam.put("mode", "overwrite");
        // Overwrites the whole file with the updated config.
        CheckoutFileUtils.writeFile(writeParam.toJSONString());
    }

    /**
     * 保证businessType字段存在，并将其设为当前的缓存索引
     */
    public static void ensureBusinessType(JSONObject jsObject) {
        // After this call, jsObject always has businessType and cacheIndex matches it. For
        // example, with no businessType and a file whose shop.businessType is 2, both become 2; if
        // the file can't be read, both become 0.
        if (jsObject == null) {
            return;
        }
        int bsType;
        if (!jsObject.containsKey("businessType")) {
            bsType = readBusinessType(CacheManager.getInstance().getConfigFileName());
            jsObject.put("businessType", bsType);
        } else {
            bsType = jsObject.getInteger("businessType");
        }
        CacheManager.getInstance().setCacheIndex(bsType);
    }

    /**
     * 从配置文件中读取当前配送方式
     *
     * @return 配送方式，读取不到时为0
     */
    private static int readBusinessType(String fileName) {
        if (StringUtils2.isEmpty(fileName)) {
            return 0;
        }
        // Unlike saveBusinessType, this appends ".txt" to the configured name.
        WVResult resultObject = CheckoutFileUtils.readFile(fileName + ".txt");
        if (resultObject == null) {
            return 0;
        }
        String dataString = resultObject.get("data", "");
        if (StringUtils2.isEmpty(dataString)) {
            return 0;
        }
        JSONObject configJSObject = JSONObject.parseObject(dataString);
        if (configJSObject == null) {
            return 0;
        }
        JSONObject shopJSObject = configJSObject.getJSONObject("shop");
        if (shopJSObject == null) {
            return 0;
        }
        if (shopJSObject.containsKey("businessType")) {
            return shopJSObject.getInteger("businessType");
        }
        return 0;
    }

    public static void handleStoreChange(JSONObject prevContext) {
        // The switch chooses the identity that marks a new session: storeId (or store_id as a
        // fallback) when enabled, store_visit_id otherwise.
        if (RetailSwitches.isSecondaryFlowEnabled()) {
            String storeId = prevContext.getString("storeId");
            if (TextUtils.isEmpty(storeId)) {
                storeId = prevContext.getString("store_id");
            }
            String originalStoreId = CacheManager.getInstance().getStoreId();
            // TextUtils.equals counts two nulls as equal, so going from a null id to a null id
            // does not reset anything.
            if (!TextUtils.equals(storeId, originalStoreId)) {
                // On a store change, it clears all index maps, the allowed-key list and the
                // session time, and sets activeIndex to -1; lifecycle key sets and identified keys
                // are kept.
                CacheManager.getInstance().clearAllCaches();
                CacheManager.getInstance().setStoreId(storeId);
                CacheManager.getInstance().setAllowedKeyList("");
                CacheManager.getInstance().setActiveIndex(-1);
                CacheManager.getInstance().setSessionTime("");
            }
            // Runs on every call, whether or not the store changed.
            clearCheckoutSelections();
        } else {
            String storeVisitId = prevContext.getString(STORE_VISIT_ID_KEY);
            String originalStoreVisitId = CacheManager.getInstance().getStoreVisitId();
            if (!TextUtils.equals(storeVisitId, originalStoreVisitId)) {
                CacheManager.getInstance().clearAllCaches();
                CacheManager.getInstance().setStoreVisitId(storeVisitId);
                CacheManager.getInstance().setAllowedKeyList("");
                CacheManager.getInstance().setActiveIndex(-1);
                CacheManager.getInstance().setSessionTime("");
            }
            clearCheckoutSelections();
        }
    }

    public static void clearCheckoutSelections() {
        Map<Integer, Map<String, Object>> cacheMaps = CacheManager.getInstance().getAllCacheMaps();
        if (cacheMaps != null) {
            Set<Integer> indexKeys = cacheMaps.keySet();
            if (indexKeys != null) {
                for (Integer index : indexKeys) {
                    Map<String, Object> map = cacheMaps.get(index);
                    // Payment method and patient info are removed from every index map on each
                    // call.
                    map.remove("selectedPayMethod");
                    map.remove("patientInfo");
                }
            }
        }
        CacheManager.getInstance().setBookingCode("");
    }

    /**
     * Splits on ',' and compares exactly, with no trimming: for "a, b", "b" is not found because
     * the entry is " b". An empty or null list gives false.
     */
    public static boolean isInConfigList(String key) {
        String allowedKeyListStr = CacheManager.getInstance().getAllowedKeyList();
        if (StringUtils2.isEmpty(allowedKeyListStr)) {
            return false;
        }
        String[] allowedKeyList = allowedKeyListStr.split(",");
        if (allowedKeyList == null || allowedKeyList.length <= 0) {
            return false;
        }
        return Arrays.asList(allowedKeyList).contains(key);
    }
}
