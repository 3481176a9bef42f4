/*
 * Flattens a CDP ad response into a single record. create copies the space code and result code
 * given by the caller and reads a trace id from the mtop response header. When the response data
 * has an ad list, it takes the first SpaceConfig's space code and object list. It marks the record
 * successful only if that list is non-empty, and has each object parse its content. The remaining
 * members are plain accessors, and toString dumps every field for logging.
 */
package me.ele.component.pops2.cdp.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.pops2.cdp.request.bean.AdResponse;
import me.ele.component.pops2.cdp.request.bean.CdpResult;
import me.ele.component.pops2.cdp.request.bean.ExtInfo;
import me.ele.component.pops2.cdp.request.bean.SpaceConfig;
import me.ele.component.pops2.cdp.request.bean.SpaceObject;

import mtopsdk.mtop.domain.MtopResponse;

public class CdpItem {
    private static transient IpChange $ipChange;
    private String extDebug;
    private String extTraceId;
    private String message;
    private String resultMessage;
    private String spaceCode;
    /**
     * First entry of spaceObjectList, set by create only when that list is non-empty.
     */
    private SpaceObject spaceObject;
    /**
     * Object list of the first SpaceConfig, stored even when it is null or empty.
     */
    private List<SpaceObject> spaceObjectList;
    /**
     * True only when create found at least one space object; every other path leaves it false.
     */
    private boolean success = false;
    private int resultCode = 0;
    /**
     * Taken from the mtop response header; "" when there is no response or no header map.
     */
    private String traceId;

