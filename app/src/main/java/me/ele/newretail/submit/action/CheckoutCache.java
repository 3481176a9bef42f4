/*
 * Process-wide singleton that holds checkout state across pages: booking times, business type,
 * config file name, pay method, selected ids, step index, store visit id and per-step parameter
 * maps. The step maps are keyed by business type, and putParam and getCurrentStepParams use the
 * current businessType, so setBusinessType changes which map they touch. Getters return the live
 * inner maps, so callers such as CheckoutHelper change cached state directly. Only getInstance is
 * synchronized; every map is a plain HashMap.
 */
package me.ele.newretail.submit.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The constructor is private, so getInstance is the only way to reach this state.
 */
public class CheckoutCache {
    private static transient IpChange $ipChange;
    private String bookingBeginTime;
    private String bookingEndTime;
    private String browsingBookingTime;
    /**
     * Defaults to 0, which SubmitParams reports as biz_type "1".
     */
    private int businessType;
    private String configFileName;
    private String payMethod;
    /**
     * Comma-separated ids that CheckoutHelper.isInSelectedIdList checks with exact token matches.
     */
    private String selectedIdList;
    /**
     * Maps a business type to its parameter map. The field is package-private, and getStepParams,
     * getCurrentStepParams and getAllStepParams return the stored maps themselves.
     */
    Map<Integer, Map<String, Object>> paramsByStep = new HashMap();
    /**
     * -1 is the starting value, and syncStoreVisitId resets to it when the visit changes.
     */
    private int stepIndex = -1;
    private String storeVisitId;

    static {
        ReportUtil.addClassCallTime(305713115);
    }

