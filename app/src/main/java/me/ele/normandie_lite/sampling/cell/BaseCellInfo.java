/*
 * Holds one cell measurement as plain fields that fastjson reads and writes under fixed JSON keys
 * and that Java serialization can carry. Every getter and setter first asks AndroidInstantRuntime
 * whether the shared $ipChange dispatcher claims that method's string key. If it does, the call is
 * forwarded through ipc$dispatch and the field is not touched; otherwise the field is read or
 * written directly. No method checks or converts values, so any int or null string is stored as
 * given.
 */
package me.ele.normandie_lite.sampling.cell;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the JVM derives one from the class
 * shape; adding or removing members changes it, and older serialized forms will then fail to read
 * back.
 */
public class BaseCellInfo implements Serializable {

    /**
     * Static and transient, so one value is shared by every instance and never written out with an
     * instance's fields; each accessor copies it into a local before checking it.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @JSONField(name = "asuLevel")
    private int asuLevel;

    @JSONField(name = "dbm")
    private int dbm;

    /**
     * Kept as an int rather than a boolean, so the JSON value is a number; nothing here limits it
     * to 0 or 1.
     */
    @JSONField(name = "isMainCell")
    private int isMainCell;

    @JSONField(name = "level")
    private int level;

    @JSONField(name = "mcc")
    private int mcc;

    @JSONField(name = "mnc")
    private int mnc;

    @JSONField(name = "networkType")
    private String networkType;

    @JSONField(name = "provider")
    private String provider;

    /**
     * The no-argument constructor leaves the ints at 0 and the strings null, which lets fastjson
     * create an instance before filling its fields.
     */
    public BaseCellInfo() {
    }

    public int getMcc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69363")) {
            // The dispatcher gets the receiver in an Object array and must return an Integer,
            // because the result is cast and unboxed; a null return would throw
            // NullPointerException.
            return ((Integer) ipChange.ipc$dispatch("69363", new Object[]{this})).intValue();
        }
        return this.mcc;
    }

    public void setMcc(int mcc2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69470")) {
            // The boxed argument is passed along with this, and the early return skips the field
            // write, so the dispatched code alone decides what happens to mcc.
            ipChange.ipc$dispatch("69470", new Object[]{this, Integer.valueOf(mcc2)});
            return;
        }
        this.mcc = mcc2;
    }

    public int getMnc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69376")) {
            return ((Integer) ipChange.ipc$dispatch("69376", new Object[]{this})).intValue();
        }
        return this.mnc;
    }

    public void setMnc(int mnc2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69491")) {
            ipChange.ipc$dispatch("69491", new Object[]{this, Integer.valueOf(mnc2)});
            return;
        }
        this.mnc = mnc2;
    }

    public String getNetworkType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69382")) {
            return (String) ipChange.ipc$dispatch("69382", new Object[]{this});
        }
        // Returns the stored reference, which is null until setNetworkType is called.
        return this.networkType;
    }

    public void setNetworkType(String networkType2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69505")) {
            ipChange.ipc$dispatch("69505", new Object[]{this, networkType2});
            return;
        }
        this.networkType = networkType2;
    }

    public int getIsMainCell() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69343")) {
            return ((Integer) ipChange.ipc$dispatch("69343", new Object[]{this})).intValue();
        }
        return this.isMainCell;
    }

    public void setIsMainCell(int isMainCell2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69451")) {
            ipChange.ipc$dispatch("69451", new Object[]{this, Integer.valueOf(isMainCell2)});
            return;
        }
        this.isMainCell = isMainCell2;
    }

    public String getProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69404")) {
            return (String) ipChange.ipc$dispatch("69404", new Object[]{this});
        }
        return this.provider;
    }

    public void setProvider(String provider2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69507")) {
            ipChange.ipc$dispatch("69507", new Object[]{this, provider2});
            return;
        }
        this.provider = provider2;
    }

    public int getDbm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69331")) {
            return ((Integer) ipChange.ipc$dispatch("69331", new Object[]{this})).intValue();
        }
        return this.dbm;
    }

    public void setDbm(int dbm2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69432")) {
            ipChange.ipc$dispatch("69432", new Object[]{this, Integer.valueOf(dbm2)});
            return;
        }
        this.dbm = dbm2;
    }

    public int getAsuLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69317")) {
            return ((Integer) ipChange.ipc$dispatch("69317", new Object[]{this})).intValue();
        }
        return this.asuLevel;
    }

    public void setAsuLevel(int asuLevel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69418")) {
            ipChange.ipc$dispatch("69418", new Object[]{this, Integer.valueOf(asuLevel2)});
            return;
        }
        this.asuLevel = asuLevel2;
    }

    /**
     * Same pattern as getMcc: dispatch if the key is claimed, else return the field, which is 0 by
     * default.
     */
    public int getLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69354")) {
            return ((Integer) ipChange.ipc$dispatch("69354", new Object[]{this})).intValue();
        }
        return this.level;
    }

    /**
     * Follows setMcc: when the key is claimed, level is left unchanged here.
     */
    public void setLevel(int level2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69462")) {
            ipChange.ipc$dispatch("69462", new Object[]{this, Integer.valueOf(level2)});
            return;
        }
        this.level = level2;
    }
}