    /**
     * Builds the record from the requested space code str, the parsed result, the raw mtop
     * response, a result code i, and str2, which is not read. Never returns null: with null or
     * empty data it returns an item with success false, the given result code, the given space
     * code and the trace id.
     */
    public static CdpItem create(String str, CdpResult cdpResult, MtopResponse mtopResponse, int i, String str2) {
        String str3;
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this method id, the IpChange dispatcher produces
        // the result instead of the body below; every method in the class follows this pattern.
        if (AndroidInstantRuntime.support(ipChange, "40895")) {
            return (CdpItem) ipChange.ipc$dispatch("40895", new Object[]{str, cdpResult, mtopResponse, Integer.valueOf(i), str2});
        }
        CdpItem cdpItem = new CdpItem();
        // The lookup needs both a response and a header map; if either is absent the trace id is
        // "". If the map exists but lacks the key, String.valueOf yields the text "null" rather
        // than a null reference.
        if (mtopResponse == null || mtopResponse.getHeaderFields() == null) {
            str3 = "";
        } else {
            str3 = String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
        }
        // Start as a failure, so only the non-empty object list branch below can set success to
        // true.
        cdpItem.setSuccess(false);
        cdpItem.setTraceId(str3);
        // The caller's space code is only a fallback; it is replaced below by the first ad entry's
        // space code when the response carries an ad list.
        cdpItem.setSpaceCode(str);
        cdpItem.setResultCode(i);
        if (!(cdpResult == null || cdpResult.getData() == null)) {
            AdResponse data = cdpResult.getData();
            if (data.getExtInfo() != null) {
                ExtInfo extInfo = data.getExtInfo();
                if (extInfo != null) {
                    // These fields are written directly rather than through setters; when ExtInfo
                    // is absent both stay null.
                    cdpItem.extTraceId = extInfo.get_traceId();
                    cdpItem.extDebug = extInfo.get_traceId();
                }
            }
            // Only the first SpaceConfig is used and later entries are ignored. For example,
            // configs with codes "A" and "B" give spaceCode "A".
            if (data.getAdInfoList() != null && data.getAdInfoList().size() > 0) {
                SpaceConfig spaceConfig = (SpaceConfig) data.getAdInfoList().get(0);
                List<SpaceObject> spaceObjectList2 = spaceConfig.getSpaceObjectList();
                cdpItem.spaceObjectList = spaceObjectList2;
                cdpItem.setSpaceCode(spaceConfig.getSpaceCode());
                // A null or empty object list keeps success false, even though spaceCode and
                // spaceObjectList were already taken from the config.
                if (spaceObjectList2 != null && spaceObjectList2.size() > 0) {
                    cdpItem.spaceObject = spaceObjectList2.get(0);
                    cdpItem.setSuccess(true);
                    // Each non-null object parses its content before the item is returned, so
                    // readers of getSpaceObject get parsed objects; null entries are skipped.
                    int size = spaceObjectList2.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        SpaceObject spaceObject = spaceObjectList2.get(i2);
                        if (spaceObject != null) {
                            spaceObject.parseContent();
                        }
                    }
                }
            }
        }
        return cdpItem;
    }

    public String getExtTraceId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40819")) {
            return (String) ipChange.ipc$dispatch("40819", new Object[]{this});
        }
        return this.extTraceId;
    }

    public void setExtTraceId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40841")) {
            ipChange.ipc$dispatch("40841", new Object[]{this, str});
        } else {
            this.extTraceId = str;
        }
    }

    public String getExtDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40817")) {
            return (String) ipChange.ipc$dispatch("40817", new Object[]{this});
        }
        return this.extDebug;
    }

    public void setExtDebug(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40837")) {
            ipChange.ipc$dispatch("40837", new Object[]{this, str});
        } else {
            this.extDebug = str;
        }
    }

    public String getTraceId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40832")) {
            return (String) ipChange.ipc$dispatch("40832", new Object[]{this});
        }
        return this.traceId;
    }

    public void setTraceId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40889")) {
            ipChange.ipc$dispatch("40889", new Object[]{this, str});
        } else {
            this.traceId = str;
        }
    }

    /**
     * create never fills message or resultMessage, so they stay null unless their setters are
     * called.
     */
    public String getMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40820")) {
            return (String) ipChange.ipc$dispatch("40820", new Object[]{this});
        }
        return this.message;
    }

    public void setMessage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40847")) {
            ipChange.ipc$dispatch("40847", new Object[]{this, str});
        } else {
            this.message = str;
        }
    }

    /**
     * Returns the item's own list reference, so changes made through it are seen by the item and
     * by getSpaceObject's source list.
     */
    public List<SpaceObject> getSpaceObjectList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40830")) {
            return (List) ipChange.ipc$dispatch("40830", new Object[]{this});
        }
        return this.spaceObjectList;
    }

    public void setSpaceObjectList(List<SpaceObject> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40873")) {
            ipChange.ipc$dispatch("40873", new Object[]{this, list});
        } else {
            this.spaceObjectList = list;
        }
    }

    public SpaceObject getSpaceObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40828")) {
            return (SpaceObject) ipChange.ipc$dispatch("40828", new Object[]{this});
        }
        return this.spaceObject;
    }

    public void setSpaceObject(SpaceObject spaceObject2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40869")) {
            ipChange.ipc$dispatch("40869", new Object[]{this, spaceObject2});
        } else {
            this.spaceObject = spaceObject2;
        }
    }

    public String getSpaceCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40826")) {
            return (String) ipChange.ipc$dispatch("40826", new Object[]{this});
        }
        return this.spaceCode;
    }

    public void setSpaceCode(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40864")) {
            ipChange.ipc$dispatch("40864", new Object[]{this, str});
        } else {
            this.spaceCode = str;
        }
    }

    /**
     * Reflects only whether create found space objects; the integer result code is not consulted.
     */
    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40834")) {
            return ((Boolean) ipChange.ipc$dispatch("40834", new Object[]{this})).booleanValue();
        }
        return this.success;
    }

    public void setSuccess(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40878")) {
            ipChange.ipc$dispatch("40878", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.success = z;
        }
    }

    /**
     * Holds whatever int was passed to create, and 0 for items built another way and never set.
     */
    public int getResultCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40822")) {
            return ((Integer) ipChange.ipc$dispatch("40822", new Object[]{this})).intValue();
        }
        return this.resultCode;
    }

    public void setResultCode(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40851")) {
            ipChange.ipc$dispatch("40851", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.resultCode = i;
        }
    }

    public String getResultMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40824")) {
            return (String) ipChange.ipc$dispatch("40824", new Object[]{this});
        }
        return this.resultMessage;
    }

    public void setResultMessage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40856")) {
            ipChange.ipc$dispatch("40856", new Object[]{this, str});
        } else {
            this.resultMessage = str;
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40909")) {
            return (String) ipChange.ipc$dispatch("40909", new Object[]{this});
        }
        // The label reads "CleanCdpItem", and null fields print as the text "null".
        return "CleanCdpItem{extTraceId='" + this.extTraceId + "', extDebug='" + this.extDebug + "', message='" + this.message + "', spaceObjectList=" + this.spaceObjectList + ", spaceObject=" + this.spaceObject + ", traceId='" + this.traceId + "', spaceCode='" + this.spaceCode + "', success=" + this.success + ", resultCode=" + this.resultCode + ", resultMessage='" + this.resultMessage + "'}";
    }
}
