/*
 * CheckoutHelper's static methods keep checkout state in the CheckoutCache singleton in line with
 * the current visit and with a config file. fillCheckoutParams copies the cached step params for
 * the current business type, plus the booking times, into a request's checkoutState.
 * initBusinessType and getBusinessTypeFromFile fix the cached business type, and
 * updateBusinessTypeConfig writes a type into the "shop" object of the config file through
 * RetailCheckoutFileUtils. syncStoreVisitId clears cached steps when the store visit id changes,
 * resetVisitState strips per-visit choices, and isInSelectedIdList tests an id against the cached
 * comma-separated list.
 */
package me.ele.newretail.submit.action;

import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.StringUtils2;
import me.ele.newretail.submit.util.RetailCheckoutFileUtils;

public class CheckoutHelper {
    private static transient IpChange $ipChange;
    /**
     * Key that syncStoreVisitId reads from stepData.
     */
    public static final String STORE_VISIT_ID = "store_visit_id";

    static {
        ReportUtil.addClassCallTime(390497124);
    }

    /**
     * Step params are looked up by the business type, and every entry overwrites the same key in
     * checkoutState. Then rmvAct and selectedId are removed from the map getStepParams returned,
     * and selectedId from checkoutState, so this request keeps rmvAct but never carries
     * selectedId.
     */
    public static void fillCheckoutParams(JSONObject checkoutState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16422")) {
            ipChange.ipc$dispatch("16422", new Object[]{checkoutState});
            return;
        }
        int currentStep = CheckoutCache.getInstance().getBusinessType();
        if (CheckoutCache.getInstance().hasStepParams(currentStep)) {
            Map<String, Object> stepParams = CheckoutCache.getInstance().getStepParams(currentStep);
            for (Map.Entry<String, Object> entry : stepParams.entrySet()) {
                checkoutState.put(entry.getKey(), entry.getValue());
            }
            stepParams.remove("rmvAct");
            stepParams.remove("selectedId");
            checkoutState.remove("selectedId");
        }
        // Each booking time is written only when non-empty, so an empty cached value leaves
        // whatever checkoutState already holds.
        String bookingBeginTime = CheckoutCache.getInstance().getBookingBeginTime();
        String bookingEndTime = CheckoutCache.getInstance().getBookingEndTime();
        String browsingBookingTime = CheckoutCache.getInstance().getBrowsingBookingTime();
        if (StringUtils2.isNotEmpty(bookingBeginTime)) {
            checkoutState.put("bookingBeginTime", (Object) bookingBeginTime);
        }
        if (StringUtils2.isNotEmpty(browsingBookingTime)) {
            checkoutState.put("browsingBookingTime", (Object) browsingBookingTime);
        }
        if (StringUtils2.isNotEmpty(bookingEndTime)) {
            checkoutState.put("bookingEndTime", (Object) bookingEndTime);
        }
    }

    /**
     * The cached file name is used as given, falling back to the default that already ends in
     * ".txt", while getBusinessTypeFromFile appends ".txt" itself. Nothing is written when the
     * read result, the parsed config or its "shop" object is null.
     */
    public static void updateBusinessTypeConfig(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16475")) {
            ipChange.ipc$dispatch("16475", new Object[]{Integer.valueOf(type)});
            return;
        }
        String configFileName = CheckoutCache.getInstance().getConfigFileName();
        if (StringUtils2.isEmpty(configFileName)) {
            configFileName = "eleme_nr_checkout_data_config.txt";
        }
        WVResult result = RetailCheckoutFileUtils.readFile(configFileName);
        if (result != null) {
            JSONObject config = JSONObject.parseObject(result.get("data", ""));
            if (config != null) {
                JSONObject shop = config.getJSONObject("shop");
                if (shop != null) {
                    shop.put("businessType", (Object) Integer.valueOf(type));
                    JSONObject params = new JSONObject();
                    params.put("fileName", (Object) configFileName);
                    params.put("data", (Object) config);
                    params.put("share", (Object) false);
                    // The whole config, with the updated shop.businessType, replaces the file's
                    // contents, and share is set to false.
                    params.put("mode", (Object) "overwrite");
                    RetailCheckoutFileUtils.writeFile(params.toJSONString());
                }
            }
        }
    }

    /**
     * A businessType already in config wins; otherwise the value from the file is stored back into
     * config so later readers see it. A null config leaves the cache unchanged, and a present key
     * whose value getInteger returns as null throws on intValue.
     */
    public static void initBusinessType(JSONObject config) {
        int businessType;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16455")) {
            ipChange.ipc$dispatch("16455", new Object[]{config});
        } else if (config != null) {
            if (!config.containsKey("businessType")) {
                businessType = getBusinessTypeFromFile(CheckoutCache.getInstance().getConfigFileName());
                config.put("businessType", (Object) Integer.valueOf(businessType));
            } else {
                businessType = config.getInteger("businessType").intValue();
            }
            CheckoutCache.getInstance().setBusinessType(businessType);
        }
    }

    /**
     * Reads fileName plus ".txt", so "cfg" reads "cfg.txt". It returns 0 for an empty name, a null
     * read result, empty data, a null parse, or a missing shop or businessType.
     */
    private static int getBusinessTypeFromFile(String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16464")) {
            return ((Integer) ipChange.ipc$dispatch("16464", new Object[]{fileName})).intValue();
        } else if (StringUtils2.isEmpty(fileName)) {
            return 0;
        } else {
            WVResult wvResult = RetailCheckoutFileUtils.readFile(fileName + ".txt");
            if (wvResult != null) {
                String strResult = wvResult.get("data", "");
                if (StringUtils2.isNotEmpty(strResult)) {
                    JSONObject config = JSONObject.parseObject(strResult);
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
    }

    /**
     * TextUtils.equals treats two nulls as equal, so steps are cleared only when the id really
     * changes. resetVisitState runs even when the id is unchanged, and a null stepData throws.
     */
    public static void syncStoreVisitId(JSONObject stepData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16435")) {
            ipChange.ipc$dispatch("16435", new Object[]{stepData});
            return;
        }
        String storeVisitId = stepData.getString(STORE_VISIT_ID);
        if (!TextUtils.equals(storeVisitId, CheckoutCache.getInstance().getStoreVisitId())) {
            CheckoutCache.getInstance().clearAllSteps();
            CheckoutCache.getInstance().setStoreVisitId(storeVisitId);
            CheckoutCache.getInstance().setSelectedIdList("");
            CheckoutCache.getInstance().setStepIndex(-1);
        }
        resetVisitState();
    }

    /**
     * Only selectedPayMethod and patientInfo are removed from each step's map, and other step keys
     * remain; the cached pay method is then cleared.
     */
    public static void resetVisitState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16439")) {
            ipChange.ipc$dispatch("16439", new Object[0]);
            return;
        }
        Map<Integer, Map<String, Object>> allStepParams = CheckoutCache.getInstance().getAllStepParams();
        if (allStepParams != null) {
            Set<Integer> keys = allStepParams.keySet();
            if (keys != null) {
                for (Integer k : keys) {
                    Map<String, Object> map = allStepParams.get(k);
                    map.remove("selectedPayMethod");
                    map.remove("patientInfo");
                }
            }
        }
        CheckoutCache.getInstance().setPayMethod("");
    }

    /**
     * Matching is exact after splitting on commas, with no trimming, so the list "a, b" does not
     * contain "b" because its element is " b". An empty list always gives false.
     */
    public static boolean isInSelectedIdList(String key) {
        String[] splits;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16444")) {
            return ((Boolean) ipChange.ipc$dispatch("16444", new Object[]{key})).booleanValue();
        }
        String selectedIdList = CheckoutCache.getInstance().getSelectedIdList();
        if (StringUtils2.isEmpty(selectedIdList) || (splits = selectedIdList.split(",")) == null || splits.length <= 0 || !Arrays.asList(splits).contains(key)) {
            return false;
        }
        return true;
    }
}