    private CheckoutCache() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from each creating one.
     */
    public static CheckoutCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16476")) {
            return (CheckoutCache) ipChange.ipc$dispatch("16476", new Object[0]);
        }
        if (instance == null) {
            synchronized (CheckoutCache.class) {
                if (instance == null) {
                    instance = new CheckoutCache();
                }
            }
        }
        return instance;
    }

    /**
     * volatile makes a thread that sees the field non-null also see the fully constructed object,
     * which the double-checked locking in getInstance relies on.
     */
    private static volatile CheckoutCache instance = null;

    public String getBrowsingBookingTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16425")) {
            return (String) ipChange.ipc$dispatch("16425", new Object[]{this});
        }
        return this.browsingBookingTime;
    }

    public void setBrowsingBookingTime(String browsingBookingTime2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16540")) {
            ipChange.ipc$dispatch("16540", new Object[]{this, browsingBookingTime2});
            return;
        }
        this.browsingBookingTime = browsingBookingTime2;
    }

    public String getBookingBeginTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16504")) {
            return (String) ipChange.ipc$dispatch("16504", new Object[]{this});
        }
        return this.bookingBeginTime;
    }

    public void setBookingBeginTime(String bookingBeginTime2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16584")) {
            ipChange.ipc$dispatch("16584", new Object[]{this, bookingBeginTime2});
            return;
        }
        this.bookingBeginTime = bookingBeginTime2;
    }

    public String getBookingEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16468")) {
            return (String) ipChange.ipc$dispatch("16468", new Object[]{this});
        }
        return this.bookingEndTime;
    }

    public void setBookingEndTime(String bookingEndTime2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16559")) {
            ipChange.ipc$dispatch("16559", new Object[]{this, bookingEndTime2});
            return;
        }
        this.bookingEndTime = bookingEndTime2;
    }

    public String getStoreVisitId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16507")) {
            return (String) ipChange.ipc$dispatch("16507", new Object[]{this});
        }
        return this.storeVisitId;
    }

    public void setStoreVisitId(String storeVisitId2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16588")) {
            ipChange.ipc$dispatch("16588", new Object[]{this, storeVisitId2});
            return;
        }
        this.storeVisitId = storeVisitId2;
    }

    public String getPayMethod() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16488")) {
            return (String) ipChange.ipc$dispatch("16488", new Object[]{this});
        }
        return this.payMethod;
    }

    public void setPayMethod(String payMethod2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16572")) {
            ipChange.ipc$dispatch("16572", new Object[]{this, payMethod2});
            return;
        }
        this.payMethod = payMethod2;
    }

    public int getBusinessType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16432")) {
            return ((Integer) ipChange.ipc$dispatch("16432", new Object[]{this})).intValue();
        }
        return this.businessType;
    }

    public void setBusinessType(int businessType2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16548")) {
            ipChange.ipc$dispatch("16548", new Object[]{this, Integer.valueOf(businessType2)});
            return;
        }
        this.businessType = businessType2;
    }

    public int getStepIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16482")) {
            return ((Integer) ipChange.ipc$dispatch("16482", new Object[]{this})).intValue();
        }
        return this.stepIndex;
    }

    public void setStepIndex(int stepIndex2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16565")) {
            ipChange.ipc$dispatch("16565", new Object[]{this, Integer.valueOf(stepIndex2)});
            return;
        }
        this.stepIndex = stepIndex2;
    }

    public String getConfigFileName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16462")) {
            return (String) ipChange.ipc$dispatch("16462", new Object[]{this});
        }
        return this.configFileName;
    }

    public void setConfigFileName(String configFileName2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16555")) {
            ipChange.ipc$dispatch("16555", new Object[]{this, configFileName2});
            return;
        }
        this.configFileName = configFileName2;
    }

    public String getSelectedIdList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16496")) {
            return (String) ipChange.ipc$dispatch("16496", new Object[]{this});
        }
        return this.selectedIdList;
    }

    public void setSelectedIdList(String selectedIdList2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16578")) {
            ipChange.ipc$dispatch("16578", new Object[]{this, selectedIdList2});
            return;
        }
        this.selectedIdList = selectedIdList2;
    }

    /**
     * Creates the current business type's map on first use. With businessType 1 and no map yet, a
     * new map {key: value} is stored under 1; later calls add to it.
     */
    public void putParam(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16522")) {
            ipChange.ipc$dispatch("16522", new Object[]{this, key, value});
            return;
        }
        Map<String, Object> map = this.paramsByStep.get(Integer.valueOf(this.businessType));
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
        // Putting an existing map back under the same key changes nothing, so this line covers
        // both the new and the existing case.
        this.paramsByStep.put(Integer.valueOf(this.businessType), map);
    }

    /**
     * When no step exists yet, empty maps for 0 and 1 are seeded so the value lands in both.
     * Otherwise only existing steps get it: if only step 2 exists, steps 0 and 1 are not created.
     */
    public void putParamInAllSteps(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16517")) {
            ipChange.ipc$dispatch("16517", new Object[]{this, key, value});
            return;
        }
        Map<Integer, Map<String, Object>> allSteps = getAllStepParams();
        if (allSteps.size() == 0) {
            allSteps.put(0, new HashMap());
            allSteps.put(1, new HashMap());
        }
        // Each put replaces the value of a key that already exists, so the key set being iterated
        // does not change size.
        for (Integer step : allSteps.keySet()) {
            Map<String, Object> map = this.paramsByStep.get(step);
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(key, value);
            this.paramsByStep.put(step, map);
        }
    }

    /**
     * A missing step gives a new empty map that is not stored, so writes to it are lost. An
     * existing step gives the live map, which is why CheckoutHelper's removals persist.
     */
    public Map<String, Object> getStepParams(int businessType2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16442")) {
            return (Map) ipChange.ipc$dispatch("16442", new Object[]{this, Integer.valueOf(businessType2)});
        } else if (this.paramsByStep.get(Integer.valueOf(businessType2)) == null) {
            return new HashMap();
        } else {
            return this.paramsByStep.get(Integer.valueOf(businessType2));
        }
    }

    /**
     * Same lookup as getStepParams, keyed by the current businessType.
     */
    public Map<String, Object> getCurrentStepParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16450")) {
            return (Map) ipChange.ipc$dispatch("16450", new Object[]{this});
        } else if (this.paramsByStep.get(Integer.valueOf(this.businessType)) == null) {
            return new HashMap();
        } else {
            return this.paramsByStep.get(Integer.valueOf(this.businessType));
        }
    }

    /**
     * Returns the live map, so putParamInAllSteps and CheckoutHelper.resetVisitState change cached
     * steps through it.
     */
    public Map<Integer, Map<String, Object>> getAllStepParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16416")) {
            return (Map) ipChange.ipc$dispatch("16416", new Object[]{this});
        }
        return this.paramsByStep;
    }

    /**
     * Steps whose map value is null are skipped, and no step entry is removed, only the key inside
     * each map.
     */
    public void removeParamFromAllSteps(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16532")) {
            ipChange.ipc$dispatch("16532", new Object[]{this, key});
            return;
        }
        for (Integer k : getAllStepParams().keySet()) {
            Map<String, Object> map = this.paramsByStep.get(k);
            if (map != null) {
                map.remove(key);
            }
        }
    }

    /**
     * Returns false both for a missing step and for an empty map, so fillCheckoutParams copies
     * nothing in either case.
     */
    public boolean hasStepParams(int step) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16510")) {
            return ((Boolean) ipChange.ipc$dispatch("16510", new Object[]{this, Integer.valueOf(step)})).booleanValue();
        } else if (this.paramsByStep.get(Integer.valueOf(step)) == null) {
            return false;
        } else {
            if (this.paramsByStep.get(Integer.valueOf(step)).size() > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Clears only the step maps; the booking times, business type, ids and other fields stay as
     * they are.
     */
    public void clearAllSteps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16403")) {
            ipChange.ipc$dispatch("16403", new Object[]{this});
            return;
        }
        this.paramsByStep.clear();
    }

    /**
     * The times are set to "" rather than null, and fillCheckoutParams skips empty values, so none
     * are sent afterwards. getInstance() returns this same singleton.
     */
    public void clearBookingTimes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16409")) {
            ipChange.ipc$dispatch("16409", new Object[]{this});
            return;
        }
        getInstance().setBookingBeginTime("");
        getInstance().setBookingEndTime("");
        getInstance().setBrowsingBookingTime("");
    }
}
